/*
 * Holds fixed integer identifiers for three string entries as static constants.
 */
package com.ralsadex.applockpubliclibrary.library;

public final class StringIds {
    public static final int app_name = 2131231716;
    public static final int new_fingerprint_enrolled = 2131231814;
    public static final int start_failed = 2131231823;
}
