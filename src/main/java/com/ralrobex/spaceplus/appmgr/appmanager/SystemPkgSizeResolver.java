/*
 * Resolves sizes for queued packages. enqueue or enqueueAll add packages and count them. After
 * start(), the "pkg-sz" thread takes each one and asks PackageUtils for its stats through the
 * shared observer, which posts results to a handler on the "pkg-sz-bg" thread. onStatsResolved
 * groups results into batches for the listener and calls onFinished when the completed count
 * reaches the submitted count. stop() clears running, quits the handler thread and interrupts the
 * worker.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;
import android.content.pm.PackageStats;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemPkgSizeResolver implements Runnable {
    private static final String TAG = SystemPkgSizeResolver.class.getSimpleName();
    Thread thread;
    BlockingQueue<InstalledPackageInfo> pendingQueue = new LinkedBlockingQueue<InstalledPackageInfo>();
    volatile boolean running = false;
    private List<PackageStats> pendingStats = new ArrayList<PackageStats>();
    /**
     * submittedCount and completedCount together decide when the last batch, and onFinished, is
     * due.
     */
    private AtomicInteger submittedCount = new AtomicInteger(0);
    private AtomicInteger completedCount = new AtomicInteger(0);
    private PkgSizeListener callback;
    private WeakReference<Context> contextRef;
    private Semaphore semaphore;
    private SystemPkgSizeResolver$PkgSizeObserver observer;
    private AppMgrTask handlerThread;
    SystemPkgSizeHandler handler;

    public SystemPkgSizeResolver(Context context, PkgSizeListener cb) {
        contextRef = new WeakReference<Context>(context);
        callback = cb;
        semaphore = new Semaphore(10);
        observer = new SystemPkgSizeResolver$PkgSizeObserver(this);
        handlerThread = new AppMgrTask("pkg-sz-bg");
        handlerThread.start();
        // The handler uses handlerThread's looper, so its messages run on that thread.
        handler = new SystemPkgSizeHandler(this, handlerThread.getLooper());
    }

    @Override
    public void run() {
        try {
            // Any failure to set the priority is ignored.
            android.os.Process.setThreadPriority(2);
        } catch (Exception e) {
        }

        // take() blocks until an item arrives. After stop() interrupts it, the exception is
        // caught, the loop re-checks running and exits.
        while (true && running) {
            try {
                InstalledPackageInfo info = pendingQueue.take();
                // If the context has been collected, control reaches the break and the thread
                // ends, leaving any queued items.
                if (contextRef != null && contextRef.get() != null) {
                    PackageUtils.getPackageSizeInfo(contextRef.get(), info.packageName, observer);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                NLog.e(TAG, "中断解析");
                continue;
            }
            // context is gone, stop resolving
            break;
        }
    }

    public void enqueueAll(List<InstalledPackageInfo> list)  {
        for (InstalledPackageInfo info : list) {
            // The count goes up before the put, once for each item in the list.
            submittedCount.incrementAndGet();
            try {
                pendingQueue.put(info);
            } catch (Exception e) {
                NLog.printStackTrace(e);
                NLog.e(TAG, "中断放入");
            }
        }
    }


    public void enqueue(InstalledPackageInfo info) {
        if (info != null) {
            submittedCount.incrementAndGet();
            // Null is skipped. The queue has no capacity limit, so offer does not reject items for
            // lack of room.
            pendingQueue.offer(info);
        }
    }

    public void start() {
        // A second start() while running does not create another thread.
        if (running == true) {
            return;
        }

        running = true;
        thread = new Thread(this);
        thread.setName("pkg-sz");
        thread.start();
    }

    public synchronized void stop() {
        if (running == false) {
            return;
        }
        running = false;
        handlerThread.quit();
        thread.interrupt();
    }

    void onStatsResolved(PackageStats stats) {
        int completed = completedCount.incrementAndGet();
        pendingStats.add(stats);
        // Delivers every 7th result and at the last one. With 10 submitted, the listener gets 7
        // stats at completion 7, then 3 stats at 10, followed by onFinished.
        if ((completed % 7) == 0 || completed == submittedCount.get()) {
            // The copy is made before clearing, so the list passed to the listener is not emptied
            // afterwards.
            List<PackageStats> sizeInfoArray = new ArrayList<>(pendingStats);
            pendingStats.clear();
            // With no callback, or after stop(), the batch is dropped because pendingStats has
            // already been cleared.
            if(callback!=null && running){
                callback.onSizesResolved(sizeInfoArray);
                if(completed == submittedCount.get()) {
                    callback.onFinished();
                }
            }
        }
    }
}
