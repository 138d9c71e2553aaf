package com.ralsadex.security.virusengine.scan;

import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.report.ScanProgressListener;
import com.ralsadex.security.virusengine.util.Log2;

import java.util.List;

/**
 * The worker thread of one scan: hands the listener to the engine and runs the scanner.
 */
class GradientInfo extends Thread {

    final BaseScanner scanner;
    final ScanProgressListener result;
    final List<String> whiteList;

    GradientInfo(BaseScanner scanner, ScanProgressListener result, List<String> whiteList) {
        super("VirusScan");
        this.scanner = scanner;
        this.result = result;
        this.whiteList = whiteList;
    }

    @Override
    public void run() {
        AppContext engine = AppContext.getInstance();
        // Set before scanning so the scanner's events reach this scan's listener.
        engine.setScanListener(result);
        try {
            scanner.doScan(engine, whiteList);
        } catch (Exception e) {
            Log2.error(e, "scan failed");
            engine.getReporter().report(AppContext.EVENT_ERROR, null, String.valueOf(e));
        }
    }
}
