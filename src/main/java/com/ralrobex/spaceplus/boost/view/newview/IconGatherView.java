/*
 * Animates small white circles and supplied icon bitmaps converging from a random ring onto the
 * view's center. start() posts a refresh task that invalidates about 60 times a second. Each
 * onDraw may spawn a circle, drops finished balls, then draws circles and image balls. Image balls
 * are built by createImageBall and added through addImageBall or addImageBalls, and that list is
 * only touched under a lock on itself. After finish(), the first frame with no image balls left
 * stops the refresh loop and notifies the listener.
 */
package com.ralrobex.spaceplus.boost.view.newview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.viewnew.PaintUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.util.RandomUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class IconGatherView extends View {
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GatherListener listener;

    /**
     * Changed only from onDraw, so unlike imageBalls it is used without a lock.
     */
    List<GatherBall> circleBalls = new ArrayList<>();
    List<GatherBall> imageBalls = new ArrayList<>();

    /**
     * Ring bounds written by updateCenter; both stay 0 until the first layout, which puts every
     * start point on the center.
     */
    private int minRadius;
    private int maxRadius;

    int centerX;
    int centerY;


    private int circleSize = ResourceUtils.getDimensionPixelOffset2(R.dimen.h);
    private int imageSize = ResourceUtils.getDimensionPixelOffset2(R.dimen.k);

    volatile boolean running = false;

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {

            invalidate();
            // Reposts itself roughly every 16 ms until stop() clears running.
            if (running)
                postDelayed(this, 1000 / 60);
        }
    };

    public IconGatherView(Context context) {
        this(context, null);
    }

    public IconGatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PaintUtil.applyPaint(paint, Color.WHITE, 1.0f, Paint.Style.FILL);
        // Seeded from the thread's CPU time; it drives only the per-frame spawn roll.
        random = new Random(SystemClock.currentThreadTimeMillis());
    }

    public void start() {
        running = true;
        post(refreshTask);
    }

    public void stop() {
        running = false;
    }

    public void setListener(GatherListener listener) {
        this.listener = listener;
    }

    private Random random;

    private void spawnCircleBall() {
        float d = random.nextFloat();
        // About a 2% chance per frame, which at 60 frames a second gives roughly 1.2 new circles
        // per second.
        if (d > 0.98f) {
            CircleBall ball = new CircleBall(circleSize);
            placeBall(ball);
            circleBalls.add(ball);
        }
    }

    private void placeBall(GatherBall ball) {
        int radius = RandomUtil.randInt(minRadius, maxRadius);
        // Whole degrees are turned into radians, and the start lands on the ring while the end is
        // the center itself.
        float angle = (float) (RandomUtil.randInt(0, 360) * Math.PI / 180);
        int px = (int) (radius * Math.cos(angle)) + centerX;
        int py = (int) (radius * Math.sin(angle)) + centerY;
        // A start delay of up to 1000 ms staggers when balls set off.
        ball.reset(centerX, centerY, px, py, RandomUtil.randInt(0, 1000));
        ball.start();
    }

    /**
     * Uses the same placement as placeBall, but the ball is returned rather than stored. The
     * caller must add it before it is drawn or counted for finish(), and its animation is already
     * running by then.
     */
    public ImageBall createImageBall(Bitmap icon) {
        ImageBall ball = new ImageBall(imageSize);
        int radius = RandomUtil.randInt(minRadius, maxRadius);
        float angle = (float) (RandomUtil.randInt(0, 360) * Math.PI / 180);
        int px = (int) (radius * Math.cos(angle)) + centerX;
        int py = (int) (radius * Math.sin(angle)) + centerY;
        ball.reset(centerX, centerY, px, py, RandomUtil.randInt(0, 1000));
        ball.setBitmap(icon);
        ball.start();
        return ball;
    }

    public void addImageBall(ImageBall ball) {
        synchronized (imageBalls) {
            imageBalls.add(ball);
        }
    }

    public void addImageBalls(List<ImageBall> balls) {
        synchronized (imageBalls) {
            imageBalls.addAll(balls);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateCenter();
    }

    private void updateCenter() {
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // For a 400x400 view the center is (200, 200) with radii 200 and 100, so radius 150 at 90
        // degrees starts a ball at (200, 350).
        maxRadius = (int) (Math.min(centerX, centerY) * 1.0f);
        minRadius = (int) (Math.min(centerX, centerY) * 0.5f);
    }

    private void removeFinishedBalls() {
        // Iterator.remove lets entries drop out during the scan.
        Iterator<GatherBall> it = circleBalls.iterator();
        while (it.hasNext()) {
            GatherBall b = it.next();
            if (b.isFinished()) {
                it.remove();
            }
        }

        synchronized (imageBalls) {
            Iterator<GatherBall> it2 = imageBalls.iterator();
            while (it2.hasNext()) {
                GatherBall b = it2.next();
                if (b.isFinished()) {
                    it2.remove();
                }
            }
        }

    }

    private boolean finishing = false;

    /**
     * Only records the request; onDraw acts on it once the image list is empty.
     */
    public void finish() {
        finishing = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        spawnCircleBall();
        // Pruning before drawing keeps balls whose set has ended out of this frame.
        removeFinishedBalls();
        for (GatherBall b : circleBalls) {
            b.draw(canvas, paint);
        }
        synchronized (imageBalls) {
            // Both conditions are needed: an empty list alone happens before any icons arrive.
            // stop() does not halt drawing at once, so finishing is cleared to call the listener
            // only once.
            if (imageBalls.isEmpty() && finishing) {
                finishing = false;
                stop();
                if (listener != null) {
                    listener.onGatherFinished();
                }
            }
            // Drawn under the same lock, so an add cannot change the list mid-iteration.
            for (GatherBall b : imageBalls) {
                b.draw(canvas, paint);
            }
        }

    }


}
