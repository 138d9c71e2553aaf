/*
 * Forces an app rescan when storage is mounted or becomes unmountable, dropping broadcasts that
 * arrive within 200 ms of the previous one.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class MediaChangeReceiver extends BroadcastReceiver{
	final AppManager manager;
	MediaChangeReceiver(AppManager appManager){
		manager = appManager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action)){
			if (action.equals(Intent.ACTION_MEDIA_UNMOUNTABLE) || action.equals(Intent.ACTION_MEDIA_MOUNTED)){
				// 过滤短时间内的重复广播
				long time = System.currentTimeMillis();
				// The timestamp is shared with PackageChangeReceiver and updated even when a
				// broadcast is dropped. For example, broadcasts at 1000, 1150 and 1300 ms trigger
				// only the first.
				if (time - AppManager.lastReceiveTime < 200) {
					AppManager.lastReceiveTime = time;
					return;
				}
				AppManager.lastReceiveTime = time;
				AppManager.getInstance().refresh(true);
			}
		}

	}
}
