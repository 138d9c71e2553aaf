/*
 * Broadcast receiver that passes each received intent to an InstallTracker and then asks
 * SecularService to start with argument -1.
 */
package com.ralrobex.spaceplus.base.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.base.utils.analytics.InstallTracker;

public class InstallReceiver extends BroadcastReceiver {
	@Override public void onReceive(Context context, Intent intent) {
		new InstallTracker(context,intent);
		// Any exception from starting the service is caught and ignored, so onReceive always
		// returns normally.
		try {
			SecularService.start(-1);
		}catch(Exception e) {

		}
	}
}
