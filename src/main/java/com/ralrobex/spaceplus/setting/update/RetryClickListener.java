/*
 * Only closes the dialog; it is used by StatusDialog's retry state, which UpdateChecker2 shows
 * when no newer version exists.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final StatusDialog owner;
    RetryClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        this.owner.dismiss();
    }
}
