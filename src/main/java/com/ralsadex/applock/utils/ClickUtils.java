package com.ralsadex.applock.utils;

import android.os.SystemClock;

/**
 * Tells a tap that follows the previous one too closely, so a double tap acts once.
 */
public class ClickUtils {

    /**
     * 0 until the first tap, which is why that tap is never counted as fast.
     */
    private static long lastClickTime;

    /**
     * One timestamp is shared by every caller. A tap on one button within 500 ms of a tap on
     * another button counts as fast.
     */
    public static boolean isFastClick() {
        return checkInterval(500L);
    }

    /**
     * True when the previous call came less than interval ms ago. Every call counts as a tap.
     */
    public static synchronized boolean checkInterval(long interval) {
        // elapsedRealtime keeps counting through sleep and does not move when the wall clock is
        // changed. Example: taps at 1000 and 1300 with an interval of 500 give a fast tap.
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime > 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return fast;
    }
}
