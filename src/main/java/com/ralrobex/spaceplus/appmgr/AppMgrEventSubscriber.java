/*
 * Routes "event_appmgr" notifications from the list adapters to the AppMgrActivity that owns this
 * subscriber, reading and writing its fields directly. Type 0 follows a checkbox toggle, type 1
 * shows or hides the bottom bar and may scroll the current tab, and type 2 enables tips and
 * schedules the activity's delayed init. Other types and topics are ignored, as are null topics
 * and messages.
 */
package com.ralrobex.spaceplus.appmgr;

import android.view.View;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMgrEvent2;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralsadex.framework.notification.TopicSubscriber;

/**
 * AppMgrEvent Subscriber
 */
class AppMgrEventSubscriber implements TopicSubscriber {

	final AppMgrActivity activity;

	AppMgrEventSubscriber(AppMgrActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(String topic, Object message) {
		// Every message given to this subscriber is cast to AppMgrEvent2 before the topic is
		// checked.
		this.handleEvent(topic, (AppMgrEvent2) message);
	}

	public void handleEvent(String topic, AppMgrEvent2 message) {
		if (topic != null && "event_appmgr".equals(topic) && message != null) {
			switch (message.type) {
				case 0: {
					// The tip layout is shown only while it is hidden, on listed device models
					// with the monitor service off, and when two or more apps are selected.
					if (DeviceModel.isInUnsupportedList()
							&& !AccessibilityHelper.isAccessibilityServiceEnabled(activity, activity.getPackageName(), MonitorAccessibilityService.class.getName())
							&& message.multiSelected
							&& activity.tipLayout != null
							&& activity.tipLayout.getVisibility() == View.GONE) {
						activity.tipLayout.setVisibility(View.VISIBLE);
						activity.reportQuickEntryShown();
						AccessibilityHelper.setTipClosedTime(0L);
					}

					int selectData = message.tabIndex;
					int size = activity.getTabCount();
					// Tabs other than the one that sent the event re-render so their checkboxes
					// reflect the changed selection.
					for (int i = 0; i < size; i++) {//refresh the other tabs
						if (i != selectData) {
							activity.tabFragments.get(i).refreshAdapter();
						}
					}

					activity.reportUninstallMode(message.checked);
					break;
				}
				case 1: {
					activity.setBottomBarVisible(message.showBar);
					activity.editMode = message.showBar;
					// The adapter sends -1 when no scroll is wanted, so only positive positions
					// scroll.
					if (message.scrollPosition > 0) {
						final int sortType = activity.selectedTab;
						if (sortType >= 0) {
							AppListFragment fragment = activity.tabFragments.get(sortType);
							fragment.scrollToPosition(message.scrollPosition);
						}
					}
					break;
				}
				case 2:
					activity.tipEnabled = true;
					activity.scheduleDelayedInit();
					break;
			}
		}
	}

}
