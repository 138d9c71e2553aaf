/*
 * Lists running app processes through the AndroidProcesses procfs reader and converts each into an
 * ActivityManager.RunningAppProcessInfo carrying its name, pid, package and uid. When that reader
 * returns null or nothing, the ActivityManager-based lister supplies the result instead.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * List running processes by reading the procfs.
 *
 */
class ProcFsLister implements ProcessLister {

	@Override
	public List<RunningAppProcessInfo> listRunningProcesses(Context context) {
		List<AndroidAppProcess> processInfos = AndroidProcesses.getRunningAppProcesses();
		List<ActivityManager.RunningAppProcessInfo> result;
		if (processInfos == null || processInfos.isEmpty()) {			
			// fallback to ActivityManager based implementation
			result = new ActivityManagerLister().listRunningProcesses(context);
		} else {
			result = new ArrayList<RunningAppProcessInfo>();
			for (AndroidAppProcess process : processInfos) {
				// Entries whose name contains a slash are dropped; each remaining one gets a
				// one-element package array.
				if (!process.name.contains("/")) {
					ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process.name, process.pid, new String[]{process.getPackageName()});
					// uid is not a constructor argument, so it is copied afterwards.
					info.uid = process.uid;
					result.add(info);
				}
			}
		}
		return result;
	}
}
