package com.ralsadex.mig.commonframework.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 * The shared background executors: one for ordinary work, one for network calls, so slow requests
 * do not hold up local tasks.
 */
public class ThreadPool {

    /**
     * Reuses idle threads and creates a new one whenever all threads are busy, so ordinary tasks
     * are never queued.
     */
    private static final ExecutorService executor =
            Executors.newCachedThreadPool(new NamedThreadFactory("pool-work-"));
    /**
     * Fixed at three threads with an unbounded queue, so extra network tasks wait instead of being
     * rejected.
     */
    private static final ThreadPoolExecutor networkExecutor = new ThreadPoolExecutor(3, 3,
            60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("pool-net-"));

    static {
        // Lets idle network threads, core ones included, end after 60 seconds, so an unused pool
        // holds no threads.
        networkExecutor.allowCoreThreadTimeOut(true);
    }

    private ThreadPool() {
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public static void executeNetwork(Runnable task) {
        networkExecutor.execute(task);
    }

    /**
     * Runs the task on a pool thread after the delay.
     */
    public static void executeDelayed(Runnable task, long delayMillis) {
        executor.execute(new DelayedRunnable(task, delayMillis));
    }
}
