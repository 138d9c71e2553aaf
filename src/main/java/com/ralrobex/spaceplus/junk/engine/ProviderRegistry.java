/*
 * Hands out one shared NullSlotFactory, whose createSlot always returns null.
 */
package com.ralrobex.spaceplus.junk.engine;

public class ProviderRegistry {
    private static final SlotFactory defaultFactory = new NullSlotFactory();

    public static SlotFactory getFactory() {
        return defaultFactory;
    }
}
