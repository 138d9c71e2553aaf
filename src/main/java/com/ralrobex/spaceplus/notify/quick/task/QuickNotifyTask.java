package com.ralrobex.spaceplus.notify.quick.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyConfig;

/**
 * Keeps the quick notification bar current (the memory ring of the boost shortcut) by redrawing
 * it every minute while the bar is on.
 */
public class QuickNotifyTask implements Runnable {

	private static final long REFRESH_INTERVAL = 60 * 1000L;

	private static QuickNotifyTask task;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private QuickNotifyTask(Context context) {
		this.context = context;
	}

	/**
	 * Starts the periodic refresh unless it already runs.
	 */
	public static synchronized void start(Context context) {
		// task is non-null while refreshing, so a second start does nothing. The first periodic
		// refresh comes after one minute, not now.
		if (task == null) {
			// The application context keeps the static task from holding an activity.
			task = new QuickNotifyTask(context.getApplicationContext());
			task.handler.postDelayed(task, REFRESH_INTERVAL);
		}
	}

	/**
	 * Redraws the bar now, after a shortcut's state changed.
	 */
	public static void refresh(Context context) {
		QuickNotificationManager.getInstance().refresh(context);
	}

	@Override
	public void run() {
		synchronized (QuickNotifyTask.class) {
			// Once the bar is off, the chain ends. task is cleared so a later start begins a new
			// one.
			if (QuickNotifyConfig.getInstance().getEnableState() != 1) {
				task = null;
				return;
			}
			// The next run is posted under the lock, and the redraw happens outside it.
			handler.postDelayed(this, REFRESH_INTERVAL);
		}
		QuickNotificationManager.getInstance().refresh(context);
	}
}
