/*
 * Decides whether to remind the user that junk has gone uncleaned for several days, and builds
 * that notice. The gating hooks read and write RubbishNotifyConfig: the feature switch, the last
 * notify time and the repeat interval in milliseconds, with reset storing the current time.
 * isValid compares the time since the last junk clean, kept in NotifyParamStore, with the
 * configured day threshold after NotificationUtil.resolveInterval has processed it. getModel
 * builds the title and report fields from that same threshold.
 */
package com.ralrobex.spaceplus.main.notification.d;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotificationUtil;
import com.ralrobex.spaceplus.main.notification.NotifyParamStore;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

public class LongTimeNoCleanPush extends NotificationChecker {

    @Override
    public boolean isAvailable() {
        return !RubbishNotifyConfig.getInstance().isJunkNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return RubbishNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        return RubbishNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60 * 1000;
    }

    @Override
    public void reset() {
        RubbishNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        long serverInterval = RubbishNotifyConfig.getInstance().getDayThreshold();
        // Converts days to milliseconds before resolving, in long arithmetic: a 3-day threshold
        // gives 259,200,000 ms.
        long interval = NotificationUtil.resolveInterval(serverInterval * 86400000L);
        long lastCleanTime = NotifyParamStore.getInstance().getLastJunkCleanTime();
        // The logged day count is truncated by integer division, but the check below uses the
        // exact millisecond difference.
        NLog.d(TAG, "JunkLongTimeOverThresoldCon   distance days = %s day,server interval day = %s day ", (System.currentTimeMillis() - lastCleanTime) / 86400000L, serverInterval);
        // The comparison is strictly greater, so an elapsed time exactly equal to the interval
        // does not trigger.
        if (System.currentTimeMillis() - lastCleanTime > interval) {
            return true;
        } else {
            NLog.e(TAG, "JunkLongTimeOverThresoldCon interupted");
            return false;
        }
    }

    @Override
    public NotificationModel getModel() {
        NotificationModel model = new NotificationModel();

        // The text shows the configured day threshold, not the days actually measured since the
        // last clean.
        String desc = String.valueOf(RubbishNotifyConfig.getInstance().getDayThreshold());
        String[] infos = NotifyTextHelper.getNotifyTexts(1);
        String title = "";
        if (infos != null) {
            try {
                // A texts array with fewer than two entries, or a failed format, leaves title
                // null, so the else branch formats the local resource string instead.
                title = StringUtils.format(infos[0] + ", " + infos[1], desc);
            } catch (Exception e) {
                e.printStackTrace();
                title = null;
                NLog.e(TAG, "format  异常");
            }
        }
        if (!TextUtils.isEmpty(title)) {
            NLog.e(TAG, "get data from cloud title = %s", title);
            SpannableString keyword = AppUtils.highlightStarsBold(title, R.color.jr);
            if (keyword != null) {
                model.mTitle = keyword;
            } else {
                model.mTitle = title;
            }
        } else {
            NLog.e(TAG, "get data from local");
            String showTitle = ResourceUtils.getFormattedString(R.string.tt, desc);
            SpannableString keyword = AppUtils.highlightStarsBold(showTitle, R.color.jr);
            if (keyword != null) {
                model.mTitle = keyword;
            } else {
                model.mTitle = showTitle;
            }
        }
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.pj);

        // Notification id 11 also serves as the PendingIntent request code.
        model.mNotifyId = 11;
        model.mPendingIntentRequestCode = model.mNotifyId;


        //for report
        model.mReportMsg = StringUtils.format("您已经%s天没有清理垃圾了", desc);
        model.mReportType = "3";
        model.mReportValue = desc;

        return model;
    }
}
