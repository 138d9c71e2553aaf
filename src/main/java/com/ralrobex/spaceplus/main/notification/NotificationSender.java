/*
 * Posts custom RemoteViews notifications built from a NotificationModel and keeps the daily
 * counters that limit how often they are shown. A caller runs the public check methods it needs,
 * then calls send or sendIfAllowed. These call postNotification, and on success recordNotification
 * bumps the per-category counter and reports an event. The notify ids fall into four categories
 * used throughout: 11–13, 14–15, 16 and 17. All counters and timestamps live in NotifyParamStore.
 * checkDailyCount is the only place that resets them when the date changes.
 */
package com.ralrobex.spaceplus.main.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ChannelUtil;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.NotificationEvent;
import com.ralrobex.spaceplus.main.notification.bean.NotificationModel;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class NotificationSender {
    public final static String TAG = NotificationChecker.TAG;
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile NotificationSender instance;

    public static NotificationSender getInstance() {
        if (instance == null) {
            synchronized (NotificationSender.class) {
                if (instance == null) {
                    instance = new NotificationSender();
                }
            }
        }
        return instance;
    }

    /**
     * Click intent delivered as a broadcast to MyNotificationReceiver. Report extras are added
     * only when non-empty, so the receiver can tell a missing value from an empty one.
     */
    private PendingIntent buildContentIntent(Context context, NotificationModel data) {
        int requestCode;
        Intent intent = new Intent(context, MyNotificationReceiver.class);
        intent.putExtra("NotifyAction", "action_notify");
        intent.putExtra("NotifyId", data.mNotifyId);

        if (!TextUtils.isEmpty(data.mReportMsg)) {
            intent.putExtra("reportTitle", data.mReportMsg.toString());
        }
        if (!TextUtils.isEmpty(data.mReportType)) {
            intent.putExtra("reportType", data.mReportType);
        }
        if (!TextUtils.isEmpty(data.mReportValue)) {
            intent.putExtra("reportValue", data.mReportValue);
        }
        // The model supplies the request code. With FLAG_UPDATE_CURRENT, a matching existing
        // PendingIntent keeps its identity but takes the new extras.
        requestCode = data.mPendingIntentRequestCode;
        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent buildCancelIntent(Context context, NotificationModel data) {
        Intent intent = new Intent(context, MyNotificationReceiver.class);
        intent.putExtra("NotifyAction", "action_cancel");
        intent.putExtra("NotifyId", data.mNotifyId);
        if (!TextUtils.isEmpty(data.mReportMsg)) {
            intent.putExtra("reportTitle", data.mReportMsg.toString());
        }
        if (!TextUtils.isEmpty(data.mReportType)) {
            intent.putExtra("reportType", data.mReportType);
        }
        if (!TextUtils.isEmpty(data.mReportValue)) {
            intent.putExtra("reportValue", data.mReportValue);
        }

        // Maps ids 11–17 to request codes 0–6 in order, for example 14 → 3. Any other id falls
        // back to 0, the same code as id 11.
        int requestCode = 0;
        if (data.mNotifyId == 11) {
            requestCode = 0;
        } else if (data.mNotifyId == 12) {
            requestCode = 1;
        } else if (data.mNotifyId == 13) {
            requestCode = 2;
        } else if (data.mNotifyId == 14) {
            requestCode = 3;
        } else if (data.mNotifyId == 15) {
            requestCode = 4;
        } else if (data.mNotifyId == 16) {
            requestCode = 5;
        } else if (data.mNotifyId == 17) {
            requestCode = 6;
        }

        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating a new one, so an
        // older delete intent stops working.
        return PendingIntent.getBroadcast(context, requestCode,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 发送通知栏
     */
    public synchronized boolean send(NotificationModel data) {
        if (data == null) {
            return false;
        }
        // The result reflects posting only. An exception from counting or reporting is printed and
        // swallowed, so send still returns true.
        boolean ret = postNotification(data);
        if (ret) {
            try {
                recordNotification(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public synchronized boolean sendIfAllowed(NotificationModel data) {
        // Only the per-type daily cap is checked here. checkDailyCount, checkTwoHourInterval and
        // checkTimeWindow are separate public checks that callers must run themselves.
        if (data == null || !isNotThrottled(data)) {
            return false;
        }
        boolean ret = postNotification(data);
        if (ret) {
            try {
                recordNotification(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Returns false on any exception, and then neither the counters nor the last-notify time are
     * updated, as long as the failure happens before notify.
     */
    private synchronized boolean postNotification(NotificationModel model) {
        NLog.d(TAG, "sendNotification model = %s", model);
        try {
            Context context = SpaceApplication.getContext();

            PendingIntent contentIntent = buildContentIntent(context, model);

            NotificationColorChecker colorChecker = new NotificationColorChecker();

            if (colorChecker.hasLowContrast()) {

            }

            // The same view, R.id.zx, both carries the click intent and shows the button text set
            // further down.
            RemoteViews mRemoteView = new RemoteViews(context.getPackageName(), R.layout.h3);
            //点击通知栏行为
            mRemoteView.setOnClickPendingIntent(R.id.zx, contentIntent);
            //带有颜色的背景（有底的颜色）
            try {
                // A bad background color string from the config is caught here, so the
                // notification is still posted without that background.
                mRemoteView.setInt(R.id.zy, "setBackgroundColor", Color.parseColor(RubbishNotifyConfig.getInstance().getBgColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //左侧小图标
            mRemoteView.setImageViewResource(R.id.zt, R.mipmap.b);
            //通知栏标题
            mRemoteView.setTextViewText(R.id.zv, model.mTitle);
            // This color parse is outside the inner try, so an invalid text color string makes
            // postNotification return false and nothing is posted.
            mRemoteView.setTextColor(R.id.zv, Color.parseColor(RubbishNotifyConfig.getInstance().getTextColor()));
            //通知栏内容
            mRemoteView.setTextViewText(R.id.zw, model.mContent);
            //通知栏按钮文字
            mRemoteView.setTextViewText(R.id.zx, model.mRightButtonText);

            NotificationCompat.Builder  builder = new NotificationCompat.Builder(context);
            PendingIntent deletePendingIntent = buildCancelIntent(context, model);
            builder.setContent(mRemoteView)
                    .setTicker(model.mTickerTitle)
                    .setContentIntent(contentIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setSmallIcon(R.drawable.o0);
            NotificationManager mNotifyMgr = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = builder.build();
            // Posting with the model's id replaces any notification already shown under that id,
            // which is also what the cancel methods rely on.
            mNotifyMgr.notify(model.mNotifyId, notification);
            // The last-notify time feeds checkTwoHourInterval.
            NotifyParamStore.getInstance().setLastNotifyTime(System.currentTimeMillis());
            int todayAccount = NotifyParamStore.getInstance().getNotificationCount();
            // The total count feeds checkDailyCount. It is separate from the per-category counters
            // that recordNotification updates.
            NotifyParamStore.getInstance().setNotificationCount(todayAccount + 1);//当天通知条数
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            NLog.printStackTrace(e);
        }
        return false;
    }

    private void recordNotification(NotificationModel data) {
        // Bumps the daily counter for the notification's category. An id outside 11–17 changes no
        // counter and sends no report.
        if (data.mNotifyId == 11
                || data.mNotifyId == 12
                || data.mNotifyId == 13) {
            int todayJunkNotifyAccount = NotifyParamStore.getInstance().getNotificationCountForJunk();
            NotifyParamStore.getInstance().setNotificationCountForJunk(todayJunkNotifyAccount + 1);
            NLog.d(TAG, "send junk notification  count = %d", todayJunkNotifyAccount + 1);
        } else if (data.mNotifyId == 14 || data.mNotifyId == 15) {
            int todayBoostNotifyAccount = NotifyParamStore.getInstance().getNotificationCountForBoost();
            NotifyParamStore.getInstance().setNotificationCountForBoost(todayBoostNotifyAccount + 1);
            NLog.d(TAG, "send boost notification  count = %d", todayBoostNotifyAccount + 1);
        } else if (data.mNotifyId == 16) {
            int todayAppMgtNotifyAccount = NotifyParamStore.getInstance().getNotificationCountForAppMgt();
            NotifyParamStore.getInstance().setNotificationCountForAppMgt(todayAppMgtNotifyAccount + 1);
            NLog.d(TAG, "send app mgt notification  count = %d", todayAppMgtNotifyAccount + 1);
        } else if (data.mNotifyId == 17) {
            int todayCpuNotifyAccount = NotifyParamStore.getInstance().getNotificationCountForCpu();
            NotifyParamStore.getInstance().setNotificationCountForCpu(todayCpuNotifyAccount + 1);
            NLog.d(TAG, "send cpu notification  count = %d", todayCpuNotifyAccount + 1);
        }

        if (data.mNotifyId == 11 || data.mNotifyId == 12 || data.mNotifyId == 13) {
            //上报
            NotificationEvent event = new NotificationEvent("2", "1", data.mReportMsg, BuildInfo.getChannel(), data.mReportType, data.mReportValue);
            DataReporter.getInstance().report(event);
        } else if (data.mNotifyId == 14 || data.mNotifyId == 15) {
            //上报
            NotificationEvent event = new NotificationEvent("2", "2", data.mReportMsg, BuildInfo.getChannel(), data.mReportType, data.mReportValue);
            DataReporter.getInstance().report(event);
        } else if (data.mNotifyId == 16) {
            //上报
            NotificationEvent event = new NotificationEvent("2", "3", data.mReportMsg, BuildInfo.getChannel(), data.mReportType, data.mReportValue);
            DataReporter.getInstance().report(event);
        } else if (data.mNotifyId == 17) {
            //上报
            NotificationEvent event = new NotificationEvent("2", "6", data.mReportMsg, BuildInfo.getChannel(), data.mReportType, data.mReportValue);
            DataReporter.getInstance().report(event);
        }

    }

    //清除垃圾通知栏
    public void cancelJunkNotifications() {
        try {
            // Cancels the three junk ids, the same group that recordNotification and
            // checkTypeNotShown treat as one category.
            NotificationManager notificationManager = (NotificationManager) SpaceApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NLog.e(TAG, "cancelJunkNotification");
                notificationManager.cancel(11);
                notificationManager.cancel(12);
                notificationManager.cancel(13);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelMgmtNotification() {
        try {
            NotificationManager manager = (NotificationManager) SpaceApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Cancels id 16, the app-management category.
                manager.cancel(16);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelCpuNotification() {
        try {
            NotificationManager manager = (NotificationManager) SpaceApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Cancels id 17, the cpu category.
                manager.cancel(17);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    public void cancelBoostNotifications() {
        try {
            NotificationManager notificationManager = (NotificationManager) SpaceApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Cancels ids 14 and 15, the boost category.
                notificationManager.cancel(14);
                notificationManager.cancel(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 返回 true 则表示可以显示通知
     */
    public synchronized boolean isNotThrottled(NotificationModel model) {
        // Inverse of checkTypeNotShown, so true means the model's category is still under today's
        // cap.
        return !checkTypeNotShown(model);
    }

    /**
     * @return true 表示今天的通知条数已达上限
     */
    public boolean checkDailyCount() {
        String lastNotificationTime = NotifyParamStore.getInstance().getNotificationTime();
        String currentTime = ChannelUtil.getTodayDate();
        int todayAccount = 0;
        // A changed date string starts a new day: it stores today's date and zeroes the total and
        // all four category counters. These counters are reset only here, so the per-type counts
        // read by checkTypeNotShown carry over from an earlier day until this method runs. An
        // empty date string skips the reset and reads the stored total.
        if (!TextUtils.isEmpty(currentTime) && !currentTime.equals(lastNotificationTime)) {//不是一天
            NotifyParamStore.getInstance().setNotificationTime(currentTime);
            NotifyParamStore.getInstance().setNotificationCount(0);
            NotifyParamStore.getInstance().setNotificationCountForJunk(0);
            NotifyParamStore.getInstance().setNotificationCountForBoost(0);
            NotifyParamStore.getInstance().setNotificationCountForAppMgt(0);
            NotifyParamStore.getInstance().setNotificationCountForCpu(0);
            todayAccount = 0;
        } else {
            todayAccount = NotifyParamStore.getInstance().getNotificationCount();
        }


        int maxNotifyCount = NotifyParamStore.getInstance().getMaxNotifyCountOneDay();
        if (NotificationUtil.debugMode) {//测试模式展示最大展示次数
            maxNotifyCount = 20;
        }
        // For example, with a maximum of 3: a count of 2 passes (returns false), while a count of
        // 3 fails 3 < 3 and returns true, which blocks the notification.
        if (todayAccount < maxNotifyCount) {//今天没有超过上限,可以通知
            NLog.d(TAG, "checkCondition today have not notified over %d time, do  notify", maxNotifyCount);
            return false;
        }
        NLog.d(TAG, "OverMaxNubmerCon interupted, today count = %s, max count = %s  do not  notify", todayAccount, maxNotifyCount);
        return true;
    }

    public boolean checkTwoHourInterval() {
        NotifyParamStore paramStore = NotifyParamStore.getInstance();
        long realnotifytime = paramStore.getLastNotifyTime();
        long distance = System.currentTimeMillis() - realnotifytime;
        // Converts the stored interval from minutes to milliseconds, so 120 becomes 7,200,000 ms.
        // In debug mode, resolveInterval replaces it with 30,000 ms.
        long dayNoticeInterval = (long) (paramStore.getDayNoticeInterval() * 60 * 1000);
        dayNoticeInterval = NotificationUtil.resolveInterval(dayNoticeInterval);
        // The elapsed time must be strictly greater than the interval. The log below divides both
        // values down to whole hours, dropping any fraction.
        if (System.currentTimeMillis() - realnotifytime > dayNoticeInterval) {//距上次通知超过间隔就显示
            return true;
        }
        NLog.e(TAG, "Over2HoursCon interupted,distanceTime = %s hour ,server interval = %s hour, do  not notify", distance / (1000 * 60 * 60), dayNoticeInterval / (1000 * 60 * 60));
        return false;
    }

    public boolean checkTimeWindow() {
        // The array holds at least a start hour at index 0 and an end hour at index 1, each turned
        // into today's timestamp at that hour.
        int[] notificationTimes = NotifyParamStore.getInstance().getNoticeTimeRange();
        long begainTime = ChannelUtil.getTodayTimeAtHour(notificationTimes[0]);
        long endTime = ChannelUtil.getTodayTimeAtHour(notificationTimes[1]);
        // Both ends are excluded. For {9, 22}, times strictly after 9:00 and strictly before 22:00
        // pass.
        if (System.currentTimeMillis() > begainTime && System.currentTimeMillis() < endTime) {//在允许的时间段之内可以提示
            return true;
        }
        NLog.e(TAG, "Between9To22HourCon interupted, not between %s - %s,do not notify", notificationTimes[0], notificationTimes[1]);
        return false;
    }


    /***
     * 判断这种类型今天展示的条数是否已达上限
     */
    private boolean checkTypeNotShown(NotificationModel model) {
        int todayCount = 0;
        // Each category may be shown once a day, or five times in debug mode. The counters are
        // incremented by recordNotification and reset by checkDailyCount.
        int maxCount = 1;
        if (NotificationUtil.debugMode) {//测试模式文案限制数量为5
            maxCount = 5;
        }
        if (model.mNotifyId == 11 || model.mNotifyId == 12
                || model.mNotifyId == 13) {

            todayCount = NotifyParamStore.getInstance().getNotificationCountForJunk();

            NLog.d(TAG, "isThisKindOfNotifyTypeShowed junkCount = %s, maxCount = %s", todayCount, maxCount);

            if (todayCount >= maxCount) {
                NLog.e(TAG, "TodayHaveShowedThisTypeCon interupted");
                return true;
            }
        } else if (model.mNotifyId == 14
                || model.mNotifyId == 15) {

            todayCount = NotifyParamStore.getInstance().getNotificationCountForBoost();

            NLog.d(TAG, "isThisKindOfNotifyTypeShowed boostCount = %s, maxCount = %s", todayCount, maxCount);

            if (todayCount >= maxCount) {
                NLog.e(TAG, "TodayHaveShowedThisTypeCon interupted");
                return true;
            }
        } else if (model.mNotifyId == 16) {
            todayCount = NotifyParamStore.getInstance().getNotificationCountForAppMgt();

            NLog.d(TAG, "isThisKindOfNotifyTypeShowed mgmtCount = %s, maxCount = %s", todayCount, maxCount);

            if (todayCount >= maxCount) {
                NLog.e(TAG, "TodayHaveShowedThisTypeCon interupted");
                return true;
            }
        } else if (model.mNotifyId == 17) {
            todayCount = NotifyParamStore.getInstance().getNotificationCountForCpu();

            NLog.d(TAG, "isThisKindOfNotifyTypeShowed cpuCount = %s, maxCount = %s", todayCount, maxCount);

            if (todayCount >= maxCount) {
                NLog.e(TAG, "TodayHaveShowedThisTypeCon interupted");
                return true;
            }
        }
        NLog.d(TAG, "TodayHaveShowedThisTypeCon checkCondition");
        return false;
    }
}
