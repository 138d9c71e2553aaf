/*
 * Click handler for an auto-clean card that switches on one of two automatic features according to
 * the bean's type and reports a matching page event. Type "10007" enables auto boost under the
 * boost page id, and any other type enables junk auto clean under the junk page id.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.view.View;

import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;

class AutoCleanClickListener implements View.OnClickListener {

    final AutoCleanAdapter owner;
    final SettingRecommendDisplayBean bean;

    AutoCleanClickListener(AutoCleanAdapter owner, SettingRecommendDisplayBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ("10007".equals(bean.type)) {
            BoostPrefs.getInstance().setAutoBoostEnabled(true);

            PageEvent pageEvent = new PageEvent(BoostActivity.getPageId(),
                    "3003", "7", "2");
            DataReporter.getInstance().report(pageEvent);

        } else {
            // This branch covers every type other than "10007", including a null type, because the
            // comparison is made on the literal.
            NotifyPrefs.getInstance().setJunkAutoClean(true);

            PageEvent pageEvent = new PageEvent(JunkActivity.getPageId(),
                    "2004", "9", "2");
            DataReporter.getInstance().report(pageEvent);
        }
    }
}
