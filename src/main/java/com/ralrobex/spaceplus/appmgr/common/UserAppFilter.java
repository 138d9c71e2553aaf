/*
 * Accepts a package only when AppInfoUtils reports it as a user app and not as the current app.
 */
package com.ralrobex.spaceplus.appmgr.common;

import android.content.pm.PackageInfo;

import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;

public class UserAppFilter implements PackageFilter {

    @Override
    public boolean accept(PackageInfo info) {

        return AppInfoUtils.isUserApp(info.applicationInfo) && !AppInfoUtils.isCurrentApp(info.applicationInfo);
    }

}
