package com.ralrobex.spaceplus.junk.engine;

/**
 * Comparisons of times in seconds.
 */
public class TimeUtils {

    /**
     * True when the two times are at most window seconds apart.
     */
    public static boolean isWithin(int a, int b, int window) {
        // Long subtraction keeps a huge gap from overflowing: isWithin(Integer.MAX_VALUE,
        // Integer.MIN_VALUE, 1) is false.
        return Math.abs((long) a - b) <= window;
    }
}
