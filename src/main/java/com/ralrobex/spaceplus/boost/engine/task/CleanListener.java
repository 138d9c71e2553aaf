/*
 * Receives start, progress and finish events, each tagged with the type of the task that reported
 * it.
 */
package com.ralrobex.spaceplus.boost.engine.task;

public interface CleanListener {
	void onStart(int taskType);

	void onProgress(int taskType,Object progress);

	void onFinish(int taskType,Object result);
}
