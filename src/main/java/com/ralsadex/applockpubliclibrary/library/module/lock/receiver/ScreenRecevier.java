package com.ralsadex.applockpubliclibrary.library.module.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor.MonitorImpl;

/**
 * Screen on/off for the lock monitor: turning the screen off closes the unlock window and ends the
 * "until screen off" grace of the apps unlocked so far.
 */
public class ScreenRecevier extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on and off reach only receivers registered at run time, so this cannot be
        // declared in the manifest.
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        try {
            // Unregistering twice, or before register, throws IllegalArgumentException, which is
            // swallowed so that shutdown can call this freely.
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // The grace ends first, then the window closes.
            MonitorImpl.getIns().onScreenClose();
            MonitorImpl.getIns().closeUiProcess();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            MonitorImpl.getIns().onScreenOpen();
        }
    }
}
