/*
 * Quick action that opens MainActivity with the value 22 and reports a PageEvent. getIcon reads a
 * CPU temperature into the percent field and chooses between a fixed drawable and a
 * TemperatureDrawable. onClick reports a second event carrying percent only when that field is
 * above zero.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.setting.view.TemperatureDrawable;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class MemoryQuickAction extends BaseQuickAction {
	/**
	 * Created lazily on the drawn path and reused, with 32dp square bounds and a warning level of
	 * 40.
	 */
	TemperatureDrawable icon;
	/**
	 * Despite its name, it holds a temperature; onClick reads whatever value the last getIcon left
	 * here.
	 */
	int percent;


	@Override
	public int getId() {
		return 102;
	}


	@Override
	public Bitmap getIcon() {
		percent = CpuTempUtil.getCpuTemperature();
		percent = 0;
		// Zero selects the static drawable; any other value is drawn through the reusable
		// temperature drawable.
		if(percent == 0){
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.oi);
		}else{
			if(icon == null){
				icon = new TemperatureDrawable();
				icon.setBounds(0,0, ResourceUtils.dpToPx((float) 32),ResourceUtils.dpToPx((float) 32));
				icon.setWarningLevel(40);
			}
			icon.setTemperature(percent);
			return icon.toBitmap();
		}

	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v_);
	}

	@Override
	public void onClick() {
        MainActivity.launchFromNotification(22);
        PageEvent event = new PageEvent("null","5021","4","2",QuickItemUtils.getRowLabel(this));
        DataReporter.getInstance().report(event);

        //统计CPU温度
        if(percent > 0){
            //0则不统计
            PageEvent event2 = new PageEvent("null","5021","15","2", String.valueOf(percent));
            DataReporter.getInstance().report(event2);
        }
	}

}
