/*
 * Handles package added, replaced and removed broadcasts. It takes the package name from the
 * intent's data URI, rebroadcasts the event under its own action with a package_name extra, and
 * hands off to install scanning, notification and interception helpers. On removal it also reports
 * the uninstall and updates the boost process data, and it starts a scan for leftover files unless
 * the app manager screen is in front. Any exception inside onReceive is caught and printed.
 */
package com.ralrobex.spaceplus.appmgr.uninstallmgr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.install.InstallMonitorReceiver;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainScanner;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.main.notification.NotificationSender;
import com.ralrobex.spaceplus.main.notification.NotifyPushDispatcher;
import com.ralrobex.spaceplus.notify.intercept2.InterceptAppResolver;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;

public class UninstallReceiver extends BroadcastReceiver {
	private static final String TAG = UninstallReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null || context == null) {
			return;
		}
		try {
			String action = intent.getAction();
			if(TextUtils.isEmpty(action)) {
				return;
			}
			NLog.e(TAG, "action:%s", action);
			final Uri data = intent.getData();
			if(data == null) {
				return;
			}
			// For a package URI the scheme-specific part is the bare package name; an empty one
			// ends handling.
			final String packageName = data.getSchemeSpecificPart();
			if(TextUtils.isEmpty(packageName)) {
				return;
			}
			// True when the event is part of an update, where the removal and the add arrive as a
			// pair.
			boolean isReplace = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            NLog.e(TAG, "UninstallReceiver onReceive packageName = %s, isReplace = %b", packageName, isReplace);
			if(Intent.ACTION_PACKAGE_ADDED.equals(action)) {
				NLog.e(TAG, "package add:" + packageName);
				Intent intent1 = new Intent("my_package_added");
				intent1.putExtra("package_name", packageName);
				context.sendBroadcast(intent1);
				handlePackageAddedOrReplaced(packageName, isReplace);
			} else if(Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
				NLog.e(TAG, "package replaced:" + packageName);
				Intent intent1 = new Intent("my_package_replaced");
				intent1.putExtra("package_name", packageName);
				context.sendBroadcast(intent1);
				handlePackageAddedOrReplaced(packageName, isReplace);
			} else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
				AppManager.getInstance().reportUninstall(context, packageName);
                /* 删除应用之后，将应用干掉 */
                NotifyDataCenter.getInstance().removeInterception(packageName);
				NLog.e(TAG, "package removed:" + packageName);
				// An update also sends a removed event with replacing set, so only a real
				// uninstall goes on to cleanup and the leftover scan. The reporting and
				// interception removal above run in both cases.
				if(!isReplace) {
					handlePackageRemoved(context, packageName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void handlePackageRemoved(Context context, String packageName) {
		NotificationSender.getInstance().cancelMgmtNotification();
		Intent intent1 = new Intent("my_package_removed");
		intent1.putExtra("package_name", packageName);
		context.sendBroadcast(intent1);

		try{
			// A failure here is logged so that the leftover scan below still runs.
			BoostProcessEntry chest = (BoostProcessEntry) BoostEngineDataManager.getInstance().getData(1);
			if(chest != null){
				chest.removePackage(packageName);
			}
		}catch (Exception e){
			NLog.printStackTrace(e);
		}

		// When AppMgrActivity is the current activity, the leftover scan is skipped.
		WeakReference<BaseActivity> activityWeakReference = BaseActivity.getCurrentActivity();
		BaseActivity activity = null;
		if(activityWeakReference != null){
			 activity = activityWeakReference.get();
			if(activity != null && activity instanceof AppMgrActivity){
				NLog.d(TAG, "running activity is AppMgrActivity , so return");
				return;
			}
		}
		UninstallRemainScanner uninstallRemainScanner = new UninstallRemainScanner();
		uninstallRemainScanner.startScan(packageName);
	}

	public void handlePackageAddedOrReplaced(String pkgName, boolean isReplace) {
		new InstallMonitorReceiver().scanInstalledPackage(pkgName, isReplace);
		// The push dispatch runs only for a fresh install; the install scan and the intercept
		// check run in both cases.
		if (!isReplace) {
            NLog.e(TAG, "onPackageAddOrReplaced NotifyPushEngine.showPushOld()");
            NotifyPushDispatcher.dispatchNotifyPush();
        }
        InterceptAppResolver.scheduleInterceptCheck(pkgName);
    }
}
