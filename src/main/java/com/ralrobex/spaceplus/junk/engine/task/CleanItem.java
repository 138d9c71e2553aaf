package com.ralrobex.spaceplus.junk.engine.task;

/**
 * Something a clean task works on, with the data it was made for.
 */
public class CleanItem {
    /**
     * Null until set; it has no fixed type, so readers must cast.
     */
    public Object data = null;
}
