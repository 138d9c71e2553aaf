/*
 * A resettable slot that reports whether it accepts a given id.
 */
package com.ralrobex.spaceplus.junk.engine;

public interface Slot {
    public void reset();
    public boolean accepts(int id);
}
