package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.List;

/**
 * Progress callbacks for a scan. onScanFinished receives the whole result list and onError an int
 * code.
 */
public interface ScanProgressListener {

    void onProgress(int progress);

    void onItemScanned(int progress, ScanInfo scanInfo);

    void onPackageScanned(String pkg);

    void onScanFinished(List<ScanInfo> scanInfo);

    void onError(int errorCode);
}
