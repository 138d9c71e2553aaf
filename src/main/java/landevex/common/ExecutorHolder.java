/*
 * Holds a bounded thread pool with no core threads: one worker drains a five-slot queue, and more
 * workers, up to four, start only once the queue is full. A tenth task in flight goes to the
 * rejection handler. Idle workers exit after five minutes.
 */
package landevex.common;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

    private ThreadPoolExecutor executor = null;

    public ExecutorHolder() {
        this.executor = new ThreadPoolExecutor(0, 4, 5,
                TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(5),
                new WorkerFactory(this), new RejectionHandler(this));
    }

    public ThreadPoolExecutor getExecutor() {
        if (this.executor != null) {
            return this.executor;
        } else {
            this.executor = new ThreadPoolExecutor(0, 4, 5,
                    TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(5),
                    new WorkerFactory(this), new RejectionHandler(this));
            return this.executor;
        }

    }


}
