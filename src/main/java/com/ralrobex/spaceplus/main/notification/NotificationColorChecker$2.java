/*
 * Visitor that adds each TextView it visits to the supplied list, in visit order. The caller owns
 * the list, and it is filled in place.
 */
package com.ralrobex.spaceplus.main.notification;

import android.view.View;
import android.widget.TextView;

import java.util.List;

class NotificationColorChecker$2 implements ViewVisitor {
    final NotificationColorChecker checker;
    final List textViews;

    NotificationColorChecker$2(NotificationColorChecker notificationColorChecker, List list) {
        this.checker = notificationColorChecker;
        this.textViews = list;
    }

    @Override
    public void onVisit(View view) {
        if ((view instanceof TextView)) {
            this.textViews.add((TextView) view);
        }
    }
}
