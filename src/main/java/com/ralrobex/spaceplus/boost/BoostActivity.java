/*
 * Runs a memory-boost screen. After onCreate it takes one of two paths. If CleanProtect reports
 * that a recent clean covered every process, it goes straight to the result page. Otherwise it
 * reads memory figures, animates a percentage toward the used-memory percent in updateProgress,
 * and starts a BoostScanEngine; filterProcesses and scanProcessFinish2UI load that engine's result
 * into a ProcessListAdapter. A selection is cleaned either by handing it to BoostCleanEngine while
 * the rocket view animates, or, in super mode, by sending the package names as a "force_stop"
 * command to AccessibilityHelper; onNewIntent handles a "finish" intent carrying the stopped
 * packages. Both routes end in showCompleteView, and boolean fields such as destroyed,
 * forceStopping, scanDone, noProcessFound, finishedEarly and leftForHome carry state between
 * lifecycle callbacks, handler posts and broadcast receivers.
 */
package com.ralrobex.spaceplus.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BoostEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.complete.RecommendListener;
import com.ralrobex.spaceplus.boost.adapter.OnProcessActionListener;
import com.ralrobex.spaceplus.boost.adapter.OnProcessCheckedListener;
import com.ralrobex.spaceplus.boost.adapter.ProcessListAdapter;
import com.ralrobex.spaceplus.boost.adapter.ProcessViewHolder;
import com.ralrobex.spaceplus.boost.engine.data.BoostEngineDataManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListenerAdapter;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.engine.task.BoostCleanEngine;
import com.ralrobex.spaceplus.boost.engine.task.CleanParams;
import com.ralrobex.spaceplus.boost.engine.task.NotifyCleanListener;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.helper.ProcessComparator;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.boost.helper.ShortcutHelper;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.boost.view.BaseItemAnimator;
import com.ralrobex.spaceplus.boost.view.CustomGridLayoutManager;
import com.ralrobex.spaceplus.boost.view.FlipAnimation;
import com.ralrobex.spaceplus.boost.view.FlipListener;
import com.ralrobex.spaceplus.boost.view.ObservableRecyclerView;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralrobex.spaceplus.boost.view.ProcessActionListener;
import com.ralrobex.spaceplus.boost.view.ProcessDetailDialog;
import com.ralrobex.spaceplus.boost.view.SlideOutItemAnimator;
import com.ralrobex.spaceplus.boost.view.rocket.DoneCallback;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;
import com.ralrobex.spaceplus.boost.view.rocket.RocketAnimatorView;
import com.ralrobex.spaceplus.junk.view.CustomLoading;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.TextSizeTransition;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.notification.NotifyParamStore;
import com.ralrobex.spaceplus.main.view.ProgressColor;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.ThreadPool;
import com.transitionseverywhere.TransitionSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Serves as its own listener for the list adapter (checked, clicked and header-boost callbacks),
 * the header flip (FlipListener.onProgress), the rocket view (ResultCallback.onResult) and list
 * scrolling, so these UI pieces all report back into the shared fields below.
 */
