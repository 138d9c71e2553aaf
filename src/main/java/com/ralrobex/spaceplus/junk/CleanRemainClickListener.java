/*
 * Handles the clean button of the leftover-files dialog. It reports analytics and an uninstall
 * event and records the choice in both status objects. It then gathers the paths, starts their
 * deletion and shows a result toast. Each path ends in showUninstallDialog, or in dismissDialog
 * when cleanNow is set, or in finishMonitorActivity otherwise. cleanNow is also the background
 * flag given to deleteFiles, so with it set no progress dialog is shown.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.DialogInterface;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.UninstallEvent;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.junk.config.ReportPolicy;
import com.ralrobex.spaceplus.junk.view.uninstall.DialogStatusInfoc;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.List;

class CleanRemainClickListener implements DialogInterface.OnClickListener {

	final UninstallDataModel owner;
	final Context context;
	final DialogStatusInfoc infoc;
	final boolean cleanNow;
	CleanRemainClickListener(UninstallDataModel model, Context activityContext, DialogStatusInfoc dataInfoc, boolean doCleanNow) {
		owner = model;
		context = activityContext;
		infoc = dataInfoc;
		cleanNow = doCleanNow;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SpaceApplication
				.getInstance()
				.getTracker()
				.send(GoogleAnalyticsHelper
						.buildEventParams("垃圾清理-卸载残留弹窗-立即清理"));

		long totalDeleteSize = owner.getSelectedSize() + owner.getSelectedFolders() + owner.getSelectedFiles();

			// The flag is "2" when the total leftover size, careful items included, is above zero,
			// and "1" otherwise. The same flag later picks which of the two toast messages
			// showResultToast shows, so a clean of only empty folders gets the second message.
			String pkgSize = "1";
			if (owner.getTotalSize() > 0) {
				pkgSize = "2";
			}
			PageEvent pageEvent = new PageEvent("", "5009", "1", "2", pkgSize);
			DataReporter.getInstance().report(pageEvent);

		
		// The uninstall event reports "2" when MonitorAccessibilityService is enabled for this app
		// and "1" otherwise.
		final boolean isAccessibilityOn =
				AccessibilityHelper.isAccessibilityServiceEnabled(context, AppUtils.getCurrentPackageName(), MonitorAccessibilityService.class.getName());
		// "1" when AppManager still reports this package as being uninstalled, else "2".
		final String isTipsStr = AppManager.getInstance().isUninstalling(owner.pkgName) ? "1" : "2";
		final String cleanRemainNo = "0";
		final String cleanOperateNo = "0";
		final String actionType = "3";

		final UninstallEvent event = new UninstallEvent(isTipsStr, owner.pkgName, cleanRemainNo, cleanOperateNo, actionType, isAccessibilityOn ? "2" : "1");
		DataReporter.getInstance().report(event);

		// Both status objects record the clean choice: infoc.action is 1 here where cancel sets 2,
		// and the model's action moves from its default of 3 to 2.
		infoc.action = 1;
		// confirm clean
		owner.action = 2;
		if (owner.hasAnyFiles()) {
			try {
				// Builds a new list from the suggested paths, adding the careful paths only when
				// cleanCareful is set; e.g. 3 suggested and 2 careful paths with cleanCareful
				// false give a list of 3.
				List<String> fileList = new ArrayList<String>();
				for (String file : owner.suggestFileList) {
					fileList.add(file);
				}
				if (owner.cleanCareful) {
					for (String carefulFile : owner.carefulFileList) {
						fileList.add(carefulFile);
					}
				}

				// The list size is logged only in test builds.
				if (BuildInfo.isTestBuild()) {
					if (fileList == null || fileList.size() == 0) {
						NLog.d(MonitorUninstallActivity.TAG5, "fileList == null || fileList.size() == 0");
					} else {
						NLog.d(MonitorUninstallActivity.TAG5, "fileList size = %d", fileList.size());
					}
				}

				// deleteFiles starts its own thread and returns without waiting, so the toast
				// below appears before the deletion has finished.
				owner.deleteFiles(fileList, cleanNow, context);
				owner.showResultToast(context, pkgSize.equals("2"));

				// When ReportPolicy turns uninstall reporting off, the flow closes at once.
				// Otherwise the follow-up dialog about unused or multiple apps is shown if
				// shouldShowDialog allows it, and the flow closes if it does not.
				if (!ReportPolicy.shouldUnInstallReport()) {
					if (cleanNow) {
						owner.dismissDialog(dialog);
						} else {
						owner.finishMonitorActivity(context);
						}
				} else {
					if (owner.shouldShowDialog(context)) {
						owner.showUninstallDialog(cleanNow, context);
						} else {
						if(cleanNow) {
								owner.dismissDialog(dialog);
							} else {
								owner.finishMonitorActivity(context);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception while building the list, deleting, or showing the toast or
				// follow-up dialog falls back to the same close as the other paths.
				if (cleanNow) {
					owner.dismissDialog(dialog);
				} else {
					owner.finishMonitorActivity(context);
				}
			}
		} else {
			// With no paths in either list, nothing is deleted and no toast is shown.
			if (cleanNow) {
				owner.dismissDialog(dialog);
			} else {
				owner.finishMonitorActivity(context);
			}
		}

	}
}
