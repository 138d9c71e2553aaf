/*
 * Content provider over SharedPrefStore. query returns the values for the projection's keys,
 * getType returns one value for the URI's last segment, and insert stores config_key and
 * config_value. delete and update change nothing and report 0.
 */
package landevex.globalpref;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class TclConfigProvider extends ContentProvider {

    private SharedPrefStore store;

    @Override
    public boolean onCreate() {
        store = SharedPrefStore.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings2, String s2) {
        // The URI, selection and sort order are ignored; the projection array is the list of keys.
        return store != null ? store.queryValues(strings) : null;
    }

    @Override
    public String getType(Uri uri) {
        String key = uri.getLastPathSegment();
        // Returns the stored value rather than a MIME type, or null when the key was never set.
        return store != null ? store.getValue(key) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String key = (String) values.get("config_key");
        String val = (String) values.get("config_value");
        if (store != null) {
            store.putValue(key, val);
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }


    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
