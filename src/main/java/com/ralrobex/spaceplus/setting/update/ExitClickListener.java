/*
 * Closes the hosting activity and then kills the app's own process; StatusDialog's no-update state
 * uses it, and its context must be an Activity.
 */
package com.ralrobex.spaceplus.setting.update;

import android.app.Activity;
import android.os.Process;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final StatusDialog owner;
    ExitClickListener(StatusDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view){
        ((Activity) this.owner.context).finish();
        Process.killProcess(Process.myPid());
    }
}
