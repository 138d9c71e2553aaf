package com.ralrobex.spaceplus.setting.history.view.sticky.calculation;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the margins a header view asks for.
 */
public class HeaderOffsetCalculator {

    /**
     * Fills margins with the view's margins, or zeros when its layout params have none.
     */
    public void calculateOffset(Rect margins, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            // Order is left, top, right, bottom, as Rect.set takes them.
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            // Reset, so a reused Rect keeps no margins from an earlier view.
            margins.set(0, 0, 0, 0);
        }
    }
}
