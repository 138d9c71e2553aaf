package com.ralrobex.spaceplus.setting.update;

import android.view.View;

/**
 * Closes the StatusDialog from its action button (its error state).
 */
class StatusDismissClickListener implements View.OnClickListener {
    final StatusDialog owner;
    StatusDismissClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        // Only closes the dialog; the button does nothing else.
        this.owner.dismiss();
    }
}
