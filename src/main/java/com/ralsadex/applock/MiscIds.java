/*
 * Aliases two R.menu identifiers under the same names, for use with MenuInflater.inflate.
 */
package com.ralsadex.applock;

public final class MiscIds {

    public static final int main_menu = R.menu.main_menu;

    public static final int back_view_right_window_wrapper = R.menu.back_view_right_window_wrapper;
}
