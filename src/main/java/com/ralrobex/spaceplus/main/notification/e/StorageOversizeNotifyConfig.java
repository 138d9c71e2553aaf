/*
 * Holds the settings for the junk size notice that JunkSizeNotifyPush reads: the last notify
 * timestamp, the junk size threshold and the repeat interval. The size threshold follows the same
 * preference-versus-cloud rule as the day threshold in RubbishNotifyConfig.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

public class StorageOversizeNotifyConfig extends CloudNoticeBarConfig {

    private static StorageOversizeNotifyConfig instance = null;

    private StorageOversizeNotifyConfig() {
    }

    /**
     * Creates the single instance lazily, checking for null again under the class lock.
     */
    public static StorageOversizeNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (StorageOversizeNotifyConfig.class) {
                if (instance == null) {
                    instance = new StorageOversizeNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        // -1L is the fallback when no time has been stored.
        return getLong2("last_notify_storage_oversize_time", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_notify_storage_oversize_time", time);
    }

    public int getSizeThreshold() {
        // JunkSizeNotifyPush compares junk in whole MB against this value using strictly
        // greater-than. Once the NotifyPrefs size has been changed, it is used as is. Otherwise a
        // nonzero cloud size replaces it; for example, cloud "500" gives 500.
        int size = NotifyPrefs.getInstance().getNotifyMessageSize();
        if (!NotifyPrefs.getInstance().isNotifyMessageSizeChanged()) {
            // get size from cloud control
            CloudControlNoticeBarBean noticeBarBean = CloudControlPrefs
                    .getInstance().getNoticeBarBean();
            if (noticeBarBean != null && noticeBarBean.rubbish != null
                    && noticeBarBean.rubbish.size != null
                    && !TextUtils.isEmpty(noticeBarBean.rubbish.size)) {
                int cloudSize = StringUtils.toInt((Object) noticeBarBean.rubbish.size);
                if (cloudSize != 0) {
                    size = cloudSize;
                }
            }
        }
        return size;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_OVER_SIZE_HOURSE_LATER");
        // A positive hours-later value overrides the cloud; 2 becomes 120 minutes.
        if (minutes > 0) {
            return minutes * 60;
        }

        //get from cloud
        CloudControlNoticeBarBean.NoticeBarRubbishBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.sizeFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.sizeFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // The default of 2880 minutes is 48 hours.
            return 2880;
        }
    }
}
