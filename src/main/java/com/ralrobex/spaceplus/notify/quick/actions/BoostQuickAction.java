/*
 * Quick action for memory boosting, whose icon is a progress ring showing the current used-memory
 * percentage. getIcon reads the percentage from ProcessMemory on each call and draws it into one
 * lazily created ProgressRingDrawable, then renders that to a bitmap. onClick opens
 * QuickBoostActivity and reports two PageEvents, the second carrying a freshly read memory
 * percentage.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.Intent;
import android.graphics.Bitmap;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.QuickBoostActivity;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.setting.view.ProgressRingDrawable;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class BoostQuickAction extends BaseQuickAction {
	/**
	 * Created on the first getIcon call and sized 28dp square; later calls reuse it and change
	 * only the progress value.
	 */
	ProgressRingDrawable icon;
	/**
	 * Last percentage drawn into the icon; onClick does not use it and reads its own value.
	 */
	int percent;
	

	@Override
	public int getId() {
		return 101;
	}

	@Override
	public Bitmap getIcon() {
		percent = ProcessMemory.getUsedMemoryPercent();
		if(icon == null){
			icon = new ProgressRingDrawable();
			icon.setBounds(0,0, ResourceUtils.dpToPx(28.0F),ResourceUtils.dpToPx(28.0F));
		}
		icon.setProgress(percent);
		return icon.toBitmap();
	}



	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v4);
	}

	@Override
	public void onClick() {
		Intent i = new Intent(context, QuickBoostActivity.class);
		// NEW_TASK together with CLEAR_TOP and SINGLE_TOP reuses an already running
		// QuickBoostActivity instead of stacking a new one; NO_ANIMATION suppresses the
		// transition.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ActivityLauncher.startActivity(context, i);
		
		PageEvent event = new PageEvent("null","5021","3","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
		
		// The percentage is read again here rather than taken from the field, so it can differ
		// from the value last drawn on the icon.
		PageEvent event2 = new PageEvent("null","5021","16","2",String.valueOf(ProcessMemory.getUsedMemoryPercent()));
		DataReporter.getInstance().report(event2);
	}

	
}
