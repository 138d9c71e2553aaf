/*
 * Decides whether an installed package qualifies for the app-management list. It must be a user
 * app, must not be the current app, and must have been installed at least the configured number of
 * unused days ago.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.main.notification.e.AppMgtNotifyConfig;

public class PackageFilter {
    public boolean isCandidate(PackageInfo info, InstalledPackageInfo installedPackageInfo) {
        // 非系统应用
        boolean result = AppInfoUtils.isUserApp(info.applicationInfo);
        if (!result) {
            return false;
        }
        // 非本身
        if (AppInfoUtils.isCurrentApp(info.applicationInfo)) {
            // 包含本身
            return false;
        }
        // 超过设定天数未被使用
        long lastUsedTime = System.currentTimeMillis() - installedPackageInfo.installTime;
        // Days become milliseconds in long arithmetic: 7 days gives 7 × 86,400,000 = 604,800,000
        // ms. A package younger than that is rejected.
        if (lastUsedTime < AppMgtNotifyConfig.getInstance().getUnusedDays() * 24L * 60 * 60 * 1000) {
            return false;
        }
        return true;
    }
}
