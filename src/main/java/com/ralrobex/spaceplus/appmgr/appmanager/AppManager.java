/*
 * Keeps a single shared list of installed packages that pass the user-app filter, along with their
 * sizes, and feeds it to registered listeners. A forced refresh clears all state and starts a new
 * size resolver. It then submits a pool task that scans the installed packages, builds an entry
 * for each accepted one, hands the list to listeners and queues every entry for size lookup. The
 * resolver callbacks write sizes back into the matching entries. A non-forced refresh only replays
 * the current state, chosen by the scanning, sizesLoaded and sizeDone flags. Uninstalls and the
 * broadcast receivers registered here keep the list in step with package and storage changes.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.common.PackageFilter;
import com.ralrobex.spaceplus.appmgr.common.UserAppFilter;
import com.ralrobex.spaceplus.appmgr.tips.AppInfoUtils;
import com.ralrobex.spaceplus.appmgr.tips.SizeUtils;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallCallback;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallListener;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallManager;
import com.ralrobex.spaceplus.base.utils.AppUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AppMgrEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.UninstallEvent;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用管理器
 */
public class AppManager implements UninstallListener {
    /**
     * Created lazily by getInstance and cleared by release, so the next getInstance builds a fresh
     * manager from the application context.
     */
    private static AppManager instance;
    // 上次收到存储/安装广播的时间，用于过滤短时间内的重复广播
    static volatile long lastReceiveTime = 0L;
    /**
     * Set true by a forced refresh and false only in the size resolver's onFinished, so it spans
     * both the scan and the size lookup.
     */
    AtomicBoolean scanning = new AtomicBoolean(false);
    AtomicBoolean sizesLoaded = new AtomicBoolean(false);// 拿到了所有安装应用的状态
    AtomicBoolean sizeDone = new AtomicBoolean(false);// 计算了应用大小的状态
    /**
     * Replaced on every restartScan; PackageChangeReceiver also enqueues newly added packages onto
     * it.
     */
    SystemPkgSizeResolver pkgSizeResolver;
    /**
     * Consumed by the next refresh call, which turns it into a forced rescan.
     */
    private volatile boolean refreshPending = false;
    //　保存已经删除了的应用包名
    HashSet<String> uninstalledPkgs = new HashSet<>();
    /**
     * True from uninstallPackages until the monitor reports onScanFinished; PackageChangeReceiver
     * ignores removal broadcasts while it is set.
     */
    boolean uninstalling = false;
    /**
     * Filled on a pool thread and read or changed from broadcast callbacks without a lock; the
     * copy-on-write list lets a walk run safely alongside a concurrent add or remove.
     */
    List<InstalledPackageInfo> installedPkgs = new CopyOnWriteArrayList<>();// 外面可能直接修改这个数据结构
    /**
     * Guarded by synchronized(this) in addListener, removeListener, release and most notification
     * loops.
     */
    ArrayList<AppDeleteListener> listeners = new ArrayList<>();
    /**
     * Decides which scanned PackageInfo entries are kept in installedPkgs.
     */
    final PackageFilter helper = new UserAppFilter();
    private Future scanTask;
    /**
     * Held weakly; the scan task and resolver creation are skipped once the context is gone.
     */
    WeakReference<Context> contextRef;
    /**
     * Lets reportUninstall send at most one event per package name for the life of this instance.
     */
    private HashSet<String> reportedPkgs = new HashSet<String>();

    private AppManager(Context ctx) {
        contextRef = new WeakReference<Context>(ctx);
    }

