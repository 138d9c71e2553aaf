/*
 * Single store of string settings backed by a private SharedPreferences file named after the
 * package plus ".common", with a HashMap cache in front. Every access method is synchronized, and
 * each write goes to both the cache and the file.
 */
package landevex.globalpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SharedPrefStore {
    private static SharedPrefStore instance = null;
    private SharedPreferences prefs = null;
    private HashMap<String, String> cache = new HashMap<>();

    static synchronized SharedPrefStore getInstance(Context pContext) {
        if (instance == null) {
            instance = new SharedPrefStore(pContext);
        }
        return instance;
    }

    private SharedPrefStore(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".common", Context.MODE_PRIVATE);
    }

    synchronized ConfigCursor queryValues(String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            String key = strings[i];
            // Misses are cached too, as null, so a key is read from prefs at most once until
            // putValue sets it.
            if (!cache.containsKey(key)) {
                String val = prefs.getString(key, null);
                cache.put(key, val);
            }
        }
        // The whole cache is passed; ConfigCursor copies only the requested keys.
        return new ConfigCursor(strings, cache);
    }

    synchronized void putValue(String key, String value) {
        cache.put(key, value);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }

    synchronized String getValue(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        String value = prefs.getString(key, null);
        cache.put(key, value);
        return value;
    }
}
