/*
 * Runs posted jobs on a single background HandlerThread, named by the constructor label, that is
 * created on the first post; later posts reuse the same Handler, so jobs run one at a time in
 * posting order.
 */
package com.ralrobex.spaceplus.junk.cache;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundPoster {
    /**
     * Volatile so the unlocked null check in ensureHandler sees a Handler that is fully built, or
     * null.
     */
    private volatile Handler handler;
    private volatile HandlerThread handlerThread;
    private String threadName;

    public BackgroundPoster(String label) {
        this.threadName = label;
    }

    public boolean post(Runnable job) {
        ensureHandler();
        Handler curHandler;
        synchronized (this) {
            curHandler = this.handler;
        }
        return curHandler != null ? curHandler.post(job) : false;
    }

    private void ensureHandler() {
        // Double-checked locking: two threads that race on the first post still start only one
        // thread.
        if (this.handler == null) {
            synchronized (this) {
                if (this.handler == null) {
                    HandlerThread tmpHandlerThread = new HandlerThread(this.threadName);
                    tmpHandlerThread.start();
                    Handler tmpHandler = new Handler(tmpHandlerThread.getLooper());
                    this.handlerThread = tmpHandlerThread;
                    this.handler = tmpHandler;
                }
            }
        }
    }
}
