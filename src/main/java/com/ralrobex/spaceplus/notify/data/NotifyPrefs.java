/*
 * Stores notification-interception settings: clean counts in a private SharedPreferences file
 * opened on first use, and the switch and first-time flags through PrefsUtils, each kept in a
 * field after its first read. Threshold counts come from cloud-control settings with built-in
 * defaults and are worked out once per instance. NotifyDataCenter holds one instance, so these
 * caches last as long as it does.
 */
package com.ralrobex.spaceplus.notify.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralsadex.framework.util.PrefsUtils;

public class NotifyPrefs {

	private SharedPreferences prefs;
	/**
	 * Boxed Booleans use null to mean not yet loaded from preferences.
	 */
	private Boolean interceptSwitch = null;//启动流氓软件拦截开关
	/**
	 * Zero in these ints means not yet resolved, since every resolved value is at least 1.
	 */
	private int firstInterceptCounts = 0;//第一次进入拦截首页弹出起始数值
	private int noFirstInterceptCounts = 0;//非第一次进入拦截首页弹出起始数值
	private Boolean isFirstShow = null; //第一次弹出控件
	private int interceptActionTimes = 0;//用户操作拦截的次数
	private Boolean isFirstClick = null;//第一次点击控件

	public NotifyPrefs() {

	}

	public SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = SpaceApplication.getContext().getSharedPreferences("space_notify_config_sp_name", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public void setCleanTimes(int count) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt("space_notify_clean_times", count);
		PrefsHelper.applyOrCommit(editor);
	}

	/**
	 * Read straight from the file on each call, with no field cache.
	 */
	public int getCleanTimes() {
		int count = getPrefs().getInt("space_notify_clean_times", 0);
		return count;
	}


	public boolean isInterceptSwitchOn(Context c) {
		if (interceptSwitch == null) {
			// Defaults to on when nothing has been saved.
			interceptSwitch = PrefsUtils.loadPrefBoolean(c, "intercept_switch", true);
		}

		return interceptSwitch;
	}

	public void setInterceptSwitch(Context c, boolean on) {
		interceptSwitch = on;
		PrefsUtils.savePrefBoolean(c, "intercept_switch", on);
	}

	public int getInterceptActionTimes(Context c) {
		// Resolved once: default 3, replaced by the cloud actionTimes only when it is positive.
		// Example: a cloud value of 0, or no notice-bar bean, leaves 3.
		if (interceptActionTimes == 0) {
			interceptActionTimes = 3;//默认值
			CloudControlNoticeBarBean control = CloudControlPrefs.getInstance().getNoticeBarBean();
			if (control != null && control.intercept != null && control.intercept.actionTimes > 0) {
				interceptActionTimes = control.intercept.actionTimes;
			}
		}
		return interceptActionTimes;
	}

	/**
	 * 第一次弹出弹框
	 *
	 * @param c          上下文
	 * @param isshow true:可以弹出，false：不可以弹出
	 */
	public void setFirstShow(Context c,boolean isshow) {
		// Compares against the cached value that isFirstShow loads and writes the preference only
		// when the value changes.
		if(isFirstShow.booleanValue() != isshow){
			isFirstShow = isshow;
			PrefsUtils.savePrefBoolean(c, "is_first_show", isshow);
		}
	}

	public boolean isFirstShow(Context c) {
		if (isFirstShow == null) {
			isFirstShow = PrefsUtils.loadPrefBoolean(c, "is_first_show", true);
		}
		return isFirstShow;
	}

	/**
	 * 判断第一次点击拦截按钮
	 *
	 * @return true:第一次点击拦截按钮
	 */
	public boolean isFirstClick(Context c){
		if(isFirstClick == null){
			isFirstClick = PrefsUtils.loadPrefBoolean(c, "is_first_click", true);
		}
		return isFirstClick;
	}

	public void setFirstClick(Context c,boolean isFirstClick){
		this.isFirstClick = isFirstClick;
		PrefsUtils.savePrefBoolean(c, "is_first_click", isFirstClick);
	}


	/**
	 * 非第一次进入拦截首页弹出起始数值
	 */
	public int getNoFirstInterceptCounts(Context c) {
		// Default 1, replaced by a positive cloud nofirstIcptCounts; this is the report threshold
		// once the first-show flag is off.
		if (noFirstInterceptCounts == 0) {
			noFirstInterceptCounts = 1;//默认值
			CloudControlNoticeBarBean control = CloudControlPrefs.getInstance().getNoticeBarBean();
			if (control != null && control.intercept != null && control.intercept.nofirstIcptCounts > 0) {
				noFirstInterceptCounts = control.intercept.nofirstIcptCounts;
			}
		}
		return noFirstInterceptCounts;
	}

	/**
	 * 第一次进入拦截首页弹出起始数值
	 */
	public int getFirstInterceptCounts(Context c) {
		// Default 2, replaced by a positive cloud firstIcptCounts; this is the report threshold
		// while the first-show flag is on.
		if (firstInterceptCounts == 0) {
			firstInterceptCounts = 2;//默认值
			CloudControlNoticeBarBean control = CloudControlPrefs.getInstance().getNoticeBarBean();
			if (control != null && control.intercept != null && control.intercept.firstIcptCounts > 0) {
				firstInterceptCounts = control.intercept.firstIcptCounts;
			}
		}
		return firstInterceptCounts;
	}

	/**
	 * 首次进入首页后返回 true
	 */
	public boolean consumeFirstShowMainPoint(Context c){
		// True on the first call only: the stored flag starts true and is written false as it is
		// consumed, so later calls return false.
		boolean isFirstShowMainPoint = PrefsUtils.loadPrefBoolean(c, "is_first_show_main_point", true);
		if(isFirstShowMainPoint){
			PrefsUtils.savePrefBoolean(c,"is_first_show_main_point",false);
		}
		return isFirstShowMainPoint;
	}
}
