package com.ralrobex.spaceplus.junk.config;

import space.engine.core.ScanResult;

/**
 * Gives each scan the record its tasks share of what they have taken.
 */
public class ScanResultProvider {

    public static ScanResult obtain() {
        // A new record on every call, so two scans never share what they took.
        return new ScanResult();
    }
}
