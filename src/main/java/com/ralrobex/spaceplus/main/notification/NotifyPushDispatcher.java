/*
 * Runs a fixed-priority cascade of push candidates and stops at the first whose
 * tryShowNotification reports success. The order is low memory, large junk size, insufficient
 * storage, long time without cleaning, CPU temperature, long-unused memory, then unused apps. The
 * app step builds its candidate from the recently used package list. runJunkStoragePush runs only
 * the storage candidate, outside the cascade, and ignores its result.
 */
package com.ralrobex.spaceplus.main.notification;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.main.notification.appmgr.AppStorageNotification;
import com.ralrobex.spaceplus.main.notification.ram.LongUnusedMemoryNotification;
import com.ralrobex.spaceplus.main.notification.ram.LowMemoryNotification;
import com.ralrobex.spaceplus.main.notification.cpu.CpuTemperatureNotification;
import com.ralrobex.spaceplus.main.notification.d.JunkSizeNotifyPush;
import com.ralrobex.spaceplus.main.notification.d.LongTimeNoCleanPush;
import com.ralrobex.spaceplus.main.notification.d.StorageInsufficientPush;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class NotifyPushDispatcher {


    private static final String TAG = NotificationChecker.TAG;


    /**
         * 运行推送任务
         */
        public static  void dispatchNotifyPush(){
            //低内存
            boolean isSuccess = false;
            // Each candidate is a new object whose own checks decide the outcome. When several
            // conditions hold at once, the position in this chain decides which one wins, so
            // reordering the blocks changes the notification the user gets.
            isSuccess = new LowMemoryNotification().tryShowNotification();
            NLog.d(TAG, "RamUnsufficientPush result = %b", isSuccess);
            if (!isSuccess) {
                //垃圾尺寸过大
                isSuccess =new JunkSizeNotifyPush().tryShowNotification();
                    NLog.e(TAG, "JunkOverSizePush result = %b", isSuccess);
                if(!isSuccess){
                    //存储空间不足
                    isSuccess =  new StorageInsufficientPush().tryShowNotification() ;
                        NLog.e(TAG, "JunkStorageUninsufficientPush result = %b",isSuccess);
                    if (!isSuccess){
                        //超过时间未清理
                        isSuccess =  new LongTimeNoCleanPush().tryShowNotification() ;
                            NLog.e(TAG, "JunkLongTimeUnusedPush result = %b",isSuccess);

                        if (!isSuccess){
                                //cpu过高
                                isSuccess = new CpuTemperatureNotification().tryShowNotification() ;
                                NLog.e(TAG, "CPUOverTemperaturePush result = %b", isSuccess);
                                if (!isSuccess){
                                    // 运行内存没用
                                    isSuccess = new LongUnusedMemoryNotification().tryShowNotification();
                                    NLog.e(TAG, "RamLongTimeNoUsedPush result = %b", isSuccess);
                                    //app未使用
                                    if (!isSuccess){
                                        isSuccess = runAppMgtNotifyPush();
                                        NLog.e(TAG, "AppMgrLongTimeNoUsedPush result = %b",isSuccess);
                                    }
                                }

                        }
                    }
                }
            }
            // True if any step succeeded; false only when all seven steps declined.
            NLog.e(TAG, "NotifyPush result = %b", isSuccess);
    }



    /**
     * Public, so it can also run outside the cascade. A null or empty package list returns false
     * without constructing AppStorageNotification.
     */
    public static boolean runAppMgtNotifyPush(){
        NLog.e(TAG, "runAppMgtNotifyPush");
        boolean isSuccess = false;
        List<InstalledPackageInfo> installedPackageInfos = NotificationUtil.getRecentlyUsedPackages();
        NLog.e(TAG, "installedPackageInfos");
        if (installedPackageInfos != null && installedPackageInfos.size() >0){
            isSuccess = new AppStorageNotification(installedPackageInfos).tryShowNotification();
        }
        return isSuccess;
    }

    /**
     * 只运行可用存储空间不足的推送
     */
    public static void runJunkStoragePush() {
        // The result is discarded, so callers cannot tell whether anything was shown.
        new StorageInsufficientPush().tryShowNotification();
    }
}
