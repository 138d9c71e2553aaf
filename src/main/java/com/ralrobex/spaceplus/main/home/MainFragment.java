/*
 * Drives the home screen. Four ripple entries open the junk, boost, antivirus and CPU check
 * activities, a dial shows a memory grade, and an optional festival banner is shown when the
 * network is up. onViewCreated registers app, network and festival listeners. Then, 300 ms later,
 * it starts a five-second timer that re-reads storage and memory sizes and feeds BoostHelper's
 * percent to the dial; onDestroyView undoes each of these. Timer ticks, network changes and
 * festival events are posted to one handler before views are touched. Festival views live in a
 * ViewStub that is inflated on first need, so festivalContainer, festivalGif and festivalImage can
 * be null until then.
 */
package com.ralrobex.spaceplus.main.home;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemProperties;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusConfig;
import com.ralrobex.spaceplus.antivirus.view.ElasticInterpolator;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.event.EventReporter;
import com.ralrobex.spaceplus.base.event.EventReporterFactory;
import com.ralrobex.spaceplus.base.utils.ChannelUtil;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.CPUCheckActivity;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.engine.util.JunkEngineUtils;
import com.ralrobex.spaceplus.main.CompleteActivity;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.main.bean.StorageSizeHolder;
import com.ralrobex.spaceplus.main.festival.FestivalManager;
import com.ralrobex.spaceplus.main.festival.view.FestivalDialog;
import com.ralrobex.spaceplus.main.festival.view.FestivalListener;
import com.ralrobex.spaceplus.main.festival.view.GifView;
import com.ralrobex.spaceplus.main.view.RippleListener;
import com.ralrobex.spaceplus.main.view.RippleView;
import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;
import com.ralrobex.spaceplus.main.viewnew.ProgressListener;
import com.ralrobex.spaceplus.main.viewnew.ProgressTicker;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.DiskStatsUtils;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.analytics.AppsFlyerHelper;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.framework.network.NetworkHelper.NetworkInductor;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Main fragment
 */
public class MainFragment extends BaseFragment implements View.OnClickListener, FestivalListener, RippleListener, ProgressListener {
    @ViewInject(id = R.id.pb)
    RippleView junkEntry;

    /**
     * todaySize and totalSize hold junk sizes from StorageSizeHolder. usedSizeSum and totalSizeSum
     * are reset to zero by loadStorageSizes and rebuilt as sums over the volumes that report a
     * nonzero size.
     */
    private long todaySize;
    private long totalSize;
    private long usedSizeSum;
    private long totalSizeSum;
    /**
     * Kept so that onDestroyView removes exactly the instance that was added to AppManager.
     */
    private AppDeleteListener appChangeListener;

    @ViewInject(id = R.id.p2)
    View mainCard;
    /**
     * Stays null until ensureFestivalView inflates the ViewStub. festivalGif and festivalImage are
     * found inside it, so all three fields may be null before that.
     */
    View festivalContainer;
    GifView festivalGif;
    ImageView festivalImage;
    /**
     * Replaced on each festival click, and only when FestivalManager returns a dialog.
     */
    FestivalDialog festivalDialog;

    /**
     * Set only when hideFestivalGif actually hid a visible GIF in onStop. onStart then reshows a
     * GIF that this pair hid, not one hidden by the festival event or by loss of network.
     */
    boolean festivalHidden;
    /**
     * The last reading taken by updateCpuEntry. The CPU click reports it when the temperature was
     * shown.
     */
    int cpuTemperature;

    @ViewInject(id = R.id.p8)
    View gradeView;
    private EventReporter tracker;
    @ViewInject(id = R.id.e8)
    private Toolbar toolbar;
    ProgressTicker dashController;
    private boolean festivalPending;
    private boolean cpuTempShown;
    /**
     * Updated on every storage refresh. openBoostActivity passes it to BoostActivity; it is 0
     * before the first refresh.
     */
    private int memoryPercent;

    @ViewInject(id = R.id.pc)
    RippleView boostEntry;

    @ViewInject(id = R.id.pd)
    RippleView antivirusEntry;

    @ViewInject(id = R.id.p_)
    TextView gradeLabel;

    @ViewInject(id = R.id.p9)
    ImageView gradeIcon;

