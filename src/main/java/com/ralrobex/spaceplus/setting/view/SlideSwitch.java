/*
 * Toggle switch drawn as a rounded track with a round thumb, which the user can tap or drag. The
 * constructor reads colours, paddings, inset, starting state and shape from styleable attributes.
 * onMeasure then works out the track and the thumb's travel range minX..maxX. Touch moves thumbX
 * inside that range; on release, animateTo slides the thumb to one end and only then commits open
 * and calls the ActionCallback. setState changes the state at once, and the saved instance state
 * keeps only the open flag.
 */
package com.ralrobex.spaceplus.setting.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.ralrobex.spaceplus.StyleableIds;
import com.ralrobex.spaceplus.main.view.ScreenUtil;

public class SlideSwitch extends View {
    private static final String TAG = SlideSwitch.class.getSimpleName();

    private static final int DEFAULT_COLOR = Color.parseColor("#ff00ee00");
    private Paint trackPaint;
    private Rect trackRect;
    private RectF trackRectF;
    /**
     * The measured size, cached by computeLayout for use by the drawing code.
     */
    int width, height;

    private Paint thumbPaint;
    private Rect thumbRect;
    private RectF thumbRectF;

    private int openTrackColor;
    private int closedTrackColor;
    private int openThumbColor;
    private int closedThumbColor;
    private int openShadowColor;
    private int closedShadowColor;

    private int shapeType;

    // containter的Padding
    private int paddingX = 4;// 默认为4
    private int paddingY = 6;// 默认为6
    // thumb与container的间隔，即除去Padding,thumb上下左右各缩进的像素.
    private int inset = 3;// 默认为3

    int alpha;

    /**
     * The committed state; it changes only at the end of the animation, in setState, and on
     * restore, never partway through a drag.
     */
    boolean open;
    /**
     * thumbX is the thumb's current left edge; lastX is its left edge when the current gesture
     * began.
     */
    int thumbX;
    int lastX = 6;
    int minX, maxX;

    private int downX;
    private int moveX;
    private int deltaX = 0;

    /**
     * When false, touches go to the default View handling and the thumb cannot be moved.
     */
    private boolean slideable = true;

    private boolean attrEnabled = false;

