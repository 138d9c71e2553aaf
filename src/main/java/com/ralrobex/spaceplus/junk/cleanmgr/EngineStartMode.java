package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * Engine mode enums
 */
public enum EngineStartMode {
    //normal mode
    MODE_NORMAL,
    //deep scan mode
    MODE_DEEP,
    //auto clean mode
    MODE_AUTO_CLEAN,
    //pre-scan on first install, no clean events are reported in this mode
    MODE_PRE_SCAN_FIRST_INSTALL;

    /**
     * time intervals between each clean operation during release
     */
    private static final int TIME_BETWEEN_LAST_CLEAN_RELEASE = (10 * 60) * 1000;
    /**
     * time intervals between each clean operation during test
     */
    private static final int TIME_BETWEEN_LAST_CLEAN_TEST = (3 * 60) * 1000;

    /**
     * time intervals between each clean operation
     */
    public static long getLastCleanInterval() {
        // Release builds wait 600000 ms (10 minutes) between cleans, test builds 180000 ms (3
        // minutes); the int constant widens to the long return type.
        return isTestMode() ? TIME_BETWEEN_LAST_CLEAN_TEST : TIME_BETWEEN_LAST_CLEAN_RELEASE;
    }

    public static boolean isTestMode() {
        return BuildInfo.isTestBuild();
    }

    /**
     * EngineStartMode is always available
     */
    public boolean isEnabled() {
        // No mode is ever unavailable, so callers checking this always proceed.
        return true;
    }

}
