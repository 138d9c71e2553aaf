/*
 * Fills three translucent wave shapes across the whole view. Each shape is a cubic Bézier curve
 * from the left edge to the right edge, closed down to the bottom corners. Curve points are stored
 * as fractions of width and height and scaled on every draw, so the waves stretch to any size the
 * parent gives. The paths are reset and refilled each frame in order, so later waves paint over
 * earlier ones. A hardware layer is used while the view is attached.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class AntivirusScanWaterRipple extends View {
    private Paint paint;
    /**
     * Paths are allocated once in init and rebuilt on every draw, so onDraw allocates no path
     * objects.
     */
    private Path wave1Path;
    private Path wave2Path;
    private Path wave3Path;

    /**
     * x is a fraction of width and y a fraction of height; for example, start y 0.21135995 on a
     * 400-pixel-tall view is about 84.5 pixels down.
     */
    private static final PointF wave1Start =new PointF(0f,0.21135995f);
    private static final PointF wave1Control1=new PointF(0.44387618f,0.49217263f);
    private static final PointF wave1Control2=new PointF(0.79893860f,0.15359421f);
    private static final PointF wave1End=new PointF(1f,0.12465081f);

    private static final PointF wave2Start =new PointF(0f,0.25677893f);
    private static final PointF wave2Control1=new PointF(0.35233665f,0.32288340f);
    /**
     * A negative y puts this control point above the view's top edge; it only pulls the curve
     * upward.
     */
    private static final PointF wave2Control2=new PointF(0.52345250f,-0.08795266f);
    private static final PointF wave2End=new PointF(1.0f,0.03381271f);

    private static final PointF wave3Start =new PointF(0f,0.24645643f);
    private static final PointF wave3Control1=new PointF(0.43278050f,-0.034275528f);
    private static final PointF wave3Control2=new PointF(0.68104680f,0.43849560f);
    private static final PointF wave3End=new PointF(1.0f,0.35587507f);

    public AntivirusScanWaterRipple(Context context) {
        super(context);
        init();
    }

    public AntivirusScanWaterRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AntivirusScanWaterRipple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        wave1Path = new Path();
        wave2Path = new Path();
        wave3Path = new Path();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Plain measuring, since the waves scale to whatever size results.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset clears the previous frame's contour; without it each draw would add another shape
        // to the path.
        wave1Path.reset();
        wave1Path.moveTo(wave1Start.x * getWidth(), wave1Start.y * getHeight());
        wave1Path.cubicTo(wave1Control1.x * getWidth(), wave1Control1.y * getHeight(), wave1Control2.x * getWidth(), wave1Control2.y * getHeight(), wave1End.x * getWidth(), wave1End.y * getHeight());
        // These lines and close run down the right edge, along the bottom and back to the start,
        // so the fill covers everything below the curve.
        wave1Path.lineTo(getWidth(),getHeight());
        wave1Path.lineTo(0f,getHeight());
        wave1Path.close();
        // The alpha byte keeps each wave translucent so the waves behind show through; the colour
        // is parsed again on every draw.
        paint.setColor(Color.parseColor("#604f5877"));
        canvas.drawPath(wave1Path,paint);

        wave2Path.reset();
        wave2Path.moveTo(wave2Start.x * getWidth(), wave2Start.y * getHeight());
        wave2Path.cubicTo(wave2Control1.x * getWidth(), wave2Control1.y * getHeight(), wave2Control2.x * getWidth(), wave2Control2.y * getHeight(), wave2End.x * getWidth(), wave2End.y * getHeight());
        wave2Path.lineTo(getWidth(),getHeight());
        wave2Path.lineTo(0f,getHeight());
        wave2Path.close();
        paint.setColor(Color.parseColor("#88454d68"));
        canvas.drawPath(wave2Path,paint);

        wave3Path.reset();
        wave3Path.moveTo(wave3Start.x * getWidth(), wave3Start.y * getHeight());
        wave3Path.cubicTo(wave3Control1.x * getWidth(), wave3Control1.y * getHeight(), wave3Control2.x * getWidth(), wave3Control2.y * getHeight(), wave3End.x * getWidth(), wave3End.y * getHeight());
        wave3Path.lineTo(getWidth(),getHeight());
        wave3Path.lineTo(0f,getHeight());
        wave3Path.close();
        paint.setColor(Color.parseColor("#88464e69"));
        canvas.drawPath(wave3Path,paint);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Renders the view into an offscreen hardware layer while attached; on detach the layer
        // type returns to none.
        setLayerType(LAYER_TYPE_HARDWARE,null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setLayerType(LAYER_TYPE_NONE,null);
    }
}
