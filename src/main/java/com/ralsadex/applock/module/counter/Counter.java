/*
 * Pairs a freely set value with a count that increment raises and decrement lowers, but never
 * below zero.
 */
package com.ralsadex.applock.module.counter;

public class Counter {

    private int value;
    private int count;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        if (count > 0) count--;
    }
}
