package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * List the running processes on an Android based system. This interface is
 * implemented by different solutions and one of the different implementation
 * can be used for a Android SDK level. This implementation for example lists
 * the processes with use of ActivityManager.getRunningAppProcesses()
 *
 */
public interface ProcessLister {

	/**
	 * Returns the processes found by the chosen method. The result may be null or empty.
	 */
	public List<RunningAppProcessInfo> listRunningProcesses(Context context);

}
