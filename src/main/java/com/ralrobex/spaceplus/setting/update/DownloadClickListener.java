/*
 * Handles the confirm button of the new-version dialog: it closes the dialog, starts getting the
 * new APK and records the choice. Market-channel builds open the download URL with a VIEW intent,
 * while other builds go through UpdateHelper.startDownloadOrPrompt. In both cases a download
 * already running for the same URL only shows a tip and returns before any analytics is sent.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralrobex.spaceplus.util.download.FileDownloadUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;

class DownloadClickListener implements View.OnClickListener {
    final NewVersionDialog dialog;
    final String url;
    final String versionName;
    /**
     * Holds the fileName given to NewVersionDialog.bindContent, which showNewVersionDialog fills
     * with the APK size string; it is passed on as the info argument of startDownloadOrPrompt.
     */
    final String apkName;
    final boolean forceUpdate;

    DownloadClickListener(NewVersionDialog dialog, String url, String versionName, String apkName, boolean forceUpdate){
        this.dialog = dialog;
        this.url = url;
        this.versionName = versionName;
        this.apkName = apkName;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onClick(View view){
        this.dialog.dismiss();
        if (BuildInfo.isMarketChannel()) {
            if (FileDownloadUtils.isDownloading(url)) {
                FileDownloadUtils.showDownloadingTip(dialog.context);
                return;
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                ActivityUtil.startActivitySafely(dialog.context, intent);
            }
        } else if (FileDownloadUtils.isDownloading(this.url)) {
            FileDownloadUtils.showDownloadingTip(dialog.context);
            return;
        } else {
            UpdateHelper.startDownloadOrPrompt(dialog.context, this.url, this.versionName, this.apkName);
        }


        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("7,3,2"));
        if (this.forceUpdate) {
            // For a forced update the hosting screen is closed, so dialog.context must then be a
            // MainActivity or the cast throws.
            if (dialog.context != null) {
                ((MainActivity) dialog.context).finish();
            }

            GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("update_forceUpdate_update"));
        } else {
            GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("update_update"));
            PageEvent pe = new PageEvent(MainActivity.getPageId(), "1005", "1", "2");
            DataReporter.getInstance().report(pe);
        }
    }
}
