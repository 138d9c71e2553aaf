package com.ralrobex.spaceplus.main.util;

/**
 * Holds one value of the given type.
 */
public class ValueHolder<T> {
    /**
     * Public and mutable, so a final reference can still have its value replaced, for example from
     * an inner class.
     */
    public T value;
}
