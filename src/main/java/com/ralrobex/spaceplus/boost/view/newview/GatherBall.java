/*
 * Base for a ball that flies from a start point to an end point while its size swells and shrinks,
 * driven by two 800 ms animators played together. The animator callbacks write scale and
 * moveFraction, and draw reads them to place the ball before handing off to the subclass's
 * drawBall. reset must come before start so the coordinates and delay are in place. The finished
 * flag turns true when the set ends, and reset clears it.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

abstract public class GatherBall {

    private int endX;
    private int endY;
    private int startX;
    private int startY;

    float scale;
    float moveFraction;
    /**
     * Set by the set's end listener and cleared by reset; the owning view polls it to prune the
     * ball.
     */
    volatile boolean finished = false;

    AnimatorSet animatorSet;

    protected GatherBall() {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        scaleAnimator.setDuration(800);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = animation.getAnimatedFraction();
            }
        });
        // getAnimatedFraction returns the interpolated fraction, so with pivot 0.1 the scale peaks
        // at 1 after 80 ms and falls back to 0 by 800 ms, shrinking the ball away as it arrives.
        scaleAnimator.setInterpolator(new EaseInterpolator(0.1f));
        ValueAnimator moveAnimator = ValueAnimator.ofFloat(0f, 1.0f);
        moveAnimator.setDuration(800);
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveFraction = animation.getAnimatedFraction();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, moveAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finished = true;

            }
        });

    }


    public boolean isFinished() {
        return finished;
    }

    /**
     * The delay staggers balls created together and applies from the next start call.
     */
    public void reset(int endX, int endY, int startX, int startY, int delay) {
        this.endX = endX;
        this.endY = endY;
        this.startX = startX;
        this.startY = startY;
        animatorSet.setStartDelay(delay);
        finished = false;
    }

    public void start() {
        animatorSet.start();
    }

    public void draw(Canvas canvas, Paint paint) {
        // Linear blend between start and end, for example start x 100, end x 0 and moveFraction
        // 0.25 give x = 75.
        float x = startX + (endX - startX) * moveFraction;
        float y = startY + (endY - startY) * moveFraction;
        drawBall(canvas, paint, x, y, scale);
    }

    abstract protected void drawBall(Canvas canvas, Paint paint, float x, float y, float scale);


}
