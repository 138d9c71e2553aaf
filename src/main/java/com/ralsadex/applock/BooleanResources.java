/*
 * Holds integer IDs for boolean resources. The first five are constant initializers, while the
 * last three are final fields assigned once in the static block. Because of that, those three are
 * not compile-time constants and are not inlined into callers.
 */
package com.ralsadex.applock;

public final class BooleanResources {

    public static final int abc_action_bar_embed_tabs = 2131427328;
    public static final int abc_allow_stacked_button_bar = 2131427329;
    public static final int abc_config_actionMenuItemAllCaps = 2131427330;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131427331;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131427332;
    public static final int allow_rotation;
    public static final int default_circle_indicator_centered;
    public static final int default_circle_indicator_snap;

    static {
        allow_rotation = 2131427333;
        default_circle_indicator_centered = 2131427334;
        default_circle_indicator_snap = 2131427335;
    }
}