    ActionCallback slideListener = null;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.slideswitch);
        openTrackColor = a.getColor(0, DEFAULT_COLOR);
        closedTrackColor = a.getColor(1, DEFAULT_COLOR);
        openThumbColor = a.getColor(2, DEFAULT_COLOR);
        closedThumbColor = a.getColor(3, DEFAULT_COLOR);
        openShadowColor = a.getColor(4, DEFAULT_COLOR);
        closedShadowColor = a.getColor(5, DEFAULT_COLOR);
        // These pixel values from dp replace the field defaults; indices 8, 9 and 10 hold
        // paddingX, paddingY and inset.
        paddingX = a.getDimensionPixelOffset(8, ScreenUtil.dpToPx(context, 4));
        paddingY = a.getDimensionPixelOffset(9, ScreenUtil.dpToPx(context, 6));
        inset = a.getDimensionPixelOffset(10, ScreenUtil.dpToPx(context, 3));
        open = a.getBoolean(12, false);
        shapeType = a.getInt(13, 1);

        if (a.hasValue(11)) {
            attrEnabled = a.getBoolean(11, true);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        computeLayout();
    }

    /**
     * Runs on every measure and on setState; it rebuilds the rects and snaps the thumb to the end
     * that matches open, which discards any drag position.
     */
    public void computeLayout() {
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        trackRectF = new RectF();
        trackRect = new Rect(paddingX, paddingY, width - paddingX, height - paddingY);

        thumbRectF = new RectF();
        thumbRect = new Rect();

        minX = paddingX;
        // The thumb is height - 2*inset wide. For width 100, height 40, paddingX 8 and inset 6,
        // the thumb is 28 px wide, minX is 8 and maxX is 92 - 28 = 64.
        maxX = (width - paddingX) - (height - inset * 2);

        if (open) {
            thumbX = maxX;
            alpha = 255;
        } else {
            thumbX = minX;
            alpha = 0;
        }

        lastX = thumbX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTrack(canvas);
        drawThumb(canvas);
    }

    private void drawTrack(Canvas canvas) {
        // A corner radius of half the track height gives the track a pill shape.
        int rx = trackRect.height() / 2;
        int ry = rx;
        trackRectF.set(trackRect);
        if (open) {
            trackPaint.setColor(openTrackColor);
        } else {
            trackPaint.setColor(closedTrackColor);
        }
        canvas.drawRoundRect(trackRectF, rx, ry, trackPaint);
    }

    private void drawThumb(Canvas canvas) {

        // The top is paddingY - inset and the bottom is height - inset. With the default paddingY
        // of 6 dp and inset of 3 dp, the thumb is height - 6 dp tall and wide, so it is square.
        thumbRect.set(thumbX, trackRect.top - inset, thumbX + height - inset * 2, height - inset);
        thumbRectF.set(thumbRect);

        if (open) {
            thumbPaint.setColor(openThumbColor);
            thumbPaint.setShadowLayer(2, 2, 2, openShadowColor);
        } else {
            thumbPaint.setColor(closedThumbColor);
            thumbPaint.setShadowLayer(2, 2, 2, closedShadowColor);
        }

        // a very large corner radius draws the thumb fully rounded
        float rx = 1.6843176E07F;
        float ry = rx;

        canvas.drawRoundRect(thumbRectF, rx, ry, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the drag distance in the same frame between DOWN,
                // MOVE and UP.
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                moveX = (int) event.getRawX();
                deltaX = moveX - downX;

                // The offset is applied to the position from the start of the gesture, not from
                // the last MOVE: with lastX 8 and a 30 px drag the thumb goes to 38.
                int newThumbX = deltaX + lastX;

                if (newThumbX > maxX)
                    newThumbX = maxX;

                if (newThumbX < minX)
                    newThumbX = minX;

                if (newThumbX >= minX && newThumbX <= maxX) {
                    thumbX = newThumbX;
                    alpha = (int) (((thumbX * 255.0f) / maxX));

                    refresh();
                }

                break;
            case MotionEvent.ACTION_UP:
                float startX = event.getRawX();
                int slideOffset = (int) (startX - downX);

                // The release position becomes the base for the next gesture and for the side
                // decision below.
                lastX = thumbX;

                boolean flag = false;

                // Past half of maxX counts as the open side; with maxX 64, a release at 40 picks
                // open.
                if (lastX > maxX / 2)
                    flag = true;

                // a tap toggles the state, a drag settles on the nearer side
                if (Math.abs(slideOffset) < 3) {
                    // A tap inverts the side the thumb is on: a tap on a closed thumb at 8 gives
                    // false, which flips to true and opens the switch.
                    if (flag)
                        flag = false;
                    else
                        flag = true;
                }
                animateTo(flag);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the thumb to the committed state without calling the
                // callback.
                thumbX = open ? maxX : minX;
                lastX = thumbX;
                alpha = open ? 255 : 0;
                refresh();
                break;
        }
        return true;
    }

    /**
     * invalidate may only be called on the UI thread; from any other thread the redraw is posted
     * instead.
     */
    final void refresh() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setSlideListener(ActionCallback listener) {
        this.slideListener = listener;
    }

    public void animateTo(final boolean flag) {
        // Animates the thumb from where it is now to the target end over 300 ms.
        ValueAnimator animator = ValueAnimator.ofInt(thumbX, flag ? maxX : minX);

        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbX = (Integer) animation.getAnimatedValue();
                alpha = (int) ((255 * thumbX) / (float) (maxX));
                refresh();
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // isOpen reports the old state until this runs, and the callback fires even when
                // the gesture ends on the side the switch was already on.
                if (flag) {
                    open = true;
                    if (slideListener != null)
                        slideListener.onOpen();

                    lastX = maxX;
                } else {
                    open = false;

                    if (slideListener != null)
                        slideListener.onClose();

                    lastX = minX;
                }
            }
        });
    }

    /**
     * Skips the animation and fires the callback synchronously. Before the first measure the size
     * is 0, so positions are set again on the next onMeasure.
     */
    public void setState(boolean flag) {
        this.open = flag;

        computeLayout();
        refresh();

        if (slideListener != null) {
            if (flag)
                slideListener.onOpen();
            else
                slideListener.onClose();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void setShapeType(int type) {
        shapeType = type;
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only the Bundle written by onSaveInstanceState is unpacked; the thumb moves to the
        // restored state only when computeLayout next runs.
        if ((state instanceof Bundle)) {
            Bundle bundle = (Bundle) state;
            open = bundle.getBoolean("isOpen", false);

            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Super's state goes under "instanceState" and the flag under "isOpen", and these keys
        // must match onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("isOpen", open);
        return bundle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Software rendering is set so that the thumb's setShadowLayer shadow is drawn, since
        // hardware acceleration may not render shadow layers on shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
