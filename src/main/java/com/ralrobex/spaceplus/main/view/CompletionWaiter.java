/*
 * Runs a Runnable once a set of tasks has finished. Callers register task objects, then start()
 * sizes a CountDownLatch to the tasks still pending and launches a WaiterThread, which runs
 * onComplete when every task has called complete or the timeout passes. Registration is closed
 * once start has run. A true cancelled flag turns complete and start into no-ops.
 */
package com.ralrobex.spaceplus.main.view;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CompletionWaiter {
    Set<Object> pendingTasks = new HashSet();
    CountDownLatch latch;
    Object lock = new Object();
    WaiterThread waiter;
    int timeoutValue;
    TimeUnit timeUnit;
    Runnable onComplete;
    AtomicBoolean started = new AtomicBoolean(false);
    AtomicBoolean cancelled = new AtomicBoolean(false);

    public CompletionWaiter(int timeoutValue, TimeUnit unit, Runnable run) {
        this.timeoutValue = timeoutValue;
        this.timeUnit = unit;
        this.onComplete = run;
    }

    public void register(Object task) {
        if (!this.started.get()) {
            synchronized (this.lock) {
                this.pendingTasks.add(task);
            }
        }
    }

    public void complete(Object task) {
        if (!this.cancelled.get()) {
            synchronized (this.lock) {
                // Counts down only for a task still in the set once the latch exists. For example,
                // if A and B are registered and A completes early, start builds a latch of 1, and
                // B's complete then releases it.
                if (this.pendingTasks.remove(task) && this.latch != null) {
                    this.latch.countDown();
                }
            }
        }
    }

    public synchronized void start() {
        if (!this.cancelled.get()) {
            // Only the first start creates the latch. With zero pending tasks the latch is 0, so
            // onComplete runs right away.
            if (this.started.compareAndSet(false, true)) {
                synchronized (this.lock) {
                    this.latch = new CountDownLatch(this.pendingTasks.size());
                }
                this.waiter = new WaiterThread(this);
                this.waiter.start();
            }
        }
    }
}
