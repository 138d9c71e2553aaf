/*
 * Draws a ring with a sweep-gradient arc covering percentValue percent of it, optionally with a
 * filled background disc and an inner ring, and draws a pulse effect on top. initGeometry works
 * out the sizes on each size change and restarts the pulse. The arc colours come from the shared
 * sStyles ranges keyed by percentValue, falling back to startColor and endColor.
 */
package com.ralrobex.spaceplus.main.viewnew;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.Log;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.AbsDashScanHelper;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.util.RandomUtil;

/**
 * 百分比画笔
 */
public class HomePercentView extends View {
    private static final String TAG = HomePercentView.class.getSimpleName();
    static RangeMap<ColorRange> sStyles;

    static {
        // Bands for 0 to 80, 81 to 90 and 91 to 100 each map to a start and end colour pair; when
        // valueAt finds no band, onDraw uses the instance colours.
        sStyles = new RangeMap<ColorRange>();
        sStyles.newRange()
                .setMin(0)
                .setMax(80)
                .setValue(new ColorRange(ResourceUtils.getColor2(R.color.g9),ResourceUtils.getColor2(R.color.g6)))
                .commit();

        sStyles
                .newRange()
                .setMin(81)
                .setMax(90)
                .setValue(new ColorRange(ResourceUtils.getColor2(R.color.g_),ResourceUtils.getColor2(R.color.g7)))
                .commit();

        sStyles
                .newRange()
                .setMin(91)
                .setMax(100)
                .setValue(new ColorRange(ResourceUtils.getColor2(R.color.ga),ResourceUtils.getColor2(R.color.g8)))
                .commit();
    }

    private int startColor;
    private int endColor;
    private int backgroundType;
    private int gradientMode;
    private int innerRingWidth;
    private int rotationDegrees;
    private boolean hasInnerRing;
    private PulseAnimator pulseAnimator;
    private float innerRingRadius;
    private float ringRadius;
    private float centerX;
    private float centerY;
    private StrokeRing geometry;
    private Paint arcPaint;
    private Paint ringPaint;
    private Paint innerRingPaint;
    private Paint backgroundPaint;
    AbsDashScanHelper scanHelper;//角度运动效果
    private RectF arcBounds;
    private int percentValue;
    private ValueListener valueCallback;

    public HomePercentView(Context context) {
        super(context);
    }
    public void setPercent(int percent) {
        if (percent < 0) {
            Log.e(TAG, "设置了错误的百分比值");
        } else {
            // Negative values are logged and ignored. Otherwise a cancelled helper only stores the
            // target, and a live one also starts a 1000 ms animation.
            if (scanHelper.isCancelled()) {
                scanHelper.setTarget("main_percent", percent);
            } else {
                scanHelper.setTarget("main_percent", percent);
                scanHelper.startAnimation(1000L);
            }
            scanHelper.setTarget("main_percent", percent);
        }


    }

    public void setValueCallback(ValueListener valueCallback) {
        this.valueCallback = valueCallback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int requestedWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int requestedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the width rather than the smaller side, so 400 by 300 becomes 400 by 400; the
        // height is used only when the width is 0.
        if (requestedWidth > 0) {
            setMeasuredDimension(requestedWidth, requestedWidth);
        } else if (requestedHeight > 0) {
            setMeasuredDimension(requestedHeight, requestedHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e(TAG, "onSizeChanged:" + w + "," + h + "," + oldw + "," + oldh);
        initGeometry();
    }

    private void initGeometry() {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        geometry = new StrokeRing(centerX, centerX, centerY);
        // The inner ring is placed first, and the geometry then shrinks by its width, so the main
        // ring and the arc sit inside it. For gradientMode 1 the arc uses offset bounds instead of
        // computeRect.
        if (hasInnerRing) {
            innerRingRadius = geometry.computeInset(innerRingPaint);
            geometry.shrink(innerRingWidth);
        }
        if (gradientMode == 1) {
            ringRadius = geometry.computeInset(ringPaint);
            arcBounds = geometry.computeOffsetRect(arcPaint);
        } else {
            arcBounds = geometry.computeRect(arcPaint, false);
            ringRadius = geometry.computeInset(ringPaint);
        }
        startPulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pulse when the view leaves the window.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    private void startPulse() {
        // Any running pulse is cancelled before a new one replaces it, so a size change never
        // leaves two pulses running.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // The pulse is centred on the view with the full geometry radius; the sixth argument is
        // drawn at random by RandomUtil.randInt(0, 3000).
        pulseAnimator = new PulseAnimator(this, centerX, centerY, geometry.getRadius(), 1500, RandomUtil.randInt(0, 3000), 3000);
        pulseAnimator.start();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (backgroundType != 0) {
            c.drawCircle(centerX, centerY, geometry.getRadius(), backgroundPaint);
        }
        if (hasInnerRing) {
            c.drawCircle(centerX, centerY, innerRingRadius, innerRingPaint);
        }
        c.drawCircle(centerX, centerY, ringRadius, ringPaint);
        c.save();
        c.rotate(rotationDegrees, centerX, centerY);
        Shader shader = null;
        // Gradient stops at 0, percent/100 and 1 blend from the start colour to the end colour
        // across the arc and hold the end colour past it. At 85 the 81 to 90 band applies, and the
        // blend finishes at 0.85 of the circle.
        ColorRange range = sStyles.valueAt(percentValue);
        if (range != null) {
            shader = new SweepGradient(centerX, centerY,
                    new int[]{range.startColor, range.endColor, range.endColor},
                    new float[]{0f, ((float) percentValue) / 100f, 1f});
        }else{
            shader = new SweepGradient(centerX, centerY,
                    new int[]{startColor, endColor, endColor},
                    new float[]{0f, ((float) percentValue) / 100f, 1f});

        }
        arcPaint.setShader(shader);
        // The arc begins 5 degrees past the rotated zero and sweeps percentValue percent of 360,
        // so 50 gives 180 degrees.
        c.drawArc(arcBounds, 5, (360f * ((float) percentValue / 100f)), false, arcPaint);
        c.restore();
        // Drawn after restore, so the pulse is not turned by rotationDegrees.
        if (pulseAnimator != null) {
            pulseAnimator.drawPulse(c);
        }
    }
}
