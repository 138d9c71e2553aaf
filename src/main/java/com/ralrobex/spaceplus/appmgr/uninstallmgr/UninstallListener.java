/*
 * An empty interface, used only as the element type of UninstallManager.listeners.
 */
package com.ralrobex.spaceplus.appmgr.uninstallmgr;

public interface UninstallListener {
}
