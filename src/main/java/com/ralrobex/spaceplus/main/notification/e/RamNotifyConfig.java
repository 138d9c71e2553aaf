/*
 * Holds the settings for the low RAM notice: the last notify timestamp, a free space threshold and
 * the repeat interval. The threshold and the interval come from the cloud RAM bean when it gives a
 * nonzero value.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

//RAM存储空间不足
public class RamNotifyConfig extends CloudNoticeBarConfig {

    private static RamNotifyConfig instance = null;

    private RamNotifyConfig() {
    }

    /**
     * Creates the single instance lazily, checking for null again under the class lock.
     */
    public static RamNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (RamNotifyConfig.class) {
                if (instance == null) {
                    instance = new RamNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        return getLong2("last_ram_storage_insufficient_notify_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_ram_storage_insufficient_notify_time", time);
    }

    public int getFreeSpaceThreshold() {
        int size = 0;
        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRam();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.freeSpace)) {
            size = StringUtils.toInt((Object) cloudBean.freeSpace);
        }
        // If the cloud gives 0 or nothing, the threshold is 30.
        if (size != 0) {
            return size;
        }
        return 30;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_RAM_INSUFFICIENT_HOURSE_LATER");
        // An hours-later value overrides the cloud frequency and is turned into minutes: 4 gives
        // 240.
        if (minutes > 0) {
            return minutes * 60;
        }

        //get from cloud
        CloudControlNoticeBarBean.NoticeBarRamBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRam();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.freeSpaceFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.freeSpaceFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // The default of 4320 minutes is 72 hours, longer than the 2880 used by the other
            // notice configs here.
            return 4320;
        }
    }
}
