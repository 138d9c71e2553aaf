package com.ralrobex.spaceplus.junk.runner;

import com.ralrobex.spaceplus.base.scan.ScanTask;
import com.ralrobex.spaceplus.base.task.TaskController;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the queued scan tasks on worker threads, higher priority first, one worker per processor
 * core. A task pushed with a time limit is cancelled once the limit has passed. When the last task
 * has returned, the finish listener runs on the last worker.
 */
public class DefaultTaskRunner {

    private static final String TAG = DefaultTaskRunner.class.getSimpleName();

    private static final class Entry implements Comparable<Entry> {
        final ScanTask task;
        final int timeout;
        final int order;

        Entry(ScanTask task, int timeout, int order) {
            this.task = task;
            this.timeout = timeout;
            this.order = order;
        }

        @Override
        public int compareTo(Entry other) {
            if (task.getPriority() != other.task.getPriority()) {
                // Higher priority comes first. Equal priorities run in push order, which
                // PriorityQueue alone would not keep.
                return other.task.getPriority() - task.getPriority();
            }
            return order - other.order;
        }
    }

    private final int workerCount;
    private final PriorityQueue<Entry> queue = new PriorityQueue<Entry>();
    private final List<TaskController> controllers = new ArrayList<TaskController>();
    private ScheduledExecutorService timer;
    private Runnable finishListener;
    private int pushed;
    private int running;
    private boolean started;
    /**
     * Volatile so isStopped can read it without the lock.
     */
    private volatile boolean stopped;

    public DefaultTaskRunner() {
        // At least two workers, even on a single core.
        this(Math.max(2, Runtime.getRuntime().availableProcessors()));
    }

    protected DefaultTaskRunner(int workerCount) {
        this.workerCount = Math.max(1, workerCount);
    }

    /**
     * Queues a task; timeoutMs of Integer.MAX_VALUE means no limit.
     */
    public synchronized void pushTask(ScanTask task, int timeoutMs) {
        if (task == null || stopped) {
            return;
        }
        // pushed gives each entry its push order for the tie-break. A task pushed after start runs
        // only if a worker is still running.
        queue.add(new Entry(task, timeoutMs, pushed++));
    }

    public synchronized void setFinishListener(Runnable listener) {
        finishListener = listener;
    }

    /**
     * False before start and after every worker has exited.
     */
    public synchronized boolean isRunning() {
        return started && running > 0;
    }

    public void start() {
        int workers;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            // No more workers than queued tasks at start; no workers are added later.
            workers = Math.min(workerCount, queue.size());
            running = workers;
        }
        // With an empty queue the finish listener runs at once, on the calling thread.
        if (workers == 0) {
            onAllDone();
            return;
        }
        for (int i = 0; i < workers; i++) {
            Thread t = new Thread(this::work, TAG + "-" + i);
            t.setPriority(Thread.NORM_PRIORITY - 1);
            t.start();
        }
    }

    /**
     * Cancels the running tasks and drops the queued ones.
     */
    public void stop() {
        List<TaskController> running;
        synchronized (this) {
            stopped = true;
            queue.clear();
            // Copied so the cancels run outside the lock.
            running = new ArrayList<TaskController>(controllers);
        }
        for (TaskController controller : running) {
            controller.cancel();
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private void work() {
        while (true) {
            Entry entry;
            // Each task gets its own controller, so a timeout cancels only that task.
            TaskController controller = new TaskController();
            synchronized (this) {
                // Once stopped, each worker takes no more tasks and exits.
                entry = stopped ? null : queue.poll();
                if (entry == null) {
                    running--;
                    // Only the last worker to find the queue empty goes on to onAllDone, so the
                    // listener runs once.
                    if (running > 0) {
                        return;
                    }
                    break;
                }
                // Registered under the lock before the task runs, so stop can reach it.
                controllers.add(controller);
            }
            // A timeout of 0 or below also means no limit.
            if (entry.timeout != Integer.MAX_VALUE && entry.timeout > 0) {
                scheduleCancel(controller, entry.timeout);
            }
            try {
                controller.start();
                entry.task.execute(controller);
            } catch (Throwable t) {
                NLog.printStackTrace(t);
            }
            synchronized (this) {
                controllers.remove(controller);
            }
        }
        onAllDone();
    }

    private synchronized void scheduleCancel(final TaskController controller, int timeout) {
        // Created only when a task has a limit; one thread serves all timeouts.
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
        timer.schedule(controller::cancel, timeout, TimeUnit.MILLISECONDS);
    }

    private void onAllDone() {
        Runnable listener;
        synchronized (this) {
            if (timer != null) {
                // shutdownNow drops cancels still pending, so the timer thread does not outlive
                // the run.
                timer.shutdownNow();
                timer = null;
            }
            listener = finishListener;
        }
        // Run outside the lock so the listener may call back into the runner.
        if (listener != null) {
            listener.run();
        }
    }
}
