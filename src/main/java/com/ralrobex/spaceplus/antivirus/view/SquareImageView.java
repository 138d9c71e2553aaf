/*
 * Measures an ImageView as a square by passing the width spec as the height spec, so the height
 * follows whatever width the parent allows.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is discarded; an exact width of 200 makes both sides 200.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
