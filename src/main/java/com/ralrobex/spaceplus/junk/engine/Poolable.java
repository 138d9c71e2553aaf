package com.ralrobex.spaceplus.junk.engine;

/**
 * An object an ObjectPool can keep: the free ones are chained through getNext/setNext, and reset
 * clears one before it is kept.
 */
public interface Poolable {
    Poolable getNext();

    void setNext(Poolable next);

    /**
     * Must drop the object's state, since a kept object is handed out again.
     */
    void reset();
}
