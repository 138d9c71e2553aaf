package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A text toast that may be made from any context (the leftover prompts run from the application
 * context too); the duration is in milliseconds.
 */
public class GenericToast {

    private final Toast toast;

    private GenericToast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Up to two seconds show as a short toast, longer ones as a long toast.
     */
    public static GenericToast makeText(Context context, CharSequence text, int durationMs) {
        // Toasts have only two lengths: up to 2000 ms is short, e.g. 3500 ms is long.
        int length = durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context keeps the toast from holding on to an activity.
        return new GenericToast(Toast.makeText(context.getApplicationContext(), text, length));
    }

    public void show() {
        toast.show();
    }
}
