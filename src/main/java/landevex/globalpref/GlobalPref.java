/*
 * Reads and writes string-encoded preferences through a content provider. Reads call getType on a
 * URI ending in the key; writes insert the key and value as config_key and config_value. Failures
 * do not surface: reads fall back to the caller's default and writes are dropped.
 */
package landevex.globalpref;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Singleton to retrieve preference value by external mode
 */
public class GlobalPref {
    private volatile static GlobalPref instance = null;
    private ContentResolver resolver = null;
    private final String tag = "GlobalPref";

    /**
     * Keeps only the resolver of the application context, so the singleton does not hold the
     * context it was given.
     */
    private GlobalPref(Context context) {
        resolver = context.getApplicationContext().getContentResolver();
    }

    /**
     * Double-checked locking on the volatile field creates one instance; later calls ignore their
     * context.
     */
    public static GlobalPref getInstance(Context context) {
        if (instance == null) {
            synchronized (GlobalPref.class) {
                if (instance == null) {
                    instance = new GlobalPref(context);
                }
            }
        }
        return instance;
    }

    private String queryValue(String preference) {
        String value = null;
        try {
            Uri uri = Uri.parse("content://com.hawk.security.config.common/" + preference);
            // getType carries the value; TclConfigProvider answers it with the stored string for
            // the URI's last path segment.
            value = resolver.getType(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void writeValue(String key, String data) {
        insertValue(key, data);
    }

    private boolean insertValue(String key, String data) {
        boolean success = false;
        try {
            ContentValues values = new ContentValues();
            values.put("config_key", key);
            values.put("config_value", data);
            resolver.insert(Uri.parse("content://com.hawk.security.config.common"), values);
            success = true;
        } catch (Exception e) {

        }
        return success;
    }

    public void putBoolean(String key, Boolean value) {
        writeValue(key, value + "");
    }

    public Boolean getBoolean(String key, Boolean defValue) {
        String value = queryValue(key);
        // Blank means missing; otherwise only text equal to "true", ignoring case, gives true, so
        // the "null" written by putBoolean(key, null) reads as false.
        return TextUtils.isEmpty(value) ? defValue : Boolean.valueOf(Boolean.parseBoolean(value));
    }

    public void putLong(String key, long value) {
        writeValue(key, value + "");
    }

    public long getLong(String key, long defVal) {
        String value = queryValue(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Unparseable text such as "12x" leaves defVal unchanged.
                defVal = Long.parseLong(value);
            } catch (Exception e) {
                // Ignore
            }
        }
        return defVal;
    }
}
