/*
 * Animated guide view that scrolls an illustration up by a fixed distance and then loops an
 * animation of an indicator moving over and turning a switch on. start() cancels any earlier run
 * and plays the scroll pass, whose last frame reveals the moving indicator and starts the loop.
 * Each loop slides the indicator right, then shrinks and fades it; when the shrink begins it fires
 * a ripple, turns the switch on and cross-fades the status text to On. The loop's last frame also
 * posts a GuideRestartTask, which resets the text, switch and indicator two seconds later and
 * starts the loop again, so it repeats until stop() is called.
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
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.LayoutRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.view.permission_guide.spirit.RippleImageView;
import com.ralsadex.applock.module.view.permission_guide.spirit.SwitchButton;
import com.ralsadex.applock.utils.DisplayUtils;

public class PermissionGuideView extends FrameLayout implements PermissionGuideControl {

    View scrollPart;
    TextView statusText;

    ImageView firstIndicator;
    ImageView indicatorView;
    RippleImageView rippleImageView;

    SwitchButton switchButton;

    private ValueAnimator scrollAnimator;
    /**
     * Pixel scroll that the scroll pass reaches at its end, applied to both the scroll part and
     * the first indicator so they move together.
     */
    int scrollDistance;
    AnimatorSet textAnimator;
    AnimatorSet loopAnimator;
    /**
     * One shared instance, so stop() can remove a pending post of it with removeCallbacks.
     */
    GuideRestartTask restartTask;

    public PermissionGuideView(Context context) {
        super(context);
        init();
    }

    public PermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PermissionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Views must be found before the animators are built, because the ObjectAnimators take the
        // view references when they are created.
        initViews();
        initAnimators();
        restartTask = new GuideRestartTask(this);
    }

    private void initViews() {
        scrollDistance = DisplayUtils.dpToPx(210.0f);
        inflate(getContext(), LayoutRes.view_permission_guide, this);
        scrollPart = findViewById(ViewIds.scroll_part);
        switchButton = (SwitchButton) findViewById(ViewIds.spirit_switch_btn);
        indicatorView = (ImageView) findViewById(ViewIds.indicator_view);
        firstIndicator = (ImageView) findViewById(ViewIds.indicator_first);
        // The moving indicator stays hidden until the scroll pass ends, so only the first
        // indicator shows during the scroll.
        indicatorView.setAlpha(0);
        rippleImageView = (RippleImageView) findViewById(ViewIds.ripple_image_view);
        statusText = (TextView) findViewById(ViewIds.status_tv);
    }

    private void initAnimators() {
        createTextAnimator();
        createLoopAnimator();
        createScrollAnimator();
    }

    private void createTextAnimator() {
        textAnimator = new AnimatorSet();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 1.0f, 0.3f);
        hideAnimator.setDuration(300);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                // The text is swapped at the end of the fade-out, when it is dimmest at 0.3 alpha;
                // the 300 ms fade-in follows, 600 ms in all.
                statusText.setText(getResources().getString(AppLockStringIds.On));
            }
        });
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(statusText, "alpha", 0.3f, 1.0f);
        showAnimator.setDuration(300);
        textAnimator.play(showAnimator).after(hideAnimator);
    }

    private void createLoopAnimator() {
        loopAnimator = new AnimatorSet();
        ObjectAnimator scaleDown1 = ObjectAnimator.ofFloat(indicatorView, "scaleX", 1.0f, 0.8f);
        scaleDown1.setDuration(500);
        ObjectAnimator scaleDown2 = ObjectAnimator.ofFloat(indicatorView, "scaleY", 1.0f, 0.8f);
        scaleDown2.setDuration(500);
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(indicatorView, "alpha", 1.0f, 0f);
        hideAnimator.setDuration(600);

        // Hooked to the Y scale so the ripple, switch and text change fire once per loop, when the
        // shrink begins.
        scaleDown2.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                Rect rect = new Rect();
                indicatorView.getHitRect(rect);
                // Centre and radius come from the indicator's hit rectangle: for left 100, right
                // 160, top 40, bottom 100 the ripple starts at (130, 70) with radius 30.
                int centerX = (rect.left + rect.right) / 2;
                int centerY = (rect.top + rect.bottom) / 2;
                int radius = (rect.right - rect.left) / 2;
                rippleImageView.startRipple(centerX, centerY, radius);
                switchButton.turnOn();
                textAnimator.start();
            }
        });

        final AnimatorSet set = new AnimatorSet();
        // Both scales run together for 500 ms and the 600 ms fade follows, so this set lasts 1100
        // ms, within the 2000 ms wait before the restart.
        set.play(scaleDown1).with(scaleDown2).before(hideAnimator);

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                // The offset grows linearly with the fraction: halfway through the 800 ms pass the
                // indicator is 25 dp along.
                indicatorView.setTranslationX(DisplayUtils.dpToPx(50.0f) * animatedValue);

                // True on the frame where the fraction reaches its end value, so the
                // shrink-and-fade and the restart post are triggered once per completed pass.
                if (animatedValue == 1) {
                    set.start();
                    // replay the loop after a pause
                    postDelayed(restartTask, 2000);
                }
            }
        });

        loopAnimator.play(animator);
    }

    private void createScrollAnimator() {
        scrollAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        scrollAnimator.setDuration(1200);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override public void onAnimationUpdate(ValueAnimator animation) {
                float matrixValue = (float) animation.getAnimatedValue();
                // Both views scroll by the same amount each frame; at fraction 0.5 with a scroll
                // distance of 630 px both sit at 315 px.
                scrollPart.scrollTo(0, (int) (scrollDistance * matrixValue));
                firstIndicator.scrollTo(0, (int) (scrollDistance * matrixValue));
                if (matrixValue == 1) {
                    indicatorView.setAlpha(255);
                    firstIndicator.setAlpha(0f);
                    // The loop starts only after the scroll reaches its end; a cancelled scroll
                    // does not start it.
                    loopAnimator.start();
                }
            }
        });
    }

    @Override public void start() {
        // Calling stop() first clears any queued restart and running pass, so a repeated start()
        // begins from one fresh scroll pass.
        stop();
        scrollAnimator.start();
    }

    @Override public void stop() {
        // Cancels the pending restart and any running scroll or slide pass, so no pass can
        // schedule another restart.
        removeCallbacks(restartTask);
        scrollAnimator.cancel();
        loopAnimator.cancel();
    }
}
