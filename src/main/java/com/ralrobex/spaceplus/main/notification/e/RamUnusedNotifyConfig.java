/*
 * Holds the settings for the reminder that RAM has not been boosted for several days: the last
 * notify timestamp, a not-used day threshold, a used space threshold and the repeat interval. It
 * reads the same cloud RAM bean as RamNotifyConfig but uses different fields and its own timestamp
 * key, so the two notices are throttled separately.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

//RAM多天未加速提醒
public class RamUnusedNotifyConfig extends CloudNoticeBarConfig {

    private static RamUnusedNotifyConfig instance = null;

    private RamUnusedNotifyConfig() {
    }

    /**
     * Creates the single instance lazily, checking for null again under the class lock.
     */
    public static RamUnusedNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (RamUnusedNotifyConfig.class) {
                if (instance == null) {
                    instance = new RamUnusedNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // -1L is the fallback when no time has been stored.
        return getLong2("last_ram_over_days_not_used_notify_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_ram_over_days_not_used_notify_time", time);
    }

    public int getNotUsedDayThreshold() {
        int day = 0;
        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRam();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.notUsedSpeedDay)) {
            day = StringUtils.toInt((Object) cloudBean.notUsedSpeedDay);
        }
        // If the cloud gives 0 or nothing, the day threshold is 3.
        if (day != 0) {
            return day;
        }
        return 3;
    }

    public int getUsedSpaceThreshold() {
        int size = 0;
        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRam();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.usedSpace)) {
            size = StringUtils.toInt((Object) cloudBean.usedSpace);
        }
        // If the cloud gives 0 or nothing, the used space threshold is 20.
        if (size != 0) {
            return size;
        }
        return 20;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER");
        // A positive hours-later count overrides the cloud; 2 becomes 120 minutes.
        if (minutes > 0) {
            return minutes * 60;
        }

        //get from cloud
        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRam();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.notUsedSpeedDayFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.notUsedSpeedDayFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // The default of 2880 minutes is 48 hours.
            return 2880;
        }
    }
}
