package com.ralrobex.spaceplus.setting.update;

import android.view.View;

import com.ralsadex.framework.log.NLog;

/**
 * Used by the no-network layout; it closes the dialog without downloading. The StatusDialog's
 * error state uses it too, to close that dialog.
 */
class DismissClickListener implements View.OnClickListener {

    final DownloadDialog dialog;
    final StatusDialog owner;

    DismissClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
        this.owner = null;
    }

    DismissClickListener(StatusDialog owner){
        this.dialog = null;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            this.owner.dismiss();
            return;
        }
        NLog.d(DownloadDialogFragment.TAG, "showNoNetWork dialog is dismiss");
        dialog.dismiss();
    }
}
