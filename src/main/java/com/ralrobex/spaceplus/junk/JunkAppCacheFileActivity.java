/*
 * Activity that lists the contents of the folder given by the "route" extra in a ListView, with a
 * FilePathTab breadcrumb above it. onCreate turns the route into a directory, splits it into
 * parentPath and currentName, loads the children and builds the tabs. A tab click rebuilds
 * currentPath from parentPath and the tab's tag, then reloads both. These three path fields are
 * the state shared by onCreate, the tab listener and buildPathTabs.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.junk.adapter.CacheFileAdapter;
import com.ralrobex.spaceplus.junk.engine.bean.CacheFileInfo;
import com.ralrobex.spaceplus.junk.view.FilePathTab;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.io.File;
import java.util.Collections;

public class JunkAppCacheFileActivity extends BaseActivity {

	private  AppCacheFileListener cacheModel;
	private CacheFileAdapter adapter;
	private String appName;
	@ViewInject(id = R.id.gl)
	ListView listView;
	@ViewInject(id = R.id.gk)
	private FilePathTab filePathTab;


	private String routePath ;
	String currentPath;
	String parentPath;
	String currentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.an);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);

		adapter = new CacheFileAdapter(this);
		cacheModel = new AppCacheFileListener(this);
		adapter.setListener(cacheModel);
		listView.setAdapter(adapter);
		Intent intent =getIntent();
		if(intent != null){
			routePath = intent.getStringExtra("route");
			appName = intent.getStringExtra("appname");
		}
		getToolbar().setTitle(appName);
		setupToolbar(getToolbar());

		currentPath = routePath;
		File file = FilePathUtil.toFile(routePath);
		try {

			// A route that names a file is replaced by its parent folder, and becomes "" if there
			// is no parent. For example "/sdcard/a/b.log" becomes "/sdcard/a".
			if(file != null && !file.isDirectory()){
				file = file.getParentFile();
				routePath = file != null ?file.getPath() :"";
			}

			// splitPath must run after that adjustment so the names describe the folder.
			// "/sdcard/a" gives parentPath "/sdcard" and currentName "a".
			splitPath();

			if(file != null) {
				if (file.exists()) {
					loadFiles(file);
				}
			}
			buildPathTabs();
		}catch (Exception e){
		}

		setActionBarTitle(R.string.z4);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	private void splitPath(){
		if (!TextUtils.isEmpty(routePath)) {
			// A path with no "/" leaves parentPath and currentName unset. buildPathTabs then
			// returns without drawing any tabs.
			int index = routePath.lastIndexOf("/");
			if (index != -1) {
				currentName = routePath.substring(index + 1, routePath.length());
				parentPath = routePath.substring(0, index);
			}
		}
	}

	/**
	 * The adapter's list is cleared and refilled in place. If listFiles returns null (unreadable
	 * or not a folder), the list is simply empty.
	 */
	void loadFiles(File file) {
		adapter.getItems().clear();
		File[] childFiles = file.listFiles();
		if(childFiles != null && childFiles.length >0){
			for (File f : childFiles) {
				CacheFileInfo info =  buildFileInfo(f);
				adapter.getItems().add(info);
			}
		}
		// Rows are ordered by CacheFileInfo's own compareTo before the list is redrawn.
		Collections.sort(adapter.getItems());
		adapter.notifyDataSetChanged();
	}

	private CacheFileInfo buildFileInfo(File file){
		CacheFileInfo info = new CacheFileInfo();
		info.name =  file.getName();
		info.lastModified = file.lastModified();
		info.isDirectory =  file.isDirectory();
		info.path = file.getPath();
		// Files get their byte length. Folders get only their direct child count, with 0 when they
		// can't be listed.
		if(!info.isDirectory){
			info.size = file.length();
		}else{
			File[] files = file.listFiles();
			info.childCount = files == null ? 0:files.length;
		}

		return info;
	}

	private View.OnClickListener tabClickListener  = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			try {
				// Each tab's tag holds a path string. It is appended to parentPath, and the list
				// reloads only if that path exists.
				currentName = (String) v.getTag();
				currentPath = FilePathUtil.appendSeparator(parentPath)
						+ currentName;
				File file = new File(currentPath);
				if (file != null && file.exists()) {
					loadFiles(file);
					buildPathTabs();
				}
			} catch (Exception e) {
			}
		}
	};

	public void buildPathTabs(){

		if(TextUtils.isEmpty(currentName)){
			return;
		}
		FilePathTab view =   filePathTab;
		view.removeAllTabs();
		view.setShouldExpand(false);
		 int tabIndex = 0;
		view.setOnClickListener(tabClickListener);

		String tempPath = currentName;
		// "#end" is added so that the last segment also ends in a separator. For "a/b", tempPath
		// is "a/b/#end", which gives tabs "a" (tag "a") and "b" (tag "a/b"). The sentinel itself
		// never becomes a tab.
		if(!tempPath.equals(File.separator)){
			tempPath= currentName + "/" + "#end";
		}
		int index = 0;
		while (index != -1){
			int preIndex = index;
			index = tempPath.indexOf(File.separator, index);
			if(index == -1) break;
			String title = tempPath.substring(preIndex ,index);
			// A lone separator makes an empty segment, so it is shown as "/" with an empty tag.
			if(TextUtils.isEmpty(title)){
				title = File.separator;
			}
			view.addTextTab(tabIndex ++, title, currentName.substring(0,index));
			index++;

		}
		// The deepest segment, which is the last tab added, is selected.
		view.setCurrentPosition(view.getTabCount() -1);

        view.notifyDataSetChanged();


	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's listener and the base context field are released when the activity goes
        // away.
        adapter.setListener(null);
        context = null;
    }
}
