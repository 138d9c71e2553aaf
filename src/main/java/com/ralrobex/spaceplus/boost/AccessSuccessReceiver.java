/*
 * Broadcast receiver bound to one BoostActivity. When it gets the action
 * "intent_open_access_success" while that activity's jumpToAccessibility flag is set, it
 * relaunches the activity through launchSelf and sets resumeFromBack.
 */
package com.ralrobex.spaceplus.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccessSuccessReceiver extends BroadcastReceiver {
    final BoostActivity boostActivity;


    AccessSuccessReceiver(BoostActivity boostActivity) {
        this.boostActivity = boostActivity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("intent_open_access_success".equals(intent.getAction()) && boostActivity.jumpToAccessibility) {
            boostActivity.launchSelf(context);
            boostActivity.resumeFromBack = true;
        }
    }
}
