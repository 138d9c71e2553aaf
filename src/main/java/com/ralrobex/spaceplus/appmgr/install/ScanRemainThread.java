/*
 * Runs the leftover-APK search for one installed package on its own thread. When an archive is
 * found and the junk settings allow it, the thread opens the install-remain screen with the
 * filled-in info.
 */
package com.ralrobex.spaceplus.appmgr.install;

import android.content.Context;

import com.ralrobex.spaceplus.junk.MonitorInstallRemainActivity;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.junk.engine.task.ApkScanResult2;
import com.ralrobex.spaceplus.junk.engine.task.ApkScanTask;
import com.ralsadex.framework.log.NLog;

class ScanRemainThread extends Thread {
    final InstallMonitorReceiver receiver;
    final InstallRemainInfo info;
    final Context context;
    final boolean showDialog;

    ScanRemainThread(InstallMonitorReceiver receiver, String name, InstallRemainInfo info, Context context, boolean showDialog) {
        super(name);
        this.receiver = receiver;
        this.info = info;
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void run() {

        boolean scanResult = info.findInstalledApk();
        NLog.d(InstallMonitorReceiver.TAG, "onPackageAddOrReplaced scanResult = %b", scanResult);
        // When the asset-guided search fails, a general APK scan by package name is tried, and its
        // path and size overwrite the info fields.
        if (!scanResult) {
            ApkScanTask apkScanTask = new ApkScanTask();
            ApkScanResult2 apkScanResult = apkScanTask.findApkByPackage(info.installPkgName);
            if (apkScanResult != null) {
                info.apkFilePath = apkScanResult.path;
                info.fileSize = apkScanResult.fileSize;
                scanResult = true;
            }
        }
        // Nothing is shown when neither search finds an archive or when needsJunkDeleteRescan
        // returns false.
        if (scanResult && JunkSettings.getInstance(context).needsJunkDeleteRescan()) {
            NLog.d(InstallMonitorReceiver.TAG, "onPackageAddOrReplaced remainInfo = %s", info);
            MonitorInstallRemainActivity.start(info, showDialog);
        }
    }
}
