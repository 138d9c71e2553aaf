package com.ralrobex.spaceplus.base.utils.system;

public class CpuUtils {

    /**
     * Cores available to the app, at least 1.
     */
    public static int getCoreCount() {
        // The floor of 1 keeps the value usable as a pool size or divisor.
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
