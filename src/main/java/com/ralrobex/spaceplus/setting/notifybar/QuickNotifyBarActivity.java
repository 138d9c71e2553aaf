/*
 * Settings screen for the quick notification bar: a switch that turns the bar on or off and a grid
 * where the user picks which shortcuts it shows, within fixed lower and upper counts. The on/off
 * state and selections live in QuickNotifyConfig, which the screen reads and writes directly,
 * while QuickNotificationManager is started or stopped to match. A local selectedCount, seeded
 * from the config in onCreate, enforces the limits on each toggle. Most user actions, and each
 * stop of the screen, send analytics events through DataReporter under page id 5004.
 */
package com.ralrobex.spaceplus.setting.notifybar;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.notify.view.InterceptFrameLayout;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

public class QuickNotifyBarActivity extends BaseActivity implements View.OnClickListener, OnItemToggleListener {

    QuickNotifyAdapter adapter;
    @ViewInject(id = R.id.h3)
    SlideSwitch slideSwitch;
    @ViewInject(id = R.id.h2)
    private View switchArea;
    @ViewInject(id = R.id.hs)
    private GridView gridView;
    @ViewInject(id = R.id.h4)
    InterceptFrameLayout interceptLayout;
    @ViewInject(id = R.id.h6)
    TextView hintText;
    @ViewInject(id = R.id.hr)
    private TextView countText;
    @ViewInject(id = R.id.hq)
    TextView statusText;
    @ViewInject(id = R.id.hv)
    private TextView feedbackLink;
    /**
     * Kept in step with each accepted toggle so the limits can be checked without rescanning the
     * list.
     */
    private int selectedCount;
    private final int minCount = 5;
    private final int maxCount = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b2);
        setActionBarTitle(R.string.vj);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setHomeButtonEnabled(true);
        adapter = new QuickNotifyAdapter(this);
        // The activity itself receives cell taps through onItemToggled.
        adapter.setListener(this);
        gridView.setAdapter(adapter);
        setupSwitch();
        // Seeded once from the config; after that only onItemToggled changes it.
        selectedCount = QuickNotifyConfig.getInstance().getCheckedCount();
        PageEvent homeEvent = new PageEvent(getPageId(), "5022", "1", "1");
        DataReporter.getInstance().report(homeEvent);
    }

    private void setupSwitch() {
        slideSwitch.setSlideable(false);
        int state = QuickNotifyConfig.getInstance().getEnableState();
        // -1 means the state was never set: it is stored as 1, the bar is started and first-enable
        // events are sent.
        if (state == -1) {
            QuickNotifyConfig.getInstance().setEnableState(1);
            QuickNotificationManager.getInstance().start(this);
            PageEvent homeEvent = new PageEvent(getPageId(), "5022", "2", "1");
            DataReporter.getInstance().report(homeEvent);

            PageEvent homeEvent1 = new PageEvent("null", "5021", "1", "1");
            DataReporter.getInstance().report(homeEvent1);
        }
        // The local state is not re-read after that first-time store, so -1 falls through here as
        // enabled along with 1; only 0 shows the switch off.
        boolean wnaEnable = (state == 0 ? false : true);
        if (wnaEnable) {
            slideSwitch.setState(true);
            hintText.setVisibility(View.GONE);
            interceptLayout.setIntercept(false);
            statusText.setText(ResourceUtils.getString3(R.string.vo));
        } else {
            slideSwitch.setState(false);
            hintText.setVisibility(View.VISIBLE);
            interceptLayout.setIntercept(true);
            statusText.setText(ResourceUtils.getString3(R.string.vp));
        }
        switchArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's current state decides the direction; each branch updates the views,
                // stores 0 or 1 and stops or starts the bar, keeping the view and config in step.
                if (slideSwitch.isOpen()) {
                    slideSwitch.setState(false);
                    hintText.setVisibility(View.VISIBLE);
                    interceptLayout.setIntercept(true);
                    QuickNotifyConfig.getInstance().setEnableState(0);
                    statusText.setText(ResourceUtils.getString3(R.string.vp));
                    QuickNotificationManager.getInstance().stop();
                    PageEvent homeEvent = new PageEvent(getPageId(), "5022", "3", "2");
                    DataReporter.getInstance().report(homeEvent);
                } else {
                    slideSwitch.setState(true);
                    hintText.setVisibility(View.GONE);
                    interceptLayout.setIntercept(false);
                    QuickNotifyConfig.getInstance().setEnableState(1);
                    statusText.setText(ResourceUtils.getString3(R.string.vo));
                    QuickNotificationManager.getInstance().start(QuickNotifyBarActivity.this);
                    PageEvent homeEvent = new PageEvent(getPageId(), "5022", "2", "2");
                    DataReporter.getInstance().report(homeEvent);
                    // The extra event field is 2 when the manager has more than six items and 1
                    // otherwise.
                    String rulesCount = QuickNotificationManager.getInstance().getItems().size() > 6 ? "2" : "1";
                    PageEvent homeEvent1 = new PageEvent("5022", "5021", "1", "1", rulesCount);
                    DataReporter.getInstance().report(homeEvent1);
                }
            }
        });
        showRangeHint();
        feedbackLink.setOnClickListener(this);
        feedbackLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackLink.getPaint().setAntiAlias(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void showRangeHint() {
        // The shown range runs from 2 up to three fewer than the item count; with 11 items the
        // text gets 2-8.
        String rangeRule = 2 + "-" + (QuickNotifyConfig.getInstance().getItems().size()-3);
        String text = StringUtils.format(ResourceUtils.getString3(R.string.vk), new Object[]{rangeRule});
        countText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hv: {
                Intent intent = new Intent(this, FeedbackActivity.class);
                intent.setAction("FEEDBACK_TOOLBAR_ACTION");
                ActivityUtil.startActivitySafely(this, intent);
                PageEvent homeEvent = new PageEvent(getPageId(), "5022", "6", "2");
                DataReporter.getInstance().report(homeEvent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemToggled(int position) {
        // Positions index the config item list directly, the same list the adapter reads.
        NotifyItem item = QuickNotifyConfig.getInstance().getItems().get(position);
        // Default items are fixed and cannot be toggled.
        if (QuickNotifyConfig.getInstance().isDefaultItem(item.id)) {
            return;
        }
        if (item.checked) {
            // Unchecking is refused at five or fewer selected, with a toast and an event; at 6 one
            // uncheck succeeds, leaving 5, and the next is refused.
            if (selectedCount <= 5) {
                Toast.makeText(this, StringUtils.format(ResourceUtils.getString3(R.string.vf), new Object[]{2}), Toast.LENGTH_SHORT).show();
                PageEvent homeEvent = new PageEvent(getPageId(), "5022", "7", "6","1");
                DataReporter.getInstance().report(homeEvent);
                return;
            }
            item.checked = false;
            selectedCount--;
        } else {
            // Checking is refused at eleven or more; at 10 one more check brings the count to 11.
            if (selectedCount >= 11) {
                Toast.makeText(this, StringUtils.format(ResourceUtils.getString3(R.string.ve), new Object[]{8}), Toast.LENGTH_SHORT).show();
                PageEvent homeEvent = new PageEvent(getPageId(), "5022", "7", "6","2");
                DataReporter.getInstance().report(homeEvent);
                return;
            }
            item.checked = true;
            selectedCount++;
        }
        // Only accepted changes reach here: the config stores the new flag and the grid redraws
        // every cell.
        QuickNotifyConfig.getInstance().updateSelection(item.checked, item.id);
        adapter.notifyDataSetChanged();
    }

    /**
     * Usable without the screen; on a target device an unset state is stored as enabled, while
     * elsewhere an unset state stays -1 and reads as disabled, unlike in setupSwitch.
     */
    public static boolean isNotifyBarEnabled() {
        int state = QuickNotifyConfig.getInstance().getEnableState();
        if (QuickNotifyConfig.getInstance().isTargetDevice() && state == -1) {
            QuickNotifyConfig.getInstance().setEnableState(1);
            state = 1;
        }
        boolean wnaEnable = state == 1;
        return wnaEnable;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Exit events go out on every stop, so leaving and returning to the screen reports them
        // again.
        reportExitEvents();
    }

    @Override
    protected void onStopHook() {
        super.onStopHook();
        // Time on the page, taken from the base class's elapsed time, is reported separately in
        // this hook.
        PageTimeEvent homeEvent = new PageTimeEvent(getPageId(), "5022", String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(homeEvent);
    }

    private void reportExitEvents() {
        PageEvent homeEvent = new PageEvent(getPageId(), "5022", "4", "2", String.valueOf(selectedCount));
        DataReporter.getInstance().report(homeEvent);
        PageEvent homeEvent1 = new PageEvent(getPageId(), "5022", "5", "2", buildSelectedCodes());
        DataReporter.getInstance().report(homeEvent1);
    }

    /**
     * Maps each checked item id to a short code; checked ids 108 and 106 build 1,3, and dropping
     * the last character gives 1,3. Ids not in the switch add nothing. The final cut assumes a
     * trailing comma, so at least one code must have been appended.
     */
    private String buildSelectedCodes() {
        StringBuilder builder = new StringBuilder();
        for (NotifyItem item : QuickNotifyConfig.getInstance().getItems()) {
            if (item.checked) {
                switch (item.id) {
                    case 108: {
                        builder.append("1").append(",");
                    }
                    break;
                    case 117: {
                        builder.append("2").append(",");
                    }
                    break;
                    case 106: {
                        builder.append("3").append(",");
                    }
                    break;
                    case 121: {
                        builder.append("4").append(",");
                    }
                    break;
                    case 118: {
                        builder.append("5").append(",");
                    }
                    break;
                    case 120: {
                        builder.append("6").append(",");
                    }
                    break;
                    case 119: {
                        builder.append("7").append(",");
                    }
                    break;
                    case 116: {
                        builder.append("8").append(",");
                    }
                    break;
                }

            }
        }
        String selectedCodeStr = builder.toString();
        return selectedCodeStr.substring(0, selectedCodeStr.length() - 1);
    }

    /**
     * Page id sent with every analytics event from this screen.
     */
    final String getPageId() {
        return "5004";
    }
}
