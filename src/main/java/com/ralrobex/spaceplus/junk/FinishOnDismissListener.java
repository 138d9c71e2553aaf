/*
 * Dismiss listener for the activity-hosted follow-up dialog: whenever that dialog is dismissed,
 * the hosting MonitorUninstallActivity is finished through the data model.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final UninstallDataModel model;
	final Context context;
	FinishOnDismissListener(UninstallDataModel helper, Context activityContext) {
		model = helper;
		context = activityContext;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		model.finishMonitorActivity(context);
	}
}
