/*
 * Defines the DailyEvent analytics events, each with a name, optional params and an in-memory time
 * of last send that throttles it to once per hour of time since boot. FlurryEvents.logDailyEvent
 * checks isSendDue and then a per-date flag in AppConfig before calling send, which builds the
 * event, sends it and records the time. Device_Fingerprint overrides buildEvent to add "status"
 * and "password" params on top of the base event.
 */
package com.ralsadex.applockpubliclibrary.library.module.flurry;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.SystemClock;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

import java.util.Map;

/**
 * 统计用的Flurry事件名和key放在此处
 *
 */
public class EventName {

    /**
     *  每天或每次开机首次启动进行记录的事件
     */
    public enum DailyEvent {

        Theme_Info("theme_info"),
        Device_Fingerprint("device_fingerprint") {
            @Override
            public FlurryEventBuilder buildEvent(Context context) {
                FlurryEventBuilder builder = super.buildEvent(context);
                // "status" is "yes" when fingerprint hardware is detected; "password" reflects
                // AppConfig.isPasswordSet.
                builder.addParam("status", isFingerprintHardwarePresent(context) ? "yes" : "no");
                builder.addParam("password", AppConfig.getInstance(context).isPasswordSet() ? "yes" : "no");
                return builder;
            }

            private boolean isFingerprintHardwarePresent(Context context) {
                boolean result = false;
                try {
                    // Below API 23, or if the lookup throws, the status reports "no".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        FingerprintManager fingerprintHelper = (FingerprintManager) context
                                .getSystemService(Context.FINGERPRINT_SERVICE);
                        result = fingerprintHelper.isHardwareDetected();
                    }
                } catch (Exception e) {
                    result = false;
                }
                return result;
            }
        },
        App_Locked_Num("app_locked_num"),
        Applock_Active("applock_active");


        /**
         * 1 * 60 * 60 * 1000 = 3,600,000 ms, one hour.
         */
        private static final long CHECK_DURATION = 1 * 60 * 60 * 1000; // 计算发送的时间间隔

        private String mEventName;
        /**
         * Set by withParams and kept on the enum constant, so it applies to every later send of
         * that event.
         */
        private Map<String, String> mParams;

        /**
         * Starts at 0 and lives only in memory, so after a process restart the first isSendDue is
         * true once the device has been up for more than an hour.
         */
        private long lastSendTimeMillis = 0L;

        DailyEvent(String mEventName) {
            this.mEventName = mEventName;
        }

        public String getEventName() {
            return mEventName;
        }

        public FlurryEventBuilder buildEvent(Context context) {
            // A null or empty map gives an event with no params.
            if (mParams == null || mParams.size() == 0) {
                return FlurryEvents.newEvent(mEventName);
            } else {
                return buildEventWithParams(mParams);
            }
        }

        private FlurryEventBuilder buildEventWithParams(Map<String, String> params) {
            FlurryEventBuilder builder = FlurryEvents.newEvent(mEventName);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addParam(entry.getKey(), entry.getValue());
            }
            return builder;
        }

        public void markSent() {
            // elapsedRealtime counts from boot, including deep sleep, and ignores wall-clock
            // changes.
            lastSendTimeMillis = SystemClock.elapsedRealtime();
        }

        public boolean isSendDue() {
            long currentTimeMillis = SystemClock.elapsedRealtime();
            long diff = currentTimeMillis - lastSendTimeMillis;
            // Example: sent at 1,000,000 ms and now 4,700,000 gives a diff of 3,700,000 >
            // 3,600,000, so it is due; a diff of exactly 3,600,000 is not.
            if (diff > CHECK_DURATION) {
                return true;
            } else {
                return false;
            }
        }

        // 注意：必须先调用isSendDue()来判断是否具备了发送条件
        public void send(Context context) {
            // send itself does not check isSendDue, so the caller must.
            buildEvent(context).sendNow();
            markSent();
        }

        public DailyEvent withParams(Map<String, String> params) {
            // A null map keeps the earlier params; the caller's map is stored as given, so later
            // changes to it appear in the next send.
            if (params != null) {
                this.mParams = params;
            }
            return this;
        }

    }

}
