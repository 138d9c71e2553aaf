package com.ralrobex.spaceplus.boost.engine.data;

import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Last scan result of each task type (1 = processes), shared by every screen that scans, and the
 * callers waiting for a scan that is still running.
 */
public class BoostEngineDataManager {

    /**
     * A result older than this is scanned again.
     */
    public static final long DATA_VALID_TIME = 2 * 60 * 1000L;

    private static BoostEngineDataManager instance;

    /**
     * All four arrays are keyed by task type and guarded by this object's lock.
     */
    private final SparseArray<Object> data = new SparseArray<Object>();
    private final SparseArray<Long> dataTime = new SparseArray<Long>();
    private final SparseArray<Boolean> scanning = new SparseArray<Boolean>();
    private final SparseArray<List<DataCallback>> callbacks = new SparseArray<List<DataCallback>>();

    public static synchronized BoostEngineDataManager getInstance() {
        if (instance == null) {
            instance = new BoostEngineDataManager();
        }
        return instance;
    }

    private BoostEngineDataManager() {
    }

    public synchronized boolean isScanning(int type) {
        Boolean value = scanning.get(type);
        // A type never set counts as not scanning.
        return value != null && value;
    }

    public synchronized void setScanning(int type, boolean value) {
        scanning.put(type, value);
    }

    /**
     * A callback waits until the next setData of its type. Without one it is never called.
     */
    public synchronized void addDataCallback(int type, DataCallback callback) {
        List<DataCallback> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<DataCallback>();
            callbacks.put(type, list);
        }
        list.add(callback);
    }

    public synchronized boolean hasData(int type) {
        Long time = dataTime.get(type);
        // elapsedRealtime ignores wall-clock changes. A result stored at 10000 ms is stale from
        // 130000 ms.
        return data.get(type) != null && time != null
                && SystemClock.elapsedRealtime() - time < DATA_VALID_TIME;
    }

    public synchronized Object getData(int type) {
        // A stale result reads as null although it is still held.
        return hasData(type) ? data.get(type) : null;
    }

    /**
     * Stores the result (null clears it), ends the scanning state and hands the result to the
     * callers that waited for it.
     */
    public void setData(int type, Object entry) {
        List<DataCallback> waiting;
        synchronized (this) {
            if (entry == null) {
                data.remove(type);
                dataTime.remove(type);
            } else {
                data.put(type, entry);
                dataTime.put(type, SystemClock.elapsedRealtime());
            }
            scanning.put(type, false);
            waiting = callbacks.get(type);
            callbacks.remove(type);
        }
        // Callbacks run outside the lock, so they can call back into the manager. One added during
        // this loop waits for the next setData.
        if (waiting != null) {
            for (DataCallback callback : waiting) {
                // A null entry is handed on too.
                callback.onDataLoaded(entry);
            }
        }
    }
}
