/*
 * Empty interface, used as the filter parameter type of the native scan methods.
 */
package com.ralrobex.natv;

public interface ScanFilter {
}
