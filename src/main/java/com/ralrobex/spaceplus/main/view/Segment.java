package com.ralrobex.spaceplus.main.view;

/**
 * One named value of AbsDashScanHelper, moving from its value toward its target.
 */
class Segment {
    String name;
    /**
     * Plain fields with no checks; nothing here limits value or target to any range.
     */
    int value;
    int target;
}
