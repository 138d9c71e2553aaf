/*
 * Static helpers for stopping processes: kill hands a ProcessModel to a ProcessKillTask and calls
 * its run method on the calling thread, restartPackage asks ActivityManager to restart a package,
 * and getActivityManager lazily caches the system service taken from the application context.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/**
 * 进程杀死
 */
public class ProcessKiller {
	public final static String TAG = ProcessKiller.class.getSimpleName();

	private static ActivityManager activityManagerCache = null;
	private static PackageManager packageManagerCache = null;

    private ProcessKiller(){}
	
	public static void kill(ProcessModel process) {
		new ProcessKillTask(process).run();
	}

	static void restartPackage(ActivityManager activityManager, String pkg) {		
		try{
			// Every exception, SecurityException included, is swallowed, so a failed restart is
			// silent to the caller.
			activityManager.restartPackage(pkg);
		}catch(SecurityException e){
		
		}catch(Exception e){

		}
	}
	
	/**
	 * synchronized so that concurrent first calls still create a single cached instance.
	 */
	static synchronized ActivityManager getActivityManager(){
		if(activityManagerCache == null){
			activityManagerCache = (ActivityManager) SpaceApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		}
		return activityManagerCache;
	}
}
