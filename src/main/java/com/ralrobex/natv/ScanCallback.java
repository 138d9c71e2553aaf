/*
 * Empty interface, used as the callback parameter type of the native scan methods.
 */
package com.ralrobex.natv;

public interface ScanCallback {
}
