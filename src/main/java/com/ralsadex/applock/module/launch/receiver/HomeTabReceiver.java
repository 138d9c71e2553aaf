package com.ralsadex.applock.module.launch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.applock.module.launch.view.GuideOverlay;

/**
 * Takes the usage access guide off the screen when the user leaves with Home or the recent apps
 * key (ACTION_CLOSE_SYSTEM_DIALOGS), so it does not stay over other apps.
 */
public class HomeTabReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            GuideOverlay guide = GuideOverlay.getInstance(context.getApplicationContext());
            if (guide.isShowing()) {
                guide.hide();
            }
        }
    }
}
