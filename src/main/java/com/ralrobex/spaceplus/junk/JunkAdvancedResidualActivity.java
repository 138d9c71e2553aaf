/*
 * Shows the children of one residual-junk group, lets the user check them and cleans the checked
 * ones, reporting each step as analytics events. start hands the group, a CleanManager and all
 * group titles over through IntentDataStore. initFromIntent checks them, clears every check, fills
 * a RecyclerView and the highlighted summary, and registers for DeepCleanManager callbacks.
 * Cleaning runs from the button through onCleanClick's size dialog to runCleanup, where
 * DeepCleanManager.cleanTitle picks the files and CleanManagerImpl deletes them; onItemRemoved
 * then refreshes the list, the summary and the checked count. Tapping an item opens a detail
 * dialog that can lead to JunkAdvancedCacheFileActivity.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog;
import com.ralrobex.spaceplus.junk.view.JunkAdvancedSizeDialog$IJunkDialogAction;
import com.ralrobex.spaceplus.util.AppStateListener;
import com.ralrobex.spaceplus.util.AppStateMonitor;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.ToastUtils;
import com.ralrobex.spaceplus.util.intent.IntentDataStore;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.List;

public class JunkAdvancedResidualActivity extends BaseActivity implements CleanListener {
    List<JunkChildItem> residualItems;
    private JunkGroupTitle groupTitle;
    @ViewInject(id = R.id.gn)
    TextView summaryText;
    @ViewInject(id = R.id.gi)
    StateScaleButton cleanButton;
    private ResidualAdapter adapter;
    private CleanManagerImpl junkCleaner;
    List<JunkGroupTitle> junkGroupTitles;
    /**
     * Checked total over all groups. It is taken from the intent, replaced by onSizeUpdated, and
     * passed to cleanTitle and to the cache-file screen.
     */
    long totalCheckedSize;
    @ViewInject(id = R.id.go)
    RecyclerView recyclerView;

    /**
     * Only updateCheckedCount changes it, clamping at 0. onCleanClick refuses to clean while it is
     * 0.
     */
    private int checkedCount = 0; // number of checked elements

    /**
     * A single page id shared by every instance and every report. getPageId sets it to "2009" on
     * first use.
     */
    private static String pageId;
    /**
     * The cleaner is stored here as a CleanManager, but initFromIntent accepts it only as a
     * CleanManagerImpl and finishes otherwise.
     */
    public static void start(Activity activity, int requestCode, CleanManager junkCleaner,
                         List<JunkGroupTitle> JunkGroupTitles, JunkGroupTitle residualDatas,
                         long totalCheckedSize) {
        Intent in = new Intent(activity, JunkAdvancedResidualActivity.class);
        IntentDataStore.getInstance().put("ResidualDatas", residualDatas, in);
        IntentDataStore.getInstance().put("JunkEngineWrapper", junkCleaner, in);
        IntentDataStore.getInstance().put("JunkGroupTitles", JunkGroupTitles, in);
        in.putExtra("TotalCheckedSize", totalCheckedSize);
        activity.startActivityForResult(in, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.al);

        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        initFromIntent();

        setActionBarTitle(R.string.q0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app-state listener is registered in onResume and removed in onPause, so it reports
        // only while this screen is in the foreground.
        AppStateMonitor.getInstance().register(appStateListener);
    }
    @Override
    protected void onPause() {
        super.onPause();
        AppStateMonitor.getInstance().unregister(appStateListener);
    }
    AppStateListener appStateListener = new AppStateListener() {
        @Override
        public void onStateChanged() {
            // Each app state change reports page action "7" and deep-clean action "10".
            reportPageEvent("7");
            reportDeepCleanEvent("10");
        }
    };

    private void initFromIntent() {
        Intent intent = getIntent();

        Object obj = IntentDataStore.getInstance().get("ResidualDatas", intent);
        if (null != obj) {
            groupTitle = (JunkGroupTitle) obj;
            if (groupTitle != null) {
                residualItems = groupTitle.getChildren();
            }
        }

        obj = IntentDataStore.getInstance().get("JunkEngineWrapper", intent);
        if (obj != null && obj instanceof CleanManagerImpl) {
            junkCleaner = (CleanManagerImpl) obj;
        }
        obj = IntentDataStore.getInstance().get("JunkGroupTitles", intent);
        if (obj != null) {
            junkGroupTitles = (List<JunkGroupTitle>) obj;
        }
        totalCheckedSize = intent.getLongExtra("TotalCheckedSize", 0);
        // A missing input, or an empty residual list or title list, closes the screen before any
        // view is set up. The early return keeps the adapter and the listener registration from
        // running.
        if (junkCleaner == null || groupTitle == null || residualItems == null
                || residualItems.size() == 0 || junkGroupTitles == null
                || junkGroupTitles.size() == 0) {
            finish();
            return;
        }

        // Starts with nothing checked, to match checkedCount's starting 0. toggleChildChecked is
        // called only on checked items, so it turns each of them off.
        uncheckAll();

        adapter = new ResidualAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        updateSummaryText();

        // Each tap reports page action "3" and deep-clean action "3", even when onCleanClick
        // returns early without showing a dialog.
        cleanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCleanClick();
                PageEvent onFinish = new PageEvent(
                        JunkAdvancedResidualActivity.getPageId(),
                        "2014",
                        "3",
                        "2");
                DataReporter.getInstance().report(onFinish);
                reportDeepCleanEvent("3");
            }

        });

        DeepCleanManager.registerListener(this);
    }

    private void uncheckAll() {
        if (residualItems != null) {
            for (JunkChildItem item : residualItems) {
                if (item.isChildChecked) {
                    item.toggleChildChecked();
                }
            }
        }
    }

    final void onCleanClick() {
        if (residualItems == null || residualItems.size() == 0) {
            return;
        }

        if (checkedCount == 0) {
            ToastUtils.show(ResourceUtils.getString3(R.string.pi));
            return;
        }

        // The dialog shows the sum of the checked item sizes; for example, checked items of
        // 1,048,576 and 524,288 bytes give 1,572,864 bytes, formatted by SizeFormatter.
        long size = 0;
        for (JunkChildItem item : residualItems) {
            if (item.isChildChecked) {
                size += item.size;
            }
        }

        final JunkAdvancedSizeDialog dialog = new JunkAdvancedSizeDialog(context);
        dialog.setSuggestStr(ResourceUtils.getString3(R.string.o0));
        dialog.setOkStr(ResourceUtils.getString3(R.string.f8));
        dialog.setJunkSize(StringUtils.format(getResources().getString(R.string.h1),
                SizeFormatter.formatSize(size)));
        dialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
            @Override
            public void ok() {
                // ok cleans and reports action "1" for event "2017". cancel reports "2" together
                // with deep-clean action "7".
                runCleanup(residualItems);
                PageEvent onFinish = new PageEvent(
                        JunkAdvancedResidualActivity.getPageId(),
                        "2017",
                        "1",
                        "2");
                DataReporter.getInstance().report(onFinish);
            }

            @Override
            public void cancle() {
                PageEvent onFinish = new PageEvent(
                        JunkAdvancedResidualActivity.getPageId(),
                        "2017",
                        "2",
                        "2");
                DataReporter.getInstance().report(onFinish);
                reportDeepCleanEvent("7");
            }
        });
        DialogUtils.show(dialog);
    }

    private void runCleanup(List<JunkChildItem> residualItems) {
        // The array from cleanTitle is read as the freed size at index 0 and the removed-file list
        // at index 1. Deletion and the toast happen only when the cleaner exists and the list is
        // non-empty, and the scan type is set to 2 before cleanJunk gets the list. The toast
        // counts removed files, not checkedCount.
        Object[] files = DeepCleanManager.cleanTitle(totalCheckedSize, groupTitle);
        if (files.length >= 0) {
            List removedResidualFiles = (List) files[1];
            long size = (Long) files[0];
            if (junkCleaner != null && removedResidualFiles.size() > 0) {
                adapter.notifyDataSetChanged();
                junkCleaner.setScanType(2);
                junkCleaner.cleanJunk(removedResidualFiles);
                ToastUtils.show(StringUtils.format(
                        ResourceUtils.getString3(R.string.oc), removedResidualFiles.size(),
                        SizeFormatter.formatSize(size)));
            }
        }
    }

    private void updateSummaryText() {
        StringBuffer buffer = new StringBuffer();
        String[] arr = new String[2];
        // splitSize fills arr with the size's number and unit, which are joined into the formatted
        // text. Three spans then colour the text before the number with p5, the number plus unit
        // with h1, and the rest with p5. start is the first place the number appears anywhere in
        // the text. With "12.5" and "MB" the h1 span covers those six characters.
        SizeFormatter.splitSize(groupTitle.size, arr);

        buffer.append(StringUtils.format(getResources().getString(R.string.o6), arr[0] + arr[1]));

        SpannableString spanFromString = new SpannableString(buffer);
        int start = buffer.indexOf(arr[0]);
        int end = start + arr[0].length();
        spanFromString.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5)), 0, start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFromString.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(R.color.h1)), start, end
                        + arr[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanFromString.setSpan(
                new ForegroundColorSpan(ResourceUtils.getColor2(R.color.p5))
                , end + arr[1].length(), buffer.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        summaryText.setText(spanFromString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Intent objects are dropped only on a real finish, so a recreated instance can still read
        // them.
        if (isFinishing()) {
            IntentDataStore.getInstance().remove(getIntent());
        }
        DeepCleanManager.unregisterListener(this);
    }

    /**
     * delta is negative on removal. A result at or below 0 is clamped to 0 and disables the clean
     * button, and any positive count enables it.
     */
    void updateCheckedCount(int delta) {
        checkedCount += delta;
        if (checkedCount <= 0) {
            checkedCount = 0;
            cleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
        }
    }

    @Override
    public void onSizeUpdated(long size) {
        totalCheckedSize = size;
    }

    @Override
    public void onTypeUpdated(int junkType) {

    }

    /**
     * The list and summary are refreshed first, then size is taken off checkedCount, which may
     * disable the button.
     */
    @Override
    public void onItemRemoved(int groupPos, int size) {
        adapter.notifyDataSetChanged();
        updateSummaryText();
        updateCheckedCount(-size);
    }

    @Override
    public void onTypeCleaned(int junkType) {
    }

    /**
     * Out-of-range positions and null items are ignored. The dialog shows the item's app junk
     * detail and size. ok opens JunkAdvancedCacheFileActivity with request code 0, the item's
     * JunkInfo and the current titles and checked total, so that screen takes its JunkInfo branch.
     * Event "2015" reports "1" for ok and "2" for cancel.
     */
    final void onItemClick(int pos) {
        if (pos >= residualItems.size() || pos < 0) {
            return;
        }
        final JunkChildItem item = residualItems.get(pos);
        if (item == null) {
            return;
        }
        final JunkAdvancedSizeDialog dialog = new JunkAdvancedSizeDialog(context);
        dialog.setSuggestStr(item.junkInfo.getAppJunkInfo().getDetail());
        dialog.setTitleStr(item.title + "");
        dialog.setOkStr(ResourceUtils.getString3(R.string.o4));
        dialog.setBtnOkColor(R.color.pe);

        dialog.setJunkSize(StringUtils.format(getResources().getString(R.string.h1),
                SizeFormatter.formatSize(item.size)));
        dialog.setmDialogAction(new JunkAdvancedSizeDialog$IJunkDialogAction() {
            @Override
            public void ok() {
                JunkAdvancedCacheFileActivity.start(JunkAdvancedResidualActivity.this, 0,
                        item.junkInfo, junkGroupTitles, totalCheckedSize);
                PageEvent onFinish = new PageEvent(
                        JunkAdvancedResidualActivity.getPageId(),
                        "2015",
                        "1",
                        "2");
                DataReporter.getInstance().report(onFinish);
            }

            @Override
            public void cancle() {
                PageEvent onFinish = new PageEvent(
                        JunkAdvancedResidualActivity.getPageId(),
                        "2015",
                        "2",
                        "2");
                DataReporter.getInstance().report(onFinish);
            }
        });
        DialogUtils.show(dialog);
    }

    /**
     * Static and set lazily, so all instances and all reports use the same id.
     */
    public static String getPageId() {
        if (pageId == null) {
            pageId = "2009";
        }
        return pageId;
    }


    /**
     * Both back paths finish the screen and return true. They differ only in the action codes they
     * report.
     */
    @Override
    public boolean handleBackPressed() {
        return finishWithReport(true);
    }

    @Override
    protected boolean interceptBackPress() {
        return finishWithReport(false);
    }

    /**
     * 处理back key 事件带主页上报
     */
    private boolean finishWithReport(boolean isBack) {
        // handleBackPressed passes true and reports page "6" and deep-clean "9".
        // interceptBackPress passes false and reports "5" and "8".
        if (isBack) {
            reportPageEvent("6");
            reportDeepCleanEvent("9");
        } else {
            reportPageEvent("5");
            reportDeepCleanEvent("8");
        }
        finish();
        return true;
    }

    /**
     * Every page report here uses this page id, "2014" as the second argument and "2" as the last;
     * only the action varies.
     */
    private void reportPageEvent(String actionId) {
        PageEvent onFinish = new PageEvent(
                JunkAdvancedResidualActivity.getPageId(),
                "2014",
                actionId,
                "2");
        DataReporter.getInstance().report(onFinish);
    }
    @Override
    protected void onStopHook() {
        // Reports the elapsed time on the page before the base hook runs.
        PageTimeEvent event = new PageTimeEvent(
                JunkAdvancedResidualActivity.getPageId(),
                "2014",
                String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(event);
        super.onStopHook();
    }

    private void reportDeepCleanEvent(String action){
        // Every deep-clean report carries the residual type constant and the given action code.
        DeepCleanEventBuilder.DeepCleanAllEvent.reportDeepCleanAllEvent(DeepCleanEventBuilder.STYPE_APP_REDIUS, action);
    }
}
