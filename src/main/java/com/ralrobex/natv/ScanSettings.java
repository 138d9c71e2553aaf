/*
 * Empty interface, used as the settings parameter type of the native scan methods.
 */
package com.ralrobex.natv;

public interface ScanSettings {
}
