/*
 * Only closes the dialog; it is the button listener of the timeout state that
 * StatusDialog.createErrorDialog shows.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

class TimeoutClickListener implements View.OnClickListener {
    final StatusDialog owner;
    TimeoutClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        this.owner.dismiss();
    }
}
