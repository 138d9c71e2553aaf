/*
 * Runnable posted with a one-second delay by setupWindow; when it runs, the activity itself
 * becomes the accept button's click handler.
 */
package com.ralsadex.applock.module.launch.activity;

class RecommendGuideActivity$1 implements Runnable {

    final RecommendGuideActivity activity;

    RecommendGuideActivity$1(RecommendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.acceptButton.setOnClickListener(activity);
    }
}
