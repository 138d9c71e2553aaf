/*
 * Handles the close icon of the new-version dialog: it dismisses the dialog, publishes a
 * "NewVersion" notification with the value "1", and reports the choice to the page and analytics
 * reporters. When the update is forced it also finishes the hosting activity, so declining a
 * forced update leaves that screen. Otherwise it only logs and sends the next-time hit.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;

class LaterClickListener implements View.OnClickListener {
    final NewVersionDialog dialog;
    final boolean forceUpdate;
    LaterClickListener(NewVersionDialog dialog, boolean forceUpdate){
        this.dialog = dialog;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View view){
        this.dialog.dismiss();
        NotificationCenter.defaultCenter().publish("NewVersion", "1");
        PageEvent os = new PageEvent(MainActivity.getPageId(), "1005", "2", "2");
        DataReporter.getInstance().report(os);
        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("7,3,3"));
        if (this.forceUpdate) {
            // The cast requires dialog.context to be a MainActivity.
            if (dialog.context != null) {
                ((MainActivity) dialog.context).finish();
            }

            GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("update_forceUpdate_nextTime"));
        } else {
            NLog.d(NewVersionDialog.TAG, "new version dialog dismiss");
            GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("update_nextTime"));
        }
    }
}
