/*
 * Operations the manager and its receiver call on the selected float view implementation.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.ArrayList;

public interface FloatController {

    void dismissFloatViews(ArrayList<String> list,AppDeleteListener listener);

    void onPackageUninstalled(InstalledPackageInfo installedPackageInfo);


    void hideFloatViewDelayed(int delay);

    void correctUninstall();
}
