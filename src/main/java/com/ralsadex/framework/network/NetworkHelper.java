package com.ralsadex.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection state of the device, and the listeners (inductors) told when it changes.
 */
public class NetworkHelper {

    public enum NetworkStatus {
        NetworkNotReachable,
        NetworkReachableViaWiFi,
        NetworkReachableViaWWAN
    }

    public interface NetworkInductor {
        void onNetworkChanged(NetworkStatus networkStatus);
    }

    private static NetworkHelper sharedHelper;

    private final Context context;
    private final List<NetworkInductor> inductors = new ArrayList<NetworkInductor>();
    private NetworkStatus lastStatus;

    private NetworkHelper(Context context) {
        // The application context keeps this process-wide helper from holding an activity.
        this.context = context.getApplicationContext();
        // Set before registering, so the broadcast that may arrive right after registration
        // notifies only a real change.
        lastStatus = getNetworkStatus();
        // Runs on the main thread, which is where onConnectivityChanged reads and writes
        // lastStatus.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized NetworkHelper sharedHelper() {
        if (sharedHelper == null) {
            sharedHelper = new NetworkHelper(BaseApplication.getContext());
        }
        return sharedHelper;
    }

    public NetworkStatus getNetworkStatus() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NetworkNotReachable;
        }
        // Anything connected that is not Wi-Fi counts as WWAN, Ethernet included.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.NetworkReachableViaWiFi;
        }
        return NetworkStatus.NetworkReachableViaWWAN;
    }

    public boolean isNetworkAvailable() {
        return getNetworkStatus() != NetworkStatus.NetworkNotReachable;
    }

    public boolean isWifiActive() {
        return getNetworkStatus() == NetworkStatus.NetworkReachableViaWiFi;
    }

    public void addNetworkInductor(NetworkInductor inductor) {
        synchronized (inductors) {
            // A null inductor is ignored, and adding one twice keeps a single entry.
            if (inductor != null && !inductors.contains(inductor)) {
                inductors.add(inductor);
            }
        }
    }

    public void removeNetworkInductor(NetworkInductor inductor) {
        synchronized (inductors) {
            inductors.remove(inductor);
        }
    }

    /**
     * Tells the inductors only when the status differs from the one last seen.
     */
    void onConnectivityChanged() {
        NetworkStatus status = getNetworkStatus();
        // Example: mobile, then Wi-Fi, then Wi-Fi again notifies once.
        if (status == lastStatus) {
            return;
        }
        lastStatus = status;
        List<NetworkInductor> targets;
        synchronized (inductors) {
            // A copy, so an inductor can add or remove inductors from its callback without
            // breaking the loop.
            targets = new ArrayList<NetworkInductor>(inductors);
        }
        for (NetworkInductor inductor : targets) {
            inductor.onNetworkChanged(status);
        }
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the device is treated as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
