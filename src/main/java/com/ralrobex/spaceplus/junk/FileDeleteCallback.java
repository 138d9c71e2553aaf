/*
 * FileDeleteThread hands this listener to FileDeleteUtil; both per-path callbacks only defer to
 * FileDeleteListener's own behaviour, and the thread reference is stored.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.junk.FileDeleteListener;

class FileDeleteCallback extends FileDeleteListener {
	final FileDeleteThread thread;
	FileDeleteCallback(FileDeleteThread helper) {
		thread = helper;
	}

	@Override
	public void onDeleteFile(String filePath) {
		super.onDeleteFile(filePath);
	}

	@Override
	public void onFolderDeleted(String filePath) {
		super.onFolderDeleted(filePath);
	}
}
