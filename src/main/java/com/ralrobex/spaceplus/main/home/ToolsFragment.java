/*
 * Tools tab fragment that shows a vertical list of menu rows through MainListAdapter. The rows are
 * built once in onInitViews, which relies on the ViewInject-bound toolbar and RecyclerView already
 * being set. Each action row carries a Runnable that reports a PageEvent through DataReporter and
 * opens another screen. onCreate subscribes one TopicSubscriber to two NotificationCenter topics,
 * and onDestroy removes it from both. Those events and every onResume only redraw the existing
 * rows; the row list itself is never rebuilt.
 */
package com.ralrobex.spaceplus.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.hardware.DeviceInfoActivity;
import com.ralrobex.spaceplus.junk.BigFileActivity;
import com.ralrobex.spaceplus.junk.BigFileRequestPermissionActivity;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.adapter.MainListAdapter;
import com.ralrobex.spaceplus.main.bean.menu.MenuActionItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuHeaderItem;
import com.ralrobex.spaceplus.main.bean.menu.MenuItem2;
import com.ralrobex.spaceplus.main.bean.menu.MenuSpacerItem;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.guide.NotifyGuideActivity;
import com.ralrobex.spaceplus.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlSettingBean;
import com.ralrobex.spaceplus.startup.AppLockStartup;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.notification.NotificationCenter;
import com.ralsadex.framework.notification.TopicSubscriber;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * Main工具界面
 */

public class ToolsFragment extends BaseFragment {

    /**
     * 创建ToolsFragment实例
     */
    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    /**
     * Bound through the ViewInject annotation to the view with this id in the layout returned by
     * getLayoutResId.
     */
    @ViewInject(id = R.id.e8)
    private Toolbar toolbar;

    @ViewInject(id = R.id.h5)
    private RecyclerView recyclerView;

    /**
     * Assigned only in onInitViews, yet the event subscriber and onResume call
     * notifyDataSetChanged on it, so both depend on the views having been initialized first.
     */
    MainListAdapter adapter;

    @Override
    protected void onInitViews(LayoutInflater inflater, Bundle savedInstanceState) {

        toolbar.setTitle(ResourceUtils.getString3(R.string.se));
        toolbar.setTitleMarginStart(ResourceUtils.getDimensionPixelOffset2(R.dimen.vw));
        // Vertical and not reversed, so rows appear top to bottom in the order buildMenuItems adds
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        adapter = new MainListAdapter(context);
        // Built once here; later refreshes rebind these same item objects rather than rebuilding
        // the list.
        List<MenuItem2> list = buildMenuItems();
        adapter.setItems(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds two sections, each opened by a spacer and then a header, in fixed order: device info,
     * notification (API 19 and up only) and app lock; then app manager and, unless cloud settings
     * disable it, big file.
     */
    private List<MenuItem2> buildMenuItems() {
        List<MenuItem2> list = new ArrayList<MenuItem2>();
        // Reused for two rows; each row keeps its own reference, so reassigning this variable
        // leaves the earlier row's action unchanged.
        Runnable action;
        MenuSpacerItem spacerItem = new MenuSpacerItem();
        spacerItem.type = MenuItem2.TYPE_SPACER;
        spacerItem.heightRes = R.dimen.ox;
        list.add(spacerItem);

        MenuHeaderItem item0 = new MenuHeaderItem();
        item0.type = MenuItem2.TYPE_HEADER;
        item0.titleRes = R.string.a07;
        list.add(item0);

        MenuActionItem app = new MenuActionItem();
        app.type = MenuItem2.TYPE_ACTION;
        app.iconRes = R.drawable.k_;
        app.titleRes = R.string.h8;
        action = new Runnable() {
            @Override
            public void run() {
                // Here the event is reported before the activity starts, the reverse of the app
                // manager row below.
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "5", "2");
                DataReporter.getInstance().report(event);
                ActivityLauncher.startActivity(context, DeviceInfoActivity.class);
            }
        };
        app.action = action;
        list.add(app);

        // Rows after this point shift down by one when it is skipped. For example, SDK_INT 18
        // leaves this row out, so the app lock row directly follows device info. The row is typed
        // TYPE_NOTIFICATION, not TYPE_ACTION.
        if (Build.VERSION.SDK_INT >= 19) {
            MenuActionItem notification = new MenuActionItem();
            notification.type = MenuItem2.TYPE_NOTIFICATION;
            notification.iconRes = R.drawable.ov;
            notification.titleRes = R.string.sx;
            notification.action = new Runnable() {
                @Override
                public void run() {
                    // Both the listener check and the intercept switch must pass to open the
                    // intercept screen; failing either opens the guide instead. In each branch the
                    // static pageId is assigned before the start call.
                    if (NotifyListenerChecker.isNotificationListenerEnabled(context) && NotifyDataCenter.getInstance().isInterceptSwitchOn(context)) {
                        Intent intent = new Intent(context, NotifyInterceptActivity.class);
                        NotifyInterceptActivity.pageId = "5018";
                        startActivity(intent);
                    } else {
                        NotifyGuideActivity.pageId = MainActivity.getPageId();
                        // Casts context to Activity, so this path requires the fragment's context
                        // to be an Activity.
                        NotifyGuideActivity.start((Activity) context);
                    }
                    // Runs after either launch; reportEntryClick queries the listener and switch
                    // state again itself.
                    reportEntryClick();
                }
            };
            notification.visible = true;
            list.add(notification);
        }
        MenuActionItem intercept = new MenuActionItem();
        intercept.type = MenuItem2.TYPE_ACTION;
        intercept.iconRes = R.drawable.hx;
        intercept.titleRes = R.string.rr;
        // Added to the list but flagged not visible.
        intercept.visible=false;
        action = new Runnable() {
            @Override
            public void run() {
                PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "4", "2");
                DataReporter.getInstance().report(event);
                AppLockStartup.initAppLockSdk(getActivity());
            }
        };
        intercept.action = action;
        list.add(intercept);

        spacerItem = new MenuSpacerItem();
        spacerItem.type = MenuItem2.TYPE_SPACER;
        spacerItem.heightRes = R.dimen.ox;
        list.add(spacerItem);

        MenuHeaderItem item1 = new MenuHeaderItem();
        item1.type = MenuItem2.TYPE_HEADER;
        item1.titleRes = R.string.y9;
        list.add(item1);

        MenuActionItem res = new MenuActionItem();
        res.type = MenuItem2.TYPE_ACTION;
        res.iconRes = R.drawable.hy;
        res.titleRes = R.string.yx;
        res.action = new Runnable() {
            @Override
            public void run() {
                // Extras tag the launch with entry and function codes; here the activity starts
                // before the event is reported.
                Intent intent = new Intent();
                intent.putExtra("extra_entry", "5018");
                intent.putExtra("extra_entry_func", "5");
                intent.setClass(context, AppMgrActivity.class);
                context.startActivity(intent);

                PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "7", "2");
                DataReporter.getInstance().report(event);
            }
        };
        list.add(res);

