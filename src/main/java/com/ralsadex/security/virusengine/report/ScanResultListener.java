/*
 * Callback that receives one ScanInfo for each scan result.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.entry.ScanInfo;

public interface ScanResultListener {

    void onScanResult(ScanInfo scanInfo);
}
