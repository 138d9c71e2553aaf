package com.ralsadex.mig.commonframework.base;

import android.os.HandlerThread;

import com.ralsadex.framework.log.NLog;

/**
 * A HandlerThread that logs what ends its loop instead of losing it silently.
 */
public class BaseHandlerThread extends HandlerThread {

    public BaseHandlerThread(String name) {
        super(name);
    }

    public BaseHandlerThread(String name, int priority) {
        super(name, priority);
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (RuntimeException e) {
            NLog.e(getName(), "handler thread stopped by %s", e);
            // Rethrown after logging, so the thread still dies with the same exception and the
            // default handler sees it.
            throw e;
        }
    }
}
