/*
 * Keeps in-memory caches of per-app interception settings and captured notification entities,
 * backed by NotifyDao's tables, and passes preference reads and writes through to NotifyPrefs. The
 * instance from getInstance loads both caches in its constructor, so later reads such as
 * isIntercepting come from memory. Changes write the cache first and then the database, and a
 * database failure is only logged, so the cache keeps the new value. Changes to the entity list,
 * the intercept switch and the first-click flag publish NotificationCenter events and refresh the
 * intercept summary notification.
 */
package com.ralrobex.spaceplus.notify.data;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationEvent;
import com.ralrobex.spaceplus.notify.notification.InterceptSummaryNotifier;
import com.ralrobex.spaceplus.notify.data.database.NotifyDao;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.data.model.NotifyEntity;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class NotifyDataCenter {
	
	/**
	 * The shared ordering used wherever the entity list is sorted: newest postTime first.
	 */
	public static Comparator<NotifyEntity> comparator = new NotifyEntityComparator();
	
	private NotifyDao dao;
	private Map<String, Interception> interceptions = new HashMap<String, Interception>();
	private List<NotifyEntity> notifyEntities = new ArrayList<NotifyEntity>();
	private NotifyPrefs prefs;
	/**
	 * Bound to the main looper, so the service start runs on the main thread whatever thread
	 * builds the instance.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Loads both caches up front so that isIntercepting, which reads only the map, sees stored
	 * settings. The service start is posted to the handler only on API level 18 and above.
	 */
	NotifyDataCenter() {
	  NLog.d("NotifyDataCenter", "start : %d" , System.currentTimeMillis());
		Context context = SpaceApplication.getContext();
		dao = new NotifyDao(context);
		prefs = new NotifyPrefs();
		getInterceptions();
		getNotifyEntities();
		if (Build.VERSION.SDK_INT >= 18) {
			startNotificationService();
		}
		NLog.d("NotifyDataCenter", "end : %d", System.currentTimeMillis());
	}
	
	public static NotifyDataCenter getInstance() {
		return NotifyDataCenterHolder.instance;
	}
	
	private void startNotificationService() {
		final Context c = SpaceApplication.getInstance().getApplicationContext();
		handler.post(new NotifyStartRunnable(this , c));
	}

	/**
	 * Returns the live cached map, not a copy, so a caller that changes it also changes what
	 * isIntercepting sees.
	 */
	public Map<String, Interception> getInterceptions() {
		// An empty map triggers a reload from the database on every call. queryInterceptions
		// returns null after a query error, and the map then stays empty.
		if (interceptions.isEmpty()) {
			Map<String, Interception> tmp = dao.queryInterceptions();
			if (tmp != null) {
				interceptions.putAll(tmp);
			}
		}
		return interceptions;
	}
	
	public boolean isIntercepting(String key) {
		Interception i = interceptions.get(key);
		// A package with no cached entry counts as not intercepted.
		return i ==  null ? false : i.enabled; 
	}
	
	public void saveInterception(Interception data) {
		// The cache is updated before the database, so a failed write still leaves the new value
		// in memory.
		interceptions.put(data.key, data);
		try {
			// Chooses update or insert by a lookup because packageName has a unique index, so a
			// second insert for the same key would not add a row.
			if (dao.hasInterception(data)) {
				dao.updateInterception(data);
			} else {
				dao.insertInterception(data);
			}
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}

	/**
	 * Loads from the database only while the list is empty, sorts once after loading and returns
	 * the live list; an empty table means every call queries again.
	 */
	public List<NotifyEntity> getNotifyEntities() {
		if (notifyEntities.isEmpty()) {
			List<NotifyEntity> tmp = dao.queryNotifyEntities();
			if (tmp != null) {
				notifyEntities.addAll(tmp);
				Collections.sort(notifyEntities, comparator);
			}
		}
		return notifyEntities;
	}
	
	public void addNotifyEntity(NotifyEntity entity) {
		// Duplicates are found with NotifyEntity's equals; a duplicate changes nothing and fires
		// no events.
		if (!notifyEntities.contains(entity)) {
			notifyEntities.add(entity);
			Collections.sort(notifyEntities, comparator);
			try {
				dao.insertNotifyEntity(entity);
			} catch (Exception e) {
				NLog.printStackTrace(e);
			}
			// Passing true also publishes notifyInterEvent; the count report runs after the add,
			// so it sees the new size.
			notifyMenuChanged(true);
			reportNotifyCountChanged();
		}
	}

	private void reportNotifyCountChanged(){
		int count = getNotifyCount();
		Context context = SpaceApplication.getContext();
		boolean isFirstShow= isFirstShow(context);
		boolean isReport = false;
		// The event fires only when the count equals the threshold exactly. Example with no cloud
		// values: while first show is on the threshold is 2, so the event is sent as the second
		// entity is added and not for the third; otherwise it is sent at the first.
		if(isFirstShow && count == getFirstInterceptCounts(context)){
			isReport = true;
		} else if(!isFirstShow && count == getNoFirstInterceptCounts(context)){
			isReport = true;
		}
		if(isReport){
			NotificationEvent event = new NotificationEvent(
					"2",
					"4",
					"通知栏防打搅弹出",
					BuildInfo.getChannel(),
					"",
					"");
			DataReporter.getInstance().report(event);
		}
	}

	/**
	 * The list entry is removed by NotifyEntity's equals, while the database row is deleted by its
	 * key column.
	 */
	public void removeNotifyEntity(NotifyEntity entity) {
		notifyEntities.remove(entity);
		try {
			dao.deleteNotifyEntity(entity);
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
		notifyMenuChanged(false);
	}

	/**
	 * This deletes the cached entry and the database row, so isIntercepting no longer uses the old
	 * value.
	 */
	public void removeInterception(String packageName) {
		try {
			if (!TextUtils.isEmpty(packageName)) {
				Interception item = new Interception(packageName);
				interceptions.remove(item.key);
				dao.deleteInterception(item);
			}
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
	}
	
	/**
	 * Empties both the list and the table; the empty list makes the next getNotifyEntities query
	 * the database again.
	 */
	public void clearNotifyEntities() {
		notifyEntities.clear();
		try {
			dao.deleteAllNotifyEntities();
		} catch (Exception e) {
			NLog.printStackTrace(e);
		}
		notifyMenuChanged(false);
	}

	public int getNotifyCount() {
		return notifyEntities.size();
	}
	
	public boolean isInterceptSwitchOn(Context c) {
		return prefs.isInterceptSwitchOn(c);
	}

	public void setInterceptSwitch(Context c, boolean on) {
		prefs.setInterceptSwitch(c, on);
		notifyMenuChanged(false);
	}

	/**
	 * This and hasAnyInterception query the database directly rather than the interception cache.
	 */
	public boolean hasEnabledInterception() {
		return dao.hasEnabledInterception();
	}

	public boolean hasAnyInterception() {
		return dao.hasAnyInterception();
	}

	public int getInterceptActionTimes(Context c) {
		return prefs.getInterceptActionTimes(c);
	}


	/**
	 * 第一次弹出弹框
	 * @param isshow  true:弹出，false:不弹出
	 */
	public void setFirstShow(Context c, boolean isshow) {
		prefs.setFirstShow(c, isshow);
	}

	public boolean isFirstShow(Context c) {
		return prefs.isFirstShow(c);
	}

	public void setFirstClick(Context c,boolean isFirstClick){
		prefs.setFirstClick(c,isFirstClick);
		notifyMenuChanged(false);
	}

	public boolean isFirstClick(Context c){
		return prefs.isFirstClick(c);
	}

	public int getNoFirstInterceptCounts(Context c){
		return prefs.getNoFirstInterceptCounts(c);
	}

	public int getCleanTimes() {
		return prefs.getCleanTimes();
	}

	public void setCleanTimes(int count) {
		prefs.setCleanTimes(count);
	}


	public int getFirstInterceptCounts(Context c) {
		return prefs.getFirstInterceptCounts(c);
	}

	/**
	 * The published payload is always true whatever itc is; itc only decides whether
	 * notifyInterEvent is also published.
	 */
	private void notifyMenuChanged(boolean itc) {
		NotificationCenter.defaultCenter().publish("notify_menu_event", Boolean.valueOf(true));

		InterceptSummaryNotifier.postSummary(SpaceApplication.getInstance().getApplicationContext());

		if (itc) {
			NotificationCenter.defaultCenter().publish("notifyInterEvent", Boolean.valueOf(true));
		}
	}

	/**
	 * 首次进入首页后返回 true
	 */
	public boolean consumeFirstShowMainPoint(Context c){
		return prefs.consumeFirstShowMainPoint(c);
	}

}
