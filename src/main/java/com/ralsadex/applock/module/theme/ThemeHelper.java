package com.ralsadex.applock.module.theme;

import android.content.Context;

/**
 * Theme of the unlock screens. This build ships no themes: the windows reset the pattern and
 * keyboard themes to the plain look on every start.
 */
public class ThemeHelper {

    private final Context context;

    public ThemeHelper(Context context) {
        // Only the application context is kept, so a helper held for long does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
    }
}
