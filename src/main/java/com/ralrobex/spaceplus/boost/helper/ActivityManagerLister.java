/*
 * Implements ProcessLister by returning the ActivityManager's own list of running app processes
 * for the given context, with no filtering or conversion.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * List the running processes using ActivityManager.getRunningAppProcesses()
 *
 */
class ActivityManagerLister implements ProcessLister {

	@Override
	public List<RunningAppProcessInfo> listRunningProcesses(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getRunningAppProcesses();
	}

}
