package com.ralrobex.spaceplus.base.db;

/**
 * The value used when a cache query fails.
 */
public class FallbackValue {
    private final String value;

    /**
     * Null is kept as given.
     */
    public FallbackValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
