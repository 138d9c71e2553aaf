/*
 * Drives one junk-cleaning session on screen: a scan, then a grouped result list the user can
 * adjust, then a clean with animations, then a completion view. initGroups builds the shared group
 * list and registers junkResult with the CleanManagerImpl singleton, and initViews builds the
 * adapter on that list; scanning starts once headerLayout has been laid out. Engine callbacks
 * (onScanStart, onPercent, onStageFinished, onScanFinished, onFinished, onSizeUpdate) update the
 * views and pageState, which moves from 0 to 1, 3 and 2. The running totals checkedSize and
 * checkedCount are kept in step by the adapter's check callbacks and by onReturnFromDetail. Most
 * engine callbacks unregister junkResult and stop as soon as the activity is finishing.
 */
package com.ralrobex.spaceplus.junk;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.d.NotifyPrefs;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportConfig;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.QueryTimer;
import com.ralrobex.spaceplus.base.utils.analytics.bean.CleanEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.SpacePreScanBuilder;
import com.ralrobex.spaceplus.base.utils.system.ScanResultListener;
import com.ralrobex.spaceplus.base.utils.system.SystemCacheManager;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.complete.RecommendListener;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralrobex.spaceplus.junk.adapter.JunkExpandableAdapter;
import com.ralrobex.spaceplus.junk.adapter.JunkGroupViewHolder;
import com.ralrobex.spaceplus.junk.adapter.JunkItemCallback;
import com.ralrobex.spaceplus.junk.adapter.OnGroupCheckListener;
import com.ralrobex.spaceplus.junk.adapter.OnLayoutChangeListener;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanCallback;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.GroupTemplate;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkCleanContext;
import com.ralrobex.spaceplus.junk.engine.junk.JunkResult;
import com.ralrobex.spaceplus.junk.engine.junk.prescan.report.PreScanRecord;
import com.ralrobex.spaceplus.junk.stats.CleanStats;
import com.ralrobex.spaceplus.junk.view.AutoTextView;
import com.ralrobex.spaceplus.junk.view.CleanAnimaFlameView;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScanViewNew;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.ScrollUtils;
import com.ralrobex.spaceplus.junk.view.SmoothLongValueEvaluator;
import com.ralrobex.spaceplus.junk.view.SmoothValueEvaluator;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;
import com.ralrobex.spaceplus.junk.view.TextSizeTransition;
import com.ralrobex.spaceplus.junk.view.reveal.RevealFrameLayout;
import com.ralrobex.spaceplus.junk.view.reveal.ViewAnimationUtils;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.notification.NotificationSender;
import com.ralrobex.spaceplus.main.notification.NotifyParamStore;
import com.ralrobex.spaceplus.main.notification.e.RubbishNotifyConfig;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.main.view.GradientLinearProgress;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.main.view.SizeColorHelper;
import com.ralrobex.spaceplus.main.view.ValueListener;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.AnimationUtil;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.PermissionUtils2;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.TimeRecorder;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.ThreadPool;
import com.ralsadex.mig.commonframework.permission.ViewPermissionAction;
import com.transitionseverywhere.ChangeClipBounds;
import com.transitionseverywhere.ChangeTransform;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.Transition.TransitionListener;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements several listener interfaces so the adapter, the clean engine (through
 * junkResult.cleanState), the sticky list, the header transition and the scan animator all call
 * back into this one object. onDestroy detaches each of those registrations so the activity can be
 * collected.
 */
