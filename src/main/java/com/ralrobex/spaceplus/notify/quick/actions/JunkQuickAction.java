/*
 * Quick action that opens MainActivity by passing 21 to launchFromNotification, then reports a
 * PageEvent tagged with this row's label and logs the event as JSON.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class JunkQuickAction extends BaseQuickAction {

	@Override
	public int getId() {
		return 112;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.op);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v7);
	}

	@Override
	public void onClick() {
		// The launch comes first, so an exception thrown here would skip both the report and the
		// log below.
		MainActivity.launchFromNotification(21);
		
		PageEvent event = new PageEvent("null","5021","2","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
		
		// Logs the exact JSON payload that was just reported, under the base class TAG.
		NLog.d(TAG, "JunkControler onClick event = %s", event.toJson());
	}
	

}
