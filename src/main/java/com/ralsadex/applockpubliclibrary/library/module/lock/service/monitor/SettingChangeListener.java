/*
 * Routes PrefsStore changes to the monitor: "exitTime" reloads the grace period, and "bOpen",
 * parsed as a boolean, opens or closes polling. Other keys, and changes that arrive before
 * onCreate, are ignored.
 */
package com.ralsadex.applockpubliclibrary.library.module.lock.service.monitor;

import com.ralsadex.applockpubliclibrary.library.module.function.accessor.ConfigListener;

/**
 * 锁屏配置监听器 处理退出延迟时间和总开关
 */
class SettingChangeListener implements ConfigListener {

	final MonitorImpl monitor;

	SettingChangeListener(MonitorImpl priMonitor) {
		monitor = priMonitor;
	}

	@Override
	public void onValueChanged(String key, String value, int levelid) {
		if (key.equals("exitTime") && monitor.isCreated()) {
			monitor.onExitTimeChange();
		} else if (key.equals("bOpen") && monitor.isCreated()) {
			if (Boolean.valueOf(value)) {
				MonitorImpl.getIns().open();
			} else {
				MonitorImpl.getIns().close();
			}
		}
	}
}
