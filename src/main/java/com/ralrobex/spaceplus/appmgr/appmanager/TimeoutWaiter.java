/*
 * Polls on a ThreadPool thread every 200 ms, for up to 120 s of uptime, until usage access is
 * granted; it then calls the callback once and ends. stop clears the running flag and the
 * callback, then interrupts the sleeping worker so the loop ends early. Set the callback before
 * access can appear, because it is read only at that moment.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.os.SystemClock;

import com.ralsadex.mig.commonframework.config.ThreadPool;

public class TimeoutWaiter implements Runnable {
    private boolean running = false;
    private WaitCallback callback;
    private long timeoutMillis;
    private long startTime;
    private volatile Thread worker;

    public void start() {
        running = true;
        ThreadPool.execute(this);
    }

    public void stop() {
        running = false;
        callback = null;
        // Wakes the pool thread running waitLoop from its sleep.
        Thread t = worker;
        if (t != null) {
            t.interrupt();
        }
    }

    @Override
    public void run() {
        worker = Thread.currentThread();
        waitLoop();
        worker = null;
    }

    private void waitLoop() {
        startTime = SystemClock.uptimeMillis();
        timeoutMillis = 120000L;
        long step = 200L;
        while(running && !isTimedOut()) {
            try {
                Thread.sleep(step);
            } catch (Exception e) {}
            boolean has = UsageStatsUtil.hasUsageAccess();
            if(has) {
                if (null != callback) {
                    callback.onComplete();
                }
                running = false;
                break;
            }
        }
    }

    private boolean isTimedOut() {
        return SystemClock.uptimeMillis() - startTime > timeoutMillis;
    }

    public void setCallback(WaitCallback callback) {
        this.callback = callback;
    }
}
