/*
 * Opens the system Settings screen through the fragment and leaves the dialog open, so the
 * fragment's listener can start the download once WiFi comes up.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.ralsadex.framework.log.NLog;

class SettingsClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    SettingsClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NLog.d(DownloadDialogFragment.TAG, "跳到设置页面");
        dialog.fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
