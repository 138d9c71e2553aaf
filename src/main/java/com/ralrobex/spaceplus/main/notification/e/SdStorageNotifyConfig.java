/*
 * Holds the settings for the SD storage shortage notice that StorageInsufficientPush uses: the
 * last notify timestamp, a first and a second free space threshold, and the repeat interval. The
 * thresholds come from the rubbish section of the full cloud notice bar bean; the interval comes
 * from the rubbish bean fetched directly. Nonzero cloud values override the defaults.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

//SD存储空间不足提醒
public class SdStorageNotifyConfig extends CloudNoticeBarConfig {

    private static SdStorageNotifyConfig instance = null;

    private SdStorageNotifyConfig() {
    }

    /**
     * Creates the single instance lazily, checking for null again under the class lock.
     */
    public static SdStorageNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (SdStorageNotifyConfig.class) {
                if (instance == null) {
                    instance = new SdStorageNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        return getLong2("last_sd_storage_insufficient_notify_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_sd_storage_insufficient_notify_time", time);
    }

    public int getFreeSpaceThreshold() {
        int size = 0;
        CloudControlNoticeBarBean noticeBarBean = CloudControlPrefs.getInstance().getNoticeBarBean();
        // Each link in the chain is null-checked before parsing, so a missing section or field
        // gives the default of 20.
        if (noticeBarBean != null && noticeBarBean.rubbish != null && noticeBarBean.rubbish.freeSpace != null && !TextUtils.isEmpty(noticeBarBean.rubbish.freeSpace)) {
            size = StringUtils.toInt((Object) noticeBarBean.rubbish.freeSpace);
        }
        if (size != 0) {
            return size;
        }
        return 20;
    }

    public int getSecondFreeSpaceThreshold() {
        int size = 0;
        CloudControlNoticeBarBean noticeBarBean = CloudControlPrefs.getInstance().getNoticeBarBean();
        // A second, lower threshold that follows the same rules and defaults to 5.
        if (noticeBarBean != null && noticeBarBean.rubbish != null && noticeBarBean.rubbish.freeSpaceTwo != null && !TextUtils.isEmpty(noticeBarBean.rubbish.freeSpaceTwo)) {
            size = StringUtils.toInt((Object) noticeBarBean.rubbish.freeSpaceTwo);
        }
        if (size != 0) {
            return size;
        }
        return 5;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER");
        // A positive hours-later count overrides the cloud; 3 gives 180 minutes.
        if (minutes > 0) {
            return minutes * 60;
        }

        //get from cloud
        CloudControlNoticeBarBean.NoticeBarRubbishBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.freeSpaceFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.freeSpaceFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // The default of 2880 minutes is 48 hours.
            return 2880;
        }
    }
}
