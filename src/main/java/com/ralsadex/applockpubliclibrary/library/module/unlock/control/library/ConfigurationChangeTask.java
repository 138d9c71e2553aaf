/*
 * Runnable that hands an orientation value, captured at construction, to the monitor's current
 * window, and does nothing when no window is set.
 */
package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

class ConfigurationChangeTask implements Runnable {
	
	final ScreenMonitor monitor; 
	private int orientation; 
	
	ConfigurationChangeTask(ScreenMonitor screenMonitor, int orientation) {
		this.monitor = screenMonitor;
		this.orientation = orientation;
	}
	
	@Override
	public void run() {
		if (monitor.mWindow != null) {
			monitor.mWindow.onConfigurationChanged(orientation);
		}
	}
}
