/*
 * Quick action that opens MainActivity by passing 23 to launchFromNotification and reports a
 * PageEvent tagged with this row's label; its icon and title are fixed resources.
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

public class MainScreenQuickAction extends BaseQuickAction {

	@Override
	public int getId() {
		return 119;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.od);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v2);
	}

	@Override
	public void onClick() {
		// 23 differs from the values the Junk, Memory and Clean actions pass (21, 22 and 24), so
		// MainActivity can tell this entry apart from the others.
		MainActivity.launchFromNotification(23);
		PageEvent event = new PageEvent("null","5021","13","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
	}
	

}
