/*
 * Holds the leftover-file data for one uninstalled package and drives the dialogs around cleaning
 * it. loadFromRemainInfo or loadFromIntent must fill the name, paths and counts before
 * setupRemainDialog reads them to build the message and attach the cancel and clean handlers.
 * Those handlers call back into deleteFiles, showResultToast, showUninstallDialog, dismissDialog
 * and finishMonitorActivity. A cleanNow flag, passed through these calls, chooses between a
 * floating dialog closed by dismissDialog and MonitorUninstallActivity closed by
 * finishMonitorActivity. Deletion runs on a FileDeleteThread, with a progress dialog only when the
 * activity hosts it.
 */
package com.ralrobex.spaceplus.junk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallMultiItem;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainInfo;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.cache.ConfigReader;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.junk.view.GenericToast;
import com.ralrobex.spaceplus.junk.view.uninstall.BuilderBase;
import com.ralrobex.spaceplus.junk.view.uninstall.CustomProgressDialog;
import com.ralrobex.spaceplus.junk.view.uninstall.DialogStatusInfoc;
import com.ralrobex.spaceplus.junk.view.uninstall.IconView;
import com.ralrobex.spaceplus.junk.view.uninstall.MyAlertDialog;
import com.ralrobex.spaceplus.junk.view.uninstall.MyFloatAlertDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UninstallDataModel {
	/**
	 * Paths suggested for deletion; they always go into a clean, whereas carefulFileList is added
	 * only when cleanCareful is true.
	 */
	ArrayList<String> suggestFileList = null;
	/**
	 * Byte, folder and file counts for the suggested group; the careful group has matching fields,
	 * and the getSelected and getTotal methods combine the two groups.
	 */
	private long suggestSize = 0;
	private long suggestFolders = 0;
	private long suggestFiles = 0;
	ArrayList<String> carefulFileList = null;
	private long carefulSize = 0;
	private long carefulFolders = 0;
	private long carefulFiles = 0;

	private boolean inLibWithAlert = false;
	private String appName = "";
	String pkgName = "";
	/**
	 * Defaults to 3; CleanRemainClickListener sets it to 2 when the user confirms the clean.
	 */
	int action = 3;
	/**
	 * Decides whether the careful paths and their counts join the selected totals and the delete
	 * list.
	 */
	boolean cleanCareful = false;
	/**
	 * Created only by foreground deletes in deleteFiles; it stays null for background deletes.
	 */
	CustomProgressDialog cleanDialog = null;

	/**
	 * These lists drive the follow-up dialog: shouldShowDialog checks each against a weekly limit,
	 * and showUninstallDialog takes previews, counts and sizes from them.
	 */
	private ArrayList<UninstallMultiItem> unusedList;
	private ArrayList<UninstallMultiItem> multiList;

	/**
	 * Precondition: the context must be a MonitorUninstallActivity, or the cast throws.
	 */
	void finishMonitorActivity(Context context) {
		((MonitorUninstallActivity) context).finish();
		ActivityUtil.disableActivityAnimation(context);
	}

	/**
	 * A null dialog is allowed, as setupRemainDialog passes one when there is nothing to show, and
	 * UninstallRemainController.instance is cleared in either case.
	 */
	void dismissDialog(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
		onStop();
		UninstallRemainController.instance = null;
	}

	final void onStart() {
	}

	final void onStop() {
	}

	/**
	 * Adds up getSortAbleSize over the items; a null list yields 0.
	 */
	private long sumItemSize(ArrayList<UninstallMultiItem> list) {
		long total = 0;
		if (list != null) {
			Iterator<UninstallMultiItem> iterator = list.iterator();
			while (iterator.hasNext()) {
				UninstallMultiItem item = iterator.next();
				total += item.getSortAbleSize();
			}
		}
		return total;
	}

	/**
	 * Bytes a clean would remove: suggestSize alone, plus carefulSize when cleanCareful is set;
	 * e.g. 100 and 50 give 100 with cleanCareful false and 150 with it true.
	 */
	final long getSelectedSize() {
		long selectedSize = suggestSize;
		if (cleanCareful) {
			selectedSize += carefulSize;
		}
		return selectedSize;
	}

	private long getTotalFolders() {
		return suggestFolders + carefulFolders;
	}

	private long getTotalFiles() {
		return suggestFiles + carefulFiles;
	}

	/**
	 * Counts both groups whatever cleanCareful is, so it can be above zero while getSelectedSize
	 * is 0. Callers use it to choose messages and report flags.
	 */
	final long getTotalSize() {
		return suggestSize + carefulSize;
	}

	final long getSelectedFolders() {
		long selected = suggestFolders;
		if (cleanCareful) {
			selected += carefulFolders;
		}
		return selected;
	}

	final long getSelectedFiles() {
		long selected = suggestFiles;
		if (cleanCareful) {
			selected += carefulFiles;
		}
		return selected;
	}

	private boolean hasCarefulList() {
		return (carefulFileList != null && carefulFileList.size() > 0);
	}

	/**
	 * True if the suggested list has entries; otherwise it falls back to whether the careful list
	 * has entries, and a null list counts as empty.
	 */
	final boolean hasAnyFiles() {
		return (suggestFileList != null && suggestFileList.size() > 0 ? true : hasCarefulList());
	}

	/**
	 * Finishes the monitor activity only outside the cleanNow flow, then launches the home screen
	 * with CLEAR_TOP.
	 */
	private void goHome(Context context, boolean cleanNow) {
		if (!cleanNow) {
			finishMonitorActivity(context);
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addCategory(Intent.CATEGORY_HOME);
		ActivityUtil.startActivitySafely(context, intent);
	}

	/**
	 * Takes up to four package names, from unusedList when it has items and otherwise from
	 * multiList. E.g. six unused items give the first four, and two lists that are both null or
	 * empty give an empty list.
	 */
	private ArrayList<String> getPreviewPackages() {
		ArrayList<String> previewIcons = new ArrayList<String>();

		/**add preview icons*/
		if (unusedList != null && !unusedList.isEmpty()) {
			for (int i = 0; i < unusedList.size() && i < 4; i++) {
				previewIcons.add(unusedList.get(i).getPackName());
			}
		} else if (multiList != null && !multiList.isEmpty()) {

			for (int i = 0; i < multiList.size() && i < 4; i++) {
				previewIcons.add(multiList.get(i).getPackName());
			}
		}
		return previewIcons;
	}

	/**
	 * Unused apps are checked first and decide on their own, so the multi-app limit is read only
	 * when that check fails. Each limit comes from ConfigReader with a default of 1 and is checked
	 * by JunkSettings under its own key.
	 */
	final boolean shouldShowDialog(Context context) {

		int unusedRemind = ConfigReader.getInt("app_mgr", "unused_show_dialog_num_in_one_week", 1);
		boolean bUnusedRemind = (unusedList != null && !unusedList.isEmpty() && JunkSettings.getInstance(context)
						.isWithinMultiLimit(unusedRemind, "MONITOR_DIALOG_CM_UNUSED_RECORD_KEY"));
		if (bUnusedRemind) {
			return true;
		}

		int multiRemind = ConfigReader.getInt("app_mgr", "multi_show_dialog_num_in_one_week", 1);
		boolean bMultiRemind = ((multiList != null && !multiList.isEmpty()) && JunkSettings.getInstance(context)
				.isWithinMultiLimit(multiRemind, "MONITOR_DIALOG_CM_MULTI_KEY"));

		return bMultiRemind;
	}

	/**
	 * The success flag only picks between two messages; the page event is reported either way.
	 */
	final void showResultToast(Context context, boolean success) {
		if (success) {
			GenericToast.makeText(context, ResourceUtils.getString3(R.string.pu), 1000).show();
		} else {
			GenericToast.makeText(context, ResourceUtils.getString3(R.string.ij), 1000).show();
		}
		PageEvent pageEvent =
				new PageEvent(JunkActivity.getPageId(), JunkActivity.getPageTag(), "", "6", "111");
		DataReporter.getInstance().report(pageEvent);
	}

	/**
	 * When doDeleteInBackground is false, the context must be a MonitorUninstallActivity. If that
	 * activity is already finishing, the method returns before any deletion starts. Otherwise a
	 * horizontal progress dialog with its maximum set to the path count is shown first. The thread
	 * is started, and the method returns without waiting for it.
	 */
	final void deleteFiles(final List<String> fileList, boolean doDeleteInBackground,
	                      final Context context) {

		if (!doDeleteInBackground) {
			if (((MonitorUninstallActivity) context).isFinishing()) {
				return;
			}
			cleanDialog = new CustomProgressDialog(context);
			cleanDialog.setTitle(context.getString(R.string.wj));
			cleanDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			cleanDialog.setProgress(0);
			cleanDialog.setMax(fileList.size());
			DialogUtils.show(cleanDialog);
		}
		// 执行删除任务
		(new FileDeleteThread(this, fileList)).start();
	}

	/**
	 * Builds the follow-up dialog about unused or multiple apps: cleanNow picks a floating dialog,
	 * otherwise an activity dialog, and both get the same title.
	 */
	void showUninstallDialog(boolean cleanNow, final Context context) {
		BuilderBase builder = null;
		if (cleanNow) {
			builder = new MyFloatAlertDialog.Builder(context);
			builder.setTitle(StringUtils.format(context.getResources().getString(R.string.zg),
							context.getResources().getString(R.string.a08)));
		} else {
			builder = new MyAlertDialog.Builder(context);
			builder.setTitle(StringUtils.format(context.getResources().getString(R.string.zg),
							context.getResources().getString(R.string.a08)));
		}

		builder.setTitleLogoVisibility(false);
		View dialogLayout = LayoutInflater.from(context).inflate(R.layout.h4, null);
		builder.setView(dialogLayout, false);

		IconView iconViews = (IconView) dialogLayout.findViewById(R.id.zz);
		iconViews.setPackages2(getPreviewPackages());

		// A non-null multiList takes precedence: its size goes into the zi message and its items
		// into the size total. Only when multiList is null are unusedList and the zk message used.
		boolean unUsedAndMulti = (multiList != null);
		if (unUsedAndMulti) {
			((TextView) dialogLayout.findViewById(R.id.a00)).setText(Html.fromHtml(context
							.getString(R.string.zi, unUsedAndMulti ? multiList.size() : unusedList.size())));
		} else {

			((TextView) dialogLayout.findViewById(R.id.a00)).setText(Html.fromHtml(context
							.getString(R.string.zk, unUsedAndMulti ? multiList.size() : unusedList.size())));
		}
		// Sums the same list whose count is shown and formats the total with SizeFormatter.
		long size = sumItemSize(unUsedAndMulti ? multiList : unusedList);
		((TextView) dialogLayout.findViewById(R.id.a01)).setText(context.getString(R.string.zj,
						SizeFormatter.formatSize(size)));
		builder.setNegativeButton(R.string.f5, new CancelClickListener(this));
		builder.setPositiveButton(R.string.zh, new ConfirmClickListener(this));


		// Dismissing the floating dialog ends the flow through dismissDialog, and dismissing the
		// activity dialog finishes MonitorUninstallActivity. The activity dialog is not shown at
		// all once the activity is finishing.
		if (cleanNow) {
			MyFloatAlertDialog dialogConfirm = (MyFloatAlertDialog) builder
							.showIsOutsideCancelable(true);
			if (dialogConfirm != null) {
				dialogConfirm.setOnDismissListener(new DismissListener(this));
			}
		} else {
			if (!((MonitorUninstallActivity) context).isFinishing()) {

				MyAlertDialog dialogConfirm = (MyAlertDialog) builder.showIsOutsideCancelable(true);
				if (dialogConfirm != null) {
					dialogConfirm.setOnDismissListener(new FinishOnDismissListener(this, context));
				}

			}
		}
	}

	/**
	 * The package name serves as the display name when the app name is empty. With mIsUseScanInfo
	 * set, the suggested group is derived from the scan data by type; otherwise the raw list and
	 * counts are copied. The careful group always comes from the scan data.
	 */
	void loadFromRemainInfo(UninstallRemainInfo remainInfo) {
		appName = (remainInfo.mAppName.length() == 0 ? remainInfo.mStrPackName : remainInfo.mAppName);
		pkgName = remainInfo.mStrPackName;
		inLibWithAlert = remainInfo.mbInLibWithAlertInfo;
		if (remainInfo.mIsUseScanInfo) {
			suggestFileList = remainInfo.getPathsByType(true);
			suggestSize = remainInfo.sumFoldersByType(true);
			suggestFolders = remainInfo.sumScanCountByType(true);
			suggestFiles = remainInfo.sumFilesByType(true);
		} else {
			suggestFileList = remainInfo.mFileList;
			suggestSize = remainInfo.mFileSize;
			suggestFolders = remainInfo.mFoldersCount;
			suggestFiles = remainInfo.mFilesCount;
		}
		carefulFileList = remainInfo.getPathsByType(false);
		carefulSize = remainInfo.sumFoldersByType(false);
		carefulFolders = remainInfo.sumScanCountByType(false);
		carefulFiles = remainInfo.sumFilesByType(false);
	}

	/**
	 * Reads the same fields from the intent extras. Folder counts default to 1 when their keys are
	 * absent, where the other counts default to 0. So an intent with both folder keys missing and
	 * zero size still yields 2 folders, and setupRemainDialog shows the folders message instead of
	 * closing.
	 */
	void loadFromIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		appName = bundle.getString("name");
		pkgName = bundle.getString("pkgname");
		inLibWithAlert = bundle.getBoolean("inlibwithalert");
		suggestFileList = bundle.getStringArrayList(MonitorUninstallActivity.suggestFileListKey);
		suggestSize = bundle.getLong(MonitorUninstallActivity.suggestFileSizeKey, 0);
		suggestFolders = bundle.getLong(MonitorUninstallActivity.suggestFolderKey, 1);
		suggestFiles = bundle.getLong(MonitorUninstallActivity.suggestFilesKey, 0);
		carefulFileList = bundle.getStringArrayList(MonitorUninstallActivity.carefulFileListKey);
		carefulSize = bundle.getLong(MonitorUninstallActivity.carefulFileSizeKey, 0);
		carefulFolders = bundle.getLong(MonitorUninstallActivity.carefulFolderKey, 1);
		carefulFiles = bundle.getLong(MonitorUninstallActivity.carefulFilesKey, 0);
	}

	/**
	 * Fills the leftover-files dialog and attaches its handlers; the message depends on the loaded
	 * data, so one of the load methods must run first.
	 */
	final void setupRemainDialog(BuilderBase builder, final Context context, final boolean doCleanNow, final DialogStatusInfoc dataInfoc) {
		builder.setTitle(R.string.a08);
		builder.setTitleLogoVisibility(true);

		View dialogLayout = LayoutInflater.from(context).inflate(R.layout.cv, null);
		builder.setView(dialogLayout, false);

		String msg;
		String appStoraString1 = ResourceUtils.getFormattedString(R.string.a2h, appName);
		String appStoraString2 = ResourceUtils.getFormattedString(R.string.a2h, SizeFormatter.formatSize(getTotalSize()));

		// Pads the formatted app name with a space on each side so it stands apart inside the
		// message.
		if (appStoraString1.startsWith(" ") == false) {
			appStoraString1 = " " + appStoraString1;
		}
		if (appStoraString1.endsWith(" ") == false) {
			appStoraString1 = appStoraString1 + " ";
		}

		// Picks one of three messages in order: any bytes, else any folders, else any files; e.g.
		// size 0 with 3 folders uses rq with only the name.
		if (getTotalSize() > 0) {
			// When the template starts with the placeholder, one character is cut from each end,
			// removing the padding added above so the message does not start with a space.
			if (ResourceUtils.getString3(R.string.rp).startsWith("%1$s")) {
				appStoraString1 = appStoraString1.substring(1, appStoraString1.length() - 1);
			}
			if (appStoraString2.startsWith(" ") == false) {
				appStoraString2 = " " + appStoraString2;
			}

			if (appStoraString2.endsWith(" ") == false) {
				appStoraString2 = appStoraString2 + " ";
			}
			msg = ResourceUtils.getFormattedString(R.string.rp, appStoraString1, appStoraString2);
		}
		// Zero size but have some folders(may be a lot of empty folders)
		else if (getTotalFolders() > 0) {
			if (ResourceUtils.getString3(R.string.rq).startsWith("%1$s")) {
				appStoraString1 = appStoraString1.substring(1, appStoraString1.length() - 1);
			}
			msg = ResourceUtils.getFormattedString(R.string.rq, appStoraString1);
		} else if (getTotalFiles() > 0) {
			msg = ResourceUtils.getFormattedString(R.string.ze, appStoraString1, appStoraString2);
		} else {
			// With no size, folders or files there is nothing to offer, so the flow is closed and
			// no buttons are attached.
			if (doCleanNow) {
				dismissDialog(null);
			} else {
				finishMonitorActivity(context);
			}
			return;
		}
		// Raw newlines are dropped before the HTML is parsed.
		msg = msg.replace("\n","");
		TextView message = (TextView) dialogLayout.findViewById(R.id.nj);
        // The Html.fromHtml overload that takes a flag exists only from API 24.
        if (Build.VERSION.SDK_INT >= 24) {
            message.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            message.setText(Html.fromHtml(msg));
        }

		// Both handlers share this model, the status object and cleanNow, which decides how each
		// one closes the flow.
		builder.setNegativeButton(R.string.f5, new CancelRemainClickListener(this, dataInfoc, doCleanNow, context));
		builder.setPositiveButton(R.string.pj, new CleanRemainClickListener(this, context, dataInfoc, doCleanNow));
	}

	/**
	 * 执行清理文件
	 */
	final void cleanFiles() {
		// Builds the list as CleanRemainClickListener does and deletes in the background with the
		// application context, so no progress dialog is made and no activity cast happens; any
		// exception is logged rather than thrown.
		if (hasAnyFiles()) {
			try {
				List<String> cacheFileList = new ArrayList<String>();
				for (String file : suggestFileList) {
					cacheFileList.add(file);
				}
				if (cleanCareful) {
					for (String carefulFile : carefulFileList) {
						cacheFileList.add(carefulFile);
					}
				}
				deleteFiles(cacheFileList, true, SpaceApplication.getContext());
			} catch (Exception ignored) {
				NLog.e(MonitorUninstallActivity.TAG5, ignored.toString());
			}
		}
	}

	@Override
	public String toString() {
		return "UnistallDataModel{" +
						"mSuggestFileList=" + suggestFileList +
						", mSuggestSize=" + suggestSize +
						", mSuggestFolders=" + suggestFolders +
						", mSuggestFiles=" + suggestFiles +
						", mCarefulFileList=" + carefulFileList +
						", mCarefulSize=" + carefulSize +
						", mCarefulFolders=" + carefulFolders +
						", mCarefulFiles=" + carefulFiles +
						", mbInLibWithAlert=" + inLibWithAlert +
						", mAppName='" + appName + '\'' +
						", mPkgName='" + pkgName + '\'' +
						", mAction=" + action +
						", mIsCleanCareful=" + cleanCareful +
						", mCleanDialog=" + cleanDialog +
						", mUnUsedList=" + unusedList +
						", mMultiList=" + multiList +
						'}';
	}
}
