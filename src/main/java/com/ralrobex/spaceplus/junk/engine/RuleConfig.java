package com.ralrobex.spaceplus.junk.engine;

import com.ralrobex.spaceplus.junk.cache.ConfigReader;

/**
 * Rule lists the cloud configuration delivers for the junk rules: under a key of the junk scan
 * section, a comma list of values (for example "cc_r", the clean types whose folders are kept).
 */
public class RuleConfig {

    private static final RuleConfig INSTANCE = new RuleConfig();

    public static RuleConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether one of the values is in the list configured under key.
     */
    public boolean matchesRule(String key, String... values) {
        String list = ConfigReader.getString("junk_scan_flag_key", key, null);
        // No configured list, or no values, matches nothing.
        if (list == null || values == null) {
            return false;
        }
        // Items are trimmed but values are not: "a, b" matches "b" but not " b".
        for (String item : list.split(",")) {
            for (String value : values) {
                if (value != null && item.trim().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
