package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.ralsadex.framework.log.NLog;

/**
 * Shows and dismisses dialogs without the window errors that follow when their activity is
 * already finishing or gone.
 */
public class DialogUtils {
    private static final String TAG = "DialogUtils";

    /**
     * True when the dialog is showing afterwards.
     */
    public static boolean show(Dialog dialog) {
        // Showing on a finishing activity's window throws a bad token error, so it is not tried.
        if (dialog == null || !isHostAlive(dialog.getContext())) {
            return false;
        }
        try {
            dialog.show();
            return true;
        } catch (Exception e) {
            NLog.w(TAG, "show failed: %s", e);
            return false;
        }
    }

    public static void dismiss(Dialog dialog) {
        // Not showing, or its activity is gone with its window, means there is nothing to dismiss.
        if (dialog == null || !dialog.isShowing() || !isHostAlive(dialog.getContext())) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            NLog.w(TAG, "dismiss failed: %s", e);
        }
    }

    /**
     * A dialog outside an activity (an application context) counts as alive.
     */
    private static boolean isHostAlive(Context context) {
        // Unwraps theme wrappers and similar layers until an Activity is found; a context that is
        // not a wrapper ends the loop.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return !activity.isFinishing() && !activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return true;
    }
}
