/*
 * Binds InstalledPackageInfo rows for one sort mode and turns row taps into a selection. Each
 * package's systemApp flag serves as its checked state, and a static list shared by all adapters
 * also tracks the selection. Every accepted toggle publishes an "event_appmgr" notification of
 * type 0; a type 1 notification shows or hides the bottom bar when the selection becomes non-empty
 * or empty. uninstall and showDetails act on the packages flagged in this adapter's list: two or
 * more go through a confirm dialog, and a single one goes straight to AppManager. Labels are read
 * once at construction, and the sort mode picks which fields each row shows.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppMgrManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedTracker;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMgrEvent2;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.SizeUtils;
import com.ralrobex.spaceplus.appmgr.view.UninstallConfirmDialog;
import com.ralrobex.spaceplus.appmgr.view.UninstallConfirmListener;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent2;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AppMgrEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.analytics.GoogleAnalyticsHelper;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for product list
 */
public class AppListAdapter extends RecyclerView.Adapter<AppViewHolder> {

	private Context context;
	List<InstalledPackageInfo> packages;
	private LayoutInflater inflater;
	private UninstallConfirmDialog confirmDialog;
	/**
	 * Static, so a selection made in one tab carries into the others. The fragment's setPackages
	 * reads it to restore flags, and row taps add or remove entries.
	 */
	public static List<InstalledPackageInfo> selectedPackages = new ArrayList<>();

	/**
	 * Values 0 to 3 match the tab index and getSortKey; any other value leaves the sort text
	 * unset.
	 */
	int sortMode = 0;
	private String entry = "";
	String entryFunc = "";
	private Map<Integer, String> sortLabels = new HashMap<>();
	private String lastUsedLabel = "";
	private String freqLabel = "";
	private String unknownDateLabel = "";
	private String unknownLabel = "";
	private String sizePrefix = "";

	private boolean recentlyInstalled = false;
	private boolean plainSize = false;

	//constructor
	public AppListAdapter(Context context, List<InstalledPackageInfo> pkgs, int sortMode) {
		this.packages = pkgs;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sortMode = sortMode;
		// Built up front; uninstall rebuilds it only if it is null.
		confirmDialog = createDialog(context);
		initLabels();
	}

	private void initLabels() {
		sortLabels.put(0, ResourceUtils.getString3(R.string.cv));
		sortLabels.put(1, ResourceUtils.getString3(R.string.dg));
		sortLabels.put(2, ResourceUtils.getString3(R.string.dv));
		sortLabels.put(3, ResourceUtils.getString3(R.string.dw));
		lastUsedLabel = ResourceUtils.getString3(R.string.d7);
		freqLabel = ResourceUtils.getString3(R.string.dt);
		unknownDateLabel = ResourceUtils.getString3(R.string.d5);
		sizePrefix = ResourceUtils.getString3(R.string.dm) + " ";
		// 604800000 ms is 7 × 24 × 3600 × 1000, one week since install time.
		recentlyInstalled = System.currentTimeMillis() - AppUsedTracker.getInstallTime() < 604800000L;//a week
		plainSize = DeviceUtils.isPlainSize();
		unknownLabel = ResourceUtils.getString3(R.string.cm);
	}

