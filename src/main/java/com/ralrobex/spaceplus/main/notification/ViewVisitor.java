package com.ralrobex.spaceplus.main.notification;

import android.view.View;

/**
 * Callback for NotificationColorChecker.visitViews, called once for each view in the tree.
 */
interface ViewVisitor {
    /**
     * @param view visiting view
     */
    void onVisit(View view);
}
