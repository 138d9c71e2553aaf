package com.ralsadex.applock.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Static registry of flag sets keyed by name, filled once when the class loads.
 */
public class PrefsBase {

    /**
     * Map of keys to sets of flag strings.
     */
    private static final Map<String, Set<String>> flagSets
            = new HashMap<String, Set<String>>();

    /**
     * Returns true if a flag set exists for the given key and includes the
     * given string.
     */
    public static boolean containsFlag(String key, String value) {
        Set<String> flagSet = flagSets.get(key);
        return flagSet != null && flagSet.contains(value);
    }

    static {
        initialize();
    }

    // no flag sets are registered
    private static void initialize() {
    }
}
