/*
 * Screen that lists installed packages so they can be moved, with the action button handing the
 * selection to the adapter. The adapter shows packageInfos in place. AppManager listener callbacks
 * trim or rebuild that list and post refreshes of the summary, order, adapter and bottom bar
 * through the handler. The summary shows the app count and a formatted total, with both numbers
 * highlighted. onCreate reads the entry extras, binds the views, then loads fresh data or restores
 * saved data and registers the listener, subscriber and receivers that onDestroy removes.
 * Analytics events pick their page id from selectedTab and, for some tabs, from usage access.
 */
package com.ralrobex.spaceplus.appmgr;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.adapter.AppMoveAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsUtil;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.common.PackageComparators;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppMoveActivity extends BaseActivity implements View.OnClickListener {
  private final String tag = AppMoveActivity.class.getSimpleName();

  @com.ralsadex.mig.commonframework.common.annotation.ViewInject(id = R.id.eo)
  Button actionButton;
  private AppMoveAdapter adapter;
  /**
   * Always the same list object; it is only changed in place because each adapter is built over
   * this reference.
   */
  ArrayList<InstalledPackageInfo> packageInfos = new ArrayList();
  /**
   * Set by updateBottomBar from the adapter's checked count; onResume uses it to restore the
   * bottom bar.
   */
  boolean hasApps = false;
  private boolean resumed = false;

  Handler handler = new Handler();

  static List<InstalledPackageInfo> cachedPackages = null;
  @com.ralsadex.mig.commonframework.common.annotation.ViewInject(id = R.id.en)
  RecyclerView recyclerView;
  @com.ralsadex.mig.commonframework.common.annotation.ViewInject(id = R.id.ee)
  TextView summaryView;
  private int appCount = 0;
  private String totalSizeText = "";
  private BroadcastReceiver appChangeReceiver;
  private BroadcastReceiver mediaReceiver;
  private String language;
  private int selectedTab = 0;
  @com.ralsadex.mig.commonframework.common.annotation.ViewInject(id = R.id.ek)
  LinearLayout bottomLayout;
  /**
   * Static and overwritten by readIntentExtras on every create; entry is the page id reported for
   * tab 2 when usage access is granted.
   */
  public static String entryFunc = "";
  public static String entry = "";

  private AppDeleteListener appListener = new AppDeleteListener() {

    @Override
    public void onPackageUninstalled(InstalledPackageInfo packageInfo) {
      if (null != packageInfo) {
        if (cachedPackages != null) {
          cachedPackages.remove(packageInfo);
        }
        packageInfos.remove(packageInfo);
        AppMoveAdapter.selectedApps.remove(packageInfo);
        if (handler != null) {
          handler.post(new Runnable() {
            public void run() {
              updateSummary(true);
            }
          });
        }
      }
    }

    @Override
    public void onPackageSkipped(InstalledPackageInfo packageInfo) {
      packageInfos.add(packageInfo);
    }

    @Override
    public void onStart() {
      refreshList();
    }

    @Override
    public void onPackagesRemoved(List<InstalledPackageInfo> packages) {
      if (packages != null) {
        packageInfos.clear();
        for (InstalledPackageInfo packageInfo : packages) {
          if (AppMoveAdapter.selectedApps.contains(packageInfo)) {
            packageInfo.checked = true;
          } else {
            packageInfo.checked = false;
          }
          if (packageInfo.locationAuto) {
            packageInfos.add(packageInfo);
          }
        }
        refreshList();
      }
    }

    @Override
    public void onFinish() {
      if (handler != null) {
        handler.post(new Runnable() {
          public void run() {
            updateSummary(true);
          }
        });
      }
    }

  };
  private AppMoveEventSubscriber eventListener = new AppMoveEventSubscriber(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a5);

    getActionBarSafe().setDisplayHomeAsUpEnabled(true);
    getActionBarSafe().setHomeButtonEnabled(true);
    setActionBarTitle(R.string.cr);
    // Extras are read first and views bound before initData, so the adapter exists by the time
    // restored data triggers a refresh.
    readIntentExtras();
    initViews();
    initData(savedInstanceState);
  }

  /**
   * Does nothing without an adapter or with an empty list; a failed sort is swallowed and the
   * adapter is still notified.
   */
  public void sortAndRefresh() {
    if ((adapter == null) || (this.packageInfos == null)) return;
    if (this.packageInfos.size() == 0) return;

    try {
      Collections.sort(this.packageInfos, PackageComparators.defaultComparator());
    } catch (Exception localException) {
    }
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Builds a new adapter over the same packageInfos each time; refreshList and initData call it
   * again so the view is rebound after each data change.
   */
  final void initViews() {
    adapter = new AppMoveAdapter(this, packageInfos, 0);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    actionButton.setOnClickListener(this);
  }

  private void initData(Bundle savedInstanceState) {
    if (getIntent() != null) {
      selectedTab = getIntent().getIntExtra("selected_tab_index", 0);
    }
    // On a fresh start the refresh is posted so it runs after onCreate returns; it passes true
    // only when DeviceUtils.isReady, and both paths rebind the adapter.
    if (savedInstanceState == null) {
      this.handler.post(new Runnable() {
        public void run() {
          if (DeviceUtils.isReady()) {
            AppManager.getInstance().refresh(true);
            initViews();
          } else {
            AppManager.getInstance().refresh(false);
            initViews();
          }
        }
      });
    } else if (this.packageInfos.isEmpty()) {
      ArrayList<InstalledPackageInfo> list = savedInstanceState.getParcelableArrayList("package_infos");
      // The saved list exists only if sizes were done when state was saved; otherwise AppManager
      // is asked to refresh.
      if ((list != null) && (!list.isEmpty())) {
        this.packageInfos.addAll(list);
        if (BuildInfo.isTestBuild()) {
          NLog.i(this.tag, " 有数据 mPackageInfos.size %d", new Object[]{Integer.valueOf(this.packageInfos.size())});
        }
        this.selectedTab = savedInstanceState.getInt("current_label_select");
        refreshList();
      } else {
        AppManager.getInstance().refresh(false);
        refreshList();
      }
    }

    // Registered on every path; onDestroy unsubscribes, unregisters and removes them.
    AppManager.getInstance().addListener(appListener);
    NotificationCenter.defaultCenter().subscriber("event_app_move", eventListener);

    appChangeReceiver = AppManager.getInstance().registerPackageReceiver(this);
    mediaReceiver = AppManager.getInstance().registerMediaReceiver(this);

    // Kept so onResume can detect a locale change and rebuild the summary text.
    language = getResources().getConfiguration().locale.getLanguage();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.eo: {
        // Taps are ignored while the list is empty or before the adapter exists.
        if (packageInfos != null && packageInfos.size() > 0 && adapter != null) {
          reportEntryEvent();
          adapter.moveApps(handler, entryFunc);
        }
        break;
      }
    }
  }

  /**
   * Tab 2 reports entry when usage access is granted and 4005 when it is not; a tab outside 0 to 3
   * reports nothing.
   */
  private void reportEntryEvent() {
    PageEvent event = null;
    switch (selectedTab) {
      case 0: {
        event = new PageEvent("4001", "4017", "4", "2");
        break;
      }
      case 1: {
        event = new PageEvent("4004", "4017", "4", "2");
        break;
      }
      case 2: {

        if (!UsageStatsUtil.hasUsageAccess()) {
          event = new PageEvent("4005", "4017", "4", "2");

        } else {
          event = new PageEvent(entry, "4017", "4", "2");
        }
        break;
      }
      case 3: {
        if (!UsageStatsUtil.hasUsageAccess()) {
          event = new PageEvent("4006", "4017", "4", "2");
        } else {
          event = new PageEvent("4003", "4017", "4", "2");
        }
        break;
      }

    }
    if (event != null) {
      DataReporter.getInstance().report(event);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;

    if (this.hasApps) {
      setBottomVisible(true);
    } else {
      setBottomVisible(false);
    }
    String tempLanguage = getResources().getConfiguration().locale.getLanguage();
    // Rebuilds the summary when the language changed since create, so the formatted string is in
    // the new language.
    if (language != null && !language.equalsIgnoreCase(tempLanguage)) {
      updateSummary(true);
    }

    sortAndRefresh();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onStopHook() {
    // Reports how long the page was shown, using the base class's elapsed time.
    PageTimeEvent pageTimeEvent = new PageTimeEvent("4016", "4017", String.valueOf(getElapsedTime()));
    DataReporter.getInstance().report(pageTimeEvent);
    super.onStopHook();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // State is written only once sizes are done; otherwise the bundle lacks package_infos and
    // initData refreshes again.
    if (AppManager.getInstance().isSizeDone()) {
      outState.putParcelableArrayList("package_infos", packageInfos);
      outState.putInt("app_num", appCount);
      outState.putString("app_total_size", totalSizeText);
      outState.putInt("current_label_select", selectedTab);

    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    if (eventListener != null) {
      NotificationCenter.defaultCenter().unsubscribe("event_app_move", eventListener);
      eventListener = null;
    }
    if (appChangeReceiver != null) {
      ReceiverUtil.unregisterReceiverSafely(this, appChangeReceiver);
    }
    if (mediaReceiver != null) {
      ReceiverUtil.unregisterReceiverSafely(this, mediaReceiver);
    }
    super.onDestroy();
    // Clears the adapter's static selection so the next instance starts with nothing checked.
    AppMoveAdapter.selectedApps.clear();
    AppManager.getInstance().registerUninstallListener();
    AppManager.getInstance().removeListener(appListener);
    if (handler != null) {
      // Drops posted refreshes so none run against a destroyed activity.
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Posted so callers on any thread get their UI work on the handler's thread, in order: summary,
   * sort, rebind, then the bottom bar from the new adapter's checked count.
   */
  final void refreshList() {
    if (handler != null) {
      handler.post(new Runnable() {

        @Override
        public void run() {
          updateSummary(true);
          sortAndRefresh();
          initViews();
          updateBottomBar();
        }
      });
    }
  }

  final void updateBottomBar() {
    if (adapter != null) {
      // With zero checked apps the bar is hidden; one or more shows it.
      if (adapter.getCheckedCount() < 1) {
        hasApps = false;
        setBottomVisible(false);
      } else {
        hasApps = true;
        setBottomVisible(true);
      }
    }
  }

  /**
   * sizeChanged only decides whether the saved totalSizeText is refreshed; the shown text is
   * always recomputed.
   */
  private void updateSummary(final boolean sizeChanged) {

    appCount = packageInfos.size();
    String count = appCount + "";
    String process = getTotalSizeText();
    String summaryText = StringUtils.format(ResourceUtils.getString3(R.string.co), count, process);
    final String[] highlights = new String[]{count, process};

    SpannableStringBuilder highlightSummaryText = null;
    try {
      // Any failure while adding spans falls back to the plain summary text.
      highlightSummaryText = buildHighlightedText(summaryText, highlights);
    } catch (Exception e) {
    }
    if (highlightSummaryText != null) {
      summaryView.setText(highlightSummaryText);
    } else {
      summaryView.setText(summaryText);
    }
    if (sizeChanged) {
      totalSizeText = getTotalSizeText();
    }
  }

  /**
   * Returns null with fewer than two highlights. Spans cover the first occurrence of each: for a
   * count of 1 with a size text of 12 MB, the 1 inside 12 may be matched. A highlight that is not
   * found gives start -1, and setSpan throws.
   */
  private SpannableStringBuilder buildHighlightedText(String string, String[] highlights) {
    SpannableStringBuilder builder = null;
    if (null != highlights && highlights.length >= 2) {
      int start1 = string.indexOf(highlights[0]);
      int end1 = start1 + highlights[0].length();
      int start2 = string.indexOf(highlights[1]);
      int end2 = start2 + highlights[1].length();
      int color = ResourceUtils.getColor2(R.color.x);
      builder = new SpannableStringBuilder(string);
      builder.setSpan(new ForegroundColorSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(new ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    }
    return builder;
  }

  /**
   * Sums the lastUsedTime field of every package and formats the total with SizeFormatter; an
   * empty list formats 0.
   */
  private String getTotalSizeText() {
    long size = 0;
    for (int i = 0; i < this.packageInfos.size(); i++) {
      size += this.packageInfos.get(i).lastUsedTime;
    }
    return SizeFormatter.formatSize(size);
  }

  @Override
  public boolean handleBackPressed() {
    reportExitEvent();
    return super.handleBackPressed();
  }

  /**
   * Also records the left page in MainActivity.pageId; tab 2 with usage access reports entry as
   * the event id but stores 4002.
   */
  private void reportExitEvent() {
    PageEvent event = null;
    switch (selectedTab) {
      case 0: {
        event = new PageEvent("4001", "4017", "1", "2");
        // Records the page left in MainActivity.pageId, as AppMgrActivity does.
        MainActivity.pageId = "4001";
        break;
      }
      case 1: {
        event = new PageEvent("4004", "4017", "1", "2");
        MainActivity.pageId = "4004";
        break;
      }
      case 2: {
        if (!UsageStatsUtil.hasUsageAccess()) {
          event = new PageEvent("4005", "4017", "1", "2");
          MainActivity.pageId = "4005";
          break;
        }
        event = new PageEvent(entry, "4017", "1", "2");
        MainActivity.pageId = "4002";
        break;
      }
      case 3: {
        if (!UsageStatsUtil.hasUsageAccess()) {
          event = new PageEvent("4006", "4017", "1", "2");
          MainActivity.pageId = "4006";
          break;
        }
        event = new PageEvent("4003", "4017", "1", "2");
        MainActivity.pageId = "4003";
        break;
      }
    }
    if (event != null) {
      DataReporter.getInstance().report(event);
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  private LinearLayout getBottomLayout() {
    // Both branches return the same layout; canMoveToSd is still called each time.
    return canMoveToSd() ? bottomLayout : bottomLayout;
  }

  /**
   * Changes visibility only when it differs, hiding with GONE so the bar takes no space.
   */
  public void setBottomVisible(boolean visible) {
    LinearLayout layout = getBottomLayout();
    if (visible) {
      if (layout.getVisibility() != View.VISIBLE) {
        layout.setVisibility(View.VISIBLE);
      }
    } else {
      if (layout.getVisibility() != View.GONE) {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
          bottomLayout.setVisibility(View.GONE);
        }
        layout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * True only on a move-to-SD model with external storage mounted.
   */
  boolean canMoveToSd() {
    // The literal mounted equals Environment.MEDIA_MOUNTED, so this holds only while external
    // storage is mounted read-write.
    return (com.ralrobex.spaceplus.appmgr.tips.DeviceUtils.isMoveToSdModel()) && (Environment.getExternalStorageState().equals("mounted"));
  }

  /**
   * Reports status 2 for success and 3 for failure; unlike the entry and exit events, tab 2 always
   * uses 4002.
   */
  void reportActionEvent(boolean success) {
    PageEvent event = null;
    String status = "";
    if (success) {
      status = "2";
    } else {
      status = "3";
    }
    switch (selectedTab) {
      case 0: {

        event = new PageEvent("4001", "4017", status, "2");
        break;
      }
      case 1: {

        event = new PageEvent("4004", "4017", status, "2");
        break;
      }
      case 2: {

        event = new PageEvent("4002", "4017", status, "2");
        break;
      }
      case 3: {
        event = new PageEvent("4003", "4017", status, "2");
        break;
      }
    }
    if (event != null) {
      DataReporter.getInstance().report(event);
    }

  }



  /**
   * A missing extra sets the field to null; an exception leaves the previous static values in
   * place.
   */
  private void readIntentExtras() {
    try {
      entry = getIntent().getStringExtra("extra_entry");
      entryFunc = getIntent().getStringExtra("extra_entry_func");
    } catch (Exception e) {
    }
  }
}
