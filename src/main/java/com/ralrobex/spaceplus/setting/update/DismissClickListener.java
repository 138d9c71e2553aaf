/*
 * Closes the no-network dialog from its single button; dismissing also removes the fragment's
 * network listener, so no later WiFi change starts a download.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

import com.ralsadex.framework.log.NLog;

class DismissClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    DismissClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NLog.d(DownloadDialogFragment.TAG, "showNoNetWork dialog is dismiss");
        dialog.dismiss();
    }
}
