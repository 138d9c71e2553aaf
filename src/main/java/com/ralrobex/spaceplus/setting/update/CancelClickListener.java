/*
 * Click handler that closes its DownloadDialog; that dismiss also unregisters the fragment's
 * network listener.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DownloadDialog dialog;

    CancelClickListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
