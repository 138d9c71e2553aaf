package com.ralsadex.security.virusengine.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * The current time in UTC, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUtcTime() {
        // Locale.US keeps ASCII digits in any device locale. HH is the 24-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
