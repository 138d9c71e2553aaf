package com.ralrobex.spaceplus.main.home;

import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.List;

/**
 * The app summary is redrawn on completion and on every single add or remove; the start and
 * removed-items callbacks do nothing.
 */
class MainAppDeleteListener implements AppDeleteListener {
    final MainFragment owner;

    MainAppDeleteListener(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveItems(List<InstalledPackageInfo> mRemoveItems) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        // Also redrawn here so the summary matches once a whole deletion batch ends.
        owner.refreshAppSummary();
    }

    @Override
    public void onPackageAdded(InstalledPackageInfo apkInfo) {
        owner.refreshAppSummary();
    }

    @Override
    public void onPackageRemoved(InstalledPackageInfo apkInfo) {
        owner.refreshAppSummary();
    }
}
