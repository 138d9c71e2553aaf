/*
 * Looks up strings, colors, color state lists, drawables and dimensions, and converts dp and sp to
 * pixels, always against the BaseApplication context from the common framework. Each method
 * catches exceptions and returns a fallback value instead, which callers must be ready to receive.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.ralsadex.framework.log.NLog;

public class ResourceUtils {

    public static final String getString3(int resId) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // Returns the empty string when there is no context or resources, or when the id is not
        // found.
        String result = "";
        if (context != null && context.getResources() != null) {
            try {
                result = context.getResources().getString(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static final String getFormattedString(int resId, Object... formatArgs) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        String result = "";
        if (context != null && context.getResources() != null) {
            try {
                // Format arguments are applied by Resources.getString; a missing id or a format
                // that does not fit its arguments leaves the empty string.
                result = context.getResources().getString(resId, formatArgs);
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        }
        return result;
    }

    public static final int getColor2(int resId) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // Returns 0 on failure, which is also fully transparent black, so a failed lookup cannot
        // be told apart from that color.
        int result = 0;
        try {
            result = context.getResources().getColor(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final ColorStateList getColorStateList2(int resId) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // A null context or an unknown id ends in the catch and returns null.
        ColorStateList result = null;
        try {
            result = context.getResources().getColorStateList(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final Drawable getDrawable2(int resId) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        Drawable result = null;
        try {
            result = context.getResources().getDrawable(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getDimensionPixelOffset2(int resId) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // Returns 0 on failure; otherwise the dimension is converted to whole pixels.
        int result = 0;
        try {
            result = context.getResources().getDimensionPixelOffset(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int dpToPx(float dp) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // The fallback assumes density 1 with round-half-up, so 10dp gives 10px if the display
        // metrics cannot be read; at density 2.75 it gives (int)(27.5 + 0.5) = 28.
        int result = (int) (dp + 0.5f);
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            result = (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int spToPx(int sp) {
        Context context = com.ralsadex.mig.commonframework.base.BaseApplication.getContext();
        // Same scheme with scaledDensity, which includes the user's font scale: 14sp at scaled
        // density 3.0 gives (int)(42 + 0.5) = 42.
        int result = (int) (sp + 0.5f);
        try {
            float scale = context.getResources().getDisplayMetrics().scaledDensity;
            result = (int) (sp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
