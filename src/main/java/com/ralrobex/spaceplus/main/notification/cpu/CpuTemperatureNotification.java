/*
 * Decides whether to post a CPU temperature notification and builds its text. The on/off switch,
 * the last-post time and the repeat interval come from CpuNotifyConfig, and reset writes the
 * current time there. isValid first compares the current temperature with the configured
 * threshold. Only then does it apply two time gates: the time since CpuTempUtil's last notify time
 * and the time since the last junk clean recorded in BoostPrefs. Both gates use the same
 * configured hour count. getModel reads the temperature again instead of reusing the reading from
 * isValid, so the value shown may differ from the one checked.
 */
package com.ralrobex.spaceplus.main.notification.cpu;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.CpuNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

public class CpuTemperatureNotification extends NotificationChecker {

    @Override
    public boolean isAvailable() {
        return !CpuNotifyConfig.getInstance().isNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return CpuNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        // Converts minutes to milliseconds; for example, 15 minutes gives 900,000.
        return CpuNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60000;
    }

    @Override
    public void reset() {
        CpuNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        // Starts true and is cleared by whichever gate fails first; getting through every gate
        // means notify.
        boolean isOver = true;

        int cpuTemperature = CpuTempUtil.getCpuTemperature();
        NLog.d(TAG, "CPUOverTemperatureThresoldCon cpuTemperature = %s", cpuTemperature);

        //相同时刻,满足温度条件前提下才去考虑时间间隔
        if (cpuTemperature < CpuNotifyConfig.getInstance().getTemperatureThreshold()) {
            isOver = false;
            NLog.e(TAG, "CPUOverTemperatureThresoldCon cpuTemperature interupted");
        } else {
            //温度达到，时间间隔单位小时转为毫秒
            int cpuIntervalMillis = CpuNotifyConfig.getInstance().getCpuCheckInterval() * 60 * 60 * 1000;
            long mCpuLastNotifyTime = CpuTempUtil.getLastNotifyTime();

            NLog.d(TAG, "CPUOverTemperatureThresoldCon cpu clean interval = %s hour, server Interval = %s", (System.currentTimeMillis() - mCpuLastNotifyTime) / 3600000L, (cpuIntervalMillis / 3600000));

            // With a 4-hour interval, a last notify 3 hours ago (10,800,000 ms) blocks the
            // notification, while one 5 hours ago moves on to the boost check.
            if (System.currentTimeMillis() - mCpuLastNotifyTime < cpuIntervalMillis) {
                //时间间隔控制
                isOver = false;
                NLog.e(TAG, "CPUOverTemperatureThresoldCon cpuIntervalMilles interupted");

            } else {

                // Uses the same config value as the CPU gate, so both gaps must reach one shared
                // hour count.
                int boostIntervalMillis = CpuNotifyConfig.getInstance().getCpuCheckInterval() * 60 * 60 * 1000;
                long boostLastCleanTime = BoostPrefs.getInstance().getLastJunkCleanTimeForNotify();

                NLog.d(TAG, "CPUOverTemperatureThresoldCon boost clean interval = %s hour, server Interval = %s hour", (System.currentTimeMillis() - boostLastCleanTime) / 3600000L, (boostIntervalMillis / 3600000));

                // A recent junk clean also suppresses the notification, even when the temperature
                // is over the threshold.
                if (System.currentTimeMillis() - boostLastCleanTime < boostIntervalMillis) {
                    //加速时间间隔控制
                    isOver = false;
                    NLog.e(TAG, "CPUOverTemperatureThresoldCon boostIntervalMilles interupted");

                }

            }
        }

        return isOver;

    }

    @Override
    public NotificationModel getModel() {
        NotificationModel model = new NotificationModel();
        int cpuTemperature = CpuTempUtil.getCpuTemperature();

        CloudControlNoticeBarBean.NoticeBarCPUBean noticeBarCPUBean = CloudControlPrefs.getInstance().getNoticeBarCpu();

        int reportType = NotifyTextHelper.getPromptType(noticeBarCPUBean);
        // A non-empty result is the cloud-configured text; an empty one falls back to local
        // resources below.
        String title = NotifyTextHelper.formatCpuTip(reportType, noticeBarCPUBean, cpuTemperature);

        NLog.e(TAG, "promptType = %s, cloud notifyMsg = %s", reportType, title);


        if (!TextUtils.isEmpty(title)) {
            //get data from cloud
            SpannableString sLabel = AppUtils.highlightStarsWithStyle(title, R.color.jr, true);
            // When highlighting returns null, the plain text is used as the title instead.
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }

        } else {
            //get data from local
            if (reportType == 0) {
                // The local path maps 0 to 2 and 1 to 3. Type 2 shows the formatted temperature,
                // and any other type shows a fixed string without the number.
                reportType = 2;
            }
            if (reportType == 1) {
                reportType = 3;
            }
            if (reportType == 2) {

                title = ResourceUtils.getFormattedString(R.string.ta, CpuTempUtil.formatTemperature(cpuTemperature));
            } else {
                title = ResourceUtils.getString3(R.string.tb);
            }
            NLog.e(TAG, "get data from promptType = %s, local title = %s", reportType, title);

            SpannableString sLabel = AppUtils.highlightStarsBold(title, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }
        }

        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.gi);
        // Id 17 is also used as the pending-intent request code.
        model.mNotifyId = 17;
        model.mPendingIntentRequestCode = model.mNotifyId;

        // On the cloud path reportType is not remapped. Type 0 or 2 reports "10" with the
        // temperature message, and any other type reports "11" with the fixed message.
        if (reportType != 0 && reportType != 2) {
            model.mReportMsg = "CPU温度过高，担心损坏手机性能？";
            model.mReportType = "11";
        } else {
            model.mReportMsg = StringUtils.format("CPU温度高达%1$s，立即降温保护手机性能！", CpuTempUtil.formatTemperature(cpuTemperature));
            model.mReportType = "10";
        }
        // The report value is the raw integer reading, not the formatted temperature.
        model.mReportValue = String.valueOf(cpuTemperature);
        return model;
    }


}
