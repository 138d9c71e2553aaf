package com.ralrobex.spaceplus.util;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;
import com.ralrobex.spaceplus.junk.engine.util.StringList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Directory listings shared by the scan tasks of one junk scan, so a folder several tasks look at
 * is read from storage once. init() starts a scan's cache, reset() drops it; outside a scan every
 * call reads storage.
 */
public class ScanCache {
    private static Map<String, String[]> listings;

    public static synchronized void init() {
        listings = new HashMap<String, String[]>();
    }

    public static synchronized void reset() {
        listings = null;
    }

    /**
     * The lock is held while storage is read, so two tasks asking for one folder read it once. A
     * null listing is not cached, so an unreadable folder is tried again.
     */
    private static synchronized String[] list(String path) {
        String[] names = listings != null ? listings.get(path) : null;
        if (names == null) {
            names = new File(path).list();
            if (names != null && listings != null) {
                listings.put(path, names);
            }
        }
        return names;
    }

    /**
     * The names in path that the filter accepts (all with no filter); null when path is no
     * readable directory.
     */
    public static StringList loadResult(String path, FileNameFilter filter) {
        String[] names = list(path);
        if (names == null) {
            return null;
        }
        // Names are copied out, so callers never change the cached array. Only the listing is
        // cached; isDirectory reads storage for every name.
        StringList result = new StringList();
        for (String name : names) {
            if (filter == null || filter.accept(path, name, new File(path, name).isDirectory())) {
                result.add(name);
            }
        }
        return result;
    }
}
