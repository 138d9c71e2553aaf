/*
 * Decides whether to post a notification about the storage taken by a given list of installed
 * apps, and builds that notification's text. The on/off switch, the last-post time and the repeat
 * interval all come from the AppMgtNotifyConfig singleton, and reset stores the current time
 * there. isValid needs a non-empty list that is at least as long as the configured minimum app
 * count. It also needs a combined size at or above a megabyte threshold, and it caches that size
 * in totalSize. getModel then formats totalSize, so it shows zero bytes unless isValid or
 * computeTotalSize ran first.
 */
package com.ralrobex.spaceplus.main.notification.appmgr;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.SizeUtils;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.main.notification.NotificationChecker;
import com.ralrobex.spaceplus.main.notification.NotifyTextHelper;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.AppMgtNotifyConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class AppStorageNotification extends NotificationChecker {

    /**
     * Byte total shared by isValid, computeTotalSize and getModel. It starts at 0 and changes only
     * when computeTotalSize runs.
     */
    long totalSize = 0;
    List<InstalledPackageInfo> installedApps = null;

    public AppStorageNotification(List<InstalledPackageInfo> mInstalledApps) {
        this.installedApps = mInstalledApps;
    }

    @Override
    public boolean isAvailable() {
        return !AppMgtNotifyConfig.getInstance().isAppMgtNotifyDisabled();
    }

    @Override
    public long getLastTime() {
        return AppMgtNotifyConfig.getInstance().getLastNotifyTime();
    }

    @Override
    public long getCount() {
        // Converts the configured minutes to milliseconds; for example, 30 minutes gives
        // 1,800,000.
        return AppMgtNotifyConfig.getInstance().getNotifyIntervalMinutes() * 60000;
    }

    @Override
    public void reset() {
        AppMgtNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
    }

    @Override
    public boolean isValid() {
        boolean isOver = false;
        // A null or empty list fails here, before any config is read.
        if (installedApps == null || installedApps.size() == 0) {
            return false;
        }
        AppMgtNotifyConfig config = AppMgtNotifyConfig.getInstance();

        int minAppCount = config.getMinAppCount();
        if (installedApps.size() < minAppCount) {
            return false;
        }
        totalSize = computeTotalSize();
        NLog.d(TAG, "isOverThresoldValue app  Size = %d M, cloud app over size = %d M", totalSize / (1024 * 1024), config.getOverSizeThreshold());
        // Integer division truncates to whole megabytes. For example, 3,221,225,472 bytes gives
        // 3072 MB, which passes a threshold of 3000 and fails one of 3073.
        long usedSizeM = totalSize / (1024 * 1024); //单位M
        if (usedSizeM >= config.getOverSizeThreshold()) {
            isOver = true;
        }

        return isOver;

    }

    /**
     * 计算应用的总占用空间
     */
    public long computeTotalSize() {
        // Reset first so that repeated calls don't add onto the previous total; a null list yields
        // 0.
        totalSize = 0;
        if (installedApps != null) {
            for (InstalledPackageInfo installedPackageInfo : installedApps) {
                // Each app adds its cache, total and code sizes together.
                totalSize += (installedPackageInfo.cacheSize + installedPackageInfo.totalSize + installedPackageInfo.codeSize);
            }
        }
        return totalSize;

    }

    @Override
    public NotificationModel getModel() {
        NotificationModel model = new NotificationModel();
        String days = String.valueOf(AppMgtNotifyConfig.getInstance().getUnusedDays());
        CloudControlNoticeBarBean.NoticeBarAppMgtBean cloudConfig = CloudControlPrefs.getInstance().getNoticeBarAppMgt();
        // The count shown is simply the size of the list given to the constructor.
        int filterCount = installedApps.size();

        String informantionSize = SizeUtils.formatSize(totalSize);

        int promptType = NotifyTextHelper.getPromptType(cloudConfig);
        // A non-empty result is the cloud-configured text and is used as it is; an empty one falls
        // back to the local string resources below.
        String cloudMsg = NotifyTextHelper.formatAppMgtTip(promptType, cloudConfig, filterCount, days, informantionSize);

        NLog.e(TAG, "promptType = %s, cloud notifyMsg = %s", promptType, cloudMsg);

        if (!TextUtils.isEmpty(cloudMsg)) {
            //get data from cloud
            SpannableString sLabel = AppUtils.highlightStarsWithStyle(cloudMsg, R.color.jr, true);
            // When highlighting returns null, the plain text is used as the title instead.
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = cloudMsg;
            }

        } else {
            //get data from local
            if (promptType == 0) {
                // The local path maps type 0 to 2 and type 1 to 3. Type 2 picks the template with
                // app count, unused days and size; any other type picks the one with count and
                // size only.
                promptType = 2;
            }
            if (promptType == 1) {
                promptType = 3;
            }
            String title;
            if (promptType == 2) {
                title = ResourceUtils.getFormattedString(R.string.sz, filterCount, days, informantionSize);
            } else {
                title = ResourceUtils.getFormattedString(R.string.t0, filterCount, informantionSize);
            }
            NLog.e(TAG, "get data from promptType = %s, local title = %s", promptType, title);

            SpannableString sLabel = AppUtils.highlightStarsBold(title, R.color.jr);
            if (null != sLabel) {
                model.mTitle = sLabel;
            } else {
                model.mTitle = title;
            }
        }


        // Id 16 is also used as the pending-intent request code, apart from ids 14, 15 and 17 used
        // by the other notifications here.
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.sy);
        model.mNotifyId = 16;
        model.mPendingIntentRequestCode = model.mNotifyId;
        // promptType is remapped only on the local path, and on the cloud path it keeps
        // getPromptType's value. Type 0 or 2 reports "8" with the unused-days message, and any
        // other type reports "9" with the size message. For example, an empty cloud text with type
        // 1 becomes 3 and reports "9".
        if (promptType != 0 && promptType != 2) {
            model.mReportMsg = StringUtils.format("%1$s款低频应用占用%2$s", filterCount, informantionSize);
            model.mReportType = "9";
        } else {
            model.mReportMsg = StringUtils.format("%1$s款应用超过%2$s天未使用", filterCount, days);
            model.mReportType = "8";
        }
        // The report value is the formatted size string, not the byte count.
        model.mReportValue = informantionSize;
        return model;
    }


}
