/*
 * Base options for a scan task; enabled is what ScanTask.isEnabled reports.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

public class ScanItem {
    public boolean enabled = false;
}
