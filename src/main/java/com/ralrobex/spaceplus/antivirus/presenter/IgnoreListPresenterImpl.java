/*
 * Builds an in-memory list of ScanInfoBean items from the ignore records in
 * AntiVirusIgnoreProvider and keeps that list, the database and the attached IgnoreListView in
 * step. The position-based calls index into this list, so loadIgnoreList has to run first and view
 * positions must match list indexes. openApp passes a package to
 * AppUninstallHelper.uninstallPackage and remembers it. Later, refreshState or the receiver from
 * registerUninstallReceiver reaches onPackageRemoved, which deletes the record and the item.
 * detachView sends an exit report with the list before the view is released.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.antivirus.mvp.WeakPresenter;
import com.ralrobex.spaceplus.antivirus.receiver.AppUnInstallRecevier;
import com.ralrobex.spaceplus.antivirus.receiver.PackageRemovedListener;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.tips.AppUninstallHelper;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.RemainMonitorTask;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusIgnoreProvider;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IgnoreListPresenterImpl extends WeakPresenter<IgnoreListView> implements IgnoreListPresenter{
    private RemainMonitorTask uninstallMgr;
    /**
     * Package last handed to the uninstaller by openApp; refreshState checks it and
     * onPackageRemoved clears it after a successful delete.
     */
    private String lastOpenedPackage;
    private List<ScanInfoBean> ignoreList = new ArrayList<>();
    private int ignoredCount = 0;
    private int state = 2;
    public static IgnoreListPresenterImpl create(){
        return new IgnoreListPresenterImpl();
    }

    @Override
    public void loadIgnoreList(){
        // Cleared first so a repeated load replaces the items instead of appending duplicates.
        ignoreList.clear();
        List<AntiVirusInfo> donotRemalist = AntiVirusIgnoreProvider.getInstance().queryAllIgnored();
		if (donotRemalist != null) {
			for (int i = 0; i < donotRemalist.size(); i++) {
				ScanInfoBean bean = new ScanInfoBean(ResourceUtils.getString3(R.string.c1));
				bean.antiVirusInfo = donotRemalist.get(i);
				ignoreList.add(bean);
			}
		}

        // With no view attached the list is still rebuilt, but nothing is shown and ignoredCount
        // keeps its earlier value.
        if(isViewAttached()){
            getView().showIgnoreList(ignoreList);
            ignoredCount = ignoreList.size();
        }
    }

    @Override
    public void removeIgnored(int position){
        // Only an empty list returns early; callers must pass an index below the list size.
        if(ignoreList == null || ignoreList.size() <= 0){
            return;
        }
        ScanInfoBean item = ignoreList.get(position);
        if(item == null || item.antiVirusInfo == null){
            return;
        }
        AntiVirusInfo info = item.antiVirusInfo;
        // The list, the view and the toast change only when the database delete succeeds, so a
        // failed delete leaves everything as it was.
        if (AntiVirusIgnoreProvider.getInstance().deleteById(info.id)) {
			// The item is removed by object, while the view is given the original position, which
			// is the item's index before removal.
			ignoreList.remove(item);
			if(isViewAttached()) {
				getView().removeItemWithInfo(position, info);
			}
            ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.c4),info.getAppName()));
            // Each action reports its own type code: 5 here, 6 in openApp, and 7 and 8 in
            // toggleSelection.
            reportEvent(info, String.valueOf(5));
        }
    }

    @Override
    public void openApp(int position){
        if(ignoreList == null || ignoreList.size() <= position){
            return;
        }
        ScanInfoBean item = ignoreList.get(position);
        if(item == null){
            return;
        }
        AntiVirusInfo info = item.antiVirusInfo;
        if(info == null || TextUtils.isEmpty(info.packageName)){
            return;
        }
        // The package goes to the uninstall helper, and remembering it lets refreshState detect
        // the removal later.
        AppUninstallHelper.uninstallPackage(SpaceApplication.getContext(), info.packageName);
        lastOpenedPackage = info.packageName;
        reportEvent(info, String.valueOf(6));
    }

    @Override
    public void toggleSelection(int position){
        if(ignoreList == null || ignoreList.size() <= position){
            return;
        }
        ScanInfoBean item = ignoreList.get(position);
        if(item == null){
            return;
        }
        // The infected flag serves as the selection state. It flips, then reports 7 when set and 8
        // when cleared; reportEvent skips items without a record.
        item.infected = !item.infected;
        if(item.infected){
            reportEvent(item.antiVirusInfo, String.valueOf(7));
        } else {
            reportEvent(item.antiVirusInfo, String.valueOf(8));
        }
    }

    @Override
    public void refreshState(){
        // The package handed to the uninstaller is gone: drop it from the list
        if(!TextUtils.isEmpty(lastOpenedPackage) && !PackageUtils.isAppInstalled(SpaceApplication.getContext(), lastOpenedPackage)) {
            onPackageRemoved(lastOpenedPackage);
        }
    }

    @Override
    public BroadcastReceiver registerUninstallReceiver(Activity activity) {
        AppUnInstallRecevier recevier = null;
        if(activity != null && !activity.isFinishing()) {
            recevier = new AppUnInstallRecevier();
            recevier.setPackageRemovedListener(new PackageRemovedListener(){
                @Override
                public void onPackageRemoved(String packageName) {
                    IgnoreListPresenterImpl.this.onPackageRemoved(packageName);
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("my_package_removed");
            activity.registerReceiver(recevier, filter);
        }
        return recevier;
    }

    @Override
    public void detachView(){
        // Reports before super.detachView, while getView still returns the view that getEntry
        // needs.
        reportEntry();
        releaseUninstallManager();
        super.detachView();
    }

    /**
     * Deletes and removes every item whose package equals packageName and whose record delete
     * succeeds, so duplicates all go. packageName must be non-null because equals is called on it.
     */
    public void onPackageRemoved(String packageName){
        if(ignoreList == null || ignoreList.size() <= 0){
            return;
        }
        // Starts at -1 and advances for every item, including skipped ones, and steps back after
        // each removal, so position matches the index in the list as it currently stands.
        int position = -1;
        for(Iterator<ScanInfoBean> iterator = ignoreList.iterator(); iterator.hasNext();) {
            ScanInfoBean item = iterator.next();
            position++;
            if(item == null){
                continue;
            }
            AntiVirusInfo info = item.antiVirusInfo;
            if(info == null || TextUtils.isEmpty(info.packageName)){
                continue;
            }
            if(packageName.equals(info.packageName)){
                if (AntiVirusIgnoreProvider.getInstance().deleteById(info.id)) {
                    // Clearing the remembered package stops refreshState from handling the same
                    // removal again.
                    lastOpenedPackage = null;
                    state = 1;
                    // Removing through the iterator keeps the loop valid; removing from the list
                    // directly would make the next call to next throw
                    // ConcurrentModificationException.
                    iterator.remove();
                    if(isViewAttached()) {
	                    getView().removeItemAt(position);
                    }
                    // Example: for [A, B, A] with A removed, the first A goes at 0 and position
                    // drops to -1. B brings it back to 0, and the second A is removed at 1, its
                    // index in [B, A].
                    position--;
                    ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.bz),info.getAppName()));
                }
            }
        }
    }

    private void releaseUninstallManager() {
        if(uninstallMgr != null){
            uninstallMgr.stop();
            uninstallMgr = null;
        }
    }

    public void reportEntry(){
        // The entry value comes from the view, so nothing is reported when no view is attached;
        // the report carries the whole current list.
        if(isViewAttached()) {
            DataReporter.getInstance().report(AntiVirusEventBuilder.createAntivirusNewEvent().setAction("9").setEntry(getView().getEntry()).setList(ignoreList));
        }
    }

    private void reportEvent(AntiVirusInfo info, String type){
        if(info != null){
            DataReporter.getInstance().report(AntiVirusEventBuilder.createAntivirusAllEvent().setAntivirus(info).setType(type));
        }
    }
}
