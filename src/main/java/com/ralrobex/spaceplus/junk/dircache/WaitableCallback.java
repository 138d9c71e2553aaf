/*
 * Lets a thread block until a directory query reports it is finished: onQueryResult with the
 * finished flag calls signal, which wakes waiters and sets signaled under the lock.
 */
package com.ralrobex.spaceplus.junk.dircache;

import java.util.Collection;

import space.cloud.query.DirQueryCallback;
import space.cloud.query.DirQueryData;

class WaitableCallback implements DirQueryCallback {

    Collection<DirQueryData> results = null;
    private volatile boolean signaled = false;
    private volatile boolean done = false;

    WaitableCallback(Collection<DirQueryData> result) {
        results = result;
    }

    public void onQueryStart(int taskId) {

    }

    @Override
    public void onQueryResult(int taskId, Collection<DirQueryData> fileInfos,
                  boolean isFinishd) {
        if (isFinishd) {
            signal();
        }

    }

    void onDone() {

    }

    @Override
    public boolean checkStop() {
        return done;
    }

    void signal() {
        synchronized (this) {
            notifyAll();
            signaled = true;
        }
    }

    /**
     * Returns at once if already signaled. Otherwise it waits up to timeout ms (0 waits without
     * limit) and returns true even on timeout, and false only if the wait throws.
     */
    boolean awaitSignal(long timeout) {
        boolean rt = false;
        synchronized (this) {
            if (!signaled) {
                try {
                    wait(timeout);
                    rt = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                rt = true;
            }
        }
        return rt;
    }

}
