package com.ralsadex.applock.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen width, status bar height and dp conversion shared by the app lock screens. init fills the
 * fields from a context; dpToPx works before init with the system density.
 */
public class DisplayUtils {

    /**
     * Stays 0 until init finds the system dimension or setStatusBarHeight sets it.
     */
    public static int statusBarHeight;

    public static int screenWidth;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then left
        // unchanged.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
    }

    public static void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    public static int dpToPx(float dp) {
        // Uses the system density, not the context's. It rounds to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, so 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
