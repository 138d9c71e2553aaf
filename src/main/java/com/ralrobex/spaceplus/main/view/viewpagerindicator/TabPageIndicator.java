package com.ralrobex.spaceplus.main.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolling tab strip bound to a ViewPager; it registers itself as the pager's page-change
 * listener and passes the callbacks on to the listener set through setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements IndicatorPageListener {

    private ViewPager viewPager;

    /**
     * Container for the children tabs.
     */
    private final IcsLinearLayout tabLayout;

    /**
     * Width computed for each tab while measuring.
     */
    private int tabWidth;

    /**
     * The page that is currently selected.
     */
    private int selectedIndex;

    /**
     * The {@link ViewPager.OnPageChangeListener} to delegate callbacks to.
     */
    private OnPageChangeListener pageChangeListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);

        tabLayout = new IcsLinearLayout(context, 0);
        // Tabs wrap in width so the strip can scroll, and match the height.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    OnTabClickListener tabClickListener;

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        // Only an exact width stretches the tabs to fill the viewport; otherwise they keep their
        // width and scroll.
        setFillViewport(lockedExpanded);
        int count = tabLayout.getChildCount();
        // More than two tabs get 40% of the width each (1080 gives 432, about 2.5 tabs visible);
        // two tabs split it evenly; one tab or an unspecified width gives -1.
        if (count > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (count > 2) {
                tabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / count;
            }
        } else {
            tabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // The selection is re-applied once the locked width changes.
        if (lockedExpanded && oldWidth != newWidth && viewPager != null) {
            // Re-apply the selection after the width changed.
            setCurrentItem(selectedIndex);
        }
    }

    private void addTab(View tabView, final int position) {

        // The tab click listener is told before the pager moves, so it still sees the old page.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
                viewPager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 shares the width equally among tabs when the viewport is
        // filled.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab selection in step with the pager before passing the call on.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }


    /**
     * Re-binding the same pager does nothing; view must be non-null, and a pager without an
     * adapter throws before viewPager is replaced.
     */
    public void setViewPager(ViewPager view) {
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            viewPager = view;
            view.setOnPageChangeListener(this);
            updateTabs();
        }
    }


    /**
     * Rebuilds every tab from the adapter; when there are pages the adapter must implement
     * IndicatorPagerAdapter, since getTabView is called on it.
     */
    public void updateTabs() {
        tabLayout.removeAllViews();
        final PagerAdapter adapter = viewPager.getAdapter();
        final IndicatorPagerAdapter pagerAdapter;
        if (adapter instanceof IndicatorPagerAdapter) {
            pagerAdapter = (IndicatorPagerAdapter) adapter;
        } else {
            pagerAdapter = null;
        }
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(pagerAdapter.getTabView(i), i);
        }
        if (selectedIndex > count) {
            selectedIndex = count - 1;
        }
        setCurrentItem(selectedIndex);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        // Exactly the tab at item is marked selected; an index outside the tabs leaves none
        // selected.
        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

}
