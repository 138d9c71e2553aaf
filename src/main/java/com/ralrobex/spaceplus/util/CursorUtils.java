package com.ralrobex.spaceplus.util;

import android.database.Cursor;

public class CursorUtils {

    /**
     * Null and already closed cursors are skipped, so a second close is harmless.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                // A close error is dropped so cleanup code never throws from here.
                cursor.close();
            } catch (Exception e) {
                // the cursor is dropped either way
            }
        }
    }
}
