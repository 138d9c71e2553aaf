/*
 * Turns fingerprint-check broadcasts into calls on two abstract callbacks that subclasses
 * implement. Actions other than the success and failure ones are ignored.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class FingerCheckReceiver extends BroadcastReceiver {
    public abstract void onFingerCheckSuccess();
    public abstract void onFingerCheckFailed(String message,int availableCount);
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("finger_check_success".equals(action)) {
            onFingerCheckSuccess();
        }else if ("finger_check_failed".equals(action)) {
            Bundle bundle = intent.getExtras();
            String message = "";
            // With no extras, the failure callback gets an empty message and 3 attempts. With
            // extras present, a missing "availableCount" key reads as 0 and a missing "message" as
            // null.
            int availableCount = 3;
            if (bundle != null) {
                message = bundle.getString("message");
                availableCount = bundle.getInt("availableCount");
            }
            onFingerCheckFailed(message,availableCount);
        }
    }
}
