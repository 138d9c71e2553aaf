/*
 * Gets one call for each package found gone, then one finish call.
 */
package com.ralrobex.spaceplus.appmgr.uninstallmgr;

public interface UninstallCallback {
    void onPackageGone(String pkgName);
    void onScanFinished();
}
