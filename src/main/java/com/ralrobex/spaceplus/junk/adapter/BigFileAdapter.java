/*
 * Lists large files in a RecyclerView and tracks the ones the user has ticked by absolute path in
 * checkedPaths, so a selection survives rebinding and is matched back to files by path. Tapping a
 * row opens the file through itemClickListener; tapping its check area toggles the file, first
 * through a notice dialog unless the file is already checked or the notice is turned off. Each
 * toggle refreshes the row, tells selectionListener whether the count grew and reports an
 * analytics event. deleteChecked removes ticked files from disk and from the same list object
 * passed to the constructor.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BigFileEvent;
import com.ralrobex.spaceplus.junk.BigFileHelper;
import com.ralrobex.spaceplus.junk.BigFileViewHolder;
import com.ralrobex.spaceplus.junk.view.BigFileCheckedNoticeDialog;
import com.ralrobex.spaceplus.junk.view.BigFileCheckedNoticeDialog.UserActionCallback;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BigFileAdapter extends Adapter implements View.OnClickListener {

    /**
     * Public and possibly null; onClick checks it before use.
     */
    public OnFileClickListener itemClickListener;
    /**
     * Public and possibly null; onItemChecked checks it before use.
     */
    public OnSelectionChangeListener selectionListener;

    /**
     * Absolute paths of the ticked files; every lookup is a linear contains call.
     */
    private final ArrayList<String> checkedPaths = new ArrayList<String>(0);
    /**
     * Paths the user unticked, each recorded once.
     */
    private ArrayList<String> skippedPaths = new ArrayList<String>();
    /**
     * Paths whose notice dialog was cancelled or closed with no action, each recorded once.
     */
    ArrayList<String> noticedPaths = new ArrayList<String>();
    private final List<File> files;
    Context context;

    public BigFileAdapter(Context context, List<File> fs) {
        // The caller's list itself is kept, so removals made by deleteChecked are visible to the
        // caller.
        files = fs;
        this.context = context;
        BigFileHelper.init(files);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindFileHolder((BigFileViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createFileHolder(parent, type);
    }

    public BigFileViewHolder createFileHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(context).inflate(R.layout.en, parent, false);
        return new BigFileViewHolder(v);
    }

    public void bindFileHolder(BigFileViewHolder holder, int position) {
        File f = files.get(position);
        holder.setText(R.id.tg, BigFileHelper.getFileName(f));
        holder.setText(R.id.th, BigFileHelper.formatFileSize(f));
        TextView txtSize = (TextView) holder.findView(R.id.th);
        // The size text colour and the check icon both follow checkedPaths, so notifyItemChanged
        // is enough to redraw a toggle.
        txtSize.setTextColor(ResourceUtils.getColor2(isChecked(f.getAbsolutePath()) ? R.color.h6 : R.color.h5));
        holder.setText(R.id.ti, String.format(ResourceUtils.getString3(R.string.pd), BigFileHelper.getFileType(f)));
        holder.setText(R.id.tj, BigFileHelper.getPathText(f));
        ((ImageView) holder.findView(R.id.tx)).setImageResource(checkedPaths.contains(f.getAbsolutePath()) ? R.drawable.p3 : R.drawable.q9);

        // The holder is stored as the tag so the shared onClick can find the row's adapter
        // position.
        holder.findView(R.id.tf).setTag(holder);
        holder.findView(R.id.tf).setOnClickListener(this);

        holder.findView(R.id.tw).setTag(holder);
        holder.findView(R.id.tw).setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onClick(View v) {
        BigFileViewHolder holder = (BigFileViewHolder) v.getTag();
        // The position is read at click time rather than bind time, so it stays correct after
        // items move.
        File file = files.get(holder.getAdapterPosition());
        switch (v.getId()) {
            case R.id.tf: // open item
                if (itemClickListener != null) {
                    itemClickListener.onFileClick(v, file);
                }
                break;
            case R.id.tw: // checked state
                // Unticking never asks; ticking asks unless the user has turned the notice off.
                if (isChecked(file.getAbsolutePath()) || BigFileHelper.isNoticeOff(v.getContext())) {
                    onItemChecked(holder, file);
                } else {
                    showNoticeDialog(holder, file);
                }

                break;
        }
    }

    private void showNoticeDialog(final BigFileViewHolder holder, final File file) {
        new BigFileCheckedNoticeDialog().show(context, file, new UserActionCallback() {

            @Override
            public void onUserNoAction(File file) {
                if (!noticedPaths.contains(file.getAbsolutePath())) {
                    noticedPaths.add(file.getAbsolutePath());
                }
            }

            @Override
            public void onConfirmClick(boolean dontShowAgain, File file) {
                // Confirm can turn the notice off for later taps, then ticks the file.
                if (dontShowAgain) {
                    BigFileHelper.setNoticeOff(context, true);
                }
                onItemChecked(holder, file);
            }

            @Override
            public void onCancelClick(boolean dontShowAgainChecked, File file) {
                if (!noticedPaths.contains(file.getAbsolutePath())) {
                    noticedPaths.add(file.getAbsolutePath());
                }
            }
        });
    }

    private void onItemChecked(BigFileViewHolder holder, File file) {
        String checkedFilePath = file.getAbsolutePath();
        int oldSize = checkedPaths.size();
        if (checkedPaths.contains(checkedFilePath)) {
            checkedPaths.remove(checkedFilePath);
        } else {
            checkedPaths.add(checkedFilePath);
        }

        this.notifyItemChanged(holder.getAdapterPosition());
        if (this.selectionListener != null) {
            // true when the path was added and false when it was removed.
            this.selectionListener.onSelectionChanged(checkedPaths.size() > oldSize);
        }
        if(checkedPaths.contains(checkedFilePath)){
            BigFileEvent.reportPage("9001","2");
        } else {
            BigFileEvent.reportPage("9001","3");
            // An untick is remembered in skippedPaths even if the file is ticked again later.
            if(!skippedPaths.contains(checkedFilePath)){
                skippedPaths.add(checkedFilePath);
            }
        }
    }

    public ArrayList<String> getNoticedPaths() {
        return noticedPaths;
    }

    public ArrayList<String> getSkippedPaths() {
        return skippedPaths;
    }

    public List<File> getCheckedFiles() {
        // Keeps the order of files, not the order in which they were ticked.
        ArrayList<File> checkedFiles = new ArrayList<File>(checkedPaths.size());
        for (File f : files) {
            if (checkedPaths.contains(f.getAbsolutePath())) {
                checkedFiles.add(f);
            }
        }
        return checkedFiles;
    }

    /**
     * Reads current lengths from disk; a path that no longer exists adds 0, because File.length
     * returns 0 then.
     */
    public long getCheckedSize() {
        long size = 0l;
        for (String path : checkedPaths) {
            File f = new File(path);
            size += f.length();
        }
        return size;
    }

    public int getCheckedCount() {
        return checkedPaths.size();
    }

    /**
     * Returns the bytes measured before deletion, summed over ticked files still in files, then
     * clears the selection and rebinds every row.
     */
    public long deleteChecked() {
        long deleteSize = 0;
        if (!checkedPaths.isEmpty()) {
            ArrayList<File> fileToRemove = new ArrayList<File>(checkedPaths.size());
            for (File f : files) {
                if (checkedPaths.contains(f.getAbsolutePath())) {
                    // size must be read before the file is gone
                    long length = f.length();
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                    deleteSize += length;
                    fileToRemove.add(f);
                }
            }
            // Removed after the loop, because removing from files while iterating over it would
            // throw ConcurrentModificationException.
            files.removeAll(fileToRemove);
            checkedPaths.clear();
            this.notifyDataSetChanged();
        }
        return deleteSize;
    }

    public boolean isChecked(String filePath) {
        return checkedPaths.contains(filePath);
    }

    /**
     * Toggles a path only if it names a file in the list; unlike a row tap it skips the notice
     * dialog, the selectionListener and reporting.
     */
    public void toggleCheckedPath(String filePath) {
        int indexOfItem = -1;
        for (int i = 0; i < files.size(); ++i) {
            File f = files.get(i);
            if (f.getAbsolutePath().equals(filePath)) {
                indexOfItem = i;
                break;
            }
        }
        if (indexOfItem != -1) {
            if (checkedPaths.contains(filePath)) {
                checkedPaths.remove(filePath);
            } else {
                checkedPaths.add(filePath);
            }
            this.notifyItemChanged(indexOfItem);
        }
    }

}
