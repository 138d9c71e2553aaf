/*
 * Handles "event_app_move" notifications for an AppMoveActivity. Type 0 reports a check change,
 * and type 1 sets the bottom bar and hasApps from the moving flag and scrolls the activity's list
 * to the given position. Other topics and types, and null topics or messages, are ignored.
 */
package com.ralrobex.spaceplus.appmgr;

import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMoveEventData;
import com.ralsadex.framework.notification.TopicSubscriber;

/**
 * App move event subscriber
 */
class AppMoveEventSubscriber implements TopicSubscriber {

	final AppMoveActivity activity;
	private final String tag;

	AppMoveEventSubscriber(AppMoveActivity activity) {
		this.activity = activity;
		this.tag = AppMoveEventSubscriber.class.getSimpleName();
	}

	@Override
	public void onEvent(String topic, Object message) {
		this.handleEvent(topic, (AppMoveEventData) message);
	}

	public void handleEvent(String topic, AppMoveEventData message) {
		if (topic != null && "event_app_move".equals(topic) && message != null) {
			switch (message.eventType) {
				case 0: {
					activity.reportActionEvent(message.checked);
					break;
				}
				case 1: {
					activity.setBottomVisible(message.moving);
					activity.hasApps = message.moving;
					// Both the list and its layout manager may still be null, and the scroll is
					// skipped then.
					if (activity.recyclerView != null) {
						RecyclerView.LayoutManager layoutManager = activity.recyclerView.getLayoutManager();
						if (layoutManager != null) {
							layoutManager.scrollToPosition(message.position);
						}
					}
					break;
				}
			}
		}
	}

}
