package com.ralrobex.spaceplus.notify.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.notify.service.NotificationOperationService;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

/**
 * Shows what the notification cleaner does. Its button turns interception on; without
 * notification access it first sends the user to the system's listener settings and goes on once
 * access is granted.
 */
public class NotifyGuideActivity extends BaseActivity implements GuideClickListener {

	public static String pageId;

	@ViewInject(id = R.id.notify_guide_layout)
	NotifyGuideLayout guideLayout;

	/**
	 * Set while the system's listener settings are open on the user.
	 */
	private boolean waitingForAccess;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, NotifyGuideActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_guide_activity);
		setActionBarTitle(R.string.st);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		guideLayout.setOnButtonClickListener(this);
		guideLayout.inflateItems();
		// Posted so the guide animates after the first layout, when the views have their sizes. It
		// does not start on an activity already finishing.
		guideLayout.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					guideLayout.getGuideAnim().start();
				}
			}
		});
		PageEvent event = new PageEvent(getPageId(), "7001", "", "1");
		DataReporter.getInstance().report(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user comes back here from the listener settings; the list opens only if access was
		// granted.
		if (waitingForAccess && NotifyListenerChecker.isNotificationListenerEnabled(this)) {
			waitingForAccess = false;
			openInterceptList();
		}
	}

	@Override
	public void onGuideClick() {
		PageEvent event = new PageEvent(getPageId(), "7001", "1", "2");
		DataReporter.getInstance().report(event);
		if (NotifyListenerChecker.isNotificationListenerEnabled(this)) {
			openInterceptList();
		} else {
			// The flag stays set if the user returns without granting, so later resumes keep
			// checking.
			waitingForAccess = true;
			Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			// With NO_HISTORY the settings screen is not kept in the back stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			ActivityUtil.startActivitySafely(this, intent);
		}
	}

	private void openInterceptList() {
		NotifyDataCenter.getInstance().setInterceptSwitch(this, true);
		NotificationOperationService.requestStartMonitor(this);
		// The static page id is set before the list page is started.
		NotifyInterceptActivity.pageId = "7001";
		startActivity(new Intent(this, NotifyInterceptActivity.class));
		// RESULT_OK tells the caller that interception was turned on.
		setResult(RESULT_OK);
		finish();
	}

	private static String getPageId() {
		// A null id is reported as "".
		return pageId == null ? "" : pageId;
	}
}
