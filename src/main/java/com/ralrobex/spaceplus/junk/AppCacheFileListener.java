/*
 * Handles a click on a cache file entry. It makes the entry the activity's current path, derives
 * its name relative to the parent path, and reloads files and path tabs if the file exists.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.junk.adapter.AppCacheFileCallback;
import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;

import java.io.File;

class AppCacheFileListener implements AppCacheFileCallback{
	final JunkAppCacheFileActivity activity;
	
	AppCacheFileListener(JunkAppCacheFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(CacheFileInfo cacheFileInfo) {
		try{
			activity.currentPath = cacheFileInfo.path;
			// Drops the parent path plus one separator; for example, parent "/a/b" and path
			// "/a/b/c" give "c".
			activity.currentName = activity.currentPath.substring(activity.parentPath.length()+1);
			File file = new File(activity.currentPath);
			if (file!=null&&file.exists()){
				activity.loadFiles(file);
				activity.buildPathTabs();
			}
		}catch (Exception e){
			
		}
	}
}
