/*
 * Draws a row of dots as a loading indicator, with a highlighted "worm" that moves from dot to dot
 * and bounces back at each end. A single repeating ValueAnimator is built on the first measure. It
 * sweeps mDotOffset from 0 to one dot-plus-gap width, and every frame triggers a redraw. Every
 * repeat flips isSingleEnd: in the stretch phase the head runs from the current dot toward the
 * next one, in the contract phase the tail catches up, and then mCurrentDotIndex advances. A
 * loading() call that arrives before the animator exists is kept in mLoading and replayed from the
 * runnable handed to ScrollUtils.addOnGlobalLayoutListener.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.ScreenUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.util.RandomUtil;

public class CustomLoading extends View {
    private static final int DIRECTION_RIGHT = 1;
    private static final int DIRECTION_LEFT = 2;
    private static final String TAG = CustomLoading.class.getSimpleName();
    /**
     * dot
     */
    private static final int DEFAULT_DOT_SIZE = 3;
    /**
     * gap
     */
    private static final int DEFAULT_GAP = 3;
    private static final int DEFAULT_DOTS_NUM = 3;
    /**
     * Distance in px the moving end has travelled away from its dot, from 0 up to mOneGroupWidth;
     * the update listener writes it and onDraw reads it.
     */
    float mDotOffset;
    /**
     * Which way the worm is moving; it is flipped when mCurrentDotIndex reaches either end of the
     * row.
     */
    int mDirection = DIRECTION_RIGHT;
    ValueAnimator valueAnimator;
    /**
     * Kept as one shared instance so loading() can remove and re-add this exact listener without
     * registering it twice.
     */
    private final ValueAnimator.AnimatorUpdateListener mUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mDotOffset = (float) animation.getAnimatedValue();
            postInvalidate();
        }
    };
    private Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX;
    private float centerY;
    /**
     * True during the stretch phase, when the head moves out, and false during the contract phase,
     * when the tail catches up; toggled on every animator repeat.
     */
    boolean isSingleEnd = true;
    private float mGapWidth;
    private float mDotSize;
    int mDotsNum;
    /**
     * Index of the dot the worm currently starts from; the bounce logic turns it around at 0 and
     * at mDotsNum - 1.
     */
    int mCurrentDotIndex;
    private float mCircleRadius;
    private float mTotalWidth;
    private float mOneGroupWidth;
    /**
     * Set when loading() is called before onMeasure has built the animator.
     */
    boolean mLoading = false;
    int bgColor;
    int fgColor;
    public CustomLoading(Context context) {
        this(context, null);
    }

    public CustomLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index: 0 is the background color, 1 the foreground color, 2 the
        // dot count (default 3), 3 the gap and 4 the dot size (both default 3dp).
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.Dot_loading);
        try {
            mDotsNum = typedArray.getInt(2, DEFAULT_DOTS_NUM);
            mCurrentDotIndex = 0;
            mGapWidth = typedArray.getDimensionPixelOffset(3,
                    ScreenUtil.dpToPx(context, DEFAULT_GAP));
            mDotSize = typedArray.getDimensionPixelOffset(4,
                    ScreenUtil.dpToPx(context, DEFAULT_DOT_SIZE));
            mFrontPaint.setStyle(Paint.Style.FILL);
            bgColor =  typedArray.getColor(0, ResourceUtils.getColor2(R.color.hi));
            fgColor = typedArray.getColor(1, ResourceUtils.getColor2(R.color.hj));
            mFrontPaint.setColor(fgColor);
            //背景颜色
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setColor(bgColor);
            mPathPaint.setStyle(Paint.Style.FILL);
            // The path paint uses the foreground color so the connecting line matches the end
            // dots; its stroke width is set in onMeasure.
            mPathPaint.setColor(fgColor);
        } finally {
            typedArray.recycle();
        }
        // Replays a loading() request that arrived before onMeasure created the animator; mLoading
        // stays true, so later layouts call loading() again, and loading() skips an animator that
        // is already started.
        ScrollUtils.addOnGlobalLayoutListener(this, new Runnable() {
            @Override
            public void run() {
                if (mLoading) {
                    loading();
                }
            }
        });
    }

    /**
     * Ignores the parent's constraints and sizes the view to fit the dots exactly. Width is
     * dotSize*n + gap*(n-1) plus horizontal padding, and height is dotSize plus vertical padding.
     * For example, 9px dots with 9px gaps and 3 dots give 27 + 18 = 45px of content width and 9px
     * of height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mTotalWidth = mDotSize * mDotsNum + mGapWidth * (mDotsNum - 1);
        setMeasuredDimension((int) mTotalWidth + getPaddingLeft() + getPaddingRight(),
                (int) mDotSize + getPaddingTop() + getPaddingBottom());

        // One step along the row: dot centers sit at startX + i * mOneGroupWidth, which gives 4.5,
        // 22.5 and 40.5 for the example above with no padding.
        mOneGroupWidth = mDotSize + mGapWidth;
        mPathPaint.setStrokeWidth(mDotSize);
        mCircleRadius = (mDotSize / 2);
        startX = getPaddingLeft() + mDotSize / 2;
        centerY = getPaddingTop() + mDotSize / 2;
        // The animator is built only once, so its 0..mOneGroupWidth range is fixed by the first
        // measure even if later passes change the sizes.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0, mOneGroupWidth);
            // Each phase lasts 500 ms, and a repeat count of -1 makes the animator repeat until it
            // is cancelled.
            valueAnimator.setDuration(500);
            valueAnimator.setStartDelay(RandomUtil.randInt(500));
            valueAnimator.setRepeatCount(-1);
            valueAnimator.addUpdateListener(mUpdateListener);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // Two repeats make one step: the first switches to the contract phase, and the
                    // second switches back to stretch and moves the index. Starting at index 0
                    // going right with 3 dots, the index becomes 1, then 2 and the direction turns
                    // left, then 1, then 0 and the direction turns right again.
                    isSingleEnd = !isSingleEnd;
                    //只有一端结束之后，才能改变状态
                    if (isSingleEnd) {
                        if (mDirection == DIRECTION_LEFT) {
                            mCurrentDotIndex--;
                            //到头了，应该反向了
                            if (mCurrentDotIndex == 0) {
                                mDirection = DIRECTION_RIGHT;
                            }
                        } else {
                            mCurrentDotIndex++;
                            //到头了，应该反向了
                            if (mCurrentDotIndex == mDotsNum - 1) {
                                mDirection = DIRECTION_LEFT;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * loading
     */
    public void loading() {
        // Without an animator, the request is stored in mLoading for the layout callback. Removing
        // the update listener before adding it keeps exactly one copy, and also restores it after
        // stop() dropped them all.
        if (valueAnimator != null) {
            //避免重复调用
            if (!valueAnimator.isStarted()) {
                valueAnimator.removeUpdateListener(mUpdateListener);
                valueAnimator.addUpdateListener(mUpdateListener);
                valueAnimator.start();
            }
        } else {
            mLoading = true;
        }
    }
    /**
     * Update listeners are removed; a later loading() adds the update listener back before
     * starting the animator.
     */
    public void stop() {
        // Does nothing before the first measure; mCurrentDotIndex, mDirection and isSingleEnd are
        // kept, so a later start continues the walk from the same dot.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
        }
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching cancels the endlessly repeating animator so it stops posting redraws.
        stop();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stretch phase: every dot is drawn in the background color, then the current dot and a
        // moving head, joined by a line whose stroke is one dot wide, are drawn mDotOffset to the
        // right or left.
        if (isSingleEnd) {
            for (int i = 0; i < mDotsNum; i++) {
                //背景的点
                canvas.drawCircle(startX + i * mOneGroupWidth, centerY, mCircleRadius, mBackgroundPaint);
            }
            //重点的点
            canvas.drawCircle(startX + mCurrentDotIndex * mOneGroupWidth, centerY, mCircleRadius, mFrontPaint);
            //正向
            if (mDirection == DIRECTION_RIGHT) {
                //奔跑的点
                canvas.drawCircle(startX + mCurrentDotIndex * mOneGroupWidth + mDotOffset, centerY, mCircleRadius, mFrontPaint);
                //普通直线区域
                canvas.drawLine(startX + mCurrentDotIndex * mOneGroupWidth, centerY, startX + mCurrentDotIndex * mOneGroupWidth + mDotOffset, centerY, mPathPaint);
            } else {
                //奔跑的点
                canvas.drawCircle(startX + mCurrentDotIndex * mOneGroupWidth - mDotOffset, centerY, mCircleRadius, mFrontPaint);
                //普通直线区域
                canvas.drawLine(startX + mCurrentDotIndex * mOneGroupWidth, centerY, startX + mCurrentDotIndex * mOneGroupWidth - mDotOffset, centerY, mPathPaint);
            }
        } else {
            // Contract phase: the current dot is left out of the background pass, the destination
            // dot at secondCenterX is drawn filled, and the tail at lineObjectCenterX slides
            // toward it while the line shrinks. With an 18px step and an offset of 9, a
            // right-bound tail sits at startX + 18*i + 9.
            for (int i = 0; i < mDotsNum; i++) {
                //背景的点
                //防止重叠
                if (i != mCurrentDotIndex) {
                    canvas.drawCircle(startX + i * mOneGroupWidth, centerY, mCircleRadius, mBackgroundPaint);
                }
            }
            float firstCenterX = startX + mCurrentDotIndex * mOneGroupWidth;
            float secondCenterX = 0;
            float lineObjectCenterX = 0;
            if (mDirection == DIRECTION_RIGHT) {
                secondCenterX = startX + (mCurrentDotIndex + 1) * mOneGroupWidth;
                lineObjectCenterX = firstCenterX + mDotOffset;
                if (mDotOffset >= mOneGroupWidth / 2) {
                    canvas.drawCircle(secondCenterX - mDotOffset, centerY, mCircleRadius, mBackgroundPaint);
                }
            } else {
                // Moving left, the destination is the previous dot and the tail travels left from
                // the current one.
                secondCenterX = startX + (mCurrentDotIndex - 1) * mOneGroupWidth;
                lineObjectCenterX = firstCenterX - mDotOffset;
                canvas.drawCircle(secondCenterX + mDotOffset, centerY, mCircleRadius, mBackgroundPaint);
            }
            //静态点
            canvas.drawCircle(secondCenterX, centerY, mCircleRadius, mFrontPaint);
            //动态两端圆点
            canvas.drawCircle(lineObjectCenterX, centerY, mCircleRadius, mFrontPaint);
            //连接的路径
            canvas.drawLine(lineObjectCenterX, centerY, secondCenterX, centerY, mPathPaint);
        }
    }

}
