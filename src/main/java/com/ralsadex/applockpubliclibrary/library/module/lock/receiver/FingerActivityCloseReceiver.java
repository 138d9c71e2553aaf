package com.ralsadex.applockpubliclibrary.library.module.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the fingerprint activity when the unlock window goes away ("close_finger_print_activity").
 */
public abstract class FingerActivityCloseReceiver extends BroadcastReceiver {

    public abstract void closeActivity();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked, so the receiver ignores any other broadcast it is registered for.
        if ("close_finger_print_activity".equals(intent.getAction())) {
            // The subclass decides what closing means for its own activity.
            closeActivity();
        }
    }
}
