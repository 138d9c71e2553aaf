/*
 * Holds fixed integer identifiers for two views as constants.
 */
package com.ralsadex.applockpubliclibrary.library;

public final class ViewIds {
    public static final int button = 2131689583;
    public static final int surfaceview = 2131689697;
}
