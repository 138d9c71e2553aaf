/*
 * Uses a fixed two-color gradient. Starting steps the percent and ticker values are passed to the
 * host. Reset switches to the error state, clears the percent and stops rotation.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import android.graphics.Paint;
import android.graphics.SweepGradient;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class SweepState extends BaseState {
    private final int startColor = ResourceUtils.getColor2(R.color.g0);
    private final int endColor = ResourceUtils.getColor2(R.color.g1);

    public SweepState(HomeDashViewNew view) {
        super(view);
    }

    @Override
    public void onValue(int value) {

    }

    @Override
    public void onStart() {
        host.stepPercent();
    }

    @Override
    public void onSchedule() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onEnter() {

    }

    @Override
    public void onStateChanged(BaseState newState) {

    }

    @Override
    public void onReset() {
        host.setState(host.errorState);
        host.resetPercent();
        host.stopRotation();
    }

    @Override
    public void onTickerValue(int value) {
        host.setTickerValue(value);
    }

    @Override
    public Paint getGradientPaint(float centerX, float centerY, int value, int angle) {
        // The gradient is built once and then reused, so later calls ignore value, center and
        // angle; a moved center or a new angle is not applied.
        if (gradient == null) {
            // Colors go from startColor to endColor over the first 40% of the sweep and stay
            // endColor for the rest.
            gradientColors[0] = startColor;
            gradientColors[1] = endColor;
            gradientColors[2] = endColor;

            gradientPositions[1] = 0.4f;

            gradient = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
            updateGradient(centerX, centerY, angle);
        }

        return paint;
    }
}
