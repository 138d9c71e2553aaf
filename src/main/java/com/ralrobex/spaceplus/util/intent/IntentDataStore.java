package com.ralrobex.spaceplus.util.intent;

import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Hands objects that cannot travel as extras (engines, live lists) to the screen an intent
 * starts. The intent carries only an id; the objects stay in this process, keyed by that id,
 * until the screen finishes and removes them.
 */
public class IntentDataStore {
    private static final String EXTRA_ID = "intent_data_store_id";

    private static final IntentDataStore instance = new IntentDataStore();

    private final Map<String, Object> values = new HashMap<String, Object>();

    public static IntentDataStore getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value, Intent intent) {
        String id = intent.getStringExtra(EXTRA_ID);
        if (id == null) {
            id = UUID.randomUUID().toString();
            intent.putExtra(EXTRA_ID, id);
        }
        values.put(id + "/" + key, value);
    }

    /**
     * Null when the intent carries no stored object under the key.
     */
    public synchronized Object get(String key, Intent intent) {
        if (intent == null) {
            return null;
        }
        String id = intent.getStringExtra(EXTRA_ID);
        return id == null ? null : values.get(id + "/" + key);
    }

    /**
     * Drops every object stored for the intent; a screen calls it when it finishes.
     */
    public synchronized void remove(Intent intent) {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_ID);
        if (id == null) {
            return;
        }
        Iterator<String> keys = values.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(id + "/")) {
                keys.remove();
            }
        }
    }
}
