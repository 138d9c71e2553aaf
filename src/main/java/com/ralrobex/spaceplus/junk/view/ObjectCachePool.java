package com.ralrobex.spaceplus.junk.view;

import java.util.ArrayDeque;

/**
 * Keeps up to a number of objects handed back, to give them out again instead of making new ones.
 */
public abstract class ObjectCachePool<T> {

    private final int maxSize;
    private final ArrayDeque<T> free = new ArrayDeque<T>();

    public ObjectCachePool(int maxSize) {
        this.maxSize = maxSize;
    }

    public abstract T createObj();

    public synchronized T getObj() {
        // Objects handed back last are given out first. createObj runs under the pool's lock.
        T obj = free.poll();
        return obj != null ? obj : createObj();
    }

    public synchronized void recycle(T obj) {
        // ArrayDeque rejects null, hence the check. Objects past maxSize are dropped, so a maxSize
        // of 0 disables pooling.
        if (obj != null && free.size() < maxSize) {
            free.push(obj);
        }
    }
}
