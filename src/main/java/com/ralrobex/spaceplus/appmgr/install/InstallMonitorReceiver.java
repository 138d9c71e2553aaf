/*
 * Starts a background scan for the leftover install archive of a named package. The request is
 * skipped when the name equals this app's own package name.
 */
package com.ralrobex.spaceplus.appmgr.install;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class InstallMonitorReceiver {

    public static final String TAG = InstallMonitorReceiver.class.getSimpleName();

    public void scanInstalledPackage(String pkgName, boolean showDialog) {
        Context context = SpaceApplication.getContext();
        // A null context or an empty own package name does not block the scan; only an exact match
        // does.
        if (context == null || TextUtils.isEmpty(context.getPackageName()) || !context.getPackageName().equals(pkgName)) {
            InstallRemainInfo info = new InstallRemainInfo(pkgName);
            new ScanRemainThread(this, "InstallMonitorReceiver_scanRemainFile", info, context, showDialog).start();
        }
    }
}
