package com.ralrobex.spaceplus.notify.quick.actions.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One shortcut of the quick notification bar: its id (the QuickNotifyConfig id), icon, title and
 * what a tap on it does.
 */
public abstract class BaseQuickAction {

	public static final String TAG = QuickNotificationManager.TAG;

	/**
	 * The application context is taken when the action is built, so the application must exist by
	 * then.
	 */
	protected Context context = SpaceApplication.getContext();

	protected List<QuickActionListener> listeners = new ArrayList<QuickActionListener>();

	public abstract int getId();

	public abstract Bitmap getIcon();

	public abstract String getTitle();

	public abstract void onClick();

	public void registerListener(QuickActionListener listener) {
		// Null and duplicate listeners are ignored, so each listener is registered once.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(QuickActionListener listener) {
		// Removing a listener that was never registered changes nothing.
		listeners.remove(listener);
	}
}
