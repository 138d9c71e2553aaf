/*
 * Drives an antivirus scan screen. It registers with the AntiVirusScanner singleton for
 * start-status, progress and result callbacks, animates a shown percentage through
 * ScanProgressTask, and turns results into ScanInfoBean rows under a header. Successful results
 * are cached as JSON. After a network or engine failure the cached list is reloaded, with ignored
 * and no-longer-installed packages removed. Row actions add a package to the ignore store, toggle
 * a flag or start an uninstall, while a removal receiver and restartScan drop uninstalled rows and
 * recount the header. detachView must be called to unregister the listeners and cancel the pending
 * progress task.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.mvp.WeakPresenter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.bean.ScanInfoBean;
import com.ralrobex.spaceplus.antivirus.receiver.AppUnInstallRecevier;
import com.ralrobex.spaceplus.antivirus.receiver.PackageRemovedListener;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusScanner;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.Filter;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.ResultListener;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.ScanListener;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.StartStatus;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.StartStatusListener;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.tips.AppUninstallHelper;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusCacheInfo;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusCacheProvider;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusIgnoreProvider;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.adapter.ListItem;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Listens for three kinds of scanner callback; its state lives in fields that ScanProgressTask
 * reads and writes directly.
 */
public class ScanPresenterImpl extends WeakPresenter<ScanResultView> implements ScanResultPresenter,
        StartStatusListener, ScanListener, ResultListener {


    /**
     * State codes returned by getProgress; state starts at STATE_IDLE and refreshState moves it to
     * STATE_FINISHED.
     */
    public static int STATE_IDLE = 1;
    public static int STATE_FINISHED = 2;

    /**
     * Static, so RecommendPresenterImpl reads the latest value when reporting. pauseScan resets
     * it, and refreshState or cancelScan sets it.
     */
    public static long scanDurationMillis = 0;

    /**
     * Rows shown by the view. When a header is present it sits at index 0, and its count is the
     * number of rows after it.
     */
    private List<ListItem> items = new ArrayList<>();
    /**
     * Latest engine or cached results, filtered in place by filterResults; it is null until
     * onResult or a cache load after a failure.
     */
    private ArrayList<AntiVirusInfo> scanResults = null;
    /**
     * Percentage from onProgress; on success ScanProgressTask keeps displayProgress from running
     * ahead of it.
     */
    int engineProgress = 0;
    /**
     * Shown percentage. Each ScanProgressTask run advances it by one, and onResult advances it
     * once when the animation has already parked.
     */
    int displayProgress = 0;
    Handler handler = new Handler();
    /**
     * Delay in ms between progress ticks; it starts at 50 and grows by 0 to 30 on every
     * scheduleProgress call.
     */
    long progressDelay = 50;
    /**
     * Set by onError or by a NO_NET or ENGINE_ERROR status, and cleared by onResult; while set,
     * ScanProgressTask runs straight to 100.
     */
    boolean scanFailed = false;
    /**
     * Rows removed through the ignore store or by uninstall; stopScan passes it to the view.
     */
    private int removedCount = 0;

    /**
     * Handshake between onResult and the progress animation: whichever finishes first sets it, and
     * the other then calls initViews.
     */
    boolean scanComplete = false;
    /**
     * Package last sent to the uninstaller by toggleSelection; restartScan checks it again.
     */
    private String lastPackageName;

    private int totalCount = 0;
    public int state = STATE_IDLE;
    private ScanPresenterImpl() {
        // Registering here means every instance must reach detachView to be removed from the
        // scanner singleton.
        AntiVirusScanner.getInstance().addAppListener(this);
        AntiVirusScanner.getInstance().addScanListener(this);
        AntiVirusScanner.getInstance().addStartListener(this);
    }

    public static ScanPresenterImpl create() {
        return new ScanPresenterImpl();
    }

    /**
     * Set by pauseScan; refreshState and cancelScan measure scanDurationMillis from it.
     */
    private long startTime;

    @Override
    public void pauseScan() {
        // Starts the engine scan with a null second argument, records the start time and sends a
        // report with action code 1 through cancelScan.
        AntiVirusScanner.getInstance().startScan(SpaceApplication.getContext(),null);
        startTime = System.currentTimeMillis();
        scanDurationMillis = 0;
        reportAction = "1";
        cancelScan();
    }

    @Override
    public void startScan() {
        // Runs only once results exist. Each result becomes an appended row, the view refreshes
        // and an event is reported; totalCount records how many results there were.
        if (scanResults != null) {
            totalCount = scanResults.size();
            for (AntiVirusInfo antiVirusInfo : scanResults) {
                ScanInfoBean scanInfoBean = new ScanInfoBean(ResourceUtils.getString3(R.string.c0));
                scanInfoBean.antiVirusInfo = antiVirusInfo;
                items.add(scanInfoBean);
            }

            if (isViewAttached()) {
                getView().refreshItems();
            }
            cancelScan();
        }
    }

    @Override
    public void refreshState() {
        // Marks the scan finished and fixes the duration. The rest runs only with a view attached.
        reportAction = "5";
        state = STATE_FINISHED;
        scanDurationMillis =  System.currentTimeMillis() - startTime;
        if (isViewAttached()) {
            if (scanResults != null && scanResults.size() != 0) {
                // With results, all rows are replaced by a single status header.
                showSummaryItem(scanResults.size());
            } else {
                stopScan();
                // cancelScan overwrites this with 3 when scanFailed is set; state is already
                // FINISHED here, so 4 cannot apply.
                reportResult = "2";
                cancelScan();
            }
        }
    }
    @Override
    public void stopScan() {
        if (!isViewAttached()) return;

        // Passes removedCount and scanFailed to setItemChecked.
        getView().setItemChecked(removedCount, scanFailed);
    }

    @Override
    public void removeItem(int index) {
        if (items == null || items.size() <= index) return;
        ListItem item = items.get(index);
        if (item == null || !(item instanceof ScanInfoBean)) return;
        ScanInfoBean viewHolderItem = (ScanInfoBean) item;
        // Flips the row's infected flag and reports 3 when it becomes true or 4 when it becomes
        // false; the row itself stays.
        viewHolderItem.infected = !viewHolderItem.infected;
        AntiVirusInfo info = viewHolderItem.antiVirusInfo;
        if (viewHolderItem.infected) {
            reportItemAction(info, String.valueOf(3));
        } else {
            reportItemAction(info, String.valueOf(4));
        }
    }

    @Override
    public void openApp(int index) {
        if (items == null || items.size() <= index) return;
        ListItem item = items.get(index);
        if (item == null || !(item instanceof ScanInfoBean)) return;
        ScanInfoBean viewHolderItem = (ScanInfoBean) item;
        AntiVirusInfo info = viewHolderItem.antiVirusInfo;
        if (info != null) {
            // Only a successful insert into the ignore store removes the row, bumps removedCount
            // and recounts the header. The report with code 1 is sent either way.
            boolean success = AntiVirusIgnoreProvider.getInstance().insertIgnore(info);
            if (success) {
                removedCount++;
                // Removed by object, after which the view gets the old index through showProgress.
                items.remove(viewHolderItem);
                if (isViewAttached()) {
                    getView().showProgress(index);
                }
                updateHeader();
            }

            reportItemAction(info, String.valueOf(1));
        }
    }

    private void updateHeader() {
        if (items != null && items.size() > 0) {
            ListItem item = items.get(0);
            if (item != null && item instanceof AntivirusItemBean) {
                AntivirusItemBean headerItem = ((AntivirusItemBean) item);
                // Header count is every row after index 0: a header plus three rows gives 3.
                // Nothing happens unless index 0 is an AntivirusItemBean.
                headerItem.setCount(items.size() - 1);
                if (isViewAttached()) {
                    getView().addHeader(headerItem);
                }
            }
        }
    }

    @Override
    public boolean isScanning() {
        // True when the list is null, empty or holds one item, so no result rows follow a header.
        return items == null || items.size() <=1;
    }

    @Override
    public void toggleSelection(int index) {
        if (items == null || items.size() <= index) return;
        ListItem item = items.get(index);
        if (item == null || !(item instanceof ScanInfoBean)) return;
        ScanInfoBean viewHolderItem = (ScanInfoBean) item;
        AntiVirusInfo antiVirusInfo = viewHolderItem.antiVirusInfo;
        // Starts an uninstall and remembers the package for restartScan. The row stays until the
        // removal broadcast or restartScan drops it.
        if (antiVirusInfo != null && !TextUtils.isEmpty(antiVirusInfo.packageName)) {
            lastPackageName = antiVirusInfo.packageName;
            AppUninstallHelper.uninstallPackage(SpaceApplication.getContext(), antiVirusInfo.packageName);
        }
        // Sent even with no package name; reportItemAction skips only a null info.
        reportItemAction(antiVirusInfo, String.valueOf(2));

    }

    private void removeUninstalledApp(String packageName) {
        if (items == null || items.size() <= 0) return;

        Iterator<ListItem> iter = items.iterator();
        // index tracks the position of the current item, so the view gets the removed row's
        // position.
        int index = -1;
        while (iter.hasNext()) {
            ListItem item = iter.next();
            index++;
            if (item == null || !(item instanceof ScanInfoBean)) continue;
            ScanInfoBean scanInfoBean = (ScanInfoBean) item;
            AntiVirusInfo info = scanInfoBean.antiVirusInfo;
            if (info == null || TextUtils.isEmpty(info.packageName)) continue;
            if (packageName.equals(info.packageName)) {
                iter.remove();
                if (isViewAttached()) {
                    getView().showProgress(index);
                }
                removedCount++;

                ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.bz), info.getAppName()));
                // Blanking the name stops further matches, so one call removes at most one row;
                // rows with empty names are already skipped.
                packageName = "";
            }
        }
        // The header is recounted even when no row matched.
        updateHeader();

    }


    @Override
    public BroadcastReceiver bindReceiver(Activity activity) {
        // Returns null without registering for a missing or finishing activity; otherwise it
        // registers for the custom removal action and returns the receiver.
        if (activity == null || activity.isFinishing()) return null;
        AppUnInstallRecevier appUnInstallRecevier = new AppUnInstallRecevier();
        appUnInstallRecevier.setPackageRemovedListener(new PackageRemovedListener() {
            @Override
            public void onPackageRemoved(String packageName) {
                removeUninstalledApp(packageName);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my_package_removed");
        activity.registerReceiver(appUnInstallRecevier, intentFilter);
        return appUnInstallRecevier;
    }

    @Override
    public void showItems(List<AntiVirusInfo> temp) {

        // Appends one row per entry without clearing first. The view refreshes before the header
        // count is updated.
        if (temp != null && !temp.isEmpty()) {
            for (AntiVirusInfo antiVirusInfo : temp) {
                ScanInfoBean scanInfoBean = new ScanInfoBean(ResourceUtils.getString3(R.string.c0));
                scanInfoBean.antiVirusInfo  = antiVirusInfo;
                items.add(scanInfoBean);
            }
        }
        if (isViewAttached()) {
            getView().refreshItems();
        }
        updateHeader();
    }

    @Override
    public void detachView() {
        super.detachView();
        AntiVirusScanner.getInstance().removeAppListener(this);
        AntiVirusScanner.getInstance().removeScanListener(this);
        AntiVirusScanner.getInstance().removeStartListener(this);
        // Cancels only the task held in progressTask at this moment.
        handler.removeCallbacks(progressTask);
    }

    @Override
    public void onResult(ArrayList<AntiVirusInfo> results) {
        NLog.i(ScanPresenterImpl.class.getSimpleName(), "--------------onScanEnd------------- isScanComplete = " + scanComplete);
        scanFailed = false;
        // If the animation parked at 99 and set scanComplete, this supplies the last step to 100
        // and shows the result views. Otherwise setting the flag lets ScanProgressTask show them
        // once it reaches 100.
        if (scanComplete && isViewAttached()) {
            displayProgress++;
            getView().hideProgress(displayProgress);
            getView().initViews();
        }
        scanComplete = true;
        scanResults = results;
        if (results != null && results.size() > 0) {
            // The cache keeps the unfiltered results and replaces any earlier entry; a null or
            // empty result only deletes it.
            AntiVirusCacheProvider.getInstance().deleteCacheByKey(AntiVirusCacheProvider.CACHE_KEY_NAME);
            AntiVirusCacheProvider.getInstance().insertCache(new AntiVirusCacheInfo(AntiVirusCacheProvider.CACHE_KEY_NAME, AntiVirusInfo.toGsonString(results)));
        } else {
            AntiVirusCacheProvider.getInstance().deleteCacheByKey(AntiVirusCacheProvider.CACHE_KEY_NAME);
        }
        // Ignored packages are removed from scanResults in place, with no installed check.
        filterResults(scanResults, false);
    }

    private void showSummaryItem(int totalCount) {
        // Replaces all rows with a single status header built from the failure flag and the count.
        items.clear();
        items.add(AntivirusItemBean.ofStatus(scanFailed, totalCount));
        if (isViewAttached()) {
            getView().showResults(items, totalCount, scanFailed);
        }
    }

    @Override
    public Filter getFilter() {
        return AntiVirusScanner.VIRUS_FILTER;
    }

    @Override
    public void onProgress(int i) {
        NLog.i(ScanPresenterImpl.class.getSimpleName(), "--------------onProcessUpdate------------- i = " + i);
        if (isViewAttached()) {
            // Stored only while a view is attached, so a detached presenter keeps the last value
            // it saw.
            engineProgress = i;
        }
    }

    @Override
    public void onItemScanned(int i, ScanInfo scanInfo) {

    }

    @Override
    public void onTotalCount(int totalCount) {
        // Starts the progress animation once the engine reports its total; the count itself is not
        // used.
        scheduleProgress();
    }

    @Override
    public void onStatusChanged(StartStatus startStatus) {
        // Only these two statuses count as failure. The animation starts, and cached results are
        // reloaded, filtered and checked for still-installed packages.
        if (startStatus == StartStatus.NO_NET
                || startStatus == StartStatus.ENGINE_ERROR) {
            scanFailed = true;
            scheduleProgress();
            AntiVirusCacheInfo cacheInfo = AntiVirusCacheProvider.getInstance().queryCacheByKey(AntiVirusCacheProvider.CACHE_KEY_NAME);
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.cache)) {
                scanResults = AntiVirusInfo.gsonStringToList(cacheInfo.cache);
                filterResults(scanResults, true);
            }
        }
    }

    @Override
    public void onError(String message) {
        // Same fallback as a failed start status.
        scanFailed = true;
        scheduleProgress();
        AntiVirusCacheInfo cacheInfo = AntiVirusCacheProvider.getInstance().queryCacheByKey(AntiVirusCacheProvider.CACHE_KEY_NAME);
        if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.cache)) {
            scanResults = AntiVirusInfo.gsonStringToList(cacheInfo.cache);
            filterResults(scanResults, true);
        }
    }

    private void filterResults(ArrayList<AntiVirusInfo> scanResults, boolean isFromCache) {
        // Empty input returns at once. For fresh results, a null ignore list ends the filtering,
        // while cached results still get the installed check; entries with no package name are
        // kept.
        if (scanResults == null || scanResults.size() == 0) return;
        List<String> ignoredApps = AntiVirusIgnoreProvider.getInstance().queryPackageNames();
        if (ignoredApps == null && !isFromCache) return;

        Iterator<AntiVirusInfo> iter = scanResults.iterator();
        while (iter.hasNext()) {
            AntiVirusInfo info = iter.next();
            if (info == null || TextUtils.isEmpty(info.packageName)) continue;
            if (ignoredApps != null && ignoredApps.contains(info.packageName)) {
                iter.remove();
                continue;
            }
            // Only cached results lose apps that are no longer installed, such as a package
            // uninstalled after the cache was written.
            if (isFromCache && !PackageUtils.isAppInstalled(SpaceApplication.getContext(), info.packageName)) {
                iter.remove();
            }
        }
    }

    private void scheduleProgress() {
        Random random = new Random();
        int factor = 4;
        // nextInt(4) gives 0 to 3, so the delay grows by 0, 10, 20 or 30 ms; from the initial 50,
        // a first call gives 50 to 80.
        progressDelay += (random.nextInt(factor) * 10);
        // A new task replaces the field, so detachView can cancel only the latest one.
        progressTask = new ScanProgressTask(this);
        handler.postDelayed(progressTask, progressDelay);
    }

    @Override
    public void restartScan() {
        // Drops the row for the package toggleSelection last uninstalled once PackageUtils reports
        // it gone; this check does not depend on the removal broadcast.
        if (!TextUtils.isEmpty(lastPackageName)
                && !PackageUtils.isAppInstalled(SpaceApplication.getContext(), lastPackageName)) {
            removeUninstalledApp(lastPackageName);
        }
    }

    ScanProgressTask progressTask;

    /**
     * 上报字段
     */
    public String reportAction = "1";
    /**
     * Keeps its last value between reports unless refreshState or cancelScan changes it.
     */
    String reportResult = "1";
    @Override
    public  void cancelScan(){
        // Result 3 marks a failed scan, but 4 wins while state is still IDLE, and that branch also
        // recomputes the duration; a failed scan reported before refreshState gives 4.
        if(scanFailed)
        {
        reportResult  ="3";
        }

        if(state==ScanPresenterImpl.STATE_IDLE)
        {
            scanDurationMillis = System.currentTimeMillis()-startTime;
            reportResult  ="4";
        }
        DataReporter.getInstance().report(
                AntiVirusEventBuilder.createAntivirusNewEvent()
                        .setAction(reportAction)
                        .setResult(reportResult)
                        .setEntry(AntivirusActivity.entryLeftMenu)
                        .setScantime(scanDurationMillis+"")
                        .setList(items));
    }

    @Override
    public int getProgress() {
        // Returns the state code, 1 or 2, rather than a percentage.
        return state;
    }
    private void reportItemAction(AntiVirusInfo info, String action) {
        // A null info sends nothing.
        if (null != info) {
            DataReporter.getInstance().report(AntiVirusEventBuilder.createAntivirusAllEvent()
                    .setAntivirus(info).setType(action));
        }
    }
}
