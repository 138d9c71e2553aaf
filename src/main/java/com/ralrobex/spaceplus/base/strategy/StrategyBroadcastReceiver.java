/*
 * Reacts to any broadcast it receives by checking Wi-Fi. When Wi-Fi is connected, it dispatches
 * notification pushes, then starts the app-cache strategy and drains the executor's pending queue.
 * Afterwards it only logs the Wi-Fi adapter state. The dispatch and the strategy calls happen on
 * every such broadcast; the executor's RUNNING checks keep a strategy that is already running from
 * being submitted twice.
 */
package com.ralrobex.spaceplus.base.strategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.NotifyPushDispatcher;
import com.ralsadex.framework.log.NLog;

import landevex.device.NetworkUtils;

public class StrategyBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = StrategyBroadcastReceiver.class.getSimpleName();
    /**
     * Holds the action of the most recent intent; in this class it is only written and logged.
     */
    private String mAction = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null){
            return;
        }
        mAction = intent.getAction();
        // 网络相关事件处理
        NLog.d(TAG, "StrategyBroadcastReceiver onReceive mAction = %s", mAction);
        // The whole Wi-Fi path sits in one try block, so an exception from the system service, the
        // dispatcher or the executor is printed and the receiver still returns normally.
        WifiManager wifiManager;
        try {
            wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                int wifiState = wifiManager.getWifiState();
                NLog.d(TAG, "StrategyBroadcastReceiver wifiState onReceive wifiState = %d", wifiState);
                // Connectivity is checked against the application context, not the receiver's
                // context, and this is independent of wifiState: a connected result triggers the
                // work even if the adapter state read above is different.
                if(NetworkUtils.isWifiConnected(SpaceApplication.getContext())) {
                    NLog.i(TAG,"wifi connected, launch ram insufficient check");
                    //在WIFI连接的时候分发消息
                    NotifyPushDispatcher.dispatchNotifyPush();
                    // After the notification push dispatch, wifi triggers the app-cache strategy
                    // and the queued ones, such as the database update that needs wifi.
                    StrategyExecutor.getInstance().runStrategy(StrategyExecutor.StrategyFlag.AppCache);
                    StrategyExecutor.getInstance().runPending();
                }
                // Only the four adapter states are logged; any other value, such as an unknown
                // state, falls through without a log line.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    NLog.i(TAG,"wifi ENABLED");
                } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    NLog.i(TAG,"wifi DISABLED");
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                    NLog.i(TAG,"wifi ENABLING");
                } else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                    NLog.i(TAG,"wifi DISABLING");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
