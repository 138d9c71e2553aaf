/*
 * TextView that draws a fading circle over its text after the normal text drawing, using the same
 * alpha, radius and gradient rules as RippleImageView2.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

public class RippleTextView2 extends TextView {
    private Paint paint;
    private int centerX, centerY;
    private int extraWidth;

    public RippleTextView2(Context context) {
        super(context);
        initPaint();
    }

    public RippleTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public RippleTextView2(Context context, AttributeSet attrs, int defStyle) {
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
     * The ripple fraction. drawRipple paints only when it lies strictly between 0 and 1.
     */
    private float progress;

    private void drawRipple(Canvas canvas) {
        if (0 < progress && progress < 1) {
            paint.setAlpha((int) (255 * (1 - progress)));
            // The radius starts at extraWidth and grows by the measured width times progress.
            int radius = (int) (getMeasuredWidth() * progress + extraWidth);
            Shader mShader = new LinearGradient(-radius, 0, 0, 0, new int[]{0x33606060, 0xff606060, 0x33606060}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
            paint.setShader(mShader);
            // A zero centre field falls back to the view's midpoint; a 240 px wide view uses x =
            // 120.
            canvas.drawCircle((centerX == 0) ? (getMeasuredWidth() / 2) : (centerX),
                    (centerY == 0) ? (getMeasuredHeight() / 2) : (centerY), radius, paint);
        }
    }
}
