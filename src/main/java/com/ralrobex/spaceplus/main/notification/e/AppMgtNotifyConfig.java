/*
 * Supplies the settings for the app management notice: a stored last notify timestamp, plus day,
 * app count, oversize and interval values read from the cloud control app management bean, each
 * with a local default. Each getter asks CloudControlPrefs for the bean on every call instead of
 * keeping it in this singleton.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

public class AppMgtNotifyConfig extends CloudNoticeBarConfig {

    private static AppMgtNotifyConfig instance = null;

    private AppMgtNotifyConfig() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static AppMgtNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (AppMgtNotifyConfig.class) {
                if (instance == null) {
                    instance = new AppMgtNotifyConfig();
                }
            }
        }

        return instance;
    }

    public long getLastNotifyTime() {
        // -1L is passed as the fallback when no time has been stored.
        return getLong2("app_mgt_last_notify_unuse_longtime", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("app_mgt_last_notify_unuse_longtime", time);
    }

    public int getUnusedDays() {
        int day = 0;
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarAppMgtBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.day)) {
            day = StringUtils.toInt((Object) cloudBean.day);
        }

        // A parsed 0 counts as unset, so a cloud day of "0" still gives the default of 7.
        if (day != 0) {
            return day;
        }
        return 7;
    }

    public int getMinAppCount() {
        int count = 0;
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarAppMgtBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.appCount)) {
            count = StringUtils.toInt((Object) cloudBean.appCount);
        }

        if (count != 0) {
            return count;
        }
        // If the cloud gives no count, or 0, the minimum is 1.
        return 1;
    }

    public int getOverSizeThreshold() {
        int size = -1;
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarAppMgtBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.overSize)) {
            // Unlike the other getters, this passes the -1 sentinel as the parse fallback, so an
            // explicit cloud "0" is returned as 0 and not replaced by a default.
            size = StringUtils.toInt(cloudBean.overSize, size);
        }

        if (size != -1) {
            return size;
        }
        return 0;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_APPMGT_LONG_TIME_NOT_USED_HOURSE_LATER");
        // A positive hours-later value is taken as hours and overrides the cloud: 3 becomes 180
        // minutes.
        if (minutes > 0) {
            return minutes * 60;
        }
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarAppMgtBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.dayFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.dayFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // If neither source gives a nonzero value, the result is 2880 minutes, which is 48
            // hours.
            return 2880;
        }
    }

}
