/*
 * Listens on the topic the activity subscribes to and posts a list refresh to the activity's
 * handler, skipping it while a clear-all is in progress.
 */
package com.ralrobex.spaceplus.notify.intercept;

import com.ralsadex.framework.notification.TopicSubscriber;

class NotifyInterceptSubscriber implements TopicSubscriber {

    final NotifyInterceptActivity activity;

    NotifyInterceptSubscriber(NotifyInterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(String key, Object message) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.processing) {
                    activity.refreshList();
                }
            }
        });
    }
}
