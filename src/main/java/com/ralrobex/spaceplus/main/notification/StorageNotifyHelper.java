/*
 * Decides whether a storage volume is running low and, if so, builds and sends one storage
 * notification. Used space is classed into three levels against two free-space thresholds from
 * SdStorageNotifyConfig. isStorageInsufficient checks the data partition from DiskStatsUtils, then
 * two more StorageInfo values from FileDeleteUtil, and returns as soon as one check sends.
 * buildStorageNotification prefers cloud text and falls back to local string resources.
 */
package com.ralrobex.spaceplus.main.notification;

import android.text.SpannableString;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.junk.engine.util.JunkEngineUtils;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.SdStorageNotifyConfig;
import com.ralrobex.spaceplus.util.DiskStatsUtils;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;

/**
 * 存储空间推广通知内容生成
 */

public class StorageNotifyHelper {

    public static final String TAG = NotificationChecker.TAG;

    /*
     * 计算已用空间百分比
     */
    private static int calcUsedSpacePercent(long totalSpace, long availSpace) {
        // -1 marks that computePercent threw IllegalArgumentException; getStorageLevel treats it
        // as normal space.
        int res = -1;
        try {
            res = FileDeleteUtil.computePercent(totalSpace - availSpace, totalSpace);
        } catch (IllegalArgumentException e) {
            // 忽略异常
        }
        return res;
    }

    // 返回1: 超过二级阀值, 2: 超过一级阀值, 3: 空间正常
    public static int getStorageLevel(long totalSpace, long availSpace){
        // Worked example with a first free threshold of 20 and a second of 10. At 95% used, the
        // value meets 100-10=90 and gives 1; at 85% it meets 100-20=80 and gives 2; at 50% it
        // gives 3. The second threshold is tested first so that the more severe level wins. A
        // non-positive total or a negative free size returns 3.
        int level = 3;
        if (totalSpace > 0 && availSpace >=0 ){
            int usedSpacePercent = calcUsedSpacePercent(totalSpace, availSpace);
            if (-1 != usedSpacePercent) {
                int percentThreshold2 = 100 - SdStorageNotifyConfig.getInstance().getSecondFreeSpaceThreshold();
                NLog.d(TAG,"usedSpacePercent = %d, percentThreshold2 = %d",usedSpacePercent, percentThreshold2);
                /*
                 * 如果大于二级阀值, 表明空间已经不足
                 */
                if (usedSpacePercent >= percentThreshold2) {
                    level = 1;
                }else{
                    int percentThreshold = 100 - SdStorageNotifyConfig.getInstance().getFreeSpaceThreshold();
                    NLog.d(TAG,"percentThreshold = %d",percentThreshold);
                    if (usedSpacePercent >= percentThreshold) {
                        level = 2;
                    }

                }
            }
        }
        return level;
    }

    /**
     * 检查存储空间是否不足, 不足时发送通知
     * @return 是否已发送通知
     */
    public static boolean isStorageInsufficient(){
        // Starts true and is returned early by each branch that sends; only the final check can
        // turn it false.
        boolean isShowed = true;
        StorageInfo systemSi = DiskStatsUtils.getUsableDataStats();
        boolean s_bSdcardDataSame =JunkEngineUtils.sdcardDataSame;
        NLog.d(TAG,"checkStorageWhetherInsufficient systemSi = %s, s_bSdcardDataSame = %b",systemSi, s_bSdcardDataSame);
        if (systemSi != null){
            int limitedLevel = 1;
            // When sdcard and data are one volume, limit 3 lets the data check send. Otherwise
            // limit 1 makes isStorageInsufficientFor return false for data, leaving the other
            // volumes to report.
            if (s_bSdcardDataSame){
                limitedLevel = 3;
            }else{
                limitedLevel = 1;
            }
            if (isStorageInsufficientFor(systemSi.allSize, systemSi.freeSize, limitedLevel)){
                return isShowed;
            }
        }
        // This second value is checked only when sdcard and data are distinct.
        if (!s_bSdcardDataSame){
            StorageInfo internalSdSi = FileDeleteUtil.getOtherJunkItems();
            NLog.d(TAG,"checkStorageWhetherInsufficient internalSdSi = %s",internalSdSi);
            if (internalSdSi != null){
                int limitedLevel = 2;
                if (isStorageInsufficientFor(internalSdSi.allSize, internalSdSi.freeSize, limitedLevel)){
                    return isShowed;
                }
            }
        }
        StorageInfo removeableSdSi = FileDeleteUtil.getDefaultJunkItems();
        NLog.d(TAG,"checkStorageWhetherInsufficient removeableSdSi = %s",removeableSdSi);
        int limitedLevel = 4;
        // A null StorageInfo, or a volume that does not send, makes the overall result false.
        if (removeableSdSi == null || !isStorageInsufficientFor(removeableSdSi.allSize, removeableSdSi.freeSize, limitedLevel)){
            isShowed = false;
        }
        return isShowed;
    }


