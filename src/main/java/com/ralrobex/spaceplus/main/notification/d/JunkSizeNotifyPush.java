/*
 * Decides whether to raise the notice about accumulated junk size, and builds its content. The
 * gating hooks read StorageOversizeNotifyConfig: the feature switch, the last notify timestamp and
 * the repeat interval in milliseconds. isValid compares the current junk size in whole MB with the
 * configured size threshold. reset writes the current time into the same stored value that
 * getLastTime reads back. getModel puts the formatted junk size into a title, using
 * helper-supplied texts first and a local string resource if those fail.
 */
package com.ralrobex.spaceplus.main.notification.d;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.junk.engine.junk.JunkSizeManager;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.StorageOversizeNotifyConfig;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

//发现垃圾几口消息通知
public class JunkSizeNotifyPush extends NotificationChecker {

    @Override
    public boolean isAvailable() {
        return !StorageOversizeNotifyConfig.getInstance().isJunkNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return StorageOversizeNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        // Turns interval minutes into milliseconds; the default of 2880 minutes gives 172,800,000
        // ms.
        return StorageOversizeNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60 * 1000;
    }

    @Override
    public void reset() {
        StorageOversizeNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        int overSizeThresold = StorageOversizeNotifyConfig.getInstance().getSizeThreshold();
        // Integer division truncates to whole MB: 104,857,599 bytes counts as 99, so it does not
        // exceed a threshold of 99 even though it is just under 100 MB.
        long junkSize = JunkSizeManager.getInstance().getJunkSize(1) / (1024 * 1024);
        // go on only if the junk size in MB exceeds the threshold
        NLog.d(TAG, "junkSize = %s, overSizeThresold = %s", junkSize, overSizeThresold);
        return junkSize > overSizeThresold;
    }

    @Override
    public NotificationModel getModel() {
        long size = JunkSizeManager.getInstance().getJunkSize(1);
        String desc = SizeFormatter.formatSize(size);
        NotificationModel model = new NotificationModel();
        String[] infos = NotifyTextHelper.getNotifyTexts(2);
        String title = "";
        if (infos != null) {
            // Joins the first two texts with ", " and fills in the size. If the array has fewer
            // than two entries or the format fails, an exception is thrown; the catch sets title
            // to null, so the local resource text is used below.
            try {
                title = StringUtils.format(infos[0] + ", " + infos[1], desc);
            } catch (Exception e) {
                e.printStackTrace();
                title = null;
                NLog.e(TAG, "format  异常");
            }
        }
        if (!TextUtils.isEmpty(title)) {
            NLog.e(TAG, "get data from cloud title = %s", title);
            // When highlighting returns null, the plain string is kept, so mTitle is set on both
            // paths.
            SpannableString keyword = AppUtils.highlightStarsBold(title, R.color.jr);
            if (keyword != null) {
                model.mTitle = keyword;
            } else {
                model.mTitle = title;
            }
        } else {
            NLog.e(TAG, "get data from local");
            String showTitle = ResourceUtils.getFormattedString(R.string.ts, desc);
            SpannableString keyword = AppUtils.highlightStarsBold(showTitle, R.color.jr);
            if (keyword != null) {
                model.mTitle = keyword;
            } else {
                model.mTitle = showTitle;
            }
        }
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.pj);
        model.mNotifyId = 12;
        // The notification id is reused as the PendingIntent request code.
        model.mPendingIntentRequestCode = model.mNotifyId;


        //for report
        model.mReportMsg = StringUtils.format("发现%s垃圾", SizeFormatter.formatSize(size, "0"));
        model.mReportType = "2";
        model.mReportValue = SizeFormatter.toReportString(size);
        return model;
    }

}