        // 云端AB控制下是否在menu展示大文件删除的入口
        CloudControlSettingBean controlSettingBean = CloudControlPrefs.getInstance().getSettingBean();
        // A missing settings bean or a missing bigFile entry counts as enabled, so the row is
        // added by default, and only isEnabled returning false removes it. The checks run left to
        // right, so isEnabled is never called on null.
        if (controlSettingBean == null || controlSettingBean.bigFile == null || controlSettingBean.bigFile.isEnabled()) {
            MenuActionItem bigFile = new MenuActionItem();
            bigFile.type = MenuItem2.TYPE_ACTION;
            bigFile.iconRes = R.drawable.ib;
            bigFile.titleRes = R.string.ov;
            // Like the app lock row, it is added but flagged not visible.
            bigFile.visible=false;
            bigFile.action = new Runnable() {
                @Override
                public void run() {

                    // When the permission check fails, the request screen opens instead of the big
                    // file screen; the event is reported in both cases.
                    if (!PermissionUtils.isPermissionGranted()) {
                        Intent intent = new Intent(getActivity(), BigFileRequestPermissionActivity.class);
                        ActivityLauncher.startActivity(getActivity(), intent);
                    } else {
                        ActivityLauncher.startActivity(context, BigFileActivity.class);
                    }
                    PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "9", "2");
                    DataReporter.getInstance().report(event);
                }
            };
            list.add(bigFile);
        }

        return list;
    }

    /**
     * Only the two registered topics trigger a redraw; any other topic is ignored.
     */
    TopicSubscriber subscriber = new TopicSubscriber() {
        @Override
        public void onEvent(String topic, Object content) {
            if ("NewVersion".equals(topic)
                    || "notify_menu_event".equals(topic)) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors both subscriptions made in onCreate, so NotificationCenter keeps no reference to
        // this subscriber after destruction.
        NotificationCenter.defaultCenter().unsubscribe("NewVersion", subscriber);
        NotificationCenter.defaultCenter().unsubscribe("notify_menu_event", subscriber);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed in onCreate, before onInitViews has created the adapter.
        NotificationCenter.defaultCenter().subscriber("NewVersion", subscriber);
        NotificationCenter.defaultCenter().subscriber("notify_menu_event", subscriber);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dc;
    }

    // 上报通知入口点击时的状态
    final void reportEntryClick() {
        // State codes: 1 when the notification listener is disabled, 2 when it is enabled but the
        // intercept switch is off, 3 when both are on with a notify count above zero, and 4 when
        // both are on with a count of zero. For example, listener enabled, switch on and count 0
        // reports 4.
        String clickState = "1";
        if (!NotifyListenerChecker.isNotificationListenerEnabled(context)) {
            clickState = "1";
        } else if (!NotifyDataCenter.getInstance().isInterceptSwitchOn(context)) {
            clickState = "2";
        } else {
            if (NotifyDataCenter.getInstance().getNotifyCount() > 0) {
                clickState = "3";
            } else {
                clickState = "4";
            }
        }
        // The five-argument form sends the same entry codes as the other rows plus the computed
        // click state.
        PageEvent event = new PageEvent(MainActivity.getPageId(), "5018", "3", "2", clickState);
        DataReporter.getInstance().report(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on each resume without rebuilding the list, so rows reflect any
        // changes made while the fragment was paused.
        adapter.notifyDataSetChanged();
    }

}
