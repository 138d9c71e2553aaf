package com.ralrobex.spaceplus.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralrobex.spaceplus.app.SpaceApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the system dialogs broadcast that the Home and Recents keys send, while at least one
 * listener is registered, and tells the listeners on the main thread.
 */
public class AppStateMonitor {
    private static final String REASON_KEY = "reason";
    private static final String REASON_HOME = "homekey";
    private static final String REASON_RECENT = "recentapps";

    /**
     * Created eagerly; one receiver is shared by all listeners.
     */
    private static final AppStateMonitor instance = new AppStateMonitor();

    private final List<AppStateListener> listeners = new ArrayList<AppStateListener>();
    private BroadcastReceiver receiver;

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public synchronized void register(AppStateListener listener) {
        // A listener is kept once, so a repeated register is ignored and a single unregister
        // removes it.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The receiver is registered on the application context, and only with the first listener,
        // so it outlives the activity that registered.
        if (receiver == null) {
            receiver = new SystemDialogReceiver();
            SpaceApplication.getContext().registerReceiver(receiver,
                    new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public synchronized void unregister(AppStateListener listener) {
        listeners.remove(listener);
        // The broadcast is dropped only when the last listener leaves; removing an unknown
        // listener changes nothing.
        if (listeners.isEmpty() && receiver != null) {
            try {
                SpaceApplication.getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            receiver = null;
        }
    }

    void notifyListeners() {
        List<AppStateListener> copy;
        synchronized (this) {
            // Copied under the lock so a listener can unregister itself from onStateChanged;
            // callbacks run outside the lock.
            copy = new ArrayList<AppStateListener>(listeners);
        }
        for (AppStateListener listener : copy) {
            listener.onStateChanged();
        }
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(REASON_KEY);
            // Any other reason closing the system dialogs is ignored.
            if (REASON_HOME.equals(reason) || REASON_RECENT.equals(reason)) {
                notifyListeners();
            }
        }
    }
}
