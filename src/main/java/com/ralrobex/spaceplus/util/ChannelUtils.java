package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's display locale: its region, and switching it to the language the user picked.
 */
public class ChannelUtils {

    /**
     * Region of the locale the app's resources are shown in, for example "US"; "" when none.
     */
    public static String getArea(Context context) {
        // Reads the app's resource configuration, so after applyLocale this is the picked region,
        // not the system one.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Shows the app's resources in the given language and region from now on. An empty language
     * goes back to the system locale; an empty country keeps the language alone.
     */
    public static void applyLocale(String language, String country, Context context) {
        Locale locale;
        if (TextUtils.isEmpty(language)) {
            locale = Resources.getSystem().getConfiguration().locale;
        } else if (TextUtils.isEmpty(country)) {
            locale = new Locale(language);
        } else {
            locale = new Locale(language, country);
        }
        Resources res = context.getResources();
        // A copy is edited so the live configuration is not touched before updateConfiguration.
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Also sets the JVM default, which DateUtil and other locale-dependent formatting read.
        Locale.setDefault(locale);
    }
}
