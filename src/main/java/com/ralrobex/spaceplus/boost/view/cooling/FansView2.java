/*
 * Draws a spinning fan bitmap inside a stroked ring arc and can play an exit effect that collapses
 * both. start() runs a linear rotation; pause() only suppresses redraws while the angle keeps
 * advancing, so the next redraw jumps to the current angle. playExitAnimation() closes the arc and
 * shrinks the fan over 500 ms, then cancels the rotation and calls the FansEndListener. stop()
 * cancels both animators. All drawing uses ringSize coordinates from the top-left corner.
 */
package com.ralrobex.spaceplus.boost.view.cooling;

import android.animation.AnimatorSet;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class FansView2 extends View {

    /**
     * Computed once when the class loads, from the application context: a 160 dp ring and a 1 dp
     * stroke.
     */
    private static final int ringSize = ScreenUtil.dpToPx(SpaceApplication.getContext(), 160);
    private static final int strokeWidth = ScreenUtil.dpToPx(SpaceApplication.getContext(), 1);

    private Bitmap fanBitmap;

    private Paint paint;

    private RectF arcBounds;

    /**
     * Goes from 0 to 9000 degrees in 10 s, which is 25 turns at 900 degrees per second. It does
     * not repeat, so the fan stops after 10 s unless start() runs it again.
     */
    ValueAnimator rotateAnimator;

    private AnimatorSet exitAnimator;

    FansEndListener endListener;
    /**
     * Set by pause and cleared by start; only the rotation updates check it.
     */
    boolean paused;

    private Matrix matrix = new Matrix();

    /**
     * rotation, sweepStart and scale are written by the animators and read by onDraw.
     */
    int rotation = 0;
    int sweepStart = -90;
    float scale = 1;

    public FansView2(Context context) {
        this(context,null);
    }

    public FansView2(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public FansView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = ringSize;
        options.outWidth = ringSize;
        fanBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ky,options);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ResourceUtils.getColor2(R.color.so));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // Inset by one pixel from the ringSize square in which the arc is drawn.
        arcBounds = new RectF(1,1,ringSize - 1,ringSize - 1);
        rotateAnimator = ValueAnimator.ofInt(0,9000);
        rotateAnimator.setDuration(10000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (int) animation.getAnimatedValue();
                if(!paused) {
                    invalidate();
                }
            }
        });
        // Moves the arc's start from the top (-90) clockwise to 270. Because onDraw sweeps 270 -
        // sweepStart, the ring goes from a full 360 to 180 at sweepStart 90, and to 0.
        ValueAnimator angleAnimator = ValueAnimator.ofInt(-90,270);
        angleAnimator.setDuration(500);
        angleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        angleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                sweepStart = (int) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Shrinks the fan from full size to nothing about the ring centre.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1,0);
        scaleAnimator.setDuration(500);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        exitAnimator = new AnimatorSet();
        // Both run for 500 ms at the same time, so the arc and the fan vanish together.
        exitAnimator.playTogether(angleAnimator,scaleAnimator);
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The rotation is cancelled only after the exit finishes, so the fan keeps
                // spinning while it shrinks.
                rotateAnimator.cancel();
                if(endListener != null){
                    endListener.onFansEnd();
                }
            }

        });
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only AT_MOST dimensions are replaced by ringSize; with EXACTLY on both sides, the size
        // from super stays. A width of AT_MOST and a height of EXACTLY 500 give ringSize × 500.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(ringSize, ringSize);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(ringSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, ringSize);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        // Rotates about the ring centre and then scales about the same point, so the shrinking fan
        // stays centred.
        matrix.setRotate(rotation,ringSize/2,ringSize/2);
        matrix.postScale(scale,scale,ringSize/2,ringSize/2);

        canvas.drawBitmap(fanBitmap,matrix,null);

        // Draws the ring as a stroke only, from sweepStart clockwise to 270 degrees.
        canvas.drawArc(arcBounds,sweepStart,270 - sweepStart,false,paint);
    }

    public void start(){
      paused = false;
      // The isStarted check lets a resume after pause continue the running rotation instead of
      // restarting it from 0.
      if(!rotateAnimator.isStarted()) {
        rotateAnimator.start();
      }

    }

    public void pause(){
        // The rotation animator keeps running, so the angle advances without being redrawn.
        paused = true;
    }

    public void playExitAnimation(){
        exitAnimator.start();
    }

    public void setOnFansEndListener(FansEndListener listener){
          this.endListener = listener;
    }

    public void stop(){
        // Cancels without notifying any listener itself.
        if(rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if(exitAnimator != null) {
            exitAnimator.cancel();
        }
    }

}
