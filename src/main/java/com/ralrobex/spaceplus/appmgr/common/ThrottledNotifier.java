/*
 * Forwards text messages to one StringCallback listener. A throttled message that arrives within
 * minIntervalMillis of the last delivery is dropped, and while busy is set the latest message is
 * parked as pending instead of delivered.
 */
package com.ralrobex.spaceplus.appmgr.common;

public class ThrottledNotifier {

    private long minIntervalMillis = 500L;
    private long lastNotifyTime;
    private volatile boolean notifying;
    private volatile boolean busy;
    private volatile boolean hasPending;
    private String pendingMessage;

    StringCallback listener;

    public void setListener(StringCallback listener) {
        this.listener = listener;
    }

    /**
     * Restarts the window, so the next throttled message must wait a full interval.
     */
    public synchronized void reset() {
        lastNotifyTime = now();
        notifying = false;
    }

    public void dispatch(boolean skipThrottle, String msg) {
        if (skipThrottle) {
            if (busy) {
                hasPending = true;
                pendingMessage = msg;
            } else {
                lastNotifyTime = now();
                if (listener != null)
                    listener.onDelivered(msg);
            }
        } else {
            // Strictly more than the interval must pass: with lastNotifyTime at 1000 and a 500 ms
            // interval, a call at 1500 is dropped and a call at 1501 is delivered.
            if ((lastNotifyTime + minIntervalMillis) < now()) {
                if (busy) {
                    hasPending = true;
                    pendingMessage = msg;
                } else {
                    lastNotifyTime = now();
                    if (listener != null)
                        listener.onDelivered(msg);
                }
            }
        }
    }

    public void dispatchNow(String message) {
        dispatch(true, message);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

}
