/*
 * Declares an empty public interface with no methods or constants.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

public interface AntivirusContract {
}
