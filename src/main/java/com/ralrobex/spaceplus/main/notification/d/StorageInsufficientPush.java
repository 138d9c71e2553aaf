/*
 * Handles the SD storage shortage notice by overriding the whole show decision.
 * tryShowNotification chains the global sender limits, the idle and preference checks, the
 * SdStorageNotifyConfig switch, the per-day and hours-later timing checks and, last, the storage
 * test. reset records the show time in SdStorageNotifyConfig.
 */
package com.ralrobex.spaceplus.main.notification.d;

import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotificationSender;
import com.ralrobex.spaceplus.main.notification.StorageNotifyHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.SdStorageNotifyConfig;
import com.ralsadex.framework.log.NLog;

//dealing in SD storage space insufficient
public class StorageInsufficientPush extends NotificationChecker {

    @Override
    public boolean tryShowNotification() {

        // The conditions short-circuit left to right, so StorageNotifyHelper.isStorageInsufficient
        // runs only after every earlier check has passed.
        if (isAllowedByConfig()
                && !NotificationSender.getInstance().checkDailyCount()
                && NotificationSender.getInstance().checkTwoHourInterval()
                && NotificationSender.getInstance().checkTimeWindow()
                && isPhoneIdle()
                && NotifyPrefs.getInstance().isNotifyMessageStroge()
                && isAvailable()
                && !isShownToday()
                && !isInHoursLaterWindow()
                && StorageNotifyHelper.isStorageInsufficient()) {
            // The time is recorded only on success, so a rejected attempt does not push back the
            // next allowed one.
            reset();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isAvailable() {
        return !SdStorageNotifyConfig.getInstance().isJunkNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return SdStorageNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        return SdStorageNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60 * 1000;
    }

    @Override
    public void reset() {
        NLog.d(TAG, "JunkStorageUninsufficientPush saveResult");
        SdStorageNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        // Always true, because the storage condition is evaluated inside tryShowNotification.
        return true;
    }

    @Override
    public NotificationModel getModel() {
        return null;
    }

}
