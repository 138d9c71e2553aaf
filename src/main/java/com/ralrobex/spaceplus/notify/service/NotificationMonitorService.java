package com.ralrobex.spaceplus.notify.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralrobex.spaceplus.notify.notification.NotificationTextReader;
import com.ralsadex.framework.log.NLog;

import java.util.List;

/**
 * The notification listener. It runs in its own process and asks the app's process, through
 * INotifyRemoteService (NotificationOperationService), whether interception is on and which apps
 * are intercepted; a notification of such an app is removed from the status bar and handed over
 * to be stored.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationMonitorService extends NotificationListenerService {

	private static final String TAG = "NotificationMonitorService";

	/**
	 * Null until the app's process connects and after it disconnects; every use checks for null.
	 */
	INotifyRemoteService remoteService;
	/**
	 * True only when bindService succeeded. It is cleared on disconnect, so the next
	 * onStartCommand binds again.
	 */
	private boolean bound;
	/**
	 * Set while the system has the listener connected; the old notifications are gone through
	 * once both this and the app's process are connected.
	 */
	private boolean listenerConnected;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			remoteService = INotifyRemoteService.Stub.asInterface(service);
			try {
				remoteService.onServiceConnected();
			} catch (RemoteException e) {
				NLog.printStackTrace(e);
			}
			// The sweep runs on whichever of the two connections comes second; here the listener
			// connected first.
			if (listenerConnected) {
				notifyListenerBound();
				removeOldNotifications();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			remoteService = null;
			bound = false;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		bindRemoteService();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// While bound this does nothing; otherwise it retries the binding.
		bindRemoteService();
		if (intent != null && "action_remove_old_notification".equals(intent.getAction())) {
			removeOldNotifications();
		}
		// After a kill, START_STICKY restarts the service with a null intent, hence the null check
		// above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		remoteService = null;
		super.onDestroy();
	}

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		listenerConnected = true;
		notifyListenerBound();
		// If the app's process is not connected yet, this returns at once and onServiceConnected
		// sweeps later.
		removeOldNotifications();
	}

	@Override
	public void onListenerDisconnected() {
		super.onListenerDisconnected();
		listenerConnected = false;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		intercept(sbn);
	}

	private void bindRemoteService() {
		if (!bound) {
			Intent intent = new Intent(this, NotificationOperationService.class);
			bound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Lets the app's process know the listener is bound, so the summary can show.
	 */
	private void notifyListenerBound() {
		if (remoteService != null) {
			try {
				remoteService.onBind();
			} catch (RemoteException e) {
				NLog.printStackTrace(e);
			}
		}
	}

	/**
	 * Runs the interception over what already stands in the status bar.
	 */
	void removeOldNotifications() {
		if (remoteService == null || !listenerConnected) {
			return;
		}
		StatusBarNotification[] actives = null;
		try {
			// Any failure here leaves actives null, and nothing is swept.
			actives = getActiveNotifications();
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
		if (actives != null) {
			for (StatusBarNotification sbn : actives) {
				intercept(sbn);
			}
		}
	}

	private boolean isSwitchOn() {
		try {
			return remoteService != null && remoteService.isSwitchOn();
		} catch (RemoteException e) {
			NLog.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Only clearable notifications of other apps that carry some text are taken; ongoing ones and
	 * progress bars stay.
	 */
	boolean intercept(StatusBarNotification sbn) {
		// The app's own notifications and those that cannot be cleared are never taken.
		if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())) {
			return false;
		}
		// With the app's process not connected, the switch reads off and nothing is taken.
		if (!isSwitchOn() || !NotificationTextReader.isIntercepted(remoteService, sbn.getPackageName())) {
			return false;
		}
		NotifyEntity entity = buildEntity(sbn);
		if (entity == null) {
			return false;
		}
		try {
			// Cancel by key from Lollipop on; before that by package, tag and id.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cancelNotification(sbn.getKey());
			} else {
				cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
			}
			// The notification is cancelled first, then handed over; an exception from either
			// gives false.
			remoteService.postNotifyEntity(entity);
			NLog.d(TAG, "intercepted %s", entity.packageName);
			return true;
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
		return false;
	}

	/**
	 * Title and text come from the notification's extras, or else from the texts of its layout;
	 * null when there is no text or the notification shows progress.
	 */
	private NotifyEntity buildEntity(StatusBarNotification sbn) {
		Notification notification = sbn.getNotification();
		Bundle extras = notification.extras;
		CharSequence title = null;
		CharSequence text = null;
		if (extras != null) {
			// Progress notifications stay: a positive progress maximum or an indeterminate one is
			// enough.
			if (extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0
					|| extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE)) {
				return null;
			}
			title = extras.getCharSequence(Notification.EXTRA_TITLE);
			text = extras.getCharSequence(Notification.EXTRA_TEXT);
		}
		// The layout texts are read only when the extras give neither title nor text.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
			if (NotificationTextReader.isBlankNotification(sbn)) {
				return null;
			}
			List<String> texts = NotificationTextReader.getNotificationTexts(sbn);
			title = texts.get(0);
			text = texts.size() > 1 ? texts.get(1) : null;
		}
		NotifyEntity entity = new NotifyEntity();
		entity.id = sbn.getId();
		// The key is the system's from Lollipop on. Before that it is package, id and tag joined
		// by "|", e.g. "p|3|null" with no tag.
		entity.key = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? sbn.getKey()
				: sbn.getPackageName() + "|" + sbn.getId() + "|" + sbn.getTag();
		entity.tag = sbn.getTag();
		entity.packageName = sbn.getPackageName();
		entity.title = title == null ? null : title.toString();
		entity.text = text == null ? null : text.toString();
		entity.tickerText = notification.tickerText == null ? null : notification.tickerText.toString();
		entity.postTime = sbn.getPostTime();
		// The content intent is kept with the entity and parcelled across to the app's process.
		entity.contentIntent = notification.contentIntent;
		return entity;
	}
}
