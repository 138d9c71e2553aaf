package com.ralsadex.applock;

/**
 * Mirrors R.layout entries the same way ViewIds mirrors R.id.
 */
public final class LayoutRes {

    public static final int activity_pattern_lock_layout = R.layout.activity_pattern_lock_layout;

    public static final int activity_pin_lock_layout = R.layout.activity_pin_lock_layout;

    public static final int activity_recommend_guide = R.layout.activity_recommend_guide;

    public static final int activity_splash_set_protect_info = R.layout.activity_splash_set_protect_info;

    public static final int alert_relock_app_mode = R.layout.alert_relock_app_mode;

    public static final int applock_activity_app_list = R.layout.applock_activity_app_list;

    public static final int applock_activity_forget_password = R.layout.applock_activity_forget_password;

    public static final int applock_activity_password_setting = R.layout.applock_activity_password_setting;

    public static final int applock_activity_reset_pattern = R.layout.applock_activity_reset_pattern;

    public static final int applock_activity_reset_pin = R.layout.applock_activity_reset_pin;

    public static final int applock_activity_setting = R.layout.applock_activity_setting;

    public static final int back_view_default_right_text_wrapper = R.layout.back_view_default_right_text_wrapper;

    public static final int fingerprint_tip = R.layout.fingerprint_tip;

    public static final int fragment_set_patternlock = R.layout.fragment_set_patternlock;

    public static final int fragment_set_pinlock = R.layout.fragment_set_pinlock;

    public static final int item_applock = R.layout.item_applock;

    public static final int lock_window_popupwindow_list = R.layout.lock_window_popupwindow_list;

    public static final int recycle_applist_exception_item = R.layout.recycle_applist_exception_item;

    public static final int recycle_applist_group_item = R.layout.recycle_applist_group_item;

    public static final int recycle_applist_item = R.layout.recycle_applist_item;

    public static final int recycle_applist_title = R.layout.recycle_applist_title;

    public static final int recycle_applist_title_no_usage_access = R.layout.recycle_applist_title_no_usage_access;

    public static final int recycle_recommend_app_item = R.layout.recycle_recommend_app_item;

    public static final int view_back_view = R.layout.view_back_view;

    public static final int view_backview_right_theme = R.layout.view_backview_right_theme;

    public static final int view_default_right_wrapper = R.layout.view_default_right_wrapper;

    public static final int view_permission_guide = R.layout.view_permission_guide;

    public static final int view_permission_guide_l = R.layout.view_permission_guide_l;

    public static final int view_popup_theme_tip = R.layout.view_popup_theme_tip;

    public static final int view_relock_mode_radio_button = R.layout.view_relock_mode_radio_button;

    public static final int view_security_email_edittext = R.layout.view_security_email_edittext;

    public static final int view_transform = R.layout.view_transform;

    public static final int view_walk_text_in_title_list = R.layout.view_walk_text_in_title_list;

    public static final int window_pattern_lock_layout = R.layout.window_pattern_lock_layout;

    public static final int window_pin_lock_layout = R.layout.window_pin_lock_layout;
}
