/*
 * Builds per-app foreground usage records from a stream of package names passed to recordUsage. A
 * launcher package or this app's own package starts a fresh record that is not kept in the map.
 * Any other package reuses its cached record unless it has expired, otherwise one loaded from
 * AppUsedFreqStore, otherwise a new one. When the foreground package changes, the monitor gets
 * snapshots of the old and new records. A repeat of the same record adds the time elapsed since
 * the previous call. Every tenth call writes the cached records to the store.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.appmgr.tips.LauncherPackageFilter;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.HashMap;
import java.util.List;

/**
 * 应用使用跟踪
 *
 */
public class AppUsedTracker {

	private static final String TAG = AppUsedTracker.class.getSimpleName();

	AppUsedFreqStore freqStore;
	/**
	 * Keyed by package name; these values are what saveRecords writes.
	 */
	private HashMap<String, AppUsedInfoRecord> records = new HashMap<String, AppUsedInfoRecord>();
	LauncherPackageFilter statsHelper;

	/**
	 * 最后一次前台任务
	 */
	private AppUsedInfoRecord lastRecord;

	private String lastPkg = null;
	/**
	 * Time of the previous recordUsage or resetTime call; durations are measured from it.
	 */
	private long lastTime = 0;
	/**
	 * Number of recordUsage calls since the last save.
	 */
	private int pendingCount = 0;
	private AppUsageMonitor listener;

	public AppUsedTracker(Context context, AppUsageMonitor l) {
		statsHelper = new LauncherPackageFilter(context);
		listener = l;
		freqStore = new AppUsedFreqStore();
	}

	/**
	 * Moves the timing baseline to now, so the next same-package call counts only time after this
	 * point.
	 */
	public void flush() {
		resetTime();
	}

	public List<AppUsedInfoRecord> getRecords() {
		return freqStore.getRecords();
	}

	public List<AppUsedFreqInfo> getFreqInfos() {
		return freqStore.getFreqInfos();
	}

	public void resetTime() {
		lastTime = System.currentTimeMillis();
	}

	public void recordUsage(String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			long curTime = System.currentTimeMillis();
			// The new record is not put in records, so the next tracked app is compared against
			// this throwaway record.
			if (statsHelper.isLauncherPackage(pkg) || pkg.equals(SpaceApplication.getContext().getPackageName())) {
				lastRecord = AppUsedInfoRecord.create(pkg);

			} else {
				AppUsedInfoRecord info = records.get(pkg);
				// An expired cached record is dropped and reloaded from the store, or recreated.
				if (info != null && info.isExpired()) {
					info = null;
				}
				if (info == null) {
					info = freqStore.getRecord(pkg);
				}
				if (info != null) {
					records.put(pkg, info); 
					// For example, calls at 10,000 ms and 15,000 ms for the same app add 5,000 ms.
					if (lastRecord != null && lastRecord.equals(info)) {
						lastRecord.appInfo.addDuration(curTime - lastTime);
					} else {
						switchRecord(info);
					}
				} else {
					info = AppUsedInfoRecord.create(pkg);
					records.put(pkg, info);
					switchRecord(info);
				}
			}
			// Updated after switchRecord, so a new record's start time is the previous call's
			// time.
			lastTime = curTime;
			pendingCount += 1;

			if (pendingCount >= 10) {
				saveRecords();
			}
		}
	}

	private void switchRecord(AppUsedInfoRecord next) {
		// With no previous record, as on the first switch, the monitor is not notified.
		if (lastRecord != null && listener != null) {
			listener.notifyListeners(lastRecord.appInfo.snapshot(), next.appInfo.snapshot());
		}
		lastRecord = next;
		lastRecord.appInfo.setStartTime(lastTime);
		lastRecord.appInfo.increaseCount();
	}

	public int getFreqCount() {
		return freqStore.getFreqCount();
	}

	private void saveRecords() {
		// Reset before saving, so a failed save waits another ten calls before retrying.
		pendingCount = 0;
		try {
			freqStore.save(records.values());
		} catch (Exception e) {
			// Save errors are logged only in test builds; otherwise they are dropped.
			if (BuildInfo.isTestBuild()) {
				NLog.e(TAG, e.getMessage());
			}
		}
	}

	public static void markInstallTime() {
		// A stored positive value is kept, so only the first call writes the time.
		long s = getInstallTime();
		if (s <= 0) {
			PrefsHelper.putPreference("app_us_freq", "fst_instl_tm", System.currentTimeMillis(), 2);
		}
	}

	public static long getInstallTime() {
		Object o = PrefsHelper.getPreference("app_us_freq", "fst_instl_tm", Long.valueOf(0), 2);
		// A missing preference yields 0.
		return o != null ? (Long) o : 0l;
	}

}
