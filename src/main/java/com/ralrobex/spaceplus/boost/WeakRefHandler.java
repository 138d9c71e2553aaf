package com.ralrobex.spaceplus.boost;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly; messages that arrive after the owner is gone
 * are dropped.
 */
public abstract class WeakRefHandler<T> extends Handler {
    private final WeakReference<T> ownerRef;

    public WeakRefHandler(T owner) {
        // The handler is bound to the main looper whichever thread creates it.
        super(Looper.getMainLooper());
        ownerRef = new WeakReference<T>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the owner has been collected, the message is dropped without notice.
        T owner = ownerRef.get();
        if (owner != null) {
            handleMessage(owner, msg);
        }
    }

    /**
     * Gets the owner strongly for the length of the call only.
     */
    protected abstract void handleMessage(T target, Message msg);
}
