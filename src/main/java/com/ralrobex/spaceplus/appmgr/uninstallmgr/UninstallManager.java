/*
 * A process-wide singleton that holds the application context weakly and passes uninstall requests
 * to AppUninstallHelper. It also answers whether a package is installed and keeps a
 * RemainMonitorTask that it starts, stops and queries.
 */
package com.ralrobex.spaceplus.appmgr.uninstallmgr;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.AppUninstallHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UninstallManager {
	public  List<UninstallListener> listeners = new ArrayList<UninstallListener>();
	private static UninstallManager instance;
	private WeakReference<Context> contextRef;
	private RemainMonitorTask scanTask;
	private InstalledPackageInfo installedPackage;

	/**
	 * Created lazily from BaseApplication's context under the class lock; after reset, the next
	 * call builds a fresh instance.
	 */
	public static synchronized UninstallManager getInstance() {
		if(instance == null) {
			instance = new UninstallManager(BaseApplication.getContext());
		}
		return  instance;
	}
	
	private UninstallManager(Context context) {
		NLog.e("UninstallManager", "new UninstallManager");
		contextRef = new WeakReference<Context>(context);
	}
	
	
	public void removeListener(UninstallListener listener) {
		listeners.remove(listener);
	}

	//重置接口
	public void reset(){
        // Dropping the static instance means callers holding the old object keep using it, while
        // getInstance returns a new one.
        listeners.clear();
        instance = null;
        installedPackage = null;
    }

    public void updateInstalledList(List<InstalledPackageInfo> packages){
        // Skipped silently once the weakly held context is gone.
        if(contextRef != null && contextRef.get() != null) {
            AppUninstallHelper.uninstallPackages(contextRef.get(), packages);
        }
    }

	public void setInstalledPackage(InstalledPackageInfo info){
		this.installedPackage = info;
		if(contextRef != null && contextRef.get() != null) {
			AppUninstallHelper.uninstallPackage(contextRef.get(), info.packageName);
		}
	}

	public boolean isPackageInstalled(String packageName,Context context) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// getApplicationInfo throws when the package is not installed, so any exception here
			// reads as not installed.
			context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public void startMonitoring(List<String> pkgNames,UninstallCallback callback){
		// Null or empty lists and a null callback are ignored; otherwise a new task is started and
		// stored in scanTask.
		if(pkgNames != null && pkgNames.size() > 0 && callback != null) {
			scanTask = new RemainMonitorTask(pkgNames, callback);
			scanTask.start();

		}
	}
	
	public void stopMonitoring() {
		if(scanTask != null) {
			scanTask.stop();
			scanTask = null;
		}
	}
	
	public boolean isMonitoring() {
		return scanTask != null ? scanTask.isRunning() : false;
	}
}
