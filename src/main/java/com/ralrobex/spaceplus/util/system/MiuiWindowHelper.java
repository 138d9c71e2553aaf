package com.ralrobex.spaceplus.util.system;

import android.content.Context;

import com.ralrobex.spaceplus.boost.helper.LauncherHelper;

/**
 * MIUI does not let an app open activities from the background unless the user allows it, and
 * its floating windows do not follow rotation well; the uninstall and install prompts adapt.
 */
public class MiuiWindowHelper {

    /**
     * Whether a prompt may be opened as an activity from the background; otherwise a floating
     * window is used.
     */
    public static boolean canShowDialog(Context context) {
        return !LauncherHelper.isMiuiDevice();
    }

    /**
     * Floating windows follow the user's orientation except on MIUI, where they stay portrait.
     */
    public static boolean allowsUserOrientation() {
        return !LauncherHelper.isMiuiDevice();
    }
}
