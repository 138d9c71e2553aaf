/*
 * Reacts to state changes of one DownloadManager download that UpdateHelper.downloadApk watches
 * with a DownloadObserver. On success it installs the downloaded APK. On success, failure or
 * removal it unregisters the observer from the content resolver so it stops receiving changes,
 * while the pending, running and paused states leave it registered.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Context;
import android.net.Uri;

import com.ralrobex.spaceplus.util.download.DownloadListener;
import com.ralrobex.spaceplus.util.download.DownloadObserver;
import com.ralrobex.spaceplus.util.download.FileDownloadUtils;

final class DownloadCompleteListener implements DownloadListener {
    final Context context;
    final DownloadObserver downloadObserver;
    DownloadCompleteListener(Context context, DownloadObserver downloadObserver){
        this.context = context;
        this.downloadObserver = downloadObserver;
    }

    @Override
    public void onSuccessful(long downloadId){
        // The URI of the finished file is looked up by its download id, and the APK is installed
        // before the observer is removed.
        Uri uri = FileDownloadUtils.downloadManager.getUriForDownloadedFile(downloadId);
        FileDownloadUtils.installApk(this.context, uri);
        this.context.getContentResolver().unregisterContentObserver(this.downloadObserver);
    }

    @Override
    public void onFailed(long downloadId){
        this.context.getContentResolver().unregisterContentObserver(this.downloadObserver);
    }

    @Override
    public void onPending(long downloadId){
    }

    @Override
    public void onRunning(long downloadId){
    }

    @Override
    public void onPaused(long downloadId){
    }

    @Override
    public void onRemoved(long downloadId){
        this.context.getContentResolver().unregisterContentObserver(this.downloadObserver);
    }
}