public class BoostActivity extends BaseActivity implements View.OnClickListener,
        OnProcessCheckedListener, OnProcessActionListener, FlipListener,
        ResultCallback, ObservableScrollViewCallbacks {

    public static String TAG = BoostActivity.class.getSimpleName();
    @ViewInject(id = R.id.ex)
    ViewGroup contentContainer;
    @ViewInject(id = R.id.f5)
    Button cleanButton;
    @ViewInject(id = R.id.f4)
    private ViewGroup boostContainer;
    @ViewInject(id = R.id.eq)
    ObservableRecyclerView recyclerView;
    /**
     * Built only in initRecyclerView, which onCreate skips when it goes straight to the result
     * page, so it can be null for the whole life of the activity and most callers check it first.
     */
    ProcessListAdapter adapter;
    /**
     * Pivot for creating an animation that transits from one view to the other.
     */
    private float pivotX;
    private float pivotY;
    private FlipAnimation flipAnimation;
    /**
     * True until the header text has been swapped during the flip.
     */
    private boolean flipping;
    @ViewInject(id = R.id.f0)
    private TextView valueText;
    @ViewInject(id = R.id.f1)
    private TextView unitText;
    @ViewInject(id = R.id.f2)
    TextView extraText;
    @ViewInject(id = R.id.f3)
    private TextView statusText;
    @ViewInject(id = R.id.ey)
    private RelativeLayout mainLayout;
    /**
     * Checked memory size. updateHeaderText, updateCleanButton and onProgress reload it from the
     * adapter, and onProcessChecked adjusts it one process at a time. Zero disables the clean
     * button, and in auto-boost mode a zero keeps scanProcessFinish2UI from launching the rocket.
     */
    long cleanedSize;
    private BroadcastReceiver accessReceiver;
    private int headerHeight;
    private boolean headerAdjusted;
    private ImageView shortcutIcon;
    private View shortcutItem;
    /**
     * Total size of the listed processes, read from the adapter and shown in the status line and
     * clean reports.
     */
    long totalSize;
    private long cachedTotalMemory;
    /**
     * Used memory, set in onCreate as total minus ProcessMemory.getFreeMemory, and used as the
     * divisor for the reduction percent in showCompleteWithStats.
     */
    private long usedMemory;
    private long totalMemory;
    private BaseItemAnimator itemAnimator;
    /**
     * Despite its name, this holds ProcessMemory.getUsedMemoryPercent. It is the value the scan
     * percentage climbs toward and the value shown once the climb stops.
     */
    private int availableMemory;
    /**
     * Every delayed UI step of the flow is posted here, so the removeCallbacksAndMessages(null)
     * call in onDestroy cancels all pending steps at once.
     */
    Handler handler = new BoostActivityHandler(this);
    private ArrayList<RecommendDisplayBean> recommendList;
    private BoostScanEngine scanEngine;
    @ViewInject(id = R.id.eu)
    private CustomLoading loadingView;
    @ViewInject(id = R.id.et)
    private FrameLayout scanView;
    @ViewInject(id = R.id.f7)
    CompleteViewNew completeView;
    private int headerMaxOffset;
    int toolbarHeight;
    /**
     * Request code for CPUCheckActivity. onHeaderBoostClicked sends it, and onActivityResult
     * matches it in its second case.
     */
    private final int cpuRequestCode = 5;
    /**
     * Process whose detail dialog was last opened. onRestart checks whether that app was stopped
     * or uninstalled while the user was away, then clears this field.
     */
    private ProcessModel pendingProcess;
    private PopupWindow popupWindow;
    /**
     * Package names received with the "finish" intent in onNewIntent. showCompleteWithStats reads
     * them once to size the result, then clears them.
     */
    List<String> stoppedPackages;
    CustomGridLayoutManager layoutManager;
    @ViewInject(id = R.id.f6)
    ViewGroup bottomContainer;
    @ViewInject(id = R.id.f8)
    RocketAnimatorView rocketView;
    @ViewInject(id = R.id.f9)
    public View boostCardView;
    View popupView;

    @ViewInject(id = R.id.ew)
    RelativeLayout rootLayout;

    TransitionSet transitionSet;
    com.transitionseverywhere.Transition.TransitionListener transitionListener;
    /**
     * Seeded from the thread's CPU time. It only drives the random steps of the scan percentage.
     */
    private Random random = new Random(SystemClock.currentThreadTimeMillis());
    private int progress = 0;
    /**
     * True once there is nothing to clean, whether because of a recent full clean or an empty
     * scan. It stops updateProgress and the whitelist and CPU result handling from touching the
     * list.
     */
    private boolean noProcessFound = false;
    /**
     * Volatile because it is read inside posted runnables and scan callbacks. Set first in
     * onDestroy so that work still queued returns early.
     */
    volatile boolean destroyed = false;
    /**
     * Set when scan results reach the UI. It ends the percentage animation and stops
     * setProgressText from recoloring the header.
     */
    private boolean scanDone = false;
    private boolean hasSuperAccRecommend = false;
    /**
     * Guard for startScan. It is cleared when a scan starts and set again only by the whitelist
     * result in onActivityResult, so a second call cannot start a parallel scan.
     */
    private boolean needScan = true;
    /**
     * Marks recreation from a saved state so that the first onResume resets forceStopping instead
     * of starting a fresh scan.
     */
    private boolean restoredState = false;
    /**
     * True while a super-mode force stop is in flight. It decides whether onResult shows the
     * result page or closes the force-stop view, is saved across recreation, and is passed to
     * getSizeOfPackages.
     */
    private boolean forceStopping = false;
    /**
     * Read by onCreateOptionsMenu: the menu is inflated only while this is false. Toggled through
     * showMenu and hidePopupAndMenu.
     */
    private boolean menuHidden = true;
    /**
     * Marks that the selected processes are being force stopped by the
     * accessibility service.
     */
    boolean waitForForceStop = false;
    /**
     * Set when the user is sent to the accessibility settings. onRestart then knows the return
     * comes from there; onResume clears it.
     */
    public boolean jumpToAccessibility = false;
    /**
     * Super-mode state at the last onCreate or onStop. onRestart compares it with the current
     * state to decide which toast to show.
     */
    private boolean accessibilityEnabledBefore = false;
    /**
     * Makes showRecommendView run only on the first call of showCompleteView.
     */
    private boolean recommendShown = false;
    /**
     * Set in auto-boost mode when a scan finds nothing checked. It is one input of the header-hint
     * visibility formula used in several places.
     */
    private boolean superBoostPending = false;
    /**
     * True between a call to adjustHeader and the moment the first list item exists. onResume
     * retries the adjustment while it stays true.
     */
    private boolean headerAdjusting = false;
    /**
     * Set by onFinish. After that, onRestart does no auto cleaning, onResume does no autoBoost,
     * the header turns the result color, and some toasts are skipped.
     */
    private boolean finishedEarly = false;
    boolean needRescan = false;
    private boolean closeReceiverRegistered = false;
    /**
     * Set by the close-system-dialogs receiver. onResume uses it to reset the boost UI and
     * checkSessionTimeout uses it to decide whether the page should restart.
     */
    private boolean leftForHome = false;
    /**
     * Android sends ACTION_CLOSE_SYSTEM_DIALOGS, for example when the Home key is pressed. This
     * receiver turns that into a leave-for-home mark unless the activity is already destroyed.
     */
    private final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!destroyed) {
                markLeftForHome();
            }
        }
    };
    public boolean superGuideShown = false;
    private long scanStartTime = 0;
    /**
     * Reset by startScan. onStopHook measures time on the scan page from this value, and the clean
     * reports use it.
     */
    long pageStartTime = System.currentTimeMillis();
    long sessionStartTime = System.currentTimeMillis();
    /**
     * Reset when a clean starts. showCompleteWithStats subtracts it from endTime to report the
     * boost duration.
     */
    long boostStartTime = System.currentTimeMillis();
    long endTime = System.currentTimeMillis();
    String reportTag = "";
    /**
     * Time of the last accepted clean-button click. It is used for the one-second debounce in
     * onClick.
     */
    private long lastClickTime = 0;
    /**
     * Hands the result page a listener. When the page selects the CPUCheckActivity entry, the
     * listener sets that activity's static pageId to "3003" before it opens.
     */
    private RecommendListener recommendListener = new RecommendListener() {
        @Override
        public void onRecommendsChanged(List<RecommendDisplayBean> recommendBeans) {
        }

        @Override
        public void onItemTypeSelected(Class type) {
            if (type == CPUCheckActivity.class) {
                CPUCheckActivity.pageId = "3003";
            }
        }
    };
    /**
     * Read only in onResume. When true and the flow has not finished early, autoBoost runs; the
     * flag is then reset.
     */
    boolean resumeFromBack = false;

    /**
     * Static and shared by every instance. getPageId fills it lazily with "1002", and each
     * PageEvent below carries it.
     */
    public static String pageId;
    public static String eventSource;

    public BoostActivity() {
        super();
    }

    /**
     * Parallax for the header. The offset is clamp(scrollY / 4, 0, headerMaxOffset -
     * toolbarHeight). For example, scrollY 200 with a maximum of 300 gives 50, so mainLayout moves
     * up 50 px. Once scrollY reaches headerHeight - toolbarHeight, the translation snaps back to
     * 0. Nothing moves until adjustHeader has sized the header.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int y = Math.max(Math.min(scrollY / 4, headerMaxOffset - toolbarHeight), 0);
        if (headerAdjusted) {
            if (scrollY >= headerHeight - toolbarHeight) {
                mainLayout.setTranslationY(0);
            } else {
                mainLayout.setTranslationY(-y);
            }
        }

    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public int computeExtraHeadOffsetsY() {
        return 0;
    }

    /**
     * Opens the detail dialog for one row and remembers the process for onRestart. The dialog's
     * listener uses the captured bean, not the model argument. The primary action removes the row
     * and kills the process, the skip action whitelists it, and launch does nothing here.
     */
    @Override
    public void onProcessClicked(ProcessViewHolder processItem, final ProcessModel bean) {
        pendingProcess = bean;
        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("4,5,1"));
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                .buildEventParams("\u5185\u5b58\u52a0\u901f-\u8fdb\u7a0b\u8be6\u60c5\u9875\u9762"));
        ProcessDetailDialog detailDialog = new ProcessDetailDialog(BoostActivity.this, bean);
        detailDialog.setProcessItem(processItem);
        detailDialog.setActionListener(new ProcessActionListener() {

            @Override
            public void onPrimaryAction(ProcessModel model) {
                removeProcessItem(bean, true);
            }

            @Override
            public void onLaunch(ProcessModel model) {
                // onRestart checks the launched app again (pendingProcess).
            }

            @Override
            public void onSkip(ProcessModel model) {
                BoostActivity.this.onProcessRemoved(bean);
            }
        });
        DialogUtils.show(detailDialog);
    }

    /**
     * updateHeaderText
     * Update header text
     */
    final void updateHeaderText() {
        // Recomputes the big value, its unit and the total line from the adapter. It shares the
        // valueParts buffer, which SizeFormatter.splitSize fills as value then unit. Does nothing
        // while the adapter is null.
        if (adapter != null) {
            cleanedSize = adapter.getCheckedSize();
            SizeFormatter.splitSize(cleanedSize, valueParts);
            valueText.setText(valueParts[0]);
            unitText.setText(valueParts[1]);
            totalSize = adapter.getTotalSize();
            statusText.setText(ResourceUtils.getString3(R.string.ev) + SizeFormatter.formatSize(totalSize));
        }
    }

    /**
     * Called by the rocket view when its animation completes. In plain mode the clean button is
     * hidden and the result page is posted. In force-stop mode the result page is left to the
     * "finish" intent, and only a close animation sends "close_force_stop_app".
     */
    @Override
    public void onResult(boolean isCloseAnimation, Object obj) {
        if (!forceStopping) {
            NLog.d("test", "onRocketClose");
            cleanButton.setVisibility(View.GONE);
            handler.post(new Runnable() {

                @Override
                public void run() {
                    showCompleteView(false, 300);
                }
            });
        } else {
            if (isCloseAnimation) {
                AccessibilityHelper.sendCommand("close_force_stop_app", null);
            }
        }
    }

    /**
     * showRocketAnimation
     * Display the rocket animation
     */
    final void showRocketAnimation() {
        // Starts the rocket with this activity as its ResultCallback and schedules a header
        // refresh for when the list has finished animating out.
        if (!destroyed) {
            int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
            recyclerView.setItemAnimator(itemAnimator);
            // One hundred ms per fully visible row plus the remove duration. For example, last
            // visible index 4 and a 300 ms remove give 4 * 100 + 300 = 700 ms before
            // updateHeaderText runs.
            long actionTime = lastVisible * 100 + itemAnimator.getRemoveDuration();

            rocketView.setVisibility(View.VISIBLE);
            if (!isSuperAccelerateOn()) {
                forceStopping = false;
            }
            rocketView.setBackgroundColor(ResourceUtils.getColor2(R.color.bf));
            rocketView.setIsStatic(false);
            rocketView.setRocketUpCallback(null);
            rocketView.onItem(false, BoostActivity.this, 0);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateHeaderText();
                }
            }, actionTime);
        }
    }

    /**
     * onFinish
     * Ends the boost flow and shows the result page.
     */
    public void onFinish() {
        // Jumps to the result page at once. It is used when the force-stop flow reports completion
        // through onNewIntent.
        if (!destroyed) {
            finishedEarly = true;
            cleanButton.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
            showCompleteView(false, 0);
        }
    }

    public void setCompleteActionBarColor() {
        setActionBarColor(ResourceUtils.getColor2(R.color.i7));
        if (noProcessFound) {

        }
    }

    /**
     * Keeps forceStopping across recreation. If the activity is rebuilt in the middle of a force
     * stop, onCreate sees the flag and clears CleanProtect.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putBoolean("force_stopping", forceStopping);
    }

    /**
     * Builds the screen and either shows the result page immediately or starts a scan. The order
     * matters: the popup is built before anything calls refreshMenuState, which reads popupView,
     * and initRecyclerView runs before startScan, which does nothing without an adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a9);
        // Registered early so that a Home press during the scan is already recorded.
        registerCloseReceiver();
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        getActionBarSafe().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initPopupWindow();
        if (savedInstanceState != null) {
            restoredState = true;
            forceStopping = savedInstanceState.getBoolean("force_stopping");
        }
        // A restored force-stop state means the earlier clean is in doubt, so the CleanProtect
        // record is cleared before the shortcut check below reads it.
        if (forceStopping) {
            CleanProtect.clear();
        }
        // Baseline that onRestart compares against to detect a super-mode change made while the
        // page was away.
        accessibilityEnabledBefore = isSuperAccelerateOn();
        RecommendManager.getInstance().refresh();

        // Skips scanning when CleanProtect reports both a recent clean and that the last clean
        // covered everything, and shows the empty result page instead.
        if (CleanProtect.isRecentlyCleaned() && CleanProtect.isCleanedAll()) {
            noProcessFound = true;
            showCompleteView(noProcessFound, 300);
        } else {
            noProcessFound = false;
            totalMemory = ProcessMemory.getTotalMemory();
            cachedTotalMemory = ProcessMemory.getFreeMemory();
            // Used memory, e.g. 3000 total minus 1200 free gives 1800. That figure later divides
            // the released size in showCompleteWithStats.
            usedMemory = totalMemory - cachedTotalMemory;
            availableMemory = ProcessMemory.getUsedMemoryPercent();
            initRecyclerView();
            scanDone = false;
            updateProgress();
            startScan();
            if (!NotifyParamStore.getInstance().isFirstLaunchProcessActivity()) {
                NotifyParamStore.getInstance().markFirstLaunchProcessActivity();
            }
            // Disabled until scan results arrive. updateCleanButton enables it once the checked
            // size is non-zero.
            cleanButton.setEnabled(false);
        }
        PageEvent mPageShowEvent = new PageEvent(getPageId(), "3001", "", "1");
        DataReporter.getInstance().report(mPageShowEvent);
        setActionBarTitle(R.string.yy);
        // Listens for "intent_open_access_success" for as long as the activity lives. onDestroy
        // unregisters it.
        accessReceiver = createAccessReceiver(this);

    }

    /**
     * Handles a "finish" category intent, such as one delivered through launchSelf. It takes the
     * stopped package list, stops the boost overlay, shows the result page, and sends
     * "hide_force_stop_view" from a ThreadPool task so the command does not block the UI.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        // Check from where the intent come from
        super.onNewIntent(intent);
        if (intent != null) {
            String category = intent.getStringExtra("category");
            if ("finish".equals(category)) {
                forceStopping = true;
                stoppedPackages = intent.getStringArrayListExtra("stoped_pkgname_list");
                ScanOptimizeManager.getInstance((Context) this).stopBoost(0);
                onFinish();
                ThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccessibilityHelper.sendCommand("hide_force_stop_view", null);
                    }
                });
            }

        }
    }



    /**
     * Runs when the page returns from the background. It applies a super-mode switch made in the
     * accessibility settings, may continue an auto clean, toasts a changed mode, and drops the
     * detail-dialog process if that app is now stopped or gone.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        NLog.e(TAG, "onRestart mIsJumpToAcc = %b", jumpToAccessibility);
        BoostPrefs mPrefs = BoostPrefs.getInstance();

        boolean enableState = AccessibilityHelper.isAccessibilityServiceEnabled(this,
                getPackageName(), MonitorAccessibilityService.class.getName());
        if (jumpToAccessibility) {

            // The service was switched on in the settings, so the stored state becomes 3, which
            // isSuperAccelerateOn requires, and the header hint is recomputed.
            if (enableState) {
                mPrefs.setSuperAccelerateState(3);
                AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("4,7,1"));
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                        .buildEventParams("\u5185\u5b58\u52a0\u901f-\u5f00\u542f\u8d85\u7ea7\u52a0\u901f"));
                if (adapter != null) {
                    // The hint shows when shouldShowSuperWindow is true. In auto-boost mode it
                    // also needs superBoostPending, so it only appears after a scan found nothing
                    // checked.
                    boolean isHint = !mPrefs.isAutoBoostEnabled()
                            ? BoostHelper.shouldShowSuperWindow()
                            : BoostHelper.shouldShowSuperWindow() && superBoostPending;
                    adapter.setHeaderVisible(isHint);
                    adapter.notifyDataSetChanged();
                }
                PageEvent event = new PageEvent(getPageId(), "3006", "4", "6", "打开超级加速");
                DataReporter.getInstance().report(event);
            } else {
                // In auto-boost mode the interrupted clean resumes: directly in super mode,
                // otherwise after the rocket's launch callback fires.
                if (BoostPrefs.getInstance().isAutoBoostEnabled() && !finishedEarly) {
                    if (adapter != null) {
                        List<ProcessModel> selectedList = adapter.getSelectedProcesses();
                        if (selectedList != null && !selectedList.isEmpty()) {
                            if (isSuperAccelerateOn()) {
                                cleanSelectedProcesses();
                            } else {
                                rocketView.setVisibility(View.VISIBLE);
                                rocketView.hideActionButton();
                                rocketView.setIsStatic(false);
                                rocketView.setRocketUpCallback(new DoneCallback() {

                                    @Override
                                    public void onDone() {
                                        cleanSelectedProcesses();
                                    }
                                });
                                rocketView.onItem(false, BoostActivity.this, 0);
                            }

                        }
                    }
                }
            }

        }
        refreshMenuState();
        boolean isSuperOn = isSuperAccelerateOn();
        NLog.e(TAG, "onRestart mPreAcceEnableState = %b, currentState = %b",
                accessibilityEnabledBefore, isSuperOn);
        // Toasts the new state when it differs from the baseline: R.string.ep when super mode was
        // on before, R.string.eq when it has just turned on. The toast is skipped only when the
        // page finished early, a super-boost recommendation exists, and the mode was off before.
        if (accessibilityEnabledBefore != isSuperOn) {
            if (!finishedEarly || !hasSuperAccRecommend || accessibilityEnabledBefore) {
                showToastRes(accessibilityEnabledBefore
                        ? R.string.ep
                        : R.string.eq);
            }
        }
        // The user may have stopped or uninstalled the app from its detail page. Either way its
        // row is removed here and from the cached scan entry, so it does not reappear.
        if (pendingProcess != null) {
            int state = PackageUtils.getPackageState(context,
                    pendingProcess.getPackageName());
            if (state == PackageUtils.STATE_STOPPED
                    || !PackageUtils.isAppInstalled(context, pendingProcess.getPackageName())) {
                if (adapter != null) {
                    adapter.removeProcess(pendingProcess);
                    updateHeaderText();
                }
                try {
                    BoostProcessEntry boostEntry = (BoostProcessEntry) BoostEngineDataManager.getInstance().getData(1);
                    if (boostEntry != null) {
                        boostEntry.removePackage(pendingProcess.getPackageName());
                    }
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                }
            }
        }
        // Cleared whatever the outcome, so each dialog visit is checked at most once.
        pendingProcess = null;
        updateCleanButton();
        if (completeView != null) {
            completeView.playAnimation();
        }
    }

    /**
     * Syncs the clean button with the adapter. A zero checked size disables it. Each call also
     * reattaches the click listener, makes the button visible, and picks the label for the current
     * mode.
     */
    final void updateCleanButton() {
        if (adapter != null) {
            cleanedSize = adapter.getCheckedSize();
        }
        if (cleanedSize == 0) {
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
        cleanButton.setOnClickListener(this);

        cleanButton.setVisibility(View.VISIBLE);
        if (isSuperAccelerateOn()) {
            cleanButton.setText(R.string.eo);
        } else {
            cleanButton.setText(R.string.e0);
        }

    }

    /**
     * Records the mode on leaving so that onRestart can toast a change made elsewhere.
     */
    @Override
    protected void onStop() {
        super.onStop();
        accessibilityEnabledBefore = isSuperAccelerateOn();
    }

    /**
     * Request 1 comes from the whitelist page: result code 2 restarts the scan from zero. The CPU
     * request removes every listed process whose package is in "cpu_result". It finishes the
     * activity if none are left, and otherwise refreshes the header and button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        NLog.d(TAG, "onActivityResult mNeedUpdateData requestCode =%d", requestCode);
        switch (requestCode) {
            case 1: {
                if (resultCode == 2) {
                    // back from the white list page: refresh the data
                    if (!noProcessFound) {
                        NLog.d(TAG, "onActivityResult mNeedUpdateData");
                        // All scan guards are reset together; without needScan the startScan call
                        // below would do nothing, and without progress and scanDone the percentage
                        // would not animate again.
                        needScan = true;
                        progress = 0;
                        scanDone = false;
                        availableMemory = ProcessMemory.getUsedMemoryPercent();
                        extraText.setVisibility(View.GONE);
                        statusText.setText(R.string.ew);
                        needRescan = true;
                        updateProgress();
                        NLog.d(TAG, "onActivityResult startScan");
                        startScan();
                    }
                }
            }
            break;
            case cpuRequestCode: {
                if (resultCode == 1) {
                    if (!noProcessFound && adapter != null && adapter.getProcesses() != null && data != null) {
                        ArrayList<String> cleanedProcess = data.getStringArrayListExtra("cpu_result");
                        boolean removed = false;
                        List<ProcessModel> remains = adapter.getProcesses();
                        Iterator iterator = remains.iterator();
                        while (iterator.hasNext()) {
                            ProcessModel process = (ProcessModel) iterator.next();
                            if (cleanedProcess.contains(process.getPackageName())) {
                                iterator.remove();
                                removed = true;
                            }
                        }
                        // The clean list is reset whenever the CPU page stopped something. An
                        // empty list is recorded as a full clean, so the next onCreate can go
                        // straight to the result page.
                        if (removed) {
                            CleanProtect.setCleanList(null);
                            if (adapter.getProcesses().size() == 0) {
                                CleanProtect.setCleanedAll(true);
                                finish();
                            } else {
                                CleanProtect.setCleanedAll(false);
                                adapter.notifyDataSetChanged();
                                updateHeaderText();
                                updateCleanButton();
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * The menu is cleared and refilled on every invalidateOptionsMenu. It stays empty while
     * menuHidden is set, for example during a scan or a clean.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        NLog.d(TAG, "onCreateOptionsMenu");
        menu.clear();
        if (!menuHidden) {
            getMenuInflater().inflate(R.menu.e, menu);
        }
        return true;
    }

    /**
     * The overflow item toggles the popup. Opening it moves the stored super-mode state from 0 to
     * 1, refreshes the labels, shows the popup at the top end of the content, and sets the
     * shortcut row from whether the shortcut exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        NLog.d(TAG, "onOptionsItemSelected");
        if (R.id.a2t == item.getItemId()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                int xOffset = ResourceUtils.getDimensionPixelOffset2(R.dimen.hu);
                int yOffset = ResourceUtils.getDimensionPixelOffset2(R.dimen.hi);
                BoostPrefs mPrefs = BoostPrefs.getInstance();
                switch (mPrefs.getSuperAccelerateState()) {
                    case 0 :
                        mPrefs.setSuperAccelerateState(1);
                        refreshMenuState();
                        break;
                    case 1 :
                        refreshMenuState();
                        break;
                    case 2 :
                    case 3 :
                        refreshMenuState();
                        break;
                    default :
                        break;
                }

                try {
                    if (!isFinishing()) {
                        // Showing a window while the activity is finishing can throw, so that case
                        // is skipped; other exceptions are logged by the catch.
                        popupWindow.showAtLocation(getContentRoot(), Gravity.TOP | Gravity.END, xOffset, yOffset);
                    }
                    if (ShortcutHelper.hasShortcut(ShortcutHelper.PKG_NAME)) {
                        setShortcutIcon(true);
                        shortcutItem.setEnabled(false);
                    } else {
                        setShortcutIcon(false);
                        shortcutItem.setEnabled(true);
                    }
                } catch (Exception e) {
                    NLog.printStackTrace(e);
                }
                PageEvent event = new PageEvent(getPageId(), "3002", "5", "2");
                DataReporter.getInstance().report(event);

            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Refreshes mode-dependent UI, retries a header adjustment that found no list item earlier,
     * and settles the force-stop state. It then resets the boost UI after a Home press and either
     * auto-boosts or checks for a session timeout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (cleanButton != null) {
            if (isSuperAccelerateOn()) {
                cleanButton.setText(R.string.eo);
            } else {
                cleanButton.setText(R.string.e0);
            }
        }
        superGuideShown = BoostPrefs.getInstance().isSuperGuideShown();
        if (superGuideShown && boostCardView != null) {
            boostCardView.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().clearCache();
        if (!headerAdjusted && headerAdjusting) {
            adjustHeader();
        }
        // After recreation the saved force-stop flag is dropped without rescanning. A live
        // force-stop return instead triggers a new scan, so that killed processes leave the list.
        if (restoredState) {
            restoredState = false;
            forceStopping = false;
        } else if (forceStopping) {
            forceStopping = false;
            NLog.d(TAG, "onResume startScan");
            startScan();
        }
        // After a Home press the boost overlay is stopped and the rocket hidden, which brings the
        // list container back.
        if (leftForHome) {
            showMenu();
            rocketView.setVisibility(View.GONE);
            ScanOptimizeManager.getInstance((Context) this).stopBoost(0);
            boostContainer.setVisibility(View.VISIBLE);
        }
        //Display the proper menu
        refreshMenuState();

        OverlayController.getInstance().hide();
        jumpToAccessibility = false;
        // leftForHome is only reset in the else branch, so after an autoBoost resume the mark
        // stays set.
        if (resumeFromBack) {
            //Boost immediately
            if (!finishedEarly) {
                autoBoost();
            }
            resumeFromBack = false;
        } else {
            checkSessionTimeout();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            leftForHome = false;
        }

    }

    /**
     * checkSessionTimeout
     * If the user stayed away for too long, restart the page with a new session
     */
    private void checkSessionTimeout() {
        // Starts a fresh page when the user was away longer than five minutes (300000 ms of
        // elapsedRealtime). The elapsed clock is used on both sides, so clock changes do not
        // affect the result.
        if (leftForHome) {
            long now = SystemClock.elapsedRealtime();
            BoostPrefs mPrefs = BoostPrefs.getInstance();
            //Check leave time for the app
            long lastTime = mPrefs.getLeaveTime();
            if (lastTime != -1) {
                // For example, left at 1,000,000 and back at 1,400,001 gives 400,001 > 300,000:
                // the session is cleared, this page finishes, and a new instance starts. A stored
                // -1 means no leave time was recorded.
                if (now - lastTime > 300000L) {
                    mPrefs.clearSession();
                    //Just kill it to refresh the session
                    finish();
                    Intent intent = new Intent(context, BoostActivity.class);
                    ActivityLauncher.startActivity(context, intent);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers the close-dialog receiver once. The flag makes repeat calls no-ops and tells
     * unregisterCloseReceiver whether there is anything to undo.
     */
    private void registerCloseReceiver() {
        if (!closeReceiverRegistered) {
            try {
                IntentFilter filter = new IntentFilter(
                        Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(closeDialogReceiver, filter);

            } catch (Exception e) {
            }
            closeReceiverRegistered = true;
        }

    }

    private void unregisterCloseReceiver() {
        //Destroy the receiver
        if (closeReceiverRegistered) {
            try {
                unregisterReceiver(closeDialogReceiver);
            } catch (Exception e) {
            }
            closeReceiverRegistered = false;
        }

    }

    /**
     * markLeftForHome
     * Mark that we have left for home and remember when,
     * so the state can be checked when we come back
     */
    final void markLeftForHome() {
        // Records the leave time with elapsedRealtime, the same clock checkSessionTimeout reads.
        leftForHome = true;
        BoostPrefs mPrefs = BoostPrefs.getInstance();
        //Remember the elapsed time
        mPrefs.setLeaveTime(SystemClock.elapsedRealtime());
    }

    @Override
    public void onDestroy() {
        NLog.e(TAG, "onDestroy");
        // Set before anything else, so scan callbacks and posted runnables that are still running
        // see it and return.
        destroyed = true;
        if (scanEngine != null) {
            scanEngine.setListener(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        //Clear times of boost of the current session
        BoostPrefs.getInstance().clearSession();
        //Clear left for home mark
        leftForHome = false;
        //Destroy the close dialog receiver
        unregisterCloseReceiver();

        ImageLoader.getInstance().clearCache();
        if (transitionSet != null) {
            transitionSet.removeListener(transitionListener);
        }
        com.transitionseverywhere.TransitionManager.endTransitions(rootLayout);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (accessReceiver != null) {
            ReceiverUtil.unregisterReceiverSafely(this, accessReceiver);
            accessReceiver = null;
        }
        // Base cleanup runs last, after every listener, receiver and window owned here has been
        // released.
        super.onDestroy();
    }

    /**
     * Builds the overflow popup once. Its views stay in popupView for refreshMenuState. The window
     * is focusable and closes on outside touches.
     */
    private void initPopupWindow() {
        popupView = LayoutInflater.from(this).inflate(R.layout.dz, null, false);
        TextView whiteList = (TextView) popupView.findViewById(R.id.rd);
        whiteList.setOnClickListener(this);
        View superAccelerate = popupView.findViewById(R.id.re);
        superAccelerate.setOnClickListener(this);
        shortcutItem = popupView.findViewById(R.id.rf);
        shortcutItem.setOnClickListener(this);
        shortcutIcon = (ImageView) popupView.findViewById(R.id.rg);
        if (ShortcutHelper.hasShortcut(ShortcutHelper.PKG_NAME)) {
            setShortcutIcon(true);
            shortcutItem.setEnabled(false);
        }

        // The width is taken from the rows' content rather than a fixed size, so long translations
        // fit within the cap set in measurePopup.
        int width = measurePopup(whiteList, superAccelerate, shortcutItem);

        popupWindow = new PopupWindow(popupView, width, ResourceUtils.getDimensionPixelOffset2(R.dimen.hf), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.ka);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Measures each view unconstrained. A group counts 12 dp plus the widths of all its children,
     * and a plain view counts its own width plus 10 px. The widest result wins, capped at 80% of
     * the screen width.
     */
    private int measurePopup(View... views) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int maxWidth = 0;

        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View v : views) {
            if (v instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) v;
                int childWidth = ScreenUtil.dpToPx(this, 12);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    child.measure(widthSpec, heightSpec);
                    childWidth += child.getMeasuredWidth();
                }
                maxWidth = Math.max(maxWidth, childWidth);
            } else {
                v.measure(widthSpec, heightSpec);
                maxWidth = Math.max(maxWidth, v.getMeasuredWidth()+10);
            }
        }
        // For example, on a 1080 px wide screen the cap is 864, so a 900 px row gives 864.
        return Math.min(maxWidth, (int) (metrics.widthPixels * 0.8));
    }

    /**
     * Creates the adapter with this activity as its listener. The layout manager and adapter are
     * attached in a one-shot pre-draw listener, so adjustHeader runs after layout, when
     * contentContainer has a real height and the first row can exist.
     */
    private void initRecyclerView() {
        itemAnimator = new SlideOutItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        headerMaxOffset = getResources().getDimensionPixelOffset(R.dimen.sr);
        adapter = new ProcessListAdapter(this);
        adapter.setCheckedListener(this);
        adapter.setActionListener(this);
        boolean isHint = !BoostPrefs.getInstance().isAutoBoostEnabled() ? BoostHelper.shouldShowSuperWindow() : BoostHelper.shouldShowSuperWindow() && superBoostPending;

        adapter.setHeaderVisible(isHint);
        if (adapter.isHeaderVisible()) {
            PageEvent event = new PageEvent(getPageId(), "3002", "7", "1");
            DataReporter.getInstance().report(event);
        }
        recyclerView.setScrollViewCallbacks(this);
        final CustomGridLayoutManager manager = new CustomGridLayoutManager(this);
        // The listener removes itself first, so the attach runs only on the first frame.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                layoutManager = manager;
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(adapter);
                adjustHeader();
                return true;
            }
        });
    }

    /**
     * showBoostCard
     * Places the boost card below the header and shows it
     */
    final void showBoostCard() {
        // Places the boost card just below the header, 5 dp in from each side, and reveals it. Any
        // exception while measuring hides the card instead.
        try {
            View boost = boostCardView.findViewById(R.id.f_);
            RelativeLayout.LayoutParams bp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Rect rect = new Rect();
            contentContainer.getGlobalVisibleRect(rect);
            View view1 = findViewById(R.id.e4);
            Rect rect1 = new Rect();
            view1.getGlobalVisibleRect(rect1);
            // Offset from the e4 view's top to the container's bottom, plus 5 dp. For example,
            // bottom 600, top 100 and 5 dp = 15 px give a top margin of 515.
            bp.topMargin =
                    rect.bottom - rect1.top
                            + ScreenUtil.dpToPx(SpaceApplication.getContext(), 5);
            bp.leftMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 5);
            bp.rightMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 5);
            boost.setLayoutParams(bp);
            showCardView(boost);
        } catch (Exception e) {
            boostCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Any touch on the card hides it and consumes the event. The reveal starts 250 ms later
     * through the handler, so onDestroy can cancel it.
     */
    private void showCardView(final View boost) {
        boostCardView.setVisibility(View.VISIBLE);
        boostCardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boostCardView.setVisibility(View.GONE);
                return true;
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealView(boost);
            }
        }, 250);
    }

    /**
     * On API 21 and newer, where createCircularReveal exists, the card grows from its center to a
     * radius of hypot(width, height), which covers the corners. Older versions show it at once.
     * Either way the title and icon fade in afterwards.
     */
    private void revealView(View boost) {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator mAnimator = ViewAnimationUtils.createCircularReveal(
                    boost,
                    (boost.getLeft() + boost.getRight()) / 2,
                    (boost.getTop() + boost.getBottom()) / 2,
                    0,
                    (float) Math.hypot(boost.getWidth(), boost.getHeight()));

            boost.setVisibility(View.VISIBLE);
            mAnimator.setDuration(500);
            mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimator.start();
            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showHintAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {
            boost.setVisibility(View.VISIBLE);
            showHintAnimation();
        }

        // Fills the card text from the adapter's header text, and hides the text view when there
        // is no adapter or no text.
        TextView content = (TextView) boostCardView.findViewById(R.id.vt);
        if (adapter != null) {
            SpannableString appmem = adapter.buildHeaderText();
            if (appmem != null) {
                content.setText(appmem);
            } else {
                content.setVisibility(View.GONE);
            }
        } else {
            content.setVisibility(View.GONE);
        }
    }

    /**
     * Fades the card title and icon in together over 250 ms.
     */
    final void showHintAnimation() {
        ImageView icon = (ImageView)
                boostCardView.findViewById(R.id.fb);
        icon.setVisibility(View.VISIBLE);
        TextView title = (TextView) boostCardView.findViewById(R.id.fa);
        title.setText(ResourceUtils.getString3(R.string.yk));
        ObjectAnimator holder1 =
                ObjectAnimator.ofFloat(title, "alpha", 0.0f, 1.0f);
        ObjectAnimator holder2 =
                ObjectAnimator.ofFloat(icon, "alpha", 0.0f, 1.0f);
        AnimatorSet mAm = new AnimatorSet();
        mAm.setDuration(250);
        mAm.play(holder1).with(holder2);
        mAm.start();
        mAm.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * adjustHeader
     * Sizes the list header to the height of the header panel
     */
    final void adjustHeader() {
        // Sets the first list row to the height of the header, so the list starts with a space the
        // size of the header and can scroll up over it. If the row does not exist yet,
        // headerAdjusting stays true and onResume retries.
        headerAdjusting = true;
        headerHeight = contentContainer.getHeight();
        ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            View firstHeader = holder.itemView;
            firstHeader.getLayoutParams().height = headerHeight;
            firstHeader.requestLayout();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            // An anchor id of 0 drops the BELOW rule of the bottom container.
            params.addRule(RelativeLayout.BELOW, 0);
            headerAdjusted = true;
            headerAdjusting = false;
        }
    }

    /**
     * Moves the shown percentage up by a random step every 75 ms until it reaches the used-memory
     * percent or the scan finishes, then shows the exact percent. It stops on its own once the
     * activity is destroyed or there is nothing to clean.
     */
    final void updateProgress() {
        if (!destroyed && !noProcessFound) {
            // The compound assignment truncates to int. For example, 10 plus 4 * 0.6 = 12.4 gives
            // 12, while any random value below 0.25 adds nothing that round. Each step is
            // therefore 0 to 3.
            progress += 4 * random.nextDouble();
            if (progress < availableMemory && !scanDone) {
                setProgressText(progress);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateProgress();
                    }
                }, 75);
            } else {
                setProgressText(availableMemory);
            }
        }
    }

    /**
     * Shows a percentage and, while scanning, colors the header and action bar by that value
     * through ProgressColor, or with the result color once the flow has finished early.
     */
    public void setProgressText(int progress) {
        valueText.setText(String.valueOf(progress));
        unitText.setText("%");
        if (!scanDone) {
            int color = ProgressColor.getColor(progress, false, "4");
            if (finishedEarly) {
                color = ResourceUtils.getColor2(R.color.i7);
            }
            contentContainer.setBackgroundColor(color);
            setActionBarColor(color);
        }
    }

    /**
     * Starts one scan. It clears the list, shows the loading view and registers a listener whose
     * single update is filtered in the callback and then posted through the handler to
     * scanProcessFinish2UI.
     */
    final void startScan() {
        if (needScan) {
            if (adapter != null) {
                reportAction("1");
                pageStartTime = System.currentTimeMillis();
                adapter.setProcessList(null);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                loadingView.loading();
                scanView.setVisibility(View.VISIBLE);
                // Cleared before the engine starts, so a second call during this scan does
                // nothing.
                needScan = false;
                NLog.i(TAG, "start--ord--start--scan");
                scanEngine = new BoostScanEngine(SpaceApplication.getContext(),
                        ScanParams.getDefault());
                scanEngine.startScan(new ScanListenerAdapter() {
                    @Override
                    public void onUpdate(int type, Object result) {
                        final List<ProcessModel> processList = filterProcesses(result);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scanProcessFinish2UI(processList);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Turns a scan entry into the sorted list of rows to show. It returns null for any other
     * object or a null list, and scanProcessFinish2UI treats that like an empty result.
     */
    public static List<ProcessModel> filterProcesses(Object obj) {
        if (obj instanceof BoostProcessEntry) {
            BoostProcessEntry entry = (BoostProcessEntry) obj;
            List<ProcessModel> list = entry.getProcessModels();
            if (list != null) {
                List<ProcessModel> filteredList = new ArrayList<ProcessModel>();
                for (ProcessModel model : list) {
                    if (!model.isSystemApp()) {
                        // Sizes up to and including 10.24 are dropped, so 10.25 stays and 10.24
                        // goes.
                        if (model.getMemorySize() <= 10.24) {
                            // too little memory to be worth cleaning
                            continue;
                        }
                        int flag = ProtectRules.getInstance().getFlags(model.getPackageName());
                        // A force-clean process is listed whatever its flags. Any other process
                        // needs ProtectRules flags that are not whitelisted and that mark it
                        // cleanable.
                        if (model.isForceClean()) {
                            // force clean process
                            filteredList.add(model);
                        } else if (!ProcessFlags.isWhiteListed(flag)) { // not in white list
                            if (ProcessFlags.isCleanable(flag)) {
                                filteredList.add(model);
                            }
                        }
                    }
                }
                // ProcessComparator sets the row order. The same list is later used for selection
                // counts and remain counts.
                Collections.sort(filteredList, new ProcessComparator());
                return filteredList;
            }
        }
        return null;
    }

    /**
     * Applies scan results on the main path. An empty or null list shows the empty result page.
     * Otherwise it fills the adapter, stops the percentage, and starts the header text transition.
     * Then, in auto-boost mode, it either shows the super hint or launches the rocket and cleans
     * at once.
     */
    public void scanProcessFinish2UI(List<ProcessModel> list) {
        boolean isStatic = true;
        if (destroyed) {
            NLog.d(TAG, "scanProcessFinish2UI isDestroyed = true, return");
        } else {
            showMenu();
            long current = Calendar.getInstance().getTimeInMillis();
            NLog.d(BoostActivity.TAG, "scanProcessFinish2UI distance time = %d",
                    (current - scanStartTime));
            loadingView.stop();
            if (list == null || list.isEmpty()) {
                noProcessFound = true;
                BoostPrefs.getInstance().setRemainCount(0);
                showCompleteView(noProcessFound, 200);
                reportCleanResult("2", "0", SizeFormatter.toReportString(totalSize));
            } else {
                if (adapter != null) {
                    adapter.setProcessList(list);
                    adapter.notifyDataSetChanged();
                    if (list != null && list.size() != 0) {
                        BoostPrefs.getInstance().setRemainCount(list.size());
                    }
                }

                recyclerView.scrollToPosition(0);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                scanDone = true;
                // Fixing the minimum width to the text height keeps the value text from collapsing
                // while the transition resizes it.
                int textSize = (int) valueText.getPaint().getTextSize();
                valueText.setMinWidth(textSize);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTextTransition();
                    }
                }, 150);
            }

            updateCleanButton();
            if (BoostPrefs.getInstance().isAutoBoostEnabled()) {
                // Nothing was checked, so instead of cleaning, the header hint is switched on
                // through superBoostPending.
                if (cleanedSize == 0) {
                    superBoostPending = true;
                    boolean isHint = !BoostPrefs.getInstance().isAutoBoostEnabled()
                            ? BoostHelper.shouldShowSuperWindow()
                            : BoostHelper
                            .shouldShowSuperWindow() && superBoostPending;
                    adapter.setHeaderVisible(isHint);
                } else {
                    // Hides the list container and loads recommendations before the clean, so the
                    // result page has them ready.
                    boostContainer.setVisibility(View.GONE);
                    loadRecommendList();
                    if (!isSuperAccelerateOn()) {
                        PageEvent event = new PageEvent(getPageId(), "3002", "9", "2");
                        DataReporter.getInstance().report(event);
                        rocketView.setActionButton(ResourceUtils.getString3(R.string.yf), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                onSuperAccelerateClicked();
                            }
                        });

                    } else {
                        isStatic = false;
                    }
                    rocketView.setVisibility(View.VISIBLE);
                    int color = ResourceUtils.getColor2(R.color.bf);
                    rocketView.setBackgroundColor(color);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //Play rocket animation to scan result
                            showRocketAnimation();
                        }
                    });
                    // In super mode the force stop starts now; in plain mode it waits until the
                    // rocket's launch callback fires.
                    if (isSuperAccelerateOn()) {
                        cleanSelectedProcesses();
                    } else {
                        rocketView.setVisibility(View.VISIBLE);
                        rocketView.setIsStatic(isStatic);
                        rocketView.setRocketUpCallback(new DoneCallback() {

                            @Override
                            public void onDone() {
                                cleanSelectedProcesses();
                            }
                        });
                        hidePopupAndMenu();
                        rocketView.onItem(false, BoostActivity.this, 0);

                    }

                }
            }

        }
    }

    /**
     * cleanSelectedProcesses
     * Clean selected processes
     */
    final void cleanSelectedProcesses() {
        // Cleans the adapter's current selection: records remain counts and clean markers in
        // CleanProtect, then force-stops through accessibility or hands the list to
        // BoostCleanEngine. It ends with a refresh 300 ms later that shows the empty result page
        // if no rows are left.
        List<ProcessModel> selectedList = adapter.getSelectedProcesses();
        if (selectedList != null && selectedList.size() != 0) {
            // For example, 8 listed with 3 selected stores a remain count of 5. The size check
            // keeps the count from going negative.
            if (adapter.getProcesses() != null && adapter.getProcesses().size() >= selectedList.size()) {
                //Remember the count of processes that remain after cleaning
                BoostPrefs.getInstance().setRemainCount(adapter.getProcesses().size() - selectedList.size());
            }
            contentContainer.animate().translationY(0).setDuration(100).start();
            List<ProcessModel> remainedList = adapter.getProcesses();
            CleanProtect.setCleanList(null);
            CleanProtect.markCleanTime();
            BoostHelper.setOneBstTime(System.currentTimeMillis());
            // If the selection is the whole list, the clean is recorded as complete, so a reopen
            // within CleanProtect's window skips the scan.
            if (remainedList != null && remainedList.size() == selectedList.size()) {
                //clean all
                CleanProtect.setCleanedAll(true);
            } else {
                CleanProtect.setCleanedAll(false);
            }
            if (isSuperAccelerateOn()) {
                forceStopping = true;
                waitForForceStop = true;
                boostStartTime = System.currentTimeMillis();
                ArrayList<String> toClean = new ArrayList<String>();
                String packageName = this.getPackageName();
                // The app's own package is left out of the force-stop list, so the count passed to
                // startBoost is the number of other apps.
                for (ProcessModel p : selectedList) {
                    if (!packageName.equals(p.getPackageName())) {
                        toClean.add(p.getPackageName());
                    }

                }
                hidePopupAndMenu();
                ScanOptimizeManager.getInstance((Context) this).startBoost(toClean.size(), BoostActivity.class, R.layout.gp);
                AccessibilityHelper.sendCommand("force_stop", toClean);
            } else {
                forceStopping = false;
                hidePopupAndMenu();

                boostStartTime = System.currentTimeMillis();
                startCleanEngine(selectedList);
                // The animator is removed while the list is swapped for the selection, so the swap
                // itself is not animated, and restored before the timed removals.
                recyclerView.setItemAnimator(null);

                adapter.setProcessList(selectedList);
                adapter.notifyDataSetChanged();

                recyclerView.scrollToPosition(0);
                int lastVisible = ((LinearLayoutManager) recyclerView.getLayoutManager())
                        .findLastCompletelyVisibleItemPosition();
                recyclerView.setItemAnimator(itemAnimator);
                // The result page is posted after the same delay as in showRocketAnimation: 100 ms
                // per fully visible row plus the remove duration.
                long actionTime = lastVisible * 100 + itemAnimator.getRemoveDuration();

                rocketView.setVisibility(View.VISIBLE);
                forceStopping = false;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCompleteView(false, 300);
                    }
                }, actionTime);

            }
            // The list may have shrunk during the clean. This refresh resyncs the button and
            // header and shows the empty result page if nothing is left.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCleanButton();
                    updateHeaderText();
                    if (adapter.getProcesses() != null && adapter.getProcesses().size() == 0) {
                        //Ok, nothing to clean up, should show dialog instead
                        showCompleteView(true, 300);
                    }
                }
            }, 300);

        }
    }

    /**
     * Animates the header from scan mode to result mode. The scan view is hidden and the value
     * text shrunk after beginDelayedTransition, so both changes are animated. When the set ends,
     * applyRotation flips the header.
     */
    final void startTextTransition() {
        if (destroyed) {
            NLog.d(BoostActivity.TAG, "dashChange isDestroyed = true, return");
        } else {
            com.transitionseverywhere.ChangeBounds changeBounds = new com.transitionseverywhere.ChangeBounds();
            // The list and header container are excluded from the bounds change, so only the texts
            // move.
            changeBounds.removeTarget(recyclerView);
            changeBounds.removeTarget(contentContainer);
            TextSizeTransition textSize1 = new TextSizeTransition();
            textSize1.addTarget(valueText);
            textSize1.addTarget(statusText);
            textSize1.addTarget(unitText);

            com.transitionseverywhere.Fade i1 = new com.transitionseverywhere.Fade();
            i1.addTarget(extraText);
            transitionSet = new TransitionSet().addTransition(i1).addTransition(changeBounds).addTransition(textSize1);
            transitionSet.setDuration(500L);
            transitionSet.setStartDelay(200L);
            transitionListener = new com.transitionseverywhere.Transition.TransitionListener() {

                @Override
                public void onTransitionStart(com.transitionseverywhere.Transition transition) {

                }

                @Override
                public void onTransitionEnd(com.transitionseverywhere.Transition transition) {
                    applyRotation();
                }

                @Override
                public void onTransitionCancel(com.transitionseverywhere.Transition transition) {

                }

                @Override
                public void onTransitionPause(com.transitionseverywhere.Transition transition) {

                }

                @Override
                public void onTransitionResume(com.transitionseverywhere.Transition transition) {

                }
            };
            transitionSet.addListener(transitionListener);
            com.transitionseverywhere.TransitionManager.beginDelayedTransition(rootLayout, transitionSet);
            valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset2(R.dimen.bx));
            scanView.setVisibility(View.GONE);
        }
    }


    /**
     * startCleanEngine
     *
     * @param processList
     */
    private void startCleanEngine(List<ProcessModel> processList) {
        //Update remain
        if (processList != null && processList.size() != 0) {
            BoostPrefs.getInstance().setRemainCount(processList.size());
        }

        // Sends the given processes to a BoostCleanEngine in one BoostConfig stored under key 1
        // with flags 1, and records their count as the remain count.
        CleanParams cleanParams = new CleanParams();
        cleanParams.flags = 1;

        BoostConfig procConfig = new BoostConfig();
        procConfig.processList = new ArrayList<>();
        procConfig.processList.addAll(processList);

        cleanParams.extras.put(1, procConfig);
        //kill it
        new BoostCleanEngine(this, cleanParams).setListener(new NotifyCleanListener());
    }

    /**
     * Routes clicks from the finish button, the clean button and the three popup rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.x4 :
                onFinishClicked();
                break;
            case R.id.f5 : {
                long now = System.currentTimeMillis();
                // Clicks within 1000 ms of the last accepted one are dropped. For example, clicks
                // at 5000 and 5600 run only once, and a click at 6000 runs again.
                if (now - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();
                    loadRecommendList();
                    onBoostClicked();
                }
            }

            break;
            case R.id.rd :
                onWhiteListClicked();
                break;
            case R.id.re :
                loadRecommendList();
                onSuperAccelerateClicked();
                break;
            case R.id.rf :
                onShortcutClicked();
                break;
            default :
                break;
        }
    }

    /**
     * Creates the shortcut, then disables the row and shows the created icon so that it cannot be
     * added twice from this popup.
     */
    private void onShortcutClicked() {
        ShortcutHelper.getInstance().createShortcut();
        setShortcutIcon(true);
        shortcutItem.setEnabled(false);
        ShortcutHelper.onShortcutCreated();
        PageEvent event = new PageEvent(getPageId(), "3006", "5", "2", "120");
        DataReporter.getInstance().report(event);
    }

    private void setShortcutIcon(boolean created) {
        if (created) {
            shortcutIcon.setImageResource(R.drawable.in);
        } else {
            shortcutIcon.setImageResource(R.drawable.im);
        }
    }

    /**
     * Marks the super guide as shown, both in prefs and in the field onResume reads, before the
     * settings page opens.
     */
    public void openAccessibilitySettings() {
        BoostPrefs prefs = BoostPrefs.getInstance();
        prefs.setSuperGuideShown(true);
        superGuideShown = true;
        AccessibilityHelper.openAccessibilitySettingsDelayed(BoostActivity.this, false);
    }

    /**
     * applyRotation
     * apply rotate effect
     */
    final void applyRotation() {
        // Flips mainLayout from 360 to 180 degrees around its center over 300 ms. onProgress swaps
        // the header text mid-flip, and the animation is cleared at the end.
        if (destroyed) {
            NLog.d(TAG, "applyRotation isDestroyed = true, return");
            return;
        }

        // Find the center of the container
        pivotX = mainLayout.getWidth() / 2.0f;
        pivotY = mainLayout.getHeight() / 2.0f;

        // rotate 360 to 180 ,opposite
        flipAnimation = new FlipAnimation(360, 180, pivotX, pivotY);
        // flipping is set before the animation starts, so the first progress past halfway performs
        // the swap.
        flipAnimation.setDuration(300);

        flipping = true;
        flipAnimation.setListener(this);
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        flipAnimation.setFillAfter(true);
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainLayout.clearAnimation();
            }
        });
        mainLayout.startAnimation(flipAnimation);
    }

    /**
     * Swaps the header to the checked size and the total line the first time the flip passes 0.5,
     * when the layout is turned edge-on. flipping then drops so that later frames leave the text
     * alone.
     */
    @Override
    public void onProgress(float interpolatedTime) {
        if (flipping) {
            if (interpolatedTime > 0.5f) {
                if (adapter != null) {
                    cleanedSize = adapter.getCheckedSize();
                    totalSize = adapter.getTotalSize();
                }

                SizeFormatter.splitSize(cleanedSize, valueParts);
                valueText.setText(valueParts[0]);
                unitText.setText(valueParts[1]);

                extraText.setVisibility(View.VISIBLE);
                int textSize = (int) unitText.getPaint().getTextSize();
                unitText.setSingleLine();
                unitText.setMinWidth(textSize);
                statusText.setGravity(Gravity.CENTER_HORIZONTAL);

                String totalText = SizeFormatter.formatSize(totalSize);
                statusText.setText(ResourceUtils.getString3(R.string.ev) + totalText);
                flipping = false;
            }

        }
    }

    /**
     * Two-slot buffer that SizeFormatter.splitSize fills with the value in slot 0 and the unit in
     * slot 1. Every header and result update here reuses it.
     */
    private String[] valueParts = new String[2];

    /**
     * Adjusts the checked size by one process instead of asking the adapter. For example, 120
     * checked plus a 30 process gives 150. The header and button are then updated.
     */
    @Override
    public void onProcessChecked(boolean isChecked, final ProcessModel process) {
        if (isChecked) {
            cleanedSize += process.getMemorySize();
        } else {
            cleanedSize -= process.getMemorySize();
        }
        SizeFormatter.splitSize(cleanedSize, valueParts);
        valueText.setText(valueParts[0]);
        unitText.setText(valueParts[1]);
        updateCleanButton();
    }



    /**
     * Loads the recommendations for "10001" once and caches them. A null result is not cached, so
     * the next call tries again. hasSuperAccRecommend is set when any entry has type "10008".
     */
    public List loadRecommendList() {
        if (recommendList == null) {
            recommendList = RecommendManager.getInstance().getDisplays("10001");
            if (recommendList != null && !recommendList.isEmpty()) {
                for (RecommendDisplayBean bean : recommendList) {
                    if ("10008".equals(bean.type)) {
                        hasSuperAccRecommend = true;
                    }
                }
            }
        }
        return recommendList;
    }

    /**
     * Passes the cached recommendations and source type 101 to the result view.
     */
    private void showRecommendView() {
        if (!destroyed) {
            completeView.setmCommands(recommendList);
            completeView.setTypeFrom(101);

            if (recommendList != null) {
                for (RecommendDisplayBean key : recommendList) {
                    NLog.d(TAG, "showRecommandView bean = %s", key);
                }
            }
        }
    }


    /**
     * Shows the clean result page.
     */
    private void showCompleteView(boolean noProcessFound, int delay) {
        // Switches to the result page: it hides the menu and rocket, fills recommendations once,
        // and shows either the plain empty page or the cleaned stats. It then attaches the result
        // fragment and starts its animation 3000 ms later. The parameter shadows the
        // noProcessFound field.
        hidePopupAndMenu();
        loadRecommendList();
        setCompleteActionBarColor();
        if (!recommendShown) {
            showRecommendView();
            //Mark if has been shown to prevent duplication
            recommendShown = true;
        }
        mainLayout.clearAnimation();
        NLog.d(BoostActivity.TAG, "show mCleanComplete layout, hide suggest clean layout");
        completeView.setVisibility(View.VISIBLE);
        rocketView.setVisibility(View.GONE);

        if (noProcessFound) {
            showCompleteOnly();
        } else {
            showCompleteWithStats();
        }
        completeView.setIDataReport(recommendListener);

        // During a force stop the fragment attach is posted to the view's queue rather than done
        // inline, and no delayed animation is scheduled.
        if (waitForForceStop) {
            completeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeView.attachFragment(getSupportFragmentManager());
                }
            }, 0);
        } else {
            completeView.attachFragment(getSupportFragmentManager());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        completeView.playAnimation();
                    }
                }
            }, 3000);
        }
        ImageLoader.getInstance().clearCache();
        RateConfig.incrementFirstTrigger();
    }

    /**
     * Result page without stats, used when nothing was cleaned.
     */
    private void showCompleteOnly() {
        completeView.setDisplayFlags(false, true);
        scanView.setVisibility(View.GONE);
    }

    /**
     * Fills the result with the released size and the reduction percent, resets the force-stop
     * data read here, and reports the clean with its duration.
     */
    private void showCompleteWithStats() {
        if (adapter != null) {
            // Computed before stoppedPackages and forceStopping are cleared, because both feed
            // this size.
            long processItemSize = adapter.getSizeOfPackages(stoppedPackages, forceStopping);
            if (stoppedPackages != null) {
                stoppedPackages.clear();
                stoppedPackages = null;
            }
            forceStopping = false;
            SizeFormatter.splitSize(processItemSize, valueParts);
            completeView.setDisplayFlags(false, false);
            completeView.setmCleanedValue(valueParts[0]);
            completeView.setmCleanedUnit(valueParts[1]);
            // Integer percent of used memory, clamped to 1 to 99. For example, 300 released of
            // 2000 used gives 30000 / 2000 = 15. A result of 0 shows as 1, and 100 or more shows
            // as 99.
            int memReduce =
                    Math.round((processItemSize * 100L) / usedMemory);
            memReduce = memReduce < 1 ? 1 : memReduce;
            memReduce = memReduce >= 100 ? 99 : memReduce;
            String readyDetail = ResourceUtils.getString3(R.string.em) + " "
                    + memReduce + "%";
            completeView.setBoostInfo(readyDetail);
            endTime = System.currentTimeMillis();
            long boostTime = endTime - boostStartTime;
            String boostTimeStr = String.valueOf(boostTime);

            reportCleanDetail(reportTag, SizeFormatter.toReportString(totalSize),
                    boostTimeStr, SizeFormatter.toReportString(cleanedSize), String.valueOf(memReduce) + "%");
        }
    }

    /**
     * Before leaving, it dismisses the popup, stops the boost overlay and hides the force-stop
     * view. If the cached scan still lists processes, the clean is marked incomplete so that the
     * next open scans again.
     */
    @Override
    public boolean handleBackPressed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        BoostProcessEntry boostProcessEntry = (BoostProcessEntry) BoostEngineDataManager.getInstance().getData(1);
        if (boostProcessEntry != null) {
            List<ProcessModel> remainedProcesses = boostProcessEntry.getProcessModels();
            if (remainedProcesses != null && !remainedProcesses.isEmpty()) {
                CleanProtect.setCleanedAll(false);
            }

        }
        ScanOptimizeManager manager = ScanOptimizeManager.getInstance((Context) this);
        manager.stopBoost(0);
        AccessibilityHelper.sendCommand("hide_force_stop_view", null);
        reportBackClicked();
        return super.handleBackPressed();
    }

    /**
     * Removes one row and, when kill is true, sends just that process to a BoostCleanEngine.
     * Removing the last row shows the empty result page. A null adapter or process does nothing.
     */
    private void removeProcessItem(ProcessModel process, boolean kill) {
        if (adapter == null || process == null) {
            return;
        }
        adapter.removeProcess(process);
        if (kill) {
            CleanParams params = new CleanParams();

            //type
            params.flags = 1;

            BoostConfig procConfig = new BoostConfig();
            procConfig.processList = new ArrayList<>();
            procConfig.processList.add(process);

            //key
            params.extras.put(1, procConfig);
            new BoostCleanEngine(this, params).setListener(new NotifyCleanListener());
        }

        if (adapter.getProcesses() != null && adapter.getProcesses().size() == 0) {
            showCompleteView(true, 300);
        }
        if (adapter.getItemCount() == 0) {
        }
    }

    /**
     * Whitelists the process, removes its row without killing it, and toasts its label.
     */
    public void onProcessRemoved(ProcessModel process) {
        addToProtectRules(process);
        removeProcessItem(process, false);
        showFormattedToast(process.getLabel());
    }

    private void addToProtectRules(ProcessModel process) {
        if (process != null) {
            ProtectRules.getInstance().addToWhitelist(process.getPackageName(), process.getLabel());
        }
    }

    /**
     * Formats R.string.es with the label and shows it through the application context.
     */
    private void showFormattedToast(String text) {
        String message = getString(R.string.es);
        String content = StringUtils.format(message, new Object[]{text}).toString();
        Toast toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Opens the CPU check page with the adapter's CPU usage, for a result under cpuRequestCode.
     * Its static pageId is set to "3002" before launch.
     */
    @Override
    public void onHeaderBoostClicked() {
        //Display CPU checkup
        Intent intent = new Intent(BoostActivity.this, CPUCheckActivity.class);
        if (adapter != null) {
            intent.putExtra("cpu_temp", adapter.getCpuUsage());
        }
        CPUCheckActivity.pageId = "3002";
        ActivityLauncher.startForResult(this, intent, cpuRequestCode);
        PageEvent event = new PageEvent(getPageId(), "3002", "9", "2", adapter.getCpuLevel());
        DataReporter.getInstance().report(event);
    }

    /**
     * Opens the whitelist page with request code 1. A result code of 2 from that page makes
     * onActivityResult rescan.
     */
    private void onWhiteListClicked() {
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                .buildEventParams("\u5185\u5b58\u52a0\u901f-\u767d\u540d\u5355\u5c55\u793a\u6b21\u6570"));
        PageEvent event = new PageEvent(getPageId(), "3006", "1", "2");
        DataReporter.getInstance().report(event);
        Intent whiteListIntent = new Intent(BoostActivity.this, PWLActivity.class);
        ActivityLauncher.startForResult(BoostActivity.this, whiteListIntent, 1);
        popupWindow.dismiss();
    }

    /**
     * onBoostClicked
     * Boost button clicked
     */
    private void onBoostClicked() {
        // Handles the clean button. With nothing checked, it shows the empty result or a toast.
        // Otherwise it cleans like cleanSelectedProcesses, except that plain mode posts
        // showRocketAnimation after 300 ms and lets the rocket's onResult open the result page.
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Boost_Clean"));

        if (adapter != null) {
            BoostPrefs mPrefs = BoostPrefs.getInstance();
            mPrefs.putInt("boost_num",
                    mPrefs.getInt2("boost_num", 0) + 1);

            if (cleanedSize == 0) {
                List<ProcessModel> processList = adapter.getProcesses();

                // the result page is shown unless an unchecked, unprotected process is left
                boolean allCleaned = true;
                if (processList != null) {
                    for (ProcessModel process : processList) {
                        // For example, rows with statuses 1, 1 and 0, where the status-0 row is
                        // not protected, give a toast; if that row were protected, the result page
                        // would show.
                        if (process.getStatus() == 0
                                && !ProcessFlags.isProtected(process.getFlags())) {
                            allCleaned = false;
                            break;
                        }

                    }
                }
                if (allCleaned) {
                    showCompleteView(true, 300);

                } else {
                    Toast.makeText(this, R.string.pi, Toast.LENGTH_SHORT).show();
                }

            } else {
                List<ProcessModel> selectedList = adapter.getSelectedProcesses();
                if (selectedList != null && selectedList.size() != 0) {
                    if (adapter.getProcesses() != null
                            && adapter.getProcesses().size() >= selectedList.size()) {
                        //Remember the count of processes that remain after cleaning
                        BoostPrefs.getInstance().setRemainCount(adapter.getProcesses().size() - selectedList.size());
                    }
                    contentContainer.animate().translationY(0).setDuration(100).start();
                    List<ProcessModel> remainedList = adapter.getProcesses();
                    CleanProtect.setCleanList(null);
                    CleanProtect.markCleanTime();
                    BoostHelper.setOneBstTime(System.currentTimeMillis());
                    if (remainedList != null && remainedList.size() == selectedList.size()) {
                        //clean all
                        CleanProtect.setCleanedAll(true);
                    } else {
                        CleanProtect.setCleanedAll(false);
                    }
                    // Super mode hands the force stop to accessibility and waits for the "finish"
                    // intent; the plain branch cleans at once and shows the rocket.
                    if (isSuperAccelerateOn()) {
                        forceStopping = true;
                        waitForForceStop = true;
                        boostStartTime = System.currentTimeMillis();
                        ArrayList<String> toClean = new ArrayList<String>();
                        String packageName = this.getPackageName();
                        for (ProcessModel p : selectedList) {
                            if (!packageName.equals(p.getPackageName())) {
                                toClean.add(p.getPackageName());
                            }

                        }
                        ScanOptimizeManager.getInstance((Context) this).startBoost(toClean.size(), BoostActivity.class, R.layout.gp);
                        AccessibilityHelper.sendCommand("force_stop", toClean);
                        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                                .buildEventParams("\u5185\u5b58\u52a0\u901f-\u8d85\u7ea7\u52a0\u901f\u754c\u9762\u5c55\u793a\u6b21\u6570"));
                        //记录报告
                        AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("4,7,6"));
                    } else {
                        forceStopping = false;
                        hidePopupAndMenu();

                        boostStartTime = System.currentTimeMillis();
                        startCleanEngine(selectedList);
                        recyclerView.setItemAnimator(null);

                        adapter.setProcessList(selectedList);
                        adapter.notifyDataSetChanged();

                        recyclerView.scrollToPosition(0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRocketAnimation();
                            }
                        }, 300);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateCleanButton();
                            updateHeaderText();
                            if (adapter.getProcesses() != null && adapter.getProcesses().size() == 0) {
                                //Ok, nothing to clean up, should show dialog instead
                                showCompleteView(true, 300);
                            }
                        }
                    }, 300);

                }
                PageEvent event = new PageEvent(getPageId(), "3002", "2", "2");
                DataReporter.getInstance().report(event);

            }
        }
    }

    /**
     * Auto boost
     */
    private void autoBoost() {
        // Resumes a clean after a return to the page when something is checked. It records the
        // CleanProtect markers; in super mode it also sends the force stop. In plain mode only the
        // markers and the delayed refresh run.
        boostStartTime = System.currentTimeMillis();
        if (adapter != null && cleanedSize != 0) {
            List<ProcessModel> selectedList = adapter.getSelectedProcesses();
            if (selectedList != null && selectedList.size() != 0) {
                contentContainer.animate().translationY(0).setDuration(100).start();
                List<ProcessModel> remainedList = adapter.getProcesses();
                CleanProtect.setCleanList(null);
                CleanProtect.markCleanTime();
                if (remainedList != null && remainedList.size() == selectedList.size()) {
                    //clean all
                    CleanProtect.setCleanedAll(true);
                } else {
                    CleanProtect.setCleanedAll(false);
                }
                if (isSuperAccelerateOn()) {
                    forceStopping = true;
                    ArrayList<String> toClean = new ArrayList<String>();
                    String packageName = this.getPackageName();
                    for (ProcessModel p : selectedList) {
                        if (!packageName.equals(p.getPackageName())) {
                            toClean.add(p.getPackageName());
                        }

                    }
                    hidePopupAndMenu();
                    ScanOptimizeManager.getInstance((Context) this).startBoost(toClean.size(), BoostActivity.class, R.layout.gp);
                    AccessibilityHelper.sendCommand("force_stop", toClean);
                    GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                            .buildEventParams("\u5185\u5b58\u52a0\u901f-\u8d85\u7ea7\u52a0\u901f\u754c\u9762\u5c55\u793a\u6b21\u6570"));
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCleanButton();
                        updateHeaderText();
                        if (adapter.getProcesses() != null && adapter.getProcesses().size() == 0) {
                            //Ok, nothing to clean up, should show dialog instead
                            showCompleteView(true, 300);
                        }
                    }
                }, 300);
                PageEvent event = new PageEvent(getPageId(), "3002", "2", "2");
                DataReporter.getInstance().report(event);

            }
        }
    }

    /**
     * onFinishClicked
     * Click to finish
     */
    private void onFinishClicked() {
        // Closes the page and reports a finish from the result page.
        finish();
        GoogleAnalyticsHelper
                .sendHit(GoogleAnalyticsHelper.buildEventParams("Boost_Finish"));
        PageEvent Event = new PageEvent(getPageId(), "3003", "1", "2");
        DataReporter.getInstance().report(Event);
    }

    /**
     * onSuperAccelerateClicked
     * Super accelerate clicked
     */
    final void onSuperAccelerateClicked() {
        // Toggles super mode. If the accessibility service is off, it stores state 2 and opens the
        // settings; onRestart stores 3 if the user enables the service there. With the service on,
        // it switches between 3 and 2, toasts, and then refreshes the header hint and menu.
        boolean enableState = AccessibilityHelper.isAccessibilityServiceEnabled(this,
                getPackageName(), MonitorAccessibilityService.class.getName());

        BoostPrefs mPrefs = BoostPrefs.getInstance();
        if (!enableState) {
            openAccessibilitySettings();
            mPrefs.setSuperAccelerateState(2);
            jumpToAccessibility = true;
            GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                    .buildEventParams("\u5185\u5b58\u52a0\u901f-\u5f00\u542f\u8d85\u7ea7\u52a0\u901f-\u8fdb\u5165\u8f85\u52a9\u670d\u52a1"));

        } else {
            //Check to see if it's opened
            if (mPrefs.getSuperAccelerateState() == 3) {
                //Already opened , close it
                showToastRes(R.string.ep);
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                        .buildEventParams("\u5185\u5b58\u52a0\u901f-\u5173\u95ed\u8d85\u7ea7\u52a0\u901f"));
                mPrefs.setSuperAccelerateState(2);
                PageEvent event = new PageEvent(getPageId(), "3006", "2", "6", "关闭超级加速");
                DataReporter.getInstance().report(event);
            } else {
                //It's closed ,just open it
                if (!finishedEarly || !hasSuperAccRecommend) {
                    showToastRes(R.string.eq);
                }
                GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper
                        .buildEventParams("\u5185\u5b58\u52a0\u901f-\u5f00\u542f\u8d85\u7ea7\u52a0\u901f"));
                mPrefs.setSuperAccelerateState(3);
                PageEvent event = new PageEvent(getPageId(), "3006", "3", "6", "打开超级加速");
                DataReporter.getInstance().report(event);
            }

            if (adapter != null) {
                boolean isHint = !BoostPrefs.getInstance().isAutoBoostEnabled()
                        ? BoostHelper.shouldShowSuperWindow()
                        : BoostHelper.shouldShowSuperWindow() && superBoostPending;
                adapter.setHeaderVisible(isHint);
                adapter.notifyDataSetChanged();
            }
            refreshMenuState();
        }
        popupWindow.dismiss();
        if (completeView != null) {
            completeView.playAnimation();
        }
    }

    public void refreshMenuState() {
        // Sets the super-mode row label from the current mode and resyncs the clean button. The
        // popup must already be built, because popupView is read.
        TextView superAccelerate = (TextView) popupView.findViewById(R.id.re);
        NLog.d(TAG, "updateSuperAccelerateMenuItemUI");
        if (isSuperAccelerateOn()) {
            superAccelerate
                    .setText(R.string.eg);

        } else {
            superAccelerate
                    .setText(R.string.eh);
        }
        updateCleanButton();
    }


    public static String getPageId() {
        // Defaults to "1002" when no caller has set it.
        if (pageId == null) {
            pageId = "1002";
        }
        return pageId;
    }

    public static String getEntryId() {
        // Defaults to "2" when no caller has set it.
        if (eventSource == null) {
            eventSource = "2";
        }
        return eventSource;
    }

    private void reportAction(String action) {
        // Reports a bare action with the entry id and the current super and auto flags.
        BoostEvent boostEvent = new BoostEvent();
        boostEvent.mEntry = getEntryId();
        boostEvent.mAction = action;
        boostEvent.mSuperboost = getSuperFlag();
        boostEvent.mAutoBoost = getAutoFlag();
        DataReporter.getInstance().report(boostEvent);
    }


    private void reportCleanResult(String action, String releaseSize, String scannedSize) {
        // Reports a scan outcome with the release and scanned sizes. The duration field is
        // sessionStartTime minus pageStartTime.
        BoostEvent boostEvent = new BoostEvent(getEntryId(), action, String.valueOf(sessionStartTime - pageStartTime), releaseSize, scannedSize, getSuperFlag(),
                getAutoFlag());
        DataReporter.getInstance().report(boostEvent);
    }

    private void reportCleanDetail(String applySize, String confirmSize, String boostTime, String cleanSize, String percent) {
        // Reports a finished clean: action "8" in super mode, "7" otherwise, followed by the given
        // sizes, boost time and percent.
        String action;
        if (isSuperAccelerateOn()) {
            action = "8";
        } else {
            action = "7";
        }

        BoostEvent boostEvent = new BoostEvent(getEntryId(), action, String.valueOf(sessionStartTime - pageStartTime), applySize, confirmSize, boostTime, cleanSize, percent
                , getSuperFlag(), getAutoFlag());
        DataReporter.getInstance().report(boostEvent);

    }

    /**
     * 超级加速标志
     */
    private String getSuperFlag() {
        // "1" when super mode is on, "2" when it is off.
        String liansuo;
        if (isSuperAccelerateOn()) {
            liansuo = "1";
        } else {
            liansuo = "2";
        }
        return liansuo;
    }

    /**
     * 自动加速标志
     */
    private String getAutoFlag() {
        // The reverse of its name's order: "1" when auto boost is disabled, "2" when it is
        // enabled.
        String zidongjiasu;
        if (!BoostPrefs.getInstance().isAutoBoostEnabled()) {
            zidongjiasu = "1";
        } else {
            zidongjiasu = "2";
        }
        return zidongjiasu;
    }

    private boolean isSuperAccelerateOn() {
        // Super mode counts as on only when both the accessibility service is enabled and the
        // stored state is 3. State 3 with the service disabled is off.
        boolean superAcceOn = false;
        int mode = BoostPrefs.getInstance().getSuperAccelerateState();
        if (AccessibilityHelper.isAccessibilityServiceEnabled(this,
                getPackageName(), MonitorAccessibilityService.class.getName())
                && mode == 3) {
            superAcceOn = true;
        }
        NLog.d(TAG, "isSuperAccelerateOpened = %b", superAcceOn);
        return superAcceOn;
    }


    @Override
    protected void onStopHook() {
        super.onStopHook();
        String type = "";
        int index = currentPageIndex();
        long time = 0;
        if (1 == index) {
            type = "3001";
            time = System.currentTimeMillis() - pageStartTime;
        } else if (2 == index) {
            type = "3002";
            time = System.currentTimeMillis() - sessionStartTime;

        } else if (3 == index) {
            type = "3003";
            time = System.currentTimeMillis() - endTime;
        }
        PageTimeEvent mPageHideEvent = new PageTimeEvent(getPageId(), type, String.valueOf(time));
        DataReporter.getInstance().report(mPageHideEvent);
    }

    private void reportBackClicked() {
        // Reports a back press for the current page and stores that page's code in
        // MainActivity.pageId. A back press from the scan page also reports action "4".
        GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("Boost_back"));
        int index = currentPageIndex();
        if (3 == index) {
            PageEvent Event = new PageEvent(getPageId(), "3003", "2", "2");
            DataReporter.getInstance().report(Event);
            MainActivity.pageId = "3003";
        } else if (2 == index) {
            PageEvent Event = new PageEvent(getPageId(), "3002", "1", "2");
            DataReporter.getInstance().report(Event);
            MainActivity.pageId = "3002";
        } else if (1 == index) {
            PageEvent Event = new PageEvent(getPageId(), "3001", "1", "2");
            DataReporter.getInstance().report(Event);
            reportAction("4");
            MainActivity.pageId = "3001";
        }
    }

    private int currentPageIndex() {
        // Page index: 3 while the result view is visible, 1 while the scan view is visible,
        // otherwise 2 for the process list. The result view is checked first because it can be
        // shown while the scan view is visible.
        int index = 3;
        if (completeView.getVisibility() == View.VISIBLE) {
            index = 3;
        } else if (scanView.getVisibility() == View.VISIBLE) {
            index = 1;
        } else {
            index = 2;
        }
        return index;
    }

    /**
     * Registers a receiver for the "accessibility opened" broadcast.
     *
     * @param context
     * @return the registered receiver, or null without a context
     */
    private BroadcastReceiver createAccessReceiver(Context context) {
        // Registers an AccessSuccessReceiver for "intent_open_access_success" and returns it, so
        // onDestroy can unregister it. Returns null when the context is null.
        BroadcastReceiver receiver = null;
        if (context != null) {
            receiver = new AccessSuccessReceiver(this);
            context.registerReceiver(receiver, new IntentFilter("intent_open_access_success"));
        }
        return receiver;
    }

    /**
     * Brings this page back to the front.
     *
     * @param context
     */
    void launchSelf(Context context) {
        // With SINGLE_TOP and CLEAR_TOP, an existing instance is brought forward and receives
        // onNewIntent instead of a new instance being created.
        Intent intent = new Intent(context, BoostActivity.class);
        //Set flags
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);

    }

    /**
     * hidePopupAndMenu
     * Hide the menu and popup
     */
    private void hidePopupAndMenu() {
        // Dismisses the popup and empties the options menu. It is used whenever a clean or the
        // result page starts.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        menuHidden = true;
        invalidateOptionsMenu();
    }

    /**
     * showMenu
     * show the menu
     */
    final void showMenu() {
        // Allows the options menu again and rebuilds it. It is called when scan results arrive and
        // after a Home press.
        menuHidden = false;
        invalidateOptionsMenu();
    }
}
