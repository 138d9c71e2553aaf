package com.ralsadex.mig.commonframework.config;

import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

public class LanguageProvider {

    /**
     * The language the app's resources are shown in, e.g. "en" or "zh".
     */
    public static String getLanguage(Context context) {
        // Reads the configuration of the context's resources rather than the system default
        // locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }
}
