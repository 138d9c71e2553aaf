/*
 * Builds the ordered list of quick actions shown in the notification rows from a comma-separated
 * id string in QuickNotifyConfig, and looks actions up in the manager's live list.
 * loadDisplayedItems maps known ids to new action objects in setting order. It then inserts a
 * clean action as the sixth entry, which is the last slot of the first row. findItemById and
 * getRowLabel both read QuickNotificationManager's items, so calling either may trigger the
 * manager's first load.
 */
package com.ralrobex.spaceplus.notify.quick;

import com.ralrobex.spaceplus.notify.quick.actions.AlarmQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.BoostQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.CalendarQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.CameraQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.CleanQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.FileQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.GalleryQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.JunkQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.MainScreenQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.MemoryQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.WebsiteQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.WifiQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyConfig;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickItemUtils {
	private static final String TAG = QuickNotificationManager.TAG;

	/**
	 * If loading from settings throws, for example on a null id string, the exception is printed
	 * and null is returned.
	 */
	public static List<BaseQuickAction> loadDisplayedItems() {
		List<BaseQuickAction> itemList = null;
		try {
			itemList = loadItemsFromSettings();
			// 默认加入清理按钮
			if (itemList != null && itemList.size() >= 5) {
				itemList.add(5, new CleanQuickAction());
			}
			if (BuildInfo.isTestBuild())
				NLog.e(TAG, "item list size = %s", itemList.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemList;
	}

	public static List<BaseQuickAction> loadItemsFromSettings() {
		String defaultCheckedIds = QuickNotifyConfig.getInstance().getCheckedIdsString();
		NLog.e(TAG, "checkStr = %s", defaultCheckedIds);
		// The order follows the setting string, and repeated ids produce repeated actions; ids
		// that match no branch below are dropped.
		List<String> items = Arrays.asList(defaultCheckedIds.split(","));

		List<BaseQuickAction> itemList = new ArrayList<BaseQuickAction>();
		if (items != null && items.size() > 0) {
			for (String id : items) {
				int idInt = StringUtils.toInt((Object) id);
				if (idInt == 112) {
					itemList.add(new JunkQuickAction());
				} else if (idInt == 101) {
					itemList.add(new BoostQuickAction());
				} else if (idInt == 102) {
					itemList.add(new MemoryQuickAction());
				} else if (idInt == 106) {
					itemList.add(new WifiQuickAction());
				} else if (idInt == 108) {
					itemList.add(new CameraQuickAction());
				} else if (idInt == 116) {
					itemList.add(new GalleryQuickAction());
				} else if (idInt == 117) {
					itemList.add(new AlarmQuickAction());
				} else if (idInt == 118) {
					itemList.add(new CalendarQuickAction());
				} else if (idInt == 119) {
					itemList.add(new MainScreenQuickAction());
				} else if (idInt == 120) {
					itemList.add(new FileQuickAction());
				} else if (idInt == 121) {
					itemList.add(new WebsiteQuickAction());
				}
			}
		}

		return itemList;
	}

	/**
	 * A linear search of the manager's current items that returns the first action with this id,
	 * or null when none matches or the list is null.
	 */
	public static BaseQuickAction findItemById(int id) {
		List<BaseQuickAction> items = QuickNotificationManager.getInstance().getItems();
		if (items != null) {
			for (BaseQuickAction item : items) {
				if (id == item.getId()) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * Returns "1" for an action in the first six positions and "2" after that, matching the two
	 * notification rows. An action not in the list falls back to index 0, and so to "1".
	 */
	public static String getRowLabel(BaseQuickAction action) {
		List<BaseQuickAction> items = QuickNotificationManager.getInstance().getItems();
		int index = 0;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getId() == action.getId()) {
					index = i;
					break;
				}
			}
		}
		return index < 6 ? "1" : "2";
	}
}
