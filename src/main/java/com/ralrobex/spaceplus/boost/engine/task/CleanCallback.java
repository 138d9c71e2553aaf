package com.ralrobex.spaceplus.boost.engine.task;

/**
 * Task-side hooks. The clean thread forwards each one to the engine's listener with the task's
 * type.
 */
public interface CleanCallback {
	void onTaskDone();
	void onTaskResult(Object result);
	void onTaskProgress(Object result);
}
