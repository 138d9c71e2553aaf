/*
 * Holds fixed integer identifiers for two layouts as constants.
 */
package com.ralsadex.applockpubliclibrary.library;

public final class LayoutIds {
    public static final int activity_camera = 2130968612;
    public static final int demo_layout = 2130968674;
}
