package com.ralrobex.spaceplus.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bounds of the current local day, for the once-a-day checks.
 */
public class ChannelUtil {

    /**
     * Today at the given hour, 0 minutes, in milliseconds.
     */
    public static long getTodayTimeAtHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so hours past 23 roll over: 25 gives 1:00 tomorrow.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today's midnight.
     */
    public static long getTodayStartTime() {
        return getTodayTimeAtHour(0);
    }

    /**
     * The last millisecond of today.
     */
    public static long getTodayEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStartTime());
        // Adds a calendar day rather than 24 hours, so days with a daylight saving change end at
        // the right time.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // One millisecond before the next midnight, e.g. 23:59:59.999.
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * For example "2017-06-01".
     */
    public static String getTodayDate() {
        // Locale.US keeps ASCII digits whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }
}