    public boolean isSizeDone() {
        return sizeDone.get();
    }

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public synchronized static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager(BaseApplication.getContext());
        }
        return instance;
    }

    /**
     * Registers the entry with UninstallManager, then starts monitoring a one-element list holding
     * its package name.
     */
    public void uninstall(final InstalledPackageInfo installedPackageInfo, String entry, boolean unLocker) {
        UninstallManager.getInstance().setInstalledPackage(installedPackageInfo);
        List<String> pkgList = new ArrayList<>();
        pkgList.add(installedPackageInfo.packageName);
        uninstallPackages(pkgList, entry, unLocker);
    }

    /**
     * Registers the whole list with UninstallManager and monitors all of its package names as one
     * batch.
     */
    public void uninstall(List<InstalledPackageInfo> packageInfoList, String entry, boolean unLocker) {
        UninstallManager.getInstance().updateInstalledList(packageInfoList);
        List<String> pkgList = new ArrayList<>();
        for (InstalledPackageInfo pkg : packageInfoList) {
            pkgList.add(pkg.packageName);
        }
        uninstallPackages(pkgList, entry, unLocker);
    }

    /**
     * Uses an empty entry and unLocker false, so events from this path are reported with unLocker
     * "2".
     */
    public void uninstall(InstalledPackageInfo installedPackageInfo) {
        uninstall(installedPackageInfo, "", false);
    }

    public void uninstall(List<InstalledPackageInfo> packageInfoList) {
        uninstall(packageInfoList, "", false);
    }

    /**
     * Clears uninstalledPkgs first, so isUninstalling sees only names from the current batch.
     */
    private void uninstallPackages(final List<String> packageNames, final String entry, final boolean unLocker) {
        uninstalledPkgs.clear();
        uninstalling = true;
        UninstallManager.getInstance().startMonitoring(packageNames, new UninstallCallback() {
            @Override
            public void onPackageGone(String packageName) {
                try {
                    // Packages not in the list, for example ones the filter rejected or ones
                    // already removed, are ignored, so no duplicate event is reported.
                    InstalledPackageInfo removedPkg = findInstalled(packageName);
                    if (removedPkg != null) {
                        removeInstalled(removedPkg);
                        uninstalledPkgs.add(packageName);
                        // unLocker true reports "1" and false reports "2".
                        reportAppMgrEvent(removedPkg, entry, unLocker?"1":"2");

                    }
                } catch(Exception e) {
                }
            }

            @Override
            public void onScanFinished() {
                // Re-enables removal handling in PackageChangeReceiver.
                uninstalling = false;
            }
        });
    }

    /**
     * 标记下次刷新时强制重新扫描
     */
    public void requestRefresh(){
        refreshPending = true;
    }
    /**
     * 添加app删除的回调
     *
     * @param listener
     */
    public void addListener(AppDeleteListener listener) {
        synchronized (this){
            listeners.add(listener);
        }
    }

    /**
     * 移除app删除的回调
     *
     * @param listener
     */
    public void removeListener(AppDeleteListener listener) {
        synchronized (this){
            listeners.remove(listener);
        }
    }

    /**
     * 重新开始扫描
     */
    private void restartScan() {
        // Stops the old resolver and cancels the old scan with interrupt before a new resolver
        // exists, so stale results are not written into the cleared list.
        installedPkgs.clear();
        sizesLoaded.set(false);
        if (pkgSizeResolver != null) {
            pkgSizeResolver.stop();
        }
        sizeDone.set(false);
        if (scanTask != null) {
            scanTask.cancel(true);
        }
        if (contextRef != null && contextRef.get() != null) {
            // onSizesResolved handles one batch of stats, and onFinished ends the whole run.
            pkgSizeResolver = new SystemPkgSizeResolver(contextRef.get(), new PkgSizeListener() {
                @Override
                public void onSizesResolved(List<PackageStats> statsList) {
                    for (int i = 0; i < statsList.size(); i++) {
                        PackageStats stats = statsList.get(i);
                        updateStats(stats);
                    }
                    // Listeners get onFinish after each resolved batch, not only once at the end.
                    synchronized (AppManager.this) {
                        for (AppDeleteListener l : listeners) {
                            l.onFinish();
                        }
                    }
                }

                @Override
                public void onFinished() {
                    // sizeDone, the onStart calls and the clearing of scanning all happen under
                    // the lock that non-forced refresh calls also take for notification.
                    synchronized (AppManager.this) {
                        sizeDone.set(true);
                        for (AppDeleteListener l : listeners) {
                            l.onStart();
                        }
                        scanning.set(false);
                    }
                }
            });
            // Starts with an empty queue; the scan task adds entries through enqueueAll once the
            // list is built.
            pkgSizeResolver.start();
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Stops background work, drops listeners and the singleton. Receivers created earlier
        // still hold this object.
        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        if (pkgSizeResolver != null) {
            pkgSizeResolver.stop();
        }
        synchronized (AppManager.this) {
            listeners.clear();
        }
        instance = null;
    }

    /**
     * 更新安装app内存
     * @param stats
     */
    private void updateStats(PackageStats stats) {
        // Linear search by package name; only the first match is updated. For example, dataSize
        // 3,000,000 and codeSize 2,000,000 give lastUsedTime 5,000,000, and versionName holds that
        // total as formatted by SizeUtils.
        for (int i = 0; i < installedPkgs.size(); i++) {
            InstalledPackageInfo info = installedPkgs.get(i);
            if (info != null && info.packageName.equals(stats.packageName)) {
            	info.cacheSize = stats.cacheSize;
            	info.totalSize = stats.dataSize;
            	info.codeSize = stats.codeSize;
            	info.lastUsedTime = info.totalSize+info.codeSize;
            	info.versionName = SizeUtils.formatSize(info.lastUsedTime);
                break;
            }
        }
    }

    /**
     * 刷新所有已安装的app
     * @param force
     */
    public void refresh(boolean force) {
        boolean resetStatus = false;
        // A pending request from a package broadcast upgrades this call to a forced rescan.
        if (refreshPending){
            refreshPending = false;
            force = true;
        }
        if (force) {
            resetStatus = true;
        }

        if (resetStatus) {
            try {
                // If restartScan throws anything, the refresh is abandoned and scanning stays
                // false.
                restartScan();
            } catch (Exception e) {
                return;
            } catch (Error e) {
                return;
            }
            scanning.set(true);
            // After restartScan has cancelled the old task, this check passes, because a cancelled
            // or completed Future reports done.
            if (scanTask == null || scanTask.isCancelled() || scanTask.isDone()) {
                installedPkgs.clear();
                scanTask = ThreadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (contextRef.get() != null) {
                            List<PackageInfo> packageInfos = InstalledAppScanner.getInstance().getInstalledPackages();
                            if (packageInfos != null) {
                                int count = packageInfos.size();
                                for (int i = 0; i < count; i++) {
                                    // Checked for each package, so scanTask.cancel(true) stops the
                                    // loop early.
                                    if (Thread.currentThread().isInterrupted()) {
                                        return;
                                    }
                                    PackageInfo info = packageInfos.get(i);
                                    if (info != null) {
                                        if (helper.accept(info)) {
                                            InstalledPackageInfo packageInfo = AppInfoUtils.buildInstalledPackageInfo(contextRef.get(), info);
                                            // Skips an entry equal to one already present, such as
                                            // one a package-added broadcast inserted during the
                                            // scan.
                                            if(!installedPkgs.contains(packageInfo)){
                                            	installedPkgs.add(packageInfo);
                                            }
                                        }
                                    }
                                }
                            }
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            // Listeners receive the full list through onPackagesRemoved before any
                            // sizes are known.
                            synchronized (AppManager.this) {
                                for (AppDeleteListener l : listeners) {
                                    l.onPackagesRemoved(installedPkgs);
                                }
                            }
                            // Set before enqueueAll, so a non-forced refresh during size lookup
                            // replays the finished list.
                            sizesLoaded.set(true);
                            if (pkgSizeResolver != null) {
                                pkgSizeResolver.enqueueAll(installedPkgs);
                            }
                        }
                    }
                });
            }
        } else {
            // Replays state without rescanning. While scanning, it sends the list, plus onStart if
            // sizes are done. When idle with sizes done, it sends both. When idle with no sizes,
            // as on a first call or after an aborted scan, it falls back to a forced refresh.
            if (scanning.get()) {
                if (sizesLoaded.get()) {
                    synchronized (AppManager.this) {
                        for (AppDeleteListener l : listeners) {
                            l.onPackagesRemoved(installedPkgs);
                        }
                    }

                    if (sizeDone.get()) {
                        synchronized (AppManager.this) {
                            for (AppDeleteListener l : listeners) {
                                l.onStart();
                            }
                        }
                    }
                } else {
                    // The list may still be filling here, so listeners can receive a partial set.
                    synchronized (AppManager.this) {
                        for (AppDeleteListener l : listeners) {
                            l.onPackagesRemoved(installedPkgs);
                        }
                    }
                }
            } else {
                if (sizeDone.get()) {
                    synchronized (AppManager.this) {
                        for (AppDeleteListener l : listeners) {
                            l.onPackagesRemoved(installedPkgs);
                            l.onStart();
                        }
                    }
                } else {
                    refresh(true);
                }
            }
        }

    }

    /**
     * 注册安包广播
     * @param context
     * @return
     */
    public BroadcastReceiver registerPackageReceiver(Activity context) {
        // A null or finishing activity returns null and registers nothing. The caller owns the
        // returned receiver and must unregister it.
        if (context == null || context.isFinishing()) {
            return null;
        }
        BroadcastReceiver receiverPackage = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        // These action strings belong to the app; the receiver reads the package from the
        // "package_name" extra.
        filter.addAction("my_package_removed");
        filter.addAction("my_package_replaced");
        filter.addAction("my_package_added");
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        context.registerReceiver(receiverPackage, filter);
        return receiverPackage;
    }

    /**
     * 注册媒体广播
     * @param context
     * @return
     */
    public BroadcastReceiver registerMediaReceiver(Activity context) {
        if (context == null || context.isFinishing()) {
            return null;
        }
        BroadcastReceiver receiverPackage = new MediaChangeReceiver(this);
        IntentFilter filterMedia = new IntentFilter();
        filterMedia.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filterMedia.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);
        // Media broadcasts carry a file URI, and without a data scheme the filter would not match
        // them.
        filterMedia.addDataScheme("file");
        context.registerReceiver(receiverPackage, filterMedia);
        return receiverPackage;
    }

    /**
     * APP卸载监听注册
     */
    public void registerUninstallListener() {
        UninstallManager.getInstance().removeListener(this);
    }

    /**
     * 移除app
     * @param info
     */
    void removeInstalled(InstalledPackageInfo info) {
        // Listeners are notified outside the lock, and only when the entry was present, so a
        // second removal of the same entry fires nothing.
        if (installedPkgs.contains(info)) {
            installedPkgs.remove(info);
            for (AppDeleteListener l : listeners) {
                l.onPackageUninstalled(info);
            }
        }
    }

    /**
     * 通知变化的app
     * @param info
     */
    void notifyInfoChanged(InstalledPackageInfo info) {
        for (AppDeleteListener l : listeners) {
            l.onPackageSkipped(info);
        }
    }

    /**
     * 查找安装app
     * @param packageName
     * @return
     */
    public InstalledPackageInfo findInstalled(String packageName) {
        // Returns the first entry whose package name matches, or null if none does.
        for (InstalledPackageInfo file : installedPkgs) {
            if (file.packageName.equals(packageName)) {
                return file;
            }
        }
        return null;
    }

    /**
     * 某个是否正在卸载中
     * @param pkg
     */
    public boolean isUninstalling(String pkg) {
        // True while UninstallManager is monitoring any batch, not only for this package.
        return (uninstalledPkgs.contains(pkg))||UninstallManager.getInstance().isMonitoring();
    }

    /**
     * 卸载监听调用
     * @param context
     * @param pkg
     */
    public void reportUninstall(Context context, String pkg) {
        // openBoost is "2" when the monitor accessibility service is enabled and "1" otherwise.
        // type is "1" when isUninstalling holds.
        if (!reportedPkgs.contains(pkg)) {
            reportedPkgs.add(pkg);
            String inSpace = "0";
            String uninstalled = "0";
            String isModel = "1";// 卸载
            String openBoost = AccessibilityHelper.isAccessibilityServiceEnabled(context,
                    AppUtils.getCurrentPackageName(),
                    MonitorAccessibilityService.class.getName()) ? "2" : "1";
            String type = isUninstalling(pkg)?"1":"2";
            UninstallEvent appKill = new UninstallEvent(type, pkg, uninstalled,
                    inSpace, isModel, openBoost);
            DataReporter.getInstance().report(appKill);
        }
    }
    public int getCount(){
        return installedPkgs!=null?installedPkgs.size():0;
    }
    /**
     * Sums lastUsedTime, which updateStats sets to data size plus code size; null entries are
     * skipped.
     */
    public long getTotalSize(){
        if(installedPkgs!=null){
            long total = 0;
            for(InstalledPackageInfo info:installedPkgs){
                total = info!=null?total + info.lastUsedTime:total;
            }
            return total;
        }
        return 0;
    }
    /**
     * Same sum for a caller's list; a null list gives 0.
     */
    public long computeTotalSize(List<InstalledPackageInfo> list){
        if(list!=null){
            long total = 0;
            for(InstalledPackageInfo info:list){
                total =info!=null?total + info.lastUsedTime:total;
            }
            return total;
        }
        return 0;
    }
    public String formatTotalSize(List<InstalledPackageInfo> list){
        long size =computeTotalSize(list);
        return SizeFormatter.formatSize(size);
    }

    private void reportAppMgrEvent(InstalledPackageInfo installedPackageInfo, String entry, String unLocker){
        // This overload always sends "1" as the second field.
        AppMgrEvent appMgrEvent = new AppMgrEvent(entry, "1", "2", 1, installedPackageInfo.versionName, unLocker);
        DataReporter.getInstance().report(appMgrEvent);
    }

    private void reportAppMgrEvent(InstalledPackageInfo installedPackageInfo, String entry){
        // The second field is "2" when installInSd is 1 and "3" otherwise.
        AppMgrEvent appMgrEvent = new AppMgrEvent(entry, installedPackageInfo.installInSd == 1 ? "2" : "3", "2", 1, installedPackageInfo.versionName, "");
        DataReporter.getInstance().report(appMgrEvent);
    }

    void reportAll(List<InstalledPackageInfo> list, String funcEntry){
        // Copies the list first, because PackageChangeReceiver clears AppMoveAdapter.selectedApps
        // right after this call returns.
        ArrayList<InstalledPackageInfo> infoList = new ArrayList<>(list);
        int size = infoList.size();
        for(int i = 0; i < size; i++){
            reportAppMgrEvent(infoList.get(i), funcEntry);
        }
    }
}
