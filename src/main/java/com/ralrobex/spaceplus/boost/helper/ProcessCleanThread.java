/*
 * Repeats clean passes while the manager reports the one-minute window open, holding the shared
 * lock for each pass and its wait. On exit, normal or by exception, it clears the manager's thread
 * reference and its lists under the same lock, so the next submission starts a fresh thread.
 */
package com.ralrobex.spaceplus.boost.helper;

import com.ralsadex.framework.log.NLog;

class ProcessCleanThread extends Thread {
    final ProcessCleanManager owner;
    private Object lock = null;

    public ProcessCleanThread(ProcessCleanManager owner, Object lock) {
        super();
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            while (owner.isCleanDue()) {
                synchronized (lock) {
                    owner.cleanExpiredProcesses();
                    owner.cleanPending = false;
                    waitBeforeRetry();
                }
            }
        } catch (Exception exception) {
            NLog.printStackTrace(exception);
        } finally {
            synchronized (this.lock) {
                ProcessCleanManager.cleanThread = null;
                owner.indexesToRemove.clear();
                owner.pendingProcesses.clear();
            }
        }
    }

    private void waitBeforeRetry() {
        owner.retryCount++;
        // Waits 7 s, then 27 s, then 57 s for every later round; a submission can wake it sooner.
        long waitSeconds = 57;
        switch (owner.retryCount) {
            case 1:
                waitSeconds = 7;
                break;
            case 2:
                waitSeconds = 27;
                break;
        }
        try {
            lock.wait(waitSeconds * 1000);
        } catch (Exception exception) {
            NLog.printStackTrace(exception);
        }
    }
}
