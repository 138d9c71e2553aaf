/*
 * Quick action that launches the first enabled calendar app from a fixed list of package names.
 * The lookup runs in the constructor, and its result is cached in static fields shared by all
 * instances, so the list is scanned at most once while found stays set. onClick launches the
 * cached package, ignores any failure, and then reports a PageEvent.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 
 *	日历快捷键控制器
 */
public class CalendarQuickAction extends BaseQuickAction {
	/**
	 * Three states: null means not scanned yet, true means calendarPackage is set, and false means
	 * no listed package was enabled.
	 */
	static Boolean found = null;
	/**
	 * Stays null when no listed calendar package is enabled.
	 */
	private static String calendarPackage;
	
	public CalendarQuickAction(){
		findCalendarApp();
	}
	
	@Override
	public int getId() {
		return 118;
	}

	@Override
	public Bitmap getIcon() {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.og);
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.v5);
	}

	@Override
	public void onClick() {
		// Exceptions from the launch are swallowed, so the report below still runs.
		try{
			AppUtils.launchPackage(SpaceApplication.getContext(), calendarPackage);
		}catch(Exception e){
			
		}
		PageEvent event = new PageEvent("null","5021","11","2",QuickItemUtils.getRowLabel(this));
		DataReporter.getInstance().report(event);
	}
	

	
	public static boolean findCalendarApp(){
		if(found == null){
			// Order matters because the first enabled package wins; a device with both
			// com.android.calendar and com.google.android.calendar gets com.android.calendar.
			String[] calendars = { "com.android.calendar", "com.google.android.calendar", "com.htc.calendar",
					"com.yulong.android.calendar", "com.lenovo.app.Calendar", "com.lenovo.calendar" };
			for (String packageCalendar : calendars) {
				if (AppUtils.isPackageEnabled(SpaceApplication.getContext(), packageCalendar)) {
					calendarPackage = packageCalendar;
					found = true;
					return found;
				}
			}
			found = false;
			
		}
		return found;
	}

}
