/*
 * Starts the APK download with the url and file name captured when the dialog switched to its
 * mobile-data layout, then closes the dialog, which also stops its network callbacks.
 */
package com.ralrobex.spaceplus.setting.update;

import android.view.View;

import com.ralsadex.framework.log.NLog;

class ContinueDownloadClickListener implements View.OnClickListener {

    final DownloadDialog dialog;
    final String url;
    final String fileName;

    ContinueDownloadClickListener(DownloadDialog dialog, String url, String fileName) {
        this.dialog = dialog;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        NLog.d(DownloadDialogFragment.TAG, "继续下载");
        UpdateHelper.downloadApk(dialog.fragment.getActivity(), url, fileName);
        dialog.dismiss();
    }
}
