/*
 * Callbacks a CleanTask uses to report its start, progress and finish.
 */
package com.ralrobex.spaceplus.boost.engine.task;

public interface CleanCallback {
	void onTaskStart();
	void onTaskProgress(Object result);
	void onTaskFinish(Object result);
}
