/*
 * Keeps up to two ongoing notifications in step with the configured action list, each one a row of
 * up to six quick action buttons. A lazily created singleton loads the items and the enabled flag
 * when it is constructed. refresh posts or cancels rows depending on that flag and the item count,
 * and reload re-reads the items from settings first. Each row is a custom RemoteViews layout whose
 * slots get an action's icon, its title and a PendingIntent to SecularService carrying the action
 * id. Both rows share one notification tag, with id 30 for the first row and 31 for the second.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.strategy.SecularService;
import com.ralrobex.spaceplus.notify.quick.actions.base.BaseQuickAction;
import com.ralrobex.spaceplus.notify.quick.actions.base.QuickActionListener;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyTask;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyConfig;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class QuickNotificationManager {
	public final static String TAG = QuickNotificationManager.class.getSimpleName();

	private static QuickNotificationManager instance = null;
	private QuickActionListener listener;
	private List<BaseQuickAction> items;
	private NotificationManager notificationManager;
	/**
	 * True after refresh last posted without an exception; it lets refresh cancel the rows once
	 * when it finds the manager disabled.
	 */
	private boolean notificationsShown = false;
	/**
	 * Tracks whether the second row is up, so the first switch to two rows cancels everything once
	 * before reposting.
	 */
	private boolean secondRowShown = false;
	/**
	 * Read from config at construction; start and stop change it in memory only.
	 */
	private boolean enabled = false;

	private QuickNotificationManager() {
		notificationManager = (NotificationManager) SpaceApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		items = QuickItemUtils.loadDisplayedItems();
		enabled = QuickNotifyConfig.getInstance().getEnableState() == 1;
	}

	public static QuickNotificationManager getInstance() {
		if (instance == null) {
			synchronized (QuickNotificationManager.class) {
				if (instance == null) {
					instance = new QuickNotificationManager();
				}
			}
		}

		return instance;
	}

	public void start(Context context) {
		enabled = true;
		refresh(context);
	}

	public void stop() {
		enabled = false;
		cancelAll();
	}

	/**
	 * Returns true when the row state was applied without error, including the case of fewer than
	 * six items, where both rows are cancelled. A swallowed exception gives false. Example: eight
	 * items post the second row with items 6 and 7, then the first row with items 0 to 5; exactly
	 * six items post only the first row and cancel the second.
	 */
	private boolean postNotifications(Context context) {
		boolean result = false;

		// Called for its side effect of loading the items if they are still null.
		getItems();
		registerListeners();
		try {
			if (items == null || items.size() == 0) {
				cancelAll();
				return result;
			}

			if (items.size() > 6) {
				if (!secondRowShown) {
					cancelAll();
					secondRowShown = true;
				}
				showSecondRow(context);
				showFirstRow(context);
			} else if (items.size() == 6) {
				showFirstRow(context);
				cancelSecondRow();
				secondRowShown = false;
			} else if (items.size() < 6) {
				NLog.d(TAG,"canceAlllNotification 1");
				cancelAll();
			}
			result = true;
		} catch (Exception e) {

		} catch (Throwable throwable) {

		}

		return result;
	}

	private void showFirstRow(Context context) {
		List<BaseQuickAction> firstRowItems = items.subList(0, 6);
		Notification firstRow = buildNotification(context, firstRowItems, true);
		try {
			// Both rows get near-maximum when values, and the first row's is the larger of the
			// two.
			firstRow.when = Long.MAX_VALUE - 89;
			notificationManager.notify("permanent_notification_tag", 30, firstRow);
			NLog.d(TAG,"showFirstRowNotification");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSecondRow(Context context) {

		// Takes every item from index 6 on; fillRemoteViews has only six slots, so items past
		// index 11 get no slot.
		List<BaseQuickAction> secondRowItems = items.subList(6, items.size());
		int endIndex = (items.size() <= 12 ? items.size() : 12);
		items.subList(6, endIndex);
		Notification secondRow = buildNotification(context, secondRowItems, false);

		secondRow.when = (Long.MAX_VALUE - 100);
		// The second row replaces the small icon that buildNotification set.
		secondRow.icon = R.drawable.o1;
		try {
			notificationManager.notify("permanent_notification_tag", 31, secondRow);
			NLog.d(TAG,"showSecondRowNotification");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized with reload, cancelAll and cancelSecondRow, so concurrent calls on this
	 * instance do not interleave their posts and cancels.
	 */
	public synchronized void refresh(Context context) {
		if (enabled) {
			try {
				NLog.d(TAG,"startNotification ");
				QuickNotifyTask.start(context);
				notificationsShown = postNotifications(context);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (notificationsShown){
			notificationsShown = false;
			NLog.d(TAG,"canceAlllNotification 3");
			cancelAll();
		}


	}

	/**
	 * Replaces the item list with a fresh load from settings before reposting; if that load
	 * returns null, getItems retries it lazily.
	 */
	public synchronized void reload() {
		items = QuickItemUtils.loadDisplayedItems();
		refresh(SpaceApplication.getContext());
	}

	public synchronized void cancelAll() {
		if (notificationManager != null) {
			try {
				NLog.e(TAG,"canceAlllNotification");
				notificationManager.cancel("permanent_notification_tag", 31);
				notificationManager.cancel("permanent_notification_tag", 30);
				unregisterListeners();
			} catch (Exception e) {
				NLog.printStackTrace(e);
			}
		}
	}

	public synchronized void cancelSecondRow() {
		if (notificationManager != null) {
			try {
				NLog.e(TAG,"cancelSecondRowNotification");
				notificationManager.cancel("permanent_notification_tag", 31);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Priority 2 is the maximum notification priority. The flags are assigned rather than OR-ed
	 * into the builder's flags, which makes the notification ongoing and not clearable. Each row
	 * receives its own sublist, which fills the slots from slot 0.
	 */
	private Notification buildNotification(Context context, List<BaseQuickAction> items, boolean firstRow) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		RemoteViews content = new RemoteViews(context.getPackageName(), R.layout.ho);
		builder.setContent(content).setSmallIcon(R.drawable.o0);

		builder.setPriority(2);

		Notification notification = builder.build();
		notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

		int startIndex = firstRow ? 0 : 6;
		fillRemoteViews(context, content, items, startIndex);

		return notification;
	}

	/**
	 * Fills slot i from items.get(i) for the first six items, then hides the icon and title of
	 * each slot from 5 down to the item count. Example: a second row of three items fills slots 0
	 * to 2 and hides slots 3 to 5; a full row hides nothing.
	 */
	private void fillRemoteViews(Context context, RemoteViews remoteViews, List<BaseQuickAction> items, int startIndex) {
        int filledIndex = 0;

		for (filledIndex = 0; filledIndex < items.size(); filledIndex++) {
            int[] resIds = getRowViewIds(filledIndex);
            if (resIds == null) {
                continue;
            }
			final BaseQuickAction action = items.get(filledIndex);

			// An action with id 105 hides the sixth slot's title view instead of setting a title
			// in its own slot.
			if (action.getId() == 105) {
				remoteViews.setViewVisibility(R.id.a1b, View.GONE);
			} else {
				remoteViews.setTextViewText(resIds[2], action.getTitle());
				remoteViews.setViewVisibility(resIds[2], View.VISIBLE);
			}

            remoteViews.setImageViewBitmap(resIds[1], action.getIcon());
            remoteViews.setViewVisibility(resIds[1], View.VISIBLE);

            remoteViews.setOnClickPendingIntent(resIds[0], createPendingIntent(context, action));
        }

        // Hide the remaining unused slots of the row
        for (int i = 5; i >= filledIndex; i--) {
            int[] resIds = getRowViewIds(i);
            if (resIds == null) {
                continue;
            }

            remoteViews.setViewVisibility(resIds[1], View.INVISIBLE);
            remoteViews.setViewVisibility(resIds[2], View.INVISIBLE);
        }
	}

    /**
     * Using the action id as the request code keeps one PendingIntent per action. Intent equality
     * ignores extras, so a shared request code would make every slot reuse one intent.
     * FLAG_CANCEL_CURRENT replaces any earlier intent so that its extras are current.
     */
    private PendingIntent createPendingIntent(Context context, BaseQuickAction action) {
        Intent intent = new Intent(context, SecularService.class);
        NLog.e(TAG,"getPendingIntent controller = %s,EXTRA_DATA = %s", action, action.getId());
        intent.putExtra("service_check_type", 11);
        intent.putExtra("extra_data", action.getId());
        return PendingIntent.getService(SpaceApplication.getContext(), action.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

	/**
	 * Maps slots 0 to 5 to their click target, icon and title view ids, in that order; any other
	 * index returns null, so callers skip it.
	 */
	private int[] getRowViewIds(int i) {
		int[] ids = null;
		switch (i) {
		case 0:
			ids = new int[] { R.id.a0x, R.id.a0y, R.id.a0z };
			break;
		case 1:
			ids = new int[] { R.id.id, R.id.a10, R.id.a11 };
			break;
		case 2:
			ids = new int[] { R.id.a0t, R.id.a12, R.id.a13 };
			break;
		case 3:
			ids = new int[] { R.id.a14, R.id.a15, R.id.a16 };
			break;
		case 4:
			ids = new int[] { R.id.a17, R.id.a18, R.id.a19 };
			break;
		case 5:
			ids = new int[] { R.id.a1_, R.id.a1a, R.id.a1b };
			break;
		}
		return ids;
	}

	/**
	 * Creates the shared listener once and registers it on every current item each time rows are
	 * posted; unregisterListeners clears it when the rows are cancelled.
	 */
	private void registerListeners() {
		if (listener == null) {
			listener = new QuickActionListener() {

			};
		}

		if (items != null) {
			for (BaseQuickAction action : items) {
				action.registerListener(listener);
			}
		}
	}

	private void unregisterListeners() {
		if (listener != null) {
			if (items != null) {
				for (BaseQuickAction action : items) {
					action.unregisterListener(listener);
				}
			}
			listener = null;
		}
	}

	/**
	 * Loads lazily when the list is null, for example after the load in the constructor failed.
	 */
	public List<BaseQuickAction> getItems() {
		if (items == null) {
			items = QuickItemUtils.loadDisplayedItems();
		}
		return items;
	}

}
