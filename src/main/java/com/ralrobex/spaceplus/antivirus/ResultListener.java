/*
 * Notified by AntivirusFragment when its constriction animation finishes.
 */
package com.ralrobex.spaceplus.antivirus;

public interface ResultListener {
    void onResultShown();
}
