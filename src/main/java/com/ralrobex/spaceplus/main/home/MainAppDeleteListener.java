/*
 * Keeps the home fragment's app summary current during uninstalls: finished, skipped and
 * uninstalled events each call refreshAppSummary, while the start and bulk-removal events do
 * nothing.
 */
package com.ralrobex.spaceplus.main.home;

import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.List;

class MainAppDeleteListener implements AppDeleteListener {
    final MainFragment owner;

    MainAppDeleteListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPackagesRemoved(List<InstalledPackageInfo> mRemoveItems) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Per-package events also refresh, so refreshAppSummary can run several times in one
        // batch.
        owner.refreshAppSummary();
    }

    @Override
    public void onPackageSkipped(InstalledPackageInfo apkInfo) {
        owner.refreshAppSummary();
    }

    @Override
    public void onPackageUninstalled(InstalledPackageInfo apkInfo) {
        owner.refreshAppSummary();
    }
}
