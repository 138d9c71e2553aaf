/*
 * Shows a list of large files, lets the user check entries, open a detail dialog per file and
 * delete the checked ones after a confirm dialog, and sends analytics events along the way. The
 * file list comes from newInstance, or from the saved state in onCreate, and is handed to
 * BigFileAdapter, which owns the check state. Adapter selection callbacks and detail-dialog
 * toggles both lead to refreshDeleteButton. A confirmed delete runs reportCleanResults, which
 * reports and then calls adapter.deleteChecked, after which the header total and button are
 * recomputed. The listeners dereference the adapter, so setupRecyclerView must run before
 * bindListeners.
 */
package com.ralrobex.spaceplus.junk.bigfile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;
import com.ralrobex.spaceplus.junk.BigFileActivity;
import com.ralrobex.spaceplus.junk.BigFilePathBrowseActivity;
import com.ralrobex.spaceplus.junk.adapter.BigFileAdapter;
import com.ralrobex.spaceplus.junk.adapter.OnFileClickListener;
import com.ralrobex.spaceplus.junk.adapter.OnSelectionChangeListener;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.junk.view.BigFileConfirmDeleteDialog;
import com.ralrobex.spaceplus.junk.view.BigFileInfoDetailDialog;
import com.ralrobex.spaceplus.junk.view.FileListItemDivideDecoration;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BigFileListFragment extends BaseFragment {
    @ViewInject(id = R.id.oz)
    private TextView sizeText;

    @ViewInject(id = R.id.p0)
    private TextView unitText;

    @ViewInject(id = R.id.p1)
    private TextView deleteButton;

    @ViewInject(id = R.id.eq)
    private RecyclerView recyclerView;

    /**
     * List shown by the fragment; the same instance is handed to the adapter and written to the
     * saved state.
     */
    List<File> files;
    BigFileAdapter adapter;
    /**
     * Makes the scroll report fire at most once per fragment instance.
     */
    boolean scrolled = false;

    /**
     * Absolute paths of files whose detail dialog was opened, kept without duplicates until
     * reportCleanResults sends and clears them.
     */
    List<String> reportedPaths = new ArrayList<>();

    /**
     * The list is stored in a field, not in arguments, so it survives recreation only through
     * onSaveInstanceState and onCreate.
     */
    public static BigFileListFragment newInstance(List<File> files) {
        BigFileListFragment frg = new BigFileListFragment();
        frg.files = files;
        return frg;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.d9;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These two run before the adapter exists; refreshDeleteButton treats a null adapter as
        // nothing checked and disables the button.
        showTotalSize();
        refreshDeleteButton();
        setupRecyclerView();
        bindListeners();
    }

    /**
     * Splits the formatted total into a number and a two-character unit: if the text were
     * "12.5MB", numberText becomes "12.5" and the unit "MB". The text must be at least two
     * characters long or substring throws.
     */
    final void showTotalSize() {
        String size = BigFileHelper.getTotalSizeText(files);
        String numberText = size.substring(0, size.length() - 2);
        String unitText = size.replace(numberText, "");

        sizeText.setText(numberText);
        this.unitText.setText(unitText);
    }

    /**
     * With no adapter or nothing checked the button is disabled and shows its default label;
     * otherwise the format string receives the checked count first and the formatted checked size
     * second.
     */
    final void refreshDeleteButton() {
        if (adapter == null || adapter.getCheckedCount() == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText(R.string.pj);
        } else {
            deleteButton.setEnabled(true);
            String size = BigFileHelper.formatSize(adapter.getCheckedSize());
            int count = adapter.getCheckedCount();
            deleteButton.setText(String.format(ResourceUtils.getString3(R.string.or), count, size));
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new FileListItemDivideDecoration(recyclerView,
                ScreenUtil.dpToPx(getContext(), 0.5f), ResourceUtils.getColor2(R.color.po)));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A null animator turns off item change animations when rows are toggled or removed.
        recyclerView.setItemAnimator(null);

        adapter = new BigFileAdapter(context, files);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward scroll (dy > 0) counts, and the flag stops any later report.
                if (!scrolled && dy > 0) {
                    BigFileEvent.reportPage("9001", "5");
                    scrolled = true;
                }
            }
        });
    }

    private void bindListeners() {
        adapter.selectionListener = new OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean allSelected) {
                refreshDeleteButton();
            }
        };

        adapter.itemClickListener = new OnFileClickListener() {
            @Override
            public void onFileClick(View view, File file) {
                showDetailDialog(view, file);

                // Deduplicates so each file is reported once, however often its detail is opened.
                if(!reportedPaths .contains(file.getAbsolutePath())) {
                    reportedPaths.add(file.getAbsolutePath());
                }

                BigFileEvent.reportPage("9001", "1");
            }
        };

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked state is re-read at click time; if nothing is checked the button is only
                // resynced and no dialog opens.
                if (adapter == null || adapter.getCheckedCount() == 0) {
                    refreshDeleteButton();
                } else {
                    showConfirmDelete();
                }
            }
        });
    }

    private void showDetailDialog(View view, File file) {
        // The row's vertical screen position is passed to the dialog as its position argument.
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int size = location[1];

        //trigger actual showing
        new BigFileInfoDetailDialog().show(getActivity(), file,
                adapter.isChecked(file.getAbsolutePath()), size,
                new BigFileInfoDetailDialog.Callback() {
                    @Override
                    public void onCheckedChanged(File file, boolean checked) {
                        // Flips the adapter's check state for this path, then updates the button's
                        // count and size.
                        adapter.toggleCheckedPath(file.getAbsolutePath());
                        refreshDeleteButton();
                    }

                    @Override
                    public void onPathClicked(File file) {
                        BigFilePathBrowseActivity.start(getActivity(), file);

                        ArrayList<File> files = new ArrayList<>();
                        files.add(file);
                        new BigFileEvent()
                                .setAction("15")
                                .setContent(files)
                                .report();
                    }

                    @Override
                    public void onOpenBtnClicked(File file) {
                        BigFileHelper.openFile(getActivity(), file);

                        ArrayList<File> files = new ArrayList<>(1);
                        files.add(file);
                        new BigFileEvent().setAction("6")
                                .setContent(files)
                                .report();
                    }
                });
    }

    final void showConfirmDelete() {
        new BigFileConfirmDeleteDialog().show(getActivity(),
                adapter.getCheckedCount(), adapter.getCheckedSize(),
                new BigFileConfirmDeleteDialog.UserActionCallback() {
                    @Override
                    public void onConfirm() {
                        // This call both reports and deletes, so the header and button must be
                        // refreshed after it.
                        reportCleanResults();

                        refreshDeleteButton();
                        showTotalSize();

                        // Reads the same list the adapter was built with, so it is empty only if
                        // deletion removed entries from that shared list; the cast requires the
                        // host to be BigFileActivity.
                        if (files.isEmpty()) {
                            ((BigFileActivity) getActivity()).showFragment(2);
                        }
                    }

                    @Override
                    public void onCancelClicked() {
                        reportCancelled();
                    }

                    @Override
                    public void onNoAction() {
                        reportCancelled();
                    }
                }
        );
    }

    final void reportCleanResults() {
        // Skipped paths that are still checked count as deleted and are dropped before reporting:
        // with skipped [a, b] and a checked, only b is sent. clear() then empties the list the
        // adapter returned.
        ArrayList<String> skippedPaths = adapter.getSkippedPaths();

        //report skipped paths except deleted paths
        if (!skippedPaths.isEmpty()) {
            ArrayList<String> deleted = new ArrayList<>();
            for(String path: skippedPaths) {
                if(adapter.isChecked(path)) {
                    deleted.add(path);
                }
            }
            skippedPaths.removeAll(deleted);

            if(!skippedPaths.isEmpty()) {
                ArrayList<File> files = new ArrayList<>(skippedPaths.size());
                for(String path : skippedPaths) {
                    files.add(new File(path));
                }
                new BigFileEvent().setAction("4")
                        .setContent(files)
                        .report();

                skippedPaths.clear();
            }
        }

        //report big files clicked for detail
        if (!reportedPaths.isEmpty()) {
            ArrayList<File> files = new ArrayList<>(reportedPaths.size());
            for(String path : reportedPaths) {
                files.add(new File(path));
            }
            reportedPaths.clear();

            new BigFileEvent().setAction("5")
                    .setContent(files)
                    .report();
        }

        // Noticed paths are reported and cleared the same way, by emptying the list the adapter
        // returns.
        if(!adapter.getNoticedPaths().isEmpty()) {
            ArrayList<File> files = new ArrayList<>(adapter.getNoticedPaths().size());
            for(String path: adapter.getNoticedPaths()) {
                files.add(new File(path));
            }
            adapter.getNoticedPaths().clear();

            new BigFileEvent().setAction("7")
                    .setContent(files)
                    .report();
        }

        //report clean detail
        BigFileEvent event = new BigFileEvent().setAction("11");
        // Size, count and content are read from the checked files before deleteChecked runs; the
        // clean time covers only the deletion, in milliseconds.
        event.setCleansize(adapter.getCheckedFiles());
        event.setCleannumber("" + adapter.getCheckedCount());
        event.setContent(adapter.getCheckedFiles());

        long start = System.currentTimeMillis();
        adapter.deleteChecked();

        event.setCleantime("" + (System.currentTimeMillis() - start));
        event.report();

        BigFileEvent.reportPage("9001", "4");
    }

    /**
     * Reports the current checked files, which stay checked; both cancel and dismissal without
     * action end here.
     */
    final void reportCancelled() {
        new BigFileEvent().setAction("10")
                .setContent(adapter.getCheckedFiles())
                .report();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // restore the file list after the fragment was recreated
        if (bundle != null && files == null) {
            @SuppressWarnings("unchecked")
            List<File> list = (List) bundle.getSerializable("list");
            files = list;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The cast requires the list passed to newInstance to be a LinkedList, otherwise a
        // ClassCastException is thrown.
        outState.putSerializable("list", (LinkedList<File>) files);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the support Fragment's internal field "mChildFragmentManager" via reflection
        try
        {
            // Any failure, such as a missing field or denied access, is swallowed, so detach
            // completes either way.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (Exception e) {
        }
    }
}
