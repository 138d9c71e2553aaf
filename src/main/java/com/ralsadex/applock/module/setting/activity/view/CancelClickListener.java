/*
 * Negative-button handler for RelockModeDialog that closes the dialog without applying the radio
 * selection.
 */
package com.ralsadex.applock.module.setting.activity.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final RelockModeDialog owner;

    CancelClickListener( RelockModeDialog owner ){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dismiss();
    }
}
