/*
 * Aliases the app's R.integer resource identifiers as public static final int fields of a final
 * class. Each field copies the R.integer entry of the same name when the class initializes.
 */
package com.ralsadex.applock;

public final class IntegerIds {

    /**
     * Each field holds a resource identifier, not the configured number. Read the number with
     * Resources.getInteger(id), whose result can vary with the device configuration.
     */
    public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;

    public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;

    public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;

    public static final int design_snackbar_text_max_lines = R.integer.design_snackbar_text_max_lines;

    public static final int bottom_sheet_slide_duration = R.integer.bottom_sheet_slide_duration;

    public static final int app_bar_elevation_anim_duration = R.integer.app_bar_elevation_anim_duration;

    public static final int default_circle_indicator_orientation = R.integer.default_circle_indicator_orientation;

    public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
}
