/*
 * Animated guide view that loops through two scenes: an illustration that scrolls and shows a
 * rippling indicator, then a settings scene whose indicator slides over and turns a switch on. The
 * steps are chained by listeners and delayed posts: start() plays the scroll pass, whose last
 * frame fades out the first indicator, and 300 ms later the moving indicator fades in, shrinks and
 * ripples. The end of that shrink calls updateState(false), which fades the scroll part out and
 * the settings part in. The settings indicator's slide-and-shrink turns the switch on and, 1500 ms
 * later, calls updateState(true), which resets the first scene and fades it back in; the end of
 * that fade calls start() again, so the cycle repeats.
 */
package com.ralsadex.applock.module.view.permission_guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.view.permission_guide.spirit.RippleImageView;
import com.ralsadex.applock.module.view.permission_guide.spirit.SwitchButton;
import com.ralsadex.applock.utils.DisplayUtils;

public class PermissionGuideViewL extends FrameLayout implements PermissionGuideControl {

    View scrollPart;
    View setPart;

    View setPartIndicator;

    ImageView firstIndicator;
    ImageView indicatorView;
    RippleImageView rippleImageView;

    SwitchButton switchButton;

    private ValueAnimator scrollAnimator;
    int scrollDistance;
    AnimatorSet scaleSet;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator setShowAnimator;
    private ObjectAnimator setHideAnimator;
    AnimatorSet setAnimator;
    /**
     * Kept as a field because the scroll pass's listener starts it on its last frame.
     */
    ObjectAnimator firstHideAnimator;

    public PermissionGuideViewL(Context context) {
        super(context);
        init();
    }

