package com.ralrobex.spaceplus.util.language;

import android.content.Context;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;

import java.util.Locale;

/**
 * A language the user can pick for the app, with an optional region. The default entry, with an
 * empty language, follows the system locale.
 */
public class LanguageItem {
    public static final String LANGUAGE_DEFAULT = "";
    public static final String COUNTRY_DEFAULT = "";

    /**
     * Users of this language get the Fahrenheit tip.
     */
    public static final String TEMP_TIP_LANGUAGE = "en";

    public static final String FIRST_LANGUAGE = LANGUAGE_DEFAULT;
    public static final String SECOND_LANGUAGE = "en";
    public static final String THIRD_LANGUAGE = "ru";
    public static final String FOURTH_LANGUAGE = "zh";
    public static final String FIFTH_LANGUAGE = "ja";
    public static final String SIXTH_LANGUAGE = "ko";
    public static final String SEVENTH_LANGUAGE = "de";
    public static final String EIGHTH_LANGUAGE = "fr";
    public static final String NINTH_LANGUAGE = "it";
    public static final String TENTH_LANGUAGE = "tr";
    public static final String ELEVENTH_LANGUAGE = "ar";
    public static final String TWELFTH_LANGUAGE = "in";
    public static final String THIRTEENTH_LANGUAGE = "pt";
    public static final String FOURTEENTH_LANGUAGE = "th";
    public static final String FIFTEENTH_LANGUAGE = "vi";
    public static final String SIXTEENTH_LANGUAGE = "hi";
    public static final String SEVENTEENTH_LANGUAGE = "pl";
    public static final String EIGHTEENTH_LANGUAGE = "es";

    public static final String FIRST_REGION = "CN";
    public static final String SECOND_REGION = "TW";
    public static final String THIRD_REGION = "BR";
    public static final String FOURTH_REGION = "PT";
    public static final String FIFTH_REGION = "ES";
    public static final String SIXTH_REGION = "US";

    private final String language;
    private final String country;

    public LanguageItem(String language) {
        this(language, COUNTRY_DEFAULT);
    }

    public LanguageItem(String language, String country) {
        this.language = language;
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The language's name written in that language, with the region when there is one, for
     * example "português (Brasil)".
     */
    public String getDisplayName(Context context) {
        if (TextUtils.isEmpty(language)) {
            return context.getString(R.string.util_language_default);
        }
        Locale locale = TextUtils.isEmpty(country) ? new Locale(language) : new Locale(language, country);
        return locale.getDisplayName(locale);
    }
}
