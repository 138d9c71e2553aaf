/*
 * Drives an app-manager screen with four tabbed lists of installed packages, a header with the app
 * count and a summed size, and an uninstall button that can work through an accessibility service.
 * AppManager fills packageList through appListListener, and each callback updates the list,
 * refreshes the header through refreshAppStats and passes the change to all four AppListFragment
 * instances. A bound SecularService supplies usage counts and last-open times, which are merged
 * into the package entries for tabs 2 and 3. An uninstall click stores the selected packages in
 * the static pendingPackages and uninstalledPackages lists. As AppManager reports each removal the
 * pending list shrinks, and when it is empty a tip dialog is shown one second later.
 */
package com.ralrobex.spaceplus.appmgr;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.adapter.AppListAdapter;
import com.ralrobex.spaceplus.appmgr.adapter.AppPagerAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.AppDeleteListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppMgrManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsageRanker;
import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsUtil;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.dialog.UninstallTipDialogFragment;
import com.ralrobex.spaceplus.appmgr.service.AppUsedFreqInfo;
import com.ralrobex.spaceplus.appmgr.service.AppUsedInfoRecord;
import com.ralrobex.spaceplus.appmgr.service.IUsedMoniterService;
import com.ralrobex.spaceplus.appmgr.tips.DeviceUtils;
import com.ralrobex.spaceplus.appmgr.tips.UninstallTips;
import com.ralrobex.spaceplus.appmgr.view.CategoryTabStrip;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.strategy.SecularService;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.ralrobex.spaceplus.startup.AppLockStartup;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ReceiverUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <Pre>
 * App管理主界面。navigation UI为viewpager样式，支持4个tab。
 * </Pre>
 */
public class AppMgrActivity extends BaseActivity implements View.OnClickListener{

	private final String logTag = AppMgrActivity.class.getSimpleName();

	@ViewInject(id = R.id.eh)
	ViewPager viewPager;

	@ViewInject(id = R.id.ee)
	TextView appCountText;

	@ViewInject(id = R.id.eg)
	TextView totalSizeText;

	@ViewInject(id = R.id.ec)
	CategoryTabStrip tabStrip;

	@ViewInject(id = R.id.ef)
	TextView headerText;

	@ViewInject(id = R.id.ei)
	RelativeLayout tipLayout;
	@ViewInject(id = R.id.ej)
	ImageView closeIcon;
	@ViewInject(id = R.id.el)
	Button actionButton;
	@ViewInject(id = R.id.ek)
	LinearLayout bottomBar;
	// 移动应用入口
	@ViewInject(id = R.id.r7)
	ImageView moveIcon;
	@ViewInject(id = R.id.eb)
	RelativeLayout moveLayout;

	/**
	 * Master list of installed packages for this screen. onPackagesRemoved replaces it wholesale,
	 * the uninstall and skip callbacks shrink and grow it, onSaveInstanceState saves it, and
	 * getPackageList returns it live.
	 */
	ArrayList<InstalledPackageInfo> packageList = new ArrayList<InstalledPackageInfo>();
	/**
	 * Set true in onServiceConnected and false in onServiceDisconnected. While it is false,
	 * loadUsageCounts and loadLastOpenTimes return empty maps and never touch usedMonitorService.
	 */
	AtomicBoolean serviceBound = new AtomicBoolean(false);

	private AppPagerAdapter pagerAdapter;
	List<AppListFragment> tabFragments;
	/**
	 * Start of the whole page for reportPageTime. tabStartTime instead marks when the current tab
	 * was entered, and reportTabSwitch moves it forward.
	 */
	private long createTime;
	private long tabStartTime;
	
	private PopupWindow popupWindow;
	private TextView popupButton;

	private BroadcastReceiver usageReceiver;
	private BroadcastReceiver installReceiver;
	private BroadcastReceiver removeReceiver;

