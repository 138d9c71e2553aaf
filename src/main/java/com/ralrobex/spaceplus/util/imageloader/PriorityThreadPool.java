/*
 * A ThreadPoolExecutor that wraps each submit() in a PriorityFutureTask. The plain FutureTask that
 * ThreadPoolExecutor creates by default is not Comparable, and a PriorityBlockingQueue needs its
 * entries to be. Ordering comes from the wrapped task through PriorityFutureTask.
 */
package com.ralrobex.spaceplus.util.imageloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 支持优先级控制的线程池
 */

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int corePoolSize,
                               int maximumPoolSize,
                               long keepAliveTime,
                               TimeUnit unit,
                               BlockingQueue<Runnable> workQueue,
                               ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // submit(Runnable) reaches here. The wrapper keeps the Runnable so its compareTo can be
        // used.
        return new PriorityFutureTask<T>(this, runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        // submit(Callable) reaches here. The Callable is kept for comparison in the same way.
        return new PriorityFutureTask<T>(this, callable);
    }
}
