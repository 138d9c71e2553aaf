package com.ralrobex.spaceplus.base.utils.monitor;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * In-process event hub: listeners register per event type, triggerMonitor hands an event to each
 * of them on the caller's thread.
 */
public class MonitorManager {
    /**
     * A package was installed or replaced; param is the broadcast Intent.
     */
    public static final int TYPE_PACKAGE_ADDED = 1;
    /**
     * A package was removed; param is the broadcast Intent.
     */
    public static final int TYPE_PACKAGE_REMOVED = 2;
    /**
     * The stored standard junk size changed; param is the new size as a Long.
     */
    public static final int TYPE_STD_JUNK_SIZE = 3;

    private static final MonitorManager instance = new MonitorManager();

    /**
     * Guarded by its own monitor in both add and trigger.
     */
    private final SparseArray<List<MonitorListener>> listeners = new SparseArray<List<MonitorListener>>();

    public static MonitorManager getInstance() {
        return instance;
    }

    public void addListener(int type, MonitorListener listener) {
        synchronized (listeners) {
            List<MonitorListener> list = listeners.get(type);
            if (list == null) {
                list = new ArrayList<MonitorListener>();
                listeners.put(type, list);
            }
            // A listener is kept once per type; adding it again is ignored (by equals).
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void triggerMonitor(int type, Object notify, Object param) {
        List<MonitorListener> copy;
        synchronized (listeners) {
            List<MonitorListener> list = listeners.get(type);
            if (list == null) {
                return;
            }
            // A listener may register or unregister from inside onEvent.
            copy = new ArrayList<MonitorListener>(list);
        }
        // Called outside the lock, so a listener may register or trigger in turn without deadlock;
        // one that throws stops the rest.
        for (MonitorListener listener : copy) {
            listener.onEvent(type, notify, param);
        }
    }
}
