/*
 * Runnable that NotifyDataCenter posts to its main-thread handler; when run it asks
 * NotificationOperationService to start monitoring, using only the stored context.
 */
package com.ralrobex.spaceplus.notify.data;

import android.content.Context;

import com.ralrobex.spaceplus.notify.service.NotificationOperationService;

class NotifyStartRunnable implements Runnable {

	final NotifyDataCenter center;
	final Context context;
	NotifyStartRunnable(NotifyDataCenter center, Context context) {
		this.center = center;
		this.context = context;
	}

	@Override
	public void run() {
		NotificationOperationService.requestStartMonitor(context);
	}
}
