/*
 * Receives topic notifications for JunkAdvancedUninstallActivity and acts only on the
 * "event_appmgr" topic with an AppMgrEvent2. Type 1 passes event.showBar to updateData and stores
 * it as pendingData. Type 2 logs, sets floatEnded and calls onFloatEnd; type 0 and any other type
 * change nothing in the activity.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMgrEvent2;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.TopicSubscriber;

class UninstallEventSubscriber implements TopicSubscriber {
	final JunkAdvancedUninstallActivity activity;
	
	UninstallEventSubscriber(JunkAdvancedUninstallActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onEvent(String topic,Object event) {
		// The cast expects every event to be an AppMgrEvent2; anything else throws
		// ClassCastException before the topic is checked.
		AppMgrEvent2 uninstallEvent = (AppMgrEvent2)event;
		handleEvent(topic, uninstallEvent);
	}
	
	public void handleEvent(String mTopic, AppMgrEvent2 event){
		if (mTopic==null) return;
		if (!"event_appmgr".equals(mTopic)) return;
		
		if (event==null) return;
		switch(event.type){
		case 0:
			int size = event.tabIndex;

			break;
		case 1:
			activity.updateData(event.showBar);
			
			activity.pendingData = event.showBar;
			if (event.scrollPosition > 0 && activity.pendingCount >= 0){
			}
			
			break;
		case 2:
			NLog.d(activity.tag, "end floatview");
			activity.floatEnded = true;
			activity.onFloatEnd();
			break;
		}
	}
}
