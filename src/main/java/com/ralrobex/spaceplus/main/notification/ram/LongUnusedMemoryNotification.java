/*
 * Decides whether to post a notification about the phone not being boosted for a long time, and
 * builds its text. The on/off switch, the last-post time and the repeat interval come from
 * RamUnusedNotifyConfig, and reset stores the current time there. isValid has two conditions.
 * First, the time since the last junk clean recorded in BoostPrefs must reach the configured day
 * count, after NotificationUtil.resolveInterval is applied. Second, the used memory percent must
 * reach a configured threshold. getModel does not depend on isValid; it reads the remaining
 * running-app count from BoostPrefs for the title.
 */
package com.ralrobex.spaceplus.main.notification.ram;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotificationUtil;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.RamUnusedNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

public class LongUnusedMemoryNotification extends NotificationChecker {

    @Override
    public boolean isAvailable() {
        return !RamUnusedNotifyConfig.getInstance().isRamNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return RamUnusedNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        // Converts the configured minutes to milliseconds; for example, 60 minutes gives
        // 3,600,000.
        return RamUnusedNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60000;
    }

    @Override
    public void reset() {
        RamUnusedNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        long notifyIntevalDay = RamUnusedNotifyConfig.getInstance().getNotUsedDayThreshold();
        // Days become milliseconds in long arithmetic before resolveInterval is applied; for
        // example, 3 days is 259,200,000.
        long thresoldTime = NotificationUtil.resolveInterval(86400000L * notifyIntevalDay);
        long lastCleanTime = BoostPrefs.getInstance().getLastJunkCleanTimeForNotify();
        NLog.d(TAG, "RamLongTimeNoUsedPush isOverThresoldValue distance time = %d 小时 , distance days = %d day,notifyIntervalDay = %d day ", (System.currentTimeMillis() - lastCleanTime) / 3600000L,
                (System.currentTimeMillis() - lastCleanTime) / 86400000L, notifyIntevalDay);

        // The time gate is checked first, so memory is sampled only once enough time has passed.
        if (System.currentTimeMillis() - lastCleanTime < thresoldTime) {
            //如果清理间隔没有超过指定日期，则不触发
            NLog.d(TAG, "RamLongTimeNoUsedPush isOverThresoldValue not over than %d days, do not notify", notifyIntevalDay);
            return false;
        }
        int mUsedMemoryPercent = ProcessMemory.getUsedMemoryPercent();
        int usedSpaceThresold = RamUnusedNotifyConfig.getInstance().getUsedSpaceThreshold();
        NLog.d(TAG, "RamLongTimeNoUsedPush mUsedMemoryPercent = %d , usedSpaceThresold = %d", mUsedMemoryPercent, usedSpaceThresold);

        // A value equal to the threshold passes; for example, 80% used against a threshold of 80
        // notifies.
        if (mUsedMemoryPercent < usedSpaceThresold) {
            //内存还没有超过设定的值，则不触发
            NLog.d(TAG, "isTheCleanIntervalOverFiveDays not over than d%, do not notify", usedSpaceThresold);
            return false;
        }
        NLog.d(TAG, "RamLongTimeNoUsedPush not used over than %d days and used space over %d , do  notify", notifyIntevalDay, usedSpaceThresold);
        return true;
    }

    @Override
    public NotificationModel getModel() {
        NotificationModel model = new NotificationModel();
        // Index 5 selects this notification's pair of cloud texts.
        String[] notifyText = NotifyTextHelper.getNotifyTexts(5);
        int mRunningAppCount = BoostPrefs.getInstance().getRemainCount();

        NLog.e(TAG, "runningAppCount = %d", mRunningAppCount);

        String notifyTitle = "";
        if (notifyText != null) {
            try {
                // The two parts are joined with ", " and then the count is substituted. Any
                // exception, such as an array with fewer than two entries, sets the title to null
                // so the local text is used.
                notifyTitle = notifyText[0] + ", " + notifyText[1];
                notifyTitle = StringUtils.format(notifyTitle, String.valueOf(mRunningAppCount));
            } catch (Exception e) {
                e.printStackTrace();
                notifyTitle = null;
                NLog.e(TAG, "format  异常");
            }
        }

        // A running-app count of zero forces the local text even when the cloud text formatted
        // without error.
        if (!TextUtils.isEmpty(notifyTitle) && mRunningAppCount != 0) {
            NLog.e(TAG, "get data from cloud title = %s", notifyTitle);

            //get data from cloud
            SpannableString sLabel = AppUtils.highlightStarsBold(notifyTitle, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = notifyTitle;
            }
        } else {
            //get data from local
            NLog.e(TAG, "get data from local");

            // The local title is built from the count alone.
            String title = NotificationUtil.getCountText(mRunningAppCount);
            SpannableString sLabel = AppUtils.highlightStarsBold(title, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }
        }


        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.t2);
        // Id 15 is also used as the pending-intent request code.
        model.mNotifyId = 15;
        model.mPendingIntentRequestCode = model.mNotifyId;

        // The report uses the configured day threshold, not the measured gap since the last clean.
        String days = String.valueOf(RamUnusedNotifyConfig.getInstance().getNotUsedDayThreshold());
        model.mReportMsg = StringUtils.format("用户%s天没有进行手机加速的操作",days);
        model.mReportType = "6";
        model.mReportValue = days;
        return model;
    }


}
