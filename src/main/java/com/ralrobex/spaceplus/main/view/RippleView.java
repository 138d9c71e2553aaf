package com.ralrobex.spaceplus.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A home tile: a click draws a ripple from the touch point over the tile, and the listener is told
 * once the ripple has finished ("delay click"), so the ripple is seen before the next screen opens.
 */
public class RippleView extends RelativeLayout {
    private static final int DURATION = 300;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private RippleListener listener;
    /**
     * -1 means no touch point was recorded, as when performClick comes without a touch; the ripple
     * then starts at the centre.
     */
    private float touchX = -1;
    private float touchY = -1;
    private float radius;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x33000000);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The radius grows to the longer side: a 200x100 tile at halfway has radius 100.
                radius = (float) animation.getAnimatedValue() * Math.max(getWidth(), getHeight());
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                touchX = touchY = -1;
                invalidate();
                if (listener != null) {
                    listener.onRippleTriggered(RippleView.this);
                }
            }
        });
    }

    public void setOnDelayClickListener(RippleListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // The normal click listener runs at once; the delay-click listener runs only when the
        // ripple ends, DURATION ms later.
        boolean handled = super.performClick();
        // A second click while the ripple runs is ignored, so the listener is told once.
        if (!animator.isRunning()) {
            animator.start();
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the ripple covers the tile's content.
        super.dispatchDraw(canvas);
        if (radius > 0) {
            float x = touchX < 0 ? getWidth() / 2f : touchX;
            float y = touchY < 0 ? getHeight() / 2f : touchY;
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
