/*
 * Holds the settings for the reminder that junk has not been cleaned for some time: the stored
 * last notify time, the day threshold and the repeat interval. LongTimeNoCleanPush reads both the
 * threshold and the timing values from here. The day threshold combines a NotifyPrefs value with
 * cloud control.
 */
package com.ralrobex.spaceplus.main.notification.e;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.main.notification.CloudNoticeBarConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.StringUtils;

public class RubbishNotifyConfig extends CloudNoticeBarConfig {

    private static RubbishNotifyConfig instance = null;

    private RubbishNotifyConfig() {
    }

    /**
     * Creates the single instance lazily, checking for null again under the class lock.
     */
    public static RubbishNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (RubbishNotifyConfig.class) {
                if (instance == null) {
                    instance = new RubbishNotifyConfig();
                }
            }
        }
        return instance;
    }

    public long getLastNotifyTime() {
        return getLong2("last_notify_unuse_longtime", -1L);
    }

    public void setLastNotifyTime(long time) {
        putLong("last_notify_unuse_longtime", time);
    }

    public int getDayThreshold() {
        // Starts from the NotifyPrefs interval; the cloud overrides it only while that preference
        // has not been changed. Example: a preference of 3, unchanged, with cloud "5" gives 5;
        // once the preference is changed, 3 is returned whatever the cloud says.
        int day = NotifyPrefs.getInstance().getNotifyMessageInterval();
        if (!NotifyPrefs.getInstance().isNotifyMessageIntervalChanged()) {
            // get day from cloud control
            CloudControlNoticeBarBean noticeBarBean = CloudControlPrefs
                    .getInstance().getNoticeBarBean();
            if (noticeBarBean != null && noticeBarBean.rubbish != null
                    && noticeBarBean.rubbish.day != null
                    && !TextUtils.isEmpty(noticeBarBean.rubbish.day)) {
                int cloudDay = StringUtils.toInt((Object) noticeBarBean.rubbish.day);
                // A cloud value of 0 keeps the preference value.
                if (cloudDay != 0) {
                    day = cloudDay;
                }
            }
        }
        return day;
    }

    public int getNotifyIntervalMinutes() {
        //if has set 'hours later' count,use firstly
        int minutes = getHoursLaterFrequency("TYPE_OVER_DAY_HOURSE_LATER");
        // A positive hours-later value overrides the cloud and is multiplied by 60 to give
        // minutes.
        if (minutes > 0) {
            return minutes * 60;
        }
        //get from cloud
        CloudControlNoticeBarBean.NoticeBarRubbishBean cloudBean = CloudControlPrefs.getInstance().getNoticeBarRubbish();
        if (cloudBean != null && !TextUtils.isEmpty(cloudBean.dayFrequency)) {
            minutes = StringUtils.toInt((Object) cloudBean.dayFrequency);
        }

        if (minutes != 0) {
            return minutes;
        } else {
            // The default of 2880 minutes is 48 hours.
            return 2880;
        }
    }

}
