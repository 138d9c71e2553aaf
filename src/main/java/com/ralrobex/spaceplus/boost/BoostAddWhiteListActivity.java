/*
 * Lists installed apps that the user can still pick, leaving out this app, apps already in the
 * ProtectRules whitelist, and unchecked scanned processes that are protected. onCreate shows the
 * loading view and starts a scan. Each scan update filters the processes and merges them with the
 * stored whitelist into one exclusion list. That list is posted to the handler on the main thread,
 * which builds items from installed packages, sorts running apps first and fills the list shared
 * with the adapter. Removals reported by the adapter mark the page as changed, and back then
 * returns result code 2.
 */
package com.ralrobex.spaceplus.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.boost.adapter.ClearItemAdapter;
import com.ralrobex.spaceplus.boost.adapter.ItemInfo;
import com.ralrobex.spaceplus.boost.adapter.OnItemRemovedListener;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListener;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.junk.view.CustomLoading;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.collection.ItemMap;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BoostAddWhiteListActivity extends BaseActivity implements OnItemRemovedListener {

	private static final String TAG = BoostAddWhiteListActivity.class.getSimpleName();

	@ViewInject(id = R.id.es)
	ListView listView;
	@ViewInject(id = R.id.eu)
	CustomLoading loadingView;
	@ViewInject(id = R.id.ev)
	TextView emptyView;
	/**
	 * Shared by reference with the adapter created below. The handler appends to it and calls
	 * notifyDataSetChanged, and onFinish checks its size after the adapter removes items.
	 */
	List<ItemInfo> appItems = new ArrayList<ItemInfo>();
	ClearItemAdapter adapter = new ClearItemAdapter(this, appItems);
	private WhiteListHandler handler = new WhiteListHandler(this);
	/**
	 * Set by onFinish when the adapter reports a removal, and read on back press to choose the
	 * result code.
	 */
	private boolean hasChanged = false;

	/**
	 * Handles message 1, whose obj is the merged exclusion list, by building, sorting and showing
	 * the items; other message codes are ignored.
	 */
	static class WhiteListHandler extends WeakRefHandler<BoostAddWhiteListActivity> {

		public WhiteListHandler(BoostAddWhiteListActivity owner) {
			super(owner);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void handleMessage(BoostAddWhiteListActivity target, Message msg) {
			switch (msg.what) {
				case 1:
					ItemMap<String, ItemInfo> shownMap = collectInstalledApps((List<ProcessModel>) msg.obj);
					List<ItemInfo> sortItems = sortRunningFirst(shownMap);
					target.appItems.addAll(sortItems);
					sortItems.clear();
					target.adapter.notifyDataSetChanged();

					if (target.appItems.size() > 0) {
						target.loadingView.setVisibility(View.GONE);
						target.listView.setVisibility(View.VISIBLE);
						target.emptyView.setVisibility(View.GONE);
					} else {
						target.listView.setVisibility(View.GONE);
						target.emptyView.setVisibility(View.VISIBLE);
					}
					// The removal listener is attached only after the first load has filled the
					// list.
					target.adapter.setOnItemRemovedListener(target);
					break;

				default:
					break;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a8);

		getActionBarSafe().setDisplayHomeAsUpEnabled(true);
		getActionBarSafe().setHomeButtonEnabled(true);

		initViews();
		loadProcesses();
		setActionBarTitle(R.string.yz);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean handleBackPressed() {
		//埋点
		PageEvent event = new PageEvent("3004", "3005", "1", "2");
		DataReporter.getInstance().report(event);
		// Result code 2 is set only if at least one item was removed during this visit; otherwise
		// finish runs with no result set here.
		if (hasChanged) {
			setResult(2);
		}
		finish();
		return true;
	}

	@Override
	protected void onStopHook() {
		super.onStopHook();

		PageTimeEvent timeEvent = new PageTimeEvent("3004", "3005", String.valueOf(getElapsedTime()));
		DataReporter.getInstance().report(timeEvent);
	}

	private void initViews() {
		loadingView.setVisibility(View.VISIBLE);
		loadingView.loading();
		listView.setAdapter(adapter);
	}

	private void loadProcesses() {
		//加载所有进程, 去掉显示项用户保护进程（已经保护），和普通保护进程，其余都显示
		ScanParams params = new ScanParams();
		params.flags = 1;
		BoostScanEngine engine = new BoostScanEngine(this, params);
		engine.startScan(new ScanListener() {
			@Override
			public void onProgress(int p, Object ret) {

			}

			@Override
			public void onUpdate(int totalcount, Object result) {
				// The exclusion list is rebuilt and posted on every update that carries a
				// BoostProcessEntry; updates of any other type are skipped.
				if (result != null && result instanceof BoostProcessEntry) {
					List<ProcessModel> results = ((BoostProcessEntry) result).getProcessModels();
					NLog.d(TAG, "-->:: onScanFinish results.size = " + results.size());
					//过滤
					List<ProcessModel> whiteModels = new ArrayList<ProcessModel>();
					// Checked models are never excluded, whatever their protect state or flags.
					for (ProcessModel model : results) {
						int value = ProtectRules.getInstance().getFlags(model.getPackageName());
						// Unchecked processes that are protected or carry high-byte protect flags go to
						// the exclusion list; the others are offered.
						if (!model.checked && (model.isProtected() || ProcessFlags.hasHighByteFlags(value))) {// 被保护的非用户添加的,   用户保护的应用
							//排除掉
							whiteModels.add(model);
						} else {
							//需要显示
						}
					}
					NLog.d(TAG, "-->:: onScanFinish (mIsHide)whiteModels.size = " + whiteModels.size());

					sendWhiteList(whiteModels);
				}
			}

			@Override
			public void onComplete(int code, Object results) {

			}

			@Override
			public void onStart(int code) {

			}
		});
	}

	/**
	 * Puts every stored whitelist entry first, then appends each scanned model whose package name
	 * does not already appear. For whitelist [A, B] and scan [B, C], the message carries [A, B,
	 * C]. With a null whitelist, the scan list is sent unchanged.
	 */
	private void sendWhiteList(List<ProcessModel> result) {
		ArrayList<ProcessModel> allShown = new ArrayList<ProcessModel>();
		List<ProcessModel> whiteList = ProtectRules.getInstance().getWhiteList();
		if (whiteList != null) {//for(selected)
			NLog.d(TAG, "-->:: dataBase whiteList.size：" + whiteList.size());
			allShown.addAll(whiteList);
			for (ProcessModel model : result) {
				boolean isAdd = true;
				for (ProcessModel dbmodel : whiteList) {
					if (model.getPackageName().equals(dbmodel.getPackageName())) {
						//找到，排除
						isAdd = false;
						break;
					}
				}
				if (isAdd) {
					//未找到，添加
					allShown.add(model);
				}
			}
			allShown.trimToSize();
			// Empties the list object returned by getWhiteList after its entries were copied into
			// allShown.
			whiteList.clear();
		} else {// for(unselected)
			allShown.addAll(result);
		}
		handler.sendMessage(handler.obtainMessage(1, allShown));
	}

	/**
	 * Builds a map keyed by package name of each installed package that passes isAddable. When the
	 * scanner returns null or no packages, the map is empty and the input list is not cleared.
	 */
	private static ItemMap<String, ItemInfo> collectInstalledApps(List<ProcessModel> result) {
		ItemMap<String, ItemInfo> allShown = new ItemMap<String, ItemInfo>();
		List<PackageInfo> packages = InstalledAppScanner.getInstance().getInstalledPackages();
		boolean isAddable = false;
		if (packages != null && packages.size() != 0) {
			for (PackageInfo packageInfo : packages) {
				//1. 判断需要显示的
				isAddable = isAddable(result, packageInfo.packageName);

				//2. 是否为需要添加、不为空应用
				if (isAddable) {
					ItemInfo info = new ItemInfo();
					info.packageName = packageInfo.packageName;
					String label = PackageUtils.getAppName(SpaceApplication.getInstance(), packageInfo.packageName);
					info.label = label;
					// FLAG_SYSTEM is bit 0, so comparing with 1 marks system apps as selected and
					// user apps as unselected.
					boolean selected = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
					info.selected = selected;//true : checked
					allShown.put(info.packageName, info);
				}
			}
			result.clear();
			packages.clear();
			NLog.d(TAG, "-->:: getAllShown size " + allShown.size());
		}
		return allShown;

	}

	/**
	 * Rejects an empty name, this app's own package, and any package found in the merged exclusion
	 * list; every other package is offered.
	 */
	private static boolean isAddable(List<ProcessModel> result, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		if (packageName.equals(SpaceApplication.getInstance().getPackageName())) {
			return false;
		}
		if (result != null && result.size() > 0) {
			for (ProcessModel model : result) {
				if (packageName.equals(model.getPackageName())) {
					//不能存在与没有被选中的普通进程，或用户保护进程
					return false;
				}

			}
		}
		return true;
	}

	/**
	 * Puts running unselected apps first, then running selected apps, then all remaining ones.
	 */
	private static List<ItemInfo> sortRunningFirst(ItemMap<String, ItemInfo> shownMap) {
		List<ItemInfo> list = new ArrayList<ItemInfo>();
		if (shownMap == null || shownMap.isEmpty()) {
			return list;
		}
		ActivityManager am = (ActivityManager) SpaceApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

		List<ItemInfo> notSelect = new ArrayList<ItemInfo>();
		List<ItemInfo> selected = new ArrayList<ItemInfo>();
		// Only the first package of each running process is looked up. Removing it from the map
		// means a package with several processes is placed only once.
		List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
		if (ps != null) {

			for (ActivityManager.RunningAppProcessInfo p : ps) {
				if (p.pkgList != null && p.pkgList.length > 0) {
					ItemInfo info = shownMap.get(p.pkgList[0]);
					if (info != null) {
						if (info.selected) {
							selected.add(info);
						} else {
							notSelect.add(info);
						}
						shownMap.remove(p.pkgList[0]);
					}
				}
			}
		}
		// With the map {A selected, B unselected, C} and running processes A then B, the result is
		// [B, A, C].
		list.addAll(notSelect);
		list.addAll(selected);
		// Whatever is left in the map did not match any running process and is appended after the
		// running ones.
		if (shownMap.size() > 0) {//残留：没有进入从服务列表运行
			list.addAll(shownMap.values());
		}
		notSelect.clear();
		selected.clear();
		// The caller's map is emptied before returning, so only the returned list holds the items.
		shownMap.clear();
		return list;
	}

	@Override
	public void onFinish() {
		//埋点
		PageEvent event = new PageEvent("3004", "3005", "2", "2");
		DataReporter.getInstance().report(event);
		// Any removal marks the page as changed, and when the last item is gone the empty view
		// replaces the list.
		hasChanged = true;
		if (appItems.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

}
