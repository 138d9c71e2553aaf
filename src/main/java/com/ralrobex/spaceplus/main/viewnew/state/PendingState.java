/*
 * Waits for a first value and shows it as the percent. On completion it passes that value, 100 and
 * true to updateGrade, then switches to the scanning state. Entering this state plays the exit
 * animation.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;

public class PendingState extends BaseState {
    int value;

    public PendingState(HomeDashViewNew view) {
        super(view);
    }

    @Override
    public void onValue(int value) {
        // Only the first nonzero value is kept; a 0 leaves the state still waiting.
        if (this.value == 0) {
            this.value = value;
            host.setPercent(value);
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSchedule() {

    }

    @Override
    public void onComplete() {
        host.updateGrade(value, 100, true);
        host.setState(host.scanningState);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onEnter() {
        host.playExitAnimator();
    }

    @Override
    public void onStateChanged(BaseState newState) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onTickerValue(int value) {

    }
}
