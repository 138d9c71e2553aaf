/*
 * Supplies a measured, laid-out header View for an adapter position, building each header at most
 * once per header id and reusing it after that. On a cache miss the adapter creates and binds a
 * holder, the view is measured against the parent with the scroll axis unconstrained and the cross
 * axis exact, laid out at the origin, then stored under its id.
 */
package com.ralrobex.spaceplus.setting.history.view.header;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.setting.history.view.adapter.sticky.HeaderAdapter;
import com.ralrobex.spaceplus.setting.history.view.orientation.StickyOrientation;

/**
 * HeaderViewProvider implementation that caches the measured header views by header id.
 */
public class CachedHeaderViewProvider implements HeaderViewProvider {

    private final HeaderAdapter adapter;
    private final StickyOrientation orientation;
    /**
     * Keyed by adapter header id and never cleared here, so all positions sharing an id get the
     * same View, bound with the data of the first position that asked.
     */
    private final LongSparseArray<View> headerCache = new LongSparseArray<>();

    public CachedHeaderViewProvider(HeaderAdapter adapter, StickyOrientation orientation) {
        this.adapter = adapter;
        this.orientation = orientation;
    }

    @Override
    public View getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);

        View header = headerCache.get(headerId);
        if (header == null) {
            final RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;

            // The header may have no layout params yet.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec;
            int heightSpec;

            // Vertical lists fix the width to the parent and leave the height unspecified, and
            // horizontal lists do the reverse, so the header takes its natural size along the
            // scroll axis.
            if (orientation.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // Parent padding is subtracted: in a 1080 px wide list with 16 px padding on each
            // side, a MATCH_PARENT header measures exactly 1048 wide.
            final int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            final int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

            header.measure(childWidth, childHeight);
            // Layout at 0,0 only gives the view its size so it can be drawn; where it appears is
            // left to whoever draws it.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerCache.put(headerId, header);
        }

        return header;
    }
}
