package com.ralrobex.spaceplus.base.db.whitelist;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/**
 * A row of the JunkApkWhiteList table: a white-listed APK file, keyed by process_name (its path).
 */
public class JunkApkWhiteListItem extends ProcessModel {
	private int id;
	/**
	 * The APK's path, stored in the process_name column as the row's key.
	 */
	private String processName;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