	@Override
	public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View root = inflater.inflate(R.layout.dp, parent, false);
		return new AppViewHolder(root);
	}

	@Override
	public void onBindViewHolder(final AppViewHolder holder, final int position) {
		// The row listener captures this position at bind time, so it rechecks the list size when
		// tapped.
		InstalledPackageInfo pkg = packages.get(position);
		if (pkg != null) {
			holder.nameText.setText(pkg.appName);
			setSizeText(holder.sizeText, pkg.versionName);
			setSortText(holder.sortText, pkg);
			setLastUsedText(holder.lastUsedText, pkg);
			holder.checkBox.setChecked(pkg.systemApp);
			ImageLoader.getInstance().displayDefault(holder.iconView, pkg.packageName, true);
			holder.root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (packages.size() > position) {
						List<InstalledPackageInfo> selected = getSelectedPackages();
						// The new state is the opposite of what the checkbox shows; selectCount is
						// taken before the toggle from the flags in this list.
						final boolean checked = !holder.checkBox.isChecked();
						final InstalledPackageInfo pkg = packages.get(position);
						int selectCount = selected.size();
						AppMgrEvent2 publish = new AppMgrEvent2();
						publish.type = 0;
						publish.checked = checked;
						if (checked) {
							++selectCount;
							// Example: with 10 already selected, checking one more makes 11, which
							// is over 10, so a toast shows and nothing changes.
							if (exceedsLimit(selectCount)) {
								return;
							}
							// The first selection shows the bottom bar. It passes the tapped
							// position for scrolling only when that row is the last one, and
							// otherwise -1, which the subscriber ignores.
							if (selectCount == 1) {
								publishSelection(true, position == packages.size() - 1 ? position : -1);
							}

							if (selectCount >= 2) {
								publish.multiSelected = true;
							}
							selectedPackages.add(pkg);
						} else {
							--selectCount;
							if (selectCount == 0) {
								publishSelection(false, -1);
							}
							selectedPackages.remove(pkg);
						}
						// The checkbox and flag are changed only after the limit check has passed.
						holder.checkBox.setChecked(checked);
						packages.get(position).systemApp = checked;

						// tabIndex lets the subscriber refresh every tab except this one.
						publish.tabIndex = sortMode;
						NotificationCenter.defaultCenter().publish("event_appmgr", publish);
					}
				}
			});
		}
	}

	//counts
	@Override
	public int getItemCount() {
		return packages.size();
	}

	/**
	 * Called after a removal; hides the bottom bar once no flagged package is left.
	 */
	public void onPackageRemoved(InstalledPackageInfo pkg) {
		if (getSelectedPackages().size() < 1) {
			publishSelection(false, -1);
		}
	}

	/**
	 * Stores sortMode and the entry values for analytics and for the dialog's onConfirm. Two or
	 * more selected packages open the confirm dialog, dismissed first if already showing so it
	 * reopens with the current list. Exactly one is uninstalled at once, and none does nothing.
	 */
	public void uninstall(int sortMode, String entry, String entryFunc) {
		this.sortMode = sortMode;
		this.entry = entry;
		this.entryFunc = entryFunc;
		List<InstalledPackageInfo> pkgs = getSelectedPackages();
		int pkgCount = pkgs.size();
		if (pkgCount > 1) {
			if (confirmDialog == null) {
				confirmDialog = createDialog(context);
			}
			if (confirmDialog.isShowing()) {
				confirmDialog.dismiss();
			}
			confirmDialog.setPackages(pkgs, this.entry);
			confirmDialog.show();
			PageEvent confDlg = new PageEvent(this.entry, "4011", "", "3");//展示二次提醒框
			DataReporter.getInstance().report(confDlg);
		} else if (pkgCount > 0) {
			final boolean asyn = handleUninstall(pkgs);
			AppManager.getInstance().uninstall(pkgs.get(0), this.entryFunc, asyn);

			GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParamsWithLabel(
					"Uninstall_single", getSortKey(sortMode)));
		}
	}

	/**
	 * Opens the system details screen once for each selected package, in list order.
	 */
	public void showDetails(int sortMode) {
		this.sortMode = sortMode;
		List<InstalledPackageInfo> pkgs = getSelectedPackages();
		for (int i = 0; i < pkgs.size(); i++) {
			InstalledPackageInfo pkg = pkgs.get(i);
			com.ralrobex.spaceplus.appmgr.tips.DeviceUtils.openAppDetailsSettings(context, pkg.packageName);
		}
	}

	/**
	 * Maps sort modes 0 to 3 to analytics labels; any other mode gives an empty label.
	 */
	final String getSortKey(int sort) {
		String sortKey = "";
		switch (sort) {
			case 0:
				sortKey = "unused";
				break;
			case 1:
				sortKey = "freq";
				break;
			case 2:
				sortKey = "size";
				break;
			case 3:
				sortKey = "date";
				break;
		}
		return sortKey;
	}

	private UninstallConfirmDialog createDialog(Context context) {
		// On confirm the selection is read again, so it reflects the list at that moment, and is
		// then uninstalled and cleared.
		return new UninstallConfirmDialog(context).setListeners(new UninstallConfirmListener() {
			@Override
			public void onConfirm() {
				final List<InstalledPackageInfo> pkgs = getSelectedPackages();
				final boolean asyn = handleUninstall(pkgs);
				AppManager.getInstance().uninstall(pkgs, entryFunc, asyn);
				clearSelection(pkgs);

				GoogleAnalyticsHelper.sendHit(GoogleAnalyticsHelper.buildEventParamsWithLabel(
						"Uninstall_multiple", getSortKey(sortMode)));
			}
		}, null, UninstallConfirmDialog.TYPE_PRIMARY);
	}

	/**
	 * Unchecks the given packages, redraws all rows and hides the bottom bar.
	 */
	private void clearSelection(final List<InstalledPackageInfo> pkgs) {
		for (InstalledPackageInfo pkg : pkgs) {
			pkg.systemApp = false;
		}
		notifyDataSetChanged();
		publishSelection(false, -1);
	}

	/**
	 * Takes the asynchronous path only on listed device models, when accessibility handling is not
	 * closed and the monitor service is enabled. It then passes the package names to AppMgrManager
	 * and tags events with source "1"; otherwise uninstall access is turned off and source "2" is
	 * used. One analytics event per package is reported in a single batch, and the flag is
	 * returned for AppManager.uninstall.
	 */
	private boolean handleUninstall(final List<InstalledPackageInfo> pkgs) {
		boolean asyn = false;
		String eventsrc = "2";
		if (DeviceModel.isInUnsupportedList()
				&& !AccessibilityHelper.isAcsClosed()
				&& AccessibilityHelper.isAccessibilityServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName())) {
			asyn = true;
			eventsrc = "1";
			final ArrayList<String> pkgNames = new ArrayList<>();
			for(InstalledPackageInfo pkg:pkgs){
				pkgNames.add(pkg.packageName);
			}
			AppMgrManager.getInstance().handleUninstallList(pkgNames);
		} else {
			AccessibilityHelper.disableUninstallAccess();
		}

		final int count = pkgs.size();
		List<AnalyticsEvent2> evList = new ArrayList<AnalyticsEvent2>(count);
		for (int i = 0; i < count; i++) {
			InstalledPackageInfo pkg = pkgs.get(i);
			evList.add(new AppMgrEvent(entryFunc, "1", "1", 1, pkg.versionName, eventsrc));
		}

		DataReporter.getInstance().reportList(evList, true);
		return asyn;
	}

	/**
	 * Type 1 event: showBar sets the bottom bar and edit mode in the subscriber, and a
	 * scrollPosition of -1 means no scroll.
	 */
	private void publishSelection(boolean onSelection, int selectData) {
		AppMgrEvent2 publish = new AppMgrEvent2();
		publish.type = 1;
		publish.showBar = onSelection;
		publish.scrollPosition = selectData;
		NotificationCenter.defaultCenter().publish("event_appmgr", publish);
	}

	/**
	 * Builds a new list on each call from this adapter's flags, and returns an empty list when
	 * packages is null.
	 */
	final List<InstalledPackageInfo> getSelectedPackages() {
		List<InstalledPackageInfo> selected = new ArrayList<>();
		if (packages != null) {
			for (InstalledPackageInfo pkg : packages) {
				if (pkg.systemApp) {
					selected.add(pkg);
				}
			}
		}
		return selected;
	}

	final boolean exceedsLimit(int count) {
		if (count > 10) {
			ToastUtils.showToast(R.string.dh);
			return true;
		}
		return false;
	}

	/**
	 * Shows the package's versionName, or the unknown label when it is null or empty. Unless plain
	 * size is on, mode 0 hides the field and other modes add the prefix.
	 */
	private void setSizeText(TextView sizeText, String versionName) {
		versionName = TextUtils.isEmpty(versionName) ? unknownLabel : versionName;
		if (!plainSize) {
			if (sortMode == 0) {
				sizeText.setVisibility(View.GONE);
			} else {
				sizeText.setVisibility(View.VISIBLE);
				sizeText.setText(sizePrefix + versionName);
			}
		} else {
			sizeText.setVisibility(View.VISIBLE);
			sizeText.setText(versionName);
		}
	}

	/**
	 * Mode 0 shows codeSize, 1 installTime and 2 updateTime, each after its label. Mode 3 formats
	 * a positive usageDuration into its label. Without one, it hides the text when the install is
	 * under a week old and shows the unknown-date label otherwise.
	 */
	private void setSortText(TextView sortText, InstalledPackageInfo pkg) {
		StringBuilder sb = new StringBuilder();
		switch (sortMode) {
			case 0:
				sb.append(sortLabels.get(sortMode)).append(" ").append(SizeUtils.formatSize(pkg.codeSize));
				sortText.setText(sb.toString());
				break;
			case 1:
				sb.append(sortLabels.get(sortMode)).append(" ").append(DateUtil.formatDate(pkg.installTime));
				sortText.setText(sb.toString());
				break;
			case 2:
				sb.append(sortLabels.get(sortMode)).append(" ").append(DateUtil.formatDate(pkg.updateTime));
				sortText.setText(sb.toString());
				break;
			case 3:
				if (pkg.usageDuration > 0) {
					sortText.setVisibility(View.VISIBLE);
					sortText.setText(StringUtils.format(sortLabels.get(sortMode), new Object[] { pkg.usageDuration }));
				} else {
					if (recentlyInstalled) {
						sortText.setVisibility(View.GONE);
					} else {
						sortText.setVisibility(View.VISIBLE);
						sortText.setText(unknownDateLabel);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Only mode 0 shows this field, with totalSize; every other mode hides it so recycled rows do
	 * not keep it.
	 */
	private void setLastUsedText(TextView lastUsedText, InstalledPackageInfo pkg) {
		StringBuilder sb = new StringBuilder();
		switch (sortMode) {
			case 0:
				lastUsedText.setVisibility(View.VISIBLE);
				sb.append(lastUsedLabel).append(" ").append(SizeUtils.formatSize(pkg.totalSize));
				lastUsedText.setText(sb.toString());
				break;
			default:
				lastUsedText.setVisibility(View.GONE);
				break;
		}
	}
}
