/*
 * Quick action that opens an alarm-setting screen from the notification row, giving the base class
 * a fixed id, a drawable icon and a string-resource title. onClick builds an ACTION_SET_ALARM
 * intent and picks how to start it through AppUtils, based on how many activities can handle it.
 * It then reports a PageEvent tagged with this action's row label and logs the event as JSON.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.AlarmClock;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

/**
 * 
 *	闹钟快捷键控制器
 */
public class AlarmQuickAction extends BaseQuickAction {

	@Override
	public int getId() {
		// Constant id; each action in this package returns a different value, from 101 to 121.
		return 117;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.ob);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v8);
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
		try {
			// Start the only or the preferred handler directly when there is one
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With several handlers, the code asks for the preferred one and pins the intent to
			// that package; if none is preferred, it falls back to a plain startActivity.
			if(AppUtils.countResolvableActivities(context,intent) == 1){
				AppUtils.startResolvedActivity(context,intent);
			}else{
				String preferred = AppUtils.getPreferredActivityPackage(context,intent);
				if(preferred != null){
					intent.setPackage(preferred);
					AppUtils.startResolvedActivity(context,intent);
				}else{
					context.startActivity(intent);
				}
			}
		}catch (Exception e){
			// Any failure above, including one from the plain startActivity, leads to a second
			// attempt through startResolvedActivity with the intent as modified so far.
			AppUtils.startResolvedActivity(context,intent);
		}

		// The report follows the launch attempt and is built from fixed codes plus the label of
		// the row this action sits in.
		PageEvent event = new PageEvent("null","5021","8","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
		NLog.d(TAG, "AlarmControler onClick event = %s", event.toJson());
	}
	

}
