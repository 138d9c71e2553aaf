/*
 * A TaskListener that writes a trace log entry when a scan begins and does nothing when it ends.
 */
package com.ralsadex.security.virusengine.scan;

import com.ralsadex.security.virusengine.report.TaskListener;
import com.ralsadex.security.virusengine.util.Log2;

/**
 * virus scan observer.
 *
 */

public class VirusScanObserver implements TaskListener {
    @Override
    public void onBegin() {
        Log2.trace("VirusScan");
    }

    @Override
    public void onEnd() {

    }
}
