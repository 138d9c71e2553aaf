/*
 * Shows one tab per ViewPager page in a horizontally scrolling strip and paints a sliding
 * indicator behind the current tab. A CompletionWaiter task posts tab creation to the UI thread,
 * where a TabPageChangeListener is also attached to the pager. That listener writes
 * selectedPosition and positionOffset directly into this view and triggers scrolling. draw() reads
 * the same two fields to place the indicator and repaint the nearby labels inside it.
 */
package com.ralrobex.spaceplus.appmgr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.CompletionWaiter;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

import java.util.concurrent.TimeUnit;

/**
 * Title text strip for view pager.
 */
public class CategoryTabStrip extends HorizontalScrollView {
    final static String TAG = CategoryTabStrip.class.getSimpleName();
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabLayoutParams;
    private int tabPadding = 10;
    ViewPager viewPager;
    final TabPageChangeListener pageListener = new TabPageChangeListener(this);
    int tabCount;
    int selectedPosition = 0;
    float positionOffset = 0;
    private Drawable indicatorDrawable;
    private int lastScrollX = 0;
    private LayoutInflater inflater;
    private boolean equalWidth = false;
    /**
     * Three reusable label painters, for the tabs just before, at and just after selectedPosition.
     */
    private TextDrawable[] labelDrawables;
    private Rect tmpRect;
    OnScrollEndListener scrollEndListener;
    private CompletionWaiter scrollRunner;
    /**
     * Stays false until tabs exist. draw() skips the indicator until then, because
     * computeIndicatorBounds needs a child at selectedPosition.
     */
    boolean tabsReady = false;

    public CategoryTabStrip(Context context) {
        this(context, null);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CategoryTabStrip);
        try {
            // Index 0 of the styleable array is read as the equal-width flag, which defaults to
            // true when the attribute is absent.
            equalWidth = array.getBoolean(0, true);
        } finally {
            array.recycle();
        }

        inflater = LayoutInflater.from(context);
        labelDrawables = new TextDrawable[3];
        for (int i = 0; i < labelDrawables.length; ++i) {
            labelDrawables[i] = new TextDrawable(getContext());
        }

        tmpRect = new Rect();

        setFillViewport(true);
        setWillNotDraw(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabContainer);