	/**
	 * Locale language captured at creation. onResume compares it with the current language so the
	 * tabs can be relabelled after a language change.
	 */
	private String language;
	/**
	 * The uninstall click clears this when the accessibility service is on but auto uninstall is
	 * off. While it is false, the runnable from scheduleDelayedInit shows no tip dialog.
	 */
	boolean tipEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a4);
		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);
		setActionBarTitle(R.string.yx);
		// Entry extras are read before setupViewPager because each fragment is created with
		// entryName and entryFunc.
		readIntentExtras();

		setupViewPager();
		restoreState(savedInstanceState);
		
		// Reports the move entry with an empty action code, whether or not setupMoveEntry showed
		// it. A tap on the entry reports again with action 1.
		reportMoveEntry(false);
	}

	private void setupViewPager() {
		setupMoveEntry();
		
		// Exactly four fragments, indexed 0 to 3. getTabCount, loadTabData, reportTabSwitch and
		// the report methods all rely on these indices.
		tabFragments = new ArrayList<AppListFragment>(4);
		tabFragments.add(AppListFragment.newInstance(0, entryName,entryFunc));
		tabFragments.add(AppListFragment.newInstance(1, entryName,entryFunc));
		tabFragments.add(AppListFragment.newInstance(2, entryName,entryFunc));
		tabFragments.add(AppListFragment.newInstance(3, entryName,entryFunc));
		pagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), tabFragments);
		viewPager.setAdapter(pagerAdapter);
		// With four pages, a limit of 3 on each side keeps all four pages instantiated whichever
		// tab is current.
		viewPager.setOffscreenPageLimit(3);
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				// The previous tab is captured before selectedTab changes, so reportTabSwitch can
				// time and label the move away from it.
				final int preTab=selectedTab;
				selectedTab = pos;
				if (editMode) {
					setBottomBarVisible(true);
				} else {
					setBottomBarVisible(false);
				}
				int tabCount = getTabCount();
				// Guards the index before reading the list. With four fragments, every ViewPager
				// position passes this check.
				if(tabCount>0 && pos<tabCount){
					AppListFragment fragment=tabFragments.get(pos);
					fragment.onTabSelected(pos);
				}
				reportTabSwitch(preTab, pos);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int tab) {
			}
		});
		tabStrip.setViewPager(viewPager);
		
		actionButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		headerText.setText(ResourceUtils.getString3(R.string.dm) + ":");
	}

	private void restoreState(Bundle savedInstanceState) {
		// An index from the intent is kept only if it is 0 to 3; for example, 5 is ignored and the
		// tab stays 0. A restored bundle below can still override it.
		if (getIntent() != null) {
			int pos = getIntent().getIntExtra("selected_tab_index", 0);
			int tabCount = getTabCount();
			if (pos >= 0 && pos < tabCount) {
				selectedTab = pos;
			}
		}
		
		if (savedInstanceState == null) {
			// The refresh is posted rather than called, so it runs only after this method has
			// registered appListListener further down.
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppManager.getInstance().refresh(com.ralrobex.spaceplus.util.DeviceUtils.isReady());
				}
			});
		} else {
			// Restores the saved list only if nothing has been loaded yet. The restored data goes
			// to every fragment, and the saved tab replaces any tab taken from the intent.
			if (packageList.isEmpty()) {
				ArrayList<InstalledPackageInfo> packageInfos = savedInstanceState.getParcelableArrayList("package_infos");
				if (packageInfos != null && !packageInfos.isEmpty()) {
					packageList.addAll(packageInfos);
					for (AppListFragment fragment : tabFragments) {
						fragment.setPackages(packageInfos);
					}
					appCountText.setText(savedInstanceState.getInt("app_num") + "");
					totalSizeText.setText(savedInstanceState.getString("app_total_size"));
					selectedTab = savedInstanceState.getInt("current_label_select");
				} else {
					// Nothing was saved (see onSaveInstanceState), so the list is loaded again.
					AppManager.getInstance().refresh(false);
				}
			}
		}
		tabStrip.setCurrentPosition(selectedTab);

		AppManager.getInstance().addListener(appListListener);
		// Binding delivers usedMonitorService to serviceConnection. Usage data stays empty until
		// that happens.
		ActivityLauncher.bindService(this, new Intent(this, SecularService.class), serviceConnection);
		NotificationCenter.defaultCenter().subscriber("event_appmgr", eventSubscriber);
		// The receivers are kept in fields so onDestroy can unregister them.
		installReceiver = AppManager.getInstance().registerPackageReceiver(this);
		removeReceiver = AppManager.getInstance().registerMediaReceiver(this);
		usageReceiver = AppMgrManager.getInstance().registerReceiver(this);
		createTime = System.currentTimeMillis();
		tabStartTime = createTime;
		language = getResources().getConfiguration().locale.getLanguage();
		// Sets the action button text, the popup label and the tip row from the accessibility
		// state before the screen is first shown.
		updateQuickUninstallState();
		PageEvent pageEvent = new PageEvent(entryName, "4001", "", "1");
		DataReporter.getInstance().report(pageEvent);
	}

	final int getTabCount() {
		return tabFragments != null ? tabFragments.size() : 0;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Both the icon and its row open AppMoveActivity with the current tab and the entry
		// extras, then report the tap.
		case R.id.r7:
		case R.id.eb:{//移动手机APPsd
			Intent intent=new Intent(this,AppMoveActivity.class);
			intent.putExtra("selected_tab_index", selectedTab);
			intent.putExtra("extra_entry",entryName);
			intent.putExtra("extra_entry_func",entryFunc);
			ActivityLauncher.startActivity(this,intent);
			reportMoveEntry(true);
			break;
		}
		// Tapping the tip row turns auto uninstall off, opens accessibility settings and sets
		// pendingOverlayDismiss, so the next onResume hides the overlay.
		case R.id.ei:
			AccessibilityHelper.setAutoUninstall(false);
			AccessibilityHelper.openAccessibilitySettings(AppMgrActivity.this);
			pendingOverlayDismiss = true;
			PageEvent pageEvent = new PageEvent(entryName, "4013", "1", "1");
			DataReporter.getInstance().report(pageEvent);
			break;
		case R.id.ej: {
			if (tipLayout != null) {
				tipLayout.setVisibility(View.GONE);
				// The close time is stored in seconds: milliseconds divided by 1000, so 12345678
				// ms is stored as 12345.
				AccessibilityHelper.setTipClosedTime(System.currentTimeMillis() / 1000);
			}
			PageEvent pageEvent1 = new PageEvent(entryName, "4013", "2", "2");
			DataReporter.getInstance().report(pageEvent1);
			break;
		}
		case R.id.eo: {
			int position = viewPager.getCurrentItem();
			int tabCount = getTabCount();
			if(position>=0 && position<tabCount ){
				AppListFragment fragment=tabFragments.get(position);
				fragment.showDetails(position);
			}
			PageEvent event = new PageEvent(entryName,"4010","1","2");
			DataReporter.getInstance().report(event);
			
			SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("应用管理-移动应用"));
			break;
		}
		case R.id.el:
			// Uninstall button. The accessibility state is read before the fragment starts
			// uninstalling.
			boolean enabled = AccessibilityHelper.isAccessibilityServiceEnabled(context, getPackageName(), MonitorAccessibilityService.class.getName());
			boolean currentAuto = false;
			currentAuto = AccessibilityHelper.isAutoUninstall();
			// Cancels a reset that onResume may have scheduled, so it cannot wipe the lists filled
			// below.
			handler.removeCallbacks(resetPendingRunnable);
			// When the service is on and auto uninstall is off, tipEnabled is cleared and the
			// delayed tip dialog is skipped.
			if (enabled && !currentAuto) {
				tipEnabled = false;
			}
			int position = viewPager.getCurrentItem();
			int tabCount = getTabCount();
			if(position>=0 && position<tabCount ){
				AppListFragment fragment=tabFragments.get(position);
				fragment.uninstall(position,entryName,entryFunc);
			}
			
			// Both static lists get the same selected packages. pendingPackages shrinks as
			// onPackageUninstalled arrives, while uninstalledPackages keeps them for the tip
			// dialog and the service call.
			pendingPackages = new ArrayList<InstalledPackageInfo>();
			uninstalledPackages.clear();
			
			pendingPackages.addAll(AppListAdapter.selectedPackages);
			uninstalledPackages.addAll(AppListAdapter.selectedPackages);
			// The result action is 5 when the service is on and auto uninstall is off, and 6
			// otherwise.
			reportUninstallResult(enabled&&(!currentAuto));
			break;
		default:
			break;
		}
	}
	
	private void setupMoveEntry(){
		// The move-to-SD entry is shown only when canMoveToSd() is true, meaning the device is a
		// listed model and external storage is mounted. Otherwise its margins are zeroed so the
		// hidden row takes no space.
		if(canMoveToSd()){
			android.support.design.widget.CoordinatorLayout.LayoutParams params=(android.support.design.widget.CoordinatorLayout.LayoutParams) moveLayout.getLayoutParams();
			int margin=ResourceUtils.getDimensionPixelOffset2(R.dimen.ff);
			params.topMargin=params.bottomMargin=margin;
			moveLayout.setLayoutParams(params);
			moveLayout.setVisibility(View.VISIBLE);
			moveIcon.setOnClickListener(this);	
			moveLayout.setOnClickListener(this);
		}else{
			android.support.design.widget.CoordinatorLayout.LayoutParams params=(android.support.design.widget.CoordinatorLayout.LayoutParams) moveLayout.getLayoutParams();
			params.bottomMargin=params.topMargin=0;
			moveLayout.setLayoutParams(params);
			moveLayout.setVisibility(View.GONE);
		}
	}
	
	private void reportMoveEntry(boolean click){
		PageEvent event=new PageEvent(entryName, "4016", click?"1":"", "2");
		DataReporter.getInstance().report(event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.d, menu);
		MenuItem imenuItem = menu.findItem(R.id.a2t);
		// The a2t item is visible only on models in DeviceModel's unsupported list. This matches
		// showPopupMenu, which builds nothing on other models.
		if (!DeviceModel.isInUnsupportedList()) {
			imenuItem.setVisible(false);
		} else {
			imenuItem.setVisible(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();

		if (R.id.a2t == itemId) {
			// The same item toggles the popup: a second tap dismisses it, and no new window is
			// opened while the activity is finishing.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else if(!isFinishing()){
				showPopupMenu();
			}
		} else if (R.id.a2u == itemId) {

			AppLockStartup.initAppLockSdk(this);
			
			PageEvent event = new PageEvent(entryName,"4015","1","2");
			DataReporter.getInstance().report(event);

		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	boolean resumed = false;
	boolean editMode = false;
	private boolean pendingOverlayDismiss = false;
	
	@Override
	protected void onPause() {
		super.onPause();
		// resumed gates the delayed tip dialog in scheduleDelayedInit.
		resumed = false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if(editMode){
			setBottomBarVisible(true);
		}else{
			setBottomBarVisible(false);
		}
		// Merges the cached usage data into the selected tab when it is tab 2 or 3; other tabs are
		// left as they are.
		loadTabData(selectedTab);
		
		// Set when this screen sent the user to accessibility settings. It is cleared after one
		// hide, so later resumes leave the overlay alone.
		if (pendingOverlayDismiss) {
			OverlayController.getInstance().hide();
			pendingOverlayDismiss = false;
		}

		boolean enabled = AccessibilityHelper.isAccessibilityServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());
		// With the service on and auto uninstall off, no reset is scheduled, so the pending lists
		// survive until the uninstall results arrive. In the other two states the lists are
		// cleared three seconds after resuming unless an uninstall click cancels that.
		if (enabled) {
			tipLayout.setVisibility(View.GONE);
			boolean currentAuto = AccessibilityHelper.isAutoUninstall();
			if (!currentAuto) {
				buttonLabel = ResourceUtils.getString3(R.string.dc);
				actionButton.setText(ResourceUtils.getString3(R.string.de));
			} else {
				schedulePendingReset();
			}
		} else {
			// The tip row and the popup label dd are set only on models in the unsupported list.
			if (DeviceModel.isInUnsupportedList()) {
				if (AccessibilityHelper.shouldShowTip()) {
					tipLayout.setVisibility(View.VISIBLE);
					tipLayout.setOnClickListener(this);
					reportQuickEntryShown();
				}
				buttonLabel = ResourceUtils.getString3(R.string.dd);
			} 
			actionButton.setText(ResourceUtils.getString3(R.string.dn));
			schedulePendingReset();
		}
		// Runs the tip check one second after every resume, so a round whose pending list has
		// already emptied shows its dialog once the screen is back.
		scheduleDelayedInit();

		NLog.i(logTag, " onResume showUninstallComplete()");
		String language=getResources().getConfiguration().locale.getLanguage();
		// A changed language reloads the header numbers and rebinds the strip so the tab titles
		// are read again.
		if(this.language!=null && !this.language.equalsIgnoreCase(language)){
			refreshAppStats(true);
			tabStrip.setViewPager(viewPager);//重设语言需要更新tab中文本字段
		}
		
	}

	/**
	 * After one second, shows the tip dialog only if the activity is resumed and not finishing,
	 * tipEnabled holds, uninstalledPackages has entries and pendingPackages is null or empty. A
	 * failure to show the dialog is only logged and the rest still runs. The package names go to
	 * SecularService with check type 6, and then both static lists are reset so the same round is
	 * not shown twice.
	 */
	final void scheduleDelayedInit() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing())
					return;
				if (resumed && tipEnabled
						&& uninstalledPackages != null
						&& !uninstalledPackages.isEmpty()
						&& (pendingPackages == null || pendingPackages.isEmpty())) {
					UninstallTipDialogFragment dialogFragment = new UninstallTipDialogFragment();
					try {
						dialogFragment.showTips(uninstalledPackages, getFragmentManager(),
								"UninstallTipDialogFragment",entryName);
						RateConfig.incrementFirstTrigger();
						PageEvent pageEvent = new PageEvent(entryName, "4012","", "3");
						DataReporter.getInstance().report(pageEvent);
					} catch (Exception e) {
						NLog.printStackTrace(e);
					}
					ArrayList<String> packages = new ArrayList<String>();
					for (InstalledPackageInfo packageInfo : uninstalledPackages) {
						packages.add(packageInfo.packageName);
					}
					Intent intent = new Intent(AppMgrActivity.this,SecularService.class);
					intent.putStringArrayListExtra("pkgnames",packages);
					intent.putExtra("service_check_type",6);
					ActivityLauncher.startService(AppMgrActivity.this,intent);
					// for next uninstall
					pendingPackages = null;
					uninstalledPackages = new LinkedList<InstalledPackageInfo>();
				}
			}
		}, 1 * 1000);
	}

	/**
	 * Queues the static resetPendingRunnable after three seconds. The uninstall click can cancel
	 * it with removeCallbacks because the same instance is always posted.
	 */
	private void schedulePendingReset() {
		handler.postDelayed(resetPendingRunnable, 3 * 1000);
	}

	IUsedMoniterService usedMonitorService;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			usedMonitorService = IUsedMoniterService.Stub.asInterface(service);
			serviceBound.set(true);
			// The maps are loaded only after serviceBound is set; loaded any earlier, they would
			// come back empty.
			usageCounts = loadUsageCounts();
			lastOpenTimes = loadLastOpenTimes();

			handler.post(new Runnable() {
				@Override
				public void run() {
					applyUsageCounts(usageCounts);
					applyLastOpenTimes(lastOpenTimes);
				}
			});
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			serviceBound.set(false);
		}
	};

	@Override
	protected void onStop() {
		// The skip flag suppresses one page-time report and is then cleared, so the next stop
		// reports again.
		if(!AccessibilityHelper.shouldSkipStopReport()){
			reportPageTime();
		}else{
			AccessibilityHelper.setSkipStopReport(false);
		}
		
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved before the manager has loaded, so a restore then falls back to
		// refresh(false).
		if (AppManager.getInstance().isSizeDone()) {
			outState.putParcelableArrayList("package_infos", packageList);
			outState.putInt("app_num", appCount);
			outState.putString("app_total_size", totalSize);
			outState.putInt("current_label_select", selectedTab);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	Handler handler = new Handler();

	/**
	 * Only tabs 2 and 3 use service data. Each map is loaded once and cached, and an empty map, as
	 * returned while unbound, leaves the tab unsorted. onServiceConnected replaces both caches
	 * when binding completes.
	 */
	private void loadTabData(int position) {
		if (position == 3) {
			if (usageCounts == null) {
				usageCounts = loadUsageCounts();
			}
			if (usageCounts.size() > 0) {
				applyUsageCounts(usageCounts);
				tabFragments.get(position).sortAndRefresh();
			}
		}else if(position == 2){
			if (lastOpenTimes == null) {
				lastOpenTimes = loadLastOpenTimes();
			}
			if (lastOpenTimes.size() > 0) {
				applyLastOpenTimes(lastOpenTimes);
				tabFragments.get(position).sortAndRefresh();
			}
		}
	}

	/**
	 * Overwrites updateTime only for packages found in the map. Others keep their current value,
	 * such as the installTime set in onPackagesRemoved.
	 */
	private void applyLastOpenTimes(Map<String, Long> lastOpenTimes) {
		for (InstalledPackageInfo pkgInfo : packageList) {
			Long t = lastOpenTimes.get(pkgInfo.packageName);
			if(t!=null){
				pkgInfo.updateTime=t;
			}
		}
	}

	/**
	 * Unlike applyLastOpenTimes, a package missing from the map is set to 0, so counts from an
	 * earlier merge do not survive.
	 */
	private void applyUsageCounts(Map<String, Integer> usageCounts2) {
		for (InstalledPackageInfo pkgInfo : packageList) {
			Integer usageCount = usageCounts2.get(pkgInfo.packageName);
			if (usageCount != null) {
				pkgInfo.usageDuration = usageCount;
			} else {
				pkgInfo.usageDuration = 0;
			}
		}
	}

	Map<String, Integer> usageCounts;
	Map<String, Long> lastOpenTimes;
	
	/**
	 * Returns an empty map when unbound or when the service call throws; the exception is dropped
	 * without being logged.
	 */
	final Map<String, Integer> loadUsageCounts() {
		Map<String, Integer> usageCounts = new HashMap<String, Integer>();
		if (serviceBound.get()) {
			try {
				ArrayList<AppUsedInfoRecord> list = new ArrayList<AppUsedInfoRecord>();
				usedMonitorService.getReFreqList(list);
				usageCounts = AppUsageRanker.buildUsageCountMap(list);
			} catch (Exception e) {
			}
		}
		return usageCounts;
	}
	
	/**
	 * Fills the map from the service's last-open list, and for a duplicate package name the later
	 * entry wins. An error is logged, and the map holds whatever was put before the failure.
	 */
	final Map<String,Long> loadLastOpenTimes(){
		HashMap<String, Long> lastOpenTimes=new HashMap<String, Long>();
		if(serviceBound.get()){
			try {
				List<AppUsedFreqInfo> infos=new ArrayList<AppUsedFreqInfo>();
				usedMonitorService.getLastAppOpenTime(infos);
				for(AppUsedFreqInfo info:infos){
					lastOpenTimes.put(info.getPackageName(), info.getLastOpenTime());
				}
			}catch (Exception e) {
				NLog.e(logTag,e.toString());
			}
		}
		return lastOpenTimes;
	}

	int appCount = 0;
	String totalSize = "";

	int selectedTab = 0;

	/**
	 * Receives AppManager's load and uninstall callbacks. Each callback changes packageList and
	 * passes the change to every fragment.
	 */
	private AppDeleteListener appListListener = new AppDeleteListener() {
		
		@Override
		public void onPackagesRemoved(List<InstalledPackageInfo> packages) {
			// Replaces packageList with the full delivered list, not only the removed entries.
			if(packages!=null && tabFragments!=null){
				packageList.clear();
				packageList.addAll(packages);
				refreshAppStats(true);
				// This list holds the same objects as packageList, so resetting updateTime to
				// installTime and then applying lastOpenTimes and usageCounts changes what the
				// fragments receive. For example, an app installed at time 100 with a recorded
				// open at 500 ends with updateTime 500, while one never opened keeps 100.
				List<InstalledPackageInfo> list=new ArrayList<InstalledPackageInfo>(packages.size());
				for(InstalledPackageInfo pkg:packages){
					pkg.updateTime=pkg.installTime;
					list.add(pkg);
				}
				if(lastOpenTimes!=null){
					applyLastOpenTimes(lastOpenTimes);
				}
				if(usageCounts!=null){
					applyUsageCounts(usageCounts);
				}
				for(AppListFragment fragment:tabFragments){
					fragment.setPackages(list);
				}
			}
		}
		
		@Override
		public void onStart() {
			if(tabFragments!=null){
				for(AppListFragment fragment:tabFragments){
					fragment.onLoadStart();
				}
			}
			refreshAppStats(true);
		}
		
		@Override
		public void onFinish() {
			refreshAppStats(true);
		}
		
		@Override
		public void onPackageUninstalled(InstalledPackageInfo installedPackageInfo) {
			if(tabFragments!=null){
				// pendingPackages is null outside an uninstall round, and then only the list
				// update below runs.
				if(pendingPackages!=null){
					pendingPackages.remove(installedPackageInfo);
					// When the last selected package is gone, the round is complete: the tip check
					// is scheduled and the first-uninstall flag is cleared once.
					if (pendingPackages.isEmpty()) {
						scheduleDelayedInit();//提示卸载完成页面
						if(UninstallTips.isFirstUninstall()){
							UninstallTips.setFirstUninstall(false);
						}
					}
				}
				packageList.remove(installedPackageInfo);
				// The removed package also leaves the static selection shared with the adapter.
				AppListAdapter.selectedPackages.remove(installedPackageInfo);
				refreshAppStats(true);
				for(AppListFragment fragment:tabFragments){
					fragment.removePackage(installedPackageInfo);
				}
			}
		}
		
		@Override
		public void onPackageSkipped(InstalledPackageInfo installedPackageInfo) {
			if(tabFragments!=null){
				// A skipped package goes back into packageList and into every fragment; the header
				// is not refreshed here.
				packageList.add(installedPackageInfo);
				for(AppListFragment fragment:tabFragments){
					fragment.addPackage(installedPackageInfo);
				}
			}
		}
	};

	/**
	 * Posts to handler, which was created on the thread that constructed the activity, so view
	 * updates requested from listener callbacks run there. The count is always refreshed, and the
	 * size only when refreshSize is true.
	 */
	private void refreshAppStats(final boolean refreshSize) {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {// update app appCount and total size
					headerText.setVisibility(View.VISIBLE);
					appCount = packageList.size();
					appCountText.setText(appCount + "");
					if (refreshSize) {
						totalSize = computeTotalSize();
						totalSizeText.setText(totalSize);
					}
				}
			});
		}
	}

	/**
	 * Adds the lastUsedTime field of each package into a long and formats the sum with
	 * SizeFormatter; an empty list formats 0.
	 */
	final String computeTotalSize() {
		long totalSz = 0;
		for (int i = 0; i < packageList.size(); ++i) {
			InstalledPackageInfo info = packageList.get(i);
			totalSz += info.lastUsedTime;
		}
		return SizeFormatter.formatSize(totalSz);
	}

	/*
	 * static member section
	 */
	static List<InstalledPackageInfo> pendingPackages = null;
	/**
	 * Static, so an uninstall round survives activity recreation; every instance shares both
	 * lists.
	 */
	static List<InstalledPackageInfo> uninstalledPackages = new LinkedList<InstalledPackageInfo>();

	/**
	 * Static runnable that ends a round by setting pendingPackages to null and emptying
	 * uninstalledPackages.
	 */
	private static Runnable resetPendingRunnable = new Runnable() {
		@Override
		public void run() {
			pendingPackages = null;
			uninstalledPackages.clear();
		}
	};

	/**
	 * Undoes what restoreState set up: the subscriber, the receivers, the managers, the popup, the
	 * listener and the service binding. The static selection is cleared after super.onDestroy.
	 */
	@Override
	public void onDestroy() {
		if (eventSubscriber != null) {
			NotificationCenter.defaultCenter().unsubscribe("event_appmgr", eventSubscriber);
			eventSubscriber = null;
		}
		if (installReceiver != null) {
			ReceiverUtil.unregisterReceiverSafely(this,installReceiver);
		}
		if (removeReceiver != null) {
			ReceiverUtil.unregisterReceiverSafely(this,removeReceiver);
		}
		if (usageReceiver != null) {
			ReceiverUtil.unregisterReceiverSafely(this,usageReceiver);
			usageReceiver = null;
		}
		AppMgrManager.getInstance().release();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.onDestroy();
		AppListAdapter.selectedPackages.clear();
		AppManager.getInstance().release();
		AppManager.getInstance().removeListener(appListListener);
		com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallManager.getInstance().reset();
		unbindService(serviceConnection);
		
	}
	
	private AppMgrEventSubscriber eventSubscriber = new AppMgrEventSubscriber(this);
	/**
	 * Reports the leave event and sets MainActivity.pageId before the default back handling runs.
	 */
	@Override
	public boolean handleBackPressed() {
		GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("AppManager_back"));
		reportPageLeave();
		return super.handleBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParams("AppManager_back"));
	}

	public void setBottomBarVisible(boolean b) {
		if(b){
			bottomBar.setVisibility(View.VISIBLE);
		}else{
			bottomBar.setVisibility(View.GONE);
		}
	}

	/**
	 * True only on listed move-to-SD models whose external storage state is mounted.
	 */
	boolean canMoveToSd() {
		boolean ret = DeviceUtils.isMoveToSdModel()
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
		return ret;
	}

	private String buttonLabel;
	/**
	 * The popup text works as a three-way switch on the labels dd, dc and du. dd turns auto
	 * uninstall off and opens accessibility settings, dc turns it on and relabels to du, and du
	 * turns it off and relabels to dc. Matching uses the trimmed text, so a label that matches
	 * none of them only updates buttonLabel.
	 */
	private void onPopupItemClick(TextView item) {
		if (popupWindow != null)
			popupWindow.dismiss();
		String label = item.getText().toString().trim();
		buttonLabel = label;
		if (label.equals(ResourceUtils.getString3(R.string.dd))) {
			AccessibilityHelper.setAutoUninstall(false);
			AccessibilityHelper.openAccessibilitySettings(AppMgrActivity.this);
			pendingOverlayDismiss = true;
			SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("应用管理-开启快捷卸载"));
		} else if (label.equals(ResourceUtils.getString3(R.string.dc))) {
			AccessibilityHelper.setAutoUninstall(true);
			buttonLabel = ResourceUtils.getString3(R.string.du);
			actionButton.setText(ResourceUtils.getString3(R.string.dn));
			SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("应用管理-关闭快捷卸载"));
		} else if (label.equals(ResourceUtils.getString3(R.string.du))) {
			AccessibilityHelper.setAutoUninstall(false);
            buttonLabel =ResourceUtils.getString3(R.string.dc);
            actionButton.setText(ResourceUtils.getString3(R.string.de));
            SpaceApplication.getInstance().getTracker().send(GoogleAnalyticsHelper.buildEventParams("应用管理-使用快捷卸载"));
        }
    }

	private void showPopupMenu() {
		// Does nothing outside the unsupported-model list. On those models it builds a new window
		// on every call, using the current buttonLabel.
		boolean e = DeviceModel.isInUnsupportedList();
		if (e) {
			View popupView = LayoutInflater.from(this).inflate(
					R.layout.dw, null, false);
			popupButton = (TextView)popupView.findViewById(R.id.ra);
			popupButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPopupItemClick((TextView) v);
				}
			});
			popupButton.setText(buttonLabel);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A transparent background together with outside touch lets a tap outside the window
			// dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);
			int marginRight = ResourceUtils.getDimensionPixelOffset2(R.dimen.hu);
			int marginTop = ResourceUtils.getDimensionPixelOffset2(R.dimen.hh);
			// A failure to show the window is only logged.
			try{
				popupWindow.showAtLocation(getContentRoot(),
						Gravity.TOP | Gravity.END, marginRight, marginTop);
			}catch(Exception ex){
				NLog.printStackTrace(ex);
			}
		}
	}

	/**
	 * Three cases. With the service on, the button and popup label follow the auto flag and the
	 * tip is hidden. With the service off on other models, the tip is hidden and its click handler
	 * removed. With the service off on unsupported models, the tip may be shown and is clickable
	 * either way.
	 */
	private void updateQuickUninstallState() {
		boolean enabled = AccessibilityHelper.isAccessibilityServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());
		if (enabled) {
			boolean currentAuto = false;
			currentAuto = AccessibilityHelper.isAutoUninstall();
			if (currentAuto) {
				buttonLabel = ResourceUtils.getString3(R.string.du);
				actionButton.setText(ResourceUtils.getString3(R.string.dn));
			} else {
				buttonLabel = ResourceUtils.getString3(R.string.dc);
				actionButton.setText(ResourceUtils.getString3(R.string.de));
			}
			tipLayout.setVisibility(View.GONE);
		} else if (!DeviceModel.isInUnsupportedList()) {
			tipLayout.setVisibility(View.GONE);
			tipLayout.setOnClickListener(null);
		} else {
			if (AccessibilityHelper.shouldShowTip()) {
				tipLayout.setVisibility(View.VISIBLE);
				reportQuickEntryShown();
			}
			tipLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Static, so the extras of the last created instance apply everywhere these are read.
	 * getStringExtra yields null when an extra is absent, which replaces the empty default.
	 */
	public static String entrySource;
	public static String entryName="";
	public static String entryFunc="";
	private void readIntentExtras(){
		try{
			entryName=getIntent().getStringExtra("extra_entry");
			entryFunc=getIntent().getStringExtra("extra_entry_func");
		}catch(Exception e){
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see later changes.
	 */
	public List<InstalledPackageInfo> getPackageList(){
		return this.packageList;
	}
	
	/**
	 * Reports the time since onCreate, not since the tab was entered, under the selected tab's
	 * page id; tabs 2 and 3 pick their id by usage access. Any other tab value reports nothing.
	 */
	private void reportPageTime(){
		String pageID="";
		switch(selectedTab){
		case 0:
			pageID="4001";
			break;
		case 1:
			pageID="4004";
			break;
		case 2:
			if(!UsageStatsUtil.hasUsageAccess()){
				pageID="4005";
			}else{
				pageID="4002";
			}
			break;
		case 3:
			if(!UsageStatsUtil.hasUsageAccess()){
				pageID="4006";
			}else{
				pageID="4003";
			}
			break;
		}
		if(!TextUtils.isEmpty(pageID)){
			PageTimeEvent event=new PageTimeEvent(entryName, pageID, String.valueOf(System.currentTimeMillis()-createTime));
			DataReporter.getInstance().report(event);
		}
	}
	
	/**
	 * Also sets MainActivity.pageId to the same id the event carries.
	 */
	private void reportPageLeave(){
		PageEvent event=null;
		switch(selectedTab){
		case 0:
			event=new PageEvent(entryName,"4001","1","2");
			MainActivity.pageId="4001";
			break;
		case 1:
			event=new PageEvent(entryName,"4004","1","2");
			MainActivity.pageId="4004";
			break;
		case 2:
			if(!UsageStatsUtil.hasUsageAccess()){
				event=new PageEvent(entryName,"4005","1","2");
				MainActivity.pageId="4005";
			}else{
				event=new PageEvent(entryName,"4002","1","2");
				MainActivity.pageId="4002";
			}
			break;
		case 3:
			if(!UsageStatsUtil.hasUsageAccess()){
				event=new PageEvent(entryName,"4006","1","2");
				MainActivity.pageId="4006";
			}else{
				event=new PageEvent(entryName,"4003","1","2");
				MainActivity.pageId="4003";
			}
			break;
		}
		if(event!=null){
			DataReporter.getInstance().report(event);
		}
	}
	
	/**
	 * Reports a switch from tab1 to tab2 together with how long tab1 was shown, and equal tabs
	 * report nothing. A target not handled under the source tab clears the time event. Example:
	 * moving from 0 to 2 after 4000 ms reports id 4001 with action 4 plus a time of 4000, then
	 * restarts tabStartTime.
	 */
	private void reportTabSwitch(int tab1,int tab2){
		PageEvent event=null;
		PageTimeEvent timeEvent=null;
		if(tab1!=tab2){
			String pageId="";
			switch(tab1){
			case 0:
				timeEvent=new PageTimeEvent(entryName, "4001", String.valueOf(System.currentTimeMillis()-tabStartTime));
				switch(tab2){
				case 1:
					event=new PageEvent(entryName,"4001","2","2");
					break;
				case 2:
					event=new PageEvent(entryName,"4001","4","2");
					break;
				case 3:
					event=new PageEvent(entryName,"4001","3","2");
					break;
				default:
					timeEvent=null;
					break;
				}
				break;
			case 1:
				timeEvent=new PageTimeEvent(entryName, "4004", String.valueOf(System.currentTimeMillis()-tabStartTime));
				switch(tab2){
				case 0:
					event=new PageEvent(entryName,"4004","4","2");
					break;
				case 2:
					event=new PageEvent(entryName,"4004","3","2");
					break;
				case 3:
					event=new PageEvent(entryName,"4004","2","2");
					break;
				default:
					timeEvent=null;
					break;
				}
				break;
			case 2:
				if(!UsageStatsUtil.hasUsageAccess()){
					timeEvent=new PageTimeEvent(entryName, "4005", String.valueOf(System.currentTimeMillis()-tabStartTime));
				switch(tab2){
				case 0:
					event=new PageEvent(entryName,"4005","4","2");
					break;
				case 1:
					event=new PageEvent(entryName,"4005","3","2");
					break;
				case 3:
					event=new PageEvent(entryName,"4005","2","2");
					break;
				default:
					timeEvent=null;
					break;
					}
				}else{
					timeEvent=new PageTimeEvent(entryName, "4002", String.valueOf(System.currentTimeMillis()-tabStartTime));
					switch(tab2){
					case 0:
						event=new PageEvent(entryName,"4002","4","2");
						break;
					case 1:
						event=new PageEvent(entryName,"4002","2","2");
						break;
					case 3:
						event=new PageEvent(entryName,"4002","3","2");
						break;
					default:
						timeEvent=null;
						break;
					}
				}
				break;
			case 3:
				if(!UsageStatsUtil.hasUsageAccess()){
					pageId="4006";
				}else{
					pageId="4003";
				}
				// Tab 3 picks one page id by usage access and uses it for both the time event and
				// the switch event.
				timeEvent=new PageTimeEvent(entryName, pageId, String.valueOf(System.currentTimeMillis()-tabStartTime));
				switch(tab2){
				case 0:
					event=new PageEvent(entryName,pageId,"3","2");
					break;
				case 1:
					event=new PageEvent(entryName,pageId,"2","2");
					break;
				case 2:
					event=new PageEvent(entryName,pageId,"4","2");
					break;
				default:
					timeEvent=null;
					break;
				}
				break;
			}
			if(event!=null){
				DataReporter.getInstance().report(event);
			}
			if(timeEvent!=null){
				DataReporter.getInstance().report(timeEvent);
				// tabStartTime moves only when a time was reported, so an unhandled switch keeps
				// counting from the earlier start.
				tabStartTime=System.currentTimeMillis();
			}
		}
	}
	
	/**
	 * The action code is 7 when a row is checked and 8 when it is unchecked, and is reported on
	 * the current tab's page.
	 */
	void reportUninstallMode(boolean checked){
		String action=checked?"7":"8";
		PageEvent event=null;
		switch(selectedTab){
		case 0:
			event=new PageEvent(entryName,"4001",action,"2");
			break;
		case 1:
			event=new PageEvent(entryName,"4004",action,"2");
			break;
		case 2:
			event=new PageEvent(entryName,"4002",action,"2");
			break;
		case 3:
			event=new PageEvent(entryName,"4003",action,"2");
			break;
		}
		if(event!=null){
			DataReporter.getInstance().report(event);
		}
	}

	private void reportUninstallResult(boolean success){
		String action=success?"5":"6";
		PageEvent event=null;
		switch(selectedTab){
		case 0:
			event=new PageEvent(entryName,"4001",action,"2");
			break;
		case 1:
			event=new PageEvent(entryName,"4004",action,"2");
			break;
		case 2:
			event=new PageEvent(entryName,"4002",action,"2");
			break;
		case 3:
			event=new PageEvent(entryName,"4003",action,"2");
			break;
		}
		if(event!=null){
			DataReporter.getInstance().report(event);
		}
		
	}
	
	/**
	 * Exceptions from reporting are swallowed, so callers continue regardless.
	 */
	final void reportQuickEntryShown(){
		try{
			PageEvent event=new PageEvent(entryName,"4013","","3");
			DataReporter.getInstance().report(event);
		}catch(Exception e){
			
		}
	}
	
	public ViewGroup getTabStrip(){
		return tabStrip;
	}
	
}
