/*
 * Record of one APK found by the scan: package name, path, size and the task that made it.
 */
package com.ralrobex.spaceplus.junk.engine.task;

public class ApkScanResult2 {
	final ApkScanTask owner;
	String packageName;
	public String path;
	public long fileSize;
	public ApkScanResult2(ApkScanTask owner){
		this.owner = owner;
		packageName = "";
		path = "";
		fileSize = 0;
	}
}
