/*
 * ImageView drawn as a toggle. Each frame paints a rounded track, a circular thumb and, while the
 * check animation runs, a fading ripple. animateToChecked switches to the checked colours and,
 * over 500 ms, moves the thumb across the captured on-screen width, while the same fraction drives
 * the ripple. resetToUnchecked restores the unchecked colours and puts the thumb back at the
 * start. Track geometry is rebuilt in onSizeChanged.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralsadex.applock.utils.AnimatorUtils;

public class SwitchButton2 extends ImageView {

    public SwitchButton2(Context context) {
        super(context);
        initView();
    }

    public SwitchButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SwitchButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        initPaints();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateBounds();
    }


    Rect bounds;

    /**
     * Captures the global visible rect only once. Later layouts keep that first value, which the
     * thumb travel then relies on.
     */
    final void updateBounds() {
        if (bounds == null) {
            bounds = new Rect();
            getGlobalVisibleRect(bounds);
        }
    }

    private RectF trackRect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawThumb(canvas);
        drawRipple(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        super.onSizeChanged(w, h, oldwidth, oldheight);
        resetLayout();
    }

    private void resetLayout() {
        progress = 0;
        // thumbPadding also serves as the thumb's radius.
        thumbPadding = ScreenUtil.dpToPx(getContext(), 10);
        int width = ScreenUtil.dpToPx(getContext(), 30);
        // The track is 30 dp wide, centred, and as tall as the thumb bitmap. In a 100x60 px view
        // at density 1 with a 20 px bitmap, it spans (35,20) to (65,40).
        trackRect = new RectF((getMeasuredWidth() - width) / 2, (getMeasuredHeight() - thumbBitmap.getHeight()) / 2, (width + getMeasuredWidth()) / 2, (getMeasuredHeight() + thumbBitmap.getHeight()) / 2);
    }

    private Paint thumbPaint, trackPaint;

    private void initPaints() {
        // The bitmap supplies the track height in resetLayout, so it must be loaded before the
        // first onSizeChanged.
        thumbBitmap = AnimatorUtils.drawableToBitmap(getResources().getDrawable(R.drawable.fi));
        trackPaint = new Paint();
        trackPaint.setColor(getResources().getColor(R.color.k3));
        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.argb(255, 217, 217, 217));
        ripplePaint = new Paint();
        ripplePaint.setColor(getResources().getColor(R.color.fe));
    }


    private void drawTrack(Canvas canvas) {
        canvas.drawRoundRect(trackRect, ScreenUtil.dpToPx(getContext(), 90), ScreenUtil.dpToPx(getContext(), 90), trackPaint);
    }

    private Bitmap thumbBitmap;

    int thumbPadding;

    private void drawThumb(Canvas canvas) {
        // The thumb's centre sits thumbPadding from the left edge plus thumbOffset, centred
        // vertically; an offset of 0 is the unchecked position.
        canvas.drawCircle(thumbPadding + thumbOffset, getMeasuredHeight() / 2, thumbPadding, thumbPaint);
    }


    private Paint ripplePaint;


    private void drawRipple(Canvas canvas) {
        if (0 < progress && progress < 1) {
            ripplePaint.setAlpha((int) (255 * (1 - progress)));
            // Before the halfway point the radius is width times progress plus 10 dp; after that,
            // or whenever the result is larger, it is capped at half the width. A 200 px view at
            // density 1 and progress 0.3 gives 70.
            int radius = (int) ((progress < 0.5f) ? (getMeasuredWidth() * progress + ScreenUtil.dpToPx(getContext(), 10)) : (getMeasuredWidth() / 2));
            if (radius > getMeasuredWidth() / 2) {
                radius = getMeasuredWidth() / 2;
            }
            Shader mShader = new LinearGradient(-radius, 0, 0, 0, new int[]{0x33606060, 0xff606060, 0x33606060}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            ripplePaint.setShader(mShader);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, ripplePaint);
        }
    }

    public void animateToChecked() {
        thumbPaint.setColor(getResources().getColor(R.color.k2));
        trackPaint.setColor(getResources().getColor(R.color.k4));
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateBounds();
                float percent = (float) animation.getAnimatedValue();
                // The thumb travels the bounds width minus two radii, so at the end its right edge
                // meets the right of the bounds. Width 200 with padding 10 gives a final offset of
                // 180.
                thumbOffset = (int) ((bounds.right - bounds.left - 2 * thumbPadding) * percent);
                progress = percent;
                invalidate();
            }
        });
        valueAnimator.start();
    }

    int thumbOffset;

    public void resetToUnchecked() {
        clearAnimation();
        thumbPaint.setColor(Color.argb(255, 217, 217, 217));
        trackPaint.setColor(getResources().getColor(R.color.k3));
        // An offset of 0 returns the thumb to the left, and invalidate redraws it in the unchecked
        // colours.
        thumbOffset = 0;
        invalidate();
    }

    /**
     * Set to 0 by resetLayout and to the animated fraction by animateToChecked. It is read only by
     * drawRipple.
     */
    float progress;
}
