/*
 * Only closes the loading dialog; the background check keeps running, and its result is still
 * handled when it is posted.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final StatusDialog owner;
    LoadingClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        this.owner.dismiss();
    }
}
