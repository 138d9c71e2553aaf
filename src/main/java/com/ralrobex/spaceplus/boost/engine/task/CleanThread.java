/*
 * Runs the owner's tasks one after another on this thread. It forwards each task's callbacks to
 * the owner's listener, tagged with that task's type. The listener field is read at each event
 * rather than captured when the thread starts.
 */
package com.ralrobex.spaceplus.boost.engine.task;

/**
 * 任务执行线程
 */
class CleanThread extends Thread {
	
	
	
	final BoostCleanEngine owner;
	
	CleanThread(BoostCleanEngine owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		for(final CleanTask task : owner.tasks) {
			task.execute(new CleanCallback(){

				@Override
				public void onTaskStart() {
					owner.listener.onStart(task.getType());
				}

				@Override
				public void onTaskProgress(Object data) {
					owner.listener.onProgress(task.getType(),data);
				}

				@Override
				public void onTaskFinish(Object data) {
					owner.listener.onFinish(task.getType(),data);
				}});
		}
	}

	
}
