/*
 * Holds what is known about one installed app's storage use: package and display names, the sizes
 * of the app, its data, cache, external data, OBB and leftover files, and the install date.
 * fromCursor fills an instance from one database row by column name. The getters combine the
 * sizes, and getSortableSize adds every part together. Setting the install date also recomputes
 * the recent flag and a relative date text, using a formatter shared by all instances.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DateFormatUtils;
import com.ralrobex.spaceplus.junk.config.JunkSettings;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.language.LanguageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RemainItemInfo {
	public static long sNoValue = -1;
	private String packageName;
	private String appName;
	private String versionName;
	private long remainFileSize = 0;
	private boolean advancedRemain = true;
	private long appSize = 0;
	private long externalDataSize = 0;
	private ArrayList<String> externalDataPaths;
	private ApplicationInfo applicationInfo = null;
	private boolean isSystemApp = false;
	private boolean locationAuto = false;
	private boolean installationOnSd = false;
	private File dataDir = null;
	private File obbDir = null;
	private int status = -1;
	private String description = "";
	private long obbSize = 0;
	private int rank = -1;
	private double ratio = 0.3999999;
	private boolean isChecked = false;
	private boolean isHidden = false;
	private boolean isDangerous = false;
	private long installDate = 0;
	private String installDateText;
	private int count = 0;
	private boolean isSelected = false;
	private boolean isSystem = false;
	private long cacheSize = 0;
	private long firstCheckoutTime = 0;
	private long lastScanTime = 0;
	private boolean isSuggested = false;
	private int suggestLevel = 0;
	private String remark = "";
	private boolean isCleaned = false;
	private int remainCount = 0;
	private boolean isWhitelisted = false;
	private boolean isRecent = false;
	private boolean isNew = false;
	private long lastCleanTime = -1;
	private ArrayList<String> remainFilePaths = new ArrayList<String>();
	private long suggestedSize = 0;
	boolean autoStart = false;
	public float weight = 0.0f;
	private Date installDateValue;
	long appDataCache = 0;
	long appDataSize = 0;

	/**
	 * Shared by all instances; loaded from JunkSettings by the first setInstallDate that finds it
	 * null, unless setDateFormatter was called earlier.
	 */
	private static LanguageItem sDateFormatter = null;


	 String sdcardPath = null;
	 String dataPath = null;

	public static void setDateFormatter(LanguageItem aDateFormatter) {
		sDateFormatter = aDateFormatter;
	}

	/**
	 * installDateValue is created here because setInstallDate updates it in place and never
	 * replaces it.
	 */
	public RemainItemInfo() {
		SpaceApplication.getContext();
		applicationInfo = null;
		installDateValue = new Date();
	}

	/**
	 * Marks the app recent when it was installed within the last three days: 3*24*60*60*1000 =
	 * 259,200,000 ms, which still fits in int arithmetic. An install date of 0 or below is never
	 * recent.
	 */
	private void updateRecentFlag() {
		long current = System.currentTimeMillis();
		long date = getInstallDate();
		if (date <= 0 ) {
			isRecent = false;
			return ;
		}
		isRecent = (current - date <= 3 * 24 * 60 * 60 * 1000);
	}

	public void setAdvancedRemain(boolean advancedRemain) {
		this.advancedRemain = advancedRemain;
	}
	public ArrayList<String> getExternalDataPaths() {
		return externalDataPaths;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public long getAppSize() {
		return appSize;
	}

	public long getRemainFileSize() {
		return remainFileSize;
	}

	/**
	 * installDate must be stored before updateRecentFlag, which reads it back through
	 * getInstallDate.
	 */
	public void setInstallDate(long time) {
		installDate = time;
		updateRecentFlag();
		installDateValue.setTime(time);

		if (sDateFormatter == null) {
			JunkSettings js = JunkSettings.getInstance(SpaceApplication.getContext());
			setDateFormatter(js.getLocaleInfo(SpaceApplication.getContext()));
		}
		installDateText =  DateFormatUtils.formatRelativeTime(SpaceApplication.getContext(),
				time,  sDateFormatter);
	}

	public long getInstallDate() {
		return installDate;
	}

	/**
	 * Returns appName passed through FileDeleteUtil.trimToGraphic; appName is null until set.
	 */
	public String getDisplayName() {
		String name = appName;
		String trimed = FileDeleteUtil.trimToGraphic(name);

		return trimed;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setExternalDataSize(long size) {
		this.externalDataSize = size;
	}

	public long getExternalDataSize() {
		return externalDataSize;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	private void setAppDataCache(long size) {
		appDataCache = size;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}
	public void setLocationAuto(boolean locationAuto) {
		this.locationAuto = locationAuto;
	}
	public void setInstallationOnSd(boolean installationOnSd) {
		this.installationOnSd = installationOnSd;
	}

	public void setRemainFileSize(long size) {
		remainFileSize = size;
	}


	/**
	 * Sum of app data size and app data cache; both are filled only by fromCursor through private
	 * setters.
	 */
	public long getAppDataTotal(){
		long dataTotal=0;
		dataTotal= getAppDataSize()+getAppDataCache();
		return dataTotal;
	}
	/**
	 * Debug dump; the two SUGGESTED lines print the suggested size and then the remain file path
	 * list.
	 */
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("-----------------["+ appName+"]").append("\n");
		s.append(" REMAIN SIZE   = "+getRemainFileSize()).append("\n");
		s.append(" REMAIN PATH   = "+ getExternalDataPaths()).append("\n");
		s.append("   + SUGGESTED = "+ getSuggestedSize()).append("\n");
		s.append("   + SUGGESTED = "+ getRemainFilePaths()).append("\n");
		s.append(" SORTABLE SIZE = "+ getSortableSize()).append("\n");
		return s.toString();
	}


	public void setObbSize(long obbSize) {
		this.obbSize = obbSize;
	}

	public long getObbSize() {
		return obbSize;
	}

	/**
	 * Adds all size parts: for remain 100, external data 200, OBB 50, app 300, data 40 and cache
	 * 10 it gives 100 + (200 + 50) + (300 + 40 + 10) = 700.
	 */
	public long getSortableSize() {
		long totalSize = getRemainFileSize() + getExternalTotalSize()+getTotalSize();
		return totalSize;
	}
	public long getTotalSize(){
		return getAppSize()+ getAppDataTotal();
	}
	public long getExternalTotalSize() {
		long totalSize = getExternalDataSize() + getObbSize();
		return totalSize;
	}


	public long getSuggestedSize() {
		return suggestedSize;
	}

	public ArrayList<String> getRemainFilePaths() {
		return remainFilePaths;
	}

	/**
	 * Reads each column by name, so the cursor must contain every listed column, and flag columns
	 * count as true only when they hold exactly 1. setInstallDate runs here, so building an
	 * instance may load the shared formatter.
	 */
	public static RemainItemInfo fromCursor(Cursor cursor) {
		RemainItemInfo info = new RemainItemInfo();
		info.setPackageName(cursor.getString(cursor.getColumnIndex("pn")));
		info.setAppName(cursor.getString(cursor.getColumnIndex("app_name")));
		info.setVersionName(cursor.getString(cursor.getColumnIndex("version_name")));

		info.setAppDataSize(cursor.getLong(cursor.getColumnIndex("app_data_size")));
		info.setAppDataCache(cursor.getLong(cursor.getColumnIndex("app_data_cache")));
		info.setAppSize(cursor.getLong(cursor.getColumnIndex("app_size")));
		info.setExternalDataSize(cursor.getLong(cursor.getColumnIndex("external_android_data_size")));
		info.setObbSize(cursor.getLong(cursor.getColumnIndex("obb_size")));
		info.setRemainFileSize(cursor.getLong(cursor.getColumnIndex("remain_file_size")));
		info.setInstallDate(cursor.getLong(cursor.getColumnIndex("install_date")));
		info.parseExternalDataPaths(cursor.getString(cursor.getColumnIndex("external_android_data_path")));
		info.setRemainFilePaths(cursor.getString(cursor.getColumnIndex("rfps")));
		info.setSuggestedSize(cursor.getLong(cursor.getColumnIndex("rfss")));
		info.setLocationAuto(cursor.getInt(cursor.getColumnIndex("is_location_auto")) == 1);
		info.setAdvancedRemain(cursor.getInt(cursor.getColumnIndex("is_advanced_remain")) == 1);
		info.setInstallationOnSd(cursor.getInt(cursor.getColumnIndex("is_installation_sd")) == 1);
		info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		info.setAutoStart(cursor.getInt(cursor.getColumnIndex("is_auto_start")) == 1);
		info.setFirstCheckoutTime(cursor.getLong(cursor.getColumnIndex("first_checkout_time")));
		return info;
	}
	public void setSuggestedSize(long size) {
		suggestedSize = size;
	}
	/**
	 * Appends to the existing list and does not replace it, splitting on ':'. A null or empty
	 * string adds nothing. "a::b" yields a, an empty entry and b, while trailing empties are
	 * dropped by split.
	 */
	public void setRemainFilePaths(String paths) {
		if (!TextUtils.isEmpty(paths)) {
			String[] paths_ary = paths.split(":");
			if(paths_ary!=null){
				for (String i: paths_ary) {
					remainFilePaths.add(i);
				}
			}
		}
	}
	private void setAppDataSize(long size) {
		appDataSize = size;
	}
	public long getAppDataCache() {
		return appDataCache;
	}
	public long getAppDataSize() {
		return appDataSize;
	}
	/**
	 * Unlike setRemainFilePaths, this replaces the list with a new one. It leaves
	 * externalDataPaths null when the string is null or empty, so getExternalDataPaths may return
	 * null.
	 */
	private void parseExternalDataPaths(String paths) {
		if (!TextUtils.isEmpty(paths)) {
			String[] paths_ary = paths.split(":");
			ArrayList<String> externalDataPathsList = new ArrayList<String>();
			for (String i : paths_ary) {
				externalDataPathsList.add(i);
			}
			externalDataPaths = externalDataPathsList;
		}
	}
	public void setFirstCheckoutTime(long firstCheckoutTime) {
		this.firstCheckoutTime = firstCheckoutTime;
	}
}
