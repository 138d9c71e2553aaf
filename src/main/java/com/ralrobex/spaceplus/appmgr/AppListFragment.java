/*
 * Shows one sorted tab of installed apps in a RecyclerView and keeps it in step with the host
 * activity's package list. The tab's index comes from the newInstance arguments and picks the
 * comparator. For indexes 2 and 3 it also adds a usage-access prompt, whose button opens system
 * settings and starts a waiter that brings AppMgrActivity back when it completes. Callers change
 * the shared packages list through setPackages, addPackage or removePackage, and each change
 * re-sorts the list or posts a notifyDataSetChanged through the handler. Sorting and refreshing do
 * nothing while adapter is null, both before onInitViews and after onDestroyView.
 */
package com.ralrobex.spaceplus.appmgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.adapter.AppListAdapter;
import com.ralrobex.spaceplus.appmgr.appmanager.TimeoutWaiter;
import com.ralrobex.spaceplus.appmgr.appmanager.UsageStatsUtil;
import com.ralrobex.spaceplus.appmgr.appmanager.WaitCallback;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.common.PackageComparators;
import com.ralrobex.spaceplus.appmgr.view.PagerSpaceView;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListFragment extends BaseFragment implements View.OnClickListener {
	private int index;
	private String entry;
	private String entryFunc;

	private RecyclerView recyclerView;
	AppListAdapter adapter;
	private ViewStub emptyStub;
	private LinearLayout footerLayout;
	private PagerSpaceView spaceView;

	/**
	 * Handed to the adapter by reference in initViews, so changes here are what the adapter shows
	 * once notified. It is cleared and refilled rather than replaced to keep that link.
	 */
	private List<InstalledPackageInfo> packages = new ArrayList<InstalledPackageInfo>();
	private Comparator<InstalledPackageInfo> comparator;

	/**
	 * Bound to the looper of the thread that creates the fragment; refreshAdapter posts through it
	 * and onDestroyView empties its queue.
	 */
	private Handler handler = new Handler();
	/**
	 * Last result of updateEmptyView; when false, selecting tab 2 or 3 hides the bottom bar
	 * instead of refreshing.
	 */
	private boolean accessGranted = true;
	/**
	 * Time in ms of the last refresh done by onTabSelected, so that method refreshes at most once
	 * per 2000 ms.
	 */
	private long lastRefreshTime = 0;
	private TimeoutWaiter usageAccessFlow;

	/**
	 * Stores the values in a Bundle so the framework can rebuild the fragment with the same index
	 * and entry values; onCreate reads them back.
	 */
	public static AppListFragment newInstance(int index, String entry, String entryFunc) {
		final AppListFragment fragment = new AppListFragment();
		final Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("entry", entry);
		args.putString("entry_func", entryFunc);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		index = args.getInt("index");
		entry = args.getString("entry");
		entryFunc = args.getString("entry_func");
		// index picks both the sort order here and the display mode passed to the adapter in
		// initViews.
		comparator = PackageComparators.comparatorOf(index);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.d4;
	}

	@Override
	protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {
		super.onInitViews(inflater, savedInstanceState);
		initViews();
		//load data if already loaded
		loadPackages();
		// Reset so the first onTabSelected after the views are built always refreshes, because now
		// minus 0 exceeds 2000.
		lastRefreshTime = 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Usage access may have been granted in settings while the fragment was paused, so the
		// usage tabs recheck it and re-sort on every resume.
		if (index == 2 || index == 3) {
			updateEmptyView();
			sortAndRefresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		stopUsageAccessFlow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// With the adapter gone, later sortAndRefresh, refreshAdapter, uninstall and showDetails
		// calls become no-ops.
		adapter = null;
	}

	private void initViews() {
		recyclerView = (RecyclerView) findView(R.id.oq);
		emptyStub = (ViewStub) findView(R.id.or);
		recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
		adapter = new AppListAdapter(context, packages, index);
		final LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(llm);
		recyclerView.setHasFixedSize(true);
		recyclerView.setAdapter(adapter);

		// Only the usage tabs inflate the stub; after inflation, setting the stub's visibility in
		// updateEmptyView applies to the inflated layout.
		if (index == 2 || index == 3) {
			footerLayout = (LinearLayout) emptyStub.inflate();
			footerLayout.findViewById(R.id.ou).setOnClickListener(this);
		}

		spaceView = (PagerSpaceView) findView(R.id.op);
		spaceView.setChildGroup(getSpaceContainer());
	}

	/**
	 * Rebuilds the list from the given one and sets each package's systemApp flag from the
	 * adapter's static selection, so a check made in another tab shows here too.
	 */
	public void setPackages(List<InstalledPackageInfo> packages) {
		this.packages.clear();
		for (InstalledPackageInfo app : packages) {
			if (AppListAdapter.selectedPackages.contains(app)) {
				app.systemApp = true;
			} else {
				app.systemApp = false;
			}
			this.packages.add(app);
		}
		sortAndRefresh();
	}

	public void onFinish() {
	}

	public void onLoadStart() {
		sortAndRefresh();
	}

	public void removePackage(InstalledPackageInfo pkg) {
		// Refreshes without re-sorting, since removing an item keeps the order; then lets the
		// adapter hide the bottom bar if no selection is left.
		packages.remove(pkg);
		if (adapter != null) {
			refreshAdapter();
			adapter.onPackageRemoved(pkg);
		}
	}

	public void addPackage(InstalledPackageInfo pkg) {
		// New packages start unchecked.
		pkg.systemApp = false;
		packages.add(pkg);
		sortAndRefresh();
	}

	/**
	 * The sort runs on the calling thread, but the adapter notification is posted. Any exception
	 * from the comparator is dropped, and the list keeps whatever order it reached.
	 */
	public void sortAndRefresh() {
		if (adapter != null) {
			try {
				Collections.sort(packages, comparator);
			} catch (Exception e) {
				//ignore
			}
			refreshAdapter();
		}
	}

	/**
	 * Posting lets callers on any thread request a redraw; adapter is checked again when the
	 * runnable runs because the view may have been destroyed in between.
	 */
	public void refreshAdapter() {
		if (handler != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	public void uninstall(int sortMode, String entry, String entryFunc) {
		if (adapter != null) {
			adapter.uninstall(sortMode, entry, entryFunc);
		}
	}

	public void showDetails(int sortMode) {
		if (adapter != null) {
			adapter.showDetails(sortMode);
		}
	}

	/**
	 * Only tabs 2 and 3 react. Example: after a refresh at 4000 ms, a selection at 5000 ms has a
	 * gap of 1000, not over 2000, so nothing happens; at 6500 ms the gap of 2500 refreshes and
	 * stores 6500.
	 */
	public void onTabSelected(int tab) {
		switch (tab) {
			case 2:
			case 3:
				updateEmptyView();
				if (!accessGranted) {
					setActivityLoading();
				} else {
					long now = System.currentTimeMillis();
					if (now - lastRefreshTime > 2000) {
						sortAndRefresh();
						lastRefreshTime = now;
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		PageEvent ev = null;
		switch (v.getId()) {
			case R.id.ou: {//go to usage access setting
				// The analytics event and the accessibility skip flag follow only a successful
				// jump to settings; a failed jump logs and reports its own event.
				if (UsageStatsUtil.startUsageAccessSettings(context)) {
					startUsageAccessFlow();
					if (index == 2) {
						ev = new PageEvent(entry, "4005", "5", "2");//开始监控（权限提示）
					} else if (index == 3) {
						ev = new PageEvent(entry, "4006", "5", "2");
					}
					AccessibilityHelper.setSkipStopReport(true);
				} else {
					//Log: fail to go
					NLog.w("AppFreq", "--go to pkg usage setting: fail");
					ev = new PageEvent(entry, "4014", "1", "6");//起跳失败
				}
				break;
			}
		}
		if (ev != null) {
			DataReporter.getInstance().report(ev);
		}
	}

	/**
	 * Without usage access the list is hidden and the prompt shown; the null checks cover calls
	 * made before initViews.
	 */
	private void updateEmptyView() {
		if (UsageStatsUtil.hasUsageAccess()) {
			if (emptyStub != null) {
				emptyStub.setVisibility(View.GONE);
			}
			if (recyclerView != null) {
				recyclerView.setVisibility(View.VISIBLE);
			}
			accessGranted = true;
		} else {
			if (emptyStub != null) {
				emptyStub.setVisibility(View.VISIBLE);
			}
			if (recyclerView != null) {
				recyclerView.setVisibility(View.GONE);
			}
			accessGranted = false;
		}
	}

	public void scrollToPosition(int position) {
		if (recyclerView != null) {
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			layoutManager.scrollToPosition(position);
		}
	}

	/**
	 * Returns null when the fragment is not attached to an AppMgrActivity.
	 */
	private ViewGroup getSpaceContainer() {
		if (context != null && context instanceof AppMgrActivity) {
			return ((AppMgrActivity) context).getTabStrip();
		}
		return null;
	}

	/**
	 * Any running waiter is stopped first so at most one flow is active; on completion the app
	 * manager activity is launched again.
	 */
	private void startUsageAccessFlow() {
		if (usageAccessFlow != null) {
			usageAccessFlow.stop();
		}
		usageAccessFlow = new TimeoutWaiter();
		usageAccessFlow.start();
		usageAccessFlow.setCallback(new WaitCallback() {
			@Override
			public void onComplete() {
				startAppMgrActivity();
			}
		});
	}

	private void stopUsageAccessFlow() {
		if (usageAccessFlow != null) {
			usageAccessFlow.stop();
		}
		usageAccessFlow = null;
	}

	final void startAppMgrActivity() {
		Intent intent = new Intent(context, AppMgrActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing AppMgrActivity instance back to the front
		// and removes activities above it, rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityLauncher.startActivity(context, intent);
	}

	private void setActivityLoading() {
		if (context instanceof AppMgrActivity) {
			((AppMgrActivity) context).setBottomBarVisible(false);
		}
	}

	/**
	 * Copies the activity's current list when it has one. It must run after initViews, because
	 * sortAndRefresh needs the adapter.
	 */
	private void loadPackages() {
		if (context instanceof AppMgrActivity) {
			final List<InstalledPackageInfo> installed = ((AppMgrActivity) context).getPackageList();
			if (installed != null) {
				packages.clear();
				this.packages.addAll(installed);
				sortAndRefresh();
			}
		}
	}

}
