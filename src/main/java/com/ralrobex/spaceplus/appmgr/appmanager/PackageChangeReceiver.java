/*
 * An external-applications-available broadcast, debounced like media events, forces a rescan, then
 * reports and clears the apps selected for moving. The app's own add, remove and replace actions
 * carry a "package_name" extra. An add inserts a new entry, queues its size and notifies
 * listeners. A remove drops the entry unless an uninstall is running. Each of these actions marks
 * a rescan for the next refresh.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.AppMoveActivity;
import com.ralrobex.spaceplus.appmgr.adapter.AppMoveAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;

class PackageChangeReceiver extends BroadcastReceiver{

	final AppManager manager;
	PackageChangeReceiver(AppManager appManager){
		manager = appManager;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action)){
			if (action.equals(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE)){
				// 过滤短时间内的重复广播
				long time = System.currentTimeMillis();
				if (time - AppManager.lastReceiveTime < 200) {
					AppManager.lastReceiveTime = time;
					return;
				}
				AppManager.lastReceiveTime = time;
				AppManager.getInstance().refresh(true);

				// reportAll copies the list, so clearing it right after is fine.
				if(AppMoveAdapter.selectedApps!=null){
					// 上报已移动的应用
					manager.reportAll(AppMoveAdapter.selectedApps, AppMoveActivity.entryFunc);
					AppMoveAdapter.selectedApps.clear();
				}
			}else{

				String packageName = intent.getStringExtra("package_name");
				if(!TextUtils.isEmpty(packageName)){
					if(action.equals("my_package_added")){
						InstalledPackageInfo info = AppInfoUtils.getInstalledPackageInfo(context, packageName);
						if( info !=null){
							// Skips a package already in the list, for example one the scan added
							// first.
							if(!manager.installedPkgs.contains(info)){
								manager.installedPkgs.add(info);
								// Without this, the new entry would keep no size until the next
								// full rescan.
								if(manager.pkgSizeResolver!=null){
									manager.pkgSizeResolver.enqueue(info);
								}
								manager.notifyInfoChanged(info);

							}
						}
					}else if(action.equals("my_package_removed")){
						// 在卸载期间，监控会监控到删除App的消息，这里直接忽略
						if(!manager.uninstalling) {
							try {
								InstalledPackageInfo removedPkg =manager.findInstalled(packageName);
								if (removedPkg != null) {
									manager.removeInstalled(removedPkg);
								}
							} catch (Exception e) {
							}
						}
					}else if(action.equals("my_package_replaced")){
					}
					// Runs for every named package action, including replace, so the next refresh
					// call rescans.
					AppManager.getInstance().requestRefresh();
				}
			}
		}
	}
}
