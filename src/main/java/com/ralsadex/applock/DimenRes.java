/*
 * Holds a fixed table of named int constants for dimensions, with no methods. Most fields carry
 * their value on the declaration and are compile-time constants, while ten blank finals are
 * assigned in a static initializer. Callers compile in copies of the constant fields but read the
 * blank finals from this class at run time, and the first such read runs the static block.
 */
package com.ralsadex.applock;

public final class DimenRes {
    
    /**
     * These two are 2131296346 and 2131296347. The lines that follow are not in numeric order, so
     * counting from a neighbour gives wrong numbers.
     */
    public static final int abc_action_bar_default_height_material = 2131296346;
    public static final int abc_action_bar_progress_bar_size = 2131296347;
    public static final int abc_config_prefDialogWidth = 2131296350;
    public static final int abc_dialog_fixed_height_major = 2131296351;
    public static final int abc_dialog_fixed_height_minor = 2131296352;
    public static final int abc_dialog_fixed_width_major = 2131296353;
    public static final int abc_dialog_fixed_width_minor = 2131296354;
    public static final int abc_dialog_min_width_major = 2131296355;
    public static final int abc_dialog_min_width_minor = 2131296356;
    /**
     * The numbers drop back here: the abc_dialog fields end at 2131296356, while these two toolbar
     * text sizes are 2131296348 and 2131296349. Those values fall between
     * abc_action_bar_progress_bar_size and abc_config_prefDialogWidth above.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131296348;
    public static final int abc_text_size_title_material_toolbar = 2131296349;
    public static final int activity_horizontal_margin = 2131296399;
    /**
     * These two, 2131296328 and 2131296329, lead straight into lock_pattern_dot_size and
     * lock_pattern_dot_size_activated at 2131296330 and 2131296331 in the static block, and then
     * lock_pattern_margin_left at 2131296332. That five-value run spans both declaration styles.
     */
    public static final int applist_item_height = 2131296328;
    public static final int applist_item_icon_size = 2131296329;
    public static final int design_navigation_max_width = 2131296389;
    public static final int design_snackbar_action_inline_max_width = 2131296390;
    public static final int design_snackbar_background_corner_radius = 2131296391;
    public static final int design_snackbar_extra_spacing_horizontal = 2131296392;
    public static final int design_snackbar_max_width = 2131296393;
    public static final int design_snackbar_min_width = 2131296394;
    public static final int design_snackbar_padding_vertical_2lines = 2131296395;
    public static final int design_tab_scrollable_min_width = 2131296396;
    /**
     * These two take 2131296267 and 2131296268, and digit_number_layout_width, set in the static
     * block, takes the next value, 2131296269.
     */
    public static final int digit_circles_margin_right = 2131296267;
    public static final int digit_keyboard_margin_horizontal = 2131296268;
    public static final int lock_pattern_margin_left = 2131296332;
    public static final int recommend_banner_height = 2131296317;
    public static final int unlock_digit_keyboard_margin_bottom = 2131296319;
    public static final int unlock_digit_keyboard_margin_top = 2131296320;
    public static final int unlock_icon_size = 2131296321;
    public static final int unlock_part_height = 2131296322;
    public static final int unlock_pattern_margin_bottom = 2131296323;
    public static final int unlock_screen_off_tip_margin_top = 2131296333;
    /**
     * The ten fields from here to window_theme_first_tip_height have no initializer, and the
     * static block gives each its single value. As blank finals they are not constant expressions,
     * so no switch case label or annotation element can use them. A change to one of their numbers
     * reaches callers without recompiling them, which does not hold for the initialized fields.
     */
    public static final int default_circle_indicator_radius;
    public static final int default_circle_indicator_stroke_width;
    public static final int digit_number_layout_width;
    public static final int finger_print_enable_btn_width;
    public static final int lock_pattern_dot_line_width;
    public static final int lock_pattern_dot_size;
    public static final int lock_pattern_dot_size_activated;
    public static final int window_setting_popup_right_margin;
    public static final int window_setting_popup_width;
    public static final int window_theme_first_tip_height;
    /**
     * This field is initialized on its declaration, while its pair window_theme_first_tip_height
     * is left to the static block. The window_ values 2131297120 to 2131297125 run consecutively
     * through window_setting_popup_height near the end, the three set in the static block, this
     * one, and the last field of the class.
     */
    public static final int window_theme_first_tip_width = 2131297124;
    static {
        // The radius and stroke width are 2131296697 and 2131296698, directly below
        // design_appbar_elevation at 2131296699, which is declared further down.
        default_circle_indicator_radius = 2131296697;
        default_circle_indicator_stroke_width = 2131296698;
        digit_number_layout_width = 2131296269;
        // 2131296807 is one below finger_tip_height, 2131296808, among the trailing constants.
        finger_print_enable_btn_width = 2131296807;
        // At 2131296344 this sits two below abc_action_bar_default_height_material, apart from the
        // other lock_pattern values, which cluster at 2131296330 to 2131296332.
        lock_pattern_dot_line_width = 2131296344;
        lock_pattern_dot_size = 2131296330;
        lock_pattern_dot_size_activated = 2131296331;
        window_setting_popup_right_margin = 2131297121;
        window_setting_popup_width = 2131297122;
        window_theme_first_tip_height = 2131297123;
    }
    /**
     * Numbering resumes at 2131296385 here, and the padding fields after the blank line continue
     * at 2131296387 and 2131296388 with no gap. The blank lines in this class do not mark breaks
     * in the values.
     */
    public static final int abc_action_bar_content_inset_material = 2131296385;
    public static final int abc_action_bar_content_inset_with_nav = 2131296386;

