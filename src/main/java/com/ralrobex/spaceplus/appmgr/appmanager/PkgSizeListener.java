/*
 * Receives resolved package size statistics as a list, then one end-of-run signal.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.pm.PackageStats;

import java.util.List;

public interface PkgSizeListener {
    void onSizesResolved(List<PackageStats> list);
    
    void onFinished();
}
