/*
 * Shows a loading screen whose layout is chosen by status: status 1 gets one layout plus a spinner
 * animation, and any other value gets the other layout with no animation. Status is set through
 * newInstance and carried across recreation in the saved state. The spinner is a single rotation
 * animator on spinnerView whose updates also rotate rotateView and fade alphaView. A static flag
 * lengthens the start delay the first time any instance reaches onActivityCreated.
 */
package com.ralrobex.spaceplus.junk.bigfile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.lang.reflect.Field;

public class LoadingFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance in the process; it is cleared after the first
     * onActivityCreated whatever the status.
     */
    public static boolean firstLaunch = true;

    @ViewInject(id = R.id.ow)
    View alphaView;
    @ViewInject(id = R.id.oy)
    View rotateView;
    @ViewInject(id = R.id.ox)
    private View spinnerView;

    /**
     * Defaults to 1, and onCreate also falls back to 1 when the saved key is missing.
     */
    private int status = 1;
    private ObjectAnimator spinAnimator;

    public static LoadingFragment newInstance(int status) {
        return new LoadingFragment().setStatus(status);
    }

    private LoadingFragment setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    protected int getLayoutResId() {
        // The layout depends on status, so setStatus or the onCreate restore must happen before
        // the view is created.
        return status == 1 ? R.layout.d8 : R.layout.d7;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (status == 1) {
            // start the spinner after a short delay, a longer one on the first launch
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startSpinning();
                }
            }, firstLaunch ? 480 : 320);
        }
        firstLaunch = false;
    }

    final void startSpinning() {
        // Cancels any earlier animator first, so repeated calls do not leave two running.
        stopSpinning();

        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Rotates counter-clockwise from 0 to -360 degrees every 1060 ms at constant speed,
        // repeating indefinitely.
        spinAnimator = ObjectAnimator.ofFloat(spinnerView, "rotation", 0.0f, -360.0f);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setDuration(1060l)
                .setStartDelay(0);
        spinAnimator.setInterpolator(linearInterpolator);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Negation maps the angle to 0..360; alpha goes from 1 at 0 down to 0.65 at 180
                // and back to 1 at 360, so 90 gives 1 - 0.35 * 0.5 = 0.825, and 270 gives 0.65 +
                // 0.35 * 0.5 = 0.825.
                Float value = -(Float) animation.getAnimatedValue();
                rotateView.setRotation(value);
                alphaView.setAlpha(value < 180 ?
                        1 - 0.35f * (value / 180) :
                        0.65f + 0.35f * ((value - 180) / 180));
            }
        });
        spinAnimator.start();
    }

    public void stopSpinning() {
        // Does nothing if the spinner was never started.
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            status = bundle.getInt("status", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("status", status);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the animator from updating views after destruction.
        stopSpinning();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear the support Fragment's internal field "mChildFragmentManager" via reflection
        try
        {
            // Any failure, such as a missing field, is swallowed, so detach completes either way.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        }
        catch (Exception e) {
        }
    }
}
