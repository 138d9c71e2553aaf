/*
 * Square view that draws a filled circle, a white ring, two gradient arcs that spin together and a
 * fixed icon at the center. Each layout pass recomputes the center, radius, arc bounds and icon
 * rectangle from the measured size; startRotation then feeds a 0 to 360 degree angle into onDraw
 * every frame until stopRotation ends it.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.main.viewnew.PaintUtil;
import com.ralrobex.spaceplus.main.viewnew.StrokeRing;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class BoostView extends View {
    Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Rect iconSrcRect;
    Rect iconDstRect;
    StrokeRing ringGeometry;
    int centerX;
    int centerY;
    float radius;
    Bitmap iconBitmap;
    /**
     * Current spin angle in degrees, written by the rotation animator and read in onDraw.
     */
    int rotation;
    ValueAnimator rotateAnimator;
    RectF arcBounds;
    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int primaryColor = ResourceUtils.getColor2(R.color.b3);
    private int accentColor = ResourceUtils.getColor2(R.color.b2);
    /**
     * Equal first and last colors keep the sweep gradient continuous where 360 degrees meets 0.
     */
    int[] gradientColors = {primaryColor, accentColor, primaryColor};
    float[] gradientStops = {0f, 0.5f, 1f};
    int fillColor = ResourceUtils.getColor2(R.color.i7);

    public BoostView(Context context) {
        this(context, null);

    }

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ik);
    }

    private void initPaints(Context context) {
        PaintUtil.applyPaint(ringPaint, Color.WHITE, ScreenUtil.dpToPx(context, 5), Paint.Style.STROKE);
        PaintUtil.applyPaint(fillPaint, fillColor, ScreenUtil.dpToPx(context, 5), Paint.Style.FILL);
        PaintUtil.applyPaint(arcPaint, Color.parseColor("#21A1FC"), ScreenUtil.dpToPx(context, 5), Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the smaller positive spec size as the side: 400 by 300 gives 300 by 300, a zero
        // width uses the height alone, and two zeros give 0 by 0.
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // 优先选择较小的长度作为正方形是边长
        if (widthSpecSize > 0 && heightSpecSize > 0) {
            int size = Math.min(widthSpecSize, heightSpecSize);
            setMeasuredDimension(size, size);
        } else if (widthSpecSize > 0) {
            setMeasuredDimension(widthSpecSize, widthSpecSize);
        } else {
            setMeasuredDimension(heightSpecSize, heightSpecSize);
        }

    }

    private void computeLayout() {
        int viewW = getMeasuredWidth();
        int viewH = getMeasuredHeight();
        centerX = viewW / 2;
        centerY = viewH / 2;
        ringGeometry = new StrokeRing(centerX, centerX, centerY);
        // The radius is read before the two shrink steps, so the circle and ring use the outer
        // geometry while the arcs sit 3 dp inside it.
        radius = ringGeometry.computeInset(ringPaint);
        ringGeometry.shrink(ScreenUtil.dpToPx(getContext(), 3));
        arcBounds = ringGeometry.computeBounds(arcPaint);
        // Centered on the view so the sweep follows the arcs' circle.
        SweepGradient gradient = new SweepGradient(centerX, centerY, gradientColors, gradientStops);
        arcPaint.setShader(gradient);
        int width = iconBitmap.getWidth();
        int height = iconBitmap.getHeight();
        iconSrcRect = new Rect(0, 0, width, height);
        // A further 1 dp shrink gives the rectangle the icon is scaled into.
        ringGeometry.shrink(ScreenUtil.dpToPx(getContext(), 1));
        iconDstRect = ringGeometry.getRect();
    }

    public void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.end();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry depends on the measured size, so it is rebuilt on every layout pass.
        computeLayout();
    }

    public void startRotation() {
        // The animator is built once and reused; each call restarts it, one turn every 500 ms,
        // repeating indefinitely with linear timing.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setDuration(500);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    rotation = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        rotateAnimator.start();
    }

    @Override

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 填充位置
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        // 画圆环
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        // 旋转画布,在圆环内部画渐变的圆弧
        canvas.save();
        // Both arcs sweep 180 degrees from the rotated start; the extra 180-degree turn places the
        // second half opposite the first. Because the shader turns with the canvas, both halves
        // show the same primary-to-accent half of the gradient.
        canvas.rotate(rotation, centerX, centerY);
        canvas.drawArc(arcBounds, 0, 180, false, arcPaint);
        canvas.rotate(180, centerX, centerY);
        canvas.drawArc(arcBounds, 0, 180, false, arcPaint);
        // Restoring before the icon keeps the icon upright while the arcs spin.
        canvas.restore();
        // 画图标
        canvas.drawBitmap(iconBitmap, iconSrcRect, iconDstRect, ringPaint);

    }
}
