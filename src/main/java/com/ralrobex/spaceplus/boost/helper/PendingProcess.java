/*
 * Queue entry for one package: when it was last submitted and whether a clean pass restarts it.
 */
package com.ralrobex.spaceplus.boost.helper;

class PendingProcess {
	String packageName;
	long timestamp;
	boolean restartOnExpiry = true;
	public PendingProcess(String packageName, long timestamp, boolean isReopenOnClear) {
		this.packageName = packageName;
		this.timestamp = timestamp;
		this.restartOnExpiry = isReopenOnClear;
	}
}
