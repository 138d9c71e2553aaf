package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Short toasts from any thread; off the main thread the toast is posted to it.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null or empty text shows nothing.
     */
    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = SpaceApplication.getContext();
        // A toast needs a looper thread; calls from other threads are posted to the main one, so
        // callers need no handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        // resId must name a string resource; getString throws otherwise.
        show(SpaceApplication.getContext().getString(resId));
    }
}
