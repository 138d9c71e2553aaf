/*
 * Positive-button handler for RelockModeDialog that hands off to confirmSelection, which reports a
 * changed choice and closes the dialog.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final RelockModeDialog owner;

    ConfirmClickListener( RelockModeDialog owner ){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.confirmSelection();
    }
}
