/*
 * Notified by AntivirusFragment when a result row's animation reports scan start.
 */
package com.ralrobex.spaceplus.antivirus;

public interface ScanStateListener {
    void onScanStart();
}
