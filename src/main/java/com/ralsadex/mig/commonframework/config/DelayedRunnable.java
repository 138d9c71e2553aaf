package com.ralsadex.mig.commonframework.config;

/**
 * 延迟的Runnable
 * Runnable with delayed Action of specified delay time.
 */
class DelayedRunnable implements Runnable {
    private Runnable task;
    private long delayMillis;

    /**
     * Constructor of Delay Runnable.
     */
    public DelayedRunnable(Runnable task, long delayMillis) {
        this.task = task;
        this.delayMillis = delayMillis;
    }

    /**
     * Runnable for delay action.
     */
    @Override
    public void run() {
        // A negative delay skips the sleep and runs the task at once.
        if (delayMillis >= 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
            }
        }
        if (task != null) {
            task.run();
        }
    }
}
