/*
 * Decides whether to post a low-free-memory notification and builds its text. The on/off switch,
 * the last-post time and the interval come from RamNotifyConfig, and reset writes the current time
 * there. isValid samples the used memory percent into usedPercent, and getModel shows that stored
 * value. getModel therefore has to follow isValid, or it shows 0%.
 */
package com.ralrobex.spaceplus.main.notification.ram;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotificationUtil;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.RamNotifyConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

public class LowMemoryNotification extends NotificationChecker {
    /**
     * Written only by isValid, so it stays 0 until the first check runs.
     */
    private int usedPercent;

    @Override
    public boolean isAvailable() {
        return !RamNotifyConfig.getInstance().isRamNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return RamNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        // Converts the configured minutes to milliseconds; for example, 10 minutes gives 600,000.
        return RamNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60000;
    }

    @Override
    public void reset() {
        RamNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        boolean isOver = true;

        usedPercent = ProcessMemory.getUsedMemoryPercent();
        // Free percent is derived from used percent. For example, 85 used gives 15 free, which is
        // below a threshold of 20 and notifies; exactly 20 free does not.
        int mUnusedPercent = 100 - usedPercent;

        // 获取系统的服务的阀值
        int thresoldValue = RamNotifyConfig.getInstance().getFreeSpaceThreshold();
        NLog.d(TAG, "RamUnsufficientPush thresold value = %s, current avaibale value = %s", thresoldValue, mUnusedPercent);
        // debugMode makes this return true whatever the memory reading.
        if (NotificationUtil.debugMode || mUnusedPercent < thresoldValue) {

            NLog.d(TAG, "ramOverSpaceNotify  to the thresold value, do  notify ");
            return true;
        } else {
            isOver = false;
        }
        return isOver;
    }

    @Override
    public NotificationModel getModel() {
        NotificationModel model = new NotificationModel();
        // Index 4 selects this notification's pair of cloud texts.
        String[] notifyText = NotifyTextHelper.getNotifyTexts(4);
        String title = "";

        if (notifyText != null) {
            try {
                title = notifyText[0] + ", " + notifyText[1];
                // A percent sign is added before formatting, so 85 becomes "85%". Any exception
                // sets the title to null, which sends the code to the local text.
                title = StringUtils.format(title, String.valueOf(usedPercent + "%"));
            } catch (Exception e) {
                e.printStackTrace();
                title = null;
                NLog.e(TAG, "format  异常");
            }
        }

        if (!TextUtils.isEmpty(title)) {
            //get data from cloud
            NLog.e(TAG, "get data from cloud title = %s", title);

            SpannableString sLabel = AppUtils.highlightStarsBold(title, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }
        } else {
            //get data from local
            NLog.e(TAG, "get data from local");

            // Local resource fallback, using the same percent string.
            title = ResourceUtils.getFormattedString(R.string.t5, usedPercent + "%");

            SpannableString sLabel = AppUtils.highlightStarsBold(title, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }
        }


        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.e0);
        // Id 14 is also used as the pending-intent request code.
        model.mNotifyId = 14;
        model.mPendingIntentRequestCode = model.mNotifyId;
        model.mReportMsg = StringUtils.format("手机内存占用高达%s", usedPercent + "%");
        model.mReportType = "4";
        // The report value is the bare number without the percent sign.
        model.mReportValue = String.valueOf(usedPercent);
        return model;
    }


}
