package com.ralrobex.spaceplus.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps in milliseconds as local date and time text.
 */
public class DateUtil {

    private static String format(String pattern, long time) {
        // A new formatter each call, since SimpleDateFormat is not thread-safe; uses the default
        // locale and time zone at call time.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * For example "2017-06-01".
     */
    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * For example "2017-06-01 14:05".
     */
    public static String formatDateTimeMinute(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * For example "14:05".
     */
    public static String formatTime(long time) {
        return format("HH:mm", time);
    }

    /**
     * Two digits with a leading zero, for example "01"; monthOfYear likewise gives "06".
     */
    public static String dayOfMonth(long time) {
        return format("dd", time);
    }

    public static String monthOfYear(long time) {
        return format("MM", time);
    }

    public static String yearOf(long time) {
        return format("yyyy", time);
    }
}
