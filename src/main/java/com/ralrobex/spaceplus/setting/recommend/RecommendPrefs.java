/*
 * Singleton store backed by the private "clean_recommend" preferences file. The manager keeps the
 * fetched recommendation set in it, and this class also records the last junk clean time under the
 * key "10002".
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;
import com.ralrobex.spaceplus.setting.recommend.source.RecommendListBuilder;
import com.ralsadex.framework.log.NLog;

public class RecommendPrefs extends PreferenceStore {

	private SharedPreferences prefs;
	
	@Override
	public SharedPreferences getPreferences() {
		// The file is opened on first use and then reused. The check is not synchronized.
		if (prefs == null) {
			prefs = SpaceApplication.getContext().getSharedPreferences("clean_recommend", Context.MODE_PRIVATE);
		}
		return prefs;
	}
	
	private static RecommendPrefs instance = null;
	
	private RecommendPrefs(){
		
	}
	
	public static RecommendPrefs getInstance() {
		// Every call takes the class lock, not only the first one, so the check and the creation
		// happen together.
		synchronized (RecommendPrefs.class) {
			if (instance == null) {
				instance = new RecommendPrefs();
			}
		}
		
		return instance;
	}
	
	
	public long getLastJunkCleanTime() {
		// 0 is passed as the fallback for when no clean time has been recorded.
		return getLong2("10002", 0l);
	}
	
	public void setLastJunkCleanTime(long lastTime) {
		NLog.d(RecommendListBuilder.TAG, "setLastJunkCleanTime value = %d", lastTime);
		putLong("10002", lastTime);
	}
	
	
}
