/*
 * Shows the notification-interception settings: a master switch and a per-app list. onCreate shows
 * a loading spinner, starts a dedicated HandlerThread and sends message 1 to
 * InterceptionLoadHandler. That handler later calls showInterceptions, which fills the adapter on
 * the main thread. The switch changes only when its container is clicked: turning it off waits for
 * a confirm dialog, while turning it on takes effect at once and starts monitoring. Back press
 * reports page and per-app change events and decides which screen opens next.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.junk.view.CustomLoading;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.notify.notification.InterceptSummaryNotifier;
import com.ralrobex.spaceplus.notify.intercept2.NotifyListenerChecker;
import com.ralrobex.spaceplus.notify.data.NotifyDataCenter;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralrobex.spaceplus.notify.intercept.NotifyInterceptActivity;
import com.ralrobex.spaceplus.notify.service.NotificationOperationService;
import com.ralrobex.spaceplus.notify.view.ConfirmDialog;
import com.ralrobex.spaceplus.notify.view.ConfirmListener;
import com.ralrobex.spaceplus.notify.view.InterceptFrameLayout;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.HashSet;
import java.util.List;

public class SettingActivity extends BaseActivity {
    public static final String TAG8 = SettingActivity.class.getSimpleName();

    @ViewInject(id = R.id.h5)
    private RecyclerView recyclerView;

    @ViewInject(id = R.id.h3)
    SlideSwitch interceptSwitch;
    @ViewInject(id = R.id.h2)
    private View switchContainer;
    @ViewInject(id = R.id.h6)
    TextView offTipView;
    @ViewInject(id = R.id.h4)
    InterceptFrameLayout interceptLayout;

    @ViewInject(id = R.id.eu)
    CustomLoading loadingView;
    @ViewInject(id = R.id.et)
    FrameLayout loadingContainer;

    InterceptionAdapter adapter;

    /**
     * Main-thread handler used by showInterceptions. It is cleared in onDestroy so a late load
     * result is not applied after the activity is destroyed.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private InterceptionLoadHandler workHandler;

    ConfirmDialog confirmDialog;
    /**
     * The "from" extra naming the calling screen; on back press it is compared with
     * NotifyInterceptActivity's simple name.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as);
        setActionBarTitle(R.string.z5);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        readIntentExtras();
        setupViews();

        // Loading starts as soon as the handler exists. The spinner set up in setupViews stays
        // visible until showInterceptions runs.
        HandlerThread thread = new HandlerThread("anti_disturb_work");
        thread.start();
        workHandler = new InterceptionLoadHandler(thread.getLooper(),this);
        workHandler.sendEmptyMessage(1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!NotifyListenerChecker.isNotificationListenerEnabled(this)) {
            // 没有开启通知栏访问权限
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel() lets a load already running on the worker stop its scan.
        // removeCallbacksAndMessages only drops load messages still in the queue.
        if(workHandler != null) {
            workHandler.cancel();
            workHandler.removeCallbacksAndMessages(null);
        }
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if(intent != null) {
            fromPage = intent.getStringExtra("from");
        }
    }

    /**
     * Public and static, so other code can assign it; getPageId fills in "7004" only while it is
     * null.
     */
    public static String pageId;

    public static String getPageId() {
        if (pageId == null) {
            pageId = "7004";
        }
        return pageId;
    }

    private void setupViews() {
        loadingView.loading();
        loadingContainer.setVisibility(View.VISIBLE);

        adapter = new InterceptionAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Not slideable, so the switch changes only through the setState calls made by the
        // container click below.
        interceptSwitch.setSlideable(false);
        if (NotifyDataCenter.getInstance().isInterceptSwitchOn(this)) {
            interceptSwitch.setState(true);
            offTipView.setVisibility(View.GONE);
            // offTipView and interceptLayout follow the switch state, and every path that changes
            // the switch updates both.
            interceptLayout.setIntercept(false);
        } else {
            interceptSwitch.setState(false);
            offTipView.setVisibility(View.VISIBLE);
            interceptLayout.setIntercept(true);
        }
        switchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off is applied only in onConfirm; cancelling leaves the switch and the
                // stored flag on. Confirming also clears the stored notify entities.
                if (interceptSwitch.isOpen()) {

                    PageEvent event = new PageEvent(getPageId(), "7003", "3", "2");
                    DataReporter.getInstance().report(event);

                    // A new dialog is built on each turn-off click and kept in confirmDialog so
                    // handleBackPressed can tell whether it is showing.
                    confirmDialog = new ConfirmDialog(SettingActivity.this);
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.setConfirmListener(new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            interceptSwitch.setState(false);
                            offTipView.setVisibility(View.VISIBLE);
                            interceptLayout.setIntercept(true);
                            NotifyDataCenter.getInstance().setInterceptSwitch(SettingActivity.this, false);
                            NotifyDataCenter.getInstance().clearNotifyEntities();

                            PageEvent event = new PageEvent("7003", "7009", "1", "2");
                            DataReporter.getInstance().report(event);
                        }

                        @Override
                        public void onCancel() {
                            PageEvent event = new PageEvent("7003", "7009", "2", "2");
                            DataReporter.getInstance().report(event);
                        }
                    });
                    confirmDialog.show();
                } else {
                    // Turning on updates the UI first, then posts the summary notification, stores
                    // the flag and sends a start-monitor request to NotificationOperationService.
                    interceptSwitch.setState(true);
                    offTipView.setVisibility(View.GONE);
                    interceptLayout.setIntercept(false);
                    InterceptSummaryNotifier.postSummary(SettingActivity.this);
                    NotifyDataCenter.getInstance().setInterceptSwitch(SettingActivity.this, true);

                    PageEvent event1 = new PageEvent(getPageId(), "7003", "2", "2");
                    DataReporter.getInstance().report(event1);
                    NotificationOperationService.requestStartMonitor(SettingActivity.this);
                }
            }
        });
    }

    @Override
    public boolean handleBackPressed() {
        // Reporting and navigation are skipped while the confirm dialog is showing;
        // super.handleBackPressed runs in both cases.
        if(confirmDialog == null || !confirmDialog.isShowing()) {
            //页面数据上报
            if (NotifyDataCenter.getInstance().isInterceptSwitchOn(this)) {
                PageEvent event1 = new PageEvent(getPageId(), "7003", "1", "1");
                DataReporter.getInstance().report(event1);
            } else {
                PageEvent event1 = new PageEvent(getPageId(), "7010", "1", "1");
                DataReporter.getInstance().report(event1);
            }
            // Opens NotifyInterceptActivity when interception is on, unless this screen was opened
            // from it. Otherwise only MainActivity's page id is set.
            if(!NotifyInterceptActivity.class.getSimpleName().equals(fromPage)
                    && NotifyDataCenter.getInstance().isInterceptSwitchOn(this)) {
                NotifyInterceptActivity.pageId = "7003";
                Intent intent = new Intent(this, NotifyInterceptActivity.class);
                startActivity(intent);
            } else {
                MainActivity.pageId = "7003";
            }
            //页面操作上报
            if (adapter != null) {
                List<Interception> interceptions = adapter.getInterceptions();
                HashSet<String> packages = new HashSet<>();
                if (interceptions != null) {
                    int modifyCount = 0;
                    // Counts rows left enabled: non-system apps always count, system apps only if
                    // the user toggled them. Example: one enabled user app, one enabled untouched
                    // system app and one touched enabled system app give 2.
                    for (Interception interception : interceptions) {
                        if (interception.enabled) {//将最终的通知开关打开上报的实例
                            if (interception.system) {
                                if (interception.touched) {
                                    modifyCount++;
                                    packages.add(interception.key);
                                }
                            } else {
                                modifyCount++;
                                packages.add(interception.key);
                            }
                        }
                    }

                    PageEvent event = new PageEvent(getPageId(), "7003", "8", "1",
                            String.valueOf(modifyCount));
                    DataReporter.getInstance().report(event);
                }
            }
        }
        return super.handleBackPressed();
    }

    public void showInterceptions(final List<Interception> interceptions) {
        // Called from the worker thread. The UI update is posted to the main handler, and nothing
        // is posted once the activity is finishing.
        boolean finishing = isFinishing();
        if (finishing) {
            //activity 销毁
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadingView.stop();
                    loadingContainer.setVisibility(View.GONE);
                    // The adapter shares this list object with the back-press count, so checkbox
                    // edits show up there too.
                    adapter.setInterceptions(interceptions);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