        // Converts the 10 dp default into pixels once. scrollToTab uses it as the margin kept
        // between the indicator and the strip edges.
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources().getDisplayMetrics());
        tabLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indicatorDrawable = ResourceUtils.getDrawable2(R.drawable.e7);

        // Forces left-to-right layout on API 17 and later, so tab 0 sits at the left as the
        // getLeft-based indicator and scroll math expect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        // Tabs are built once both window focus and the view pager are available
        scrollRunner = new CompletionWaiter(5, TimeUnit.SECONDS, new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // If the adapter is still missing, only an error is logged and tabsReady
                        // stays false, so no tabs or indicator appear.
                        if (viewPager.getAdapter() == null) {
                            NLog.e(TAG, "ViewPager does not have adapter instance.");
                        } else {
                            viewPager.setOnPageChangeListener(pageListener);
                            populateTabs();
                            tabsReady = true;
                            invalidate();
                        }
                    }
                });
            }
        });
        scrollRunner.register("focus");
        scrollRunner.register("setViewPager");
        scrollRunner.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollUpdated();
    }

    private void onScrollUpdated() {
    }

    public void setScrollEndChangeListener(OnScrollEndListener listener) {
        this.scrollEndListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The field is assigned before the key completes because the posted task dereferences
        // viewPager.
        scrollRunner.complete("setViewPager");
    }

    public void populateTabs() {
        tabContainer.removeAllViews();

        // tabCount is set before any addTab call because equal-width tabs divide by it. With zero
        // pages nothing is added and no division happens.
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; ++i) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            scrollRunner.complete("focus");
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private void addTab(final int position, String title) {
        ViewGroup tabView = (ViewGroup) inflater.inflate(R.layout.bq, this, false);
        TextView textView = (TextView) tabView.findViewById(R.id.kt);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setFocusable(true);
        textView.setTextColor(ResourceUtils.getColor2(R.color.py));

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        tabView.setLayoutParams(tabLayoutParams);
        if (equalWidth) {
            // Splits the inner width evenly: a 400 px strip with 20 px padding on each side and 4
            // tabs gives each tab at least 90 px. Before layout the width is 0, and so is the
            // minimum.
            tabView.setMinimumWidth((getWidth() - getPaddingLeft() - getPaddingRight()) / tabCount);
        }

        tabContainer.addView(tabView, position);
    }

    /**
     * Interpolates between the selected tab and the next one by positionOffset. Tabs spanning
     * 0–100 and 100–220 with offset 0.25 give left 25 and right 100*0.75 + 220*0.25 = 130, and the
     * left and top padding are then added. With no offset, or on the last tab, the result is
     * simply the selected tab's bounds.
     */
    private void computeIndicatorBounds(Rect r) {
        ViewGroup tab = (ViewGroup) tabContainer.getChildAt(selectedPosition);
        float l = tab.getLeft();
        float rr = l + tab.getWidth();
        if (positionOffset > 0 && selectedPosition < tabCount - 1) {
            ViewGroup nextTab = (ViewGroup) tabContainer.getChildAt(selectedPosition + 1);
            float nl = nextTab.getLeft();
            float nr = nl + nextTab.getWidth();
            l = l * (1 - positionOffset) + positionOffset * nl;
            rr = rr * (1 - positionOffset) + positionOffset * nr;
        }

        int left = (int) l + getPaddingLeft();
        int top = tab.getTop() + getPaddingTop();
        int right = (int) rr + getPaddingLeft();
        int bottom = tab.getTop() + getPaddingTop() + tab.getHeight();
        r.set(left, top, right, bottom);
    }

    /**
     * The largest horizontal scroll value: content width minus visible width plus both paddings,
     * never below 0.
     */
    final int getScrollRange() {
        return getChildCount() > 0 ? Math.max(0, getChildAt(0).getWidth() - getWidth() + getPaddingLeft() + getPaddingRight()) : 0;
    }

    /**
     * Finds the indicator through computeIndicatorBounds from the current selectedPosition and
     * positionOffset, then scrolls just enough to keep it tabPadding inside the visible area. With
     * indicator left 40, scrollX 50 and tabPadding 30, the target becomes 10.
     */
    void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        computeIndicatorBounds(tmpRect);
        int newScrollX = lastScrollX;
        if (tmpRect.left < getScrollX() + tabPadding) {
            newScrollX = tmpRect.left - tabPadding;
        } else if (tmpRect.right > getScrollX() + getWidth() - tabPadding) {
            newScrollX = tmpRect.right - getWidth() + tabPadding;
        }

        // An unchanged target does not restart the smooth scroll.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            smoothScrollTo(newScrollX, 0);
        }
    }

    /**
     * Centers the indicator in the view. A child at left 300 with offset 0, a 400 px strip without
     * padding and a 100 px indicator give 300 - 200 + 50 = 150, which puts the indicator's center
     * at screen x 200. On the first tab with no offset, the target is just the tab's left edge.
     */
    final void scrollToSelectedTab() {
        if (tabCount > 0) {
            View selectedChild = tabContainer.getChildAt(selectedPosition);
            int extraOffset = (int) (positionOffset * selectedChild.getWidth());
            int newScrollX = selectedChild.getLeft() + extraOffset;
            if (selectedPosition > 0 || extraOffset > 0) {
                newScrollX -= (getWidth() / 2 - getPaddingLeft());
                computeIndicatorBounds(tmpRect);
                newScrollX += (tmpRect.right - tmpRect.left) / 2;
            }
            if (newScrollX != lastScrollX) {
                lastScrollX = newScrollX;
                smoothScrollTo(newScrollX, 0);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Tabs are missing until the posted task has run, so only the scroll view's own drawing
        // happens before that.
        if (!tabsReady) {
            return;
        }

        computeIndicatorBounds(tmpRect);

        if (indicatorDrawable != null) {
            indicatorDrawable.setBounds(tmpRect);
            indicatorDrawable.draw(canvas);
        }

        for (int i = 0; i < tabContainer.getChildCount(); ++i) {
            // Only the selected tab and its direct neighbours can overlap the indicator, so the
            // others are skipped. i - selectedPosition + 1 maps those three tabs to painter slots
            // 0, 1 and 2.
            if (i < selectedPosition - 1 || i > selectedPosition + 1) {
                continue;
            }

            ViewGroup tabView = (ViewGroup) tabContainer.getChildAt(i);
            TextView tv = (TextView) tabView.findViewById(R.id.kt);
            if (tv != null) {
                TextDrawable tabDrawable = labelDrawables[i - selectedPosition + 1];

                int saveCount = canvas.save();
                computeIndicatorBounds(tmpRect);
                // Clipping to the indicator makes the repainted label, in the R.color.bu color,
                // appear only where the indicator covers the normal text.
                canvas.clipRect(tmpRect);

                tabDrawable.setText(tv.getText());
                tabDrawable.setTextSize(0, tv.getTextSize());
                tabDrawable.setColor(getResources().getColor(R.color.bu));
                int tx = tabView.getLeft() + tv.getLeft() + (tv.getWidth() - tabDrawable.getIntrinsicWidth()) / 2 + getPaddingLeft();
                int ty = tabView.getTop() + tv.getTop() + (tv.getHeight() - tabDrawable.getIntrinsicHeight()) / 2 + getPaddingTop();
                tabDrawable.setBounds(tx, ty, tx + tabDrawable.getIntrinsicWidth(), ty + tabDrawable.getIntrinsicHeight());
                tabDrawable.draw(canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    public void setCurrentPosition(int position) {
        selectedPosition = position;
        viewPager.setCurrentItem(position);
    }
}
