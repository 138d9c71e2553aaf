/*
 * Watches one DownloadManager download. On each content change it reads that download's status
 * through FileDownloadUtils.queryProgress and forwards it to a DownloadListener callback. The
 * Handler passed to the superclass is null, so onChange runs on the thread that delivers the
 * notification. setListener must be called before changes arrive, because onChange calls the
 * listener without a null check.
 */
package com.ralrobex.spaceplus.util.download;

import android.app.DownloadManager;
import android.database.ContentObserver;

import com.ralsadex.framework.log.NLog;

public class DownloadObserver extends ContentObserver {

  private long downloadId;

  private DownloadListener listener;

  public DownloadObserver(long downloadId) {
    super(null);
    this.downloadId = downloadId;
  }

  public void setListener(DownloadListener listener) {
    this.listener = listener;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);
    // Index 2 of the array is the status, and queryProgress leaves it at 0 when the cursor has no
    // row for this id.
    int[] bytesAndStatus = FileDownloadUtils.queryProgress(downloadId);
    // Status values other than these five and 0 fall through the switch with no callback.
    switch (bytesAndStatus[2]) {
      case DownloadManager.STATUS_PAUSED:
        NLog.i(FileDownloadUtils.TAG, " DownloadManager.STATUS_PAUSED ");
        listener.onPaused(downloadId);
        break;
      case DownloadManager.STATUS_PENDING:
        NLog.i(FileDownloadUtils.TAG, " DownloadManager.STATUS_PENDING ");
        listener.onPending(downloadId);
        break;
      case DownloadManager.STATUS_RUNNING:
        NLog.i(FileDownloadUtils.TAG, " DownloadManager.STATUS_RUNNING ");
        listener.onRunning(downloadId);
        break;
      case DownloadManager.STATUS_SUCCESSFUL:
        NLog.i(FileDownloadUtils.TAG, " DownloadManager.STATUS_SUCCESSFUL ");
        listener.onSuccessful(downloadId);
        break;
      case DownloadManager.STATUS_FAILED:
        NLog.i(FileDownloadUtils.TAG, " DownloadManager.STATUS_FAILED ");
        listener.onFailed(downloadId);
        break;
      case 0: // no status row was read yet
        // A status of 0 means the download id was not found, which is reported as a removed
        // download.
        listener.onRemoved(downloadId);
        NLog.i(FileDownloadUtils.TAG, " COLUMN_BYTES_DOWNLOADED_SO_FAR ");
        break;
    }
  }
}
