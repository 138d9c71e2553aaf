/*
 * Collects an event name and up to ten string params, then passes them to LandeVex.onEvent when
 * reporting is enabled. setEventName and addParam return this for chaining, and the params map is
 * created on the first addParam.
 */
package com.ralsadex.applockpubliclibrary.library.module.flurry;

import android.util.Log;

import landevex.device.LandeVex;

import java.util.HashMap;

public class FlurryEventBuilder {
    private static final String TAG = FlurryEventBuilder.class.getSimpleName();
    private String eventName;
    private HashMap<String, String> params;

    public FlurryEventBuilder setEventName(String name) {
        eventName = name;
        return this;
    }

    public FlurryEventBuilder addParam(String key, String value) {
        initParams();
        // Once ten keys are held every further call is dropped with a warning, even one that would
        // only replace an existing key.
        if (params.keySet().size() < 10) {
            params.put(key, value);
        } else {
            Log.w(TAG, "add fail : the params of the event is exceed 10");
        }
        return this;
    }

    /**
     * LandeVex gets the event only after init ran with permitReporting and when the caller allows it.
     */
    public void send(boolean shouldSend, boolean flurryPermitted) {
        // Needs FlurryEvents.init to have run with permitReporting true; params is still null if
        // no param was added.
        if (FlurryEvents.reportingEnabled && flurryPermitted) {
            LandeVex.onEvent(eventName, params);
        }
        if (FlurryEvents.eventsEnabled && shouldSend) {
            shouldSend(false);
        }
    }

    public void sendNow() {
        // Both flags are true, so only reportingEnabled decides whether the event goes out.
        send(true, true);
    }

    private boolean shouldSend(boolean sendNow) {
        return true;
    }

    private void initParams() {
        if (params == null) {
            params = new HashMap<String, String>();
        }
    }
}
