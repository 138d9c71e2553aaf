package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the unlock window when the user presses Home or opens the recent apps, which the system
 * announces with ACTION_CLOSE_SYSTEM_DIALOGS and a "reason" extra.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private final IXWindow window;

    public HomeKeyReceiver(IXWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra("reason");
        // The isFinish check keeps finish from running twice. Other reasons leave the window open.
        if (("homekey".equals(reason) || "recentapps".equals(reason)) && !window.isFinish()) {
            window.finish();
        }
    }
}
