/*
 * Polls on its own thread until every given package is uninstalled or a time limit passes, and
 * reports each disappearance and then the end of polling to an UninstallCallback on the main
 * thread. Each round copies the pending list, sleeps 500 ms, then checks each copied name through
 * UninstallManager.isPackageInstalled and drops missing ones from the pending list. Callbacks go
 * through a main-looper Handler, and stop clears that Handler.
 */
package com.ralrobex.spaceplus.appmgr.uninstallmgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class RemainMonitorTask implements  Runnable{
	private static final String TAG = RemainMonitorTask.class.getSimpleName();
	private boolean running = false;
	private long startTime;
	private long timeoutMillis;
	private List<String> pendingPackages = new ArrayList<String>();
	UninstallCallback listener;
	private Handler handler = new Handler(Looper.getMainLooper());
	
	private RemainMonitorTask() {
		
	}
	/**
	 * For example, three packages give a limit of 2000 + 3 * 8000 = 26000 ms.
	 */
	public RemainMonitorTask(List<String> pkgNames,UninstallCallback callback) {
		listener = callback;
		pendingPackages.addAll(pkgNames);
		// 8 seconds per package plus 2 seconds of slack
		timeoutMillis = 2000 + pkgNames.size() * 8000;
	}
	
	@Override
	public void run() {
		try {
			// A failure to change the priority is ignored so that polling still runs.
			android.os.Process.setThreadPriority(1);
		}catch (Exception e) {
		}
		monitorLoop();
	}
	
	public void start() {
		Thread thread = new Thread(this);
		thread.setName("uninst-mnt");
		thread.start();
	}
	
	private void monitorLoop() {
		running = true;
		startTime = SystemClock.uptimeMillis();
		Context context = SpaceApplication.getContext();
		while(!isTimedOut() && running) {
			// Iterating a copy lets names be removed from pendingPackages inside the loop below. A
			// null copy means nothing is pending, which ends the loop before the limit.
			List<String> currentPending = snapshotPending();
			if(currentPending == null) {
				break;
			}
			try{
				SystemClock.sleep(500);
				int currentCount = currentPending.size();
				for(int i=0;i<currentCount;i++) {
					String pkgName = currentPending.get(i);
					if(!UninstallManager.getInstance().isPackageInstalled(pkgName, context)){
						scheduleRemove(pkgName);
						pendingPackages.remove(pkgName);
					}
				}
			}catch (Exception e) {
				NLog.e(TAG, e.toString());
			}
		}
		// Reached on timeout, when nothing is left pending, or after stop; onScanFinished is
		// posted in each case.
		running = false;
		scheduleFinish();
	}
	
	public void stop() {
		// Removes callbacks already queued on the handler. The loop exits at its next check and
		// then still posts onScanFinished.
		running = false;
		if(handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	public boolean isRunning() {
		return running;
	}
	
	private List<String> snapshotPending() {
		List<String> snapshot = null;
		if(pendingPackages == null || pendingPackages.size() < 1) {
			return null;
		}
		snapshot = new ArrayList<String>();
		snapshot.addAll(pendingPackages);
		
		
		return snapshot;
	}
	
	private boolean isTimedOut() {
		return SystemClock.uptimeMillis() - startTime > timeoutMillis;
	}
	
	private void scheduleRemove(final String pkgName) {
		final int delay = 200;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPackageGone(pkgName);
                }
            }
        }, delay);
	}
	
	private void scheduleFinish() {
		// This is longer than the 200 ms removal delay, so a finish posted right after a removal
		// is delivered after it.
		final int delay = 300;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanFinished();
                }
            }
        }, delay);
	}
}
