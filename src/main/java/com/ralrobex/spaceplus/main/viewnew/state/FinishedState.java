/*
 * Scheduling plays the host's exit animation after two seconds, and finishing plays it at once.
 * Completing sets the grade to 100 and switches to the scanning state.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;

public class FinishedState extends BaseState {
    public FinishedState(HomeDashViewNew view) {
        super(view);
    }

    @Override
    public void onValue(int value) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSchedule() {
        // Posted on the shared main handler and never removed, so it still runs if the host has
        // changed state by then.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                host.playExitAnimator();
            }
        }, 2000);
    }

    @Override
    public void onComplete() {
        host.updateGrade(100, host.getGrade(), false);
        host.setState(host.scanningState);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinish() {
        host.playExitAnimator();
    }

    @Override
    public void onEnter() {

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
