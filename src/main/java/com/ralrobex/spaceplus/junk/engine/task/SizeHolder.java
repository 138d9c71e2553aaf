/*
 * Public holder for an array of long size values, read and written directly.
 */
package com.ralrobex.spaceplus.junk.engine.task;

public class SizeHolder {
    public long[] sizes;
}
