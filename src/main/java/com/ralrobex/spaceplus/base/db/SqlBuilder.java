package com.ralrobex.spaceplus.base.db;

import java.util.Locale;

/**
 * Builds SQL text piece by piece; the format arguments are table and column names.
 */
public final class SqlBuilder {

    private SqlBuilder() {
    }

    public static StringBuffer appendFormat(StringBuffer sql, String format, Object... args) {
        // Locale.US keeps %d in ASCII digits whatever the device locale, so the SQL stays
        // parseable.
        return sql.append(String.format(Locale.US, format, args));
    }
}
