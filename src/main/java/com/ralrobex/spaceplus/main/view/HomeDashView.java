/*
 * Draws a circular gauge. It has a background arc and a sweep-gradient progress arc on the outer
 * ring, a fixed short arc near the bottom with its own secondary progress and marker, an inner arc
 * with a glowing dot at the progress angle, and ripple rings drawn by RippleCircleAnimator
 * objects. On every layout, computeGeometry recomputes the centre, radii and paths and recreates
 * the single ripple, and updateShader rebuilds the gradient shared by three paints. onDraw reads
 * only the stored geometry plus progress, secondaryProgress and dotScale, and detaching cancels
 * the animators and the pending runnable.
 */
package com.ralrobex.spaceplus.main.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class HomeDashView extends View{
    private static final String TAG = HomeDashView.class.getSimpleName();
    private int strokeWidth;
    private int secondaryColor;

    private Paint basePaint;
    private Paint progressPaint;

    private RectF bounds;
    private float ringRadius;
    private float centerX;
    private float centerY;
    private float outerRadius;

    private Shader gradientShader;


    /**
     * Angles are in degrees, clockwise from the positive x axis as Canvas.drawArc measures them;
     * the point maths below uses cos and sin of the same angles because y grows downward.
     */
    float startAngle;
    float sweepAngle;

    /**
     * Percent values: onDraw scales the arc sweeps by value/100.
     */
    private int progress;
    private int secondaryProgress;

    private int dotMinRadius;
    private int dotMaxRadius;

    private Paint dotPaint;
    private Paint dotEdgePaint;
    private Paint ringPaint;
    private Paint tickPaint;

    /**
     * At 0 the halo around the progress dot has radius dotMinRadius, and at 1 it has radius
     * dotMaxRadius.
     */
    private float dotScale;

    private Paint outerPathPaint;
    private Paint innerPaint;


    private Path outerPath;
    private Path innerPath;
    private RectF innerBounds;
    private float innerRadius;

    /**
     * Multiplies every gradient stop position except the final 1.0.
     */
    float gradientScale;
    private ValueAnimator animator;
    List<RippleCircleAnimator> dots = new ArrayList<>();

    private RippleMarker valueCallback;

    /**
     * Set on detach and checked by the ripple end listener.
     */
    boolean destroyed;

    private Runnable pendingRunnable;
    private int colorStart;
    private int colorMid;
    private int colorMidAlt;
    private int colorEnd;
    private int ringGap;
    private int ringMargin;


    public HomeDashView(Context context) {
        super(context);
    }

    public HomeDashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValueCallback(RippleMarker valueCallback) {
        this.valueCallback = valueCallback;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The geometry depends on measured size and padding, so each layout pass rebuilds it,
        // which also replaces the ripple list.
        computeGeometry();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        // Cancels the progress animator and every ripple before clearing the list, so no update
        // listener keeps invalidating a detached view.
        AnimatorUtils.cancel(animator);
        for(RippleCircleAnimator dot : dots){
            AnimatorUtils.cancel(dot);
        }
        dots.clear();

        removeCallbacks(pendingRunnable);
    }


    private void computeGeometry(){
        // The centre is the middle of the padded content box and outerRadius is half of its
        // smaller side; ringRadius moves the stroke centre in by half the stroke width so the
        // stroke stays inside. A 400 by 300 content box with strokeWidth 20 gives outerRadius 150
        // and ringRadius 140. Integer division truncates these halves, so odd sizes lose half a
        // pixel.
        centerX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        centerY = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop();
        outerRadius = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2.0F;
        ringRadius = outerRadius - strokeWidth / 2;
        bounds = new RectF(centerX - ringRadius,centerY - ringRadius,centerX + ringRadius,centerY + ringRadius);

        // The shader is centred on centerX and centerY, so it has to be rebuilt after they change.
        updateShader();
        outerPath = new Path();
        innerPath = new Path();
        // outerStart lies ringMargin plus ringGap inside the inner edge of the stroke, and
        // innerRadius only ringMargin inside it; both paths open with a radial segment from
        // outerStart in to innerRadius at startAngle.
        float outerStart = outerRadius - strokeWidth - ringMargin - ringGap;
        float startX = (float)(outerStart * Math.cos(startAngle / 180.0F * Math.PI) + centerX);
        float startY = (float)(outerStart * Math.sin(startAngle / 180.0F * Math.PI) + centerY);

        outerPath.moveTo(startX, startY);
        innerPath.moveTo(startX, startY);

        innerRadius = outerRadius - strokeWidth - ringMargin;
        startX = (float)(innerRadius * Math.cos(startAngle / 180.0F * Math.PI) + centerX);
        startY = (float)(innerRadius * Math.sin(startAngle / 180.0F * Math.PI) + centerY);
        outerPath.lineTo(startX,startY);
        innerPath.lineTo(startX,startY);

        innerBounds = new RectF(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        // Only outerPath follows the inner arc across the full sweep and then returns outward at
        // the end angle, which forms a bracket; innerPath keeps just the opening segment.
        outerPath.addArc(innerBounds,startAngle,sweepAngle);

        float endX = (float)(outerStart * Math.cos((startAngle + sweepAngle )/180.0F * Math.PI) + centerX);
        float endY = (float)(outerStart * Math.sin((startAngle + sweepAngle)/180.0F * Math.PI) + centerY);

        outerPath.lineTo(endX,endY);

        // The ripple grows from radius 0 up to outerStart, capped at half the measured height.
        dots.clear();
        float endValue = Math.min(outerStart,getMeasuredHeight() / 2);
        dots.add(createDot(0.0F,endValue,0.2F,0));
    }

    /**
     * Synchronized because it replaces gradientShader and sets it on three paints. SweepGradient
     * requires exactly as many positions as colours, so with six colours this only works when the
     * key-frame set supplies five values; the last position is fixed at 1.0.
     */
    public synchronized void updateShader(){
        KeyFrameSet colorSet = GradientProvider.get("2");
        int[] gradientColors = new int[]{colorStart,colorStart,colorMid,colorMidAlt,colorMidAlt,colorEnd};

        float[] gradientPositions = new float[colorSet.floatValues.length + 1];

        for(int i = 0;i < colorSet.floatValues.length;i++){
            gradientPositions[i] = colorSet.floatValues[i] * gradientScale;
        }
        gradientPositions[gradientPositions.length - 1] = 1.0F;
        gradientShader = new SweepGradient(centerX,centerY,gradientColors,gradientPositions);

        // A sweep gradient begins at 0 degrees, so rotating its matrix by startAngle about the
        // centre lines the first colour up with the start of the arc.
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle,centerX,centerY);
        gradientShader.setLocalMatrix(matrix);
        progressPaint.setShader(gradientShader);
        innerPaint.setShader(gradientShader);
        dotPaint.setShader(gradientShader);
    }

    private RippleCircleAnimator createDot(float min, float max,float maxAlpha,int delay     ){
        RippleCircleAnimator animator = new RippleCircleAnimator(centerX,centerY,min,max,maxAlpha,delay);
        // Each ripple frame invalidates the view, so onDraw repaints the ring through drawRing.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(destroyed){
                    return;
                }

            }
        });
        return animator;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base arc covers the whole sweep, while the progress arc covers sweepAngle times
        // progress/100; a sweep of 240 at progress 50 spans 120 degrees.
        canvas.drawArc(bounds,startAngle,sweepAngle,false,basePaint);
        canvas.drawArc(bounds,startAngle,sweepAngle * (progress / 100.0F),false,progressPaint);



        // Negative sweeps run counter-clockwise, so the ring goes from 130 to 50 degrees and the
        // tick track from 125 to 55, across the bottom of the circle.
        canvas.drawArc(bounds,130.0F,-80.0F,false,ringPaint);

        tickPaint.setColor(colorEnd);
        canvas.drawArc(bounds,125.0F,-70.0F,false,tickPaint);

        tickPaint.setColor(secondaryColor);
        canvas.drawArc(bounds,125.0F,-70.0F * (secondaryProgress / 100.0F),false,tickPaint);

        // The marker angle moves from 125 toward 55 as secondaryProgress rises; at 50 it is 90
        // degrees, straight below the centre.
        float tickCircleAngle = 125.0F + -70.0F * (secondaryProgress / 100.0F);

         canvas.drawCircle((float)(ringRadius * Math.cos(tickCircleAngle / 180.0F * Math.PI)) + centerX,(float)(ringRadius * Math.sin(tickCircleAngle / 180.0F * Math.PI)) + centerY,dotMaxRadius,dotEdgePaint);

        canvas.drawPath(outerPath,outerPathPaint);

        // The inner progress arc and the dot below both use innerRadius, so the dot sits at the
        // end of the inner arc.
        canvas.drawArc(innerBounds,startAngle,sweepAngle * (progress / 100.0F),false,innerPaint);

        canvas.drawPath(innerPath,innerPaint);

        float aninmAngle = startAngle + (progress / 100.0F) * sweepAngle;
        float animatorX = (float)(innerRadius * Math.cos(aninmAngle / 180.0F * Math.PI)) + centerX;
        float animatorY = (float)(innerRadius * Math.sin(aninmAngle / 180.0F * Math.PI)) + centerY;
        // dotPaint is shared, so its alpha is set before each circle: an opaque core of radius
        // dotMinRadius, then a translucent halo at alpha 76 of 255.
        dotPaint.setAlpha(255);
        canvas.drawCircle(animatorX, animatorY, dotMinRadius, dotPaint);
        dotPaint.setAlpha(76);
        canvas.drawCircle(animatorX, animatorY, (int)(dotMinRadius + (dotMaxRadius - dotMinRadius) * dotScale), dotPaint);
        // Ripples draw between save and restore, so any canvas state they change is undone
        // afterwards.
        canvas.save();

        for(RippleCircleAnimator animator : dots){
             animator.drawRing(canvas);
        }
        canvas.restore();

    }
}