    public PermissionGuideViewL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PermissionGuideViewL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initViews();
        initAnimators();
    }

    private void initViews() {
        scrollDistance = DisplayUtils.dpToPx(210.0f);
        // The fields below are all looked up in this layout, so it must hold every id used here.
        inflate(getContext(), LayoutRes.view_permission_guide_l, this);
        scrollPart = findViewById(ViewIds.scroll_part);
        setPart = findViewById(ViewIds.set_part);
        indicatorView = (ImageView) findViewById(ViewIds.indicator_view);
        firstIndicator = (ImageView) findViewById(ViewIds.indicator_first);
        // Hidden until scaleSet fades it in, so only the first indicator shows while scrolling.
        indicatorView.setAlpha(0f);
        rippleImageView = (RippleImageView) findViewById(ViewIds.ripple_image_view);
        setPartIndicator = findViewById(ViewIds.set_part_indicator_view);
        switchButton = (SwitchButton) findViewById(ViewIds.spirit_switch_btn);
    }

    private void initAnimators() {
        createScrollAnimators();
        createIndicatorAnimators();
        createScrollAnimator();
        initSetAnimator();
    }

    private void createScrollAnimators() {
        showAnimator = ObjectAnimator.ofFloat(scrollPart, "alpha", 0f, 1.0f);
        showAnimator.setDuration(800);

        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // This call closes the cycle: the first scene is fully visible again when the
                // scroll pass restarts.
                start();
            }
        });

        hideAnimator = ObjectAnimator.ofFloat(scrollPart, "alpha", 1.0f, 0f);
        hideAnimator.setDuration(500);

        setShowAnimator = ObjectAnimator.ofFloat(setPart, "alpha", 0f, 1.0f);
        setShowAnimator.setDuration(800);

        setShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                // The settings part is made visible as its fade-in starts, and its indicator
                // animation begins 500 ms into the 800 ms fade.
                setPart.setVisibility(View.VISIBLE);
                postDelayed(new Runnable() {
                    @Override public void run() {
                        setAnimator.start();
                    }
                }, 500);
            }
        });

        setHideAnimator = ObjectAnimator.ofFloat(setPart, "alpha", 1.0f, 0f);
        setHideAnimator.setDuration(500);
    }

    private void createScrollAnimator() {
        scrollAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scrollAnimator.setDuration(1200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float matrixValue = (float) animation.getAnimatedValue();
                scrollPart.scrollTo(0, (int) (scrollDistance * matrixValue));
                firstIndicator.scrollTo(0, (int) (scrollDistance * matrixValue));
                if (matrixValue == 1) {
                    // Runs on the final frame, when both scrolls have reached scrollDistance.
                    firstHideAnimator.start();
                }
            }
        });
    }

    private void createIndicatorAnimators() {
        scaleSet = new AnimatorSet();
        final ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(indicatorView, "scaleX", 1.0f, 0.8f);
        scaleDown1.setDuration(500);
        final ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(indicatorView, "scaleY", 1.0f, 0.8f);
        scaleDown2.setDuration(500);
        final ObjectAnimator show = ObjectAnimator.ofFloat(indicatorView, "alpha", 0.0f, 1.0f);
        show.setDuration(800);

        firstHideAnimator = ObjectAnimator.ofFloat(firstIndicator, "alpha", 1.0f, 0f);
        firstHideAnimator.setDuration(500);
        firstHideAnimator.addListener(new AnimatorListenerAdapter() {

            @Override public void onAnimationEnd(Animator animation) {
                // Waits 300 ms after the first indicator is gone before the moving indicator
                // appears.
                postDelayed(new Runnable() {
                    @Override public void run() {
                        scaleSet.start();
                    }
                }, 300);
            }
        });

        scaleDown2.addListener(new AnimatorListenerAdapter() {

            @Override public void onAnimationStart(Animator animation) {
                // Sets the indicator to full opacity as the shrink begins, then centres a ripple
                // on its hit rectangle: left 100, right 160, top 40, bottom 100 gives centre (130,
                // 70) and radius 30.
                indicatorView.setAlpha(1.0f);

                Rect rect = new Rect();
                indicatorView.getHitRect(rect);
                int centerX = (rect.left + rect.right) / 2;
                int centerY = (rect.top + rect.bottom) / 2;
                int radius = (rect.right - rect.left) / 2;
                rippleImageView.startRipple(centerX, centerY, radius);
            }

            @Override public void onAnimationEnd(Animator animation) {

            }
        });

        // The 800 ms fade-in runs first, then both 500 ms scales together, so about 1300 ms pass
        // before updateState(false) runs.
        scaleSet.play(scaleDown1).with(scaleDown2).after(show);

        scaleDown2.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // A second listener on the same animator; both run, and this one hands over to the
                // settings scene when the shrink ends.
                updateState(false);
            }
        });
    }

    // true shows the scroll part again, false switches to the settings part
    final void updateState(boolean start) {
        // Each branch resets the scene it is about to show before fading it in, and fades the
        // other scene out at the same time.
        if (start) {
            resetViews();
            showAnimator.start();
            setHideAnimator.start();
        } else {
            resetSetViews();
            hideAnimator.start();
            setShowAnimator.start();
        }
    }

    private void initSetAnimator() {
        createSetAnimator();
    }

    private void createSetAnimator() {
        setAnimator = new AnimatorSet();
        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(setPartIndicator, "scaleX", 1.0f, 0.8f);
        scaleDown1.setDuration(500);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(setPartIndicator, "scaleY", 1.0f, 0.8f);
        scaleDown2.setDuration(500);

        scaleDown2.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The switch turns on as the shrink ends, while the 500 ms fade of the indicator
                // is still running; the scene is then held for 1500 ms.
                switchButton.turnOn();
                postDelayed(new Runnable() {
                    @Override public void run() {
                        updateState(true);
                    }
                }, 1500);
            }
        });

        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(setPartIndicator, "alpha", 1.0f, 0f);
        hideAnimator.setDuration(500);

        final AnimatorSet set = new AnimatorSet();
        set.play(scaleDown1).with(scaleDown2).before(hideAnimator);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        // Slides the settings indicator 50 dp over 750 ms; at fraction 0.4 it is 20 dp along.
        animator.setDuration(750);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                setPartIndicator.setTranslationX(DisplayUtils.dpToPx(50.0f) * animatedValue);

                // The shrink-and-fade set starts on the frame where the slide reaches its end.
                if (animatedValue == 1) {
                    set.start();
                }
            }
        });

        setAnimator.play(animator);
    }

    @Override public void start() {
        // Starts the scroll pass; every later step is chained from that pass's last frame.
        scrollAnimator.start();
    }

    @Override public void stop() {
    }

    /**
     * Puts the first scene back as it was before scrolling: zero scroll offset, the first
     * indicator showing and the moving indicator hidden at full size.
     */
    private void resetViews() {
        scrollPart.scrollTo(0, 0);
        firstIndicator.scrollTo(0, 0);
        firstIndicator.setAlpha(1.0f);
        indicatorView.setAlpha(0.0f);
        indicatorView.setScaleX(1.0f);
        indicatorView.setScaleY(1.0f);
    }

    /**
     * Returns the switch to off and the settings indicator to its unslid, full-size, opaque state
     * before the settings scene fades in.
     */
    private void resetSetViews() {
        switchButton.turnOff();
        setPartIndicator.setTranslationX(0.f);
        setPartIndicator.setAlpha(1.0f);
        setPartIndicator.setScaleX(1.0f);
        setPartIndicator.setScaleY(1.0f);
    }
}
