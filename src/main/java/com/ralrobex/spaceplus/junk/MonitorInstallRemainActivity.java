/*
 * Shows a dialog about files left behind by an app install. start() either launches this activity
 * with the install details as extras, or, when MiuiWindowHelper says dialogs can't be shown, posts
 * the info to RemainFileController on the app handler. Each intent's extras become one
 * InstallRemainInfo appended to installState.items, which also backs the adapter. The dialog is
 * built from the first item through RemainFileDialog.showDialog. onDestroy calls validateItems on
 * that state.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.view.uninstall.MyAlertDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.system.MiuiWindowHelper;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;

public class MonitorInstallRemainActivity extends BaseActivity {
	public static final String TAG4 = MonitorInstallRemainActivity.class
			.getSimpleName();

	private MyAlertDialog alertDialog = null;
	private RemainFileDialog installState;

	public static void start(final com.ralrobex.spaceplus.appmgr.install.InstallRemainInfo info, final boolean replaced) {

		if (MiuiWindowHelper.canShowDialog(SpaceApplication.getContext())){
            Context context = SpaceApplication.getContext();
            Intent intentStartLocal = new Intent(context, MonitorInstallRemainActivity.class);
            // The activity is started from the application context rather than an activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            intentStartLocal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // An empty app name falls back to the package name, and a null installer is sent as
            // "".
            String appName2 = (info.appName.length() == 0
                    ? info.installPkgName
                    : info.appName);
            bundle.putString("app_name", appName2);
            bundle.putString("pkg_name", info.installPkgName);
            bundle.putString("installer_pkg_name",
                    (info.installerPkgName != null ? info.installerPkgName : ""));
            bundle.putLong("apk_file_size", info.fileSize);
            bundle.putString("apk_file_path", info.apkFilePath);
            bundle.putBoolean("package_replaced", replaced);

            intentStartLocal.putExtras(bundle);
			context.startActivity(intentStartLocal);

		} else {
			SpaceApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					RemainFileController.getInstance(info, replaced);
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.h9);
		getWindow().getDecorView().setBackgroundColor(0);

		disableHardwareAcceleration(this);
		installState = new RemainFileDialog();
		Intent intentLocal = getIntent();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		// The adapter wraps the same items list that readIntentExtras fills later, so items added
		// afterwards show up without a new adapter.
		installState.adapter = new AppCacheAdapter(this, installState.items);
	
		// installState must exist before this call, because readIntentExtras only appends an item
		// when installState is non-null.
		readIntentExtras(intentLocal);
		this.createRemainDialog();
		ActivityUtil.disableActivityAnimation(this);

	}

	@Override
	protected void onNewIntent(Intent intentLocal) {
		if (installState == null)
			return;

		if (installState.contentLayout != null) {
			installState.contentLayout.setVisibility(View.VISIBLE);
		}		
		readIntentExtras(intentLocal);
		// When an extra intent arrives, its item is appended to the shared list and the adapter is
		// told to redraw.
		installState.adapter.notifyDataSetChanged();
		
		super.onNewIntent(intentLocal);
	}

	@Override
	protected void onResume() {
		if (alertDialog == null || (!alertDialog.isShowing())) {
			// showDialog(0) runs onCreateDialog the first time it is called for id 0, and after
			// that the Activity shows the same dialog again.
			showDialog(0);
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if(this.installState != null){
			this.installState.validateItems();
		}
		super.onDestroy();
	}

	private void readIntentExtras(Intent intent) {
		Bundle bundle = null;
		InstallRemainInfo info2;
		info2 = new InstallRemainInfo();
		bundle = intent.getExtras();
		// Without extras no item is added, which leaves items.get(0) in createRemainDialog with nothing to
		// read.
		if (bundle != null) {
			info2.fileSize = bundle
					.getLong("apk_file_size", 0L);
			info2.filePath = bundle
					.getString("apk_file_path");
			info2.appName = bundle
					.getString("app_name");
			info2.pkgName = bundle
					.getString("pkg_name");
			info2.installerPkgName = bundle
					.getString("installer_pkg_name");
			// isByUser takes the "package_replaced" flag that start() put in the extras.
			info2.isByUser = bundle.getBoolean(
					"package_replaced", false);

			if(installState != null) {
				installState.items.add(info2);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return createRemainDialog();
	}

	public MyAlertDialog createRemainDialog() {
		MyAlertDialog progress = null;

		if (installState == null) {
			return null;
		}
		
		// Only the first queued item drives the dialog. A null item finishes the activity and no
		// dialog is shown.
		InstallRemainInfo item = installState.items.get(0);
		if (item == null) {
			finish();
			return null;
		}

		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		NLog.d(TAG4,"showFileInfo MyAlertDialog");
		// If showDialog reports false, no dialog is built and null is returned.
		boolean ret = installState.showDialog(builder,
				MonitorInstallRemainActivity.this, item, false);

		if (!ret) {
			return null;
		} else {
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
					ActivityUtil.disableActivityAnimation(MonitorInstallRemainActivity.this);
				}
			});
			// The check comes after the builder is filled, so no dialog is created for an activity
			// that is already closing.
			if(isFinishing()){
				return  null;
			}
			progress = builder.create();
		}

		// Outside touches are ignored. Cancelling by other means runs the listener above, which
		// finishes the activity without an animation.
		progress.setCanceledOnTouchOutside(false);
		
		return progress;
	}

	/**
	 * Reflection runs only when the window manager is exactly that inner class. Any exception is
	 * swallowed, which leaves hardware acceleration unchanged.
	 */
	public static void disableHardwareAcceleration(Activity activity) {
		// turn off hardware acceleration of the local window manager on API level 15
		if (Build.VERSION.SDK_INT == 15) {
			try {
				WindowManager windowManager = activity.getWindow().getWindowManager();
				if (windowManager.getClass().getName().equals("android.view.Window$LocalWindowManager")) {
					Field field = Class.forName("android.view.Window$LocalWindowManager").getDeclaredField("mHardwareAccelerated");
					field.setAccessible(true);
					field.setBoolean(windowManager, false);
			    	}
			} catch (Exception e) {
			}
		}
	}

}
