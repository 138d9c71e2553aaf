/*
 * Draws a filled disc centred at (width/2, width/2) whose radius reaches the bottom corners, then
 * clears a concentric hole of radius × progress. startAnimation runs a 600 ms animator that moves
 * progress from 1 to 0 and redraws each frame. At progress 1 the hole hides the whole disc, and at
 * 0 the colour covers the view. When the animator ends, the completion listener's onDone is
 * called.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 查杀扫描结束时的圆形收缩动画
 */
public class AntivirusScanConstrictionView extends View {
    /**
     * Shared by both circles; its transfer mode is switched to clear and back within each onDraw.
     */
    private Paint paint;
    private float radius;

    private PorterDuffXfermode clearMode;

    private ValueAnimator animator;
    private int viewWidth, viewHeight;
    /**
     * Fraction of the radius that is cleared; it starts at 1, so nothing shows before the
     * animation runs.
     */
    float progress = 1.0f;
    AnimationDoneListener completeListener;

    public AntivirusScanConstrictionView(Context context) {
        super(context);
        init();
    }

    public AntivirusScanConstrictionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntivirusScanConstrictionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(ResourceUtils.getColor2(R.color.p));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (completeListener != null) {
                    completeListener.onDone();
                }
            }
        });
    }

    public void startAnimation() {
        // Calling this again restarts the same animator from progress 1.
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Distance from the centre (w/2, w/2) to a bottom corner, so when height ≥ width the disc
        // covers the whole view; for example, 1080×1920 gives √(540² + 1380²) ≈ 1482.
        radius = (float) Math.sqrt((viewWidth / 2) * (viewWidth / 2) + (viewHeight - viewWidth / 2) * (viewHeight - viewWidth / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //在离屏图层上绘制,使清除模式生效
        int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        //首先画圆
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);

        //设置清除模式
        paint.setXfermode(clearMode);
        //画一个小圆
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius * progress, paint);
        // The reset is needed because the same paint draws the filled disc on the next frame.
        paint.setXfermode(null);

        // Restoring composites the layer onto the view's canvas, where the cleared pixels show
        // whatever lies behind this view.
        canvas.restoreToCount(sc);
    }

    public void setCompleteListener(AnimationDoneListener completeListener) {
        this.completeListener = completeListener;
    }
}