public class JunkActivity extends BaseActivity implements Animator.AnimatorListener,
        OnLayoutChangeListener, JunkItemCallback, OnGroupCheckListener,
        CleanCallback, ObservableScrollViewCallbacks,
        StickyObservableExpandListView.OnHeaderUpdateListener, TransitionListener {

    /**
     * The clean button's click handler switches on this value. Only SCANING and CLEAN trigger an
     * action there; other values fall through to the default branch and do nothing.
     */
    enum BTN_STATE {
        SCANING, CLEAN, FINISH, CLEANING
    }

    /**
     * Static so it can be set before the activity is created; getPageId falls back to "1002" when
     * it is still null, and every page and clean event reads it.
     */
    public static String pageId;
    /**
     * Read through getSourceId, which substitutes "2" when null; used as the first argument of
     * every CleanEvent.
     */
    public static String sourceId;
    /**
     * Used as the log tag and also as junkResult.tag, so engine-side logs can name this screen.
     */
    private static final String TAG2 = JunkActivity.class.getSimpleName();
    /**
     * Static, so the flag is shared by every instance of this activity. It is set when the button
     * is tapped while a scan is still running; getPageTag, onStopHook and the cache-clearing
     * checks in createFlameView and onTransitionEnd all branch on it.
     */
    static boolean scanCancelled = false;
    private static int[] tmpLocation = new int[2];
    /**
     * Indexed by the clicked group position in onGroupClick to build tracker event names such as
     * "App cache_expand".
     */
    static final String[] groupNames = new String[] {
            "App cache", "App Residual", "AD Junk", "Obsolete apks", "System cache", "Memory Cache"
    };

    @ViewInject(id = R.id.g0)
    LinearLayout advancedEntry;
    @ViewInject(id = R.id.g_)
    RelativeLayout contentLayout;
    @ViewInject(id = R.id.g3)
    RevealFrameLayout revealLayout;
    @ViewInject(id = R.id.g9)
    View scanFooter;
    /**
     * Read once from a colour resource in initViews.
     */
    int highlightColor;
    /**
     * Set in doClean and consumed by reportCleanTime, which resets it to -1 so the elapsed clean
     * time is reported only once.
     */
    public long cleanStartTime;
    TransitionSet transitionSet;
    /**
     * Assigned in initGroups from CleanManagerImpl.getInstance(); createFlameView and
     * onTransitionEnd cast it back to CleanManagerImpl to clear the scan cache.
     */
    CleanManager junkManager;
    CleanAnimaFlameView flameView;
    Animator revealAnimator;
    /**
     * Sum of the checked children in the memory group (type 5), accumulated in setupFlameValues
     * and used to split checkedSize into RAM and ROM figures for the flame view.
     */
    private long selectedSize;
    private long scanStartTime;
    private long scanEndTime;
    private View headerSpacerView;
    /**
     * Set by applyHeaderHeight to the header's height minus a fixed dimension, and compared with
     * the scroll position in onScrollChanged.
     */
    private int headerHeight;
    private boolean hasHeaderView;
    private int fadingEdgeLength;
    /**
     * Built after headerLayout's first layout pass; may be null until then, so every use checks it
     * and its headerView.
     */
    JunkItemHolder pinnedHeader;
    /**
     * Set with pendingPosition, pendingBean and pendingView in onChildClick before the system
     * app-details screen opens; onResume sees it and calls onReturnFromDetail to re-measure that
     * app's cache.
     */
    boolean pendingDetailReturn;
    int pendingPosition;
    JunkChildItem pendingBean;
    /**
     * A CopyOnWriteArrayList, so removeEmptyGroups can remove while iterating and the background
     * fill in onScanFinished can run alongside UI reads. The same instance is handed to junkResult
     * and the adapter.
     */
    List<JunkGroupTitle> groups;
    private JunkGroupTitle tempGroup;
    /**
     * Becomes true 3 s after the result list appears; onTopTrans sends its one-time scroll event
     * only after that.
     */
    boolean titleAnimDone;
    private boolean topEventSent;
    private Menu optionsMenu;
    private long pageStartTime;
    JunkExpandableAdapter adapter;
    /**
     * 拼接标题前缀
     */
    private String titlePrefix;
    /**
     * 统计一次扫描时空间总大小
     */
    long totalSize;
    /**
     * 当前选中的垃圾大小
     */
    long checkedSize;
    /**
     * The three scan totals from onScanFinished, kept so onSizeUpdate can put them into the
     * clean-finished report.
     */
    private long totalScanSize;
    private long cacheSize;
    private long residualSize;
    /**
     * Lazily filled from RecommendManager with key "10002" and given to the flame view or the
     * completion view.
     */
    private ArrayList<RecommendDisplayBean> recommendList;
    View pendingView;
    /**
     * onResume removes pendingChild at pendingChildIndex from the adapter when this process's
     * package is stopped or no longer alive, then clears both fields.
     */
    private ProcessModel pendingProcess;
    private int pendingChildIndex;
    private JunkChildItem pendingChild;

    @ViewInject(id = R.id.f0)
    TextView sizeText;
    @ViewInject(id = R.id.lg)
    TextView titleText;
    @ViewInject(id = R.id.f3)
    TextView labelText;
    @ViewInject(id = R.id.f1)
    TextView unitText;
    @ViewInject(id = R.id.lh)
    AutoTextView tipText;
    @ViewInject(id = R.id.lf)
    ScanViewNew scanView;
    @ViewInject(id = R.id.ga)
    StateScaleButton cleanButton;
    @ViewInject(id = R.id.gb)
    StickyObservableExpandListView listView;
    @ViewInject(id = R.id.g8)
    GradientLinearProgress progressBar;
    @ViewInject(id = R.id.g5)
    LinearLayout headerLayout;
    @ViewInject(id = R.id.g4)
    RelativeLayout rootLayout;
    @ViewInject(id = R.id.g7)
    TextView headerHintText;
    @ViewInject(id = R.id.g6)
    LinearLayout scanResultLayout;
    @ViewInject(id = R.id.e4)
    View backgroundView;

    /**
     * Set to 40 dp in initViews.
     */
    private int topSpacing = 0;
    /**
     * Parallax offset computed in onScrollChanged and returned to the list through
     * computeExtraHeadOffsetsY.
     */
    private int headerOffsetY = 0;
    /**
     * Set by cancelScan when the page is being left; onSizeUpdate and onOptionsCleared return
     * early once it is true, so late engine results don't touch views.
     */
    private boolean leaving = false;
    /**
     * Set once in onScanFinished. It guards that method against a second run and gates scroll
     * parallax, the pinned header and the stop action of the button.
     */
    boolean scanEnded = false;
    /**
     * One-shot flag: showSelectHint shows its toast and event only on the first uncheck.
     */
    private boolean selectHintPending = true;
    private boolean cleanPageShown = false;
    String[] sizeParts = new String[2];
    /**
     * Set when the user starts cleaning from the button; onScrollChanged stops moving the header
     * while it is true.
     */
    boolean isCleaningAnimate = false;
    /**
     * Number of checked entries. For group type 0 it counts nested JunkChild entries, for other
     * groups JunkChildItem entries, matching countCheckedChildren.
     */
    int checkedCount = 0;
    /**
     * Set in onTransitionEnd when the result list is shown; from then on onResume re-applies the
     * header height after each layout.
     */
    private boolean contentReady = false;
    /**
     * 0 while scanning, 1 once the result list is shown (onTransitionEnd), 3 while cleaning
     * (onFinished), 2 after cleaning (onSizeUpdate). The home, back, exit and stop handlers choose
     * their event tags from it.
     */
    int pageState = 0;
    /**
     * Bridge object registered with the clean manager. It carries the group list, this activity as
     * the callback target and the tag, and is unregistered in onDestroy or by any callback that
     * finds the activity finishing.
     */
    private JunkResult junkResult = new JunkResult();
    /**
     * Created with no Looper argument while the activity is constructed, so posted runnables run
     * on the main thread; onDestroy removes everything still queued on it.
     */
    Handler handler = new Handler();

    /**
     * Posted from onAnimationEnd. It builds a 500 ms transition set, starts a delayed transition
     * on rootLayout and then changes text size and visibility, so those changes are what the
     * transition animates. Its end callback is onTransitionEnd.
     */
    Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Fade is aimed only at labelText, while clip-bound, transform, bounds and text-size
            // changes apply to every view under rootLayout except the excluded list.
            ChangeClipBounds clipBounds = new ChangeClipBounds();
            ChangeTransform changeTransform = new ChangeTransform();
            com.transitionseverywhere.ChangeBounds changeBounds = new com.transitionseverywhere.ChangeBounds();
            TextSizeTransition textSizeTransition = new TextSizeTransition();
            Fade s = new Fade();
            s.addTarget(labelText);
            transitionSet = new TransitionSet()
                    .addTransition(s)
                    .addTransition(clipBounds)
                    .addTransition(changeTransform)
                    .addTransition(changeBounds)
                    .addTransition(textSizeTransition);

            // The transition runs for 500 ms. Its end callback onTransitionEnd switches the page to the
            // result state.
            transitionSet.setDuration(500L);
            // The list is excluded so its rows are not animated by the header transition.
            transitionSet.excludeTarget(listView, true);
            // Registering the activity as listener is what moves the page to the result state once
            // the transition finishes.
            transitionSet.addListener(JunkActivity.this);
            try {
                // beginDelayedTransition captures the current state now and the new state at the
                // next frame, so it has to run before the view changes below. A failure is only
                // logged and the changes then apply without animation.
                TransitionManager.beginDelayedTransition(rootLayout, transitionSet);
            } catch (Exception ex) {
                NLog.printStackTrace(ex);
            }

            // Shrinks the big size figure to the same dimension that initViews uses to measure
            // "0.00".
            sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ResourceUtils.getDimensionPixelOffset2(R.dimen.bx));
            labelText.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);

            scanView.setVisibility(View.GONE);
            scanResultLayout.setVisibility(View.GONE);

            // Positions are read only after labelText has been laid out in its new state; the
            // listener removes itself first so layoutAnimationPoints runs once.
            labelText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    labelText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    layoutAnimationPoints();
                }
            });

            // Sent here, after scanEndTime has been set by onScanFinished, so both scan timestamps
            // are available.
            reportPreScan();
        }
    };

    /**
     * Uptime captured just before scanning starts.
     */
    long uptimeStart = 0L;
    boolean cleanRunning = false;
    private boolean memoryToastShown = false;
    /**
     * Read once when the activity object is built. It picks the engine mode in startScanning and
     * decides whether showScanCompleteHint starts cleaning by itself.
     */
    boolean autoClean = NotifyPrefs.getInstance().isJunkAutoClean();
    BTN_STATE btnState = BTN_STATE.SCANING;
    /**
     * True from stopScanAnimation until onTransitionEnd. Volatile because it is written from
     * animation callbacks and read on every scroll.
     */
    private volatile boolean isCleanLayoutResize = false;
    /**
     * The first onScrollChanged call after the header spacer exists only clears this flag and
     * moves nothing.
     */
    boolean firstScroll = true;
    int headerThreshold = headerHeight - 100;

    /**
     * Defaults to x = 28 dp; layoutAnimationPoints replaces it with a 15 dp start once real
     * positions are known.
     */
    private Point valueStartPoint = new Point(ScreenUtil.dpToPx(SpaceApplication.getContext(), 28), 0);

    /**
     * Placeholder pixel end points, overwritten by layoutAnimationPoints before they can affect
     * the parallax.
     */
    private Point valueEndPoint = new Point(160, 30);

    private Point unitEndPoint = new Point(230, 30);

    /**
     * These rects record where sizeText, titleText and unitText sit in their parents after the
     * transition; onScrollChanged interpolates between them.
     */
    private RectF valueOrigRect = new RectF();

    private RectF valueTargetRect = new RectF();

    private RectF unitOrigRect = new RectF();

    /**
     * Despite the names, valueOrigPoint holds unitText's top-left and unitOrigPoint holds
     * labelText's; onScrollChanged translates unitText and labelText from these respectively.
     */
    private Point valueOrigPoint = new Point();
    private Point unitOrigPoint = new Point();

    /**
     * Group position shown in the pinned header, or -1 when none; hideHeaderView resets it so the
     * next update rebinds.
     */
    int pinnedPosition = -1;

    /**
     * Attached to the pinned header's action view when its group is partly checked; a tap toggles
     * that whole group's check state through the adapter.
     */
    View.OnClickListener headerActionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            adapter.toggleGroupCheck(pinnedPosition);
        }
    };

    /**
     * Set in onDestroy; startRevealAnimation checks it so no reveal starts on a destroyed page.
     */
    private boolean destroyed = false;

    /**
     * 当切换应用到其他 app 时的监听器
     */
    private AppStateListener homeListener = new AppStateListener() {
        @Override
        public void onStateChanged() {
            NLog.i("YYY", "=============JunkActivity onHomeClick=============");
            if (pageState == 0) {
                PageEvent pEvent = new PageEvent(getPageId(), "2001", "3", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2001";
            } else if (pageState == 1) {
                PageEvent pEvent = new PageEvent(getPageId(), getPageTag(), "10", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2003";
            } else if (pageState == 2) {
                PageEvent pEvent = new PageEvent(getPageId(), "2004", "7", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2004";
            } else if (pageState == 3) {
                PageEvent pEvent = new PageEvent(getPageId(), "2025", "2", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2025";
            }
        }
    };

    /**
     * Handed to the flame view and completion view. When the user picks a recommended screen, it
     * sets that screen's static entry fields and reports which one was picked before the screen
     * opens.
     */
    private RecommendListener rL = new RecommendListener() {
        @Override
        public void onRecommendsChanged(List<RecommendDisplayBean> arg) {
        }

        @Override
        public void onItemTypeSelected(Class type) {
            if (type != null) {
                // Class objects are unique per loader, so equals here behaves the same as the ==
                // checks below.
                if (type.equals(AppMgrActivity.class)) {
                    AppMgrActivity.entryName = "2004";
                    AppMgrActivity.entrySource = "2";
                    PageEvent pageEvent = new PageEvent(getPageId(), "2004", "3", "2");
                    DataReporter.getInstance().report(pageEvent);
                } else if (type == BoostActivity.class) {
                    BoostActivity.pageId = "2004";
                    PageEvent pageEvent = new PageEvent(getPageId(), "2004", "6", "2");
                    DataReporter.getInstance().report(pageEvent);
                } else if (type == JunkAdvancedActivity.class) {
                    PageEvent pageEvent = new PageEvent(getPageId(), "2004", "10", "2");
                    DataReporter.getInstance().report(pageEvent);
                    JunkAdvancedActivity.setReportFrom("4");
                    JunkAdvancedActivity.setScanSource("3");
                    JunkAdvancedActivity.setPageId("2004");
                }
            }
        }
    };

    /**
     * Splits the byte count into a number and a unit through SizeFormatter and shows them
     * separately. A one-character unit gets a leading space so the unit text keeps a two-character
     * width. The background and the scan view take a colour chosen from the size. Negative sizes
     * are only logged and leave the display unchanged.
     */
    public void showJunkSize(long total) {
        if (total >= 0) {
            SizeFormatter.splitSize(total, sizeParts);
            NLog.i("CleanManagerImpl", "size = " + sizeParts[0] + sizeParts[1]);
            String tmp = sizeParts[1];
            if (tmp.toCharArray().length < 2) tmp = " " + tmp;
            unitText.setText(tmp);
            sizeText.setText(sizeParts[0]);
            int bgcolor = SizeColorHelper.getColor(total, true, "1");
            backgroundView.setBackgroundColor(bgcolor);
            scanView.changeBgColor(bgcolor);
        } else {
            NLog.e(TAG2, "错误的垃圾值， setJunkSize 垃圾的size小于零,%d", total);
        }
    }

    /**
     * Shows engine progress text after the fixed title prefix in the header hint.
     */
    @Override
    public void onMessage(String msg) {
        // Every engine callback starts this way: once the activity is finishing it unregisters
        // junkResult so no further results arrive, and touches no views.
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        headerHintText.setText(titlePrefix + msg);
    }

    /**
     * Makes the result layout visible on every call, but the rest runs only once because scanEnded
     * is set. It stores the scan totals, selects everything, fills the progress bar and reports
     * scan time. A worker thread then distributes the junk into groups, and the UI step counts the
     * shown size up from checkedSize to cacheScanSize. For example, 0 rising to 120 MB ends with
     * checkedSize = 120 MB and the scan animation stopped.
     */
    @Override
    public void onScanFinished(boolean isScanEnd, final List<JunkInfo> junks, final long cacheScanSize,
            long totalScanSize, long extraSize, long residualScanSize) {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }

        scanEndTime = System.currentTimeMillis();

        contentLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        scanFooter.setVisibility(View.VISIBLE);
        NLog.i(TAG2, " is scan end called");
        if (scanEnded) return;
        PageTimeEvent pageTimeEvent = new PageTimeEvent(getPageId(), "2001",
                String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(pageTimeEvent);
        this.totalScanSize = totalScanSize;
        this.cacheSize = cacheScanSize;
        this.residualSize = residualScanSize;
        scanEnded = true;
        // totalSize starts at the full scan total; onCleanStateChanged later subtracts items that
        // disappear.
        totalSize = totalScanSize;
        if (adapter != null) {
            adapter.selectAll();
        }
        progressBar.setPercent(100);
        reportScanTime();

        // fillGroups runs off the main thread while holding the groups monitor; the view work is
        // then posted back with runOnUiThread, since the adapter and views belong to the main
        // thread.
        new Thread() {
            @Override
            public void run() {
                synchronized (groups) {
                    if (JunkActivity.this == null || isFinishing()) {
                        return;
                    }
                    CleanMgrHelper.fillGroups(junks, groups, 1);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty groups are removed before the adapter is refreshed so the list
                            // never shows a group without children.
                            removeEmptyGroups();
                            if (adapter != null) {
                                // Marks each of the six group indices as finished before
                                // notifyDataSetChanged redraws the rows.
                                adapter.setGroupFinished(4);
                                adapter.setGroupFinished(0);
                                adapter.setGroupFinished(1);
                                adapter.setGroupFinished(2);
                                adapter.setGroupFinished(3);
                                adapter.setGroupFinished(5);
                                adapter.notifyDataSetChanged();

                                // Starts at the current checkedSize and moves toward
                                // cacheScanSize; each intermediate value goes through
                                // showJunkSize, so the figure and background colour change as it
                                // counts.
                                SmoothLongValueEvaluator eval = new SmoothLongValueEvaluator(800L,
                                        new SmoothValueEvaluator.SmoothValueCallback() {
                                            @Override
                                            public void onNewValue(Object newValue) {
                                                updateSize((Long) newValue);
                                            }

                                            public void updateSize(Long newValue) {
                                                showJunkSize(newValue.longValue());
                                            }

                                            @Override
                                            public void onEnd() {
                                                stopScanAnimation();
                                                // 更新选中的值
                                                checkedSize = cacheScanSize;
                                            }
                                        }, checkedSize);

                                eval.setValue(cacheScanSize);

                                eval.stop(false);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Raising isCleanLayoutResize before the scan view stops keeps onScrollChanged from moving the
     * header until onTransitionEnd lowers it again.
     */
    final void stopScanAnimation() {
        isCleanLayoutResize = true;
        scanView.stopScan();
    }

    /**
     * Replaces the checked total with the size the engine reports during cleaning and shows it, so
     * the figure follows the clean's progress.
     */
    @Override
    public void onCleaningSize(long cleaningSize) {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        checkedSize = cleaningSize;
        showJunkSize(checkedSize);
    }

    /**
     * Passes null to super.onCreate, so the base class restores no saved state and each creation
     * starts a fresh scan. initGroups must run before initViews because the adapter is built on
     * the groups list and junkManager is assigned there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);

        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        setContentView(R.layout.ah);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        getActionBarSafe().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cleanButton.setVisibility(View.GONE);
        titlePrefix = ResourceUtils.getString3(R.string.r5);
        initGroups();
        // Watches the read-external-storage permission using rootLayout as its anchor view;
        // setCanRequest(true) lets it ask for the permission.
        permissionHelper = new ViewPermissionAction(this, rootLayout, Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionHelper.setCanRequest(true);
        initViews();

        NLog.e(TAG2, "onCreate");

        PageEvent pageEvent = new PageEvent(getPageId(), "2001", "", "1");
        DataReporter.getInstance().report(pageEvent);

        setActionBarTitle(R.string.z4);
        pageStartTime = System.currentTimeMillis();
    }

    /**
     * On low-memory devices the scan view's bubbles are turned off. The engine mode follows
     * autoClean. scanStartTime is written again after startScan returns, so reportPreScan gets the
     * later time.
     */
    final void startScanning() {
        if (ProcessMemory.isLowMemoryDevice()) {
            scanView.setShowPop(false);
            NLog.e(TAG2, "<=512M手机，不显示泡泡");
        }
        scanView.startScan();
        RecommendManager.getInstance().refresh();
        scanStartTime = System.currentTimeMillis();

        if (autoClean) {
            junkManager.startScan(EngineStartMode.MODE_AUTO_CLEAN);
        } else {
            junkManager.startScan(EngineStartMode.MODE_NORMAL);
        }
        scanStartTime = System.currentTimeMillis();
    }

    /**
     * Hides the pinned header during the scan and resets the button to its scanning action.
     */
    @Override
    public void onScanStart() {
        headerLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        scanFooter.setVisibility(View.VISIBLE);
        listView.setShouldDrawHead(false);
        TimeRecorder.start("ScanEngine");
        btnState = BTN_STATE.SCANING;
    }

    /**
     * Skips the list and goes straight to the completion view.
     */
    @Override
    public void onInCacheTime() {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        showCompleteView(true);
    }

    /**
     * Reports the scan duration, then shows the completion view; any exception from building that
     * view is swallowed.
     */
    @Override
    public void onNothingToClean() {
        NLog.e(TAG2, "垃圾数值很小，不需要清理");
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        reportScanTime();
        try {
            showCompleteView(true);
        } catch (Exception ex) {
        }
    }

    /**
     * Starts the cleaning phase once: cleanRunning makes repeated calls return until onSizeUpdate
     * clears it. The list is frozen, dividers and fading edges are removed so the flame animation
     * draws over plain rows, and pageState becomes 3.
     */
    @Override
    public void onFinished() {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        if (cleanRunning)
            return;
        cleanRunning = true;
        TimeRecorder.start("cleanStart");
        CleanStats.onCleanStart();
        backgroundView.setBackgroundColor(ResourceUtils.getColor2(R.color.i7));
        cleanButton.setClickable(false);
        cleanButton.setEnabled(false);
        listView.setDisableScroll(true);
        listView.setDivider(null);
        listView.setChildDivider(null);
        listView.setVerticalFadingEdgeEnabled(false);
        createFlameView();
        pageState = 3;
        PageEvent pageEvent = new PageEvent(getPageId(), "2025", "", "1");
        DataReporter.getInstance().report(pageEvent);
    }

    /**
     * Starts the engine clean and records bookkeeping from the current selection. The memory share
     * is the last group's checked size and the storage share is the rest; for example, 150 MB
     * checked with 30 MB of memory gives 30 MB and 120 MB. Cumulative cleaned size, storage size
     * and a clean count of 1 are added through CleanMgrHelper.
     */
    final void doClean() {
        cleanStartTime = System.currentTimeMillis();
        CleanProtect.record(adapter.getCheckedProcesses());
        junkManager.startClean();
        RubbishNotifyConfig.getInstance().setLastNotifyTime(System.currentTimeMillis());
        NotifyParamStore.getInstance().setLastJunkCleanTime(System.currentTimeMillis());
        NotificationSender.getInstance().cancelJunkNotifications();
        RateConfig.setCleanSize(SizeFormatter.toReportString(checkedSize));
        long memorySize = adapter.getLastGroupCheckedSize();
        RateConfig.setMmSize(memorySize);
        RateConfig.setSizeExcludeMm(checkedSize - memorySize);
        CleanMgrHelper.addCleanedSize(SpaceApplication.getContext(), checkedSize, true);
        CleanMgrHelper.addCleanedRomSize(SpaceApplication.getContext(), checkedSize - memorySize, true);
        CleanMgrHelper.addCleanCount(SpaceApplication.getContext(), 1L, true);
        CleanEvent cleanEvent = new CleanEvent(getSourceId(), "12",
                DataReportConfig.getInstance().getScanId(), "", "", "", "");
        DataReporter.getInstance().report(cleanEvent);
    }

    /**
     * Counts as fully checked when at most 100 bytes are left unchecked; for example, total 5000
     * and checked 4950 leaves 50, so true. Otherwise every group except type 5 must be fully
     * checked, while the type 5 group counts when it is partly or fully checked, or when it is
     * absent.
     */
    public boolean isAllChecked() {
        boolean allChecked = false;
        if (totalSize - checkedSize <= 100L) {
            allChecked = true;
        } else {
            boolean memoryChecked = false;
            boolean hasMemoryGroup = false;
            for (int i = 0; i < groups.size(); i++) {
                JunkGroupTitle group = groups.get(i);
                if (group.type != 5) {
                    if (!group.allChecked) {
                        return allChecked;
                    }
                } else {
                    memoryChecked = group.partChecked || group.allChecked;
                    hasMemoryGroup = true;
                }
            }
            if (!hasMemoryGroup || memoryChecked) {
                allChecked = true;
            }
        }
        return allChecked;
    }

    /**
     * Clears the engine's scan cache only when the scan was not cancelled and everything is
     * checked. If the list has no adapter the activity just finishes. backgroundView is cast to
     * FrameLayout, so that layout must supply one.
     */
    private void createFlameView() {
        if (!scanCancelled && isAllChecked()) {
            ((CleanManagerImpl) junkManager).clearScanCache();
        }
        if (listView == null || listView.getExpandableListAdapter() == null) {
            finish();
            return;
        }
        boolean isAll = true;
        int groupCount = listView.getExpandableListAdapter().getGroupCount();
        flameView = new CleanAnimaFlameView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.ew);
        flameView.setLayoutParams(layoutParams);
        ((FrameLayout) backgroundView).addView(flameView);
        flameView.setIDataReport(rL);
        flameView.setComplishCallback(new CleanAnimaFlameView.AnimEndCallback() {
            @Override
            public void onFinish() {
                JunkActivity.this.reportCleanTime();
            }
        });
        // The queue is cleared first, then each group's children are appended to it.
        flameView.clearJunkChildTypeQueue();
        JunkGroupTitle group;
        for (int i = 0; i < groupCount; i++) {
            group = (JunkGroupTitle) listView.getExpandableListAdapter().getGroup(i);
            flameView.setJunkChildTypeList(group.getChildren());
            // isAll stays true only when no group is expanded; in that case the flame view gets a
            // count of 6 instead of concrete icons.
            if (isAll && listView.isGroupExpanded(i)) isAll = false;
        }

        if (isAll) {
            flameView.setViewList(6);
        } else {
            //只对显示在屏幕之内的添加动画
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            List<ImageView> ivList = new ArrayList<>();
            // getChildAt indexes only the rows currently attached, starting at 0, so the loop
            // covers last - first + 1 rows; with first = 3 and last = 7 that is 5 rows. Only group
            // rows (holders of type JunkGroupViewHolder) give an icon.
            for (int i = 0; i <= last - first; i++)
                if (listView.getChildAt(i) != null) {
                    Object tagObj = listView.getChildAt(i).getTag();
                    if (tagObj instanceof JunkGroupViewHolder) {
                        ivList.add(((JunkGroupViewHolder) tagObj).getIcon());
                    }
                }
            if (ivList.size() > 0) flameView.setViewList(ivList);
        }
        // Values must be set before the 1000 ms clean animation and the matching reveal start.
        setupFlameValues(flameView);
        flameView.startCleanAnimation(1000);
        revealLayout.setShouldReveal(true);
        startRevealAnimation(1000, flameView);
    }

    /**
     * RAM is the sum of checked children in type 5 groups, added onto selectedSize; ROM is
     * checkedSize minus that. With 200 MB checked and 50 MB of it memory, the flame view shows 50
     * MB RAM, 150 MB ROM and 200 MB cleaned. The end callback clears the options menu through
     * onOptionsCleared.
     */
    private void setupFlameValues(CleanAnimaFlameView flameView) {
        if (recommendList == null)
            recommendList = RecommendManager.getInstance().getDisplays("10002");

        for (JunkGroupTitle group : groups) {
            if (group.type != 5)
                continue;

            for (JunkChildItem item : group.getChildren())
                if (item.isChildChecked)
                    selectedSize += item.size;
        }

        String[] tempStrings = new String[2];
        SizeFormatter.splitSize(selectedSize, tempStrings);
        flameView.setRamValue(tempStrings[0]);
        flameView.setRamUnit(tempStrings[1]);
        long size = checkedSize - selectedSize;

        String[] romStrings = new String[2];
        SizeFormatter.splitSize(size, romStrings);
        flameView.setRomValue(romStrings[0]);
        flameView.setRomUnit(romStrings[1]);
        SizeFormatter.splitSize(checkedSize, sizeParts);
        flameView.setmCleanedValue(sizeParts[0]);
        flameView.setmCleanedUnit(sizeParts[1]);
        flameView.setmCommands(recommendList);
        flameView.setmCleanCallback(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onOptionsCleared();
            }
        });
    }

    /**
     * The circle is centred on rootLayout and starts with a radius of half its diagonal, so it
     * covers the whole layout, then shrinks to 0 and hides it. For a 1080 × 1920 layout the centre
     * is (540, 960) and the start radius is about 1101 px. At the end the reveal is switched off,
     * rootLayout is hidden and the flame view continues its own sequence.
     */
    private void startRevealAnimation(int duration, final CleanAnimaFlameView view) {

        if (destroyed)
            return;

        int x = rootLayout.getMeasuredWidth() / 2;
        int y = rootLayout.getMeasuredHeight() / 2;
        float startRadius = (float) Math.hypot(rootLayout.getMeasuredWidth() / 2,
                rootLayout.getMeasuredHeight() / 2);
        float endRadius = 0;

        if (destroyed)
            return;

        revealAnimator = ViewAnimationUtils.createCircularReveal(rootLayout, x, y, startRadius,
                endRadius);
        revealAnimator.setInterpolator(new LinearInterpolator());
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //渐变动画执行完成，关闭reveal动画
                revealLayout.setShouldReveal(false);
                rootLayout.setVisibility(View.GONE);
                //这里开始执行动画效果
                view.onJunkRevealAnimationEnd();
            }
        });
        revealAnimator.setDuration(duration);

        // No reveal starts while the activity is finishing; the flame view then gets no reveal-end
        // call.
        if (!isFinishing())
            revealAnimator.start();
    }

    /**
     * Engine signal that cleaning is complete. It is ignored once the page is being left;
     * otherwise it ends the flame animation, clears cleanRunning so a later clean could start,
     * sets pageState to 2 and sends time and clean reports. The clean event's type argument is
     * "10" for auto clean and "6" otherwise.
     */
    @Override
    public void onSizeUpdate(long size, String cleanResultString) {

        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }

        if (leaving)
            return;

        if (flameView != null) {
            flameView.cleanEnd();
        }

        cleanRunning = false;

        NLog.d(TAG2, "clean end");

        RateConfig.incrementFirstTrigger();

        // Stops the timer started in onFinished; the elapsed value goes into the clean event.
        long time = TimeRecorder.stop("cleanStart");
        pageState = 2;
        PageTimeEvent pageTimeEvent = new PageTimeEvent(getPageId(),
                JunkActivity.getPageTag(), String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(pageTimeEvent);
        resetStartTime();
        if (!autoClean) {
            CleanEvent cleanev = new CleanEvent(
                    getSourceId(),
                    "6",
                    DataReportConfig.getInstance().getScanId(),
                    QueryTimer.format(time),
                    SizeFormatter.toReportString(checkedSize),
                    QueryTimer.format(this.residualSize),
                    SizeFormatter.toReportString(this.cacheSize),
                    cleanResultString,
                    SizeFormatter.toReportString(this.totalScanSize)
            );
            DataReporter.getInstance().report(cleanev);
        } else {
            CleanEvent cleanev = new CleanEvent(
                    getSourceId(),
                    "10",
                    DataReportConfig.getInstance().getScanId(),
                    QueryTimer.format(time),
                    SizeFormatter.toReportString(checkedSize),
                    QueryTimer.format(this.residualSize),
                    SizeFormatter.toReportString(this.cacheSize),
                    cleanResultString,
                    SizeFormatter.toReportString(this.totalScanSize));
            DataReporter.getInstance().report(cleanev);
        }
        PageEvent pageEvent = new PageEvent(getPageId(), "2004", "", "1");
        DataReporter.getInstance().report(pageEvent);
    }

    /**
     * Drives the progress bar, whose value listener may then show the auto-clean toast.
     */
    @Override
    public void onPercent(int percent) {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }
        progressBar.setPercent(percent);
    }

    /**
     * Shows its toast at most once per activity, and only in auto-clean mode after progress passes
     * 50.
     */
    private void showSpeedToast(int percent) {
        if (!memoryToastShown) {
            if (autoClean && percent > 50) {
                Toast.makeText(SpaceApplication.getContext(),
                        ResourceUtils.getString3(R.string.ol),
                        Toast.LENGTH_SHORT).show();
                memoryToastShown = true;
            }
        }
    }

    private void bindProgressListener() {
        progressBar.setOnProgressListener(new ValueListener() {
            @Override
            public void onValueChanged(int value) {
                showSpeedToast(value);
            }
        });
    }

    /**
     * Called from onTransitionEnd. In auto-clean mode with nothing checked it only shows a toast.
     * With something checked it hides the button and calls doClean after 500 ms through handler,
     * so onDestroy's removeCallbacksAndMessages cancels a clean that has not started yet.
     */
    private void showScanCompleteHint() {
        if (autoClean) {
            if (checkedCount == 0) {
                Toast.makeText(SpaceApplication.getContext(),
                        ResourceUtils.getString3(R.string.pi),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 直接开始清除，不显示按钮
                cleanButton.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doClean();
                    }
                }, 500L);
            }
        }
    }

    /**
     * Passes each finished stage's size to the adapter so that group row can show its total.
     */
    @Override
    public void onStageFinished(int group, long val) {
        if (isFinishing()) {
            junkManager.removeCallback(junkResult);
            return;
        }

        if (adapter != null) {
            adapter.updateGroupSize(group, val);
        }
    }

    /**
     * Creates five groups with types 0 to 4 and a sixth of type 5 only when the local scan-boost
     * switch is on. Each starts with empty size text. junkResult gets the same list instance, so
     * the engine and the adapter work on one shared list. Registering the callback here means
     * engine results can arrive before initViews runs.
     */
    public void initGroups() {
        groups = new CopyOnWriteArrayList<JunkGroupTitle>();
        List<GroupTemplate> groupTemplates = new ArrayList<GroupTemplate>();
        groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.of),
                R.drawable.hw, 0));
        groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.q0),
                R.drawable.qz, 1));
        groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.nu),
                R.drawable.pj, 2));
        groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.rf),
                R.drawable.r1, 3));
        groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.q4),
                R.drawable.qi, 4));
        if (NotifyPrefs.getInstance().isScanBoostSwitchLocal()) {
            groupTemplates.add(new GroupTemplate(ResourceUtils.getString3(R.string.pz),
                    R.drawable.oa, 5));
        }

        for (GroupTemplate template : groupTemplates) {
            tempGroup = new JunkGroupTitle();
            tempGroup.iconResId = template.getIcon();
            tempGroup.title = template.getTitle();
            tempGroup.sizeText = "";
            tempGroup.type = template.getType();
            groups.add(tempGroup);
        }

        junkResult.groupTitles = groups;
        junkResult.cleanState = this;
        junkResult.tag = TAG2;
        junkManager = CleanManagerImpl.getInstance();
        junkManager.addCallback(junkResult);
    }

    /**
     * Does nothing while leaving; otherwise clears any options menu when the flame view's clean
     * animation ends.
     */
    final void onOptionsCleared() {
        if (leaving)
            return;

        if (optionsMenu != null)
            optionsMenu.clear();
        onOptionsCleared2();
    }

    private void onOptionsCleared2() {
    }

    /**
     * Shows the completion screen by inflating its ViewStub. After inflate the stub is no longer
     * in the hierarchy, so a later call finds no stub and skips inflation while still hiding the
     * list and clearing the menu.
     */
    private void showCompleteView(boolean rootOff) {
        backgroundView.setBackgroundColor(ResourceUtils.getColor2(
                R.color.i7));

        cleanPageShown = true;

        if (optionsMenu != null) {
            optionsMenu.clear();
        }
        contentLayout.setVisibility(View.INVISIBLE);
        scanResultLayout.setVisibility(View.GONE);
        ViewStub completeViewStub = (ViewStub) findViewById(R.id.gd);
        if (completeViewStub != null) {
            CompleteViewNew completeView = (CompleteViewNew) completeViewStub.inflate();
            completeView.setVisibility(View.VISIBLE);
            RecommendManager.getInstance().refresh();
            recommendList = RecommendManager.getInstance().getDisplays("10002");
            ArrayList<RecommendDisplayBean> initList = recommendList;
            completeView.setmCommands(initList);
            completeView.setDisplayFlags(true, true);
            completeView.setIDataReport(rL);
            completeView.attachFragment(getSupportFragmentManager());
        }
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    /**
     * Moves to the result state (pageState 1). When the scan found something and groups remain,
     * the content rule anchoring contentLayout below another view is cleared (an anchor id of 0
     * removes it), the header spacer is sized, and the clean button is shown. checkedCount is
     * recounted from the groups; if it is 0, updateCleanButton(-1) disables the button. Otherwise
     * the completion view appears, after clearing the cache if the scan was cancelled.
     */
    @Override
    public void onTransitionEnd(Transition transition) {
        pageState = 1;
        resetStartTime();
        if (totalSize > 0L && !groups.isEmpty()) {
            ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            applyHeaderHeight(headerLayout.getHeight());
            listView.setShouldDrawHead(true);
            if (pinnedHeader != null && pinnedHeader.headerView != null) {
                pinnedHeader.headerView.setVisibility(View.VISIBLE);
            }
            btnState = BTN_STATE.CLEAN;
            listView.setEnabled(true);
            cleanButton.setVisibility(View.VISIBLE);
            cleanButton.setClickable(true);
            checkedCount = countCheckedChildren();
            if (checkedCount == 0) {
                updateCleanButton(-1);
            }
            contentReady = true;
            isCleanLayoutResize = false;
            // tipText is looked up again here instead of relying only on the injected field.
            tipText = (AutoTextView) findViewById(R.id.lh);
            tipText.setVisibility(View.VISIBLE);
            // The select tip is shown once ever: the cloud flag is cleared right away, and after 3
            // s the text changes to the total-size message.
            if (CloudControlPrefs.getInstance().isShowSelectTip()) {
                CloudControlPrefs.getInstance().setShowSelectTip(false);
                tipText.setText(ResourceUtils.getString3(R.string.px));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tipText.next();
                        tipText.setText(ResourceUtils.getString3(R.string.z9) + SizeFormatter.formatSize(totalSize));
                        titleAnimDone = true;
                    }
                }, 3000L);
            } else {
                tipText.setText(ResourceUtils.getString3(R.string.z9) + SizeFormatter.formatSize(totalSize));
            }
            // Also set by the tip runnable above; this separate post sets titleAnimDone after 3 s
            // when the tip is not shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleAnimDone = true;
                }
            }, 3000L);
            showScanCompleteHint();
        } else {
            if (scanCancelled) {
                ((CleanManagerImpl) junkManager).clearScanCache();
            }
            showCompleteView(true);
        }
        PageEvent pageEvent = new PageEvent(getPageId(), "2003", "", "1");
        DataReporter.getInstance().report(pageEvent);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * Runs when an animator that reports to this activity ends. It freezes and collapses the list
     * and scrolls it to the top, then posts layoutRunnable so the header transition starts after
     * the current frame.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        listView.setEnabled(false);
        if (adapter != null) {
            adapter.collapseAll();
            adapter.notifyDataSetChanged();
        }
        listView.smoothScrollToPosition(0);
        handler.post(layoutRunnable);
    }

    /**
     * Records the laid-out rects and computes where the figure and unit should end during
     * parallax. At 3 px per dp, a 300 × 60 title rect, a label 40 px high and a unitText 80 px
     * high and 100 px wide: startX = 45, endY = 60 × 0.9 − 40 = 14, unitScale = 0.5, value end x =
     * 45 + 300 + 30 = 375, unit end x = (45 + 50 + 300) + 30 + 30 = 455.
     */
    final void layoutAnimationPoints() {
        rectOf(unitOrigRect, unitText);
        rectOf(valueOrigRect, sizeText);
        rectOf(valueTargetRect, titleText);
        valueOrigPoint.x = unitText.getLeft();
        valueOrigPoint.y = unitText.getTop();
        unitOrigPoint.x = labelText.getLeft();
        unitOrigPoint.y = labelText.getTop();
        int startX = ScreenUtil.dpToPx(SpaceApplication.getContext(), 15);
        int valueGap = ScreenUtil.dpToPx(SpaceApplication.getContext(), 10);
        int unitGap = ScreenUtil.dpToPx(SpaceApplication.getContext(), 10);
        int endY = (int) (valueTargetRect.height() * 0.9 - labelText.getHeight());
        float unitScale = (float) labelText.getHeight() / unitText.getHeight();
        valueStartPoint = new Point(startX, 0);
        valueEndPoint = new Point((int) (startX + valueTargetRect.width()) + valueGap, endY);
        unitEndPoint = new Point((int) (startX + unitScale * unitOrigRect.width() + valueTargetRect.width())
                + unitGap + valueGap, endY);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * Wires the button, adapter, progress bar and reveal layout, then defers the scan start until
     * headerLayout has been laid out, because the pinned header and list setup need its size.
     */
    public void initViews() {
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During scanning, a tap before scanEnded only reports, disables the button and
                // sets scanCancelled; the engine is not told to stop here. After the scan, a tap
                // with nothing checked shows a toast and reports; otherwise it hides the pinned
                // header, freezes the parallax and calls doClean.
                switch (btnState) {
                    case SCANING:
                        if (!scanEnded) {
                            SpaceApplication.getInstance().getTracker()
                                    .send(GoogleAnalyticsHelper.buildEventParams("Junk_Stop"));
                            if (PermissionUtils2.hasExternalStoragePermission()) {
                                PageEvent pageEvent = new PageEvent(getPageId(), "2001", "2", "2");
                                DataReporter.getInstance().report(pageEvent);
                            } else {
                                AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("3,7,5"));
                            }
                            cleanButton.setClickable(false);
                            scanCancelled = true;
                        }
                        break;
                    case CLEAN: {
                        if (checkedCount == 0) {
                            Toast.makeText(JunkActivity.this, R.string.pi, Toast.LENGTH_SHORT).show();
                            PageEvent pageEvent = new PageEvent(getPageId(), getPageTag(), "", "6", "115");
                            DataReporter.getInstance().report(pageEvent);
                            break;
                        }
                        SpaceApplication.getInstance().getTracker()
                                .send(GoogleAnalyticsHelper.buildEventParams("Junk_Clean"));
                        PageEvent pageEvent = new PageEvent(getPageId(), getPageTag(), "2", "2");
                        DataReporter.getInstance().report(pageEvent);
                        if (pinnedHeader != null && pinnedHeader.headerView != null) {
                            pinnedHeader.headerView.setVisibility(View.INVISIBLE);
                        }
                        isCleaningAnimate = true;
                        doClean();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        // The casts pick the setter overloads for each listener type, since this activity
        // implements all of them.
        adapter = new JunkExpandableAdapter(this, groups);
        adapter.setChildCheckListener((OnLayoutChangeListener) this);
        adapter.setGroupCheckListener((OnGroupCheckListener) this);
        adapter.setActionListener((JunkItemCallback) this);
        topSpacing = ScreenUtil.dpToPx(this, 40.0F);
        progressBar.setMax(100);
        scanView.setCallback(this);
        // Measures "0.00" at the large text size and uses it as sizeText's minimum size, so the
        // field keeps at least that width and height while digits change.
        TextPaint paint = new TextPaint();
        paint.setTextSize(ResourceUtils.getDimensionPixelOffset2(R.dimen.bx));
        Rect rect = new Rect();
        paint.getTextBounds("0.00", 0, "0.00".length(), rect);
        sizeText.setMinWidth(rect.width());
        sizeText.setMinHeight(rect.height());
        revealLayout.setShouldReveal(false);
        highlightColor = ResourceUtils.getColor2(R.color.pt);
        ScrollUtils.addOnGlobalLayoutListener(headerLayout, new Runnable() {
            @Override
            public void run() {
                pinnedHeader = new JunkItemHolder(JunkActivity.this);
                setupList();
                uptimeStart = SystemClock.uptimeMillis();
                // On API 23 and later, when storage permission is granted and the one-time preview
                // flag is set, the scan context is told permission is granted and the flag is
                // cleared.
                if (Build.VERSION.SDK_INT >= 23 && PermissionUtils2.hasExternalStoragePermission()
                        && PrefsHelper.getPreviewReadSdPermission()) {
                    JunkCleanContext.setPermissionGranted(true);
                    PrefsHelper.setPreviewReadSdPermission(false);
                }
                // A new scan id is created before the scan starts, so every event from this
                // session carries it; onDestroy resets it.
                DataReportConfig.getInstance().createScanId();
                startScanning();
                SpaceApplication.getInstance().getTracker()
                        .send(GoogleAnalyticsHelper.buildEventParams("\u6388\u6743\u5f00\u542f"));
                PageEvent pageEvent = new PageEvent(getPageId(), "2020", "1", "2");
                DataReporter.getInstance().report(pageEvent);
            }
        });
        advancedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageEvent pageEvent = new PageEvent(getPageId(), "2009", "1", "2");
                DataReporter.getInstance().report(pageEvent);
                startActivity(new Intent(context, JunkAdvancedActivity.class));
            }
        });
        bindProgressListener();
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so removing a group inside the loop
     * throws no ConcurrentModificationException. The list is disabled until onTransitionEnd
     * enables it.
     */
    final void removeEmptyGroups() {
        listView.setEnabled(false);
        for (JunkGroupTitle group : groups) {
            if (!group.hasChild())
                groups.remove(group);
        }
    }

    /**
     * Type 0 groups count their nested JunkChild entries, other groups their JunkChildItem
     * entries. For example, a type 0 group with two items holding 3 and 2 checked children plus
     * another group with 4 checked items gives 9. Any exception while walking gives 0.
     */
    private int countCheckedChildren() {
        int checked = 0;
        try {
            for (JunkGroupTitle group : groups) {
                if (group.type == 0) {
                    for (JunkChildItem jci : group.getChildren())
                        for (JunkChild jc : jci.getChildren())
                            if (jc.isChildChecked)
                                checked++;
                } else {
                    for (JunkChildItem jci : group.getChildren())
                        if (jci.isChildChecked)
                            checked++;
                }
            }
        } catch (Exception ex) {
            checked = 0;
        }

        return checked;
    }

    /**
     * The spacer header is added before setAdapter because older ListView versions only accept
     * header views before an adapter is set.
     */
    final void setupList() {
        //添加listview顶部的空白占位view
        addHeaderSpacer();

        listView.setAdapter(adapter);

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {

                // Group clicks are consumed and ignored while cleaning or when the group is empty.
                // Returning true everywhere keeps the list's default expand handling from toggling
                // the group a second time.
                if (junkManager == null || junkManager.isCleaning())
                    return true;

                JunkGroupTitle group = groups.get(groupPosition);

                if (group.getChildren().isEmpty()) {
                    return true;
                }
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);

                    SpaceApplication.getInstance().getTracker()
                            .send(GoogleAnalyticsHelper.buildEventParams(groupNames[groupPosition] + "_collapse"));

                    PageEvent pageEvent = new PageEvent(getPageId(), getPageTag()
                            , "4"
                            , "2"
                            , String.valueOf(group.type)
                    );
                    DataReporter.getInstance().report(pageEvent);

                } else {
                    listView.expandGroup(groupPosition);

                    SpaceApplication.getInstance().getTracker()
                            .send(GoogleAnalyticsHelper.buildEventParams(groupNames[groupPosition] + "_expand"));

                    PageEvent pageEvent = new PageEvent(getPageId(), getPageTag()
                            , "5"
                            , "2"
                            , String.valueOf(group.type)
                    );
                    DataReporter.getInstance().report(pageEvent);
                }
                return true;
            }
        });
        listView.setOnHeaderUpdateListener(this);
        listView.setScrollViewCallbacks(this);

        // Saved for the scroll threshold comparison in onScrollChanged.
        fadingEdgeLength = listView.getVerticalFadingEdgeLength();
    }

    /**
     * Paired with the unregister in onStop so the home listener only fires while the page is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppStateMonitor.getInstance().register(homeListener);
    }

    /**
     * SystemCacheManager.startUptime is set only while it is 0, so the first resume keeps its
     * time. Once the result list is shown, the header height is re-applied after layout via post,
     * because the header may have changed size while the page was away.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (0L == SystemCacheManager.startUptime)
            SystemCacheManager.startUptime = SystemClock.uptimeMillis();

        if (contentReady && headerSpacerView != null) {
            headerSpacerView.post(new Runnable() {
                @Override
                public void run() {
                    applyHeaderHeight(headerLayout.getHeight());
                }
            });
        }

        // Comes back from the app-details screen opened by onChildClick.
        if (pendingDetailReturn)
            onReturnFromDetail();

        // 返回时检查进程是否存在。
        if (pendingProcess != null
                && (PackageUtils.getPackageState(context,
                pendingProcess.getPackageName()) == PackageUtils.STATE_STOPPED
                || !PackageUtils.isProcessAlive(context,
                pendingProcess.getPackageName()))) {
            if (adapter != null)
                adapter.removeChild(pendingChildIndex, pendingChild);

            pendingProcess = null;
            pendingChild = null;
        }
    }

    /**
     * The spacer gets the header height minus a fixed dimension, and the content gets that
     * dimension as top margin. For a 600 px header and a 48 px dimension, the spacer is 552 px and
     * the content starts 48 px down, so the list's first row sits just under the header. Setting
     * hasHeaderView enables parallax.
     */
    final void applyHeaderHeight(int newHeight) {
        headerHeight = newHeight - ResourceUtils.getDimensionPixelOffset2(R.dimen.w);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout
                .getLayoutParams();
        params.topMargin = ResourceUtils.getDimensionPixelOffset2(R.dimen.w);
        contentLayout.setLayoutParams(params);
        if (headerSpacerView != null) {
            headerSpacerView.getLayoutParams().height = headerHeight;
            headerSpacerView.requestLayout();
            hasHeaderView = true;
        }
    }

    /**
     * The spacer starts at height 0 until applyHeaderHeight sizes it. It is added as not
     * selectable and disabled so taps on it do nothing.
     */
    private void addHeaderSpacer() {
        headerSpacerView = new View(this);
        headerSpacerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 0));
        headerSpacerView.setEnabled(false);
        headerSpacerView.setClickable(false);
        listView.addHeaderView(headerSpacerView, null, false);
    }

    /**
     * Header parallax, active only after the scan has ended and while neither cleaning nor the
     * layout switch is running. For a 600 px header, scrollY 200 gives headerOffsetY 400 and any
     * scrollY of 600 or more gives 0. The percent is scrollY over the spacer height, clamped to
     * 0..1.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll,
                                boolean dragging) {
        if (BuildInfo.isDebug())
            NLog.i(TAG2, "scrollY" + scrollY + "firstScroll" + firstScroll + "dragging" + dragging);

        NLog.i(TAG2, "isScanEnd = " + scanEnded + ", isCleaningAnimate = " + isCleaningAnimate
                + ", isCleanLayoutResize = " + isCleanLayoutResize + ", mHasHeaderView" + hasHeaderView);
        if (!scanEnded || isCleaningAnimate || isCleanLayoutResize) return;

        // Simple parallax logic without any fancy improvements.
        headerOffsetY = -Math.min(scrollY, headerLayout.getHeight()) + headerLayout.getHeight();

        Math.min(scrollY / 4, topSpacing - fadingEdgeLength);
        if (hasHeaderView) {
            if (this.firstScroll) {
                this.firstScroll = false;
            } else {
                //顶部标题需要渐变和移动
                float percent = clamp((((float) scrollY) / headerSpacerView.getHeight()),
                        0f, 1f);// 渐变因子

                Point tempStartPoint = new Point((int) ((valueStartPoint.x - sizeText.getLeft()) * percent),
                        (int) ((valueStartPoint.y - sizeText.getTop()) * percent));

                // Scale moves from 1 toward the title-to-figure ratio; with a 300 px title and a
                // 600 px figure, percent 0.5 gives 1 + (0.5 − 1) × 0.5 = 0.75.
                float targetScaleX = (valueTargetRect.width() / valueOrigRect.width() - 1) * percent + 1;
                float targetScaleY = (valueTargetRect.height() / valueOrigRect.height() - 1) * percent + 1;

                Point valueTranslatePoint = new Point((int) ((valueEndPoint.x - valueOrigPoint.x) * percent),
                        (int) ((valueEndPoint.y - valueOrigPoint.y) * percent));

                Point unitTranslatePoint = new Point((int) ((unitEndPoint.x - unitOrigPoint.x) * percent),
                        (int) ((unitEndPoint.y - unitOrigPoint.y) * percent));

                sizeText.setTranslationX(tempStartPoint.x);
                sizeText.setTranslationY(tempStartPoint.y);
                // Pivots at the top-left so scaling keeps the view anchored to its translated
                // corner.
                sizeText.setPivotX(0);
                sizeText.setPivotY(0);
                sizeText.setScaleX(targetScaleX);
                sizeText.setScaleY(targetScaleY);

                unitText.setTranslationX(valueTranslatePoint.x);
                unitText.setTranslationY(valueTranslatePoint.y);
                unitText.setPivotX(0);
                unitText.setPivotY(0);
                // unitText ends at the label's height; a 40 px label and an 80 px unit give 0.5,
                // so at percent 0.5 the scale is 1 − 0.5 × 0.5 = 0.75.
                float targetUnitScale = labelText.getHeight() / unitOrigRect.height();
                float targetUnitScaleY = 1 - (1 - targetUnitScale) * percent;
                unitText.setScaleX(targetUnitScaleY);
                unitText.setScaleY(targetUnitScaleY);

                labelText.setTranslationX(unitTranslatePoint.x);
                labelText.setTranslationY(unitTranslatePoint.y);
                // alpha = 4 − 12.5 × percent, clamped: the tip stays opaque up to percent 0.24, is
                // half visible at 0.28 and is gone from 0.32.
                float eAlpha = clamp(4 - percent * 2.5f * 5, 0, 1);
                tipText.setAlpha(eAlpha);
                if (BuildInfo.isDebug())
                    NLog.i(TAG2, eAlpha + " eAlpha");
            }
            if (scrollY >= headerHeight - fadingEdgeLength) {
            }
        }
    }

    /**
     * Fills the given rect with the view's bounds relative to its parent and returns that same
     * rect.
     */
    private RectF rectOf(RectF rectF, View view) {
        rectF.set(
                view.getLeft(),
                view.getTop(),
                view.getRight(),
                view.getBottom()
        );
        return rectF;
    }

    /**
     * Bounds value to [min, max]; clamp(1.3, 0, 1) gives 1 and clamp(−0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Lets the sticky list shift its drawn header by the current parallax offset.
     */
    @Override
    public int computeExtraHeadOffsetsY() {
        return headerOffsetY;
    }

    /**
     * Returns 0 until the pinned header view exists.
     */
    @Override
    public int getHeaderHeight() {
        return pinnedHeader != null &&
                pinnedHeader.headerView != null ?
                pinnedHeader.headerView.getHeight()
                : 0;
    }

    /**
     * Moves the pinned header with the list, and after titleAnimDone sends its one-time scroll
     * event.
     */
    @Override
    public void onTopTrans(int newTrans) {
        if (pinnedHeader != null && pinnedHeader.headerView != null)
            pinnedHeader.headerView.setTranslationY(newTrans);
        if (titleAnimDone && !topEventSent) {
            PageEvent pageEvent = new PageEvent(getPageId(), getPageTag(), "3", "2");
            DataReporter.getInstance().report(pageEvent);

            topEventSent = true;
        }
    }

    /**
     * Calls super first, then reports by pageState; pageState 3 sends no event here.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (pageState == 0) {
            PageEvent pEvent = new PageEvent(getPageId(), "2001", "1", "2");
            DataReporter.getInstance().report(pEvent);
            MainActivity.pageId = "2001";
            CleanEvent cleanEvent = new CleanEvent(
                    getSourceId(),
                    "4",
                    DataReportConfig.getInstance().getScanId(),
                    ""
                    , ""
                    , ""
                    , ""
            );
            DataReporter.getInstance().report(cleanEvent);
        } else if (pageState == 1) {
            PageEvent pEvent = new PageEvent(getPageId(), getPageTag(), "1", "2");
            DataReporter.getInstance().report(pEvent);
            MainActivity.pageId = "2003";
        } else if (pageState == 2) {
            PageEvent pEvent = new PageEvent(getPageId(), "2004", "1", "2");
            DataReporter.getInstance().report(pEvent);
            MainActivity.pageId = "2004";
        }
    }

    /**
     * Resetting pinnedPosition makes the next updatePinnedHeader call rebind instead of only
     * showing the old header.
     */
    @Override
    public void hideHeaderView() {
        pinnedPosition = -1;
        if (pinnedHeader != null
                && pinnedHeader.headerView != null)
            pinnedHeader.headerView.setVisibility(View.INVISIBLE);
    }

    /**
     * header is only checked for null; the data comes from the adapter group at groupPosition. A
     * partly checked group shows the action view in place of the checkbox, and tapping it toggles
     * the whole group. A group without children hides the checkbox, arrow and action.
     */
    private void bindPinnedHeader(View header, int groupPosition) {
        if (header == null)
            return;
        if (pinnedHeader == null
                || pinnedHeader.titleText == null
                || pinnedHeader.sizeText == null
                || pinnedHeader.arrowImage == null
                || pinnedHeader.checkBox == null
                || pinnedHeader.actionView == null) {
            return;
        }

        final JunkGroupTitle group = (JunkGroupTitle) adapter
                .getGroup(groupPosition);

        pinnedHeader.titleText.setText(group.title);
        pinnedHeader.sizeText.setText(group.sizeText);

        if (group.hasChild()) {
            if (listView.isGroupExpanded(groupPosition)) {
                pinnedHeader.arrowImage
                        .setImageDrawable(ResourceUtils.getDrawable2(R.drawable.p6));
            } else {
                pinnedHeader.arrowImage
                        .setImageDrawable(ResourceUtils.getDrawable2(R.drawable.oz));
            }
            pinnedHeader.arrowImage.setVisibility(View.VISIBLE);
            pinnedHeader.checkBox.setVisibility(View.VISIBLE);
            pinnedHeader.checkBox.setChecked(group.allChecked);

            if (group.partChecked) {
                pinnedHeader.actionView.setVisibility(View.VISIBLE);
                pinnedHeader.checkBox.setVisibility(View.GONE);
                pinnedHeader.actionView
                        .setOnClickListener(headerActionListener);
            } else {
                pinnedHeader.actionView.setVisibility(View.GONE);
                pinnedHeader.checkBox.setVisibility(View.VISIBLE);
                pinnedHeader.checkBox.setChecked(group.allChecked);
            }

        } else {
            pinnedHeader.checkBox.setVisibility(View.INVISIBLE);
            pinnedHeader.arrowImage.setVisibility(View.GONE);
            pinnedHeader.actionView.setVisibility(View.GONE);
        }
    }

    /**
     * @param position
     * @param dataChanged status of child in group changed, force refresh
     */
    @Override
    public void updatePinnedHeader(int position, boolean dataChanged) {
        if (!scanEnded || position < 0) {
            if (pinnedHeader != null
                    && pinnedHeader.headerView != null)
                pinnedHeader.headerView.setVisibility(View.INVISIBLE);
            return;
        }

        if (pinnedPosition != position || dataChanged) {
            NLog.i(TAG2, "updatePinnedHeader:" + position + ",dataChanged:"
                    + dataChanged);

            pinnedPosition = position;
            bindPinnedHeader(headerSpacerView, position);
        } else {
            if (pinnedHeader != null
                    && pinnedHeader.headerView != null)
                pinnedHeader.headerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Child check toggled in the adapter. A type 0 item flips each nested child whose state
     * differs and adjusts the totals by one and by that child's size. Other groups adjust by the
     * item size and childCount. For example, unchecking a 20 MB item with childCount 1 from 100 MB
     * and 5 entries leaves 80 MB and 4. The first uncheck also shows the select hint.
     */
    @Override
    public void onLayoutChanged(boolean isChecked, int groupId, int childId,
                                int childCount) {

        JunkGroupTitle jcg = groups.get(groupId);
        JunkChildItem junkChild = groups.get(groupId).getChildren()
                .get(childId);

        int beforeCheckedCount = checkedCount;

        if (!isChecked) showSelectHint();

        if (jcg.type == 0) {
            for (JunkChild notifyChild : junkChild.getChildren()) {
                if (notifyChild.junkInfo.isChecked() == isChecked) continue;

                notifyChild.setChecked(isChecked);
                checkedSize += isChecked ? notifyChild.junkInfo.getSize() : -notifyChild.junkInfo.getSize();
                checkedCount += isChecked ? 1 : -1;
            }
        } else {
            junkChild.setChecked(isChecked);

            if (isChecked) {
                checkedSize += junkChild.size;
                checkedCount += childCount;
            } else {
                checkedSize -= junkChild.size;
                checkedCount -= childCount;
            }
        }

        showJunkSize(checkedSize);

        updateCleanButton(beforeCheckedCount);

        updatePinnedHeader(pinnedPosition, true);

        String tag = isChecked ? "8" : "9";
        PageEvent pageEvent = new PageEvent(getPageId()
                , getPageTag()
                , tag
                , "2"
        );
        DataReporter.getInstance().report(pageEvent);
    }

    /**
     * Called from onReturnFromDetail when an app's cache shrank or vanished. When the item was
     * checked, onSizeUpdated receives isChild (false there), so the count drops by childSize and
     * checkedSize drops by groupSize. totalSize drops either way and the tip text shows the new
     * total.
     */
    @Override
    public void onCleanStateChanged(boolean selected, boolean isChild,
                                    long groupSize, int childSize) {

        if (selected) {
            onSizeUpdated(isChild, groupSize, childSize);
        }
        totalSize -= groupSize;
        tipText.setCurrentText(ResourceUtils.getString3(R.string.z9) + SizeFormatter.formatSize(totalSize));
    }

    /**
     * checkedSize always drops by groupsize, whatever selected is; only the count's direction
     * depends on it. Then the display, pinned header and button enable state follow.
     */
    @Override
    public void onSizeUpdated(boolean selected, long groupsize, int sz) {

        int beforeCheckedCount = checkedCount;

        if (selected)
            checkedCount += sz;
        else
            checkedCount -= sz;

        checkedSize -= groupsize;
        showJunkSize(checkedSize);
        updatePinnedHeader(pinnedPosition, true);
        updateCleanButton(beforeCheckedCount);
    }

    /**
     * The engine reports the data changed, and the page switches to the completion view.
     */
    @Override
    public void onDataChanged() {
        showCompleteView(true);
    }

    /**
     * Opens the system details screen for the child's package and remembers the row, then shows an
     * overlay for 1000 ms. The overlay view is inflated without a parent. If anything throws, the
     * pending state is cleared so onResume does nothing.
     */
    @Override
    public void onChildClick(View v, int groupPosition, JunkChildItem child) {
        Intent intent = PackageUtils.getAppDetailsIntent(context, child.packageName);

        try {
            pendingDetailReturn = true;
            pendingPosition = groupPosition;
            pendingBean = child;
            pendingView = v;
            startActivity(intent);
            View junkSysCacheReportFootPadding = getLayoutInflater().inflate(R.layout.fe, null, false);
            TextView tips = (TextView) junkSysCacheReportFootPadding.findViewById(R.id.w_);
            tips.setText(ResourceUtils.getString3(R.string.bt));
            TextView ignoreBtn = (TextView) junkSysCacheReportFootPadding.findViewById(R.id.wa);
            ignoreBtn.setVisibility(View.GONE);
            OverlayController.getInstance().show(junkSysCacheReportFootPadding, 1000L);

        } catch (Exception ex) {
            pendingDetailReturn = false;
            pendingPosition = 0;
            pendingBean = null;
            pendingView = null;
        }
    }

    /**
     * Hides the overlay and asks SystemCacheManager for the package's current cache size on a pool
     * thread, then applies the result on the main thread. A size of 0 removes the row with a 300
     * ms animation, dropping the group when it empties. A smaller size lowers the item and group
     * by the difference, for example 50 MB to 20 MB takes 30 MB off both. With an equal or larger
     * size the pending state stays set, so the next resume queries again.
     */
    private void onReturnFromDetail() {
        OverlayController.getInstance().hide();
        if (pendingBean == null || groups == null)
            return;

        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                SystemCacheManager.getInstance().queryCacheSize(pendingBean.packageName, new ScanResultListener() {

                    @Override
                    public void onResult(JunkItem juit) {

                        final long newValue = juit.getSize();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (pendingView == null || groups == null)
                                    return;

                                // The stored position may no longer be valid if groups were
                                // removed meanwhile, so it is bounds-checked first.
                                if (pendingPosition < groups.size()) {
                                    final JunkGroupTitle group = groups.get(pendingPosition);

                                    final boolean check = pendingBean.isChildChecked;

                                    if (newValue == 0) {
                                        long size = pendingBean.size;

                                        group.size -= size;
                                        group.sizeText = SizeFormatter.formatSize(group.size);

                                        onCleanStateChanged(check, false, size, 1);

                                        // 触发动画
                                        Animation.AnimationListener listener = new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation arg0) {
                                                if (pendingBean != null) {
                                                    group.getChildren().remove(pendingBean);
                                                    if (!group.hasChild()) {
                                                        groups.remove(pendingPosition);
                                                    }

                                                    if (adapter != null) {
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    // Records the new size of 0 with SystemCacheManager
                                                    // before the item is handed to the adapter's addItem
                                                    // with its group type.
                                                    SystemCacheManager.updateCacheSize(pendingBean.packageName, 0L);

                                                    if (adapter != null)
                                                        adapter.addItem(pendingBean.groupType, pendingBean.junkItem,
                                                                null, null);

                                                    pendingDetailReturn = false;
                                                    pendingPosition = 0;
                                                    pendingBean = null;
                                                    pendingView = null;
                                                }
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation arg0) {
                                            }

                                            @Override
                                            public void onAnimationStart(Animation arg0) {
                                            }
                                        };
                                        AnimationUtil.startRemoveAnimation(pendingView, listener, 300L);
                                    } else if (pendingBean.size > newValue) {
                                        long size = pendingBean.size
                                                - newValue;

                                        pendingBean.size = newValue;
                                        pendingBean.sizeText = SizeFormatter
                                                .formatSize(newValue);

                                        group.size -= size;
                                        group.sizeText = SizeFormatter.formatSize(group.size);

                                        onCleanStateChanged(check, false, size, 0);

                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }

                                        SystemCacheManager.updateCacheSize(pendingBean.packageName, newValue);

                                        pendingDetailReturn = false;
                                        pendingPosition = 0;
                                        pendingBean = null;
                                        pendingView = null;
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Forwards single junk selections from the adapter straight to the clean manager.
     */
    @Override
    public void onItemSelected(BaseJunkBean junk) {
        junkManager.addJunk(junk);
    }

    @Override
    public void onSelectionUpdated(List<JunkInfo> junkList) {
        junkManager.cleanJunk(junkList);
    }

    /**
     * Group checkbox toggled. A type 0 group flips every nested child whose state differs. Other
     * groups count only items whose setChecked returns true. For example, checking a group with
     * items of 10, 20 and 30 MB where 20 MB was already checked adds 40 MB and 2 entries when
     * setChecked returns true only for the two changed items.
     */
    @Override
    public void onGroupChecked(boolean isChecked, int groupPosition) {

        if (!isChecked) showSelectHint();

        JunkGroupTitle jcg = groups.get(groupPosition);
        final List<JunkChildItem> children = jcg.getChildren();

        int beforeCheckedCount = checkedCount;

        if (jcg.type == 0) {
            for (JunkChildItem item : children) {
                for (JunkChild notifyChild : item.getChildren()) {
                    if (notifyChild.junkInfo.isChecked() == isChecked) continue;

                    notifyChild.setChecked(isChecked);
                    checkedSize += isChecked ? notifyChild.junkInfo.getSize() : -notifyChild.junkInfo.getSize();
                    checkedCount += isChecked ? 1 : -1;
                }
            }
        } else {
            for (JunkChildItem ci : children) {
                if (ci.setChecked(isChecked)) {
                    if (isChecked) {
                        checkedSize += ci.size;
                        checkedCount++;
                    } else {
                        checkedSize -= ci.size;
                        checkedCount--;
                    }
                }
            }
        }

        showJunkSize(checkedSize);

        updateCleanButton(beforeCheckedCount);

        updatePinnedHeader(pinnedPosition, true);
        String tag = isChecked ? "6" : "7";
        PageEvent pageEvent = new PageEvent(getPageId()
                , getPageTag()
                , tag
                , "2"
        );
        DataReporter.getInstance().report(pageEvent);
    }

    /**
     * Shown once per activity, on the first uncheck of either a child or a group.
     */
    public void showSelectHint() {
        if (selectHintPending) {
            selectHintPending = false;
            Toast.makeText(
                    this,
                    ResourceUtils.getString3(R.string.re),
                    Toast.LENGTH_LONG).show();
            PageEvent pageEvent = new PageEvent(getPageId(), getPageTag()
                    , ""
                    , "6"
                    , "113"
            );
            DataReporter.getInstance().report(pageEvent);
        }
    }

    /**
     * Disables the button at 0 checked and enables it only on a move from fewer than one to at
     * least one. For example, 0 to 3 enables it, while 2 to 3 changes nothing.
     */
    private void updateCleanButton(int beforeChecked) {
        if (checkedCount == 0) {
            cleanButton.setEnabled(false);
        } else if (beforeChecked < 1 && checkedCount > 0) {
            cleanButton.setEnabled(true);
        }
    }

    @Override
    protected boolean interceptBackPress() {
        return exitPage(false);
    }

    @Override
    public boolean handleBackPressed() {
        return exitPage(true);
    }

    /**
     * Calls cancelScan first so leaving is set before any late engine result arrives. It then
     * reports by pageState, with different event tags for the two entry points, finishes the
     * activity and returns true to consume the back action.
     */
    private boolean exitPage(boolean hasReturnResult) {
        this.cancelScan();
        SpaceApplication.getInstance().getTracker().send(
                GoogleAnalyticsHelper
                        .buildEventParams("Junk_back"));

        if (hasReturnResult) {
            if (pageState == 0) {
                PageEvent pEvent = new PageEvent(getPageId(), "2001", "4", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2001";
                CleanEvent cleanEvent = new CleanEvent(
                        getSourceId(),
                        "4",
                        DataReportConfig.getInstance().getScanId(),
                        ""
                        , ""
                        , ""
                        , ""
                );
                DataReporter.getInstance().report(cleanEvent);
            } else if (pageState == 1) {
                PageEvent pEvent = new PageEvent(getPageId(), getPageTag(), "11", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2003";
            } else if (pageState == 2) {
                PageEvent pEvent = new PageEvent(getPageId(), "2004", "8", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2004";
            } else if (pageState == 3) {
                PageEvent pEvent = new PageEvent(getPageId(), "2025", "3", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2025";
            }
        } else {
            if (pageState == 0) {
                PageEvent pEvent = new PageEvent(getPageId(), "2001", "1", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2001";
                CleanEvent cleanEvent = new CleanEvent(
                        getSourceId(),
                        "4",
                        DataReportConfig.getInstance().getScanId(),
                        ""
                        , ""
                        , ""
                        , ""
                );
                DataReporter.getInstance().report(cleanEvent);
            } else if (pageState == 1) {
                PageEvent pEvent = new PageEvent(getPageId(), getPageTag(), "1", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2003";
            } else if (pageState == 2) {
                PageEvent pEvent = new PageEvent(getPageId(), "2004", "1", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2004";
            } else if (pageState == 3) {
                PageEvent pEvent = new PageEvent(getPageId(), "2025", "1", "2");
                DataReporter.getInstance().report(pEvent);
                MainActivity.pageId = "2025";
            }
        }
        finish();
        return true;
    }

    /**
     * Setting leaving makes onSizeUpdate and onOptionsCleared ignore late results; the engine is
     * then asked to interrupt its scan.
     */
    private void cancelScan() {
        leaving = true;
        if (junkManager != null) {
            junkManager.interruptScan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppStateMonitor.getInstance().unregister(homeListener);
    }

    /**
     * Unregisters from the engine, detaches listeners from the transition, list, adapter, flame
     * view and scan view, cancels the reveal animator and running transitions, and drops queued
     * handler work such as a delayed auto clean. It finally releases SystemCacheManager and resets
     * the scan id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyed = true;

        if (junkManager != null) {
            junkManager.onDestroy();
            junkManager.removeCallback(junkResult);
        }

        if (transitionSet != null) {
            transitionSet.removeListener(this);
            transitionSet.removeTarget(listView);
        }

        AnimatorUtils.cancel(revealAnimator);
        if (rootLayout != null) {
            TransitionManager.endTransitions(rootLayout);
        }

        listView.setOnHeaderUpdateListener(null);
        listView.setScrollViewCallbacks(null);

        if (adapter != null) {
            adapter.setChildCheckListener((OnLayoutChangeListener) null);
            adapter.setActionListener((JunkItemCallback) null);
            adapter.setGroupCheckListener((OnGroupCheckListener) null);
        }

        if (flameView != null) {
            flameView.setOnButtonClickListener(null);
            flameView.setComplishCallback(null);
            flameView.setIDataReport(null);
            flameView.setmCleanCallback(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (scanView != null)
            scanView.setCallback(null);

        SystemCacheManager.release();
        DataReportConfig.getInstance().resetScanId();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * pageState 0 reports "2001" and 2 reports "2004"; any other state, including cleaning,
     * reports "2003", or "2002" once a scan was cancelled.
     */
    @Override
    protected void onStopHook() {
        super.onStopHook();
        String tag;
        if (pageState == 0) {
            tag = "2001";
        } else if (pageState == 2) {
            tag = "2004";
        } else {
            tag = "2003";
            if (scanCancelled) tag = "2002";
        }
        PageTimeEvent pageTimeEvent = new PageTimeEvent(getPageId(),
                tag, String.valueOf(getElapsedTime()));

        DataReporter.getInstance().report(pageTimeEvent);
    }

    /**
     * Lazily substitutes "1002" so callers never get null.
     */
    public static String getPageId() {
        if (pageId == null) {
            pageId = "1002";
        }
        return pageId;
    }

    public static String getSourceId() {
        if (sourceId == null) {
            sourceId = "2";
        }
        return sourceId;
    }

    /**
     * Chooses between the two result-page tags by whether the scan was cancelled.
     */
    public static String getPageTag() {
        return scanCancelled ? "2002" : "2003";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 将错误信息写入文件中
     *
     * @param ex Throwable
     * @return 返回文件名称
     */
    public static String saveCrashLog(Throwable ex) {
        String fileName = null;

        // Collects the exception's stack trace, then walks its cause chain and prints each cause
        // into the same writer.
        StringBuffer sb = new StringBuffer();

        StringWriter scrwriter = new StringWriter();
        PrintWriter sw = new PrintWriter(scrwriter);
        ex.printStackTrace(sw);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(sw);
            cause = cause.getCause();
        }
        sw.close();
        String result = scrwriter.toString();
        sb.append(result);

        try {
            long timestamp = System.currentTimeMillis();
            fileName = "crash" + ".log";
            // Writes only when external storage is mounted, creating the directory if needed; any
            // write failure is logged and the returned name becomes null.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e(TAG2, "an error occured while writing file...", e);
            fileName = null;
        }

        return fileName;
    }

    /**
     * 报告扫描时间差
     */
    final void reportPreScan() {

        // Sends the pre-scan timing event at most once, as tracked by PreScanRecord, and marks it
        // reported after sending.
        if (PreScanRecord.isReported(SpaceApplication.getContext()))
            return;

        SpacePreScanBuilder.SpacePreScanEvent event = SpacePreScanBuilder.createSpacePreScanEvent();
        event.setScantime1(scanStartTime + "");
        event.setScantime(scanEndTime + "");
        event.setScantime3(PreScanRecord.getScanTime3(SpaceApplication.getContext()) + "");
        event.setScantime2(PreScanRecord.getScanTime2(SpaceApplication.getContext()) + "").sendEvent();

        NLog.i(TAG2, "PRE SCAN REPORT = " + event.toJson());
        PreScanRecord.markReported(SpaceApplication.getContext());
    }

    /**
     * pageStartTime is set in onCreate and set to -1 after the first report, so only the first of
     * onScanFinished and onNothingToClean reports; starting at 10 000 ms and finishing at 13 500
     * ms reports 3500.
     */
    private void reportScanTime() {
        if (pageStartTime != -1) {
            long stayTime = System.currentTimeMillis() - pageStartTime;
            PageEvent pageEvent = new PageEvent(getPageId()
                    , "2001"
                    , "6"
                    , ""
                    , String.valueOf(stayTime)
            );
            DataReporter.getInstance().report(pageEvent);
        }
        pageStartTime = -1;
    }

    /**
     * Called when the flame animation completes. cleanStartTime from doClean is turned into an
     * elapsed time and then set to -1 so a second completion reports nothing.
     */
    public void reportCleanTime() {
        if (cleanStartTime != -1) {
            long stayTime = System.currentTimeMillis() - cleanStartTime;
            PageEvent pageEvent = new PageEvent(getPageId()
                    , "2004"
                    , "5"
                    , ""
                    , String.valueOf(stayTime)
            );
            DataReporter.getInstance().report(pageEvent);
        }
        cleanStartTime = -1;
    }
}
