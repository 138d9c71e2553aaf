package com.ralsadex.security.virusengine;

import com.ralsadex.security.virusengine.report.ScanProgressListener;

/**
 * Starts a scan; args[0] may be the whitelist of package names.
 */
public interface ScanListener {
    /**
     * result receives the events. args[0], when given, is the List<String> of package names to
     * skip.
     */
    void start(ScanProgressListener result, Object... args);
}
