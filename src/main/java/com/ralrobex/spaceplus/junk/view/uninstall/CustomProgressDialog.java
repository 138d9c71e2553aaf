package com.ralrobex.spaceplus.junk.view.uninstall;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of the leftover clean; the clean runs to its end, so it cannot be
 * cancelled.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        // Neither the back key nor a touch outside closes it; only a dismiss from code does.
        setCancelable(false);
    }
}
