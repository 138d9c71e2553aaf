/*
 * Handles the cancel button of the leftover-files dialog that setupRemainDialog builds. It sends
 * an analytics event and a page report, and records action 2 in the shared DialogStatusInfoc. It
 * then closes the flow in the way that cleanNow selects.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.uninstall.DialogStatusInfoc;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;

class CancelRemainClickListener implements DialogInterface.OnClickListener {

	final UninstallDataModel owner;
	final DialogStatusInfoc infoc;
	final boolean cleanNow;
	final Context context;
	CancelRemainClickListener(UninstallDataModel model, DialogStatusInfoc dataInfoc, boolean doCleanNow, Context activityContext) {
		owner = model;
		infoc = dataInfoc;
		cleanNow = doCleanNow;
		context = activityContext;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SpaceApplication
				.getInstance()
				.getTracker()
				.send(GoogleAnalyticsHelper
						.buildEventParams("垃圾清理-卸载残留弹窗-取消"));

		// The flag is "1" when there is no leftover data and "2" when the total size, careful
		// items included, is above zero; e.g. suggestSize 0 and carefulSize 4096 give "2".
		String pkgSize = "1";
		if (owner.getTotalSize() > 0) {
			pkgSize = "2";
		}

		PageEvent pageEvent = new PageEvent("", "5009", "2", "2", pkgSize);
		DataReporter.getInstance().report(pageEvent);
		
		// CleanRemainClickListener stores 1 in this same status object, so 2 here tells the two
		// buttons apart.
		infoc.action = 2;
		// With cleanNow set, dismissDialog closes the dialog and clears
		// UninstallRemainController.instance; otherwise the context must be a
		// MonitorUninstallActivity, and that activity is finished.
		if (cleanNow) {
			owner.dismissDialog(dialog);
		} else {
			owner.finishMonitorActivity(context);
		}
	}
}
