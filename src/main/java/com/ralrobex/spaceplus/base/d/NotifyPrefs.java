/*
 * Stores notification and scan-boost settings in the private SharedPreferences file
 * local_param_config_sp_name, which is opened on first use. Each local switch read also reads its
 * cloud switch and passes that value, together with the local key, to the inherited getBoolean2.
 * The interval, size and storage setters also write a matching _change flag in the same edit. This
 * lets callers tell a value that was explicitly set from the built-in default. Those writes go
 * through PrefsHelper.applyOrCommit, while the switches use the inherited putBoolean.
 */
package com.ralrobex.spaceplus.base.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralsadex.framework.log.NLog;

public class NotifyPrefs extends PreferenceStore {
	public final static String TAG = NotifyPrefs.class.getSimpleName();

	/**
	 * volatile, so that the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	private static volatile NotifyPrefs instance ;
	private SharedPreferences prefs;

	public static NotifyPrefs getInstance() {
		if (instance == null) {
			synchronized (NotifyPrefs.class) {
				if (instance == null) {
					instance = new NotifyPrefs();
				}
			}
		}
		return instance;
	}

	@Override
	public SharedPreferences getPreferences() {
		// Opened lazily without locking. Once opened, the same SharedPreferences object is reused
		// by every getter and setter.
		if (prefs ==  null) {
			prefs = SpaceApplication.getContext().getSharedPreferences("local_param_config_sp_name", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public boolean isNotifySwitchLocal(){
		// The cloud switch is read on every call, and its value is passed as the second argument
		// for the local key.
		return getBoolean2("notify_switch_local", isNotifySwitchCloud());
	}

	public void setNotifySwitch(boolean isChecked){
		NLog.d(TAG, "saveNotifySwitchStatus switch_on = %s",isChecked);
		putBoolean("notify_switch_local", isChecked);
	}

	public boolean isNotifySwitchCloud() {
		return getBoolean2("notify_switch_cloud", true);
	}

	public boolean isScanBoostSwitchLocal(){
		boolean cloudResult = isScanBoostSwitchCloud();
		NLog.d(TAG, "isNotifySwitchOn cloudResult = %b", cloudResult);
		return getBoolean2("scan_boost_switch_local", cloudResult);
	}

	public void setScanBoostSwitch(boolean isChecked){
		NLog.d(TAG, "saveScanBoostSwitchStatus switch_on = %s",isChecked);
		putBoolean("scan_boost_switch_local", isChecked);
	}

	public boolean isScanBoostSwitchCloud(){
		return getBoolean2("scan_boost_switch_cloud", true);
	}

	public int getNotifyMessageInterval(){
		// Returns 3 when no interval has ever been stored.
		return  getPreferences().getInt("notifymessageinterval", 3);
	}
	public void setNotifyMessageInterval(int interval){
		Editor editor = getPreferences().edit();
		editor.putInt("notifymessageinterval", interval);
		// The flag and the value are committed in one edit, so they never disagree after a write.
		editor.putBoolean("notifymessageinterval_change", true);
		PrefsHelper.applyOrCommit(editor);
	}
	public void setNotifyMessageSize(int size){
		Editor editor = getPreferences().edit();
		editor.putInt("notifymessagesize", size);
		editor.putBoolean("notifymessagesize_change", true);
		PrefsHelper.applyOrCommit(editor);
	}
	public int getNotifyMessageSize(){
		// Returns 500 when no size has ever been stored.
		return getPreferences().getInt("notifymessagesize", 500);
	}

	/**
	 * Becomes true after the first setNotifyMessageSize call, and no method here sets it back to
	 * false.
	 */
	public boolean isNotifyMessageSizeChanged(){
		return getPreferences().getBoolean("notifymessagesize_change", false);
	}

	public boolean isNotifyMessageIntervalChanged(){
		return getPreferences().getBoolean("notifymessageinterval_change", false);
	}

	public void setNotifyMessageStroge(boolean isNeed){
		Editor editor = getPreferences().edit();
		editor.putBoolean("notifymessagestroge", isNeed);
		editor.putBoolean("notifymessagestroge_change", true);
		PrefsHelper.applyOrCommit(editor);
	}


	public boolean isNotifyMessageStroge(){
		// Defaults to true when it has never been set.
		return  getPreferences().getBoolean("notifymessagestroge", true);
	}
	
	public boolean isNotifyMessageStrogeChanged(){
		return getPreferences().getBoolean("notifymessagestroge_change", false);
	}

	/**
	 * Unlike the message settings, this writes no _change flag, so an explicit false cannot be
	 * told apart from the default false.
	 */
	public void setJunkAutoClean(boolean isAuto){
		Editor editor = getPreferences().edit();
		editor.putBoolean("junk_auto_clean", isAuto);
		PrefsHelper.applyOrCommit(editor);
	}


	public boolean isJunkAutoClean(){
		return  getPreferences().getBoolean("junk_auto_clean", false);
	}
}
