package com.ralrobex.spaceplus.junk;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.adapter.AppUninstallAdapter;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The unused apps card of the deep clean: lists the installed apps that AppManager knows, lets the
 * user check some and uninstalls the checked ones (AppUninstallAdapter).
 */
public class JunkAdvancedUninstallActivity extends BaseActivity {

    final String tag = JunkAdvancedUninstallActivity.class.getSimpleName();

    @ViewInject(id = R.id.junk_uninstall_list)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.junk_uninstall_button)
    StateScaleButton uninstallButton;

    private static String pageId;
    private AppUninstallAdapter adapter;
    private final List<InstalledPackageInfo> packages = new ArrayList<InstalledPackageInfo>();
    private final UninstallEventSubscriber eventSubscriber = new UninstallEventSubscriber(this);

    /** Whether the last selection event had a checked app. */
    boolean pendingData;
    /** The number of checked apps at the last selection event. */
    int pendingCount;
    /** A quick uninstall batch through the floating window has ended. */
    boolean floatEnded;

    /**
     * Callbacks may arrive off the main thread, so each change to packages is posted to it.
     */
    private final AppDeleteListener appListener = new AppDeleteListener() {
        @Override
        public void onPackagesRemoved(final List<InstalledPackageInfo> list) {
            // Copied before posting, so later changes to the caller's list do not reach packages.
            final List<InstalledPackageInfo> copy = new ArrayList<InstalledPackageInfo>(list);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Changed in place, because packages is the list the adapter was given.
                    packages.clear();
                    packages.addAll(copy);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onPackageUninstalled(final InstalledPackageInfo info) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Removes the entry that InstalledPackageInfo.equals matches.
                    packages.remove(info);
                    adapter.notifyDataSetChanged();
                    adapter.refreshSelection(info);
                }
            });
        }

        @Override
        public void onPackageSkipped(InstalledPackageInfo info) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_advanced_uninstall);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        setActionBarTitle(R.string.o8);

        adapter = new AppUninstallAdapter(this, packages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Stays off until a selection event with a checked app reaches updateData.
        uninstallButton.setEnabled(false);
        uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.onUninstallClick();
            }
        });

        // The listener is added before refresh, so a list replayed at once is not missed. Both are
        // undone in onDestroy.
        NotificationCenter.defaultCenter().subscriber("event_appmgr", eventSubscriber);
        AppManager.getInstance().addListener(appListener);
        // Replays the list AppManager already has (the deep scan loaded it) or loads it.
        AppManager.getInstance().refresh(false);
    }

    /**
     * The uninstall button works while at least one app is checked.
     */
    void updateData(boolean hasChecked) {
        // Read from the adapter, so the count matches the selection at the moment of the event.
        pendingCount = adapter.getSelectedApps().size();
        uninstallButton.setEnabled(hasChecked);
    }

    /**
     * The floating window of a quick uninstall batch has closed: the rows and the button follow
     * the apps that are left.
     */
    void onFloatEnd() {
        adapter.notifyDataSetChanged();
        adapter.refreshSelection(null);
    }

    public static String getPageName() {
        if (pageId == null) {
            pageId = "2009";
        }
        return pageId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter().unsubscribe("event_appmgr", eventSubscriber);
        // Without this, AppManager would keep calling a listener that posts to a destroyed
        // activity.
        AppManager.getInstance().removeListener(appListener);
    }
}
