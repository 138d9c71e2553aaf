package com.ralsadex.applock.module.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout overlay that places a content view below an anchor, aligned to the anchor's right
 * edge, inside a given parent, with 100 ms fades in and out. Only the four-argument constructor
 * sets the parent and content; with the others, showAt does nothing. dismiss fades the content,
 * then after 100 ms removes the content and the overlay, notifies the listener and clears
 * contentView. After that, isShowing returns false and showAt does nothing more.
 */
public class PopupView extends FrameLayout {

    private ViewGroup parent; // 悬浮窗父view
    private int width;
    private int height;
    private PopupDismissListener dismissListener;
    View contentView; // 弹出窗内容view

    public PopupView(Context context) {
        super(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupView(ViewGroup parent, View view, int width, int height) {
        super(parent.getContext());
        this.parent = parent;
        this.contentView = view;
        this.width = width;
        this.height = height;

        setFocusable(false);
        contentView.setLayoutParams(new LayoutParams(this.width, this.height));
        // Measured with no limits, so the content view has a measured size before it is attached.
        contentView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public void showAt(View anchor,int offsetX, int offsetY) {
        if (contentView != null) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
                    height);
            // The anchor's screen rectangle is used as margins inside the parent, so placement
            // matches only when the parent starts at the screen's top-left. With anchor right 500,
            // anchor bottom 120, width 200 and offsets (0, 8), left = 300 and top = 128, and the
            // right edges line up.
            lp.topMargin = rect.bottom + offsetY;
            lp.leftMargin = rect.right - width + offsetX;

            addView(contentView, lp);
            // The overlay fills the whole parent, and the content sits inside it at the computed
            // margins.
            parent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            startEnterAnimation();
        }
    }

    public void dismiss() {
        if (isShowing()) {
            startExitAnimation();
        }
    }

    /**
     * True from construction until the delayed removal clears contentView, including before showAt
     * is called.
     */
    public boolean isShowing() {
        return contentView != null;
    }

    private void startEnterAnimation() {
        clearAnimation();
        contentView.startAnimation(getStartAnimation());
    }

    public Animation getStartAnimation() {
        // 第一个参数是否使用同一个插值器,false表示每个动画使用单独的插值器.
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    public Animation getRemoveAnimation() {
        // 第一个参数是否使用同一个插值器,false表示每个动画使用单独的插值器.
        AnimationSet animationSet = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


    private void startExitAnimation() {
        clearAnimation();
        contentView.startAnimation(getRemoveAnimation());
        // The 100 ms delay matches the fade length. contentView is cleared last, because the
        // removal and the listener still rely on it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(contentView);
                parent.removeView(PopupView.this);
                notifyDismissed();
                contentView = null;
            }
        }, 100);
    }

    final void notifyDismissed() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDismissListener(PopupDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


}
