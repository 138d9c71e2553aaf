/*
 * Holds the views of a recommendation card and drives the "10008" card from the accessibility
 * service and the stored boost state. The constructor finds the views, sets full width with 8 dp
 * side margins, and registers a pre-draw hook. On first draw that hook calls measureLayout, which
 * sets expanded, then refreshAccessibilityState. Panel switching happens only once expanded is
 * true, while status text is set regardless. handleAction handles clicks on the card.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private View normalPanel;
    private View headerView;
    private View resultPanel;
    private View bodyView;
    TextView titleView;
    TextView promptView;
    private TextView statusText;
    StateScaleButton actionButton;
    ImageView iconView;

    private ValueAnimator animator = null;

    RecommendDisplayBean bean;
    /**
     * False until the first pre-draw; until then, refresh and click handling leave the panel
     * visibility as inflated.
     */
    boolean expanded = false;

    /**
     * These values are recorded once by measureLayout from the first laid-out sizes and positions.
     */
    public float startY;

    public int fullHeight = 0;
    public int expandedHeight;
    public int collapsedHeight;
    public float collapsedOffset = 0;

    public int paddingLeft = 0;
    public int paddingBottom = 0;

    /**
     * Keeps the last text passed to setStatusText, including null.
     */
    private String statusMessage = "";

    public RecommendViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        headerView = rootView.findViewById(R.id.ko);
        bodyView = rootView.findViewById(R.id.kp);
        statusText = (TextView) rootView.findViewById(R.id.kq);

        titleView = (TextView) itemView.findViewById(R.id.yo);
        promptView = (TextView) itemView.findViewById(R.id.yp);
        actionButton = (StateScaleButton) itemView.findViewById(R.id.yq);
        iconView = (ImageView) itemView.findViewById(R.id.yn);

        normalPanel = itemView.findViewById(R.id.ym);
        resultPanel = itemView.findViewById(R.id.vg);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        layoutParams.rightMargin = ScreenUtil.dpToPx(SpaceApplication.getContext(), 8.0F);
        itemView.setLayoutParams(layoutParams);

        // Registered once per holder, so a recycled holder is not measured again on rebind.
        itemView.getViewTreeObserver().addOnPreDrawListener(new RecommendPreDrawListener(this, itemView));
    }

    public void setBean(RecommendDisplayBean bean) {
        this.bean = bean;
    }

    /**
     * collapsedHeight and collapsedOffset come from the same dimension resource, so they always
     * hold the same value.
     */
    final void measureLayout() {
        this.expanded = true;
        expandedHeight = bodyView.getHeight();
        collapsedHeight = ResourceUtils.getDimensionPixelOffset2(R.dimen.h1);
        startY = bodyView.getY();
        fullHeight = rootView.getHeight();
        collapsedOffset = ResourceUtils.getDimensionPixelOffset2(R.dimen.h1);
        paddingLeft = bodyView.getPaddingLeft();
        paddingBottom = headerView.getPaddingBottom();
    }

    private void showResultPanel() {
        normalPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
    }

    public void showNormalPanel() {
        normalPanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
    }

    /**
     * A null text is stored but leaves the label showing its previous text.
     */
    public void setStatusText(String text) {
        statusMessage = text;
        if (text != null) {
            statusText.setText(text);
        }
    }

    /**
     * Outcomes: service disabled shows the normal panel; service enabled with stored state 3 sets
     * the status text and shows the result panel; service enabled with any other state shows the
     * normal panel. Non-"10008" beans change nothing.
     */
    public void refreshAccessibilityState(RecommendDisplayBean bean) {
        // The application context is used, so this works even when the card's own context is not
        // at hand.
        Context context = BaseApplication.getContext();
        if ("10008".equals(bean.type)) {
            boolean serviceState = AccessibilityHelper
                    .isAccessibilityServiceEnabled(context,
                            context.getPackageName(),
                            MonitorAccessibilityService.class.getName());

            BoostPrefs boostPrefs = BoostPrefs
                    .getInstance();

            if (!serviceState) {
                if (expanded) {
                    showNormalPanel();
                }
            } else {
                if (boostPrefs.getSuperAccelerateState() == 3) {
                    setStatusText(ResourceUtils.getString3(R.string.w_));

                    if (expanded) {
                        showResultPanel();
                    }

                } else {
                    if (expanded) {
                        showNormalPanel();
                    }
                }
            }
        }
    }

    /**
     * Acts only for a "10008" bean when the context is a BoostActivity; otherwise the click does
     * nothing, not even the report.
     */
    public void handleAction(RecommendDisplayBean bean, Context context) {
        if ("10008".equals(bean.type)
                && context instanceof BoostActivity) {
            boolean serviceState = AccessibilityHelper
                    .isAccessibilityServiceEnabled(context,
                            context.getPackageName(),
                            MonitorAccessibilityService.class.getName());
            BoostPrefs boostPrefs = BoostPrefs
                    .getInstance();
            // Reported on every qualifying click, before the service check.
            PageEvent pageEvent = new PageEvent(BoostActivity.getPageId(), "3003", "10", "2");
            DataReporter.getInstance().report(pageEvent);
            BoostActivity boost = (BoostActivity) context;
            // With the service off, the stored state is left alone; the activity opens
            // accessibility settings and is flagged so that it can react when the user returns.
            if (!serviceState) {
                boost.openAccessibilitySettings();
                boost.jumpToAccessibility = true;
                boost.refreshMenuState();
            } else {
                // Toggle between state 3 and state 2
                if (boostPrefs.getSuperAccelerateState() == 3) {
                    boostPrefs
                            .setSuperAccelerateState(2);
                    if (expanded) {
                        showNormalPanel();
                    }
                } else {
                    // Any state other than 3, not only 2, becomes 3 here; for example a stored 0
                    // changes to 3 and the result panel is shown.
                    boostPrefs
                            .setSuperAccelerateState(3);
                    setStatusText(ResourceUtils.getString3(R.string.w_));
                    if (expanded) {
                        showResultPanel();
                    }
                }
                // The menu is refreshed after either toggle so it reflects the new stored state.
                boost.refreshMenuState();
            }
        }
    }
}
