/*
 * Shows one junk group's app-cache entries in an expandable list, lets the user check entries and
 * clean them after a confirmation dialog, and reports page and deep-clean analytics for each
 * interaction. The caller passes the group, the clean engine and the full group-title list through
 * IntentDataStore, keyed on the intent. onCreate reads them, unchecks every child, builds the
 * adapter and only then binds listeners. A checked counter, fed by adapter check callbacks and by
 * onItemRemoved, enables or disables the clean button. DeepCleanManager callbacks update the
 * running size and refresh the list after removals. The activity registers as a listener in
 * onCreate and unregisters in onDestroy, which also releases the stored intent data when
 * finishing.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.adapter.CheckChangeListener;
import com.ralrobex.spaceplus.junk.adapter.JunkExpandableAdapter2;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog$IJunkDialogAction;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import com.ralrobex.spaceplus.util.intent.IntentDataStore;

public class JunkAdvancedAppCacheActivity extends BaseActivity implements CleanListener, StickyObservableExpandListView.OnHeaderUpdateListener {
    @ViewInject(id = R.id.gb)
    StickyObservableExpandListView listView;
    @ViewInject(id = R.id.gi)
    StateScaleButton cleanButton;
    @ViewInject(id = R.id.gh)
    private TextView summaryText;

    /**
     * Static, so all instances share it. getPageId fills it lazily with "2009" the first time it
     * is read.
     */
    public static String pageId;
    private JunkExpandableAdapter2 adapter;
    List<JunkChildItem> groups;
    List<JunkGroupTitle> groupTitles;
    /**
     * Running number of checked children, kept only through deltas. It starts at 0, which matches
     * uncheckAll clearing every child before the adapter is built.
     */
    private int checkedCount = 0;
    private CleanManagerImpl junkEngine;
    /**
     * Starts from the "TotalCheckedSize" extra, or 0 if absent, and is then replaced by
     * onSizeUpdated. It is forwarded to DeepCleanManager.cleanTitle and to the cache-file screen.
     */
    long totalCheckedSize;
    /**
     * The group shown here: its children become the list's groups and its size drives the summary
     * line.
     */
    private JunkGroupTitle groupTitle;

    /**
     * The group, engine and title list go into IntentDataStore under three keys tied to this
     * intent; only the size travels as a plain long extra. The result comes back to the caller
     * under reqCode.
     */
    public static  void start(Activity activity, int reqCode, List<JunkGroupTitle> groupTitles, JunkGroupTitle item, long totalCheckedSize, CleanManager junkEngine){
        Intent intent = new Intent(activity, JunkAdvancedAppCacheActivity.class);
        IntentDataStore.getInstance().put("AdvancedAppCacheDatas",item,intent);
        IntentDataStore.getInstance().put("JunkEngineWrapper",junkEngine,intent);
        IntentDataStore.getInstance().put("JunkGroupTitles",groupTitles,intent);
        intent.putExtra("TotalCheckedSize",totalCheckedSize);
        activity.startActivityForResult(intent,reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        getActionBarSafe().setHomeButtonEnabled(true);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        initViews();
        // This may call finish() and return early, but onCreate still goes on to register the
        // listener and set the title.
        initFromIntent();
        DeepCleanManager.registerListener(this);
        setActionBarTitle(R.string.gy);
    }

    private void initViews() {
    }

    private void initFromIntent() {
        Intent intent = this.getIntent();
        Object object = IntentDataStore.getInstance().get("AdvancedAppCacheDatas",intent);
        if(object!=null){
            groupTitle = (JunkGroupTitle) object;
        }
        // Without a group there is nothing to list, so the screen closes. The engine below is also
        // required, while groupTitles may stay null because it is only forwarded to the cache-file
        // screen.
        if(groupTitle==null){
            finish();
            return;
        }
        groups = groupTitle.getChildren();

        object = IntentDataStore.getInstance().get("JunkEngineWrapper",intent);
        if(object==null){
            finish();
            return;
        }
        junkEngine = (CleanManagerImpl) object;

        object = IntentDataStore.getInstance().get("JunkGroupTitles",intent);
        if(object!=null){
            groupTitles = (List<JunkGroupTitle>) object;
        }
        // Runs before the adapter is created, so the list first draws with nothing checked. The
        // null check covers groups, but each child list is iterated without one.
        uncheckAll();

        // The adapter is null on the first pass; the else branch only refreshes an existing
        // adapter.
        if (adapter == null) {
            adapter = new JunkExpandableAdapter2(this.context,groups);
            listView.setAdapter(adapter);
            listView.setEmptyView(findViewById(R.id.e9));
        } else {
            adapter.notifyDataSetChanged();
        }

        totalCheckedSize = intent.getLongExtra("TotalCheckedSize",0);
        // Must come after the adapter exists, because bindListeners calls adapter.setListener.
        bindListeners();
    }

    private void uncheckAll(){
        if(groups!=null){
            for (JunkChildItem childItem : groups) {
                List<JunkChild> children = childItem.getChildren();
                for (JunkChild junkChild : children) {
                    // Toggles only children that are checked, so every child ends up unchecked
                    // whatever its starting state.
                    if(junkChild.isChildChecked){
                        junkChild.toggleChildChecked();
                    }
                }
            }
        }
    }

    private void bindListeners() {
        //点击分组栏
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                JunkChildItem group = groups.get(groupPosition);
                // A group with no children swallows the click and never expands.
                if (group.getChildren().isEmpty()) {
                    return true;
                }
                // Expanding and collapsing are done by hand and true is always returned, so the
                // analytics can tell collapse ("5") from expand ("4").
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroup(groupPosition);
                    reportGroupToggle(group, "5");
                } else {
                    listView.expandGroup(groupPosition);
                    reportGroupToggle(group, "4");
                }
                return true;
            }
        });

        //点击子选项
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                showChildDialog(groupPosition,childPosition);
                PageEvent event = new PageEvent(getPageId(),"2010","4","2");
                DataReporter.getInstance().report(event);
                // Returning false leaves the list's default child-click handling in place after
                // the dialog is shown.
                return false;
            }
        });

        //header飘动更新数据
        listView.setOnHeaderUpdateListener(this);

        //选中事件
        adapter.setListener(new CheckChangeListener() {
            public void onCheckChanged(boolean isChecked) {
                // Turns the checkbox state into a +1/-1 delta. For example, checking two children
                // and then unchecking one leaves the count at 1, so the button stays enabled.
                int check = 0;
                if (isChecked) {
                    check = 1;
                } else {
                    check = -1;
                }
                updateCheckedCount(check);
            }
        });

        //点击底部的清理按钮
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three events below are reported even when showConfirmDialog returns early
                // because the list is empty or nothing is checked.
                showConfirmDialog();
                PageEvent event = new PageEvent(getPageId(),"2010","3","2");
                DataReporter.getInstance().report(event);
                PageEvent event1 = new PageEvent(getPageId(), "2013", "", "3", "119");
                DataReporter.getInstance().report(event1);
                reportDeepClean("3");
            }
        });

        updateSummary();
    }

    /**
     * 清理弹出框
     */
    final void showConfirmDialog() {
        if (groups == null || groups.size() == 0) {// no data
            return;
        }

        // Nothing is checked, so a toast is shown instead of the dialog.
        if(checkedCount==0){
            ToastUtils.show(ResourceUtils.getString3(R.string.pi));
            return;
        }


        // Adds up the sizes of checked children across all groups, only to display them in the
        // dialog; checked entries of 2 MB and 3 MB show as 5 MB. The actual clean in cleanSelected
        // goes through DeepCleanManager.cleanTitle on the whole group title, not through this
        // list.
        List<JunkChild> checkedBean = new ArrayList<>();
        long totalSize = 0;
        for (JunkChildItem group : groups) {
            for (JunkChild child : group.children) {
                if(child.isChildChecked){
                    checkedBean.add(child);
                    totalSize += child.size;
                }
            }
        }

        JunkAdvancedSizeDialog confirmDialog = new JunkAdvancedSizeDialog(context);
        confirmDialog.setSuggestStr(ResourceUtils.getString3(R.string.o0));
        confirmDialog.setOkStr(ResourceUtils.getString3(R.string.f8));
        confirmDialog.setJunkSize(StringUtils.format(getResources().getString(R.string.h1), new Object[]{SizeFormatter.formatSize(totalSize)}));
        confirmDialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
            public void ok() {
                cleanSelected();
                PageEvent event = new PageEvent(getPageId(),"2013","1","4");
                DataReporter.getInstance().report(event);
            }

            public void cancle() {
                PageEvent event = new PageEvent(getPageId(),"2013","2","5");
                DataReporter.getInstance().report(event);
                reportDeepClean("7");
            }
        });
        DialogUtils.show(confirmDialog);
    }

    final void cleanSelected() {
        if (junkEngine == null) {
            return;
        }
        // The result is read positionally: index 0 as a Long byte count and index 1 as the list of
        // JunkInfo to delete. Scan type 2 is set on the engine before cleanJunk runs, and the
        // toast shows the entry count and the formatted size.
        Object[] rets = DeepCleanManager.cleanTitle(totalCheckedSize,groupTitle);
        if (rets.length >= 0) {
            List<JunkInfo> checkedBeans = (List<JunkInfo>) rets[1];
            long size = (Long) rets[0];
            junkEngine.setScanType(2);
            junkEngine.cleanJunk(checkedBeans);
            ToastUtils.show(StringUtils.format(ResourceUtils.getString3(R.string.o9), checkedBeans.size(), SizeFormatter.formatSize(size)));
        }
        // Reported only when an engine is present, because a null engine returns first.
        PageEvent event = new PageEvent(getPageId(),"2010","","6","122");
        DataReporter.getInstance().report(event);
    }

    final void showChildDialog(int groupPosition, int position) {
        // The adapter may give back null for the position, and then no dialog appears.
        final JunkChild child = (JunkChild) adapter.getChild(groupPosition, position);
        if (child == null) {
            return ;
        }
        String sizeStr = SizeFormatter.formatSize(child.size);
        JunkAdvancedSizeDialog confirmDialog = new JunkAdvancedSizeDialog(context);
        confirmDialog.setJunkSize(StringUtils.format(getResources().getString(R.string.h1), new Object[]{sizeStr}));
        // Concatenating with "" always yields a String for the dialog, even when the field is
        // null.
        confirmDialog.setSuggestStr(child.suggestion + "");
        confirmDialog.setBtnOkColor(R.color.pe);
        confirmDialog.setTitleStr(child.title + "");
        confirmDialog.setOkStr(ResourceUtils.getString3(R.string.o4));
        confirmDialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
            public void ok() {
                // Opens the per-file cache screen with request code 0, passing this child, every
                // group title and the current running size.
                JunkAdvancedCacheFileActivity.start(JunkAdvancedAppCacheActivity.this,0,child,groupTitles,totalCheckedSize);
                PageEvent event = new PageEvent(getPageId(),"2011","1","4");
                DataReporter.getInstance().report(event);
            }

            public void cancle() {
                PageEvent event = new PageEvent(getPageId(),"2011","2","5");
                DataReporter.getInstance().report(event);
            }
        });
        DialogUtils.show(confirmDialog);
    }

    /**
     * Splits groupTitle.size into a number part and a unit part, inserts them side by side into
     * the template, then colours three ranges: text before the number, the number plus unit, and
     * the remaining text. If the split gives "12.5" and "MB", start1 is the index where "12.5"
     * first occurs and the highlight covers 6 characters. It relies on the number's first
     * occurrence being the inserted value.
     */
    private void updateSummary() {
        StringBuffer sb = new StringBuffer();
        String[] strsize = new String[2];
        SizeFormatter.splitSize(groupTitle.size,strsize);
        sb.append(StringUtils.format(getResources().getString(R.string.nw), new Object[]{strsize[0] + strsize[1]}));
        SpannableString spanString = new SpannableString(sb);
        int part1Len = strsize[0].length();
        int part2Len = strsize[1].length();
        int start1 = sb.indexOf(strsize[0]);
        int len = part1Len + part2Len;
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5)), 0, start1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.h1)), start1, start1+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5)), start1+len, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        summaryText.setText(spanString);
    }


    /**
     * The clamp keeps the count from going negative when removals exceed checks. For example, a
     * count of 3 with 5 removed becomes 0 and disables the button.
     */
    private void updateCheckedCount(int delta) {
        checkedCount += delta;
        if (checkedCount <= 0) {
            checkedCount = 0;
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    public static String getPageId(){
        if(pageId==null){
            pageId = "2009";
        }
        return pageId;
    }

    /**
     * The back-arrow path reports codes 6 and 9; interceptBackPress below reports 5 and 8. Both
     * finish the activity.
     */
    @Override
    public boolean handleBackPressed() {
        return finishAndReport(true);

    }
    @Override
    protected boolean interceptBackPress() {
        return finishAndReport(false);
    }

    /**
     * Registered only between onResume and onPause, so app-state changes are reported only while
     * this screen is in front.
     */
    AppStateListener resumeListener = new AppStateListener() {
        @Override
        public void onStateChanged() {
            reportClick("7");
            reportDeepClean("10");
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        AppStateMonitor.getInstance().register(resumeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStateMonitor.getInstance().unregister(resumeListener);
    }

    private boolean finishAndReport(boolean isClickBackArrow) {

        if (isClickBackArrow) {
            reportClick("6");
            reportDeepClean("9");
        } else {
            reportClick("5");
            reportDeepClean("8");
        }

        finish();

        // True marks the back event as handled, since finish() has already been called.
        return true;
    }

    private void reportClick(String seq) {
        PageEvent event = new PageEvent(getPageId(),"2010",seq,"2");
        DataReporter.getInstance().report(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The stored objects are released only on a real finish. On recreation without finishing,
        // the new instance's initFromIntent can still read them through the same intent.
        if (isFinishing()) {
            IntentDataStore.getInstance().remove(getIntent());
        }
        DeepCleanManager.unregisterListener(this);
    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
        // Reports how long the page was shown each time it stops.
        PageTimeEvent event = new PageTimeEvent(getPageId(),"2010", String.valueOf(this.getElapsedTime()));
        DataReporter.getInstance().report(event);
    }


    @Override
    public void onSizeUpdated(long totalSize) {
        // Keeps the latest total so that later calls to cleanTitle and the cache-file screen get
        // the updated value.
        this.totalCheckedSize = totalSize;
    }

    @Override
    public void onTypeUpdated(int group) {
    }

    @Override
    public void onItemRemoved(int group, int count) {
        // Redraws the list and summary, then lowers the checked count by the number of removed
        // items.
        adapter.notifyDataSetChanged();
        updateSummary();
        updateCheckedCount(-count);
    }

    @Override
    public void onTypeCleaned(int group) {
    }

    /**
     * The sticky-header callbacks are left empty, and a header height of 0 is reported.
     */
    @Override
    public void updatePinnedHeader(int groupPosition, boolean firstVisibleItem) {

    }

    @Override
    public void hideHeaderView() {
    }

    @Override
    public int getHeaderHeight() {
        return 0;
    }

    @Override
    public void onTopTrans(int positionY) {

    }

    private void reportDeepClean(String seq){
        // Every deep-clean event from this screen is tagged with the app-cache type; only the
        // sequence code varies.
        DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(DeepCleanEventBuilder.STYPE_APP_CACHE,seq);
    }

    private void reportGroupToggle(final JunkChildItem groupBean, String seq) {
        // Same as reportDeepClean, but the group that was toggled is included in the event.
        DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(groupBean, DeepCleanEventBuilder.STYPE_APP_CACHE, seq);
    }
}
