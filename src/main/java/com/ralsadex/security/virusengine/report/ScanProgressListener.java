package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.List;

/**
 * Progress callbacks for a scan. onScanFinished receives the whole result list, onTotalCount the
 * number of apps to scan.
 */
public interface ScanProgressListener {

    void onProgress(int progress);

    void onItemScanned(int progress, ScanInfo scanInfo);

    void onError(String message);

    void onScanFinished(List<ScanInfo> scanInfo);

    void onTotalCount(int total);
}
