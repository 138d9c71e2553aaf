package com.ralrobex.spaceplus.main.viewnew.permit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;

/**
 * The permission guide shown over the system settings: a finger slides to the app's switch, taps
 * it, the switch turns on and its status reads "On"; then the demo starts over.
 */
public class PermissionGuideView2 extends FrameLayout implements PermissionGuideDelegate {
    TextView titleText;
    TextView statusText;
    ImageView fingerIcon;
    SwitchButton2 switchButton;
    AnimatorSet iconAnimatorSet;
    /**
     * Posted 1.5 s after the switch turns on. resetState removes it, so a restart never leaves an
     * older one pending.
     */
    private final Runnable resetTask = new GuideResetTask(this);

    public PermissionGuideView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.main_permission_guide, this, true);
        titleText = (TextView) findViewById(R.id.main_guide_title);
        statusText = (TextView) findViewById(R.id.main_guide_status);
        fingerIcon = (ImageView) findViewById(R.id.main_guide_finger);
        switchButton = (SwitchButton2) findViewById(R.id.main_guide_switch);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(fingerIcon, "alpha", 0f, 1f);
        // The finger starts 60 dp to the right of its place. Density turns dp into pixels, e.g.
        // 180 px at density 3.
        ObjectAnimator slide = ObjectAnimator.ofFloat(fingerIcon, "translationX",
                getResources().getDisplayMetrics().density * 60, 0f);
        ObjectAnimator pressX = ObjectAnimator.ofFloat(fingerIcon, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator pressY = ObjectAnimator.ofFloat(fingerIcon, "scaleY", 1f, 0.8f, 1f);
        AnimatorSet press = new AnimatorSet();
        press.playTogether(pressX, pressY);
        iconAnimatorSet = new AnimatorSet();
        iconAnimatorSet.playSequentially(fadeIn, slide, press);
        // On a set this duration applies to every child, the inner press set included, so fade,
        // slide and press take 400 ms each: 1200 ms in all.
        iconAnimatorSet.setDuration(400);
        iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // cancel() still calls onAnimationEnd after onAnimationCancel. This flag keeps a
            // cancelled run from turning the switch on, and it is cleared on each start so the
            // next run counts again.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                switchButton.animateToChecked();
                statusText.setText("On");
                postDelayed(resetTask, 1500);
            }
        });
    }

    @Override
    public void startAnimation() {
        // Resetting first drops a running demo and its pending reset, so every start begins from
        // "Off".
        resetState();
        iconAnimatorSet.start();
    }

    @Override
    public void resetState() {
        removeCallbacks(resetTask);
        iconAnimatorSet.cancel();
        statusText.setText("Off");
        switchButton.resetToUnchecked();
        // A cancel leaves the finger mid-animation, so each property the set animates is put back
        // by hand.
        fingerIcon.setAlpha(1f);
        fingerIcon.setScaleX(1f);
        fingerIcon.setScaleY(1f);
        fingerIcon.setTranslationX(0f);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
