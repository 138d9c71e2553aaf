/*
 * In this state each incoming value updates both the grade and the shown percent. Refresh clicks
 * the dash while the grade is below 100; otherwise it switches to the error state and plays the
 * enter animation. Finishing moves to the idle state and starts rotation.
 */
package com.ralrobex.spaceplus.main.viewnew.state;

import com.ralrobex.spaceplus.main.viewnew.HomeDashViewNew;

public class ActiveState extends BaseState {
	public ActiveState(HomeDashViewNew view) {
		super(view);
	}

	@Override
	public void onValue(int value) {
		host.updateGrade(value, host.getGrade(), false);
		host.setPercent(value);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSchedule() {

	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onRefresh() {
		if (host.getGrade() < 100) {
			host.performDashClick();
		} else {
			host.setState(host.errorState);
			host.playEnterAnimation();
		}
	}

	@Override
	public void onFinish() {
		host.setState(host.idleState);
		host.startRotation();
	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onStateChanged(BaseState newState) {
		// When the new state is errorState, the grade is first set to 100.
		if (newState == host.errorState) {
			host.updateGrade(100, host.getGrade(), false);
		}
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onTickerValue(int value) {

	}
}
