/*
 * Holds the TaskListener that scanners notify; the scanner classes set it directly.
 */
package com.ralsadex.security.virusengine.scan;

import com.ralsadex.security.virusengine.report.TaskListener;

/**
 * virus scan base
 *
 */

public class ScanBase {
    protected TaskListener listener;
}
