/*
 * Shows installed apps in a RecyclerView list where the user ticks up to ten apps and then
 * uninstalls them. Each row's checked state is kept in the InstalledPackageInfo.systemApp flag,
 * and getCheckedApps rebuilds the selection from those flags on every call, while selectedApps is
 * kept alongside it by the row click handler. Row clicks publish AppMgrEvent2 messages on the
 * "event_appmgr" channel: type 1 when the selection goes from empty to one item or back to empty,
 * and type 0 on every accepted toggle. onUninstallClick then either uninstalls a single app at
 * once or shows a confirm dialog for several.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.AppMgrManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMgrEvent2;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.view.UninstallCancelListener;
import com.ralrobex.spaceplus.appmgr.view.UninstallConfirmDialog;
import com.ralrobex.spaceplus.appmgr.view.UninstallConfirmListener;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.junk.JunkAdvancedUninstallActivity;
import com.ralrobex.spaceplus.util.DateUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AppUninstallAdapter extends Adapter {

    private Context context;
    private LayoutInflater inflater;
    List<InstalledPackageInfo> packages;
    /**
     * Set true when densityDpi is below DENSITY_XHIGH, and used only in the constructor to pick
     * sizeFormat.
     */
    private boolean isLowDensity = false;
    /**
     * Format for each row's description text, filled with the package's versionName; chosen once
     * in the constructor.
     */
    private String sizeFormat;
    private UninstallConfirmDialog confirmDialog;
    /**
     * Checked rows in click order, added on check and removed on uncheck by the row listener; the
     * uninstall methods in this class read getCheckedApps instead of this list.
     */
    List<InstalledPackageInfo> selectedApps = new LinkedList<>();

    public List<InstalledPackageInfo> getSelectedApps() {
        return selectedApps;
    }

    public AppUninstallAdapter(Context context, List<InstalledPackageInfo> packages) {
        this.context = context;
        this.packages = packages;
        this.inflater = LayoutInflater.from(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        // Example: a 320 dpi screen is not low density and a 240 dpi screen is, so the two get
        // different format resources.
        if(dpi < DisplayMetrics.DENSITY_XHIGH){
            isLowDensity = true;
        }
        if(!isLowDensity){
            sizeFormat = ResourceUtils.getString3(R.string.d8);
        } else {
            sizeFormat = ResourceUtils.getString3(R.string.d9);
        }

        // Built up front so onUninstallClick can reuse one dialog; it is rebuilt there only if the
        // field is null.
        confirmDialog = createConfirmDialog(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindAppHolder((AppViewHolder) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createAppHolder(parent, type);
    }

    public AppViewHolder createAppHolder(ViewGroup parent, int type) {
        View itemView = inflater.inflate(R.layout.dh, parent, false);
        return new AppViewHolder(this, itemView);
    }

    /**
     * Fills a row from packages at position; a null entry returns early, so the recycled row keeps
     * whatever its previous binding showed.
     */
    public void bindAppHolder(final AppViewHolder holder, final int position) {
        InstalledPackageInfo pack = packages.get(position);
        if (pack == null) {
            return;
        }

        holder.nameText.setText(pack.appName);
        // The size slot shows the install time formatted by getSizeText, not a byte size.
        holder.sizeText.setText(getSizeText(pack));
        String desc = StringUtils.format(sizeFormat, pack.versionName);
        holder.descText.setText(desc);
        // The checkbox follows the systemApp flag, which the click handler below uses as the
        // checked state.
        holder.checkBox.setChecked(packages.get(position).systemApp);
        ImageLoader.getInstance().displayDefault(holder.iconView, pack.packageName, true);

        // The listener captures position at bind time, so it relies on rows being rebound after
        // any change to packages.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counted before this row flips, so the count does not yet include this click.
                final List<InstalledPackageInfo> checkedApps = getCheckedApps();
                if(packages.size() < position){
                    return;
                }
                final boolean wasChecked = holder.checkBox.isChecked();
                final boolean willCheck = !wasChecked;
                final InstalledPackageInfo curPackage = packages.get(position);

                // Example: with 2 rows checked, checking a third gives newSize 3 and sets
                // multiSelected; unchecking one leaves newSize at 2, and the branch below tests
                // newSize - 1.
                int oldSize = checkedApps.size();
                int newSize = oldSize;
                if (willCheck) {
                    newSize++;
                }
                final AppMgrEvent2 event = new AppMgrEvent2();
                event.type = 0;
                if (willCheck) {
                    // limit reached, this item stays unchecked
                    if (isOverLimit(newSize)) {
                        // isOverLimit shows the toast itself; returning here skips the type 0
                        // event and leaves the flag and checkbox unchanged. Example: 10 checked
                        // plus this one gives 11, which is rejected.
                        return;
                    }
                    // The first checked row shows the bar; scrollPosition is the row index only
                    // when it is the last row, otherwise -1.
                    if (newSize == 1) {
                        int lastItem = -1;
                        if(position == packages.size() - 1){
                            lastItem = position;
                        }
                        publishSelectionEvent(true, lastItem);
                    }

                    if(newSize >= 2){
                        event.multiSelected = true;
                    }
                    selectedApps.add(curPackage);
                    PageEvent pageEvent = new PageEvent(JunkAdvancedUninstallActivity.getPageName(),"2018","1","2");
                    DataReporter.getInstance().report(pageEvent);

                    DeepCleanEventBuilder.createDeepCleanMoreEvent().setAction("2").setInstalledPackageInfo(curPackage).setScantype(DeepCleanEventBuilder.STYPE_APP_UNSTALL).sendEvent();
                } else {
                    // oldSize of 1 means this uncheck empties the selection, so the bar is hidden.
                    if (newSize - 1 == 0) {
                        publishSelectionEvent(false, -1);
                    }
                    // LinkedList.remove drops the first entry equal to curPackage.
                    selectedApps.remove(curPackage);
                    PageEvent pageEvent = new PageEvent(JunkAdvancedUninstallActivity.getPageName(),"2018","2","2");
                    DataReporter.getInstance().report(pageEvent);
                    DeepCleanEventBuilder.createDeepCleanMoreEvent().setAction("3").setInstalledPackageInfo(curPackage).setScantype(DeepCleanEventBuilder.STYPE_APP_UNSTALL).sendEvent();
                }

                // apply changes to list
                holder.checkBox.setChecked(willCheck);
                // Writing the flag back is what lets getCheckedApps see this change; the type 0
                // event is published after it, so listeners read the updated state.
                packages.get(position).systemApp = willCheck;
                NotificationCenter.defaultCenter().publish("event_appmgr", event);
            }
        });

        if(pack.installInSd == 1){
            holder.statusText.setVisibility(View.VISIBLE);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Publishes a hide-bar event when no row in packages is checked; does nothing otherwise.
     */
    public void refreshSelection(InstalledPackageInfo info) {
        int checkedSize = getCheckedApps().size();
        if (checkedSize < 1) {
            publishSelectionEvent(false, -1);
        }
    }

    /**
     * Two or more checked apps go through the confirm dialog, whose onConfirm reads the checked
     * list again. Exactly one is uninstalled at once with no dialog, and none does nothing.
     */
    public void onUninstallClick() {
        final List<InstalledPackageInfo> apps = getCheckedApps();
        int len = apps.size();
        if (len > 1) {
            if (confirmDialog == null) {
                confirmDialog = createConfirmDialog(context);
            }
            // Dismissed first so the dialog is shown again with the current package list.
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            // show confirm dialog
            confirmDialog.setPackages(apps, JunkAdvancedUninstallActivity.getPageName());
            confirmDialog.show();

        } else if (len > 0) {
            // Accessibility handling runs before the uninstall request for the single app.
            uninstallApps(apps);
            AppManager.getInstance().uninstall(apps.get(0));
        }
    }

    private String getSizeText(InstalledPackageInfo packageInfo) {
        String size = DateUtil.formatDate(packageInfo.installTime);
        return size;
    }

    /**
     * Builds the confirm dialog for several apps; confirm reports "12" and cancel reports "13"
     * under the app-uninstall scan type.
     */
    private UninstallConfirmDialog createConfirmDialog(Context context) {
        UninstallCancelListener cancelListener = new UninstallCancelListener() {

            @Override
            public void onCancel() {
                reportUninstall("13");
            }
        };
        UninstallConfirmDialog dialog = new UninstallConfirmDialog(context);
        dialog = dialog.setListeners(new UninstallConfirmListener() {

            @Override
            public void onConfirm() {
                // Taken when the user confirms rather than when the dialog was shown.
                List<InstalledPackageInfo> apps = getCheckedApps();
                uninstallApps(apps);
                AppManager.getInstance().uninstall(apps);
                reportUninstall("12");
            }
        }, cancelListener, UninstallConfirmDialog.TYPE_SECONDARY);

        return dialog;
    }

    /**
     * If the accessibility feature is not closed and MonitorAccessibilityService is enabled for
     * this app, hands the package names to AppMgrManager; otherwise calls disableUninstallAccess.
     * It does not request the uninstall itself.
     */
    private void uninstallApps(List<InstalledPackageInfo> packages) {
        if (!AccessibilityHelper.isAcsClosed()
                && AccessibilityHelper.isAccessibilityServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName())) {
            ArrayList<String> list = new ArrayList<String>();
            for (InstalledPackageInfo pkg : packages) {
                list.add(pkg.packageName);
            }
            AppMgrManager.getInstance().handleUninstallList(list);
        } else {
            AccessibilityHelper.disableUninstallAccess();
        }
    }

    /**
     * Type 1 event: showBar shows or hides the selection bar, and scrollPosition is a row index or
     * -1.
     */
    private void publishSelectionEvent(boolean checked, int position) {
        AppMgrEvent2 event = new AppMgrEvent2();
        event.type = 1;
        event.showBar = checked;
        event.scrollPosition = position;
        NotificationCenter.defaultCenter().publish("event_appmgr", event);
    }

    /**
     * Returns a new list on each call, in packages order; a null packages list gives an empty
     * list.
     */
    final List<InstalledPackageInfo> getCheckedApps() {
        ArrayList<InstalledPackageInfo> checkedApps = new ArrayList<InstalledPackageInfo>();
        if (packages != null) {
            for (InstalledPackageInfo info : packages) {
                if (info.systemApp) {
                    checkedApps.add(info);
                }
            }
        }
        return checkedApps;
    }

    /**
     * Accepts up to 10; 11 or more shows the limit toast and returns true, so callers pass the
     * count including the item being added.
     */
    final boolean isOverLimit(int size) {
        if (size > 10) {
            ToastUtils.showToast(R.string.dh);
            return true;
        }
        return false;
    }

    private void reportUninstall(String type){
        DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(DeepCleanEventBuilder.STYPE_APP_UNSTALL,type);
    }
}
