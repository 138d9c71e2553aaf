package com.ralrobex.spaceplus.base.db.whitelist;

/**
 * A row of the JunkApkWhiteList table: a white-listed APK file, keyed by process_name (its path).
 */
public class JunkApkWhiteListItem {
	private int id;
	private String processName;
	private String title;
	private boolean checked;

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

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
