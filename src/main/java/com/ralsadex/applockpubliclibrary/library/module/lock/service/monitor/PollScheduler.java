/*
 * Process-wide singleton that runs the monitor's onStart repeatedly through a Handler and
 * PollTask. startPolling begins the chain only when none is scheduled, otherwise it just updates
 * the interval for the next repost. stopPolling removes the pending task and clears the flag.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

import android.os.Handler;

/**
 * 轮询调用器，通过轮询方式方式处理过一段时间调用一次的情况
 * @see PollTask
 * @see Handler
 */
public class PollScheduler {
    private static PollScheduler instance;

    public static synchronized PollScheduler getInstance() {
        if (instance == null) {
            instance = new PollScheduler();
        }
        return instance;
    }

    public LockMonitor monitor;
    long interval = 0;
    private PollTask task = new PollTask(this);

    boolean scheduled = false;

    /**
     * Bound to the looper of the thread that first calls getInstance().
     */
    Handler handler = new Handler();

    public void startPolling(long interval) {
        this.interval = interval;
        if (!scheduled) {
            handler.postDelayed(task, this.interval);
            scheduled = true;
        }
    }

    public void stopPolling() {
        handler.removeCallbacks(task);
        scheduled = false;
    }
}
