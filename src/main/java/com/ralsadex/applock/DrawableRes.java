package com.ralsadex.applock;

/**
 * Mirrors R.drawable entries the same way ViewIds mirrors R.id.
 */
public final class DrawableRes {

    public static final int app_lock = R.drawable.app_lock;

    public static final int app_unlock = R.drawable.app_unlock;

    public static final int background_color = R.drawable.background_color;

    public static final int green_tick = R.drawable.green_tick;

    public static final int select_checkbox = R.drawable.select_checkbox;

    public static final int touchable_background_white = R.drawable.touchable_background_white;

    public static final int unselect_checkbox = R.drawable.unselect_checkbox;

    public static final int window_checkbox_selector = R.drawable.window_checkbox_selector;
}
