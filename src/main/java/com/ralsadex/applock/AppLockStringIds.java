/*
 * Holds a flat table of named int constants, each a fixed identifier with no behavior attached,
 * which other code reads by name. Every field is static, final and initialized with a literal, so
 * Java treats each one as a compile-time constant and copies its value into any class that uses
 * it. A changed number here therefore reaches callers only once they are recompiled as well. There
 * are no methods or mutable state, so no call order applies.
 */
package com.ralsadex.applock;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so the compiler supplies
 * the default one, although nothing here needs an instance because every member is static.
 */
public final class AppLockStringIds {
    /**
     * Declaration order carries no meaning: the values are neither contiguous nor sorted in the
     * order written, and each field is reached only by its name. No two constants in the table
     * share a value, so any of them can appear together as case labels in one switch without a
     * duplicate-label compile error.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    /**
     * These twelve font-family entries sit in a separate, higher band, 2131231782 through
     * 2131231793, away from the other abc_ values (2131230720 to 2131230738). Their numbers rise
     * with their names in character-code order, so body_1 is the lowest and title the highest.
     */
    public static final int abc_font_family_body_1_material = 2131231782;
    public static final int abc_font_family_body_2_material = 2131231783;
    public static final int abc_font_family_button_material = 2131231784;
    public static final int abc_font_family_caption_material = 2131231785;
    public static final int abc_font_family_display_1_material = 2131231786;
    public static final int abc_font_family_display_2_material = 2131231787;
    public static final int abc_font_family_display_3_material = 2131231788;
    public static final int abc_font_family_display_4_material = 2131231789;
    public static final int abc_font_family_headline_material = 2131231790;
    public static final int abc_font_family_menu_material = 2131231791;
    public static final int abc_font_family_subhead_material = 2131231792;
    public static final int abc_font_family_title_material = 2131231793;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    public static final int search_menu_title = 2131230788;
    /**
     * The capitalized entries from here through Vibration_feedback, leaving out On and Off, run
     * from 2131230790 to 2131230801 in the character-code order of their names, with upper case
     * sorting before lower case. The run skips 2131230797, which no constant in the table uses.
     */
    public static final int ENABLE = 2131230790;
    public static final int Fingerprint = 2131230791;
    /**
     * Forgot_password, forgot_password and forget_password are three separate constants because
     * Java names are case-sensitive. They hold three different values (2131230792, 2131231111 and
     * 2131231110), so using one in place of another still compiles but refers to a different
     * identifier.
     */
    public static final int Forgot_password = 2131230792;
    public static final int GOT_IT = 2131230793;
    public static final int Grant_access = 2131230794;
    public static final int Invisible_pattern = 2131230795;
    public static final int Normal_keyboard = 2131230796;
    /**
     * Off is declared after On but holds the lower value, 2131231780 against 2131231781, so the
     * pair cannot be told apart by declaration position.
     */
    public static final int On = 2131231781;
    public static final int Off = 2131231780;
    public static final int Random_keyboard = 2131230798;
    public static final int Show_pattern = 2131230799;
    public static final int Vibrate_when_using_pattern_or_PIN = 2131230800;
    public static final int Vibration_feedback = 2131230801;
    public static final int action_search = 2131230814;
    public static final int action_settings = 2131230815;
    public static final int app_name = 2131231716;
    public static final int applock_has_no_usage_access_tip = 2131230860;
    public static final int applock_setting_password = 2131230861;
    /**
     * The ten digit entries are consecutive: keyboard_number_d equals keyboard_number_0 + d for d
     * from 0 to 9. For example, 7 gives 2131231766 + 7 = 2131231773. Any code that computes a
     * digit's identifier by that addition depends on all ten staying consecutive and in this
     * order.
     */
    public static final int keyboard_number_0 = 2131231766;
    public static final int keyboard_number_1 = 2131231767;
    public static final int keyboard_number_2 = 2131231768;
    public static final int keyboard_number_3 = 2131231769;
    public static final int keyboard_number_4 = 2131231770;
    public static final int keyboard_number_5 = 2131231771;
    public static final int keyboard_number_6 = 2131231772;
    public static final int keyboard_number_7 = 2131231773;
    public static final int keyboard_number_8 = 2131231774;
    public static final int keyboard_number_9 = 2131231775;
    public static final int maxadded = 2131231412;
    public static final int new_fingerprint_enrolled = 2131231814;
    public static final int password_change_pattern = 2131231492;
    public static final int password_change_pin = 2131231493;
    public static final int password_setting_email_title = 2131231496;
    public static final int password_setting_pattern_current_mode = 2131231497;
    public static final int password_setting_pattern_title = 2131231498;
    public static final int password_setting_pin_title = 2131231499;
    public static final int password_settings = 2131231500;
    public static final int protect = 2131231519;
    public static final int protect_your_privacy_now = 2131231521;
    public static final int recommend_lock = 2131231565;
    public static final int relock_apps = 2131231571;
    public static final int screen_lock_text = 2131231574;
    public static final int security_app_name = 2131231580;
    public static final int security_email_edittext_hint = 2131231581;
    public static final int security_email_set_error = 2131231582;
    public static final int security_email_set_message = 2131231583;
    public static final int set_password_tip = 2131231596;
    public static final int setting_enable_fingerprint = 2131231603;
    public static final int setting_general_category = 2131231606;
    public static final int setting_relock_category = 2131231624;
    /**
     * The six relock-timing entries are numbered 2131231626 to 2131231631 by the order of their
     * names, not by the durations the names suggest: after_screen_off, five_minute, immediately,
     * one_minute, ten_minute, thirty_seconds. Sorting these by value therefore does not sort them
     * by time.
     */
    public static final int setting_screen_after_screen_off = 2131231626;
    public static final int setting_screen_five_minute = 2131231627;
    public static final int setting_screen_immediately = 2131231628;
    public static final int setting_screen_one_minute = 2131231629;
    public static final int setting_screen_ten_minute = 2131231630;
    public static final int setting_screen_thirty_seconds = 2131231631;
    /**
     * Although declared far from both, this value, 2131230789, falls directly between
     * search_menu_title (2131230788) and ENABLE (2131230790).
     */
    public static final int status_bar_notification_info_overflow = 2131230789;
    public static final int appname_for_applock = 2131231797;
    public static final int appbar_scrolling_view_behavior = 2131231796;
    public static final int bottom_sheet_behavior = 2131231798;
    public static final int character_counter_pattern = 2131231799;
    public static final int dialog_update_content = 2131231052;
    public static final int dialog_update_title = 2131231053;
    public static final int fingerprint_is_working = 2131231098;
    public static final int start_failed = 2131231823;
    public static final int capitalize_apps = 2131230937;
    public static final int capitalize_protected = 2131230938;
    public static final int click_here_to_change_theme = 2131230944;
    public static final int exception_item = 2131231066;
    public static final int finger_print_no_available_attempt = 2131231097;
    public static final int forget = 2131231103;
    public static final int forget_for_email_error = 2131231104;
    public static final int forget_for_email_text1 = 2131231105;
    public static final int forget_for_email_text2 = 2131231106;
    public static final int forget_for_email_text3 = 2131231107;
    public static final int forget_for_google_text1 = 2131231108;
    public static final int forget_for_google_text2 = 2131231109;
    public static final int forgot_password = 2131231111;
    public static final int installed = 2131231253;
    public static final int locked = 2131231402;
    public static final int network_error = 2131231429;
    public static final int passcodelock_prompt_message = 2131231490;
    public static final int permit_dialog_message = 2131231512;
    public static final int permit_dialog_title = 2131231513;
    public static final int proceed_format = 2131231518;
    public static final int protect_format = 2131231520;
    public static final int reset_passcode = 2131231572;
    public static final int screen_lock_text_format = 2131231575;
    public static final int screen_off = 2131231576;
    public static final int security_email_skip = 2131231584;
    public static final int security_email_title = 2131231585;
    public static final int send = 2131231586;
    public static final int send_failed = 2131231587;
    public static final int send_successful = 2131231588;
    public static final int sensitive_apps_format = 2131231589;
    public static final int set_email = 2131231595;
    public static final int toast_not_support_fingerprint = 2131231677;
    public static final int applist_fingerprint_desc_enable = 2131230859;
    public static final int dialog_clean_data_message = 2131231041;
    public static final int dialog_clean_data_title = 2131231042;
    public static final int dialog_negetive_button = 2131231046;
    public static final int dialog_positive_button = 2131231048;
    public static final int dialog_positive_button_ok = 2131231049;
    public static final int dialog_positive_button_set_up = 2131231050;
    public static final int dialog_positive_button_yes = 2131231051;
    public static final int number_unlock = 2131231483;
    public static final int pattern_unlock = 2131231506;
    /**
     * From here to the line before forget_password, every entry except the three starting jp_,
     * org_ and net_ belongs to the consecutive run 2131230948 to 2131230980. That run is numbered
     * in the character-code order of the names, not in the order written. The lowest value belongs
     * to the entry with an upper-case letter right after com_, since upper case sorts first, and
     * the three excluded entries sit far outside the run, at 2131231256, 2131231428 and
     * 2131231488.
     */
    public static final int com_facebook_katana = 2131230955;
    public static final int com_facebook_orca = 2131230956;
    public static final int com_whatsapp = 2131230979;
    public static final int com_android_mms = 2131230952;
    public static final int com_google_android_talk = 2131230962;
    public static final int jp_naver_line_android = 2131231256;
    public static final int com_tencent_mobileqq = 2131230976;
    public static final int com_tencent_mm = 2131230975;
    public static final int org_telegram_messenger = 2131231488;
    public static final int com_linkedin_android = 2131230965;
    public static final int com_twitter_android = 2131230978;
    public static final int net_daum_android_solmail = 2131231428;
    public static final int com_instagram_android = 2131230963;
    public static final int com_google_android_apps_plus = 2131230959;
    public static final int com_mxtech_videoplayer_ad = 2131230967;
    public static final int com_android_chrome = 2131230950;
    public static final int com_google_android_apps_photos = 2131230958;
    public static final int com_google_android_gm = 2131230961;
    public static final int com_snapchat_android = 2131230973;
    public static final int com_mailboxapp = 2131230966;
    public static final int com_yahoo_mobile_client_android_mail = 2131230980;
    public static final int com_android_contacts = 2131230951;
    public static final int com_outlook_Z7 = 2131230970;
    public static final int com_android_settings = 2131230953;
    public static final int com_kakao_talk = 2131230964;
    public static final int com_android_vending = 2131230954;
    public static final int com_netease_mobimail = 2131230969;
    public static final int com_google_android_dialer = 2131230960;
    public static final int com_google_android_apps_messaging = 2131230957;
    public static final int com_sec_android_gallery3d = 2131230971;
    public static final int com_netease_mail = 2131230968;
    public static final int com_android_browser = 2131230949;
    public static final int com_tumblr = 2131230977;
    public static final int com_tencent_androidqqmail = 2131230974;
    public static final int com_sina_weibo = 2131230972;
    public static final int com_UCMobile_intl = 2131230948;
    public static final int forget_password = 2131231110;
    public static final int next = 2131231430;
    public static final int give_access = 2131231121;
    public static final int setting_enable_lock = 2131231604;
    public static final int setting_enable_lock_dialog_message = 2131231605;
    /**
     * The title is declared before the message but holds the higher value, 2131231602 against
     * 2131231601. The same reversal holds for the email set and modify pair and for the two
     * lockpattern header entries below, each of which follows name order rather than declaration
     * order.
     */
    public static final int setting_dialog_notify_add_finger_title = 2131231602;
    public static final int setting_dialog_notify_add_finger_message = 2131231601;
    public static final int save_successful = 2131231573;
    public static final int password_setting_email_set = 2131231495;
    public static final int password_setting_email_modify = 2131231494;
    public static final int lockpattern_recording_intro_header_forget=2131231405;
    public static final int lockpattern_recording_intro_header=2131231404;
    public static final int installed_format=2131231254;
    public static final int passcodelock_prompt_message_forget=2131231491;
    public static final int success=2131231653;
    public static final int recommend=2131231550;
    public static final int passcode_re_enter_passcode=2131231489;
    public static final int lock_app_name=2131231401;
    public static final int pattern_error=2131231503;
    public static final int pattern_error_hint=2131231504;
    public static final int pattern_release_finger=2131231505;
    public static final int pattern_continue=2131231502;
    public static final int pattern_confirm=2131231501;
    /**
     * Declared last but not numerically last. The largest value in the table is start_failed at
     * 2131231823 and the smallest is abc_action_bar_home_description at 2131230720, so no fixed
     * upper bound can be assumed from position.
     */
    public static final int unlock_clean_data_title=2131231694;


}
