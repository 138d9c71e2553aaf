/*
 * Runs the restart step of PermissionGuideView's loop: it sets the status text back to the Off
 * string, turns the switch off and restores the indicator to full opacity and size at zero offset,
 * and only then starts the loop animator again.
 */
package com.ralsadex.applock.module.view.permission_guide;

import com.ralsadex.applock.AppLockStringIds;

class GuideRestartTask implements Runnable {

    final PermissionGuideView view;

    GuideRestartTask(PermissionGuideView view) {
        this.view = view;
    }

    @Override public void run() {
        resetStatus();
        view.loopAnimator.start();
    }

    private void resetIndicator() {
        view.indicatorView.setAlpha(1.0f);
        view.indicatorView.setScaleX(1.0f);
        view.indicatorView.setScaleY(1.0f);
        view.indicatorView.setTranslationX(0);
    }

    private void resetStatus() {
        view.statusText.setText(view.getResources().getString(AppLockStringIds.Off));
        view.switchButton.turnOff();
        resetIndicator();
    }
}
