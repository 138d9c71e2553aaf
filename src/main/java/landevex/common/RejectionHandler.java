package landevex.common;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * With all workers busy and the queue full, a task is logged and dropped.
 */
class RejectionHandler implements RejectedExecutionHandler {
	final ExecutorHolder holder;

	RejectionHandler(ExecutorHolder holder) {
		this.holder = holder;
	}

	/**
	 * Nothing runs the task and nothing is thrown, so a rejected task is lost; only the pool
	 * counts at that moment are logged.
	 */
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		CommonLog.warn("task rejected, pool %d/%d queue %d", executor.getActiveCount(),
				executor.getMaximumPoolSize(), executor.getQueue().size());
	}
}
