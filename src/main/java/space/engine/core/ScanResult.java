package space.engine.core;

import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * What the tasks of one scan have taken so far: a path listed by one part of the scan (an app's
 * cache, a leftover) is not listed again by another.
 */
public class ScanResult {

    private final ConcurrentSkipListSet<String> claimed = new ConcurrentSkipListSet<String>();

    /**
     * Lowercase with a trailing slash, so "/sdcard/A" and "/sdcard/a/" are one key, and "/a/b"
     * never matches "/a/bc/".
     */
    private static String key(String path) {
        String p = path.toLowerCase(Locale.US);
        return p.endsWith("/") ? p : p + "/";
    }

    /**
     * Takes the path; false when it, or a folder above it, was taken already.
     */
    public boolean claim(String path) {
        if (path == null || isClaimed(path)) {
            return false;
        }
        // add returns false if another thread took the same key since the check above.
        return claimed.add(key(path));
    }

    public boolean isClaimed(String path) {
        if (path == null) {
            return false;
        }
        String k = key(path);
        // Checks every prefix that ends in a slash, the path itself included: for "/a/b/" it asks
        // "/", "/a/" and "/a/b/".
        for (int i = k.indexOf('/'); i >= 0; i = k.indexOf('/', i + 1)) {
            if (claimed.contains(k.substring(0, i + 1))) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        claimed.clear();
    }
}
