package landevex.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the holder's worker threads and keeps them at background priority.
 */
class WorkerFactory implements ThreadFactory {
	final ExecutorHolder holder;
	private final AtomicInteger count = new AtomicInteger(1);

	WorkerFactory(ExecutorHolder holder) {
		this.holder = holder;
	}

	@Override
	public Thread newThread(Runnable r) {
		// Names run landevex-worker-1, -2 and on; the atomic counter keeps them distinct when
		// threads are made from several threads at once.
		Thread thread = new Thread(r, "landevex-worker-" + count.getAndIncrement());
		thread.setPriority(Thread.MIN_PRIORITY);
		return thread;
	}
}
