/*
 * Shows a first-run screen that lists apps recommended for locking and lets the user toggle them.
 * On accept, it either saves the locked ones and moves on, or asks for usage-stats permission.
 * onCreate lays out the collapsing header, registers a receiver for system-dialog close
 * broadcasts, delays wiring the accept button, and registers the load callback with the app list
 * provider. That callback fills allApps, selectedApps, appsByKey and the adapter, which
 * onItemClick and onClick then read and change. selectedApps is a copy-on-write list, and it is
 * also iterated on the thread started from the permission dialog handler.
 */
package com.ralsadex.applock.module.launch.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.base.BaseActivity;
import com.ralsadex.applock.module.launch.adapter.RecommendAppAdapter;
import com.ralsadex.applock.module.launch.adapter.RecommendClickCallback;
import com.ralsadex.applock.module.launch.receiver.HomeTabReceiver;
import com.ralsadex.applock.module.launch.view.GuideOverlay;
import com.ralsadex.applock.module.launch.view.LinearRecyclerView;
import com.ralsadex.applock.module.launch.view.PermissionDialogController;
import com.ralsadex.applock.module.lock.applist.AppListManager;
import com.ralsadex.applock.module.lock.applist.AppListProvider;
import com.ralsadex.applock.module.lock.applist.ResultCallback;
import com.ralsadex.applock.module.view.BackView;
import com.ralsadex.applock.module.view.LoadingView;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.ClickUtils;
import com.ralsadex.applock.utils.DisplayUtils;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FirstShowTracker;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;
import com.ralsadex.applockpubliclibrary.library.module.function.db.model.AppItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecommendGuideActivity extends BaseActivity implements View.OnClickListener, RecommendClickCallback {

    private TextView countText;
    LinearRecyclerView recommendList;
    LoadingView loadingView;
    Button acceptButton;

    private AppListProvider lockManager;
    private PermissionDialogController permissionDialog;
    AppLockDao appDatabase;

    RecommendAppAdapter adapter;
    /**
     * Maps a package name to every list entry with that package; the load callback builds it, and
     * it stays null until that callback runs.
     */
    Map<String, List<AppItem>> appsByKey;
    /**
     * Apps currently chosen for locking; its size drives the accept button label, and item clicks
     * add to or remove from it.
     */
    CopyOnWriteArrayList<AppItem> selectedApps;
    CopyOnWriteArrayList<AppItem> allApps;
    /**
     * Items that were suggested at load; reportUnselectedApps removes those still selected,
     * leaving the ones the user unchecked.
     */
    List<AppItem> defaultSelected = new ArrayList();

    private HomeTabReceiver homeTabReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_recommend_guide);

        // Must follow setContentView, since it looks up views in the inflated layout.
        applyLayoutSettings();

        lockManager = AppListManager.getInstance(getApplicationContext());
        appDatabase = new AppLockDao(getApplicationContext());

        setupBackView();
        setupWindow();
        // loadApps shows loadingView, which setupWindow looks up, so this call has to come after
        // setupWindow.
        loadApps();

        //Log
        HashMap<String, String> events = new HashMap<>();
        events.put("os_version", Build.VERSION.RELEASE);
        FirstShowTracker.logShowOnce(this, "guide_recommend_show", events);
    }

    private void applyLayoutSettings() {
        countText = (TextView) findViewById(ViewIds.sensitive_apps_format);
        // On API 21+ the collapsed toolbar height is 56dp plus the status bar; for example, if
        // 56dp is 168px and the status bar 72px, the minimum is 240px, and the title area minimum
        // adds 80dp on top.
        int dp56 = DisplayUtils.dpToPx(56.0F);
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(ViewIds.collapsing_toolbar);
        collapsingToolbarLayout.setScrimAnimationDuration(10L);
        collapsingToolbarLayout.setScrimVisibleHeightTrigger(DisplayUtils.dpToPx(100.0F));
        if (Build.VERSION.SDK_INT >= 21) {
            dp56 += DisplayUtils.statusBarHeight;
        }
        collapsingToolbarLayout.setMinimumHeight(dp56);
        int space = dp56 + DisplayUtils.dpToPx(80.0F);
        View titleArea = findViewById(ViewIds.recommend_title_wrapper);
        titleArea.setMinimumHeight(space);
        View top = findViewById(ViewIds.top_layout);
        // Top padding always includes the status bar height, while the toolbar minimum adds it
        // only on API 21+.
        top.setPadding(0, DisplayUtils.dpToPx(56.0F) + DisplayUtils.statusBarHeight, 0, 0);
    }

    /**
     * Registers HomeTabReceiver for the system's close-system-dialogs broadcast, which is sent for
     * example on the home key; onDestroy unregisters it.
     */
    private void setupBackView() {
        homeTabReceiver = new HomeTabReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeTabReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the screen becomes visible, a guide overlay that is still showing is hidden.
        if (GuideOverlay.getInstance(getApplicationContext()).isShowing()) {
            GuideOverlay.getInstance(getApplicationContext()).hide();
        }
    }

    private void setupWindow() {
        loadingView = (LoadingView) findViewById(ViewIds.loadingView);
        acceptButton = (Button) findViewById(ViewIds.accept_btn);
        recommendList = (LinearRecyclerView) findViewById(ViewIds.recommend_app_list);

        // the click listener is attached with a delay
        acceptButton.postDelayed(new RecommendGuideActivity$1(this), 1000L);

        setupBackView2();
    }

    private void setupBackView2() {
        BackView backView = (BackView) findViewById(ViewIds.back_view);
        // The back view may be absent from the layout. On API 21+ it is moved down by the status
        // bar height, and the status bar is made translucent so content draws beneath it.
        if (backView != null) {
            backView.setTitleBackClickedListener(new RecommendGuideActivity$2(this));
            if (Build.VERSION.SDK_INT >= 21) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backView.getLayoutParams();
                params.topMargin = DisplayUtils.statusBarHeight;
                backView.setLayoutParams(params);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    private void loadApps() {
        // The lists are created before the callback is registered, because the callback clears and
        // fills them.
        selectedApps = new CopyOnWriteArrayList<AppItem>();
        allApps = new CopyOnWriteArrayList<AppItem>();
        loadingView.setVisibility(View.VISIBLE);
        // onResult in RecommendGuideActivity$3 handles the results when the provider delivers
        // them.
        lockManager.setCallback(loadCallback);
    }

    @SuppressWarnings("rawtypes")
    private ResultCallback loadCallback = new RecommendGuideActivity$3(this);

    /**
     * Enlarges the leading characters of the formatted header to 24dp, as many characters as the
     * number has digits; for example, a count of 12 enlarges the first two. The format string must
     * therefore begin with the number.
     */
    void setCountText(int defaultCount) {
        String number = String.valueOf(defaultCount);
        String formatText = getString(AppLockStringIds.sensitive_apps_format, defaultCount);
        SpannableString spannableString = new SpannableString(formatText);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 0,
                number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        countText.setText(spannableString);
    }

    @Override
    public void onItemClick(View view, int position) {
        AppItem appItem = adapter.getAppList().get(position);
        List<AppItem> itemList = appsByKey.get(appItem.getPackageName());
        if (itemList != null && itemList.size() > 0) {
            for (AppItem item : itemList) {
                if (item.isLocked()) {
                    selectedApps.remove(item);
                    appDatabase.deleteApp(item.getPackageName());
                    FlurryEvents.newEvent("applock_remove").addParam("from", "recommend").addParam("name", item.getAppName() + ";" + item.getPackageName()).sendNow();
                } else {
                    selectedApps.add(item);
                    appDatabase.insertApp(item);
                    FlurryEvents.newEvent("applock_add").addParam("from", "recommend").addParam("name", item.getAppName() + ";" + item.getPackageName()).sendNow();
                }
            }
            // For a package with two entries, the adapter list is scanned by package name so both
            // rows flip and refresh; with one entry, only the clicked position changes.
            if (itemList.size() > 1) {
                for (int i = 0; i < adapter.getAppList().size(); i++) {
                    AppItem item = adapter.getAppList().get(i);
                    if (item != null) {
                        if (item.getPackageName().equals(appItem.getPackageName())) {
                            adapter.getAppList().get(i).setLocked(!adapter.getAppList().get(i).isLocked());
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {
                adapter.getAppList().get(position).setLocked(!adapter.getAppList().get(position).isLocked());
                adapter.notifyItemChanged(position);
            }
        }
        // The label is refreshed even when no entry matched.
        updateProtectButton();
    }

    final void updateProtectButton() {
        // With any selection, the label shows the protect text with the count, for example 3;
        // otherwise it shows the proceed text with 0.
        if (selectedApps != null && selectedApps.size() > 0) {
            acceptButton.setText(getResources().getString(AppLockStringIds.protect_format, selectedApps.size()));
        } else {
            acceptButton.setText(getResources().getString(AppLockStringIds.proceed_format, 0));
        }
    }

    private void reportSelectedApps() {
        FlurryEvents.newEvent("guide_recommend_info").addParam("real_number", String.valueOf(selectedApps.size())).sendNow();
        for (AppItem item : selectedApps) {
            FlurryEvents.newEvent("guide_recommend_info").addParam("real_name", item.getAppName() + ";" + item.getPackageName()).sendNow();
        }
    }

    private void reportUnselectedApps() {
        // Matching uses AppItem.equals; defaultSelected holds the loaded items, while selectedApps
        // holds the copies made from them.
        for (AppItem item : selectedApps) {
            if (defaultSelected.contains(item)) {
                defaultSelected.remove(item);
            }
        }
        FlurryEvents.newEvent("guide_recommend_info").addParam("unchecked_number", String.valueOf(defaultSelected.size())).sendNow();
        for (AppItem item : defaultSelected) {
            FlurryEvents.newEvent("guide_recommend_info").addParam("unchecked_name", item.getAppName() + ";" + item.getPackageName()).sendNow();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped via ClickUtils; the reports run before the permission
        // check, so each accepted tap is logged either way.
        if (ClickUtils.isFastClick()) return;

        //Log
        reportSelectedApps();
        reportUnselectedApps();
        FirstShowTracker.logShowOnce(this, "guide_protect_click");

        // With usage-stats access, locked selections are saved, and the user goes to password
        // setup if no password exists, otherwise to the app list. The list is then flagged
        // changed, refreshed, and this screen finishes.
        if (AppLockHelper.hasUsageStatsAccess(getBaseContext())) {
            for (AppItem appItem : selectedApps) {
                // Only locked entries are written here; entries toggled off were already deleted
                // in onItemClick.
                if (appItem.isLocked()) {
                    appDatabase.insertApp(appItem);
                }
            }
            if (!AppLockHelper.hasPasswordSet(getBaseContext())) {
                startActivity(new Intent(this, SplashSetProtectInfoActivity.class));
            } else {
                startActivity(new Intent(this, AppListActivity.class));
            }
            AppSettings.getInstance2(getBaseContext()).setAppChange(true);
            AppListManager.getInstance(getBaseContext()).refresh(this, false);
            finish();
        } else {
            // Without access, a permission dialog is shown and RecommendGuideActivity$4 handles
            // its choice. The controller is kept in a field so onDestroy can dismiss it.
            permissionDialog = new PermissionDialogController(this);
            permissionDialog.showDialog(new RecommendGuideActivity$4(this));

            //Log
            HashMap<String, String> event = new HashMap<>();
            event.put("os_version", Build.VERSION.RELEASE);
            FirstShowTracker.logShowOnce(this, "first_permission_dialog_show", event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open permission dialog so it does not outlive the activity.
        if (permissionDialog != null)
            permissionDialog.dismissDialog();

        // The receiver is nulled after unregistering, so it is unregistered at most once.
        if (homeTabReceiver != null) {
            unregisterReceiver(homeTabReceiver);
            homeTabReceiver = null;
        }

        if (loadCallback != null) {
            loadCallback = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 3. On return, the first outcome is logged once with status yes
        // or no, guarded by isFirstRequestPermission.
        if (requestCode == 3) {
            if (AppLockHelper.hasUsageStatsAccess(getBaseContext())) {
                if (!AppSettings.getInstance2(getBaseContext()).isFirstRequestPermission()) {
                    //Log
                    FlurryEvents.newEvent("first_permission_get").addParam("status", "yes").sendNow();
                    AppSettings.getInstance2(RecommendGuideActivity.this).setFirstRequestPermission(true);
                }
                // Granted access always leads to password setup here, whether or not a password
                // exists, unlike onClick.
                goToSetProtectInfo();
            } else if (!AppSettings.getInstance2(getBaseContext()).isFirstRequestPermission()) {
                //Log
                FlurryEvents.newEvent("first_permission_get").addParam("status", "no").sendNow();
                AppSettings.getInstance2(RecommendGuideActivity.this).setFirstRequestPermission(true);
            }
        }
    }

    /**
     * Starts password setup and finishes, so back navigation does not return to this guide.
     */
    private void goToSetProtectInfo() {
        startActivity(new Intent(this, SplashSetProtectInfoActivity.class));
        finish();
    }
}
