/*
 * Binder callback given to PackageUtils.getPackageSizeInfo. It sends each PackageStats to the
 * resolver's handler as message 90, and only while the resolver is running.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Message;

class SystemPkgSizeResolver$PkgSizeObserver extends IPackageStatsObserver.Stub {
    final SystemPkgSizeResolver resolver;

    public SystemPkgSizeResolver$PkgSizeObserver(final SystemPkgSizeResolver resolver) {
        this.resolver = resolver;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        // Results that arrive after stop() are dropped.
        if(this.resolver.running) {
            Message msg = resolver.handler.obtainMessage(90, pStats);
            resolver.handler.sendMessage(msg);
        }
    }
}