    @ViewInject(id = R.id.p3)
    HomeDashViewNew dashView;

    @ViewInject(id = R.id.pe)
    RippleView cpuCoolEntry;
    /**
     * Single-threaded. onDestroyView shuts it down, and startPeriodicRefresh swaps in a new one
     * when it finds it shut, so this reference can change over the fragment's life.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the fragment.
     * onDestroyView clears all of its pending posts, which drops queued refreshes and festival
     * updates for a dead view.
     */
    Handler handler = new Handler();
    /**
     * onFinished reads index 0 as the release size and index 1 as the unit, and sends both as
     * extras to CompleteActivity.
     */
    String[] labels = new String[2];
    /**
     * These per-volume totals, used sizes and percents are written only inside the matching
     * branches of loadStorageSizes. A volume skipped on a later refresh keeps its previous values.
     */
    private long romTotalSize = 0;
    private long romUsedSize = 0;
    private long sdcardTotalSize = 0;
    private long sdcardUsedSize = 0;
    private long internalTotalSize = 0;
    private long internalUsedSize = 0;
    private int romPercent = 0;
    private int internalPercent = 0;
    private int sdcardPercent = 0;

    /**
     * Gives three entries their titles and icons, gives all four the delayed-click listener, hooks
     * the dial callback, and starts the festival check. Each title is marked selected, which a
     * TextView needs for marquee scrolling.
     */
    private void setupEntries() {
        TextView title;

        title = (TextView) junkEntry.findViewById(R.id.u0);
        title.setText(ResourceUtils.getString3(R.string.ry));
        title.setSelected(true);
        ((ImageView)junkEntry.findViewById(R.id.tz)).setImageResource(R.drawable.lv);

        title = (TextView) boostEntry.findViewById(R.id.u0);
        title.setText(ResourceUtils.getString3(R.string.rx));
        title.setSelected(true);
        ((ImageView)boostEntry.findViewById(R.id.tz)).setImageResource(R.drawable.lr);

        title = (TextView) antivirusEntry.findViewById(R.id.u0);
        ImageView antivirusIcon = (ImageView) antivirusEntry.findViewById(R.id.tz);
        title.setText(ResourceUtils.getString3(R.string.s7));
        title.setSelected(true);
        antivirusIcon.setImageResource(R.drawable.mn);

        //Listeners
        junkEntry.setOnDelayClickListener(this);
        boostEntry.setOnDelayClickListener(this);
        antivirusEntry.setOnDelayClickListener(this);
        // cpuCoolEntry only gets its listener here. Its title and icon are set by updateCpuEntry
        // on every resume.
        cpuCoolEntry.setOnDelayClickListener(this);

        dashView.setOnDashClickListener(new DashViewCallback(this));

        //festival
        refreshFestival();
        // A one-shot layout listener that removes itself on the first layout pass. It uses the API
        // 16 method name where available and the older name below that.
        dashView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                dashView.getWidth();
                ViewTreeObserver observer = dashView.getViewTreeObserver();
                if (Build.VERSION.SDK_INT >= 16) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Starts the five-second storage refresh, first replacing the executor when onDestroyView() has shut it
     * down, because a shut-down executor rejects new tasks. Calling it twice on a live executor
     * schedules a second repeating task.
     */
    final void startPeriodicRefresh() {
        if (scheduler.isShutdown() || scheduler.isTerminated()) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        // The first run comes 500 ms after scheduling and then one every 5000 ms, until onDestroyView() calls
        // shutdownNow.
        scheduler.scheduleAtFixedRate(
            new Runnable() {
                @Override
                public void run() {
                    // Storage and memory views are updated on the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshStorageInfo();
                        }
                    });
                }
            },
            500,
            5000,
            TimeUnit.MILLISECONDS
        );
    }

    /**
     * Re-reads the CPU temperature on every resume and switches the entry between its icon and a
     * temperature text. When isCpuTempHigh holds, the icon is hidden. Then, if the layout has the
     * y4 text view, the formatted temperature is shown, one event is reported and cpuTempShown
     * becomes true. If that text view is missing in the high case, cpuTempShown keeps its old
     * value. onRippleTriggered uses the flag to choose which events to report.
     */
    private void updateCpuEntry() {
        // Air cooling
        TextView title = (TextView) cpuCoolEntry.findViewById(R.id.u0);
        title.setText(ResourceUtils.getString3(R.string.gj));
        title.setSelected(true);
        TextView cpuTempText = (TextView) cpuCoolEntry.findViewById(R.id.y4);
        ImageView cpuIcon = (ImageView) cpuCoolEntry.findViewById(R.id.tz);
        cpuTemperature = CpuTempUtil.getCpuTemperature();
        if (isCpuTempHigh(cpuTemperature)) {
            NLog.e("MainFragment", "hide cpu icon");
            cpuIcon.setVisibility(View.INVISIBLE);
            // Exceed the normal
            if (cpuTempText != null) {
                NLog.e("MainFragment", "show cpu temperature");
                cpuTempText.setText(CpuTempUtil.formatTemperature(cpuTemperature));
                cpuTempText.setVisibility(View.VISIBLE);
                // Analysis : high temperature
                PageEvent pageEvent=new PageEvent(MainActivity.getPageId(), "1002", "18", "");
                DataReporter.getInstance().report(pageEvent);
                cpuTempShown = true;
            }
        } else {
            if (cpuTempText != null) {
                NLog.e("MainFragment", "hide cpu temper");
                cpuTempText.setVisibility(View.INVISIBLE);
            }

            cpuIcon.setImageResource(R.drawable.mm);
            cpuIcon.setVisibility(View.VISIBLE);
            cpuTempShown = false;
            NLog.e("MainFragment", "show cpu icon");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so every entry click in onRippleTriggered can
        // use it.
        tracker = EventReporterFactory.create(1, context);
        // The pre-scan starts only when its start mode is enabled and permission is granted. Any
        // exception from the check or the scan is swallowed, and it is written to a crash log only
        // in debug builds.
        try {
            if (EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL.isEnabled() && PermissionUtils.isPermissionGranted()) {
                CleanManagerImpl.getInstance().startScan(EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL);
            }
        } catch (Exception e) {
            if (BuildInfo.isDebug()) {
                JunkActivity.saveCrashLog(e);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors registerListeners. The app listener is removed, and queued handler
        // posts are dropped so no runnable touches the destroyed view. shutdownNow stops the
        // repeating refresh, and startPeriodicRefresh makes a fresh executor if the view is
        // created again.
        if (appChangeListener != null) {
            AppManager.getInstance().removeListener(appChangeListener);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        NetworkHelper.sharedHelper().removeNetworkInductor(networkListener);
        NotificationCenter.defaultCenter().unsubscribe("event_festival", festivalSubscriber);

        CleanManagerImpl.getInstance().onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.d_;
    }

    @Override
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {
        toolbar.setTitle(ResourceUtils.getString3(R.string.a08));
        toolbar.setTitleMarginStart(ResourceUtils.getDimensionPixelOffset2(R.dimen.vw));
        setupEntries();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the CPU temperature and restores mainCard to full scale and alpha.
        // If a festival dialog was opened since the last resume, the festival is reloaded once and
        // the flag is cleared.
        updateCpuEntry();
        resetMainCard();
        if (festivalPending) {
            festivalPending = false;
            FestivalManager.getInstance().loadFestival(getActivity(), festivalGif, festivalImage);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop hides a visible GIF. onStart reshows it only when onStop did the hiding, which
        // festivalHidden records.
        hideFestivalGif();
    }

    @Override
    public void onStart() {
        super.onStart();
        showFestivalGif();
    }

    public void hideFestivalGif() {
        if (festivalGif != null && festivalGif.getVisibility() == View.VISIBLE) {
            festivalGif.setVisibility(View.GONE);
            festivalHidden = true;
        }
    }

    public void showFestivalGif() {
        if (festivalGif != null && festivalHidden) {
            festivalGif.setVisibility(View.VISIBLE);
            festivalHidden = false;
        }
    }

    /**
     * Runs on the handler every five seconds. It recomputes the per-volume sizes and derives the
     * used percentage only to log a warning at 90 or above. It then reads the memory percent for
     * the boost screen and pushes BoostHelper's percent to the dial.
     */
    final void refreshStorageInfo() {
        loadStorageSizes();
        long usedSize = usedSizeSum;
        long totalSize = totalSizeSum;
        long tenfoldTotal = 10 * totalSize;
        DecimalFormat df = new DecimalFormat("0");
        // The ratio is taken in float, multiplied by 100 and formatted with no decimals. Example:
        // 54 GB used of 60 GB gives 0.9 × 100 = 90, which formats to "90", parses to 90 and
        // triggers the log.
        String usedPercentage = df.format(new Double((float) usedSize / (float) totalSize) * 100);
        // When no volume was counted, totalSizeSum is 0 and the division gives NaN. Its formatted
        // text does not parse as an int, so the catch only logs, and the memory reads below still
        // run.
        try {
            int percentageInt = Integer.valueOf(usedPercentage);
            if (percentageInt >= 90) {
                NLog.e("MainFragment", " 存储空间不足10%, 请清理!");
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        memoryPercent = ProcessMemory.getUsedMemoryPercent();
        ProcessMemory.getCachedTotalMemory();
        ProcessMemory.getTotalMemory();
        refreshMemoryGrade();
    }

    private void refreshMemoryGrade() {
        int boostPercent = BoostHelper.getBoostPercent();
        dashView.setRealGrade(boostPercent);
    }

    /**
     * Shows gradeView and sets its label and icon for boostPercent. It then scales the view from
     * zero to full size on both axes together over 1000 ms, using ElasticInterpolator.
     */
    final void startGrade(int boostPercent) {
        gradeView.setVisibility(View.VISIBLE);
        updateStorageLabels(boostPercent);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofObject(gradeView, "scaleX",
        new FloatEvaluator(), 0, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofObject(gradeView, "scaleY",
        new FloatEvaluator(), 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new ElasticInterpolator(2, 0.2f));
        animatorSet.start();
    }

    /**
     * Resets both sums to zero, then adds each volume whose info is non-null with a nonzero
     * allSize. The volumes are the data directory, the one from getDefaultJunkItems and, as the
     * comment below says, possibly the one from getOtherJunkItems.
     */
    private void loadStorageSizes() {
        todaySize = StorageSizeHolder.getInstance().getJunkSize();
        totalSize = StorageSizeHolder.getInstance().getCachedJunkSize();
        NLog.i("MainFragment", "mTodaySize %s  mTotalSize %s", todaySize, totalSize);
        usedSizeSum = 0;
        totalSizeSum = 0;
        StorageInfo systemInfo = DiskStatsUtils.getDataDirectoryStats();
        StorageInfo removeSdcardInfo = FileDeleteUtil.getDefaultJunkItems();
        StorageInfo internalSdInfo = null;
        // The internal-SD volume is read only while JunkEngineUtils.sdcardDataSame is false;
        // otherwise it stays null and is left out of the sums.
        if (!JunkEngineUtils.sdcardDataSame){
            internalSdInfo = FileDeleteUtil.getOtherJunkItems();
        }
        if (systemInfo != null && 0 != systemInfo.allSize) {
            // The data volume's free size is reduced by the low-memory threshold property, capped
            // at the free size so it cannot go negative; an unset property defaults to 0 and
            // changes nothing. Example: 3 GB free with a 500 MB threshold counts as 2.5 GB free,
            // so those 500 MB are added to the used size.
            long thresholdSize = SystemProperties.getLong("sys.memory.threshold.low", 0);
            long lowThresholdSize = Math.min(systemInfo.freeSize, thresholdSize);
            systemInfo.freeSize = systemInfo.freeSize - lowThresholdSize;
            romTotalSize = systemInfo.allSize;
            romUsedSize = systemInfo.allSize - systemInfo.freeSize;
            usedSizeSum += romUsedSize;
            totalSizeSum += romTotalSize;
            // If computePercent throws, the catch does not assign a percent, so the previous value
            // stays. The same holds for the other two volumes.
            if (romTotalSize != 0) {
                try {
                    romPercent = FileDeleteUtil.computePercent(romUsedSize, romTotalSize);
                }  catch (Exception e) {
                    String.format("systemInfo.allSize = %s, systemInfo.freeSize = %s", systemInfo.allSize, systemInfo.freeSize);
                }
            }
        }
        // Unlike the data volume, this volume and the one below use their reported free size with
        // no threshold taken off.
        if (removeSdcardInfo != null && 0 != removeSdcardInfo.allSize) {
            sdcardTotalSize = removeSdcardInfo.allSize;
            sdcardUsedSize = removeSdcardInfo.allSize - removeSdcardInfo.freeSize;
            usedSizeSum += sdcardUsedSize;
            totalSizeSum += sdcardTotalSize;
            if (sdcardTotalSize != 0) {
                try {
                    sdcardPercent = FileDeleteUtil.computePercent(sdcardUsedSize, sdcardTotalSize);
                }  catch (Exception e) {
                    String.format("removeSdcardInfo.allSize = %s, removeSdcardInfo.freeSize = %s", removeSdcardInfo.allSize, removeSdcardInfo.freeSize);
                }
            }
        }
        if (internalSdInfo != null && 0 != internalSdInfo.allSize) {
            internalTotalSize = internalSdInfo.allSize;
            internalUsedSize = internalSdInfo.allSize - internalSdInfo.freeSize;
            usedSizeSum += internalUsedSize;
            totalSizeSum += internalTotalSize;
            if (internalTotalSize != 0) {
                try {
                    internalPercent = FileDeleteUtil.computePercent(internalUsedSize, internalTotalSize);
                }  catch (Exception e) {
                    String.format("internalSdInfo.allSize = %s, internalSdInfo.freeSize = %s", internalSdInfo.allSize, internalSdInfo.freeSize);
                }
            }

        }
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
    }

    // Start Boost.
    private void openBoostActivity() {
        Intent intent;
        intent = new Intent(context, BoostActivity.class);
        // The extra carries the memory percent from the latest refresh as a string.
        intent.putExtra("mem_pre", String.valueOf(memoryPercent));
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Logged on every junk and boost entry click, on top of each entry's own click event.
     */
    private void reportLoyalClick() {
        AppsFlyerHelper.logEvent(SpaceApplication.getContext(), "loyal_click");

    }

    @Override
    public void onRippleTriggered(RippleView rippleView) {
        switch (rippleView.getId()) {
            case R.id.pb:
                tracker.onEvent("StatisticsID");
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Junk"));
                PageEvent pageEvent = new PageEvent(MainActivity.getPageId(), "1002", "1", "2");
                DataReporter.getInstance().report(pageEvent);
                AppsFlyerHelper.logEvent(SpaceApplication.getContext(), "click_junk");
                reportLoyalClick();
                // Without the permission, the junk entry opens the permission screen with "1004"
                // instead of the junk screen.
                if (!PermissionUtils.isPermissionGranted()) {
                    ActivityLauncher.startActivity(context, PermissionRequestActivity.class, "1004");
                } else {
                    // 报给Junk界面
                    JunkActivity.pageId = "1002";
                    // Source (Entrance) of Entry
                    JunkActivity.sourceId = "2";
                    ActivityLauncher.startActivity(context, JunkActivity.class);
                }
                if (BuildInfo.isDebug()) {
                }

                break;
            case R.id.pc:
                NLog.d("MainFragment", "onClick men_boost_layout");
                tracker.onEvent("StatisticsID");
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Boost"));
                PageEvent pageEvent2 = new PageEvent(MainActivity.getPageId(), "1002", "2", "2");
                DataReporter.getInstance().report(pageEvent2);
                AppsFlyerHelper.logEvent(SpaceApplication.getContext(), "click_boost");
                reportLoyalClick();
                BoostActivity.pageId = "1002";
                BoostActivity.eventSource = "2";
                openBoostActivity();
                break;
            case R.id.pd:
                NLog.d("MainFragment", "onClick anti_virus_layout");
                tracker.onEvent("StatisticsID");
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Antivirus"));
                AppsFlyerHelper.logEvent(SpaceApplication.getContext(), "click_antivirus");
                PageEvent pageEvent3 = new PageEvent(MainActivity.getPageId(), "1002", "15", "2");
                DataReporter.getInstance().report(pageEvent3);
                AntivirusActivity.entryLeftMenu = AntiVirusEventBuilder.DATA_REPROT_ANTIVIRUS_ENTRY_HOME;
                // The antivirus screen opens through its own launch helper with this fragment and
                // 3. Its report id is set right after the call.
                AntivirusActivity.launch(this, 3);
                AntivirusActivity.setReportId("1002");
                AntiVirusConfig.setLastAntiVirusClick(true);
                break;
            case R.id.pe:
                NLog.d("MainFragment", "onClick cpu_cool_layout");
                tracker.onEvent("StatisticsID");
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("CPUCooler"));
                AppsFlyerHelper.logEvent(SpaceApplication.getContext(), "click_cpucool");
                // The events depend on what updateCpuEntry last showed. With the temperature
                // shown, two events are sent and the second carries the recorded cpuTemperature;
                // with the icon shown, one event is sent.
                if (cpuTempShown) {
                    PageEvent pageEvent4 = new PageEvent(MainActivity.getPageId(), "1002", "18", "2", "1");
                    DataReporter.getInstance().report(pageEvent4);
                    PageEvent pageEvent5 = new PageEvent(MainActivity.getPageId(), "1002", "19", "2", String.valueOf(cpuTemperature));
                    DataReporter.getInstance().report(pageEvent5);
                } else {
                    PageEvent pageEvent4 = new PageEvent(MainActivity.getPageId(), "1002", "16", "2");
                    DataReporter.getInstance().report(pageEvent4);
                }
                CPUCheckActivity.pageId = "1002";
                CPUCheckActivity.eventSource = "1";
                Intent cpuIntent = new Intent(context, CPUCheckActivity.class);
                // The extra takes a fresh reading rather than cpuTemperature, so it can differ
                // from the value just reported.
                cpuIntent.putExtra("cpu_temp", CpuTempUtil.getCpuTemperature());
                context.startActivity(cpuIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Register all event listeners
     */
    private void registerListeners() {
        // The timer starts through the handler 300 ms after view creation. If the view is
        // destroyed first, onDestroyView's removeCallbacksAndMessages cancels the start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPeriodicRefresh();
            }
        }, 300);
        // Each registration below is matched by a removal of the same instance in onDestroyView.
        appChangeListener = new MainAppDeleteListener(this);
        AppManager.getInstance().addListener(appChangeListener);
        NetworkHelper.sharedHelper().addNetworkInductor(networkListener);
        NotificationCenter.defaultCenter().subscriber("event_festival", festivalSubscriber);
    }

    /**
     * Reads AppManager's count and total size. The size is passed on only when there is at least
     * one app.
     */
    final void refreshAppSummary() {
        final int count = AppManager.getInstance().getCount();
        final long appSize = AppManager.getInstance().getTotalSize();
        if (count >= 1) {
            showAppSize(appSize);
        }
    }

    private void showAppSize(final long result) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Picks one of three label and icon pairs. Exactly 100 gives the first pair, any other value
     * above 25 gives the second, and 25 or less gives the third. Examples: 25 maps to the third
     * pair, 26 to the second, and 101 to the second.
     */
    final void updateStorageLabels(int progress) {
        if (progress == 100) {
            gradeLabel.setText(ResourceUtils.getString3(R.string.l2));
            gradeIcon.setImageResource(R.drawable.lz);
        } else if (progress > 25) {
            gradeLabel.setText(ResourceUtils.getString3(R.string.l1));
            gradeIcon.setImageResource(R.drawable.ly);
        } else {
            gradeLabel.setText(ResourceUtils.getString3(R.string.l0));
            gradeIcon.setImageResource(R.drawable.lx);
        }
    }
    @Override
    public void onProgress(int progress) {
        dashView.setFakeGrade(progress);
    }

    @Override
    public void onFinished() {
        dashView.dispatchFinish();
        // The dial's boost is over: the result screen shows what it freed.
        Intent intent = new Intent(context, CompleteActivity.class);
        intent.putExtra("release_size", labels[0]);
        intent.putExtra("release_unit", labels[1]);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Called on every resume to bring mainCard back to full size and opacity, whatever scale or
     * alpha was left on it.
     */
    private void resetMainCard() {
        mainCard.setScaleX(1);
        mainCard.setScaleY(1);
        mainCard.setAlpha(1);
    }

    /**
     * Maps a value to one of three levels and reports it. Exactly 100 gives "3", other values
     * above 50 give "2", and 50 or less gives "1".
     */
    private void reportCpuTempLevel(int temperature) {
        String str;
        if (temperature == 100) {
            str = "3";
        } else if (temperature > 50) {
            str = "2";
        } else {
            str = "1";
        }
        PageEvent pageEvent7 = new PageEvent(MainActivity.getPageId(), "1002", "14", "2", str);
        DataReporter.getInstance().report(pageEvent7);
    }

    /**
     * A temperature counts as high only at 40 or above, and only when the last clean time is not
     * strictly between today's start and end. If reading either time throws, the result stays
     * false. Example: 45 after a clean yesterday gives true, 45 after a clean this morning gives
     * false, and 39 gives false without reading the times.
     */
    private boolean isCpuTempHigh(int temperature) {
        boolean installDate = false;
        if (temperature >= 40) {
            try {
                long lastCleanTime= CpuTempUtil.getLastCleanTime();
                if (lastCleanTime> ChannelUtil.getTodayStartTime() && lastCleanTime< ChannelUtil.getTodayEndTime()) {
                    installDate= false;
                } else {
                    installDate= true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installDate;
    }

    /**
     * Network checking
     */
    private NetworkInductor networkListener = new NetworkInductor() {

        @Override
        public void onNetworkChanged(NetworkHelper.NetworkStatus status) {
            // Every network change reruns the festival check on the handler's thread, so the
            // festival views are only touched there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshFestival();
                }
            });
        }
    };
    /**
     * Created together with the fragment. It is subscribed in registerListeners and unsubscribed
     * in onDestroyView.
     */
    private FestivalEventSubscriber festivalSubscriber = new FestivalEventSubscriber(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xu:
            case R.id.xv:
                // Both the GIF and the image open the same dialog. festivalPending makes the next
                // onResume() reload the festival.
                festivalDialog = FestivalManager.getInstance().createDialog(getActivity());
                // When FestivalManager returns no dialog, nothing else happens: no flag, listener,
                // entry callback, dialog or event.
                if (festivalDialog != null) {
                    festivalPending = true;
                    festivalDialog.setFestivalListener(this);
                    FestivalManager.getInstance().onEntryClicked(festivalGif, festivalImage);
                    DialogUtils.show((Dialog) festivalDialog);
                    PageEvent pageEvent = new PageEvent(MainActivity.getPageId(), "1007", "2", "2");
                    DataReporter.getInstance().report(pageEvent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showFestival() {
        FestivalManager.getInstance().loadFestival(getActivity(), festivalGif, festivalImage);
    }

    final void refreshFestival() {
        // Offline, it hides whichever festival views exist without inflating the stub. Online, it
        // inflates the stub first so the views exist, then asks FestivalManager to refresh.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            if (festivalGif != null) {
                festivalGif.setVisibility(View.GONE);
            }
            if (festivalImage != null) {
                festivalImage.setVisibility(View.GONE);
            }

        } else {
            ensureFestivalView();
            FestivalManager.getInstance().refresh();
        }
    }

    /**
     * Inflate festival view stub
     */
    final void ensureFestivalView() {
        // Inflates the stub at most once. Children are looked up and wired only while festivalGif
        // is null. If the stub view is not found, all three fields stay null, so callers check
        // before use.
        if (festivalContainer == null) {
            View root=findView(R.id.pa);
            if (root != null) {
                festivalContainer = ((ViewStub) root).inflate();
            }

        }
        if (festivalContainer != null && festivalGif == null) {
            festivalGif = (GifView) festivalContainer.findViewById(R.id.xu);
            festivalImage = (ImageView) festivalContainer.findViewById(R.id.xv);
            // The GIF is given the same dimension for width and height. Both views send clicks to
            // onClick, which matches their two ids.
            festivalGif.setSize(ResourceUtils.getDimensionPixelOffset2(R.dimen.nm), ResourceUtils.getDimensionPixelOffset2(R.dimen.nm));
            festivalGif.setOnClickListener(this);
            festivalImage.setOnClickListener(this);
        }
    }
}
