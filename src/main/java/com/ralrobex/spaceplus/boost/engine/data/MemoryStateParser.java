package com.ralrobex.spaceplus.boost.engine.data;

import android.text.TextUtils;

/**
 * Reads the memory summary a process scan stores with its result ("total;available;releasable"
 * in bytes, see BoostProcessEntry.computeSummary).
 */
public class MemoryStateParser {

    private long total;
    private long available;
    private long releasable;

    public static MemoryStateParser parse(String data) {
        MemoryStateParser state = new MemoryStateParser();
        // Null or empty data leaves all three values at 0.
        if (!TextUtils.isEmpty(data)) {
            String[] parts = data.split(";");
            try {
                if (parts.length > 0) state.total = Long.parseLong(parts[0]);
                if (parts.length > 1) state.available = Long.parseLong(parts[1]);
                if (parts.length > 2) state.releasable = Long.parseLong(parts[2]);
            } catch (NumberFormatException e) {
                // A bad number zeroes total, so getUsedPercent gives 0. Values parsed before the
                // bad one are kept.
                state.total = 0;
            }
        }
        return state;
    }

    public static String format(long total, long available, long releasable) {
        return total + ";" + available + ";" + releasable;
    }

    public long getTotal() {
        return total;
    }

    public long getAvailable() {
        return available;
    }

    public long getReleasable() {
        return releasable;
    }

    /**
     * Percent of the memory in use as the summary stood (0 for an empty summary).
     */
    public int getUsedPercent() {
        if (total <= 0) {
            return 0;
        }
        long used = total - available;
        // An available figure above total counts as nothing used.
        if (used < 0) {
            used = 0;
        }
        // The result rounds down, e.g. total 4000, available 1000 gives used 3000 and 75.
        return (int) (used * 100 / total);
    }
}
