/*
 * Quick action that toggles Wi-Fi and keeps its icon in step with the radio state. isWifiEnabled
 * and the broadcast receiver both read WifiManager and set the shared enabled flag, which getIcon
 * uses to pick one of two drawables. registerListener attaches the receiver for
 * WIFI_STATE_CHANGED_ACTION, and unregisterListener detaches it once the base class has no
 * listeners left. When the receiver sees a state different from the last one it recorded, it asks
 * QuickNotifyTask to refresh.
 */
package com.ralrobex.spaceplus.notify.quick.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.notify.quick.QuickItemUtils;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.base.QuickActionListener;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyTask;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

/**
 * 
 *	wifi
 */
public class WifiQuickAction extends BaseQuickAction {

	/**
	 * 是否正在监听wifi变化
	 */
	boolean listening = true;
	/**
	 * Latest raw WifiManager state, written both by isWifiEnabled and by the receiver.
	 */
	int wifiState;

	public WifiQuickAction() {
		// Sets enabled so that the first getIcon shows the current state before any broadcast
		// arrives.
		isWifiEnabled();
	}

	/**
	 * 上次的wifi状态
	 */
	int lastWifiState;
	/**
	 * 1 for enabled or enabling and 0 otherwise; it keeps its default 0 when WifiManager is
	 * unavailable.
	 */
	public int enabled;

	@Override
	public int getId() {
		return 106;
	}

	@Override
	public Bitmap getIcon() {
		NLog.e(TAG, "WifiController getIconRes enabled = %s", enabled == 1);
		return enabled == 1 ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ot) :
			BitmapFactory.decodeResource(context.getResources(), R.drawable.os);
	}


	@Override
	public String getTitle() {
		return ResourceUtils.getString3(R.string.vq);
	}

	@Override
	public void onClick() {
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

			// The decision reads the live state rather than the enabled field, so a stale flag
			// cannot flip the toggle the wrong way; enabled is updated along the way.
			if (isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
				NLog.e(TAG, "WifiController 关闭wifi ");
			} else {
				wifiManager.setWifiEnabled(true);
				NLog.e(TAG, "WifiController 打开wifi ");
			}
			// The report sits inside the try, so it is skipped when the toggle throws.
			PageEvent event = new PageEvent("null","5021","9","2",QuickItemUtils.getRowLabel(this));
			DataReporter.getInstance().report(event);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}

	@Override
	public void registerListener(QuickActionListener listener) {
		super.registerListener(listener);

		// wifi状态变化监听
		IntentFilter wifiFilter = new IntentFilter();
		wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The receiver is registered on every call, and listening is set only after registration
		// returns.
		context.registerReceiver(wifiReceiver, wifiFilter);
		listening = true;
	}

	@Override
	public void unregisterListener(QuickActionListener listener) {

		super.unregisterListener(listener);
		NLog.e(TAG, "WifiController unregisterListener");
		// Unregisters only when the base class list is null or empty; unregisterReceiver throws
		// for a receiver that is not registered, and the empty catch absorbs that.
		if (listeners == null || listeners.size() == 0) {
			try {
				listening = false;
				context.unregisterReceiver(wifiReceiver);
			} catch (Exception e) {
			}
		}
	}

	private boolean isWifiEnabled() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			wifiState = wifiManager.getWifiState();
			// Enabling counts as on, so the icon switches as soon as the radio starts turning on.
			if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING)
			{
				enabled = 1;
				return true;
			}
			enabled = 0;
		}
		return false;
	}

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the state through the outer action's context rather than the receiver's
			// parameter, then applies the same on/off rule as isWifiEnabled.
			WifiManager wifiManager = (WifiManager) WifiQuickAction.this.context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				wifiState = wifiManager.getWifiState();
				if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState == WifiManager.WIFI_STATE_ENABLING) {
					enabled = 1;
				} else {
					enabled = 0;
				}
				NLog.e(TAG, "WifiController mWifiReceiver mValue is open = %s, mWifiState = %s,mLastWifiState = %s", enabled, wifiState, lastWifiState);

				// lastWifiState starts at the int default 0, so a first broadcast with any other
				// state triggers a refresh, while repeated identical states do not.
				if (lastWifiState != wifiState) {
					lastWifiState = wifiState;
					QuickNotifyTask.refresh(SpaceApplication.getContext());
				}
			}
		}
	};

}
