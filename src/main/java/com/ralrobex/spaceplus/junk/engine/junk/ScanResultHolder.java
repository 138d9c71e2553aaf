/*
 * Declares a private label and string list, both null, and an empty clear method.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import java.util.List;

public class ScanResultHolder {
    private String label = null;
    private List<String> items = null;
    public void clear() {

    }
}
