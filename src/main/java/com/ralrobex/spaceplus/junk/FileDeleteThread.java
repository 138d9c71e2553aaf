/*
 * Background thread that deletes a list of paths one at a time through FileDeleteUtil, using a
 * FileDeleteCallback as the listener, and signals onDeleteFinished once the loop ends.
 */
package com.ralrobex.spaceplus.junk;

import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.FileDeleteListener;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.util.List;

class FileDeleteThread extends Thread {

	final UninstallDataModel model;
	final List fileList;
	FileDeleteThread(UninstallDataModel helper, List list) {
		model = helper;
		fileList = list;
	}

	@Override
	public void run() {
		// Holding the list's lock for the whole run stops other code that synchronizes on the same
		// list from changing it during the iteration.
		synchronized (fileList) {
			FileDeleteListener listener =new FileDeleteCallback(this);
			for (String filePath : (List<String>) fileList) {
				NLog.d(MonitorUninstallActivity.TAG5, "delete file path = %s", filePath);
				// Empty paths and a lone root separator are skipped, so "/" is never handed to the
				// deleter, while a path such as "/sdcard/x" is processed.
				if (TextUtils.isEmpty(filePath) || filePath.equals(File.separator)) {
					continue;
				}
				File actualFile = new File(filePath);
				NLog.d(MonitorUninstallActivity.TAG5, "delete file path = %s", actualFile.getAbsolutePath());
				if (actualFile != null && actualFile.exists()) {
					FileDeleteUtil.deleteFile(actualFile, listener);
				}
			}
			// Runs once after the loop, even when every path was skipped or did not exist.
			listener.onDeleteFinished();
		}
	}

}
