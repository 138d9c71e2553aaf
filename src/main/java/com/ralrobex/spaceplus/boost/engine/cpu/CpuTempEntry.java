package com.ralrobex.spaceplus.boost.engine.cpu;

/**
 * Holds a labelled monitor state: its code, a temperature range and the last reading.
 */
class CpuTempEntry {
    String label;
    int stateCode;
    int maxTemp;
    int lastTemp;

    CpuTempEntry(String label, int stateCode, int maxTemp, int lastTemp) {
        this.label = label;
        this.stateCode = stateCode;
        this.maxTemp = maxTemp;
        this.lastTemp = lastTemp;
    }
}
