/*
 * Shows installed packages as checkable rows and turns the selection into move requests. Tapping a
 * row flips that package's checked flag and adds it to or removes it from the static selectedApps
 * list. Each tap publishes an "event_app_move" notification, and the first check and the last
 * uncheck also publish a second event that opens or closes the move state. The checked flags on
 * the apps entries are what getCheckedApps, getCheckedCount and moveApps read. moveApps walks the
 * checked packages, reports each one, opens its system details screen and schedules a floating
 * hint through the caller's Handler.
 */
package com.ralrobex.spaceplus.appmgr.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMoveEventData;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.DeviceUtils;
import com.ralrobex.spaceplus.appmgr.view.AppMoveFloatingView;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.AppMgrEvent;
import com.ralrobex.spaceplus.util.imageloader.ImageLoader;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ToastOverlay;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class AppMoveAdapter extends RecyclerView.Adapter {

    static final String TAG = AppMoveAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Held by reference. The checked flag on each entry is the selection state that the click
     * handler writes and getCheckedApps reads.
     */
    List<InstalledPackageInfo> apps;
    private Context context;
    private String placeholder = "";
    private String emptyLabel = "";
    /**
     * Static, so every adapter instance shares it. This class adds a package when it is checked
     * and removes it when it is unchecked, and never clears it.
     */
    public static List<InstalledPackageInfo> selectedApps = new ArrayList<InstalledPackageInfo>();

    public AppMoveAdapter(Context context, List<InstalledPackageInfo> _apps, int filterType) {
        this.apps = _apps;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // emptyLabel is the fallback text that setTextOrDefault shows when a value is empty.
        emptyLabel = ResourceUtils.getString3(R.string.cm);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public AppMoveViewHolder newViewHolder(ViewGroup parent, int viewType) {
        NLog.i(TAG, " onCreateViewHolder ");
        AppMoveViewHolder genericViewHolder = new AppMoveViewHolder(
                inflater.inflate(R.layout.dt, parent, false));
        return genericViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AppMoveViewHolder) holder, position);
    }

    public void bindViewHolder(final AppMoveViewHolder holder, final int position) {

        final InstalledPackageInfo packageInfo = apps.get(position);
        // A null entry is only logged, and the holder's views and click listener stay as they
        // were.
        if (packageInfo == null) {
            NLog.i(TAG, " onBindViewHolder null");
        } else {
            NLog.i(TAG, " onBindViewHolder packageInfo.mAppName %s", packageInfo.appName);
            holder.nameView.setText(packageInfo.appName);
            // pathView shows versionName, or emptyLabel when versionName is null or empty.
            setTextOrDefault(holder.pathView, packageInfo.versionName);
            setVersion(holder.versionView, packageInfo);
            holder.checkBox.setChecked(packageInfo.checked);
            ImageLoader.getInstance().displayDefault(holder.iconView,
                    packageInfo.packageName, true);
            // The listener keeps the position from bind time, so it reads whatever entry is at
            // that index when the tap happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards positions the list no longer holds.
                    if (apps.size() <= position) {
                        return;
                    }
                    // The flag on this row is not written until later in the method, so this count
                    // is the number checked before the tap.
                    final List<InstalledPackageInfo> checkedPackageInfos = getCheckedApps();
                    // The new state is the opposite of what the checkbox shows now.
                    final boolean checked = !holder.checkBox.isChecked();

                    final InstalledPackageInfo packageInfo = apps.get(position);
                    int checkedCount = checkedPackageInfos.size();


                    AppMoveEventData eventData = new AppMoveEventData();
                    eventData.eventType = 0;
                    eventData.checked = checked;

                    if (checked) {
                        checkedCount++;
                        // Going from zero to one checked opens the move state. With 5 rows,
                        // checking row 4 sends position 4 because it is the last row, and checking
                        // row 2 sends -1.
                        if (checkedCount == 1) {
                            boolean isLast = position == apps.size() - 1;
                            int footer = -1;
                            publishMoveEvent(true, isLast ? position : footer);
                        }
                        // multiple is true once two or more rows are checked after this tap, for
                        // example going from 1 to 2 checked.
                        if (checkedCount >= 2) {
                            eventData.multiple = true;
                        }

                        selectedApps.add(packageInfo);
                    } else {
                        checkedCount--;
                        // Unchecking the only checked row closes the move state, with position -1.
                        if (checkedCount == 0) {
                            publishMoveEvent(false, -1);
                        }

                        selectedApps.remove(packageInfo);
                    }

                    holder.checkBox.setChecked(checked);
                    // Writing the flag back keeps getCheckedApps in step with the checkbox. The
                    // eventType 0 event is published only after that.
                    apps.get(position).checked = checked;
                    NotificationCenter.defaultCenter().publish("event_app_move", eventData);
                    NLog.i(TAG, "eventType publish EVENT_APP_MOVE");
                }
            });

            // The badge is shown only when installInSd is exactly 1.
            if (packageInfo.installInSd == 1) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }


    /**
     * Reports with label "1" and value event_type. versionName goes into the sdk field and extend1
     * is empty.
     */
    private void reportEvent(InstalledPackageInfo packageInfo, String categoryId, String actionId, int event_type) {
        String labelId = "1";

        int value = event_type;
        String sdk = packageInfo.versionName;
        String extend1 = "";
        AppMgrEvent event = new AppMgrEvent(categoryId, actionId, labelId, value, sdk, extend1);
        DataReporter.getInstance().report(event);
    }


    /**
     * getCheckedApps never returns null, so this is always the size of a freshly built list.
     */
    public int getCheckedCount() {
        List<InstalledPackageInfo> checkedApps = getCheckedApps();
        if (checkedApps != null)
            return checkedApps.size();
        return 0;
    }


    /**
     * Runs once per checked package, in list order. Action "2" is reported when installInSd is 1
     * and "3" otherwise, and the value is 1. Each package opens its own system details screen and
     * schedules its own hint on handler.
     */
    public void moveApps(Handler handler, String categoryId) {
        List<InstalledPackageInfo> checkedPackageInfos = getCheckedApps();
        int checkedCount = checkedPackageInfos.size();
        for (int i = 0; i < checkedCount; i++) {
            InstalledPackageInfo packageInfo = checkedPackageInfos.get(i);
            String actionId = packageInfo.installInSd == 1 ? "2" : "3";
            reportEvent(packageInfo, categoryId, actionId, 1);
            //跳转系统详情
            DeviceUtils.openAppDetailsSettings(context, packageInfo.packageName);

            NLog.d(TAG, "onMoveApp" + packageInfo.versionName + " " + packageInfo.packageName + "----> " + packageInfo.installInSd);
            //显示悬浮
            showFloating(packageInfo, handler);
        }
    }

    public void showFloating(InstalledPackageInfo packageInfo, Handler handler) {
        String toast;
        // The message text is chosen by installInSd, matching the action id that moveApps reports.
        if (packageInfo.installInSd == 1) {
            toast = ResourceUtils.getString3(R.string.cp);
        } else {
            toast = ResourceUtils.getString3(R.string.cn);
        }

        NLog.i(TAG, " showFloating %s ", toast);
        showFloatingView(toast, handler, context);
    }

    private void showFloatingView(final String toast, final Handler handler,
            final Context context) {
        // The same 200 ms delays both the post and the overlay's own start, and the overlay stays
        // up for 3000 ms.
        final int delayMillis = 200;
        final int DURATION_SHORT = 3000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // If the context is not an Activity, nothing is shown. The floating view always
                // gets an empty app name.
                if (context instanceof Activity) {
                    String appName = "";
                    AppMoveFloatingView floatingView = AppMoveFloatingView.create(context, appName, toast);

                    ToastOverlay.getInstance().addView(floatingView, true, 270532768);
                    ToastOverlay.getInstance().show(floatingView, delayMillis, DURATION_SHORT);
                }

            }
        }, delayMillis);
    }

    /**
     * 首次选中或全部取消选中时发送事件
     */
    private void publishMoveEvent(boolean add, int footer) {
        // eventType 1 marks these open/close events, apart from the eventType 0 tap events. The
        // footer argument becomes position.
        AppMoveEventData eventData = new AppMoveEventData();
        eventData.eventType = 1;
        eventData.moving = add;
        eventData.position = footer;
        NotificationCenter.defaultCenter().publish("event_app_move", eventData);
        NLog.i(TAG, " publish EVENT_APP_MOVE");
    }

    final List<InstalledPackageInfo> getCheckedApps() {
        // A new list is built on each call, and it is empty when apps is null.
        List<InstalledPackageInfo> checkedPackageInfos = new ArrayList<InstalledPackageInfo>();
        if (apps != null) {
            for (InstalledPackageInfo packageInfo : apps) {
                if (packageInfo.checked) {
                    checkedPackageInfos.add(packageInfo);
                }
            }
        }

        return checkedPackageInfos;
    }

    private void setTextOrDefault(TextView textView, String str) {
        if (TextUtils.isEmpty(str)) {
            textView.setText(emptyLabel);
        } else {
            textView.setText(str);
        }
    }


    private void setVersion(TextView textView, InstalledPackageInfo packageInfo) {
        // sourceDir holds the version name (AppInfoUtils), shown after a "V" prefix.
        textView.setText("V" + packageInfo.sourceDir);
    }
}
