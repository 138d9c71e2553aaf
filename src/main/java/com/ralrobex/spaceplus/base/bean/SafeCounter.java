/*
 * Counter whose reads and increments lock on one private object. The mode field is private and
 * only assigned in the constructor, where it is set to normalMode, so increment always raises the
 * int count and getCount returns it.
 */
package com.ralrobex.spaceplus.base.bean;

public class SafeCounter {

    private final int normalMode = 0;
    private final int longMode = 1;
    private int mode;
    private int count;
    private long longCount;
    private Object lock = new Object();

    public SafeCounter(int count) {
        this.count = count;
        mode = 0;
    }

    public void increment() {
        // The lock makes the read-modify-write of count++ atomic, so concurrent increments are not
        // lost.
        synchronized(lock) {
            switch(mode) {
                case normalMode:
                    count++;
                    break;
                case longMode:
                    longCount++;
                    break;
            }
        }
    }

    public int getCount() {
        synchronized(lock) {
            return count;
        }
    }
}
