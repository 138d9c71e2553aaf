/*
 * Offers cleanup of the files an uninstalled app left behind. notifyUninstall either sends silent
 * mode straight to UninstallRemainController, or, on the main looper, checks
 * MiuiWindowHelper.canShowDialog. If dialogs can be shown, launchDialog starts this activity with
 * the "suggest" and "careful" statistics as extras; if not, it falls back to the controller. Each
 * intent gets a fresh UninstallDataModel. handleIntent loads it and shows the remain dialog.
 * onCreate calls the model's onStart and onDestroy calls its onStop.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.uninstall.UninstallRemainInfo;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.view.uninstall.DialogStatusInfoc;
import com.ralrobex.spaceplus.junk.view.uninstall.MyAlertDialog;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.system.MiuiWindowHelper;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;

public class MonitorUninstallActivity extends BaseActivity {
	public static final String TAG5 = MonitorUninstallActivity.class.getSimpleName();
	/**
	 * Extra that selects the dialog type. Only the "unst_other" value, or a missing value, leads
	 * to a dialog.
	 */
	public static String dialogTypeKey = "MonitorUninstallActivity_type_dlg";
	public static String typeOtherValue = "unst_other";
	public static String typeSelfValue = "unst_self";
	public static String typeDetailsValue = "app_details";

	/**
	 * Bundle keys for the statistics of the suggested leftovers, written by launchDialog.
	 */
	public static String suggestFileSizeKey = ":suggest_file_size";
	public static String suggestFolderKey = ":suggest_folder";
	public static String suggestFilesKey = ":suggest_files";
	public static String suggestFileListKey = ":suggest_file_list";


	/**
	 * Bundle keys for the statistics of the careful leftovers.
	 */
	public static String carefulFileSizeKey = ":careful_file_size";
	public static String carefulFolderKey = ":careful_folder";
	public static String carefulFilesKey = ":careful_files";
	public static String carefulFileListKey = ":careful_file_list";



	UninstallDataModel dataModel;
	private MyAlertDialog alertDialog ;



	@Override
	protected void onNewIntent(final Intent intentNew) {
		super.onNewIntent(intentNew);
		// An open dialog is dismissed before the model is replaced, unless the activity is
		// finishing. A dismiss failure only prints a stack trace.
		if (this.alertDialog != null && this.alertDialog.isShowing()) {
			if(ActivityUtil.isActivityFinishing(this)){
                return;
            }
			try{
				this.alertDialog.dismiss();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		dataModel = new UninstallDataModel();
		handleIntent(intentNew);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getDecorView().setBackgroundColor(0);
		disableHardwareAcceleration(this);
		dataModel = new UninstallDataModel();
		handleIntent(getIntent());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
		ActivityUtil.disableActivityAnimation(this);
		dataModel.onStart();
	}

	private void handleIntent(final Intent intentNew) {
		final Intent intentLocal = intentNew;
		final String strDialogType = intentLocal.getStringExtra(dialogTypeKey);
		// A missing type is handled like "unst_other". The "unst_self" and "app_details" types do
		// nothing here.
		if (TextUtils.isEmpty(strDialogType) || strDialogType.equals(typeOtherValue)) {
			dataModel.loadFromIntent(intentNew);
			this.showRemainDialog();
		} else if (strDialogType.equals(typeSelfValue)) {
		} else if (strDialogType.equals(typeDetailsValue)) {
		}
		NLog.d(TAG5, "handleIntent mUnistallDataModel ");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dataModel.onStop();
		dismissCleanDialog();
	}

	/**
	 * Errors from dismiss are ignored, and the field is cleared so later calls do nothing.
	 */
	private void dismissCleanDialog() {
		if(dataModel.cleanDialog != null) {
			try{
				dataModel.cleanDialog.dismiss();
			}catch (Exception e){
			}
			dataModel.cleanDialog = null;
		}
	}
	
	public void showRemainDialog() {
		final DialogStatusInfoc uInfoc = new DialogStatusInfoc(1);
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		if(dataModel != null){

			// The model fills the dialog content, and cancelling the dialog asks the model to
			// finish this activity.
			dataModel.setupRemainDialog(builder, this, false,  uInfoc);
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(final DialogInterface dialog) {
					dataModel.finishMonitorActivity(MonitorUninstallActivity.this);
                }
			});


			// This check comes after setup, so no window is shown for an activity that is closing.
			if(isFinishing()){
				return;
			}

			// The shown dialog is kept so onNewIntent can dismiss it before showing the next one.
			alertDialog = builder.showIsOutsideCancelable(false);
			if(alertDialog != null){
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(final DialogInterface dialog) {
					}
				});
			}
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The first back press goes to the model's uninstall dialog, and super is not called for
		// it. Repeats from a held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dataModel.showUninstallDialog(false, this);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Holds the package name from the most recent notifyUninstall call.
	 */
	static private String pendingPackage = null;
	public static void notifyUninstall(final String strPackName, final UninstallRemainInfo mUninstallInfo, final int nSourceType, final boolean bSilentMode) {

		pendingPackage = strPackName;
		if(bSilentMode) {
			UninstallRemainController.getInstance(mUninstallInfo, nSourceType, bSilentMode);
		}else{
			final Context cxt = SpaceApplication.getContext();

            // A Handler on the main looper makes the window check and startActivity run on the UI
            // thread, whatever thread called.
            Handler handler = new Handler(cxt.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean bShowCustomDialog = MiuiWindowHelper.canShowDialog(SpaceApplication.getContext());
                    NLog.d(TAG5,"MonitorUninstallActivity onOthersUninstallReceive windowAlterCloseByMIUIV5 = %b", bShowCustomDialog);

                    if(bShowCustomDialog){
                        launchDialog(cxt, mUninstallInfo);
                    }else{
                        UninstallRemainController.getInstance(mUninstallInfo, nSourceType, bSilentMode);
                    }
                }
            });

		}
	}

	public static long getRemainSize(UninstallRemainInfo mUninstallInfo, int nSourceType){
		// The controller is fetched with the silent flag set, so only the size is computed and no
		// dialog path is used.
		long l = UninstallRemainController.getInstance(mUninstallInfo,nSourceType,true).getRemainSize();
		return l;
	}

	static void launchDialog(Context cxt, UninstallRemainInfo mUninstallInfo){
		Intent intentStartLocal = new Intent(cxt, MonitorUninstallActivity.class);
		intentStartLocal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentStartLocal.putExtra(dialogTypeKey, typeOtherValue);

		Bundle bundle = new Bundle();
		bundle.putString("pkgname", mUninstallInfo.mStrPackName);
		bundle.putBoolean("inlibwithalert", mUninstallInfo.mbInLibWithAlertInfo);
		// An empty app name falls back to the package name.
		bundle.putString("name", (mUninstallInfo.mAppName.length() == 0 ? mUninstallInfo.mStrPackName : mUninstallInfo.mAppName));
        if(cxt != null){
            String strNameSelf = cxt.getPackageName();
            if(!TextUtils.isEmpty(strNameSelf)) {
                // No activity is started when the removed package has this app's own package name,
                // even though the bundle is already partly filled.
                if (strNameSelf.equals(mUninstallInfo.mStrPackName)) {
                    return;
                }
            }
        }

		// Suggested statistics come from the scan results when mIsUseScanInfo is set, and from the
		// precomputed fields otherwise.
		if(mUninstallInfo.mIsUseScanInfo) {
			bundle.putStringArrayList(suggestFileListKey, mUninstallInfo.getPathsByType(true));
			bundle.putLong(suggestFileSizeKey, mUninstallInfo.sumFoldersByType(true));
			bundle.putLong(suggestFolderKey, mUninstallInfo.sumScanCountByType(true));
			bundle.putLong(suggestFilesKey, mUninstallInfo.sumFilesByType(true));
		}else{
			bundle.putStringArrayList(suggestFileListKey, mUninstallInfo.mFileList);
			bundle.putLong(suggestFileSizeKey, mUninstallInfo.mFileSize);
			bundle.putLong(suggestFolderKey, mUninstallInfo.mFoldersCount);
			bundle.putLong(suggestFilesKey, mUninstallInfo.mFilesCount);
		}
		// statistics of the files marked careful
		bundle.putStringArrayList(carefulFileListKey, mUninstallInfo.getPathsByType(false));
		// The careful values always come from the scan grouping with type false, whatever
		// mIsUseScanInfo is.
		bundle.putLong(carefulFileSizeKey,mUninstallInfo.sumFoldersByType(false));
		bundle.putLong(carefulFolderKey, mUninstallInfo.sumScanCountByType(false));
		bundle.putLong(carefulFilesKey, mUninstallInfo.sumFilesByType(false));

		intentStartLocal.putExtras(bundle);
		cxt.startActivity(intentStartLocal);
	}

	
	/**
	 * Same reflection as in the install dialog activity. It runs only for the exact inner window
	 * manager class, and any failure is swallowed.
	 */
	public static void disableHardwareAcceleration(final Activity activity) {
		// turn off hardware acceleration of the local window manager on API level 15
		if (Build.VERSION.SDK_INT == 15) {
			try {
				final WindowManager windowManager = activity.getWindow().getWindowManager();
				if (windowManager.getClass().getName().equals("android.view.Window$LocalWindowManager")) {
					final Field field = Class.forName("android.view.Window$LocalWindowManager").getDeclaredField("mHardwareAccelerated");
					field.setAccessible(true);
					field.setBoolean(windowManager, false);
			    	}
			} catch (Exception e) {
			}
		}
	}
}
