package com.ralrobex.spaceplus.junk.engine;

/**
 * A factory for slots.
 */
public interface SlotFactory {
    /**
     * Implementations may return null, as NullSlotFactory always does.
     */
    public Slot createSlot(int id);
}
