/*
 * Runs a quick action chosen by id from a click, then collapses the status bar. handleExtraClick
 * reads the id, finds the matching action among the manager's current items and calls its onClick.
 * Ids 103 and 106 leave the shade open.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.os.Build;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;

import java.lang.reflect.Method;

public class QuickActionHandler {
	public final static String TAG = QuickNotificationManager.TAG;
	public static void handleExtraClick(Bundle bundle) {
		// The id comes under the same extra_data key that QuickNotificationManager puts into each
		// slot's intent. An id that matches no item does nothing, because findItemById returns
		// null.
		int id = bundle.getInt("extra_data", -1);
	    handleItemClick(QuickItemUtils.findItemById(id));
	}

	private static void handleItemClick(BaseQuickAction action) {
		if (action != null) {
			boolean collapseStatusBar = true;
			switch (action.getId()) {
			case 103:
			case 106:
				collapseStatusBar = false;
				break;
			default:
				break;
			}
			action.onClick();
			if (collapseStatusBar) {
				collapseStatusBar();
			}
		}
	}

	/**
	 * Invokes a collapse method on the statusbar system service by reflection: collapse on SDK 16
	 * and below, collapsePanels above that. Any failure, including a missing method, is printed
	 * and ignored.
	 */
	public static void collapseStatusBar() {
		final int version = Build.VERSION.SDK_INT;
		try {
			Object statusBarService = SpaceApplication.getContext().getSystemService("statusbar");
			Method collapse;
			if (version <= 16) {
				collapse = statusBarService.getClass().getMethod("collapse");
			} else {
				collapse = statusBarService.getClass().getMethod("collapsePanels");
			}
			collapse.invoke(statusBarService);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
