/*
 * Keeps notification bookkeeping in a private SharedPreferences file through a singleton that is
 * created on first use. It holds the last junk-clean time, the last push time, the first install
 * time, a per-day total push count with the string stamp it belongs to, per-category push counts
 * and one-shot flags. Reads and writes go through inherited PreferenceStore helpers, and
 * getPreferences is the override that hands the store its file. The limits that gate pushes are
 * the daily count, the interval between pushes and the allowed hour window. They come from the
 * cloud-control notice-bar config and fall back to built-in defaults when that config is missing,
 * blank or parses to zero.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

/**
 * 通知参数配置
 */
public class NotifyParamStore extends PreferenceStore {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile NotifyParamStore instance;
    public static final String TAG = NotifyPrefs.class.getSimpleName();
    private SharedPreferences prefs;

    private static final String KEY_APP_FIRST_INSTALL_TIME = "app_first_install_time";
    private static final String KEY_APP_MGR_NOTIFY_CHECKED="have_checked_app_mgr_notificaiton";

    // 用户上次清理垃圾时间
    private static final String KEY_LAST_JUNK_CLEAN_TIME = "last_junk_clean_time";

    // 上次推送通知时间
    private static final String LAST_NOTIFY_TIME = "last_notify_time";
    // 今天通知次数时间
    private static final String NOTIFICATION_TIME_TODAY = "key_notification_time";
    // 今天通知次数
    private static final String KEY_NOTIFICATION_COUNT_TODAY = "key_notification_count";
    // 今天通知垃圾次数
    private static final String KEY_NOTIFICATION_COUNT_TODAY_FOR_JUNK = "key_notification_count_for_junk";
    // 今天通知加速次数
    private static final String KEY_NOTIFICATION_COUNT_TODAY_FOR_BOOST = "key_notification_count_for_boost";
    // 今天通知应用管理次数
    private static final String KEY_NOTIFICATION_COUNT_TODAY_FOR_APPMGT = "key_notification_count_for_appmgt";
    // 今天通知CPU次数
    private static final String KEY_NOTIFICATION_COUNT_TODAY_FOR_CPU = "key_notification_count_for_cpu";
    private static final String isFirstLauncheProcessActivity = "isFirstLauncheProcessActivity";

