/*
 * A TextView that draws its left drawable and its text as one group centred in the view's width,
 * and starts an endless fading blink as soon as it is inflated. When the drawable is hidden, it
 * keeps its space but becomes fully transparent, and the shift is changed so that the text alone
 * is centred.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class DrawableCenterAnimationTextView extends TextView {

    private boolean leftDrawableVisible = true;
    private AlphaAnimation animation;

    public DrawableCenterAnimationTextView(Context context) {
        super(context);
    }

    public DrawableCenterAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left compound drawable; without one, the view draws as a plain TextView.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawable.getIntrinsicWidth();

            float bodyWidth;
            if (leftDrawableVisible) {
                bodyWidth = textWidth + drawableWidth + drawablePadding;
            } else {
                // The extra drawable width and padding move the group left by half their size,
                // which centres the text alone. With width 300, text 100, drawable 20 and padding
                // 10: visible gives (300-130)/2 = 85, while hidden gives (300-160)/2 = 70, so the
                // text runs from 100 to 200 and is centred at 150.
                bodyWidth = textWidth + (drawableWidth * 2) + (drawablePadding * 2);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
            // Alpha 0 hides the drawable but keeps the space it takes up.
            drawable.setAlpha(leftDrawableVisible ? 255 : 0);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Blinking starts automatically for every instance inflated from XML.
        startBlink();
    }

    public void setLeftDrawableVisible(boolean visible) {
        this.leftDrawableVisible = visible;
        invalidate();
    }


    private void initAnimation() {
        // Alpha pulses between 0.5 and 1, taking 1500 ms each way and reversing forever.
        animation = new AlphaAnimation(0.5f, 1);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
    }

    public void startBlink() {
        if (animation == null) {
            initAnimation();
        }

        // Clearing first means a repeated call restarts the same animation rather than stacking
        // another.
        clearAnimation();
        startAnimation(animation);
    }
}
