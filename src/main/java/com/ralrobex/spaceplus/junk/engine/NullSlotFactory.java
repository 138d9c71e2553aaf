package com.ralrobex.spaceplus.junk.engine;

/**
 * A factory that always creates NULL slots.
 */
public class NullSlotFactory implements SlotFactory {
    NullSlotFactory() {
    }

    @Override
    public Slot createSlot(int key) {
        // Always null, so callers must handle a missing slot.
        return null;
    }
}
