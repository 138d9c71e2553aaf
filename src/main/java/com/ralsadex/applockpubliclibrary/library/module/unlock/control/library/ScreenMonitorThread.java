/*
 * Background looper thread that hosts the orientation poller. startMonitoring schedules the
 * poller's first run 100 ms ahead and stopMonitoring removes it, and both first wait until run has
 * created the handler.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.os.Handler;
import android.os.Looper;

class ScreenMonitorThread extends Thread {
	private Handler handler; 
	private ScreenOrientationPoller poller;
	final ScreenMonitor monitor; 
	
	ScreenMonitorThread(ScreenMonitor monitor) {
		super();
		this.monitor = monitor;
		setName("Monitor screen");
	}

	@Override
	public void run() {
		Looper.prepare();
		Looper.myLooper();
		handler = new Handler();
		poller = new ScreenOrientationPoller(monitor, handler);
		setPriority(Thread.MIN_PRIORITY);
		Looper.loop();
	}

	public void startMonitoring() {
		// Loops in 1 ms sleeps until run has created the handler, so a call made before the thread
		// is started never returns.
		while (handler == null) {
			try {
				sleep(1);
			} catch (InterruptedException e) {
			}
		}
		handler.postDelayed(poller, 100);
	}

	public void stopMonitoring() {
		while (handler == null) {
			try {
				sleep(1);
			} catch (InterruptedException e) {
			}
		}
		handler.removeCallbacks(poller);
	}
}
