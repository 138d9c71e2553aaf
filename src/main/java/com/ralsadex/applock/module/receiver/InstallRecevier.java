/*
 * Marks the stored settings as having an app change whenever this receiver gets a broadcast, and
 * ignores any exception so onReceive never throws.
 */
package com.ralsadex.applock.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.applock.settings.AppSettings;

/**
 * App安装广播接收器
 */
public class InstallRecevier extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AppSettings.getInstance2(context).setAppChange(true);
        } catch (Exception e) {
        }
    }
}
