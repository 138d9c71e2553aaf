package com.ralrobex.spaceplus.util.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The app cache folders that the running scan has found, by path, so that later tasks of the same
 * scan do not report their files a second time. The engine clears it when the scan ends.
 */
public class CacheHolder {

    private static final CacheHolder INSTANCE = new CacheHolder();

    private final Map<String, Object> entries = new HashMap<String, Object>();

    public static CacheHolder getInstance() {
        return INSTANCE;
    }

    /**
     * A null path or entry is ignored. A trailing separator is dropped, so "/a/b/" and "/a/b"
     * share a key.
     */
    public synchronized void put(String path, Object entry) {
        if (path != null && entry != null) {
            entries.put(trim(path), entry);
        }
    }

    /**
     * The entry of the folder that holds path (or is path), or null.
     */
    public synchronized Object find(String path) {
        if (path == null || entries.isEmpty()) {
            return null;
        }
        // Walks up through the parents: "/a/b/c" checks "/a/b/c", "/a/b", "/a" and "/", and stops
        // when getParent gives null.
        for (String p = trim(path); p != null && p.length() > 0; p = new File(p).getParent()) {
            Object entry = entries.get(p);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public synchronized void clear() {
        entries.clear();
    }

    private static String trim(String path) {
        // The root "/" keeps its separator.
        return path.length() > 1 && path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }
}