    public static final int abc_action_bar_default_padding_end_material = 2131296387;
    public static final int abc_action_bar_default_padding_start_material = 2131296388;
    public static final int abc_action_bar_elevation_material = 2131296405;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131296406;
    public static final int abc_action_bar_overflow_padding_end_material = 2131296407;
    public static final int abc_action_bar_overflow_padding_start_material = 2131296408;
    public static final int abc_action_bar_stacked_max_height = 2131296409;
    public static final int abc_action_bar_stacked_tab_max_width = 2131296410;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131296411;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131296412;
    public static final int abc_action_button_min_height_material = 2131296413;
    public static final int abc_action_button_min_width_material = 2131296414;
    public static final int abc_action_button_min_width_overflow_material = 2131296415;
    /**
     * At 2131296256 this is the lowest value in the class, although it is declared in the middle
     * of the abc_ block, so this group is not one ascending range.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131296256;
    public static final int abc_button_inset_horizontal_material = 2131296416;
    public static final int abc_button_inset_vertical_material = 2131296417;
    public static final int abc_button_padding_horizontal_material = 2131296418;
    public static final int abc_button_padding_vertical_material = 2131296419;
    public static final int abc_cascading_menus_min_smallest_width = 2131296420;
    public static final int abc_control_corner_material = 2131296421;
    public static final int abc_control_inset_material = 2131296422;
    public static final int abc_control_padding_material = 2131296423;
    public static final int abc_dialog_list_padding_vertical_material = 2131296424;
    public static final int abc_dialog_padding_material = 2131296425;
    public static final int abc_dialog_padding_top_material = 2131296426;
    public static final int abc_disabled_alpha_material_dark = 2131296427;
    public static final int abc_disabled_alpha_material_light = 2131296428;
    public static final int abc_dropdownitem_icon_width = 2131296429;
    public static final int abc_dropdownitem_text_padding_left = 2131296430;
    public static final int abc_dropdownitem_text_padding_right = 2131296431;
    public static final int abc_edit_text_inset_bottom_material = 2131296432;
    public static final int abc_edit_text_inset_horizontal_material = 2131296433;
    public static final int abc_edit_text_inset_top_material = 2131296434;
    public static final int abc_floating_window_z = 2131296435;
    public static final int abc_list_item_padding_horizontal_material = 2131296436;
    public static final int abc_panel_menu_list_width = 2131296437;
    public static final int abc_progress_bar_height_material = 2131296438;
    public static final int abc_search_view_preferred_height = 2131296439;
    public static final int abc_search_view_preferred_width = 2131296440;
    public static final int abc_seekbar_track_background_height_material = 2131296441;
    public static final int abc_seekbar_track_progress_height_material = 2131296442;
    public static final int abc_select_dialog_padding_start_material = 2131296443;
    /**
     * 2131296397 sits between design_tab_scrollable_min_width at 2131296396 and
     * activity_horizontal_margin at 2131296399 near the top, while the fields around it here are
     * near 2131296443.
     */
    public static final int abc_switch_padding = 2131296397;
    public static final int abc_text_size_body_1_material = 2131296444;
    public static final int abc_text_size_body_2_material = 2131296445;
    public static final int abc_text_size_button_material = 2131296446;
    public static final int abc_text_size_caption_material = 2131296447;
    public static final int abc_text_size_display_1_material = 2131296448;
    public static final int abc_text_size_display_2_material = 2131296449;
    public static final int abc_text_size_display_3_material = 2131296450;
    public static final int abc_text_size_display_4_material = 2131296451;
    public static final int abc_text_size_headline_material = 2131296452;
    public static final int abc_text_size_large_material = 2131296453;
    public static final int abc_text_size_medium_material = 2131296454;
    public static final int abc_text_size_menu_header_material = 2131296455;
    public static final int abc_text_size_menu_material = 2131296456;
    public static final int abc_text_size_small_material = 2131296457;
    public static final int abc_text_size_subhead_material = 2131296458;
    public static final int abc_text_size_title_material = 2131296459;
    public static final int design_appbar_elevation = 2131296699;
    public static final int design_bottom_navigation_active_item_max_width = 2131296700;
    public static final int design_bottom_navigation_active_text_size = 2131296701;
    public static final int design_bottom_navigation_height = 2131296702;
    public static final int design_bottom_navigation_item_max_width = 2131296703;
    public static final int design_bottom_navigation_margin = 2131296704;
    public static final int design_bottom_navigation_text_size = 2131296705;
    public static final int design_bottom_sheet_modal_elevation = 2131296706;
    public static final int design_bottom_sheet_peek_height_min = 2131296707;
    public static final int design_fab_border_width = 2131296708;
    public static final int design_fab_elevation = 2131296709;
    public static final int design_fab_image_size = 2131296710;
    public static final int design_fab_size_mini = 2131296711;
    public static final int design_fab_size_normal = 2131296712;
    public static final int design_fab_translation_z_pressed = 2131296713;
    public static final int design_navigation_elevation = 2131296714;
    public static final int design_navigation_icon_padding = 2131296715;
    public static final int design_navigation_icon_size = 2131296716;
    public static final int design_navigation_padding_bottom = 2131296717;
    public static final int design_navigation_separator_vertical_padding = 2131296718;
    public static final int design_snackbar_elevation = 2131296719;
    public static final int design_snackbar_padding_horizontal = 2131296720;
    public static final int design_snackbar_padding_vertical = 2131296721;
    public static final int design_snackbar_text_size = 2131296722;
    public static final int design_tab_max_width = 2131296723;
    public static final int design_tab_text_size = 2131296724;
    public static final int design_tab_text_size_2line = 2131296725;
    public static final int disabled_alpha_material_dark = 2131296734;
    public static final int disabled_alpha_material_light = 2131296735;
    public static final int finger_tip_height = 2131296808;
    public static final int highlight_alpha_material_colored = 2131296814;
    public static final int highlight_alpha_material_dark = 2131296815;
    public static final int highlight_alpha_material_light = 2131296816;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296859;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131296860;
    public static final int item_touch_helper_swipe_escape_velocity = 2131296861;
    public static final int list_main_text_size = 2131296941;
    public static final int list_margin_left = 2131296942;
    public static final int list_margin_right = 2131296943;
    public static final int list_sub_text_size = 2131296944;
    public static final int notification_large_icon_height = 2131297003;
    public static final int notification_large_icon_width = 2131297004;
    public static final int notification_subtext_size = 2131297006;
    public static final int number_keyboard_processor_margin_top = 2131297034;
    
    public static final int setting_divider_height = 2131297074;
    public static final int text_size_14 = 2131297105;
    public static final int text_size_16 = 2131297106;
    public static final int toolbar_menu_padding = 2131297110;
    public static final int window_setting_popup_height = 2131297120;
    /**
     * At 2131297125 this last field holds the highest value in the class.
     */
    public static final int window_theme_tip_popup_right_margin = 2131297125;
}
