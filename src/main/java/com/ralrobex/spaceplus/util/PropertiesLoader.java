package com.ralrobex.spaceplus.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings in INI form: "[section]" lines open a section, "key=value" lines fill it; blank lines
 * and lines starting with '#' or ';' are skipped. Keys before the first section go to "".
 */
public class PropertiesLoader {
    private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

    /**
     * Adds what the reader holds to the loaded settings; a later value replaces an earlier one.
     */
    public void load(Reader reader) throws IOException {
        // The reader is not closed here; the caller owns it.
        BufferedReader in = new BufferedReader(reader);
        Map<String, String> current = section("");
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Comments are recognized only at line start, so "k=v # x" keeps "v # x" as the value.
            if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                // "[]" names the "" section, so it continues the keys read before any header. A
                // repeated header adds to the section already loaded.
                current = section(line.substring(1, line.length() - 1).trim());
                continue;
            }
            // Only the first '=' splits: "a=b=c" gives key "a" and value "b=c". A line without
            // '=', or starting with it, is dropped.
            int eq = line.indexOf('=');
            if (eq > 0) {
                current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    private Map<String, String> section(String name) {
        Map<String, String> values = sections.get(name);
        if (values == null) {
            values = new HashMap<String, String>();
            sections.put(name, values);
        }
        return values;
    }

    /**
     * Null when the section or the key is missing.
     */
    public String getValue(String section, String key) {
        Map<String, String> values = sections.get(section);
        return values != null ? values.get(key) : null;
    }
}
