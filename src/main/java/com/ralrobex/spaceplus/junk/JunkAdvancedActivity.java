/*
 * Runs a deep junk scan and shows the results as four tappable groups of types 0, 1, 6 and 7. A
 * CleanManagerImpl engine started in MODE_DEEP fills the shared groupTitles list through a
 * JunkResult callback. AppManager listener callbacks keep installedPackages and the type-6 group
 * total current. The result report waits for two signals, the engine's onScanFinished and the
 * AppManager onStart callback; whichever arrives second triggers reportScanResult, which runs
 * once. Group taps open detail screens, and back presses, app state changes and stops send
 * analytics events tagged with the static page id and scan source.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.common.StringCallback;
import com.ralrobex.spaceplus.appmgr.common.ThrottledNotifier;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.DeepScanTracker;
import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder.DeepCleanAllEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder.DeepCleanMoreEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder.DeepCleanNewEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.junk.adapter.JunkItemActionListener;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanCallback;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.junk.JunkResult;
import com.ralrobex.spaceplus.junk.engine.task.AppLeftoverScanTask;
import com.ralrobex.spaceplus.junk.engine.task.BigFileScanTask;
import com.ralrobex.spaceplus.junk.engine.task.SdCardCacheScanTask;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class JunkAdvancedActivity extends BaseActivity implements CleanCallback, CleanListener {



    static final String TAG3 = JunkAdvancedActivity.class.getSimpleName();

    private static int[] resultExtra = new int[2];

    /**
     * Shows groupTitles in the RecyclerView; its notify calls touch the views, so row updates must
     * run on the main thread.
     */
    private ListAdapter adapter;

    private int headerColor;

    @ViewInject(id = R.id.gg)
    RecyclerView recyclerView;

    /**
     * The four group rows built by initGroupList, in type order 0, 1, 6, 7. The same list goes to
     * the adapter, the engine callback, the detail screens and reportScanResult, so reordering it
     * also reorders the entries in the report strings.
     */
    List<JunkGroupTitle> groupTitles;
    /**
     * Latest engine total from onCleaningSize or onSizeUpdated; it excludes the installed-app
     * total kept in selectedSize, so code needing the full figure adds the two.
     */
    long scannedSize;
    ThrottledNotifier appStateReporter = new ThrottledNotifier();
    /**
     * Mirrors the package list from AppManager callbacks: the bulk callback replaces it, an
     * uninstall removes one entry and a skip adds one; its size total becomes selectedSize.
     */
    ArrayList<InstalledPackageInfo> installedPackages = new ArrayList<>();
    long selectedSize = 0;
    /**
     * Set by the AppManager onStart callback; together with hasPendingResult it gates
     * reportScanResult, so the report needs both the app side and the engine side to be done.
     */
    boolean scanFinished = false;
    /**
     * Set once the engine result is in groupTitles (onScanFinished worker) or when
     * onNothingToClean fires.
     */
    boolean hasPendingResult = false;
    boolean hasError = false;
    /**
     * Engine total passed to onScanFinished; added to selectedSize for the overall size in the
     * result and end reports.
     */
    private long pendingSize = 0;
    private long lastSize = 0;
    private boolean isPaused = false;
    /**
     * Engine callback object; initEngine points it at this activity and groupTitles, and onDestroy
     * removes it from the engine.
     */
    private JunkResult junkListener = new JunkResult();
    /**
     * Created while the activity is constructed on the main thread, so posted work runs on the
     * main looper.
     */
    Handler handler = new Handler();
    /**
     * Registered with AppManager in onCreate and removed in onDestroy; each callback recomputes
     * selectedSize so group 6 follows the package list.
     */
    AppDeleteListener appListener = new AppDeleteListener() {

        @Override
        public void onPackagesRemoved(List<InstalledPackageInfo> paramList) {
            installedPackages.clear();
            installedPackages.addAll(paramList);
            refreshSelectedSize();
        }

        @Override
        public void onFinish() {
            // Clearing isFullScan makes the result and end reports carry false for this scan.
            isFullScan = false;
            hasError = true;
            appStateReporter.dispatch(false, "2");
            refreshSelectedSize();
        }

        @Override
        public void onStart() {
            // Records the time since startTime2 as scanDuration, which reportScanResult uses as
            // the scan time of group 6. If the engine result already arrived, the report is sent
            // here; otherwise onScanFinished sends it later.
            scanFinished = true;
            appStateReporter.dispatchNow("2");
            refreshSelectedSize();
            scanDuration = System.currentTimeMillis() - startTime2;

            if (hasPendingResult) {
                reportScanResult();
            }
        }

        @Override
        public void onPackageUninstalled(InstalledPackageInfo paramInstalledPackageInfo) {
            NLog.d(TAG3, "uninstall %s", paramInstalledPackageInfo.appName);
            // After the list shrinks, the combined engine and installed-app total is pushed again.
            installedPackages.remove(paramInstalledPackageInfo);
            refreshSelectedSize();
            updateTotalSize(scannedSize + selectedSize);
        }

        @Override
        public void onPackageSkipped(InstalledPackageInfo packageInfo) {
            installedPackages.add(packageInfo);
            refreshSelectedSize();
            updateTotalSize(scannedSize + selectedSize);
            appStateReporter.dispatch(true, "2");
        }

    };
    /**
     * Fires on app state changes while registered (from onCreate or onStart until onStop). It
     * always reports a page event, and while no scan result has been reported it also sends a
     * scanning event with reason "5".
     */
    private AppStateListener screenListener = new AppStateListener() {
        @Override
        public void onStateChanged() {
            String lab = "7";
            String value = "2";

            PageEvent ev1 = new PageEvent(getPageId(), "2009", lab, value);
            DataReporter.getInstance().report(ev1);

            if (!scanReported) {
                DeepScanTracker.onLeave();
                reportScanning("5");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ai);

        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);

        // Reset before this screen's listener is attached and before any AppManager callback can
        // dispatch through it.
        appStateReporter.reset();

        // Added before refreshAppState so callbacks caused by the refresh reach this listener.
        AppManager.getInstance().addListener(appListener);
        //refresh app info
        refreshAppState();
        appStateReporter.setListener(new StringCallback() {

            @Override
            public void onDelivered(String paramArg) {
                if ("1".equals(paramArg)) {
                } else if ("2".equals(paramArg)) {
                } else {
                }
            }
        });

        // Must run before initEngine, which hands groupTitles to the engine callback; reversed,
        // that callback would get null.
        initGroupList();

        DeepCleanManager.registerListener(this);
        this.initEngine();
        // Taken after the scan is started; every reported duration (scanDuration,
        // reportScanResult, reportScanning) is measured from here.
        startTime2 = System.currentTimeMillis();

        DeepScanTracker.onScanStarted();
        reportScanInit("1");
        reportScanStart();

        setActionBarTitle(R.string.z1);

        AppStateMonitor.getInstance().register(this.screenListener);
    }


    /**
     * Builds the four rows with fixed icon, drawable, title, summary and type, binds them to the
     * RecyclerView through ListAdapter with GroupTitleAdapter as the row handler for
     * JunkGroupTitle, and installs the click handler. Sizes are filled in later by updateGroupSize
     * and the engine.
     */
    private void initGroupList() {
        groupTitles = new ArrayList<JunkGroupTitle>();

        JunkGroupTitle junkGroup1 = new JunkGroupTitle();
        junkGroup1.iconResId = R.drawable.pb;
        junkGroup1.drawable = ResourceUtils.getDrawable2(R.drawable.es);
        junkGroup1.title = getString(R.string.o7);
        junkGroup1.summary = getString(R.string.gy);
        junkGroup1.type = 0;
        groupTitles.add(junkGroup1);

        JunkGroupTitle junkGroup2 = new JunkGroupTitle();
        junkGroup2.iconResId = R.drawable.pe;
        junkGroup2.drawable = ResourceUtils.getDrawable2(R.drawable.ew);
        junkGroup2.title = getString(R.string.od);
        junkGroup2.summary = getString(R.string.q0);
        junkGroup2.type = 1;
        groupTitles.add(junkGroup2);

        JunkGroupTitle junkGroup3 = new JunkGroupTitle();
        junkGroup3.iconResId = R.drawable.pc;
        junkGroup3.drawable = ResourceUtils.getDrawable2(R.drawable.et);
        junkGroup3.title = getString(R.string.o8);
        junkGroup3.summary = getString(R.string.gz);
        junkGroup3.type = 6;
        groupTitles.add(junkGroup3);

        JunkGroupTitle junkGroup4 = new JunkGroupTitle();
        junkGroup4.iconResId = R.drawable.pd;
        junkGroup4.drawable = ResourceUtils.getDrawable2(R.drawable.eu);
        junkGroup4.title = getString(R.string.o_);
        junkGroup4.summary = getString(R.string.gw);
        junkGroup4.type = 7;
        groupTitles.add(junkGroup4);

        adapter = new ListAdapter(groupTitles);
        final GroupTitleAdapter grouAdapter = new GroupTitleAdapter();
        adapter.register(JunkGroupTitle.class, grouAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.setAdapter(this.adapter);//ListAdapter

        grouAdapter.setListener(new JunkItemActionListener() {
            @Override
            public void onGroupClick(View paramView, int paramInt) {
                // A position of -1 is ignored. Types 0 and 1 open their screen only when
                // selectedCount is set and the group has children; type 6 needs a positive size;
                // type 7 always opens. The page event is sent on every valid click, so a click
                // that opens nothing still reports label "2".
                if (paramInt != -1) {

                    JunkGroupTitle junkGroupTitle = groupTitles.get(paramInt);
                    if (junkGroupTitle != null) {
                        String lab = "2";

                        if (junkGroupTitle.type == 0) {
                            if (junkGroupTitle.selectedCount >= 1 && junkGroupTitle.getChildren() != null && junkGroupTitle.getChildren().size() > 0) {
                                lab = "2";
                                // Detail screens get the shared groupTitles, the clicked group,
                                // scannedSize and the running engine, so they work on the same
                                // scan results.
                                JunkAdvancedAppCacheActivity.start(JunkAdvancedActivity.this, 1, groupTitles, junkGroupTitle, scannedSize, cleanEngine);
                            }
                        } else if (junkGroupTitle.type == 1) {
                            if (junkGroupTitle.selectedCount >= 1 && junkGroupTitle.getChildren() != null && junkGroupTitle.getChildren().size() > 0) {
                                lab = "3";
                                JunkAdvancedResidualActivity.start(JunkAdvancedActivity.this, 1, cleanEngine, groupTitles, junkGroupTitle, scannedSize);
                            }
                        } else if (junkGroupTitle.type == 6) {
                            if (junkGroupTitle.size > 0) {
                                lab = "4";
                                startActivity(new Intent(context, JunkAdvancedUninstallActivity.class));
                            }
                        } else if (junkGroupTitle.type == 7) {
                            lab = "6";
                            JunkAdvancedBigFilesActivity.start(JunkAdvancedActivity.this, 1, cleanEngine, groupTitles, junkGroupTitle, scannedSize);
                        }

                        PageEvent ev1 = new PageEvent(getPageId(), "2009", lab, "2");
                        DataReporter.getInstance().report(ev1);

                    }
                }

            }
        });
        headerColor = ResourceUtils.getColor2(R.color.pt);
    }

    CleanManagerImpl cleanEngine;

    /**
     * Creates the engine, wires junkListener to this activity and the shared groupTitles, then
     * starts a deep scan; the callback is added before startScan so events from the start of the
     * scan can reach it.
     */
    private void initEngine() {
        cleanEngine = CleanManagerImpl.newInstance();
        this.junkListener.cleanState = this;
        this.junkListener.groupTitles = groupTitles;
        cleanEngine.addCallback(this.junkListener);
        cleanEngine.startScan(EngineStartMode.MODE_DEEP);
    }

    long startTime2;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start and unregistered in onStop, so state changes are reported only
        // while the screen is started.
        AppStateMonitor.getInstance().register(this.screenListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppStateMonitor.getInstance().unregister(screenListener);
    }

    @Override
    public void onScanStart() {
        Log.e(JunkAdvancedActivity.TAG3, "onScanStart==");
    }

    @Override
    public void onMessage(String paramString) {
        Log.e(JunkAdvancedActivity.TAG3, paramString);
    }

    /**
     * Stores the engine total, then sorts the found junks into groupTitles on a worker thread with
     * CleanMgrHelper.fillGroups. It then marks the result pending and, on the main thread, sends
     * reportScanResult only if the AppManager onStart callback has already set scanFinished.
     */
    @Override
    public void onScanFinished(boolean isFinish, final List<JunkInfo> junks, long totalScanTime, final long size, long tapSize1, long tapSize2) {
        pendingSize = size;
        new Thread() {
            @Override
            public void run() {
                if (JunkAdvancedActivity.this == null || JunkAdvancedActivity.this.isFinishing()) {
                    return;
                }
                CleanMgrHelper.fillGroups(junks, groupTitles, 2);
                hasPendingResult = true;
                if (size <= scannedSize) {
                    hasPendingResult = true;
                }

                // The report reads groupTitles, so it runs on the main thread after fillGroups has
                // finished on the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (scanFinished) {
                            reportScanResult();
                        }
                    }
                });

            }
        }.start();


    }

    /**
     * Unlike onSizeUpdated, passes the engine size alone to updateTotalSize, without adding
     * selectedSize.
     */
    @Override
    public void onCleaningSize(long checkedSize) {
        scannedSize = checkedSize;
        updateTotalSize(checkedSize);
        Log.e(JunkAdvancedActivity.TAG3, checkedSize + ":checkSize");
    }

    /**
     * The category id is matched against group types in updateGroupSize; an id that matches no
     * group changes nothing.
     */
    @Override
    public void onStageFinished(int categoryId, long categoryScannedSize) {
        updateGroupSize(categoryId, categoryScannedSize);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSizeUpdate(long totalSize, String resultJunkInfo) {

    }

    @Override
    public void onPercent(int paramInt) {

    }

    @Override
    public void onItemRemoved(int groupId, int childId) {

    }

    @Override
    public void onTypeCleaned(int paramInt) {

    }

    @Override
    public void onInCacheTime() {

    }

    @Override
    public void onNothingToClean() {
        // Marks the result ready without onScanFinished, so an AppManager onStart callback that
        // comes later still sends the report.
        hasPendingResult = true;
    }

    /**
     * Updates the first group whose type equals groupId: sets selectedCount to 1 (which allows
     * opening types 0 and 1), stores the size and its formatted text, and notifies only that row.
     * It calls the adapter directly, so it must run on the main thread. For example, groupId 6
     * with size 50 updates the row at index 2.
     */
    final void updateGroupSize(int groupId, long size) {
        for (int i = 0; i < groupTitles.size(); i++) {
            JunkGroupTitle junkGroupTitle = groupTitles.get(i);
            if (junkGroupTitle.type == groupId) {

                junkGroupTitle.selectedCount = 1;
                junkGroupTitle.size = size;
                junkGroupTitle.sizeText = SizeFormatter.formatSize(size);
                adapter.notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * Recomputes the installed-package total and shows it in group 6.
     */
    final void refreshSelectedSize() {

        // Example: packages with lastUsedTime 30 and 20 give selectedSize 50, and group 6 then
        // shows 50. A total of zero posts nothing, so group 6 keeps the size it showed before.
        selectedSize = sumPackageSize(installedPackages);

        if (selectedSize > 0) {
            // The row update touches the adapter, so it is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateGroupSize(6, selectedSize);
                }
            });
        }
    }

    /**
     * Sums lastUsedTime, which holds each app's size (AppManager.updateStats), over every listed
     * package; an empty list gives 0.
     */
    private long sumPackageSize(List<InstalledPackageInfo> apps) {
        long sum = 0;
        for (int i = 0; i < apps.size(); i++) {
            sum += apps.get(i).lastUsedTime;
        }
        return sum;
    }

    @Override
    protected boolean interceptBackPress() {
        return this.finishWithReport(false);
    }

    @Override
    public boolean handleBackPressed() {
        return this.finishWithReport(true);
    }

    /**
     * Sends a page event whose label separates the two back paths ("8" from handleBackPressed, "5"
     * from interceptBackPress) and records the exit with DeepScanTracker. If no scan result was
     * reported yet, it also sends a scanning event with reason "4" or "3". It then finishes and
     * returns true, so the back press counts as handled.
     */
    private boolean finishWithReport(boolean isGoBack) {
        if (isGoBack) {
            String lab = "8";
            String value = "2";
            PageEvent ev1 = new PageEvent(getPageId(), "2009", lab, value);
            DataReporter.getInstance().report(ev1);
        } else {
            String lab = "5";
            String value = "2";
            PageEvent ev1 = new PageEvent(getPageId(), "2009", lab, value);
            DataReporter.getInstance().report(ev1);

        }
        DeepScanTracker.onExit();
        if (!scanReported) {
            if (isGoBack) {
                reportScanning("4");
            } else {
                reportScanning("3");
            }
        }
        this.finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the engine and detaches each listener registered in onCreate: the engine
        // callback, AppManager, DeepCleanManager and AppStateMonitor.
        if (this.cleanEngine != null) {
            this.cleanEngine.release();
            this.cleanEngine.removeCallback(this.junkListener);
        }
        AppManager.getInstance().removeListener(this.appListener);
        DeepCleanManager.unregisterListener(this);
        AppStateMonitor.getInstance().unregister(this.screenListener);

    }

    /**
     * Posting delays the AppManager refresh to a later main-thread message, after onCreate has
     * built groupTitles and the adapter that the listener callbacks update. The refresh argument
     * is true only when DeviceUtils.isReady() returns true.
     */
    private void refreshAppState() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isReady()) {
                    AppManager.getInstance().refresh(true);
                } else {
                    AppManager.getInstance().refresh(false);
                }
            }
        });
    }

    /**
     * Keeps the engine size in scannedSize and passes on the total with the installed-app size
     * added.
     */
    @Override
    public void onSizeUpdated(long checkedSize) {
        scannedSize = checkedSize;
        updateTotalSize(scannedSize + selectedSize);
    }

    public void updateTotalSize(long totalSize) {
    }

    /**
     * Types 0, 1 and 7 redraw the whole list; type 6 and any other id are ignored here, since
     * group 6 changes through refreshSelectedSize.
     */
    @Override
    public void onTypeUpdated(int groupId) {
        switch (groupId) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.notifyDataSetChanged();
                break;
            case 7:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stays true unless the AppManager onFinish callback clears it; sent with the result and end
     * reports.
     */
    boolean isFullScan = true;
    long scanDuration;
    /**
     * Keeps reportScanResult to a single run, since both onScanFinished and the AppManager onStart
     * callback can call it. scanReported is set at the same time and stops later exits and state
     * changes from sending scanning events.
     */
    volatile boolean reported = false;
    boolean scanReported = false;

    /**
     * Reports how long the page was shown, with getElapsedTime as the label, before the base class
     * handles the stop.
     */
    @Override
    protected void onStopHook() {
        String lab = String.valueOf(getElapsedTime());

        PageTimeEvent ev1 = new PageTimeEvent(getPageId(), "2009", lab);
        DataReporter.getInstance().report(ev1);

        super.onStopHook();
    }


    private static String pageId;

    public static void setPageId(String pageId) {
        JunkAdvancedActivity.pageId = pageId;
    }

    public static String getPageId() {


        // With no id set, falls back to "2001" and keeps it; being static, the id is shared by all
        // instances until setPageId changes it.
        if (pageId == null) {
            pageId = "2001";
        }

        return pageId;
    }


    private static String sourceType = "1";

    public static void setReportFrom(String from) {
        // Writes the source straight to DeepScanTracker.reportFrom.
        DeepScanTracker.reportFrom = from;
    }


    /**
     * Static, so a value from setScanSource also applies to later instances; it is sent with each
     * DeepCleanNewEvent scan report.
     */
    private static String scanSource = "1";

    public static void setScanSource(String from) {
        JunkAdvancedActivity.scanSource = from;
    }

    /**
     * Builds two comma-separated strings over groupTitles in list order: "groupId-size" and
     * "groupId-time". Types 0, 1, 6 and 7 map to ids "1" to "4", so the four groups give a size
     * string like "1-a,2-b,3-c,4-d". Times come from QueryTimer for the matching scan task, except
     * group 6, which uses scanDuration. A type outside these four would appear as "null". Each
     * group also sends its own events before the totals go out.
     */
    final void reportScanResult() {
        if (reported) {
            return;
        }
        reported = true;
        scanReported = true;
        final long duration = System.currentTimeMillis() - startTime2;
        final StringBuffer sb = new StringBuffer();
        StringBuffer sbtime = new StringBuffer();
        for (int i = 0; i < groupTitles.size(); i++) {
            final JunkGroupTitle t = groupTitles.get(i);
            String sbtimes = "0";
            String groupId = null;
            String sizeM = SizeFormatter.toReportString(t.size);
            if (t.type == 0) {
                groupId = "1";
                sbtimes = QueryTimer.format(QueryTimer.getInstance().getTime(SdCardCacheScanTask.class));

            } else if (1 == t.type) {
                groupId = "2";
                sbtimes = QueryTimer.format(QueryTimer.getInstance().getTime(AppLeftoverScanTask.class));

            } else if (6 == t.type) {
                groupId = "3";
                sbtimes = (new StringBuilder()).append(scanDuration).toString();

            } else if (7 == t.type) {
                groupId = "4";
                sbtimes = QueryTimer.format(QueryTimer.getInstance().getTime(BigFileScanTask.class));

            }

            sb.append((new StringBuilder()).append(groupId).append("-").
                    append(sizeM).
                    toString());

            sbtime.append((new StringBuilder()).append(groupId).append("-").
                    append(sbtimes).
                    toString());
            // The separator goes only between entries, so neither string ends with a comma.
            if (i < groupTitles.size() - 1) {
                sb.append(",");
                sbtime.append(",");
            }

            reportGroupEvent(t);
            reportGroupAllEvent(t, sbtimes, t.size);

        }

        String finalSizeInfo = sb.toString();
        String finalScanTime = sbtime.toString();
        // The total combines the engine size from onScanFinished with the installed-app size.
        DeepScanTracker.reportResult(isFullScan, duration,
                finalSizeInfo, pendingSize + selectedSize, finalScanTime);

        //Report End
        reportScanEnd(duration);
    }

    /**
     * Type 6 reports the installed package list; types 0, 1 and 7 report the group's children,
     * each with its own scan type. Any other type sends the event with only the action set.
     */
    private void reportGroupEvent(JunkGroupTitle groupTitle) {
        DeepCleanMoreEvent event = DeepCleanEventBuilder.createDeepCleanMoreEvent()
                .setAction("1");
        if (6 == groupTitle.type) {
            event.setPackageInfos(this.installedPackages).setScantype(DeepCleanEventBuilder.STYPE_APP_UNSTALL);

        } else if (7 == groupTitle.type) {
            event.setJunkChildList(groupTitle.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_BIG_FILE);
        } else if (1 == groupTitle.type) {
            event.setJunkChildList(groupTitle.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_APP_REDIUS);
        } else if (groupTitle.type == 0) {
            event.setJunkChildList(groupTitle.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_APP_CACHE);
        }
        event.sendEvent();
    }

    private void reportScanEnd(long time) {
        DeepCleanNewEvent.reportScanEndDeepCleanNewEventLog(scanSource, time, isFullScan, pendingSize + selectedSize);
    }

    private void reportScanInit(String isHaveCard) {
        DeepCleanNewEvent.reportScanDeepCleanNewEventLog(scanSource, isHaveCard);
    }

    /**
     * Sends the reason with the time since startTime2; callers invoke it only while scanReported
     * is false.
     */
    private void reportScanning(String reason) {
        final long duration = System.currentTimeMillis() - startTime2;
        DeepCleanNewEvent.reportScanningDeepCleanNewEventLog(scanSource, reason, duration);

    }


    /**
     * The installed package list is passed for every group, not only type 6.
     */
    private void reportGroupAllEvent(JunkGroupTitle groupTitle, String sbtimes, long size) {
        DeepCleanAllEvent.reportScanEndDeepCleanAllEvent(groupTitle, sbtimes, size, installedPackages);
    }

    private void reportScanStart() {
        DeepCleanAllEvent.reportScanStartDeepCleanAllEvent();
    }

}
