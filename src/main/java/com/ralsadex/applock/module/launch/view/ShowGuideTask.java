/*
 * Runnable that starts the overlay's guide view, or does nothing if hide has already cleared it.
 */
package com.ralsadex.applock.module.launch.view;

class ShowGuideTask implements Runnable {
    final GuideOverlay owner;

    ShowGuideTask(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.guideView != null) {
            owner.guideView.start();
        }
    }
}
