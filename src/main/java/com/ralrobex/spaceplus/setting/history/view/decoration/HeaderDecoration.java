package com.ralrobex.spaceplus.setting.history.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.setting.history.view.sticky.calculation.HeaderOffsetCalculator;
import com.ralrobex.spaceplus.setting.history.view.orientation.StickyOrientation;

/**
 * Draws a single header View into a RecyclerView ensuring that the header View's bounds are contained by the RecyclerView's clipping window.
 */
public class HeaderDecoration {

    private final StickyOrientation orientation;
    private final HeaderOffsetCalculator offsetCalculator;
    private final Rect headerRect = new Rect();

    private HeaderDecoration(StickyOrientation orientation, HeaderOffsetCalculator offsetCalculator) {
        this.orientation = orientation;
        this.offsetCalculator = offsetCalculator;
    }

    public HeaderDecoration(StickyOrientation orientation) {
        this(orientation, new HeaderOffsetCalculator());
    }

    /**
     * Every canvas change here sits between save and restore, so clip and translation never leak
     * to later drawing.
     */
    public void drawHeader(RecyclerView parent, Canvas canvas, View header, Rect offset) {
        canvas.save();
        // Clipping is applied only when the layout manager clips to its padding; otherwise the
        // header draws unclipped.
        if (parent.getLayoutManager().getClipToPadding()) {
            // Restrict drawing to the computed header bounds.
            computeHeaderBounds(headerRect, parent, header);
            canvas.clipRect(headerRect);
        }

        // Apply translation for the scrolling offset.
        canvas.translate(offset.left, offset.top);
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * Populates {@code bounds} with the minimum bounds on the Canvas that the sticky section header must be drawn in.
     *
     * @param bounds  the Rect that we will populate
     */
    private void computeHeaderBounds(Rect bounds, RecyclerView parent, View header) {
        offsetCalculator.calculateOffset(bounds, header);

        // The clip covers the parent minus its padding, and the far edge on the cross axis is
        // reduced by the calculated offset, for example width 500 with padding 10 and 10 and an
        // offset right of 40 gives a right edge of 450.
        if (orientation.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight() - bounds.right, parent.getHeight() - parent.getPaddingBottom());

        } else {
            bounds.set(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getHeight() - parent.getPaddingBottom() - bounds.bottom);
        }
    }
}
