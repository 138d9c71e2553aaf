/*
 * Looper-bound handler that passes the PackageStats carried by messages with what 90 to the
 * resolver's onStatsResolved and ignores every other message.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.pm.PackageStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SystemPkgSizeHandler extends Handler {
    final SystemPkgSizeResolver resolver;
    
    public SystemPkgSizeHandler(SystemPkgSizeResolver r, Looper looper) {
        super(looper);
        resolver = r;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 90:
                // The cast requires obj to hold a PackageStats; any other object throws
                // ClassCastException on the looper thread.
                resolver.onStatsResolved((PackageStats)msg.obj);
                break;
            default:
                break;
        
        }
        
    }

    
}
