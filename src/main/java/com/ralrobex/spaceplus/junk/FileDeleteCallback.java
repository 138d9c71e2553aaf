package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.junk.FileDeleteListener;

class FileDeleteCallback extends FileDeleteListener {
	final FileDeleteThread thread;
	FileDeleteCallback(FileDeleteThread helper) {
		thread = helper;
	}

	@Override
	public void onFileDeleted(String filePath) {
		super.onFileDeleted(filePath);
	}

	@Override
	public void onDirDeleted(String filePath) {
		super.onDirDeleted(filePath);
	}
}
