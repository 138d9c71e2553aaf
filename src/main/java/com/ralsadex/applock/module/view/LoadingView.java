/*
 * A loading spinner that draws an arc with rounded ends and alternates between a growing phase and
 * a shrinking phase. Each onDraw draws the current arc, advances the angles and queues a delayed
 * message on a handler built with this view. Successive frames depend on that message chain, which
 * waits 25 ms normally and 50 or 80 ms at a phase switch. The arc's sweep is clamped to 300
 * degrees when growing ends and to 30 degrees when shrinking ends, and each switch picks a new
 * paint colour.
 */
package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class LoadingView extends View {

    private Paint strokePaint;
    private Paint fillPaint;

    private float startAngle;
    private float sweepAngle;
    private RectF arcBounds;
    private int strokeWidth = 10;
    private int size;
    private int radius;

    /**
     * Left package-visible; the step formulas below read it when choosing how far an arc end
     * moves.
     */
    int phase;
    private boolean growing;
    private float arcEnd;
    private int stepSize;

    private int[] colors = new int[] {0xff35a6f8, 0xff35a6f8, 0xff35a6f8, 0xff35a6f8};

    private Handler handler = new LoadingHandler(this);

    public LoadingView(Context context) {
        super(context);
        initPaints();
        startAngle = 0;
        sweepAngle = 10;
        phase = 1;
        growing = true;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        startAngle = 0;
        sweepAngle = 10;
        phase = 1;
        growing = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounds are computed once, on the first draw. A later size change keeps the first
        // geometry.
        if (arcBounds == null) {
            //受限绘制区域为正方形，取宽高中较大者
            size = canvas.getWidth() - canvas.getHeight() > 0 ? canvas.getWidth() : canvas.getHeight();
            // With size 100 and stroke 10, the radius is 40 and the bounds are 10..90, whose
            // half-width is also 40, so the end circles sit on the arc's centre line.
            radius = size/2 - strokeWidth;
            arcBounds = new RectF(strokeWidth, strokeWidth , size - strokeWidth, size - strokeWidth);
        }

        //1.绘制弧尾
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, strokePaint);
        //2.绘制弧尾端半圆
        float[] tail = pointOnCircle(startAngle);
        // Filled circles of diameter strokeWidth (radius 10/2 = 5) give the arc its rounded ends.
        canvas.drawCircle(tail[0], tail[1], strokeWidth/2, fillPaint);
        //3.绘制弧头端半圆
        float[] head = pointOnCircle(startAngle + sweepAngle);
        canvas.drawCircle(head[0], head[1], strokeWidth/2, fillPaint);

        if (growing) {
            startAngle += 8;
            // Integer maths: phase 10 gives 100 / 5 = 20 degrees, while phases 1 and 2 give 0, so
            // then only the tail moves.
            stepSize = phase * phase / 5;
            arcEnd += stepSize;
            sweepAngle = arcEnd - startAngle;
            // The condition holds once the sweep exceeds 300 degrees; the head is then clamped to
            // exactly 300 degrees ahead of the tail.
            if (arcEnd - 360f - startAngle > -60) {
                growing = false;
                phase = 1;
                arcEnd = startAngle + 360f - 60;
                sweepAngle = arcEnd - startAngle;
                initPaints();
                handler.sendEmptyMessageDelayed(0, 50);
                return;
            }
        } else {
            arcEnd += 8;
            // Integer maths: phase 1 moves the tail 30 - 20 = 10 degrees, and phase 4 moves it 30
            // - 5 = 25 degrees, while the head moves 8.
            stepSize = 30 - 20/(phase);
            startAngle += stepSize;
            sweepAngle = arcEnd - startAngle;
            // Shrinking ends once the sweep drops below 30 degrees, and the tail is set so that
            // exactly 30 remains.
            if (arcEnd - startAngle < 30) {
                growing = true;
                phase = 1;
                startAngle = arcEnd - 30;
                sweepAngle = arcEnd - startAngle;
                initPaints();
                handler.sendEmptyMessageDelayed(0, 80);
                return;
            }
        }
        handler.sendEmptyMessageDelayed(0, 25);//25ms动画
    }

    /**
     * New Paint objects are created on each call, so a colour change never alters paints already
     * in use.
     */
    private void initPaints() {
        int color = colors[new Random().nextInt(colors.length -1)];
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1);
    }

    //计算圆周角度上点坐标
    private float[] pointOnCircle(float angle) {
        float[] pointer = new float[2];
        float realAngle = angle % 360;
        if (realAngle < 90) {
            pointer[0]= (float) (size / 2 + Math.cos(toRadians(realAngle)) * radius) ;
            pointer[1] = (float) (size / 2 + Math.sin(toRadians(realAngle)) * radius);
        } else if (realAngle < 180) {
            pointer[0]= (float) (size / 2 - Math.cos(toRadians(180 - realAngle)) * radius) ;
            pointer[1] = (float) (size / 2 + Math.sin(toRadians(180 - realAngle)) * radius);
        } else if (realAngle < 270) {
            pointer[0]= (float) (size / 2 -  Math.cos(toRadians(realAngle - 180)) * radius);
            pointer[1] = (float) (size / 2 - Math.sin(toRadians(realAngle - 180)) * radius);
        } else {
            pointer[0]= (float) (size / 2 + Math.cos(toRadians(360 - realAngle)) * radius );
            pointer[1] = (float) (size / 2 - Math.sin(toRadians(360 - realAngle)) * radius);
        }
        return pointer;
    }

    private double toRadians(float angdeg) {
        return Math.PI * angdeg / 180.0;
    }

}
