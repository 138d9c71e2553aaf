/*
 * Wraps one AppScanner whose listener is a new VirusScanObserver. start stores the progress
 * listener and forwards the arguments through dispatch to the scanner.
 */
package com.ralsadex.security.virusengine.scan;

import com.ralsadex.security.virusengine.ScanListener;
import com.ralsadex.security.virusengine.report.ScanProgressListener;

/**
 * Delegates to an AppScanner, observed by a VirusScanObserver.
 */
public class ScanTask extends ScanBase implements ScanListener {

    ScanProgressListener result;
    AppScanner scanner;

    public ScanTask() {
        scanner = new AppScanner();
        scanner.listener = new VirusScanObserver();
    }

    @Override
    public void start(ScanProgressListener result, Object... args) {
        this.result = result;
        dispatch(args);
    }

    public void dispatch(Object... args) {
        // dispatch returns silently until start has set a progress listener.
        if (scanner == null || result == null) {
            return;
        }
        scanner.start(result, args);
    }

}
