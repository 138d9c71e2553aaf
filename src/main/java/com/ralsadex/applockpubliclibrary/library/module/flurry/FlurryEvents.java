/*
 * Holds the global reporting switches and the per-day gate for DailyEvent. init with
 * permitReporting true calls LandeVex.init and sets reportingEnabled, which
 * FlurryEventBuilder.send checks, so without that call builders send nothing. logDailyEvent sends
 * a DailyEvent only when its hourly in-memory throttle has passed and AppConfig holds no flag for
 * that event on today's date; once the flag is set, later calls that day are skipped.
 */
package com.ralsadex.applockpubliclibrary.library.module.flurry;

import android.content.Context;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

import landevex.device.LandeVex;

import java.util.Calendar;

/**
 * 统计事件的初始化与上报。
 *
 */
public class FlurryEvents {

    /**
     * Read by FlurryEventBuilder.send; no code here sets it.
     */
    static boolean eventsEnabled;
    static boolean reportingEnabled;

    public static void init(Context context, String flurryKey, boolean permitReporting) throws IllegalArgumentException {
        if (permitReporting) {
            initFlurry(context);
            reportingEnabled = true;
        }
    }

    private static void initFlurry(Context context) {
        LandeVex.init(context);
    }

    public static FlurryEventBuilder newEvent(String tag) {
        return new FlurryEventBuilder().setEventName(tag);
    }

    public static void flush() {
    }

    //per-day or per-boot

    /**
     * The different between FirstShow and DailyEvent is that, the DailyEvent just limit the frequency of event
     * but not limit the time of the event that can be sent
     */

    public static boolean logDailyEvent(Context context, EventName.DailyEvent evtKey) {
        boolean toSend = false;
        try {
            if (evtKey.isSendDue()) {
                // Calendar.MONTH is zero-based (January is 0) and is passed as is; event name,
                // year, month and day together key the flag.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
                int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                if (!AppConfig.getInstance(context).isFlagEnabled(evtKey.getEventName(), currentYear, currentMonth, currentDay)) {
                    // The event is sent before the flag is written; if anything throws, the empty
                    // catch returns false and the flag may stay unset.
                    evtKey.send(context);
                    AppConfig.getInstance(context).setFlagEnabled(evtKey.getEventName(), currentYear, currentMonth, currentDay, true);
                    toSend = true;
                }
            }
        } catch (Exception e) {}
        return toSend;
    }
}
