/*
 * Builds a process list from running services: up to 200 services are read, each distinct nonzero
 * pid becomes one RunningAppProcessInfo, and its package is taken from the service's process name.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * List processes based on ActivityManager.getRunningServices().
 *
 */
class ServiceBasedLister implements ProcessLister {

	@Override
	public List<RunningAppProcessInfo> listRunningProcesses(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> services = am.getRunningServices(200);
		List<RunningAppProcessInfo> result = new ArrayList<RunningAppProcessInfo>();
		ArrayList<Integer> pidList = new ArrayList<Integer>();
		for (RunningServiceInfo service : services) {
			// pid 0 is skipped, and only the first service seen for a pid is used, so several
			// services in one process give a single entry.
			if (service.pid != 0 && !pidList.contains(service.pid)) {
				pidList.add(service.pid);
				String pkg = service.process;
				// A process name like "pkg.name:remote" yields the package "pkg.name"; a name
				// without a colon is used whole.
				if (service.process.contains(":")) {
					pkg = service.process.split(":")[0];
				}
				RunningAppProcessInfo info = new RunningAppProcessInfo(service.process, service.pid, new String[]{pkg});
				// uid is not a constructor argument, so it is copied from the service afterwards.
				info.uid = service.uid;
				result.add(info);
			}
		}
		return result;
	}
}