    /**
     * Double-checked locking. The unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance. The
     * lock is taken on NotifyPrefs.class, not on this class.
     */
    public static NotifyParamStore getInstance() {
        if (instance == null) {
            synchronized (NotifyPrefs.class) {
                if (instance == null) {
                    instance = new NotifyParamStore();
                }
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Opened on first use and then cached, so every later call returns the same handle to the
        // same file.
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("notify_param_config_sp_name", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public long getLastJunkCleanTime() {
        return getLong2(KEY_LAST_JUNK_CLEAN_TIME, 0L);
    }

    public void setLastJunkCleanTime(long fmt) {
         putLong(KEY_LAST_JUNK_CLEAN_TIME,fmt);
    }

    public long getAppFirstInstallTime(){
        // Reads SharedPreferences directly instead of going through getLong2; returns 0 when no
        // install time has been stored yet.
        return getPreferences().getLong(NotifyParamStore.KEY_APP_FIRST_INSTALL_TIME,0l);
    }

    public void setAppFirstInstallTime(long fmt) {
        putLong(NotifyParamStore.KEY_APP_FIRST_INSTALL_TIME,fmt);
    }

    public boolean hasCheckedAppMgrNotification() {
        return  getBoolean2(KEY_APP_MGR_NOTIFY_CHECKED, false);
    }
    public void setHaveCheckedAppMgrNotification(boolean type){
        putBoolean(KEY_APP_MGR_NOTIFY_CHECKED,type);
    }
    public void putLong2(String key,long val){
        putLong(key, val);
    }

    /**
     * Generic read for any key the caller supplies, defaulting to 0 when the key is absent; it
     * pairs with putLong2.
     */
    public long getLong4(String k){
        return getLong2(k, 0);
    }

    /**
     *  获取上次通知推送时间
     * @return 小于0 无意义
     */
    public long getLastNotifyTime(){
        return getLong2(LAST_NOTIFY_TIME, -1);
    }

    public void setLastNotifyTime(Long pushTime){
        putLong(LAST_NOTIFY_TIME,pushTime);
    }

    /**
     * String stamp the daily counters were last recorded under; empty when nothing has been
     * stored.
     */
    public String getNotificationTime(){
        return getString2(NOTIFICATION_TIME_TODAY,"");
    }

    public void setNotificationTime(String str){
        putString(NOTIFICATION_TIME_TODAY,str);
    }

    /**
     * Day total, 0 when unset. The per-category counters below are separate keys, and this class
     * never sums them into this value.
     */
    public int getNotificationCount(){
      return getInt2(KEY_NOTIFICATION_COUNT_TODAY,0);
    }

    public void setNotificationCount(int count){
        NLog.d(TAG,"setTodayNotificationCount count = %d",count);
        putInt(KEY_NOTIFICATION_COUNT_TODAY,count);
    }

    public void setNotificationCountForJunk(int count){
        NLog.d(TAG,"setTodayNotificationCountForJunk count = %d",count);
        putInt(KEY_NOTIFICATION_COUNT_TODAY_FOR_JUNK,count);
    }

    public int getNotificationCountForJunk(){
        return getInt2(KEY_NOTIFICATION_COUNT_TODAY_FOR_JUNK,0);
    }

    public void setNotificationCountForBoost(int count){
        NLog.d(TAG,"setTodayNotificationCountForBoost count = %d",count);
        putInt(KEY_NOTIFICATION_COUNT_TODAY_FOR_BOOST,count);
    }

    public int getNotificationCountForBoost(){
        return getInt2(KEY_NOTIFICATION_COUNT_TODAY_FOR_BOOST,0);
    }

    public void setNotificationCountForAppMgt(int count){
        NLog.d(TAG,"setTodayNotificationCountForAppMgt count = %d",count);
        putInt(KEY_NOTIFICATION_COUNT_TODAY_FOR_APPMGT,count);
    }

    public int getNotificationCountForAppMgt(){
        return getInt2(KEY_NOTIFICATION_COUNT_TODAY_FOR_APPMGT,0);
    }

    /**
     * Unlike the other category setters, this one writes without logging.
     */
    public void setNotificationCountForCpu(int count){
        putInt(KEY_NOTIFICATION_COUNT_TODAY_FOR_CPU,count);
    }

    public int getNotificationCountForCpu(){
        return getInt2(KEY_NOTIFICATION_COUNT_TODAY_FOR_CPU,0);
    }

    /**
     * 一天通知次数
     * */
    private static final int SAFE_ONE_DAY_NOTIFY_MAX_NUM=2;
    /**
     * Falls back to SAFE_ONE_DAY_NOTIFY_MAX_NUM (2) in three cases: the bean or its common part is
     * null, dayNoticeNumber is empty, or the value parses to 0. For example, "5" yields 5 and "0"
     * yields 2. Any other parsed value, including a negative one, is returned unchanged.
     */
    public int getMaxNotifyCountOneDay(){
        int num = 0;
        CloudControlNoticeBarBean notifyBean = CloudControlPrefs.getInstance().getNoticeBarBean();
        NLog.d(TAG,"getMaxNotifyCountOneDay notifyBean = %s", notifyBean);
        if (notifyBean != null && notifyBean.common != null){
            CloudControlNoticeBarBean.NoticeBarCommonBean commonBean = notifyBean.common;
            if (!TextUtils.isEmpty(commonBean.dayNoticeNumber)) {
                num = StringUtils.toInt(commonBean.dayNoticeNumber);
                if (num == 0)
                    num = SAFE_ONE_DAY_NOTIFY_MAX_NUM;
            } else {
                num= SAFE_ONE_DAY_NOTIFY_MAX_NUM;
            }
        }else{
            num = SAFE_ONE_DAY_NOTIFY_MAX_NUM;
        }
        return num;
    }

    /**
     * 两次通知时间间隔
     * */
    private static final int SAFE_ONE_DAY_NOTIFY_INTE=120;
    /**
     * Uses the same fallback rules as getMaxNotifyCountOneDay, reading dayNoticeInterval with
     * default 120. The log line reuses the getMaxNotifyCountOneDay label.
     */
    public int getDayNoticeInterval(){
        int value = 0;
        CloudControlNoticeBarBean notifyBean = CloudControlPrefs.getInstance().getNoticeBarBean();
        NLog.d(TAG,"getMaxNotifyCountOneDay notifyBean = %s", notifyBean);
        if (notifyBean != null && notifyBean.common != null){
            CloudControlNoticeBarBean.NoticeBarCommonBean commonBean = notifyBean.common;
            if (!TextUtils.isEmpty(commonBean.dayNoticeInterval)){
                value = StringUtils.toInt(commonBean.dayNoticeInterval);
                if (value == 0){
                    value = SAFE_ONE_DAY_NOTIFY_INTE;
                }
            }else{
                value= SAFE_ONE_DAY_NOTIFY_INTE;
            }
        }else{
            value = SAFE_ONE_DAY_NOTIFY_INTE;
        }
        return value;
    }

    /**
     * 推送通知允许时间范围
     * */
    private static final int SAFE_NOTIFY_BEGIN_TIME=9;
    private static final int SAFE_NOTIFY_STOP_TIME=22;
    /**
     * Returns {begin, stop}, starting from 9 and 22. Each end is replaced on its own, only when
     * its cloud string is non-empty and parses to non-zero, so a config with only noticeStopTime
     * "20" yields {9, 20}. Because 0 counts as unset, a begin hour of 0 cannot be configured. A
     * new array is built on every call.
     */
    public int[] getNoticeTimeRange(){
        int[] timeRange = new int[]{SAFE_NOTIFY_BEGIN_TIME, SAFE_NOTIFY_STOP_TIME};
        CloudControlNoticeBarBean notifyBean = CloudControlPrefs.getInstance().getNoticeBarBean();
        if (notifyBean != null && notifyBean.common != null){
            CloudControlNoticeBarBean.NoticeBarCommonBean commonBean = notifyBean.common;
            if (!TextUtils.isEmpty(commonBean.noticeBeginTime)){
                int beginTime = StringUtils.toInt(commonBean.noticeBeginTime);
                if (beginTime != 0){
                    timeRange[0] = beginTime;
                }
            }
            if (!TextUtils.isEmpty(commonBean.noticeStopTime)){
                int stopTime = StringUtils.toInt(commonBean.noticeStopTime);
                if (stopTime != 0){
                    timeRange[1] = stopTime;
                }
            }
        }
        return timeRange;
    }

    /**
     * One-shot flag that reads false until markFirstLaunchProcessActivity stores true; nothing in
     * this class clears it again.
     */
    public boolean isFirstLaunchProcessActivity(){
        return getBoolean2 (isFirstLauncheProcessActivity,false);
    }

    public void markFirstLaunchProcessActivity(){
        putBoolean(isFirstLauncheProcessActivity,true);
    }

}
