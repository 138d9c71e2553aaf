package com.ralrobex.spaceplus.boost.helper;

import android.os.Build;

/**
 * Helper class to create the ProcessLister according to the used platform.
 *
 */
public class ProcessListerFactory {

	private static ProcessLister lister;

	static {
		// The lister is chosen once, when the class loads: ActivityManager up to API 20, procfs up
		// to API 23 (M), running services after that.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
			lister = new ActivityManagerLister();
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			lister = new ProcFsLister();
		} else {
			lister = new ServiceBasedLister();
		}
	}

	public static ProcessLister getLister() {
		return lister;
	}

}
