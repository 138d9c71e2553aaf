/*
 * Reacts to the cache file list in JunkAdvancedCacheFileActivity. An item click makes that path
 * current, derives the folder name, and reloads files and path tabs if the file exists. A check
 * change passes +1 or -1 to the activity's checked count.
 */
package com.ralrobex.spaceplus.junk;

import com.ralrobex.spaceplus.junk.adapter.CacheFileCallback;
import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;

import java.io.File;

class CacheFileListener implements CacheFileCallback{
	final JunkAdvancedCacheFileActivity activity;
	
	CacheFileListener(JunkAdvancedCacheFileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(CacheFileInfo cacheFileInfo) {
		try{
			activity.fullPath = cacheFileInfo.path;
			// For example, parent "/x" and path "/x/y" give "y"; a shorter path makes substring
			// throw into the catch below.
			activity.folderName = activity.fullPath.substring(activity.parentPath.length()+1);
			File file = new File(activity.fullPath);
			if (file!=null&&file.exists()){
				activity.loadFiles(file);
				activity.buildPathTabs();
			}
		}catch (Exception e){
			
		}
	}

	@Override
	public void onCheckChanged(boolean isChcked) {
		int count = isChcked?1:-1;
		activity.updateCheckedCount(count);
	}

}
