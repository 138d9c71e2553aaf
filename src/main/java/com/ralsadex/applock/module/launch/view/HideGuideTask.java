/*
 * Runnable that hides its overlay, queued to run after the display duration.
 */
package com.ralsadex.applock.module.launch.view;

class HideGuideTask implements Runnable {
    final GuideOverlay owner;

    HideGuideTask(GuideOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hide();
    }
}
