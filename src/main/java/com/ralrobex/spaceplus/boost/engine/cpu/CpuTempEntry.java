package com.ralrobex.spaceplus.boost.engine.cpu;

/**
 * Holds a labelled temperature range and the last reading for that label.
 */
class CpuTempEntry {
    String label;
    int minTemp;
    int maxTemp;
    int lastTemp;

    CpuTempEntry(String label, int minTemp, int maxTemp, int lastTemp) {
        this.label = label;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.lastTemp = lastTemp;
    }
}
