/*
 * Receives a scan event code with its scan info and extra arguments.
 */
package com.ralsadex.security.virusengine.report;

import com.ralsadex.security.virusengine.entry.ScanInfo;

public interface ScanEventListener {

    void report(int event, ScanInfo scanInfo, Object... args);
}
