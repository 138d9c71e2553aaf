/*
 * Receives the user's choice from the permission dialog that the accept button opens. Any choice
 * marks the recommended set as fixed. Only state 1 starts the save of locked apps, and it runs on
 * a new thread.
 */
package com.ralsadex.applock.module.launch.activity;

import com.ralsadex.applock.module.launch.view.PermissionChoiceListener;
import com.ralsadex.applock.settings.AppSettings;

class RecommendGuideActivity$4 implements PermissionChoiceListener {

    final RecommendGuideActivity activity;

    RecommendGuideActivity$4(RecommendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoice(int state) {
        AppSettings.getInstance2(activity.getBaseContext()).setRecommendAppsFixed(true);
        switch (state) {
            case 1:
                new Thread(new RecommendGuideActivity$4$1(this)).start();
                break;
            default:
                break;
        }
    }
}
