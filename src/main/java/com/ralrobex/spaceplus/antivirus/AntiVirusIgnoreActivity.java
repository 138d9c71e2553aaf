/*
 * Shows the list of ignored antivirus results and lets the user act on each row. An
 * IgnoreListPresenterImpl loads the data and calls back into this activity through IgnoreListView:
 * showIgnoreList builds or refreshes the RecyclerView, and removeItemAt or removeItemWithInfo
 * animate removals. Row clicks go from AntiVirusAdapter through ItemActionListener to the
 * presenter, and each one also reports a PageEvent tagged with entry2Value. On finish, the
 * AntiVirusInfo objects collected from removals are returned to the caller under request and
 * result code 2000.
 */
package com.ralrobex.spaceplus.antivirus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.antivirus.presenter.IgnoreListPresenter;
import com.ralrobex.spaceplus.antivirus.presenter.IgnoreListPresenterImpl;
import com.ralrobex.spaceplus.antivirus.presenter.IgnoreListView;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.antivirus.view.ScanItemAnimator;
import com.ralrobex.spaceplus.antivirus.view.ViewCallback;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusIgnoreActivity extends BaseActivity implements IgnoreListView {
    @ViewInject(id = R.id.e7)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.e9)
    private TextView emptyView;
    /**
     * Created once in initPresenter and attached to this view. It is detached in onDestroy.
     */
    IgnoreListPresenter presenter2;
    private ListAdapter adapter;
    private BroadcastReceiver receiver;
    /**
     * Collects the infos passed to removeItemWithInfo. The whole list is returned as the activity
     * result when the screen finishes.
     */
    private ArrayList<AntiVirusInfo> ignoredPackages = new ArrayList();
    /**
     * Static, so it is shared by every instance and keeps the value of the last activity created.
     * Each PageEvent reported here uses it.
     */
    public static String entry2Value = "";

    public AntiVirusIgnoreActivity() {
    }

    /**
     * Starts the screen through the fragment so the fragment, not only its host activity, receives
     * the result for request code 2000.
     */
    public static void launchFromFragment(Fragment fragment, String entry, String entry2) {
        Intent intent = new Intent(fragment.getActivity(), AntiVirusIgnoreActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("entry2", entry2);
        fragment.startActivityForResult(intent, 2000);
    }

    public static void launchFromActivity(Activity activity, String entry, String entry2) {
        Intent intent = new Intent(activity, AntiVirusIgnoreActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("entry2", entry2);
        activity.startActivityForResult(intent, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before loadData, because loadData does nothing while presenter2
        // is null. entry2Value is only read later, by click and back handlers.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a2);
        this.getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        this.getActionBarSafe().setHomeButtonEnabled(true);
        this.getActionBarSafe().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor2(R.color.av_scan_bg)));
        this.initPresenter();
        this.loadData();
        super.setActionBarTitle(R.string.yv);
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            // If the extras lack "entry2", getString returns null and entry2Value becomes null.
            entry2Value = bundle.getString("entry2");
        }
    }

    private void initPresenter() {
        // The null check keeps a second call from creating and attaching another presenter.
        if(this.presenter2 == null) {
            this.presenter2 = IgnoreListPresenterImpl.create();
            this.presenter2.attachView(this);
        }

    }

    private void loadData() {
        if(this.presenter2 != null) {
            this.presenter2.loadIgnoreList();
            // The receiver is kept so onDestroy can unregister it.
            this.receiver = this.presenter2.registerUninstallReceiver(this);
        }

    }

    @Override
    public void showIgnoreList(List<ScanInfoBean> data) {
        // The first non-null list creates the adapter, layout manager, item animator and click
        // handlers once. Later lists only replace the items. A null list changes nothing but the
        // empty view.
        if(this.adapter == null && data != null) {
            this.adapter = new ListAdapter(data);
            AntiVirusAdapter itemBinder = new AntiVirusAdapter();
            this.adapter.register(ScanInfoBean.class, itemBinder);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.recyclerView.setAdapter(this.adapter);
            this.recyclerView.getItemAnimator().setMoveDuration(500L);
            ScanItemAnimator itemAnimator = new ScanItemAnimator();
            // Rechecks the empty state when a row animation completes, so the empty view can
            // appear after the last row has animated away.
            itemAnimator.setCallback(new ViewCallback() {
                @Override
                public void onAnimated(View view) {
                    AntiVirusIgnoreActivity.this.updateEmptyView();
                }
            });
            this.recyclerView.setItemAnimator(itemAnimator);
            itemBinder.setItemClickListener(new ItemActionListener() {
                @Override
                public void onItemIgnored(View view, int position) {
                    if(AntiVirusIgnoreActivity.this.presenter2 != null) {
                        AntiVirusIgnoreActivity.this.presenter2.toggleSelection(position);
                    }
                    if(view != null) {
                        // Posted so the scroll runs after the current click handling, outside a
                        // layout pass.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                if(recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(position);
                                }
                            }
                        });
                    }
                    PageEvent event = new PageEvent(AntiVirusIgnoreActivity.entry2Value, "6005", "3", "2");
                    DataReporter.getInstance().report(event);
                }

                @Override
                public void onItemRemoved(View view, int position) {
                    // Here and in onItemRestored, presenter2 is used without a null check, unlike
                    // in onItemIgnored.
                    AntiVirusIgnoreActivity.this.presenter2.removeIgnored(position);
                    PageEvent event = new PageEvent(AntiVirusIgnoreActivity.entry2Value, "6005", "1", "2");
                    DataReporter.getInstance().report(event);
                }

                @Override
                public void onItemRestored(View view, int position) {
                    AntiVirusIgnoreActivity.this.presenter2.openApp(position);
                    PageEvent event = new PageEvent(AntiVirusIgnoreActivity.entry2Value, "6005", "2", "2");
                    DataReporter.getInstance().report(event);
                }
            });
        } else if(data != null) {
            this.adapter.setItems(data);
        }

        this.updateEmptyView();
    }

    @Override
    public void removeItemAt(int position) {
        if(this.adapter != null) {
            this.adapter.notifyItemRemoved(position);
        }

    }

    @Override
    public void removeItemWithInfo(int position, AntiVirusInfo info) {
        if(this.adapter != null) {
            this.adapter.notifyItemRemoved(position);
        }

        if(info != null) {
            this.ignoredPackages.add(info);
        }

    }

    /**
     * 0 is View.VISIBLE and 8 is View.GONE. The empty view shows when no rows remain. Before any
     * adapter exists, it is left as it is.
     */
    final void updateEmptyView() {
        if(this.adapter != null) {
            this.emptyView.setVisibility(this.adapter.getItemCount() <= 0?0:8);
        }

    }

    @Override
    public String getEntry() {
        String from = "1";
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            from = bundle.getString("entry");
        }

        return from;
    }

    @Override
    public void finish() {
        // The result must be set before super.finish() so that it reaches the caller. Every exit
        // path therefore returns the collected infos.
        this.putResult();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if the presenter did not exist when loadData ran.
        if(this.receiver != null) {
            ReceiverUtil.unregisterReceiverSafely(this, this.receiver);
        }

        this.presenter2.detachView();
    }

    /**
     * Uses the same value, 2000, as the launch request code. The infos travel as a serializable
     * ArrayList extra.
     */
    private void putResult() {
        Intent it = new Intent();
        it.putExtra("result_pkg_name", this.ignoredPackages);
        this.setResult(2000, it);
    }

    @Override
    protected void onResume() {
        // Lets the presenter re-check its data each time the screen returns to the foreground, for
        // example after the user visits an app.
        super.onResume();
        if(this.presenter2 != null) {
            this.presenter2.refreshState();
        }

    }

    @Override
    protected boolean interceptBackPress() {
        return this.reportAndFinish(false);
    }

    @Override
    public boolean handleBackPressed() {
        return this.reportAndFinish(true);
    }

    private boolean reportAndFinish(boolean isActionBarClicked) {
        // Picks the PageEvent action code from the back path: "6" for the action bar and "4" for
        // the system back.
        String from = isActionBarClicked?"6":"4";
        PageEvent event = new PageEvent(entry2Value, "6005", from, "2");
        DataReporter.getInstance().report(event);
        this.finish();
        return true;
    }
}
