package com.ralrobex.spaceplus.appmgr.uninstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Hears the phone state changes while a floating leftover prompt is shown and hands the call
 * state (TelephonyManager.CALL_STATE_*) to the prompt, which hides while the phone rings.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private UninstallCallback callback;

    public void setCallback(UninstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until setCallback runs, every broadcast is dropped, as are intents with any other
        // action.
        if (callback == null || intent == null
                || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // The state arrives as a string extra and is handed on as the matching CALL_STATE_* int. A
        // missing or unknown state produces no call at all.
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            callback.onCall_State(TelephonyManager.CALL_STATE_RINGING);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            callback.onCall_State(TelephonyManager.CALL_STATE_OFFHOOK);
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            callback.onCall_State(TelephonyManager.CALL_STATE_IDLE);
        }
    }
}
