/*
 * Draws an animated circular scanner: a ring, two inner guide circles and a 72-degree gradient
 * sweep turned by a looping rotation animator, with fading white bubbles that pop up inside the
 * sweep. Each rotation frame may take a bubble from an object pool, place it ahead of the sweep
 * and start its own animator; the bubble's end listener removes it from mPops and returns it to
 * the pool. compute() must run on layout before drawing, since it sets the center, radii, rects
 * and shaders onDraw uses. startScan() begins the sweep, and stopScan() thins the ring to nothing,
 * then sets isStoped and notifies the callback.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.AnimatorUtils;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ScanViewNew extends View {

    private static final String TAG = ScanViewNew.class.getSimpleName();

    private static final int STROKE_WIDTH = 10;
    private static final int SMALL_STROKE_WIDTH = 1;

    private RectF mArcRect;
    private float mCircleStrokeWidth;

    private float mCenterX;
    private float mCenterY;
    private float mSmallCircleAverage;

    float mCircleR;

    private Paint mCircleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mArcBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFanShapedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mBgColor = ResourceUtils.getColor2(R.color.pm);
    private int mCircleBgColor = ResourceUtils.getColor2(R.color.nh);
    private int mCircleEndColor = ResourceUtils.getColor2(R.color.ni);

    private Shader mFanShapedShader;
    private Shader mCircleBgShader;

    private float mTotalR;

    /**
     * Lifetime of one bubble; init() sets it to the time the rotation needs to turn 72 degrees.
     */
    private int mPopDuration;
    /**
     * Read from attributes in init(), but compute() replaces it on every layout with an eighth of
     * the sweep radius.
     */
    private float mMaxPopRadius;
    /**
     * Outer limit for bubble centers, derived in compute() so that a bubble of maximum radius
     * stays inside the sweep.
     */
    private float mPopPositionR;
    private float mSmallCircleStrokeWidth;
    List<PopAnim> mPops = new ArrayList<>();
    /**
     * Keeps up to 10 bubbles for reuse; when the pool needs a new one, its factory builds it
     * through createAPop(), which also wires the listener that recycles it.
     */
    ObjectCachePool<PopAnim> pool = new ObjectCachePool<PopAnim>(10) {
        @Override
        public PopAnim createObj() {
            return createAPop();
        }
    };
    Path mPath = new Path();

    /**
     * Set by stopScan(); from then on rotation frames are ignored and onDraw shows only the
     * thinning ring.
     */
    volatile boolean isDispearing = false;//是否消失

    /**
     * Set when the disappear animation ends; onDraw then draws nothing at all.
     */
    volatile boolean isStoped = false;

    /**
     * Ring stroke width during the disappear animation, from mCircleStrokeWidth down to 0.
     */
    float mCurrentCircleStrokeWidth;

    private int[] mCircleColors = new int[]{mCircleBgColor, mCircleBgColor, mCircleEndColor};

    private int[] mFanColors = new int[]{mBgColor, mBgColor, mCircleBgColor};

    /**
     * With these stops a sweep gradient holds its first color over the first 80% of the turn (0 to
     * 288 degrees) and blends into the last color over the final 72 degrees, which is exactly
     * where the unrotated arc and fan are drawn (-72 to 0 degrees).
     */
    private float[] mPositions = new float[]{0f, 0.8f, 1.0f};

    private RectF mFanShapedRect;
    /**
     * Current sweep angle in whole degrees, 0 to 360, from the rotation animator.
     */
    int mRotateDregress;
    private ValueAnimator mRotateAnimator;
    private ValueAnimator mDispearAnimator;

    /**
     * Bubbles are placed this many degrees ahead of the sweep's leading edge, so they appear once
     * the sweep reaches them.
     */
    private final static int OFFSET_ANGLE = 30; //角度偏移量

    private int mRotateDuration;

    /**
     * Chance per rotation frame of spawning a bubble; with the default 0.05 roughly one frame in
     * twenty spawns one.
     */
    float mPopFactor;

    boolean mShowPop = true;
    Random mRandom;
    public void setShowPop(boolean showPop) {
        mShowPop = showPop;
    }

    public ScanViewNew(Context context) {
        this(context, null);
    }

    /**
     * Reads the styleable attributes by index, with dp defaults where an attribute is missing.
     * Example: the default 1500 ms rotation gives a bubble duration of 1500 * 72 / 360 = 300 ms,
     * so a bubble lives while the sweep turns 72 degrees.
     */
    public void init(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attributeSet, StyleableIds.ScanViewNew);
        try {
            mCircleStrokeWidth = typedArray.getDimensionPixelOffset(3, ScreenUtil.dpToPx(context,STROKE_WIDTH));
            mMaxPopRadius = typedArray.getDimensionPixelOffset(2, ScreenUtil.dpToPx(context,20));
            mRotateDuration = typedArray.getInt(0,1500);
            mPopFactor = typedArray.getFloat(4, 0.05f);

            mSmallCircleStrokeWidth = ScreenUtil.dpToPx(context,SMALL_STROKE_WIDTH);
            mPopDuration = (int)((float)mRotateDuration * 72f / 360f);
        }finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            typedArray.recycle();
        }
    }

    public ScanViewNew(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // init() must run first: the paints and animators below use the stroke widths and
        // durations it reads.
        init( context, attributeSet);

        mCircleBgPaint.setStyle(Paint.Style.STROKE);
        mCircleBgPaint.setStrokeWidth(mCircleStrokeWidth);
        mCircleBgPaint.setColor(mCircleBgColor);

        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStrokeWidth(mCircleStrokeWidth);

        mFanShapedPaint.setStyle(Paint.Style.FILL);

        mSmallCirclePaint.setStyle(Paint.Style.STROKE);
        mSmallCirclePaint.setColor(mCircleBgColor);
        mSmallCirclePaint.setStrokeWidth(mSmallCircleStrokeWidth);

        mRotateAnimator = ValueAnimator.ofInt(0, 360);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames that arrive after stopScan() or detachment change nothing and request no
                // redraw.
                if (isDispearing || isStoped) {
                    return;
                }
                mRotateDregress = (int) animation.getAnimatedValue();
                mFraction = animation.getAnimatedFraction();
                if(mShowPop) {
                    float v = mRandom.nextFloat();
                    // nextFloat() is in [0, 1), so with mPopFactor 0.05 only values above 0.95
                    // spawn a bubble.
                    if (v > 1f - mPopFactor) {
                        PopAnim pop = pool.getObj();
                        // A bubble taken from the pool still has its old position, so it is placed
                        // again at the current sweep angle.
                        resetPop(pop);
                        // mPops is guarded here and in the bubble end listener, which add and
                        // remove entries.
                        synchronized (mPops) {
                            mPops.add(pop);
                        }
                        pop.startAnim();
                    }
                }
                invalidate();
            }
        });
        // A repeat count of -1 (ValueAnimator.INFINITE) keeps the sweep turning until stopScan()
        // or detachment cancels it.
        mRotateAnimator.setDuration(mRotateDuration).setRepeatCount(-1);
        mRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        mRandom = new Random( SystemClock.currentThreadTimeMillis());

        // Animates the ring stroke from full width to 0 over 500 ms once scanning stops.
        mDispearAnimator = ValueAnimator.ofFloat(mCircleStrokeWidth, 0);
        mDispearAnimator.setDuration(500);
        mDispearAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentCircleStrokeWidth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        mDispearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Marks the end of the disappear phase before notifying the callback, so the last
                // redraw draws nothing.
                isStoped = true;
                invalidate();
                if(mListener != null) {
                    mListener.onAnimationEnd( animation);
                }
            }
        });
    }

    /**
     * One bubble: a white circle at a fixed point whose radius and alpha grow together with its
     * own animator's fraction. It holds its view only weakly.
     */
    static class PopAnim {
        private WeakReference<View> mViewRef;
        float mX;
        float mY;
        float mRadius;
        float mPercent;
        int mDuration;
        int mStartDelay;

        private Paint mPopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private ValueAnimator mPopAnimator;
        public PopAnim( View v, float maxRaidus,int duration) {
            mViewRef = new WeakReference<>(v);
            mRadius = maxRaidus;
            mDuration = duration;

            mPopPaint.setStyle(Paint.Style.FILL);
            mPopPaint.setColor(Color.WHITE);

            mPopAnimator = ValueAnimator.ofFloat(0f, 1f);
            mPopAnimator.setDuration(mDuration);
            mPopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPercent = (float)animation.getAnimatedFraction();
                }
            });

        }

        public void setListener(Animator.AnimatorListener l) {
            mPopAnimator.addListener(l);
        }

        public void resetCoordinate(float x,float y) {
            mX = x;
            mY = y;
        }

        public void startAnim() {
            mPopAnimator.start();
        }

        public void stopAnim() {
            mPopAnimator.cancel();
        }


        public void onDetachedFromWindow() {
            mPopAnimator.cancel();
        }

        public void draw(Canvas canvas) {
            // Alpha rises from 0 to 38 and the radius from 0 to mRadius; at a fraction of 0.5 the
            // alpha is 19 and the radius half of mRadius.
            mPopPaint.setAlpha((int)(38f * mPercent));
            int radius = (int)(mRadius *  mPercent);
            canvas.drawCircle(mX, mY, radius, mPopPaint);
        }
    }

    /**
     * Builds a new bubble with a random radius between a third of mMaxPopRadius and its full
     * value; for example, with mMaxPopRadius 15 the radius falls between 5 and 15. Its end
     * listener stops it, removes it from mPops and hands it back to the pool.
     */
    final PopAnim createAPop() {
        float radius = mMaxPopRadius / 3f + mRandom.nextFloat() * ( mMaxPopRadius -  mMaxPopRadius / 3f);
        final PopAnim popAnim = new PopAnim( this,radius,mPopDuration);
        popAnim.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);

                popAnim.stopAnim();
                synchronized (mPops) {
                    mPops.remove(popAnim);
                }
                pool.recycle(popAnim);
            }
        });
        resetPop(popAnim);
        return popAnim;
    }

    /**
     * Places a bubble at a random distance between half of mPopPositionR and mPopPositionR from
     * the center, at an angle 30 degrees past the current sweep angle. Canvas angles run clockwise
     * from three o'clock, the same convention the sweep uses.
     */
    final void resetPop(PopAnim popAnim) {
        float radiusR1 = mPopPositionR / 2f + mRandom.nextFloat() *  (mPopPositionR - mPopPositionR / 2f);
        float popX = (float)(radiusR1 * Math.cos((mRotateDregress + OFFSET_ANGLE) * Math.PI / 180) + mCenterX);
        float popY = (float)(radiusR1 * Math.sin((mRotateDregress + OFFSET_ANGLE) * Math.PI / 180) + mCenterY);
        popAnim.resetCoordinate(popX,popY);
    }

    public void startScan() {
        if (mRotateAnimator != null)
            mRotateAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.e(TAG, "onFinishInflate");
    }

    /**
     * Ignores repeat calls once disappearing. It cancels the sweep, stops and drops every bubble,
     * then starts the ring's disappear animation, whose end sets isStoped and calls the listener
     * set by setCallback().
     */
    public synchronized void stopScan() {
        if(isDispearing) {
            return;
        }
        mRotateAnimator.cancel();
        for(int i = 0; i < mPops.size(); i++) {
            mPops.get(i).stopAnim();
        }
        mPops.clear();
        isDispearing = true;
        mDispearAnimator.start();
    }

    Animator.AnimatorListener mListener;
    public void setCallback(Animator.AnimatorListener listener) {
        mListener = listener;
    }

    /**
     * Cancels both animators and all bubbles. The listener is cleared so no end callback reaches
     * its owner after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AnimatorUtils.cancel(mDispearAnimator);
        AnimatorUtils.cancel(mRotateAnimator);
        synchronized (this) {
            for (int i = 0; i < mPops.size(); i++) {
                mPops.get(i).stopAnim();
            }
            mPops.clear();
        }
        mListener = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        compute();
    }

    /**
     * Derives all geometry from the measured size minus padding. Example: a 300 x 300 view with no
     * padding and a 30 px stroke gives center (150, 150), total radius 150, ring radius 135, guide
     * circles at 50 and 100, sweep radius 120, bubble radius 15 and bubble position limit 105. The
     * centers use integer division, so odd widths round down.
     */
    private void compute(){
        mCenterX = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        mCenterY = (getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2 + getPaddingTop();

        mTotalR = (float) Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom() - getPaddingTop()) / 2;
        mCircleR = mTotalR - mCircleStrokeWidth / 2;

        mSmallCircleAverage = mTotalR / 3;
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{2, 4, 2,4}, 0);

        mArcRect = new RectF(mCenterX - mCircleR, mCenterY - mCircleR, mCenterX + mCircleR, mCenterY + mCircleR);
        mCircleBgShader =  new SweepGradient(mCenterX, mCenterY, mCircleColors, mPositions);
        mArcBgPaint.setShader(mCircleBgShader);

        float fanShapedR = mTotalR - mCircleStrokeWidth;
        mFanShapedRect = new RectF(mCenterX - fanShapedR, mCenterY - fanShapedR, mCenterX + fanShapedR, mCenterY + fanShapedR);
        mFanShapedShader = new SweepGradient(mCenterX, mCenterY, mFanColors, mPositions);
        mFanShapedPaint.setShader(mFanShapedShader);

        mMaxPopRadius = fanShapedR / 8;
        mPopPositionR = fanShapedR - mMaxPopRadius;
    }

    /**
     * Rebuilds the fan shader with the new first color. mFanColors is kept, so later layouts in
     * compute() keep using the new color.
     */
    public void changeBgColor(int color) {
        if (color == mBgColor){
            return;
        }
        mBgColor =  color;
        mFanColors = new int[]{mBgColor, mBgColor, mCircleBgColor};
        mFanShapedShader = new SweepGradient(mCenterX, mCenterY, mFanColors, mPositions);
        mFanShapedPaint.setShader(mFanShapedShader);
        invalidate();
    }

    float mFraction;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isDispearing) {
            canvas.drawCircle(mCenterX, mCenterY, mCircleR, mCircleBgPaint);

            canvas.save();
            // Rotating the canvas turns the arcs and their sweep gradients together, so the fixed
            // -72 to 0 degree arcs follow mRotateDregress.
            canvas.rotate(mRotateDregress, mCenterX, mCenterY);
            canvas.drawArc(mArcRect, -72f, 72, false, mArcBgPaint);
            canvas.drawArc(mFanShapedRect, -72f, 72, true, mFanShapedPaint);

            canvas.restore();

            canvas.drawCircle(mCenterX, mCenterY, mSmallCircleAverage, mSmallCirclePaint);
            canvas.drawCircle(mCenterX, mCenterY, mSmallCircleAverage * 2, mSmallCirclePaint);

            // 绘制泡泡
            canvas.save();
            if (Build.VERSION.SDK_INT > 15) {
                mPath.reset();
                // The clip wedge covers the same angles as the rotated fan, mRotateDregress - 72
                // to mRotateDregress. Bubbles placed 30 degrees ahead therefore stay hidden until
                // the sweep reaches them.
                mPath.addArc(mFanShapedRect, mRotateDregress-72, 72);
                mPath.lineTo(mCenterX,mCenterY);
                mPath.close();
                canvas.clipPath(mPath);
            }

            for(int i = 0; i < mPops.size(); i++) {
                mPops.get(i).draw(canvas);
            }

            canvas.restore();
        } else if(!isStoped) {
            // The radius works out to mTotalR - mCircleStrokeWidth + current / 2. This keeps the
            // ring's inner edge fixed at mTotalR - mCircleStrokeWidth while its outer edge moves
            // inward; at full width the radius equals mCircleR.
            int radius = (int)(mTotalR - (mCircleStrokeWidth - mCurrentCircleStrokeWidth)-mCurrentCircleStrokeWidth/2);
            mCircleBgPaint.setStrokeWidth(mCurrentCircleStrokeWidth);
            canvas.drawCircle(mCenterX, mCenterY, radius, mCircleBgPaint);
        }
    }

}
