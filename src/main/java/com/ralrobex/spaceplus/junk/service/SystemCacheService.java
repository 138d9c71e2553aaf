/*
 * Runs the system-cache preload on an IntentService worker thread started through startPreload. An
 * Intent cannot carry the BaseStrategy, so startPreload keeps it in a static field that
 * handleAction later passes to SystemCacheManager. The field is set only when the service is not
 * already running, so a preload already underway keeps the strategy it started with.
 */
package com.ralrobex.spaceplus.junk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.strategy.BaseStrategy;
import com.ralrobex.spaceplus.base.utils.system.SystemCacheManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.SystemUtility;

public class SystemCacheService extends IntentService {
	private static final String TAG = SystemCacheService.class.getSimpleName();
	private static final String ACTION = "action_preload_system_cache";
	private static BaseStrategy cleanListener = null;
	
	public SystemCacheService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				try {
					handleAction(action);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Only the preload action is acted on, and any other action string is ignored.
	 */
	private void handleAction(String action) {
		if (ACTION.equals(action)) {
			try {
				SystemCacheManager.getInstance().preload(cleanListener);
			} catch (Exception e) {
				NLog.printStackTrace(e);
			} catch (Error e) {
				NLog.printStackTrace(e);
			}
		}
	}

	public static void startPreload(Context context, BaseStrategy cleanListener) {
		if(!SystemUtility.isServiceRunning(context, "com.ralrobex.spaceplus.junk.service.SystemCacheService")) {
			SystemCacheService.cleanListener = cleanListener;
			Intent intent = new Intent(context, SystemCacheService.class);
			intent.setAction(ACTION);
			intent.setPackage(context.getPackageName());
			try {
				// Any exception from startService is discarded, so the caller gets no sign that
				// the preload did not start.
				context.startService(intent);
			} catch (Exception e) {
			}
		}
	}

}
