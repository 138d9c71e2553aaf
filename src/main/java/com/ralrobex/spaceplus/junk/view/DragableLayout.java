/*
 * Lets the user drag one child, found by id R.id.lc, sideways inside this FrameLayout. A
 * ViewDragHelper receives both intercepted and direct touch events and asks DragableCallback where
 * the child may go: only horizontally, between its laid-out left edge and mMaxMoveX. If the child
 * is released at the far end, it slides there and DragLayoutCallback.onDragOut fires; a release
 * anywhere else slides it back. computeScroll keeps the settle animation running frame by frame,
 * and position changes are forwarded to an optional childViewPositionChange listener.
 */
package com.ralrobex.spaceplus.junk.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.apps.go.clean.boost.master.R;
import com.ralsadex.framework.log.NLog;

public class DragableLayout extends FrameLayout {
    private static final String TAG = DragableLayout.class.getSimpleName();
    View mDragLayout;
    Point initPointView1 = new Point();
    childViewPositionChange mPositionCallback;
    private DragLayoutCallback mDragLayoutCallback;
    /**
     * 最大能够偏移的量
     */
    int mMaxMoveX;
    /**
     * Last left edge reported by the drag helper; onViewReleased compares it with mMaxMoveX.
     */
    float mOffset;
    private float mMoveOutFactor = 0.7f;
    private ViewDragHelper mDragHelper;

    public DragableLayout(Context context) {
        super(context);
    }

    public DragableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 1.0f keeps ViewDragHelper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragableCallback(this));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The draggable child must carry this id, because onLayout and the callback use it without
        // a null check.
        mDragLayout = findViewById(R.id.lc);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);
        if (isInEditMode()) {
            return;
        }
        // Recorded on every layout pass, so the origin and the drag limit follow the current
        // layout.
        initPointView1.x = mDragLayout.getLeft();
        initPointView1.y = mDragLayout.getTop();
        // Rightmost left edge the child may reach so that it still fits inside this layout; for
        // example 1000px wide and child 300px wide gives 1000 - 300 = 700.
        mMaxMoveX = getMeasuredWidth() - mDragLayout.getMeasuredWidth();
    }




    /**
     * 返回到初始化坐标
     */
    final void moveToOrigin() {
        // smoothSlideViewTo returns true when the child still has to move; the invalidate then
        // drives computeScroll until settling ends.
        if (mDragHelper.smoothSlideViewTo(mDragLayout,
                initPointView1.x, initPointView1.y)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 移出界面
     */
    final void moveOut() {
        if (mDragHelper.smoothSlideViewTo(mDragLayout,
                mMaxMoveX, initPointView1.y)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // onDragOut is called as soon as the slide starts, not when it finishes.
        if (mDragLayoutCallback != null) {
            mDragLayoutCallback.onDragOut();
        }
    }

    @Override
    public void computeScroll() {

        // Advances the settle animation by one frame and asks for another until the child has
        // arrived.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //事件交给viewDragHelper处理
        mDragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture, so the helper also
        // sees the move and up events.
        return true;

    }

    public void setDragLayoutCallback(DragLayoutCallback dragLayoutCallback) {
        mDragLayoutCallback = dragLayoutCallback;
    }

    public void registPositionCallback(childViewPositionChange dragableLayout) {
        mPositionCallback = dragableLayout;
    }

    public void unregistPositionCallback() {
        mPositionCallback = null;
    }

    interface  childViewPositionChange {
        void onViewPositionChanged(View changedView, int left, int top, int dx, int dy);
    }

    static class DragableCallback extends ViewDragHelper.Callback {
        private final String TAG = DragableCallback.class.getSimpleName();
        final DragableLayout dragableLayout;

        DragableCallback(DragableLayout dragableLayout) {
            this.dragableLayout = dragableLayout;
        }
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the child with id R.id.lc can be picked up; touches on other children start no
            // drag.
            return child == dragableLayout.mDragLayout;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between the origin and mMaxMoveX; with an origin of 0 and a max
            // of 700, -20 becomes 0 and 800 becomes 700.
            return Math.min(Math.max(dragableLayout.initPointView1.x, left), dragableLayout.mMaxMoveX);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks vertical movement.
            return child.getTop();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves as drags when it decides
            // whether to intercept.
            return dragableLayout.mMaxMoveX;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragableLayout.mOffset = left;
            if (dragableLayout.mPositionCallback != null) {
                dragableLayout.mPositionCallback.onViewPositionChanged(changedView, left, top, dx, dy);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            NLog.e(TAG, "xvel:" + xvel + ",yevl:" + yvel);
            // 如果滑动到达终点，则进行事件回调
            if (dragableLayout.mOffset >= dragableLayout.mMaxMoveX) {
                dragableLayout.moveOut();
            } else {
                dragableLayout.moveToOrigin();
            }
        }
    }

    public interface DragLayoutCallback {
        void onDragOut();
    }

}
