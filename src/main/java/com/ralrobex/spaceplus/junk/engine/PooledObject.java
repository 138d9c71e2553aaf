package com.ralrobex.spaceplus.junk.engine;

/**
 * Base of the objects kept in an ObjectPool; holds the link to the next free one.
 */
public abstract class PooledObject implements Poolable {
    /**
     * Next free object in the pool's chain, set through setNext.
     */
    private Poolable next;

    @Override
    public Poolable getNext() {
        return next;
    }

    @Override
    public void setNext(Poolable next) {
        this.next = next;
    }
}
