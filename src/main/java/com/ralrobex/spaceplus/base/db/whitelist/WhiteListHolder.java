/*
 * Holds the shared manager in an interface constant, implicitly static final, created when the
 * interface is first initialised.
 */
package com.ralrobex.spaceplus.base.db.whitelist;

public interface WhiteListHolder {
    ResidualWhiteListManager instance = new ResidualWhiteListManager();
}
