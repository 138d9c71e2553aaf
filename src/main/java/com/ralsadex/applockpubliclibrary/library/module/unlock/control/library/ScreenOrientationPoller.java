/*
 * Runnable that checks the context's configuration orientation against the window's every 100 ms
 * and posts a ConfigurationChangeTask to the main handler when they differ.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.os.Handler;

class ScreenOrientationPoller implements Runnable {
	final ScreenMonitor monitor; 
	private Handler handler; 
	
	ScreenOrientationPoller(ScreenMonitor monitor, Handler handler) {
		this.monitor = monitor;
		this.handler = handler;
	}

	
	@Override
	public void run() {
		synchronized (ScreenMonitor.LOCK) {
			if (monitor.mWindow == null) {
				// Returning here also ends the polling loop, because the reschedule below is
				// skipped.
				return;
			}
			int orientation = monitor.mContext.getResources().getConfiguration().orientation;
			if (orientation != monitor.mWindow.getOrientation()) {
				monitor.mMainHandler.post(new ConfigurationChangeTask(monitor, orientation));
			}
			handler.postDelayed(this, 100);
		}
	}
}
