/*
 * Template for a single notification check. tryShowNotification runs a fixed order of gates and,
 * only if all pass, sends getModel() through NotificationSender and then calls reset. The global
 * gates come first: the local switch, the daily count, the two-hour interval and the time window.
 * The per-type gates (isAvailable, isShownToday, isInHoursLaterWindow, isValid) run only while the
 * phone is idle. getLastTime, getCount, getModel, isAvailable, isValid and reset are not defined
 * here; they come with the NotificationState contract.
 */
package com.ralrobex.spaceplus.main.notification;

import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.telephony.ITelephony;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.base.utils.ChannelUtil;
import com.ralsadex.framework.log.NLog;

public abstract class NotificationChecker implements NotificationState {
    public static final String TAG = NotificationChecker.class.getSimpleName();

    public boolean tryShowNotification() {

        NLog.d(TAG, this + " run");

        if (!isAllowedByConfig()) {
            return false;
        }

        // Here a true result stops the attempt, which is the opposite sense from the two checks
        // that follow.
        if (NotificationSender.getInstance().checkDailyCount()) {
            return false;
        }

        if (!NotificationSender.getInstance().checkTwoHourInterval()) {
            return false;
        }
        if (!NotificationSender.getInstance().checkTimeWindow()) {
            return false;
        }
        //1.当前手机状态为锁屏或空闲的时候
        boolean isPhoneIdle = isPhoneIdle();
        NLog.e(TAG, "status = " + isPhoneIdle);
        // A phone that is not idle skips every per-type check and returns false.
        if (isPhoneIdle) {
            //2.开关生效
            if (!isAvailable()) {
                NLog.e(TAG, "IndividualSwitchCondition  interupt");
                return false;

            }
            //	3.不是当天已经show过
            if (isShownToday()) {
                NLog.e(TAG, "TodayHaveShowedThisCon interupt");
                return false;
            }
            //4.hours later的生效的
            if (isInHoursLaterWindow()) {
                return false;
            }
            //5.生效时间 & 后台阈值检查
            if (!isValid()) {
                NLog.e(TAG, "checkThresold interupted");
                return false;
            }

            //6.发送通知栏
            if (NotificationSender.getInstance().sendIfAllowed(getModel())) {
                // reset runs only after the sender accepts the model; a refused send leaves the
                // subclass state untouched.
                reset();
                return true;
            }
        }
        return false;
    }

    public boolean isAllowedByConfig() {
        return NotifyPrefs.getInstance().isNotifySwitchLocal();
    }

    /**
     * Both bounds are exclusive, so a last time exactly at the day's start or end does not count
     * as shown today.
     */
    public boolean isShownToday() {
        final long lastTime = getLastTime();
        return lastTime > ChannelUtil.getTodayStartTime() && lastTime < ChannelUtil.getTodayEndTime();
    }


    public boolean isInHoursLaterWindow() {
        // Passes the subclass's last show time and count to NotificationUtil.
        return NotificationUtil.haveNotifiedRecently(getLastTime(), getCount());
    }

    /**
     * Reports idle unless a call is active or the display is at ROTATION_90. A missing phone
     * service or any exception also counts as idle.
     */
    protected boolean isPhoneIdle() {
        try {
            IBinder iBinder = ServiceManager.checkService("phone");
            if (iBinder == null) {
                return true;
            }
            ITelephony iTelephony = ITelephony.Stub.asInterface(iBinder);
            if (iTelephony == null) {
                return true;
            }
            if (iTelephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
                return false;
            }
            WindowManager windowManager = (WindowManager) SpaceApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getOrientation();
            if (rotation == Surface.ROTATION_90) {
                return false;
            }
        } catch (Exception e) {

        }
        return true;
    }

}
