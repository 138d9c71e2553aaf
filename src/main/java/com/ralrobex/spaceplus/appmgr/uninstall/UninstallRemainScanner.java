/*
 * Finds files an uninstalled package left behind. One path handles a single package and ends in a
 * notification and an analytics event; the other handles a list of packages and ends in one toast
 * for their summed size. Each path builds an UninstallRemainInfo, turns on alerts, calls
 * loadRemainInfo off the main thread and then calls UninstallRemainInfo.clearCache whatever the
 * load returned.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

import android.content.Context;
import android.os.SystemClock;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.tips.SizeUtils;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.UninstallEvent;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.junk.MonitorUninstallActivity;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class UninstallRemainScanner {

    public static final String TAG = UninstallRemainScanner.class.getSimpleName();

    /**
     * Returns at once because the work runs on a new thread. Only a true load result leads to the
     * notification and the event.
     */
    public void startScan(final String pkgName) {
        final Context context = SpaceApplication.getContext();
        final UninstallRemainInfo info = new UninstallRemainInfo(pkgName, context);
        new Thread() {
            public void run() {
                info.setIncludeAlert(true);
                long takes = SystemClock.uptimeMillis();

                boolean result = info.loadRemainInfo();

                takes = SystemClock.uptimeMillis() - takes;
                NLog.d(TAG, "result = %b, info = %s", result, info);
                if (result) {
                    MonitorUninstallActivity.notifyUninstall(pkgName, info, -1, false);

                    boolean isAccess = AccessibilityHelper.isAccessibilityServiceEnabled(context, AppUtils.getCurrentPackageName(), MonitorAccessibilityService.class.getName());
                    // A package that AppManager still finds gives "1", otherwise "2". The
                    // accessibility field is "2" when the monitor service is enabled and "1" when
                    // it is not.
                    String mainFest = AppManager.getInstance().findInstalled(pkgName) != null ? "1" : "2";
                    UninstallEvent event = new UninstallEvent(mainFest, pkgName, info.mFileSize + "", takes + "", "2", isAccess ? "2" : "1");

                    DataReporter.getInstance().report(event);
                }
                UninstallRemainInfo.clearCache();
            }

        }.start();
    }

    public void startScanAll(final List<String> pkgList) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Adds up scanRemain for each package in list order; a package whose load fails
                // adds 0.
                long result = 0L;
                int s = pkgList.size();
                for (int i = 0; i < s; ++i)
                    result += scanRemain(pkgList.get(i));
                NLog.i(TAG, "scan uninstall remian file finished, size:" + result);
                // Toasts only when the total reaches 10. For example, remains of 0, 4 and 7 sum to
                // 11 and show the toast, while a total of 9 shows nothing.
                if (result >= 10L) {
                    String rubbishSize = SizeUtils.formatSize(result);
                    final String message = ResourceUtils.getFormattedString(R.string.junk_tips_uninstall_left_rubbish_tip, ResourceUtils.getString3(R.string.a08), rubbishSize);
                    ToastUtils.show(message);
                }
            }
        }).start();
    }

    /**
     * A synchronous scan of one package. It returns MonitorUninstallActivity.getRemainSize for the
     * loaded info, or 0 when loading fails, and clears the cache either way.
     */
    final long scanRemain(String pkgName) {
        UninstallRemainInfo info = new UninstallRemainInfo(pkgName, SpaceApplication.getContext());
        info.setIncludeAlert(true);
        boolean result = info.loadRemainInfo();
        NLog.d(TAG, "result = %b, info = %s", result, info);
        long totalSize = 0;
        if (result) {
            totalSize = MonitorUninstallActivity.getRemainSize(info, -1);
        }
        UninstallRemainInfo.clearCache();

        return totalSize;
    }
}
