/*
 * Holds a fixed table of named int constants for colors, with no methods and no state that changes
 * after class initialization. Most fields are compile-time constants written on their
 * declarations. A run of blank finals declared between them gets its values in a static
 * initializer instead. Since every field is final, other code can only read them, and the two
 * styles differ there: constant values are copied into the reading class when it is compiled,
 * while the blank finals are read from this class at run time, and the first such read initializes
 * it.
 */
package com.ralsadex.applock;

public final class ColorRes {
	
	/**
	 * Values are not sorted by name or by declaration order, so read each number from its own line
	 * rather than deriving it from a neighbour; abc_search_url_text_selected is 2131623939, but
	 * the next field, background, jumps to 2131623972.
	 */
	public static final int abc_input_method_navigation_guard = 2131623936;
	public static final int abc_search_url_text_normal = 2131623937;
	public static final int abc_search_url_text_pressed = 2131623938;
	public static final int abc_search_url_text_selected = 2131623939;
	public static final int background = 2131623972;
	public static final int black1 = 2131623980;
	public static final int gray2 = 2131624163;
	public static final int gray7 = 2131624166;
	public static final int gray8 = 2131624167;
	public static final int lock_colorPrimary = 2131624251;
	public static final int lock_colorPrimaryDark = 2131624252;
	/**
	 * This value and the abc_tint_ ones after it, 2131624676 to 2131624685, lie far above the
	 * entries around them. The two numbers missing from that range, 2131624677 and 2131624678,
	 * belong to abc_secondary_text_material_dark and _light, declared much further down.
	 */
	public static final int abc_search_url_text = 2131624676;
	public static final int abc_tint_btn_checkable = 2131624679;
	public static final int abc_tint_default = 2131624680;
	public static final int abc_tint_edittext = 2131624681;
	public static final int abc_tint_seek_thumb = 2131624682;
	public static final int abc_tint_spinner = 2131624683;
	public static final int abc_tint_switch_thumb = 2131624684;
	public static final int abc_tint_switch_track = 2131624685;
	public static final int design_error = 2131624693;
	public static final int design_tint_password_toggle = 2131624694;
	/**
	 * list_line through lock_pattern_view_success_color take the eight consecutive values
	 * 2131624247 to 2131624254. They are split across this group, the earlier lock_colorPrimary
	 * lines and the blank finals below, so any change to this range means checking all three
	 * places.
	 */
	public static final int list_line = 2131624247;
	public static final int lock_back_end = 2131624248;
	public static final int lock_back_start = 2131624249;
	public static final int permission_guide_utility_bg = 2131624337;
	public static final int permission_guide_utility_light_bg = 2131624338;
	public static final int permission_guide_utility_second_bg = 2131624339;
	public static final int pwd_setting_devider = 2131624350;
	public static final int recommend_banner_1_bg = 2131624375;
	public static final int recommend_banner_2_bg = 2131624376;
	public static final int recommend_banner_3_bg = 2131624377;
	public static final int transparent_activity = 2131624644;
	/**
	 * From here to white the fields have no initializer and are assigned in the static block.
	 * Under Java's rules that makes them not constant variables, so they cannot be switch case
	 * labels or annotation values, and callers read the current number at run time instead of a
	 * copy compiled into their own class.
	 */
	public static final int black;
	public static final int black_8A0;
	public static final int black_DE0;
	public static final int card_bg_blue;
	public static final int default_circle_indicator_fill_color;
	public static final int default_circle_indicator_page_color;
	public static final int default_circle_indicator_stroke_color;
	public static final int fingerprint_is_working;
	public static final int forget_password_tip_text;
	/**
	 * gray is the one field in this run with an initializer, so unlike its neighbours it is a
	 * compile-time constant. gray to gray8 hold the seven consecutive values 2131624161 to
	 * 2131624167, so gray4 is gray plus 3, not plus 4.
	 */
	public static final int gray = 2131624161;
	public static final int gray1;
	public static final int gray4;
	public static final int gray5;
	public static final int lock_colorAccent;
	public static final int lock_pattern_view_error_color;
	public static final int lock_pattern_view_success_color;
	public static final int permission_guide_switch_btn_circle_select;
	public static final int permission_guide_switch_btn_line;
	public static final int permission_guide_switch_btn_line_select;
	public static final int red1;
	public static final int setting_switch_bg;
	public static final int task_description_bg;
	public static final int transparent_background;
	public static final int white;
	static {
	    // black is 2131623979, one below black1 at 2131623980, and black_8A0 and black_DE0 follow
	    // at 2131623981 and 2131623982, so this group runs contiguously across both declaration
	    // styles.
	    black = 2131623979;
        black_8A0 = 2131623981;
        black_DE0 = 2131623982;
        card_bg_blue = 2131624025;
        default_circle_indicator_fill_color = 2131624100;
        default_circle_indicator_page_color = 2131624101;
        default_circle_indicator_stroke_color = 2131624102;
        fingerprint_is_working = 2131624147;
        forget_password_tip_text = 2131624156;
        gray1 = 2131624162;
        gray4 = 2131624164;
        gray5 = 2131624165;
        lock_colorAccent = 2131624250;
        lock_pattern_view_error_color = 2131624253;
        lock_pattern_view_success_color = 2131624254;
        // The three permission_guide_switch_btn values, 2131624334 to 2131624336, fall between
        // permission_guide_line at 2131624333, declared further down, and
        // permission_guide_utility_bg at 2131624337, declared near the top.
        permission_guide_switch_btn_circle_select = 2131624334;
        permission_guide_switch_btn_line = 2131624335;
        permission_guide_switch_btn_line_select = 2131624336;
        red1 = 2131624379;
        setting_switch_bg = 2131624393;
        task_description_bg = 2131624615;
        transparent_background = 2131624645;
        white = 2131624653;
    }
	/**
	 * The remaining fields are compile-time constants again. They follow the static block in the
	 * source, but it does not assign them, so their position has no effect on their values.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131624668;
	public static final int abc_background_cache_hint_selector_material_light = 2131624669;
	public static final int abc_btn_colored_borderless_text_material = 2131624670;
	public static final int abc_color_highlight_material = 2131624671;
	public static final int abc_primary_text_disable_only_material_dark = 2131624672;
	public static final int abc_primary_text_disable_only_material_light = 2131624673;
	public static final int abc_primary_text_material_dark = 2131624674;
	public static final int abc_primary_text_material_light = 2131624675;
	public static final int abc_secondary_text_material_dark = 2131624677;
	public static final int abc_secondary_text_material_light = 2131624678;
	public static final int accent_material_dark = 2131623947;
	public static final int accent_material_light = 2131623948;
	public static final int applist_locked_number_color = 2131623964;
	public static final int background_floating_material_dark = 2131623973;
	public static final int background_floating_material_light = 2131623974;
	public static final int background_material_dark = 2131623975;
	public static final int background_material_light = 2131623976;
	public static final int bright_foreground_disabled_material_dark = 2131624005;
	public static final int bright_foreground_disabled_material_light = 2131624006;
	public static final int bright_foreground_inverse_material_dark = 2131624007;
	public static final int bright_foreground_inverse_material_light = 2131624008;
	public static final int bright_foreground_material_dark = 2131624009;
	public static final int bright_foreground_material_light = 2131624010;
	public static final int button_material_dark = 2131624022;
	public static final int button_material_light = 2131624023;
	public static final int check_box_active_color = 2131624032;
	public static final int design_fab_shadow_end_color = 2131624103;
	public static final int design_fab_shadow_mid_color = 2131624104;
	public static final int design_fab_shadow_start_color = 2131624105;
	public static final int design_fab_stroke_end_inner_color = 2131624106;
	public static final int design_fab_stroke_end_outer_color = 2131624107;
	public static final int design_fab_stroke_top_inner_color = 2131624108;
	public static final int design_fab_stroke_top_outer_color = 2131624109;
	public static final int design_snackbar_background_color = 2131624110;
	public static final int design_textinput_error_color_dark = 2131624111;
	public static final int design_textinput_error_color_light = 2131624112;
	public static final int dim_foreground_disabled_material_dark = 2131624134;
	public static final int dim_foreground_disabled_material_light = 2131624135;
	public static final int dim_foreground_material_dark = 2131624136;
	public static final int dim_foreground_material_light = 2131624137;
	public static final int egg_pattern_line = 2131624138;
	public static final int foreground_material_dark = 2131624154;
	public static final int foreground_material_light = 2131624155;
	public static final int give_access_green = 2131624157;
	public static final int halloween_pattern_line = 2131624177;
	public static final int highlighted_text_material_dark = 2131624178;
	public static final int highlighted_text_material_light = 2131624179;
	public static final int hint_foreground_material_dark = 2131624180;
	public static final int hint_foreground_material_light = 2131624181;
	public static final int line_grey = 2131624246;
	public static final int material_blue_grey_800 = 2131624268;
	public static final int material_blue_grey_900 = 2131624269;
	public static final int material_blue_grey_950 = 2131624270;
	public static final int material_deep_teal_200 = 2131624271;
	public static final int material_deep_teal_500 = 2131624272;
	public static final int material_grey_100 = 2131624273;
	public static final int material_grey_300 = 2131624274;
	public static final int material_grey_50 = 2131624275;
	public static final int material_grey_600 = 2131624276;
	public static final int material_grey_800 = 2131624277;
	public static final int material_grey_850 = 2131624278;
	public static final int material_grey_900 = 2131624279;
	public static final int passcodelock_prompt_text_color = 2131624326;
	public static final int permission_guide_line = 2131624333;
	public static final int primary_dark_material_dark = 2131624340;
	public static final int primary_dark_material_light = 2131624341;
	public static final int primary_material_dark = 2131624342;
	public static final int primary_material_light = 2131624343;
	public static final int primary_text_default_material_dark = 2131624344;
	public static final int primary_text_default_material_light = 2131624345;
	public static final int primary_text_disabled_material_dark = 2131624346;
	public static final int primary_text_disabled_material_light = 2131624347;
	public static final int ripple_material_dark = 2131624381;
	public static final int ripple_material_light = 2131624382;
	public static final int secondary_text_default_material_dark = 2131624385;
	public static final int secondary_text_default_material_light = 2131624386;
	public static final int secondary_text_disabled_material_dark = 2131624387;
	public static final int secondary_text_disabled_material_light = 2131624388;
	public static final int super_light_grey = 2131624608;
	public static final int switch_thumb_disabled_material_dark = 2131624609;
	public static final int switch_thumb_disabled_material_light = 2131624610;
	public static final int switch_thumb_normal_material_dark = 2131624611;
	public static final int switch_thumb_normal_material_light = 2131624612;
	/**
	 * This pair jumps to 2131624706 and 2131624707, while the switch_thumb_normal pair just above
	 * is 2131624611 and 2131624612, so related names do not imply adjacent numbers.
	 */
	public static final int switch_thumb_material_dark = 2131624706;
	public static final int switch_thumb_material_light = 2131624707;
	/**
	 * Its value 2131624652 is one below white, 2131624653, which is assigned in the static block.
	 */
	public static final int while_70_translucent = 2131624652;
}
