package com.ralrobex.spaceplus.setting.history.view.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.setting.history.view.adapter.sticky.HeaderAdapter;
import com.ralrobex.spaceplus.setting.history.view.decoration.HeaderDecoration;
import com.ralrobex.spaceplus.setting.history.view.header.CachedHeaderViewProvider;
import com.ralrobex.spaceplus.setting.history.view.header.HeaderViewProvider;
import com.ralrobex.spaceplus.setting.history.view.orientation.LinearStickyOrientation;
import com.ralrobex.spaceplus.setting.history.view.orientation.StickyOrientation;

/**
 * Draws the header of the first visible row over the list's top (or left) edge; the next
 * section's first row pushes it out as it scrolls in.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final HeaderAdapter adapter;
    private final StickyOrientation orientation;
    private final HeaderViewProvider headerProvider;
    private final HeaderDecoration headerDecoration;
    /**
     * Reused on every draw, so no Rect is allocated per frame.
     */
    private final Rect offset = new Rect();

    public StickyHeaderDecoration(HeaderAdapter adapter) {
        this.adapter = adapter;
        this.orientation = new LinearStickyOrientation();
        this.headerProvider = new CachedHeaderViewProvider(adapter, orientation);
        this.headerDecoration = new HeaderDecoration(orientation);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // No rows on screen or in the adapter: there is nothing to pin.
        if (parent.getChildCount() == 0 || adapter.getItemCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // The pinned header is the one of the row at child index 0.
        int position = parent.getChildAdapterPosition(first);
        // A row being removed has no position; a negative header id means the row has no header.
        if (position == RecyclerView.NO_POSITION || adapter.getHeaderId(position) < 0) {
            return;
        }
        View header = headerProvider.getHeaderView(parent, position);
        boolean vertical = orientation.getOrientation(parent) == LinearLayoutManager.VERTICAL;
        int left = parent.getPaddingLeft();
        // Starting at the padding keeps the header inside the list's padding.
        int top = parent.getPaddingTop();
        // The first row of the next section pushes the header out of the way.
        long headerId = adapter.getHeaderId(position);
        // Only the first row with a different header id matters; the loop stops at it.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(childPosition) != headerId) {
                if (vertical) {
                    // Example: with top padding 0, a header 40 px high and the next section's row
                    // at 30, top becomes -10 and the header slides up by 10.
                    top = Math.min(top, child.getTop() - header.getHeight());
                } else {
                    left = Math.min(left, child.getLeft() - header.getWidth());
                }
                break;
            }
        }
        // right and bottom come from the header's own size, so it keeps its measured width and
        // height.
        offset.set(left, top, left + header.getWidth(), top + header.getHeight());
        headerDecoration.drawHeader(parent, canvas, header, offset);
    }
}
