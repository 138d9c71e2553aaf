package com.ralsadex.framework.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process publish/subscribe by topic name. Subscribers are called on the main thread: a
 * publish from another thread is posted there.
 */
public class NotificationCenter {

    private static NotificationCenter defaultCenter;

    private final Map<String, List<TopicSubscriber>> subscribers = new HashMap<String, List<TopicSubscriber>>();
    /**
     * Bound to the main looper, so a center created on any thread still delivers on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized NotificationCenter defaultCenter() {
        if (defaultCenter == null) {
            defaultCenter = new NotificationCenter();
        }
        return defaultCenter;
    }

    public void subscriber(String topic, TopicSubscriber subscriber) {
        // A null topic or subscriber is dropped without error.
        if (topic == null || subscriber == null) {
            return;
        }
        synchronized (subscribers) {
            List<TopicSubscriber> list = subscribers.get(topic);
            if (list == null) {
                list = new ArrayList<TopicSubscriber>();
                subscribers.put(topic, list);
            }
            // A second subscribe of the same subscriber to the same topic does nothing, so it is
            // called once per publish.
            if (!list.contains(subscriber)) {
                list.add(subscriber);
            }
        }
    }

    public void unsubscribe(String topic, TopicSubscriber subscriber) {
        synchronized (subscribers) {
            List<TopicSubscriber> list = subscribers.get(topic);
            if (list != null) {
                list.remove(subscriber);
                // Empty topics are removed, so the map holds only topics that have subscribers.
                if (list.isEmpty()) {
                    subscribers.remove(topic);
                }
            }
        }
    }

    public void publish(final String topic, final Object data) {
        // On the main thread, subscribers run before publish returns. From other threads they run
        // later, so the caller must not count on them having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(topic, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(topic, data);
                }
            });
        }
    }

    private void deliver(String topic, Object data) {
        List<TopicSubscriber> targets;
        synchronized (subscribers) {
            List<TopicSubscriber> list = subscribers.get(topic);
            if (list == null) {
                return;
            }
            // a copy, so a subscriber may unsubscribe while the topic is delivered
            targets = new ArrayList<TopicSubscriber>(list);
        }
        for (TopicSubscriber subscriber : targets) {
            // data goes as is to every subscriber, which all share the same object.
            subscriber.onEvent(topic, data);
        }
    }
}
