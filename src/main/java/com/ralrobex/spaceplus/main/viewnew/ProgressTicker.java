/*
 * Simulates progress on a one-thread scheduler. After one second, and then every 1.5 seconds,
 * value rises by a random step from RandomUtil.randInt(10, 20), and the result is handed to the
 * main thread for the listener. When value reaches endValue, the listener gets endValue and then
 * onFinished, and the scheduler shuts down. Call setListener before start: without a listener,
 * ticks still raise value but never report or finish.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.framework.util.RandomUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgressTicker {

	ScheduledExecutorService executor;
	ProgressListener listener;

	boolean finished = false;
	private int startValue;
	int endValue;
	int value;

	private int range;

	private long duration;

	/**
	 * This handler runs on the main looper, so onProgress is called on the UI thread and reads
	 * value when the message is handled.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					listener.onProgress(value);
					break;
			}

			super.handleMessage(msg);
		}
	};

	public ProgressTicker(int start, int end, long duration) {
		this.startValue = start;
		this.value = this.startValue;
		this.range = end - start;
		this.endValue = end;
		this.duration = duration;

		executor = Executors.newScheduledThreadPool(1);
	}

	public void start() {
		executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (!finished) {
					int gap = RandomUtil.randInt(10, 20);
					value = gap + value;


					if (null != listener) {
						// Reports endValue rather than the overshooting value: with end 100, a
						// value of 95 plus a step of 12 gives 107, which is shown as 100.
						if (value >= endValue) {
							finished = true;
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.onProgress(endValue);
									listener.onFinished();
								}
							});
							executor.shutdown();
						} else {
							handler.sendEmptyMessage(1);
						}
					}
				}
			}
		}, 1000, 1500, TimeUnit.MILLISECONDS);
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
}
