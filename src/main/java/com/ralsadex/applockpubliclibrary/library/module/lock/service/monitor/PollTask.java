/*
 * Reposts itself before calling monitor.onStart, so ticks continue every interval until
 * stopPolling clears scheduled or the interval is 0.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

/**
 * 轮询操作任务
 * @see PollScheduler
 */
class PollTask implements Runnable {
    final PollScheduler scheduler;

    PollTask(PollScheduler s) {
        this.scheduler = s;
    }

    @Override
    public void run() {
        if (scheduler.interval != 0 && scheduler.scheduled) {
            scheduler.handler.postDelayed(this, scheduler.interval);
            scheduler.monitor.onStart();
        }
    }
}
