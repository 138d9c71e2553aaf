/*
 * Sends taps on a HardwareStatusCard's three buttons to the card by view id. For each button it
 * calls the report method first, so the static page and source fields are set before the matching
 * open method starts the activity.
 */
package com.ralrobex.spaceplus.hardware.status;

import android.view.View;

import com.apps.go.clean.boost.master.R;

/**
 * 卡片点击处理
 */

class CardClickListener implements View.OnClickListener {
    final HardwareStatusCard owner;

    CardClickListener(HardwareStatusCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // An id that matches none of the three cases is ignored.
        switch (view.getId()) {
           case R.id.st:
               owner.reportJunkClick(view.getId());
               owner.openJunk();
               break;
           case R.id.sy:
               owner.reportBoostClick(view.getId());
               owner.openBoost();
               break;
           case R.id.t4:
               owner.reportCpuClick(view.getId());
               owner.openCpuCheck();
        }
    }
}
