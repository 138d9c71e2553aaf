/*
 * Shows or hides MainActivity's menuView when a topic event arrives. The payload must be a
 * Boolean: true sets the view VISIBLE and false sets it GONE.
 */
package com.ralrobex.spaceplus.main;

import android.view.View;

import com.ralsadex.framework.notification.TopicSubscriber;

class ToggleVisibilitySubscriber implements TopicSubscriber {
    final MainActivity activity;

    ToggleVisibilitySubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String topicId, Object data) {
        boolean showMenu = (Boolean) data;
        if (showMenu) {
            activity.menuView.setVisibility(View.VISIBLE);
        } else {
            activity.menuView.setVisibility(View.GONE);
        }
    }
}
