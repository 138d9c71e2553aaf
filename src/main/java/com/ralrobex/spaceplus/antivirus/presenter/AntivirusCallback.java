/*
 * Declares AntivirusCallback, an empty interface with no methods to implement.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

public interface AntivirusCallback {
}
