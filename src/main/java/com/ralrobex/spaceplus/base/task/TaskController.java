package com.ralrobex.spaceplus.base.task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cancel and pause handle shared by a running task and the one who started it. Observers
 * registered here hear each change of state.
 */
public class TaskController {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_CANCELLED = 2;

    /**
     * volatile, so the task thread sees a pause or cancel from another thread without locking.
     */
    private volatile int state = STATE_RUNNING;
    /**
     * Keeps callbacks in registration order, which is the order they are notified.
     */
    private final Map<Integer, TaskCallback> callbacks = new LinkedHashMap<Integer, TaskCallback>();
    private int nextId = 0;

    public int getState() {
        return state;
    }

    public boolean isCancelled() {
        return state == STATE_CANCELLED;
    }

    /**
     * Returns the id to pass to unregister.
     */
    public synchronized int register(TaskCallback callback) {
        // Ids are not reused, so a stale id cannot remove a newer callback.
        int id = nextId++;
        callbacks.put(id, callback);
        return id;
    }

    public synchronized void unregister(int id) {
        callbacks.remove(id);
    }

    public void start() {
        // Sets running from any state, including cancelled.
        state = STATE_RUNNING;
        // Callbacks run on a copy taken under the lock but are called outside it. A callback may
        // then register or unregister without deadlock or ConcurrentModificationException.
        for (TaskCallback callback : snapshot()) {
            callback.onStart();
        }
    }

    public void pause() {
        // Pausing while paused or cancelled does nothing and notifies no one.
        if (state != STATE_RUNNING) {
            return;
        }
        state = STATE_PAUSED;
        for (TaskCallback callback : snapshot()) {
            callback.onPause();
        }
    }

    public void resume() {
        if (state != STATE_PAUSED) {
            return;
        }
        state = STATE_RUNNING;
        for (TaskCallback callback : snapshot()) {
            callback.onResume();
        }
    }

    /**
     * Cancelling is final: later pause or resume calls are ignored.
     */
    public void cancel() {
        if (state == STATE_CANCELLED) {
            return;
        }
        state = STATE_CANCELLED;
        for (TaskCallback callback : snapshot()) {
            callback.onCancel();
        }
    }

    private synchronized List<TaskCallback> snapshot() {
        return new ArrayList<TaskCallback>(callbacks.values());
    }
}
