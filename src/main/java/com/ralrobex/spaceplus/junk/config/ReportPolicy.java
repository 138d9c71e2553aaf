package com.ralrobex.spaceplus.junk.config;

import com.ralrobex.spaceplus.junk.cache.ConfigReader;

/**
 * Cloud switches of what the uninstall leftover prompt does after its clean.
 */
public class ReportPolicy {

    /**
     * Whether the prompt may go on to offer the uninstall of unused apps (cloud key
     * app_mgr.uninstall_report, on until switched off).
     */
    public static boolean shouldUnInstallReport() {
        // A delivered value other than "true" or "1" switches the offer off; none leaves it on.
        return ConfigReader.getBoolean("app_mgr", "uninstall_report", true);
    }
}
