/*
 * Runs a one-shot memory boost screen. On creation it works out which of three outcomes to show
 * from the stored super-accelerate mode, whether the accessibility service is enabled and how long
 * ago the last one-key boost ran. It then waits for the first layout pass before starting. Normal
 * mode scans processes and hands the chosen package names to the rocket view. Super mode scans,
 * then passes the packages to ScanOptimizeManager with a "force_stop" accessibility command.
 * boostState and suggestedSize are shared by the scan callbacks, onResult and the result views,
 * each of which inflates a ViewStub in place of the rocket view. Analytics events are reported at
 * each stage.
 */
package com.ralrobex.spaceplus.boost;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BoostEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.StartEvent;
import com.ralrobex.spaceplus.boost.engine.config.BoostConfig;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListenerAdapter;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.engine.task.BoostCleanEngine;
import com.ralrobex.spaceplus.boost.engine.task.CleanParams;
import com.ralrobex.spaceplus.boost.engine.task.NotifyCleanListener;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallback;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.ToastOverlay;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuickBoostActivity extends BaseActivity implements ResultCallback {
    View rocketView;
    View rootView;
    /**
     * Sum of memory sizes of the packages picked by the latest scan. Each scan resets it to 0, and
     * onResult reads it to choose between the saved-size view and the completed view.
     */
    long suggestedSize;
    /**
     * Set when a scan starts; subtracting it from the time in a scan callback gives the mScantime
     * value reported in analytics.
     */
    long scanStartTime;
    /**
     * Only registered on the super path (startBoost) and kept so onDestroy can unregister it; it
     * stays null on every other path.
     */
    private QuickBoostReceiver launchReceiver;


    /**
     * True only when the stored mode is 3 and MonitorAccessibilityService is enabled; decided once
     * in prepareBoost.
     */
    private boolean superBoost = false;

    /**
     * Created with the activity and used to delay the stopBoost call in onNewIntent by 500 ms.
     */
    private Handler handler = new Handler();
    // 0, 1 or 2; selects which view is shown once the rocket finishes
    private int boostState = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the activity with the application before prepareBoost can call finish, so even
        // an early-finishing instance is added.
        SpaceApplication.getInstance().addActivity(this);
        // When prepareBoost returns false the activity is already finishing, so no layout is set
        // and no report is sent.
        if (!prepareBoost()) {
            return;
        }
        setContentView(R.layout.b0);
        rocketView = findViewById(R.id.f8);
        rootView = findViewById(R.id.hk);
        // Starts the flow only after the rocket view has been laid out, so the animation and stub
        // inflation work on a measured hierarchy.
        rocketView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                QuickBoostActivity.this.startBoostFlow();
                // Removing the listener after the first call keeps later layout passes, such as
                // those caused by inflating result stubs, from starting the boost again.
                rocketView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        PageEvent pageEvent = new PageEvent("1", "5013", "", "1");
        DataReporter.getInstance().report(pageEvent);

        StartEvent startEvent = new StartEvent("5");
        DataReporter.getInstance().report(startEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Turns off transition animations so this overlay-style screen appears and disappears
        // without a slide or fade; the same call is repeated in onPause and onStop.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets superBoost and boostState and returns whether the activity should go on. Example with a
     * 5-minute gap, a last boost 3 minutes ago (180000 < 300000 ms), not super and the
     * super-window flag false: the flag becomes true and the state 1. The next launch in that
     * window finds the flag true, clears it and picks state 2, so normal launches alternate
     * between the two.
     */
    private boolean prepareBoost() {

        int mode = BoostPrefs.getInstance().getSuperAccelerateState();
        boolean hasOpenSuperBoost = AccessibilityHelper.isAccessibilityServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());

        final String from = getIntent().getStringExtra("from");

        // A launch carrying from="from_close_setting" finishes at once and returns false; any
        // other value, or no extra, runs the boost.
        if (!"from_close_setting".equals(from)) {
            superBoost = mode == 3 && hasOpenSuperBoost;

            long oneKeyLastBoostTime = BoostHelper.getOneBstTime();
            long now = System.currentTimeMillis();
            final int oneKeyInterval = BoostHelper.getOneBstGap();

            // Inside the protect window no scan is run; state 0 only plays the rocket with its
            // result.
            if (CleanProtect.isInProtectTime(oneKeyLastBoostTime, now)) {
                boostState = 0;
            } else if (now - oneKeyLastBoostTime < oneKeyInterval * 60000) {
                // In super mode inside the gap the super window flag is cleared and state 1 is
                // chosen, so onResult can show the saved size or the status prompt.
                if (superBoost) {
                    BoostHelper.setSuperWindowEnabled(false);
                    boostState = 1;
                } else {
                    if (BoostHelper.isSuperWindowEnabled()) {
                        BoostHelper.setSuperWindowEnabled(false);
                        boostState = 2;
                    } else {
                        BoostHelper.setSuperWindowEnabled(true);
                        boostState = 1;
                    }
                }
            } else {
                // Past the gap, state 2 is always chosen; the super window flag is cleared only in
                // normal mode.
                if (!superBoost) {
                    BoostHelper.setSuperWindowEnabled(false);
                }
                boostState = 2;
            }
            return true;
        } else {
            finish();
            return false;
        }

    }

    /**
     * Super-mode boost. It sets the super background, registers the launch receiver and scans.
     * Each update filters candidates, drops this app's own package and sums the rest into
     * suggestedSize. If anything remains, the package list goes to ScanOptimizeManager and to a
     * "force_stop" accessibility command.
     */
    private void startBoost() {
        rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.i7));
        registerLaunchReceiver();
        suggestedSize = 0;
        scanStartTime = System.currentTimeMillis();
        final ScanParams options = getScanOptions();
        BoostScanEngine scanEngine = new BoostScanEngine(SpaceApplication.getContext(), options);
        scanEngine.startScan(new ScanListenerAdapter() {
            @Override
            public void onUpdate(final int total, Object obj) {

                // Reset on every update so repeated callbacks replace the total instead of adding
                // to it.
                suggestedSize = 0;
                List<ProcessModel> recommendingList = null;
                recommendingList = BoostHelper.filterBoostCandidates(obj);
                // A null or empty candidate list skips the force-stop step and shows the completed
                // view.
                if (recommendingList == null || recommendingList.size() < 1) {
                    showCompletedViewOnUi(QuickBoostActivity.this);
                    return;
                }
                final ArrayList<String> packageNames = new ArrayList<>();
                for (ProcessModel model : recommendingList) {
                    // The app's own package is neither force-stopped nor counted in suggestedSize.
                    if (!getPackageName().equals(model.getPackageName())) {
                        packageNames.add(model.getPackageName());
                        suggestedSize += model.getMemorySize();
                    }
                }
                // The list can end up empty when the only candidate was this app itself.
                if (packageNames.size() < 1) {
                    showCompletedViewOnUi(QuickBoostActivity.this);
                    return;
                }
                // The manager and accessibility calls run on the UI thread; packageNames is final
                // so the runnable can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ScanOptimizeManager.getInstance(QuickBoostActivity.this).startBoost(packageNames.size(), QuickBoostActivity.class, R.layout.gq);
                        AccessibilityHelper.sendCommandFrom("force_stop", packageNames, true);
                        // Registers this activity, a ResultCallback, with the manager after the
                        // boost has been started for packageNames.size() items.
                        ScanOptimizeManager.getInstance(QuickBoostActivity.this).setCallback(QuickBoostActivity.this);

                        SpaceApplication.getInstance().markBoosted();

                    }
                });
                // Action "2" event, carrying the formatted suggested size and the time from scan
                // start to this update.
                BoostEvent boostEvent = new BoostEvent();
                boostEvent.mEntry = "4";
                boostEvent.mSuperboost = "1";
                boostEvent.mAction = "2";
                boostEvent.mAutoBoost = "2";
                boostEvent.mSuggestSize = SizeFormatter.formatSize(suggestedSize);
                boostEvent.mScantime = String.valueOf(System.currentTimeMillis() - scanStartTime);
                DataReporter.getInstance().report(boostEvent);
            }
        });


        ImageLoader.getInstance().clearCache();
        // Action "1" event, reported right after startScan is called.
        BoostEvent boostEvent = new BoostEvent();
        boostEvent.mEntry = "4";
        boostEvent.mSuperboost = getSuperBoostFlag();
        boostEvent.mAction = "1";
        boostEvent.mAutoBoost = "2";
        DataReporter.getInstance().report(boostEvent);
    }

    /**
     * Maps superBoost to the analytics flag: "1" for super and "2" for normal.
     */
    private String getSuperBoostFlag() {
        return superBoost ? "1" : "2";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only an intent with category "finish" is handled. It stops the manager's boost 500 ms
        // later through the handler, and any other new intent is ignored.
        final String category = intent.getStringExtra("category");
        if ("finish".equals(category)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScanOptimizeManager.getInstance(QuickBoostActivity.this).stopBoost(0);
                }
            }, 500);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is non-null only after the super path registered it; clearing the field
        // afterwards stops a second unregister.
        if (launchReceiver != null) {
            ReceiverUtil.unregisterReceiverSafely(this,launchReceiver);
            launchReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Leaving the screen clears the protecting flag, stops any running manager boost and hides the
     * force-stop view before the default back handling.
     */
    @Override
    public boolean handleBackPressed() {
        CleanProtect.setProtecting(false);
        ScanOptimizeManager.getInstance(this).stopBoost(0);
        AccessibilityHelper.sendCommand("hide_force_stop_view", null);
        return super.handleBackPressed();
    }

    /**
     * Picks the final view from boostState. State 0 always shows completed. State 2 shows
     * completed when suggestedSize is 0, or else the saved size along with a new boost timestamp.
     * State 1 shows the saved size in super mode with a non-zero size, or else the accessibility
     * prompt, and always records the timestamp. Unlike the completed path, these views touch the
     * hierarchy directly, so this must run on the UI thread.
     */
    @Override
    public void onResult(boolean success, Object obj) {
        if (boostState == 0) {
            showCompletedViewOnUi(this);
        } else if (boostState == 2) {
            if (suggestedSize == 0) {
                showCompletedViewOnUi(this);
            } else {
                showSavedSizeResult(this, suggestedSize);
                BoostHelper.setOneBstTime(System.currentTimeMillis());
            }
        } else {
            // The manager is stopped before the saved-size view replaces the rocket.
            if (superBoost && suggestedSize != 0) {
                ScanOptimizeManager.getInstance(this).stopBoost(0);
                showSavedSizeResult(this, suggestedSize);
            } else {
                resetToStatusView(this);
            }
            // State 0, and state 2 with nothing suggested, leave the timestamp alone, so only
            // these branches restart the gap used by prepareBoost.
            BoostHelper.setOneBstTime(System.currentTimeMillis());
        }
    }

    /**
     * rocketView must implement RocketCallback or the cast fails. This activity is passed as the
     * callback, with showResult and a 2000 value.
     */
    private void showRocketAnimation(boolean showResult) {
        rocketView.setVisibility(View.VISIBLE);
        RocketCallback rocketCallback = (RocketCallback) rocketView;
        rocketCallback.onItemDetailed(false, this, 0, showResult, 2000);
    }

    /**
     * Chosen by boostState and superBoost. State 0 only animates, with the result shown. Normal
     * mode animates without the result and scans. Super mode skips the rocket animation and goes
     * straight to startBoost.
     */
    public void startBoostFlow() {
        if (superBoost) {
            rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.i7));
        } else {
            rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.be));
        }
        if (boostState == 0) {
            showRocketAnimation(true);
        } else if (!superBoost) {
            showRocketAnimation(false);
            startNormalBoost();
        } else {
            startBoost();
        }
    }

    /**
     * Listens for "action_launch_activity" broadcasts; the receiver keeps a reference to this
     * activity.
     */
    private void registerLaunchReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_launch_activity");
        launchReceiver = new QuickBoostReceiver(this);
        registerReceiver(launchReceiver, filter);
    }

    /**
     * Builds an intent for the system app-details screen of pkgName. On API 9 and above it uses
     * the settings action with a "package:" URI aimed at the settings package. Below that it names
     * the InstalledAppDetails class and passes the package as an extra.
     */
    Intent createAppDetailsIntent(String pkgName) {
        final Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setPackage("com.android.settings");
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", pkgName, null));
        } else {
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", pkgName);
        }
        return intent;
    }


    /**
     * Normal-mode boost. It resets suggestedSize, starts a scan and sends each update's filtered
     * candidates to cleanProcesses. Unlike startBoost, it does not drop this app's own package.
     */
    public void startNormalBoost() {
        scanStartTime = System.currentTimeMillis();
        suggestedSize = 0;
        final ScanParams options = getScanOptions();
        BoostScanEngine scanEngine = new BoostScanEngine(SpaceApplication.getContext(), options);
        scanEngine.startScan(new ScanListenerAdapter() {
            @Override
            public void onUpdate(final int total, Object obj) {

                List<ProcessModel> recommendingList = null;
                recommendingList = BoostHelper.filterBoostCandidates(obj);
                cleanProcesses(recommendingList);

            }
        });

        BoostEvent boostEvent = new BoostEvent();
        boostEvent.mEntry = "4";
        boostEvent.mSuperboost = "2";
        boostEvent.mAction = "1";
        boostEvent.mAutoBoost = "2";
        DataReporter.getInstance().report(boostEvent);
    }

    /**
     * Both boost paths build their scan parameters through this one helper.
     */
    private static ScanParams getScanOptions() {
        return BoostHelper.buildBoostTask();
    }

    /**
     * For a non-empty list it sums the memory sizes, so models of 100 and 50 give a suggestedSize
     * of 150. It copies every model into a BoostConfig and collects the package names for the
     * rocket view. A null or empty list sends onData(null) to the rocket instead.
     */
    private void cleanProcesses(List<ProcessModel> recommendingList) {
        if(recommendingList!=null&&recommendingList.size()>=1) {


            CleanParams mParams = new CleanParams();
            // The config is stored in extras under the key 1.
            mParams.flags = 1;
            long sizeTotal = 0;
            BoostConfig boostConfig = new BoostConfig();
            boostConfig.processList = new ArrayList<>();
            final List<String> list = new ArrayList<>();
            for (ProcessModel model : recommendingList) {
                sizeTotal += model.getMemorySize();
                boostConfig.processList.add(model);
                list.add(model.getPackageName());
            }
            // Set before the rocket callbacks are posted, so onResult sees the new total.
            suggestedSize = sizeTotal;


            // Rocket view calls go to the UI thread because this runs from the scan callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RocketCallback) rocketView).onList(list);
                    ((RocketCallback) rocketView).onComplete();
                }
            });

            mParams.extras.put(1, boostConfig);
            BoostCleanEngine boostEngine = new BoostCleanEngine(SpaceApplication.getContext(), mParams);
            boostEngine.setListener(new NotifyCleanListener());
            long scanCost = System.currentTimeMillis() - scanStartTime;

            BoostEvent boostEvent = new BoostEvent();
            boostEvent.mEntry = "4";
            boostEvent.mSuperboost = "2";
            boostEvent.mAction = "2";
            boostEvent.mAutoBoost = "2";
            boostEvent.mSuggestSize = SizeFormatter.formatSize(sizeTotal);
            boostEvent.mScantime = String.valueOf(scanCost);
            DataReporter.getInstance().report(boostEvent);
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RocketCallback) rocketView).onData(null);
                }
            });


        }
    }

    /**
     * Posts to the UI thread, since it is called from scan callbacks; the context argument is not
     * used.
     */
    private void showCompletedViewOnUi(Context context) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.be));
                showCompletedView();
            }
        });
    }


    private void resetToStatusView(Context context) {
        rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.be));
        showStatusView();
    }

    private void showSavedSizeResult(Context context, long suggestedSize) {
        rootView.setBackgroundColor(ResourceUtils.getColor2(R.color.be));
        showSavedSizeView(suggestedSize);
    }

    /**
     * Replaces the rocket with the completed layout. A ViewStub inflates once and then leaves the
     * hierarchy, so a second call would find no stub at R.id.ho. The action button opens
     * MainActivity in a cleared task and the close button only finishes.
     */
    final void showCompletedView() {
        rocketView.setVisibility(View.GONE);
        View tipsView = findViewById(R.id.hl);
        final ViewStub stub = (ViewStub) findViewById(R.id.ho);
        stub.inflate();
        View actionBtn = findViewById(R.id.wo);
        View closeBtn = findViewById(R.id.z_);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickBoostActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The static page id is set before launching so MainActivity can read it as the
                // entry page.
                MainActivity.pageId = "5016";
                ActivityLauncher.startActivity(QuickBoostActivity.this, intent);

                PageEvent pageEvent = new PageEvent("5013", "5016", "1", "2");
                DataReporter.getInstance().report(pageEvent);
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PageEvent pageEvent = new PageEvent("5013", "5016", "", "2");
        DataReporter.getInstance().report(pageEvent);
        tipsView.setVisibility(View.VISIBLE);
        animateScaleIn(tipsView);
    }

    /**
     * Grows the view from zero to full size on both axes together over 100 ms.
     */
    private void animateScaleIn(View view) {
        ObjectAnimator a1 = ObjectAnimator.ofObject(view, "scaleX", new FloatEvaluator(), 0, 1);
        ObjectAnimator a2 = ObjectAnimator.ofObject(view, "scaleY", new FloatEvaluator(), 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(a1, a2);
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    /**
     * Shows the saved-size layout with tips text built from suggestedSize. The button label is the
     * string resource with every "!" removed.
     */
    private void showSavedSizeView(long suggestedSize) {
        rocketView.setVisibility(View.GONE);
        View tipsView = findViewById(R.id.hl);
        final ViewStub stub = (ViewStub) findViewById(R.id.hm);
        stub.inflate();
        SpannableStringBuilder tips = BoostHelper.buildTipsText(this, suggestedSize);
        TextView actionBtn = (TextView) findViewById(R.id.z9);
        TextView tipsTextView = (TextView) findViewById(R.id.z8);
        View closeBtn = findViewById(R.id.z_);
        tipsTextView.setText(tips);
        actionBtn.setText(getResources().getString(R.string.f0).replace("!", ""));
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the needed permission the button opens the permission screen, tagged
                // with entry "1004" and from "bst"; otherwise it starts a one-key boost. Either
                // way the activity finishes.
                if (!PermissionUtils.isPermissionGranted()) {
                    Intent intent = new Intent(QuickBoostActivity.this, PermissionRequestActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("entry", "1004");
                    intent.putExtra("from", "bst");
                    ActivityLauncher.startActivity(QuickBoostActivity.this, intent);
                } else {
                    BoostHelper.launchOneKeyBoost(QuickBoostActivity.this);
                }
                PageEvent pageEvent = null;
                pageEvent = new PageEvent("5013", "5014", "1", "2");
                DataReporter.getInstance().report(pageEvent);

                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        PageEvent pageEvent = new PageEvent("5013", "5014", "", "2");
        DataReporter.getInstance().report(pageEvent);
        tipsView.setVisibility(View.VISIBLE);
        animateScaleIn(tipsView);
    }

    /**
     * Shows the prompt to turn on the super boost accessibility service.
     */
    private void showStatusView() {

        rocketView.setVisibility(View.GONE);
        View tipsView = findViewById(R.id.hl);
        final ViewStub stub = (ViewStub) findViewById(R.id.hn);
        stub.inflate();
        String tips = BoostHelper.getSuperOpenTips();
        TextView actionBtn = (TextView) findViewById(R.id.z9);
        TextView tipsTextView = (TextView) findViewById(R.id.z8);
        View closeBtn = findViewById(R.id.z_);
        tipsTextView.setText(tips);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccessibilityHelper.openAccessibilitySettingsWithRemind(QuickBoostActivity.this);
                ToastOverlay.getInstance().clearHideCallback();
                // Storing mode 3 means a later prepareBoost picks super mode, once the
                // accessibility service is also enabled.
                BoostPrefs.getInstance().setSuperAccelerateState(3);
                PageEvent pageEvent = new PageEvent("5013", "5015", "1", "2");
                DataReporter.getInstance().report(pageEvent);
                finish();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PageEvent pageEvent = new PageEvent("5013", "5015", "", "2");
        DataReporter.getInstance().report(pageEvent);
        tipsView.setVisibility(View.VISIBLE);
        animateScaleIn(tipsView);
    }
}
