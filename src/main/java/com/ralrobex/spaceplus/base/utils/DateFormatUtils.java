package com.ralrobex.spaceplus.base.utils;

import android.content.Context;

import com.ralrobex.spaceplus.util.language.LanguageItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatUtils {
    // 当前系统的时区
    private static final int zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
    private static SimpleDateFormat dateFormat = null;
    private static SimpleDateFormat timeFormat = null;

    /**
     * Always returns "", whatever the arguments.
     */
    public static synchronized String formatRelativeTime(Context context, long time, LanguageItem language_item) {
        return "";
    }
}
