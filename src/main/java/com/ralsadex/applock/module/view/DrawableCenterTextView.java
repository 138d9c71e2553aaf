/*
 * A TextView that centres its left drawable and text as one group by shifting the canvas before
 * the normal drawing. When the drawable is hidden through setLeftDrawableVisible, it stays in
 * place but fully transparent, and the text alone is centred.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {

    private boolean leftDrawableVisible = true;

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getIntrinsicWidth();

            float bodyWidth;
            if (leftDrawableVisible) {
                bodyWidth = textWidth + drawableWidth + drawablePadding;
            } else {
                // Counting the drawable and padding twice shifts the group left by half of them.
                // With width 300, text 100, drawable 20 and padding 10, the shift is (300-160)/2 =
                // 70, so the text starts at 100 and is centred at 150.
                bodyWidth = textWidth + (drawableWidth * 2) + (drawablePadding * 2);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
            // Alpha 0 keeps the hidden drawable's space in the layout.
            drawable.setAlpha(leftDrawableVisible ? 255 : 0);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    public void setLeftDrawableVisible(boolean visible) {
        this.leftDrawableVisible = visible;
        invalidate();
    }
}
