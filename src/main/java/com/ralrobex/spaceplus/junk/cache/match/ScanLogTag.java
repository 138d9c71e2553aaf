/*
 * Holds a shared log tag equal to the simple class name, ScanLogTag.
 */
package com.ralrobex.spaceplus.junk.cache.match;

public class ScanLogTag {
	//当前日志的TAG
	public static final String TAG = ScanLogTag.class.getSimpleName();
}
