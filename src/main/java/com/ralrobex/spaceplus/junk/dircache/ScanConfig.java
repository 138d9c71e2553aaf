/*
 * Holds a scan's item list, a count and an enabled flag that starts true.
 */
package com.ralrobex.spaceplus.junk.dircache;

import java.util.List;

public class ScanConfig {

    public static final String TAG = ScanConfig.class.getSimpleName();

    List<Object> items = null;
    private int count = 0;
    boolean enabled = true;

}
