/*
 * Handles broadcasts sent from the app's notifications; each intent carries a NotifyId, a
 * NotifyAction and three report fields. "action_cancel" stores the category's snooze hours through
 * the matching notify config and reports event "4". Any other non-empty action opens the app,
 * clears that snooze, may report a start event and daily data, and reports event "3". In both
 * cases the notification with that id is then cancelled and the status bar panel is collapsed. Ids
 * 11–13, 14–15, 16 and 17 map to report categories "1", "2", "3" and "6".
 */
package com.ralrobex.spaceplus.main.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportConfig;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.StartEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.notification.e.AppMgtNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.CpuNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.RamNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.RamUnusedNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.SdStorageNotifyConfig;
import com.ralrobex.spaceplus.main.notification.e.StorageOversizeNotifyConfig;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.lang.reflect.Method;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class MyNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = MyNotificationReceiver.class
            .getSimpleName();
    /**
     * Set in onReceive right before cancelNotification reads it, so cancelNotification depends on
     * onReceive having run on this instance.
     */
    public NotificationManager notificationManager;
    /**
     * Read once when the class loads, so SpaceApplication's context must already exist by then.
     */
    private static final  String packageName = SpaceApplication.getContext().getPackageName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null) {
            // A missing NotifyId defaults to 0. That matches none of the ids 11–17, so no snooze
            // changes and no NotificationEvent is sent for it.
            int notifyId = intent.getIntExtra("NotifyId", 0);
            String notifyAction = intent.getStringExtra("NotifyAction");
            String reportTitle = intent.getStringExtra("reportTitle");
            String reportType =  intent.getStringExtra("reportType");
            String reportValue =  intent.getStringExtra("reportValue");
            // Intents with no action are ignored entirely: nothing is cancelled, collapsed or
            // reported.
            if(!TextUtils.isEmpty(notifyAction)){
                // A restricted context stops here, before any preference write, app launch or
                // cancel.
                if (context.isRestricted()) {
                    return;
                }
                if ("action_cancel".equals(notifyAction)){
                    // Stores the category's cloud hour count under its key; ids 12 and 13 also use
                    // the junk hour value.
                    setHoursLater(notifyId);
                    if ((notifyId == 11) || (notifyId == 12)
                            || (notifyId == 13)) {
                        // 数据上报 1 代表垃圾通知栏
                        NotificationEvent   notificationEvent = new  NotificationEvent("4", "1",
                                reportTitle, BuildInfo.getChannel() ,reportType,reportValue);
                                DataReporter.getInstance().report(notificationEvent);
                    } else if ((notifyId == 14) || (notifyId == 15)) {
                        // 数据上报 2 代表内存通知栏
                        NotificationEvent   notificationEvent = new  NotificationEvent("4", "2", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    } else if (notifyId == 16) {
                        // 数据上报 3 代表应用管理通知栏
                        NotificationEvent   notificationEvent = new  NotificationEvent("4", "3", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    } else if (notifyId == 17) {
                        // 数据上报 6 代表cpu通知栏
                        NotificationEvent   notificationEvent = new  NotificationEvent("4", "6", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    }
                } else {
                    // The app is opened first, and then the start source is set to "2". The start
                    // event is reported only while DataReportConfig still asks for it and
                    // startReported is not set.
                    launchApp(context,notifyId);
                    DataReporter.setStartFrom("2");
                    if (DataReportConfig.getInstance().isNeedReportStart() &&
                            !DataReportConfig.startReported) {
                        // Both reports run on ThreadPool, so onReceive returns without waiting for
                        // them.
                        reportStartEvent();
                        reportDailyData();
                    }

                    // Same id-to-category mapping as the cancel branch, but with action code "3"
                    // instead of "4".
                    if ((notifyId == 11) || (notifyId == 12)
                            || (notifyId == 13)) {
                        NotificationEvent   notificationEvent = new  NotificationEvent("3", "1",
                                reportTitle, BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    } else if ((notifyId == 14) || (notifyId == 15)) {
                        NotificationEvent   notificationEvent = new  NotificationEvent("3", "2", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    } else if (notifyId == 16) {
                        NotificationEvent   notificationEvent = new  NotificationEvent("3", "3", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    } else if (notifyId == 17) {
                        NotificationEvent   notificationEvent = new  NotificationEvent("3", "6", reportTitle,
                                BuildInfo.getChannel() ,reportType,reportValue);
                        DataReporter.getInstance().report(notificationEvent);
                    }

                }
                notificationManager = ((NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE));
                cancelNotification(notifyId);
                // Runs after both branches, so the shade closes whether the user opened the app or
                // dismissed the notification.
                collapseStatusBar(context);

            }
        }
    }

    private void reportStartEvent() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // setNeedReportStart(false) runs only if report returns normally. A failed start
                // report leaves the flag set, so a later tap can try again, and the exception does
                // not leave the pool task.
                try {
                    StartEvent startEvent = new StartEvent("2");
                    DataReporter.getInstance().report(startEvent);
                    DataReportConfig.getInstance().setNeedReportStart(false);
                } catch (Exception e) {
                }
            }
        });
    }

    private void reportDailyData() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DataReporter.reportDailyData();
                } catch (Exception e) {
                }

            }
        });
    }

    public void cancelNotification(int id) {
        try {
            // Any exception, including a null notificationManager, is swallowed, so a failed
            // cancel does not stop the collapse that follows in onReceive.
            notificationManager.cancel(id);
        } catch (Exception e) {
        }
    }

    /**
     * Collapses the notification shade by reflection on the "statusbar" system service. It calls
     * collapse on API level 16 and below and collapsePanels above that; any failure, such as a
     * missing method, is printed and ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarService = context
                    .getSystemService("statusbar");
            Method collapseMethod = null;
            if (Build.VERSION.SDK_INT <= 16) {
                collapseMethod = statusBarService.getClass().getMethod("collapse",
                        new Class[0]);
            } else {
                collapseMethod = statusBarService.getClass().getMethod(
                        "collapsePanels", new Class[0]);
            }
            collapseMethod.invoke(statusBarService, new Object[0]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * When PackageUtils reports this app's process as alive, this brings MainActivity forward with
     * the id under "NotiftId". Otherwise it starts the package's launch intent.
     */
    private void launchApp(Context context,int notifyId) {
        try {
            if (PackageUtils.isProcessAlive(context, packageName)) {
                NLog.d(TAG, "the app process is alive");
                Intent mainIntent = new Intent(context, MainActivity.class);
                mainIntent.setFlags(268468224);
                mainIntent.setAction("com.ralrobex.spaceplus.main.ACTION_NOTIFICATION");
                // The extra key is spelled "NotiftId", so whatever reads this intent must use that
                // exact key, not "NotifyId".
                mainIntent.putExtra("NotiftId", notifyId);
                ActivityLauncher.startActivity(context, mainIntent);

            } else {
                NLog.d(TAG, "the app process is dead");
                Intent launchIntent = context.getPackageManager()
                        .getLaunchIntentForPackage(packageName);
                launchIntent.setFlags(270532608);
                ActivityLauncher.startActivity(context, launchIntent);
            }
            // Reached only if no exception was thrown while starting, so a failed launch leaves
            // the snooze as it was.
            resetHoursLater(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes -1, the value getHoursLaterFrequency treats as unset, under the category's key. Ids
     * 11 to 17 each have their own config singleton and key; any other id is ignored.
     */
    private void resetHoursLater(int notifyId) {
        if (notifyId == 11) {
            RubbishNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_OVER_DAY_HOURSE_LATER");
        } else if (notifyId == 12) {
            StorageOversizeNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_OVER_SIZE_HOURSE_LATER");
        } else if (notifyId == 13) {
            SdStorageNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER");
        } else if (notifyId == 14) {
            RamNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_RAM_INSUFFICIENT_HOURSE_LATER");
        } else if (notifyId == 15) {
            RamUnusedNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER");
        } else if (notifyId == 16) {
            AppMgtNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_APPMGT_LONG_TIME_NOT_USED_HOURSE_LATER");
        } else if (notifyId == 17) {
            CpuNotifyConfig.getInstance().resetHoursLaterNotifyFrequency("TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER");
        }
    }

    /**
     * Uses the same ids and keys as resetHoursLater but stores each category's cloud hour count,
     * 72 by default. Ids 11–13 take the junk value, 14–15 the RAM value, 16 the app-management
     * value and 17 the CPU value.
     */
    private void setHoursLater(int notifyId) {
        if (notifyId == 11) {
            RubbishNotifyConfig.getInstance().setJunkHoursLater("TYPE_OVER_DAY_HOURSE_LATER");
        } else if (notifyId == 12) {
            StorageOversizeNotifyConfig.getInstance().setJunkHoursLater("TYPE_OVER_SIZE_HOURSE_LATER");
        } else if (notifyId == 13) {
            SdStorageNotifyConfig.getInstance().setJunkHoursLater("TYPE_STORAGE_INSUFFICIENT_HOURSE_LATER");
        } else if (notifyId == 14) {
            RamNotifyConfig.getInstance().setRamHoursLater("TYPE_RAM_INSUFFICIENT_HOURSE_LATER");
        } else if (notifyId == 15) {
            RamUnusedNotifyConfig.getInstance().setRamHoursLater("TYPE_RAM_LONG_TIME_NOT_USED_HOURSE_LATER");
        } else if (notifyId == 16) {
            AppMgtNotifyConfig.getInstance().setAppMgtHoursLater("TYPE_APPMGT_LONG_TIME_NOT_USED_HOURSE_LATER");
        } else if (notifyId == 17) {
            CpuNotifyConfig.getInstance().setCpuHoursLater("TYPE_CPU_OVER_TEMPERATURE_HOURSE_LATER");
        }
    }
}
