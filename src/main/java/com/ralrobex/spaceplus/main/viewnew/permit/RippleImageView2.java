/*
 * ImageView that can draw a fading circle over its image. startRipple records a centre and an
 * extra radius, then runs an 800 ms accelerating animator whose value is stored in progress and
 * triggers a redraw on every frame. onDraw paints the image first and the circle on top, growing
 * with progress and fading toward the end.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.apps.go.clean.boost.master.R;

public class RippleImageView2 extends ImageView {
    private Paint paint;
    private int centerX, centerY;
    private int extraWidth;

    public RippleImageView2(Context context) {
        super(context);
        initPaint();
    }

    public RippleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RippleImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.fe));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRipple(canvas);
    }

    /**
     * A centre coordinate of 0 means the view's own midpoint is used at draw time.
     */
    public void startRipple(int centerX, int centerY, int extraWidth) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.extraWidth = extraWidth;
        ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(800);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                progress = percent;
                invalidate();
            }
        });
        progressAnimator.start();
    }

    /**
     * Holds the animator value in [0, 1]. The ripple is drawn only strictly between the ends, so
     * nothing shows before the start or after the finish.
     */
    float progress;

    private void drawRipple(Canvas canvas) {
        if (0 < progress && progress < 1) {
            // Alpha falls linearly from 255 to 0; progress 0.25 gives 191.
            paint.setAlpha((int) (255 * (1 - progress)));
            // With a 200 px width, progress 0.5 and extraWidth 20, the radius is 120.
            int radius = (int) (getMeasuredWidth() * progress + extraWidth);
            // The gradient spans x from -radius to 0 and clamps outside that range, so the parts
            // of the circle to the right of x = 0 take the last stop's colour.
            Shader mShader = new LinearGradient(-radius, 0, 0, 0, new int[]{0x33606060, 0xff606060, 0x33606060}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            canvas.drawCircle((centerX == 0) ? (getMeasuredWidth() / 2) : (centerX),
                    (centerY == 0) ? (getMeasuredHeight() / 2) : (centerY), radius, paint);
        }
    }
}
