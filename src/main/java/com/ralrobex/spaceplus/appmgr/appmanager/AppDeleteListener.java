/*
 * Callback contract for a batch app-removal run: start and finish signals, plus per-package
 * uninstalled, skipped and bulk-removed notices.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.List;

public interface AppDeleteListener {
    void onStart();
    void onFinish();
    void onPackageUninstalled(InstalledPackageInfo pi);
    void onPackagesRemoved(List<InstalledPackageInfo> list);
    void onPackageSkipped(InstalledPackageInfo pi);
}
