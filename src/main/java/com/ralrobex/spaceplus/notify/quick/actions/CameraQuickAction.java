/*
 * Quick action that opens the still-image camera, asking for the CAMERA runtime permission first
 * on SDK 23 and above. Below 23 it calls openCamera directly. Otherwise it needs a live current
 * BaseActivity: it installs a ViewPermissionAction on that activity and runs openCamera as the
 * execute step of a ChainedAction. With no current activity nothing is opened, but the PageEvent
 * is still reported.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.permission.ChainedAction;
import com.ralsadex.mig.commonframework.permission.SdkVersion;
import com.ralsadex.mig.commonframework.permission.ViewPermissionAction;

import java.lang.ref.WeakReference;

public class CameraQuickAction extends BaseQuickAction {
	static Boolean checked = null;


  @Override
  public int getId() {
    return 108;
  }

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.oh);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v6);
	}

    @Override
	public void onClick() {
		int sdk = SdkVersion.getSdkInt();
		// Runtime permissions exist only from API 23, so older devices skip the permission flow
		// entirely.
		if (sdk < 23) {
			openCamera();
		} else {

			WeakReference<BaseActivity> reference = BaseActivity.getCurrentActivity();
			NLog.d("CameraController","reference = %s",reference);
			// Both the weak reference and the activity it holds can be null; either case skips the
			// camera without any message.
			if(reference != null){
				BaseActivity activity = reference.get();
				NLog.d("CameraController","activity = %s",reference);
				if (activity != null) {
					// The new helper replaces whatever was in the activity's permissionHelper
					// field and is allowed to request the permission rather than only check it.
					activity.permissionHelper = new ViewPermissionAction(activity, null, Manifest.permission.CAMERA);
					activity.permissionHelper.setCanRequest(true);
					// start begins the chain built on the permission helper, and execute is the
					// step that finally opens the camera.
					new ChainedAction(activity, activity.permissionHelper) {
						@Override
						public void execute() {
							openCamera();
						}

					}.start();
				}
			}
		}
		PageEvent event = new PageEvent("null","5021","7","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
	}

	/**
	 * Used by both SDK paths; exceptions from building or starting the intent are caught and
	 * printed, so a failed launch does not reach the caller.
	 */
	final void openCamera(){
			try {
				final Intent puAppLoadIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
				puAppLoadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityUtil.startActivitySafely(context, puAppLoadIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }

	
}
