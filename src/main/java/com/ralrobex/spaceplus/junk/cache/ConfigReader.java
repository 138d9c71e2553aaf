package com.ralrobex.spaceplus.junk.cache;

import android.content.SharedPreferences;

import com.ralrobex.spaceplus.util.CloudControlPrefs;

/**
 * Reads the cloud-controlled switches and values of a section, kept in the cloud control store
 * under "section.key"; a value not delivered yet reads as the default. An instance reads one key.
 */
public class ConfigReader {

    private final String section;
    private final String key;

    public ConfigReader(String section, String key) {
        this.section = section;
        this.key = key;
    }

    /**
     * The value of this reader's key, or null.
     */
    public String getValue() {
        return getString(section, key, null);
    }

    private static SharedPreferences prefs() {
        return CloudControlPrefs.getInstance().getPreferences();
    }

    public static String getString(String section, String key, String def) {
        try {
            // Read through getAll so a value stored as int or boolean comes back as text instead
            // of throwing a ClassCastException.
            Object value = prefs().getAll().get(section + "." + key);
            return value == null ? def : String.valueOf(value);
        } catch (Exception e) {
            return def;
        }
    }

    public static int getInt(String section, String key, int def) {
        String value = getString(section, key, null);
        if (value == null) {
            return def;
        }
        try {
            // Surrounding spaces are allowed: " 42 " reads as 42, while "4.2" falls back to the
            // default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String section, String key, boolean def) {
        String value = getString(section, key, null);
        if (value == null) {
            return def;
        }
        String v = value.trim();
        // Only "true" in any case or "1" is true; any other delivered text reads as false, not as
        // the default.
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }
}