    /**
     * Returns false for normal space (level 3) and always for limitedLevel 1. The limit is not
     * compared with the level, so 2, 3 and 4 behave alike and only allow the send to be attempted.
     * The result is whatever sendIfAllowed returns.
     */
    private static boolean isStorageInsufficientFor(long totalSpace,long freeSize,int limitedLevel){
        boolean isSuc = true;
        int level = getStorageLevel(totalSpace,freeSize);
        if (level == 3){
            isSuc = false;
        }else{
            if (limitedLevel == 1){
                isSuc =false;
            }else{
                // This is the free share. A zero or negative value becomes 1, so the used figure
                // shown is at most 99%.
                int percent = FileDeleteUtil.computePercent(freeSize, totalSpace);
                long percent2 = percent > 0 ? percent : 1 ;
                isSuc= NotificationSender.getInstance().sendIfAllowed(buildStorageNotification(level, percent2));
            }
        }
        return isSuc;
    }


    /**
     * 获取存储空间的通知模型
     */
    public static NotificationModel buildStorageNotification(int level,long percent) {
        NotificationModel model = new NotificationModel();

        String content = "";
        // Null on a language mismatch or a malformed tip, which leads to the local strings below.
        String[] texts = NotifyTextHelper.getRubbishNotifyTexts(3, level);
        if (texts != null){
            try{
                String format = texts[0]+", "+texts[1];
                // Cloud text receives the free percent as given, while the local titles and the
                // report below use 100 - percent, the used share. Only the first two parts of a
                // three-part tip are used.
                content = StringUtils.format(format,percent+"%");
            }catch (Exception e){
                e.printStackTrace();
                NLog.e(TAG,"format  异常");
                content = null;
            }
        }

        if (!TextUtils.isEmpty(content)) {
            NLog.e(TAG,"get data from cloud title = %s",content);
            // The highlighted span is used when highlightStarsBold returns non-null; otherwise the
            // plain string is used.
            SpannableString spannableString= AppUtils.highlightStarsBold(content, R.color.jr);
            if (spannableString !=null) {
                model.mTitle=spannableString;
            }else {
                model.mTitle=content;
            }
        } else {
            String title;
            if (level == 1){
                title = ResourceUtils.getFormattedString(R.string.tq, (100-percent)+"%");
            }else{
                title = ResourceUtils.getFormattedString(R.string.tr, (100-percent)+"%");
            }
            NLog.e(TAG,"get data from local title = %s",title);
            SpannableString spannableString= AppUtils.highlightStarsBold(title, R.color.jr);
            if (spannableString !=null) {
                model.mTitle=spannableString;
            }else {
                model.mTitle=title;
            }
        }
        model.mTickerTitle = model.mTitle;
        model.mRightButtonText = ResourceUtils.getString3(R.string.pj);

        // Fixed id 13, shared by every storage notification and also used as the PendingIntent
        // request code.
        model.mNotifyId = 13;
        model.mPendingIntentRequestCode = model.mNotifyId;

        // Level 1 reports type "7" and level 2 type "1"; any other level is marked "invalid" with
        // type "-1". For example, percent 8 gives a message for 92%.
        if (level == 1) {
            model.mReportMsg = StringUtils.format("存储空间占用已达%s", (100-percent)+"%");
            model.mReportType = "7";
        }else if (level == 2){
            model.mReportMsg = StringUtils.format("存储空间占用已达%s", (100-percent)+"%");
            model.mReportType = "1";
        }else{
            model.mReportMsg = "invalid";
            model.mReportType = "-1";
        }

        // 100-percent is evaluated before the string concatenation, so percent 8 yields "92".
        model.mReportValue = 100-percent+"";


        return model;
    }

}
