package com.ralsadex.framework.notification;

/**
 * Receives what is published on the topics it is subscribed to.
 */
public interface TopicSubscriber {
    /**
     * Called on the main thread, with the topic so one subscriber can serve several.
     */
    void onEvent(String topic, Object data);
}
