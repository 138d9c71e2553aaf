package com.ralrobex.spaceplus.base.db;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Pieces of the rule database's queries.
 */
public class SqlUtils {

    /**
     * "select a, b from table".
     */
    public static String newSelect(String table, String[] columns) {
        StringBuilder sb = new StringBuilder("select ");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // Column names are pasted as given, with no quoting.
            sb.append(columns[i]);
        }
        return sb.append(" from ").append(table).toString();
    }

    public static String buildInClause(Collection<String> values, int batchSize, int batch) {
        return buildInClause(values, batchSize, batch, false);
    }

    /**
     * The batch-th group of up to batchSize values as "(v1,v2,...)", quoted as text when quote is
     * set; null once the values are used up.
     */
    public static String buildInClause(Collection<String> values, int batchSize, int batch, boolean quote) {
        // Batches follow the collection's iteration order, so every batch of one query must come
        // from the same collection.
        List<String> list = new ArrayList<String>(values);
        // E.g. 7 values, batchSize 3: batch 0 is indexes 0-2, batch 2 only index 6, and batch 3
        // gives null.
        int from = batch * batchSize;
        if (batchSize <= 0 || from >= list.size()) {
            return null;
        }
        int to = Math.min(list.size(), from + batchSize);
        StringBuilder sb = new StringBuilder("(");
        for (int i = from; i < to; i++) {
            if (i > from) {
                sb.append(',');
            }
            String v = list.get(i);
            if (quote) {
                // Single quotes are doubled to stay inside the literal: it's becomes 'it''s'.
                sb.append('\'').append(v.replace("'", "''")).append('\'');
            } else {
                sb.append(toNumber(v));
            }
        }
        return sb.append(')').toString();
    }

    /**
     * Unquoted values are ids; anything else would change the query, so it counts as 0.
     */
    private static long toNumber(String v) {
        try {
            // Trimmed, so " 12" counts as 12; anything unparsable becomes 0.
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
