/*
 * Screen listing whitelisted entries in expandable groups, with animated removal of single
 * entries. onCreate wires the list to an adapter and starts a background load that fills groups,
 * and refreshView then switches between the empty and content views and expands every group. Group
 * and child positions index straight into groups, so any change to that list must be followed by
 * refreshView. Page open, back, removal and time-on-page events are reported through the shared
 * reporter.
 */
package com.ralrobex.spaceplus.setting.whitelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.db.whitelist.CacheWhiteListItem;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;
import com.ralrobex.spaceplus.setting.whitelist.bean.WhiteListGroupTitle;
import com.ralrobex.spaceplus.util.AnimationUtil;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WhiteListActivity extends BaseActivity implements ObservableScrollViewCallbacks, StickyObservableExpandListView.OnHeaderUpdateListener {
    public static final String TAG = WhiteListActivity.class.getSimpleName();

    @ViewInject(id = R.id.zq)
    private View emptyView;

    @ViewInject(id = R.id.e_)
    private View contentView;

    @ViewInject(id = R.id.ea)
    private StickyObservableExpandListView listView;
    private WhiteListAdapter adapter;
    /**
     * Set by LoadDataTask from the protected-process rules.
     */
    List<ProcessModel> processes;
    List<CacheWhiteListItem> dbItems = new ArrayList<CacheWhiteListItem>();
    /**
     * One entry per non-empty whitelist source; positions match the list view's group positions.
     */
    List<WhiteListGroupTitle> groups = new ArrayList<WhiteListGroupTitle>();
    /**
     * False only while a removal animation is running.
     */
    boolean isIdle = true;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WhiteListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setDisplayShowHomeEnabled(true);
        // The adapter must exist before the load finishes, because the task's result calls
        // refreshView, which notifies the adapter.
        initListView();
        loadData();
        setActionBarTitle(R.string.x_);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported on every onStart, so returning to the screen counts again.
        PageEvent open = new PageEvent("5004","5006","","1");
        DataReporter.getInstance().report(open);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListView() {
        adapter = new WhiteListAdapter(this, context);
        listView.setAdapter(adapter);
        listView.setOnHeaderUpdateListener(this);
        listView.setScrollViewCallbacks(this);
        listView.setShouldDrawHead(true);
    }

    /**
     * 加载白名单数据
     */
    private void loadData() {
        // One load per onCreate; groups is only appended to, so a second load would add duplicate
        // groups.
        new LoadDataTask(this).execute();
    }

    /**
     * These header and scroll callbacks do nothing; the header height and extra offset are both
     * reported as 0.
     */
    @Override
    public void updatePinnedHeader(int firstVisibleItem, boolean animateLayoutChanges) {

    }

    @Override
    public void hideHeaderView() {

    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public void onTopTrans(int offsetY) {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public int computeExtraHeadOffsetsY() {
        return 0;
    }


    void addChildren(final List<? extends ProcessModel> processes, WhiteListGroupTitle whiteListGroupTitle) {
        whiteListGroupTitle.addAllChildrens(processes);
    }

    /**
     * Positions are captured when removal starts and used once the 300 ms animation ends.
     */
    final void removeChild(View view, final int groupPosition, final int childPosition) {
        AnimationUtil.startRemoveAnimation(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both indices are checked before use. Removing a group's last child removes the
                // group, shifting later groups down: dropping the only child of group 1 of 3 makes
                // the old group 2 the new group 1.
                if (groups.size() > groupPosition) {
                    WhiteListGroupTitle whiteListGroupTitle = groups.get(groupPosition);
                    if (whiteListGroupTitle.getChildren().size() > childPosition) {
                        whiteListGroupTitle.getChildren().remove(childPosition);
                    }
                    if (whiteListGroupTitle.getChildren().size() == 0) {
                        groups.remove(groupPosition);
                    }
                }
                // Refreshing after removal re-expands every group and may switch to the empty
                // view.
                refreshView();
                showToastRes(R.string.y8);
                PageEvent remove = new PageEvent("5004","5006","","6","112");
                DataReporter.getInstance().report(remove);
                isIdle = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        },300L);
    }

    /**
     * Cuts at the first colon only if it is not at index 0: "com.app:remote" gives "com.app", ":x"
     * stays unchanged, and null or empty is returned as is.
     */
    public String stripPort(String name) {
        String str = name;
        if (!TextUtils.isEmpty(str) && str.indexOf(":") > 0) {
            str = str.substring(0, str.indexOf(":"));
        }
        return str;
    }

    private void expandAllGroups() {
        for (int i = 0; i < groups.size(); i++) {
            // Runs after every refresh, so every group stays expanded, without animation.
            listView.expandGroup(i, false);
        }
    }

    final void refreshView() {
        // An empty group list shows the empty view instead of the list.
        if (groups.size() == 0) {
            showEmptyView();
        } else {
            showContentView();
        }
        adapter.notifyDataSetChanged();
        expandAllGroups();
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (contentView != null)
            contentView.setVisibility(View.GONE);
    }

    private void showContentView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Reports leaving this page and entering the previous one, then lets the base class decide
        // whether the press was handled.
        PageEvent back = new PageEvent("5004","5006","2","2");
        DataReporter.getInstance().report(back);

        PageEvent back2 = new PageEvent("5006","5004","","1");
        DataReporter.getInstance().report(back2);
        boolean handle =  super.handleBackPressed();
        return handle;
    }
    @Override
    protected void onStopHook() {
        super.onStopHook();
        // Reports how long the page was shown, using the base class's elapsed time, each time it
        // stops.
        PageTimeEvent close = new PageTimeEvent("5004","5006",String.valueOf(this.getElapsedTime()));
        DataReporter.getInstance().report(close);
    }

    @Override
    public void onBackPressed() {
        // Reports the same pair of events as handleBackPressed, after the default back handling.
        super.onBackPressed();
        PageEvent back = new PageEvent("5004","5006","2","2");
        DataReporter.getInstance().report(back);

        PageEvent back2 = new PageEvent("5006","5004","","1");
        DataReporter.getInstance().report(back2);
    }
}
