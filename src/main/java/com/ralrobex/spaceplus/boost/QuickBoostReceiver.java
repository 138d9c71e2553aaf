package com.ralrobex.spaceplus.boost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * During a quick super boost, MonitorAccessibilityService asks through this receiver for the next
 * app's details screen; it is opened from QuickBoostActivity, so going back returns there.
 */
class QuickBoostReceiver extends BroadcastReceiver {
    final QuickBoostActivity activity;

    QuickBoostReceiver(QuickBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null intent are ignored.
        if (intent == null || !"action_launch_activity".equals(intent.getAction())) {
            return;
        }
        String pkg = intent.getStringExtra("pkg_name");
        // Nothing opens for an empty package or once the activity is finishing, because the
        // details screen is started from that activity.
        if (!TextUtils.isEmpty(pkg) && !activity.isFinishing()) {
            ActivityLauncher.startActivity(activity, activity.createAppDetailsIntent(pkg));
        }
    }
}
