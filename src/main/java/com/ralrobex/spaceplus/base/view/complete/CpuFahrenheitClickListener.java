/*
 * Click handler for the CPU temperature-unit card. It runs the bean's action against the adapter's
 * context and then reports a CPU check page event.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.app.Activity;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.CPUCheckActivity;
import com.ralrobex.spaceplus.setting.recommend.bean.CpuFahrenheitDisplayBean;

class CpuFahrenheitClickListener implements View.OnClickListener {

    final CpuFahrenheitAdapter owner;
    final CpuFahrenheitDisplayBean bean;

    CpuFahrenheitClickListener(CpuFahrenheitAdapter owner, CpuFahrenheitDisplayBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the adapter's context to be an Activity; any other context throws
        // ClassCastException before the event is reported.
        bean.doAction((Activity)owner.getContext());

        PageEvent pageEvent = new PageEvent(CPUCheckActivity.pageId, "8004", "4", "2");
        DataReporter.getInstance().report(pageEvent);

    }
}
