package com.ralrobex.spaceplus.base.db.app;

/**
 * Empty type used only as a table binding key.
 */
public class SegmentEntry {
}
