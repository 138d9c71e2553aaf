package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.util.language.LanguageItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    // 当前系统的时区
    private static final int zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
    private static SimpleDateFormat dateFormat = null;
    private static SimpleDateFormat timeFormat = null;

    /**
     * A time of today as its hour and minute ("14:05"), any other time as its date
     * ("2017-06-01"). The formats take the language of the first call; the day is taken in the
     * system time zone.
     */
    public static synchronized String formatRelativeTime(Context context, long time, LanguageItem language_item) {
        if (dateFormat == null) {
            Locale locale = language_item == null || TextUtils.isEmpty(language_item.getLanguage())
                    ? Locale.getDefault() : new Locale(language_item.getLanguage(), language_item.getCountry());
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
            timeFormat = new SimpleDateFormat("HH:mm", locale);
        }
        long dayMillis = 24L * 60 * 60 * 1000;
        boolean today = (time + zoneOffset) / dayMillis == (System.currentTimeMillis() + zoneOffset) / dayMillis;
        return today ? timeFormat.format(new Date(time)) : dateFormat.format(new Date(time));
    }
}
