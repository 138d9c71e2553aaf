/*
 * Lays out a row of text labels with a sliding indicator view behind the selected one, and reports
 * taps to an OnLabelSelectListener. setLabels rebuilds the children with the indicator at child
 * index 0 and label i at child index i + 1, an offset that the measure, layout and coloring loops
 * rely on. Selecting a new label recolors the labels and starts a Scroller, which computeScroll
 * replays onto the indicator's X position frame by frame.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.List;

public class LabelGroupView extends ViewGroup implements View.OnClickListener{

    private static final String TAG = LabelGroupView.class.getSimpleName();

    protected LabelGroupView(){
    super(null);
    }

    public LabelGroupView(Context context) {
        this(context, null);
    }

    public LabelGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Must be set through setLabels before the first measure or layout, since both read its
     * length.
     */
    private String [] labels;
    private int labelSpacing;
    private boolean clickDisabled;
    private int selectedIndex;
    public OnLabelSelectListener listener;
    private List<View> labelViews = new ArrayList<View>();
    private Scroller scroller;

    private static final int selectedColor = Color.parseColor("#aeb1b4");
    private static final int unselectedColor = Color.parseColor("#1f2d42");
    View indicator;

    public void setListener(OnLabelSelectListener listener) {
        this.listener = listener;
    }

    private void rebuildLabels() {
        removeAllViews();
        labelViews.clear();

        indicator = new View(getContext());
        indicator.setTag("mIndicator");
        indicator.setBackgroundResource(R.drawable.e7);
        addView(indicator);

        TextView tv = null;
        for (int i = 0; i < labels.length; ++i) {
            tv = new TextView(getContext());
            tv.setText(labels[i]);
            ViewGroup.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setTextSize(14);
            addView(tv);
            labelViews.add(tv);
            tv.setTag(i);
            tv.setOnClickListener(this);
        }
        // Starts the first label white and the rest in the selectedColor value, matching the field
        // default selectedIndex of 0.
        final int childCount = labels.length;
        for(int i = 1;i <=  childCount;i++){
            if(i == 1){
                ((TextView)getChildAt(i)).setTextColor(Color.WHITE);
            }else{
                ((TextView)getChildAt(i)).setTextColor(selectedColor);
            }

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Each child gets an equal share of the width with the parent's mode, so 600 px and 3
        // labels give 200 px each. The indicator gets the same share and therefore covers one
        // label.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width / labels.length, widthMode);

        // When the height is not fixed, getVerticalCount yields 1 whenever children exist. Only
        // the first label is then measured, and its height becomes this view's height.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int totalHeight = 0;
            for (int i = 1; i <= getVerticalCount(); ++i) {
                View child = getChildAt(i);
                if (child == null) {
                    totalHeight += getMissingChildHeight(i);
                    continue;
                }

                child.measure(childWidthMeasureSpec, heightMeasureSpec);
                totalHeight += child.getMeasuredHeight();
            }
            setMeasuredDimension(width, totalHeight);

        } else if (heightMode == MeasureSpec.EXACTLY) {
            for(int i = 1; i<= labels.length;i++){
                View child = getChildAt(i);
                measureChild(child,childWidthMeasureSpec,heightMeasureSpec);
            }
            View indicator = findViewWithTag("mIndicator");
            measureChild(indicator,childWidthMeasureSpec,heightMeasureSpec);
            // After every label and the indicator are measured, the ViewGroup default sizes this
            // view from the specs.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    int getMissingChildHeight(int childIndex) {
        return 0;
    }

    private int getVerticalCount() {
        return getChildCount() > 0 ? 1 : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();

        // Places labels side by side from x 0, each followed by labelSpacing.
        int left = 0;
        final int childCount = labels.length;
        for(int i = 1;i <=  childCount;i++){
            View childView = getChildAt(i);
            int childHeight = childView.getMeasuredHeight();
            int childWidth = childView.getMeasuredWidth();
            childView.layout(left,0,left + childWidth,childHeight);
            left += childWidth + labelSpacing;
        }

        // Puts the indicator over the selected label, assuming equal widths: width 200 and
        // selectedIndex 2 put it at x 400.
        int indicatorLeft = indicator.getMeasuredWidth() * selectedIndex;
        indicator.layout(indicatorLeft,0,indicatorLeft + indicator.getMeasuredWidth(),indicator.getMeasuredHeight());

    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        rebuildLabels();
    }


    public void setClickEnable(boolean enable) {
        this.clickDisabled = !enable;
    }

    @Override
    public void onClick(View v) {
        if (!clickDisabled) {
            final TextView tv = (TextView) v;
            // The tag set in rebuildLabels is the label's index. Tapping the selected label
            // reports onLabelClick, and tapping any other label starts a selection change.
            int index = (Integer) tv.getTag();
            if (index == selectedIndex) {
                if (listener != null) {
                    listener.onLabelClick(index);
                }
            } else {
                selectLabel(index);
            }
        }
    }

    /**
     * Notifies onLabelChanged with the new and previous index even when they are equal, though the
     * selection itself changes only for a different index.
     */
    public void selectLabel(int index) {
        int old = selectedIndex;
        updateSelection(index);
        if (listener != null) {
            listener.onLabelChanged(index, old);
        }
    }

    private void updateSelection(int index) {
        if (selectedIndex != index) {
            int old = selectedIndex;
            selectedIndex = index;
            // The child index is one past the label index because child 0 is the indicator.
            int selected = selectedIndex + 1;
            for(int i = 1;i<=labels.length;i++){
                if(i == selected){
                    ((TextView)getChildAt(i)).setTextColor(Color.WHITE);
                }else{
                    ((TextView)getChildAt(i)).setTextColor(selectedColor);
                }
            }
            animateIndicator(old,index);

            invalidate();
        }
    }

    private void animateIndicator(int old,int current){
        // A running animation is cut short and the indicator jumps to its end, so the new move
        // starts where the last one would have stopped.
        if (!scroller.isFinished()){
            scroller.abortAnimation();
            indicator.setX(scroller.getFinalX());
        }
        int left = (int) indicator.getX();
        NLog.e(TAG,"left:" + left +",from:" + old + ",to:" + current);
        // Moves one indicator width per index step over 500 ms. Going from index 0 to 2 with width
        // 200 and left 0 runs to x 400; a move to a lower index gives a negative distance.
        scroller.setFinalX((current-old) * indicator.getWidth() + left);
        scroller.startScroll(left,indicator.getTop(),(current-old) * indicator.getWidth(),0,500);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, its current x is copied onto the indicator and another frame is
        // requested. Once it finishes, the indicator keeps its last x.
        if(scroller.computeScrollOffset()){
            int x = scroller.getCurrX();
            NLog.e(TAG,"x:" + x);
            int currIndicatorX = (int) indicator.getX();
            NLog.e(TAG,"curX:" + currIndicatorX);
            if(currIndicatorX != x) {
              indicator.setX(x);
            }
            postInvalidate();
        }

        super.computeScroll();
    }
}
