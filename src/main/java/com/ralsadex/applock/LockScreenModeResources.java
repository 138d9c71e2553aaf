/*
 * Holds two integer IDs for lock-screen mode resources, assigned in a static block, so they are
 * not compile-time constants.
 */
package com.ralsadex.applock;

public final class LockScreenModeResources {

    public static final int lock_screen_mode_time;
    public static final int lock_screen_mode_value;

    static {
        lock_screen_mode_time = 2131558400;
        lock_screen_mode_value = 2131558401;
    }
}
