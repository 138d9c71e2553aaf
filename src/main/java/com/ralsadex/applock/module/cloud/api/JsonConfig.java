/*
 * Wraps one shared JSONObject behind a singleton; init() must run before any getter, and each
 * init() call replaces the object seen by every holder of the instance. Each getter returns a
 * fallback instead of throwing when the key is missing or JSON null, or when the org.json getter
 * throws: Integer.MAX_VALUE, false, an empty string or null.
 */
package com.ralsadex.applock.module.cloud.api;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfig {
	
    private static JsonConfig instance;
    private static JSONObject config;

    private JsonConfig() {
    }

    public static synchronized JsonConfig init(JSONObject _config) {
        // Replaced on every call, even when the instance already exists.
        config = _config;
        if(instance == null) {
            instance = new JsonConfig();
        }
        return instance;
    }

    public int getInt(String key) {
        // org.json coerces numeric strings, so {"n":"12"} gives 12, while {"n":"abc"} throws
        // inside and leaves Integer.MAX_VALUE.
        int val = Integer.MAX_VALUE;
        if(config.isNull(key) == false){
            try {
                val = config.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public boolean getBoolean(String key) {
        boolean val = false;
        if(config.isNull(key) == false){
            try {
                val = config.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public String getString(String key) {
        String val = "";
        // isNull is true both for an absent key and for an explicit JSON null, so either returns
        // the empty string.
        if(config.isNull(key) == false) {
            try {
                val = config.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public JSONObject getJsonObject(String key) {
        JSONObject val = null;
        if(config.isNull(key) == false) {
            try {
                val = config.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

}
