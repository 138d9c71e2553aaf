package com.ralrobex.spaceplus.util.download;

/**
 * States of one DownloadManager download, as DownloadObserver reads them.
 */
public interface DownloadListener {
    void onPending(long downloadId);

    void onRunning(long downloadId);

    void onPaused(long downloadId);

    void onSuccessful(long downloadId);

    void onFailed(long downloadId);

    /**
     * The download's row is gone, for example because the user cancelled it.
     */
    void onRemoved(long downloadId);
}
