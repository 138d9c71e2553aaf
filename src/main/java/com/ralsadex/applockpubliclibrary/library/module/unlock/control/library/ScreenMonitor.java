/*
 * Process-wide singleton that starts one ScreenMonitorThread when it is created and tells it to
 * start or stop monitoring as a window is registered or unregistered. Only one IXWindow is held at
 * a time: register replaces it and unRegister clears it, both under the shared LOCK.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Context;
import android.os.Handler;

public class ScreenMonitor {
	private ScreenMonitorThread mThread;
	
	public static ScreenMonitor mScreenMonitor;
	Context mContext;
	IXWindow mWindow;
	Handler mMainHandler;
	public static final Object LOCK = new Object();
	
	public static synchronized ScreenMonitor getIns(Context context) {
		if(mScreenMonitor == null) {
			mScreenMonitor = new ScreenMonitor(context);
		}
		return mScreenMonitor;
	}
	
	private ScreenMonitor(Context context) {
		mContext = context;
		// Handler bound to the main looper, so work can be posted to the UI thread.
		mMainHandler = new Handler(mContext.getMainLooper());
		
		mThread = new ScreenMonitorThread(this);
		mThread.start();
	}
	
	public void register(IXWindow window) {
		synchronized(LOCK) {
			mWindow = window;
			if(mThread != null) {
				mThread.startMonitoring();
			}
		}
	}
	
	public void unRegister() {
		synchronized(LOCK) {
			mWindow = null;
			if(mThread != null) {
				mThread.stopMonitoring();
			}
		}
	}
	
	
}
