/*
 * Re-exports the app's generated view identifiers from R.id as public static final int fields of
 * one final class, so callers can name an ID through ViewIds instead of R.id. Each field is read
 * once, when the class is initialized, and copies the R.id entry of the same name. The class has
 * no methods or instance state, and nothing here checks that a named ID exists in any given
 * layout. A field's value is only an identifier: it finds something only when used against an
 * inflated view hierarchy or a resource lookup, and means nothing on its own.
 */
package com.ralsadex.applock;

/**
 * Every member is static, so code reads values as ViewIds.name and never needs an instance.
 */
public final class ViewIds {

    /**
     * Every field follows one pattern: the name on the left matches the R.id name on the right.
     * Renaming a field here changes only this alias. Renaming or removing the resource id means
     * changing the right-hand side as well, or this class stops compiling.
     */
    public static final int action_bar = R.id.action_bar;

    /**
     * An alias helps only where its id exists in the hierarchy being searched. A findViewById
     * lookup for one of these in a tree that lacks it returns null, so callers must handle
     * absence.
     */
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    /**
     * action_context_bar, action_mode_bar and action_bar are three separate ids. Similar names
     * share no value and no lookup, so each must be resolved through its own constant.
     */
    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_search = R.id.action_search;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int action_setting = R.id.action_setting;

    /**
     * Short generic names such as add, always, auto and center sit in one flat namespace with the
     * app-specific ones. One R.id name maps to one value across every layout that declares it, so
     * two layouts that reuse a name share this constant.
     */
    public static final int add = R.id.add;

    public static final int alertTitle = R.id.alertTitle;

    public static final int always = R.id.always;

    public static final int animate_view = R.id.animate_view;

    public static final int auto = R.id.auto;

    public static final int beginning = R.id.beginning;

    public static final int bottom = R.id.bottom;

    /**
     * button, buttonPanel and button_erase differ only in suffix but hold unrelated values. No
     * constant here is computed from another, so none can be derived from a sibling by string or
     * arithmetic.
     */
    public static final int button = R.id.button;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int button_erase = R.id.button_erase;

    public static final int center = R.id.center;

    public static final int center_horizontal = R.id.center_horizontal;

    public static final int center_vertical = R.id.center_vertical;

    public static final int checkbox = R.id.checkbox;

    public static final int chronometer = R.id.chronometer;

    public static final int collapsing_toolbar = R.id.collapsing_toolbar;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int contentPanel = R.id.contentPanel;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int clean_data_layout = R.id.clean_data_layout;

    public static final int clip_horizontal = R.id.clip_horizontal;

    public static final int clip_vertical = R.id.clip_vertical;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int disableHome = R.id.disableHome;

    public static final int edit_query = R.id.edit_query;

    public static final int edit_text = R.id.edit_text;

    public static final int end = R.id.end;

    public static final int end_padder = R.id.end_padder;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int error_text = R.id.error_text;

    public static final int enterAlways = R.id.enterAlways;

    public static final int enterAlwaysCollapsed = R.id.enterAlwaysCollapsed;

    public static final int exitUntilCollapsed = R.id.exitUntilCollapsed;

    public static final int fill = R.id.fill;

    public static final int fill_horizontal = R.id.fill_horizontal;

    public static final int fill_vertical = R.id.fill_vertical;

    /**
     * The finger_print_* fields each alias their own id. If one of those ids is removed from every
     * resource that declares it, the matching line here fails to compile; the failure shows up in
     * the build, not at run time.
     */
    public static final int finger_print_wrapper = R.id.finger_print_wrapper;

    public static final int finger_print_dec = R.id.finger_print_dec;

    public static final int finger_print_icon = R.id.finger_print_icon;

    public static final int finger_print_tip = R.id.finger_print_tip;

    public static final int finger_print_tip_wrapper = R.id.finger_print_tip_wrapper;

    public static final int fixed = R.id.fixed;

    public static final int get_access = R.id.get_access;

    public static final int give_access_btn = R.id.give_access_btn;

    public static final int grant_access_tv = R.id.grant_access_tv;

    public static final int gone = R.id.gone;

    public static final int home = R.id.home;

    public static final int homeAsUp = R.id.homeAsUp;

    public static final int icon = R.id.icon;

    public static final int ifRoom = R.id.ifRoom;

    public static final int image = R.id.image;

    public static final int imageview = R.id.imageview;

    public static final int info = R.id.info;

    public static final int invisible = R.id.invisible;

    /**
     * An R.id value need not name a view. It can also serve as the key for View.setTag(int,
     * Object), which accepts only an id that comes from resources, so an entry here is not proof
     * that a view carries it.
     */
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int listMode = R.id.listMode;

    /**
     * list_item, list_item_1, list_item_2 and list_item_2_wrapper are four distinct ids. Passing
     * the wrong one to a lookup finds a different view or none.
     */
    public static final int list_item = R.id.list_item;

    public static final int left = R.id.left;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int multiply = R.id.multiply;

    public static final int never = R.id.never;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int parallax = R.id.parallax;

    public static final int parentPanel = R.id.parentPanel;

    public static final int pin = R.id.pin;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radio = R.id.radio;

    public static final int right = R.id.right;

    public static final int screen = R.id.screen;

    /**
     * scroll, scrollView, scrollable and scroll_part are distinct values despite the shared stem.
     */
    public static final int scroll = R.id.scroll;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    public static final int scrollable = R.id.scrollable;

    /**
     * The search_* fields form a family of ids, but each resolves on its own. A layout may declare
     * any subset, and lookups of the others return null there.
     */
    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_bg = R.id.search_bg;

    public static final int search_button = R.id.search_button;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int snap = R.id.snap;

    public static final int spacer = R.id.spacer;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int start = R.id.start;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int tabMode = R.id.tabMode;

    public static final int text = R.id.text;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int text2 = R.id.text2;

    public static final int time = R.id.time;

    /**
     * When one layout is included in another, findViewById searches the combined tree. A common id
     * such as title can then match whichever carrying view the search reaches first, so scope the
     * lookup to a parent view when several views use it.
     */
    public static final int title = R.id.title;

    public static final int title_template = R.id.title_template;

    public static final int text_input_password_toggle = R.id.text_input_password_toggle;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int touch_outside = R.id.touch_outside;

    public static final int up = R.id.up;

    public static final int useLogo = R.id.useLogo;

    public static final int view_offset_helper = R.id.view_offset_helper;

    public static final int visible = R.id.visible;

    public static final int withText = R.id.withText;

    public static final int wrap_content = R.id.wrap_content;

    /**
     * app_desc through app_title are lookup keys only. Their values are assigned by the resource
     * build and can change between builds, so they must not be persisted or compared against
     * stored numbers.
     */
    public static final int app_desc = R.id.app_desc;

    public static final int apps_wrapper = R.id.apps_wrapper;

    public static final int app_icon = R.id.app_icon;

    public static final int app_name = R.id.app_name;

    public static final int app_lock_icon = R.id.app_lock_icon;

    public static final int app_list_group_title = R.id.app_list_group_title;

    public static final int app_title = R.id.app_title;

    public static final int banner_image = R.id.banner_image;

    public static final int cancel_action = R.id.cancel_action;

    public static final int media_actions = R.id.media_actions;

    public static final int action0 = R.id.action0;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    /**
     * Android keys a view's saved instance state by its id. Two views with the same id inside one
     * hierarchy can overwrite each other's restored state, so reusing one of these ids twice in a
     * screen has effects beyond lookup.
     */
    public static final int spirit_switch_btn = R.id.spirit_switch_btn;

    public static final int ripple_image_view = R.id.ripple_image_view;

    public static final int indicator_view = R.id.indicator_view;

    public static final int indicator_first = R.id.indicator_first;

    public static final int set_part = R.id.set_part;

    public static final int set_part_indicator_view = R.id.set_part_indicator_view;

    public static final int transform_view = R.id.transform_view;

    public static final int bg_image = R.id.bg_image;

    public static final int walk_text_view = R.id.walk_text_view;

    public static final int bottom_layout = R.id.bottom_layout;

    public static final int recommend_title_wrapper = R.id.recommend_title_wrapper;

    public static final int recommend_app_list = R.id.recommend_app_list;

    public static final int relock_radio_group = R.id.relock_radio_group;

    public static final int email_address = R.id.email_address;

    public static final int to_lock = R.id.to_lock;

    /**
     * Many ids come in rl_, tv_ and sc_ prefixed sets that share a suffix, such as rl_pin,
     * tv_pinTitle and tv_pinMode. The shared suffix is naming only: each is a separate id and must
     * be looked up on its own.
     */
    public static final int rl_email = R.id.rl_email;

    public static final int tv_emailTitle = R.id.tv_emailTitle;

    public static final int rl_resetPattern = R.id.rl_resetPattern;

    public static final int reset_pin = R.id.reset_pin;

    public static final int rl_enableApplock = R.id.rl_enableApplock;

    public static final int tv_enableApplock = R.id.tv_enableApplock;

    public static final int password_category_title = R.id.password_category_title;

    public static final int rl_secure_part_mode = R.id.rl_secure_part_mode;

    public static final int sc_secure_part_mode = R.id.sc_secure_part_mode;

    public static final int switchCompat = R.id.switchCompat;

    public static final int setting_general_category_title = R.id.setting_general_category_title;

    public static final int relock_app_wrapper = R.id.relock_app_wrapper;

    public static final int relock_app_mode_tv = R.id.relock_app_mode_tv;

    public static final int sc_fingerprint = R.id.sc_fingerprint;

    public static final int rl_fingerprint = R.id.rl_fingerprint;

    public static final int vibration_feedback_title = R.id.vibration_feedback_title;

    public static final int rl_vibration_feedback = R.id.rl_vibration_feedback;

    public static final int sc_vibration_feedback = R.id.sc_vibration_feedback;

    public static final int setting_relock_category_title = R.id.setting_relock_category_title;

    public static final int relock_app_tv = R.id.relock_app_tv;

    /**
     * iv_appIcon and app_icon are different ids. A view declared with one is not found by a lookup
     * with the other.
     */
    public static final int iv_appIcon = R.id.iv_appIcon;

    public static final int protected_wrapper = R.id.protected_wrapper;

    public static final int iv_settingLine1 = R.id.iv_settingLine1;

    public static final int rl_pattern = R.id.rl_pattern;

    public static final int tv_patternTitle = R.id.tv_patternTitle;

    public static final int loading_view = R.id.loading_view;

    public static final int tv_patternMode = R.id.tv_patternMode;

    public static final int rl_pin = R.id.rl_pin;

    public static final int tv_pinTitle = R.id.tv_pinTitle;

    public static final int tv_pinMode = R.id.tv_pinMode;

    public static final int tv_emailMode = R.id.tv_emailMode;

    public static final int installed_tv = R.id.installed_tv;

    public static final int protect_number_tv = R.id.protect_number_tv;

    public static final int permission_guide_view = R.id.permission_guide_view;

    public static final int root_view = R.id.root_view;

    public static final int title_back = R.id.title_back;

    public static final int title_text = R.id.title_text;

    public static final int title_right_wrapper = R.id.title_right_wrapper;

    public static final int right_wrapper = R.id.right_wrapper;

    /**
     * back_view is an R.id value, while MiscIds.back_view_right_window_wrapper is an R.menu value.
     * The two kinds are not interchangeable: a view id passed to MenuInflater.inflate, or a menu
     * id passed to findViewById, will not resolve to the intended resource.
     */
    public static final int back_view = R.id.back_view;

    public static final int back_view_default_right_text_view = R.id.back_view_default_right_text_view;

    public static final int setting = R.id.setting;

    /**
     * Nothing here ties button0 through button9 to consecutive values. Map a digit to its id
     * through these ten fields, for example with an array built from them, rather than by adding
     * the digit to button0.
     */
    public static final int button0 = R.id.button0;

    public static final int button1 = R.id.button1;

    public static final int button2 = R.id.button2;

    public static final int button3 = R.id.button3;

    public static final int button4 = R.id.button4;

    public static final int button5 = R.id.button5;

    public static final int button6 = R.id.button6;

    public static final int button7 = R.id.button7;

    public static final int button8 = R.id.button8;

    public static final int button9 = R.id.button9;

    public static final int tip_text = R.id.tip_text;

    public static final int scroll_part = R.id.scroll_part;

    public static final int status_tv = R.id.status_tv;

    public static final int title_part = R.id.title_part;

    public static final int bt_send = R.id.bt_send;

    public static final int finger_print_tv = R.id.finger_print_tv;

    public static final int accept_btn = R.id.accept_btn;

    public static final int all = R.id.all;

    public static final int applist = R.id.applist;

    public static final int appname = R.id.appname;

    public static final int bt_next = R.id.bt_next;

    public static final int finger_desc_wrapper = R.id.finger_desc_wrapper;

    public static final int head_img = R.id.head_img;

    public static final int item_lockapp = R.id.item_lockapp;

    public static final int list_item_1 = R.id.list_item_1;

    public static final int list_item_2 = R.id.list_item_2;

    public static final int list_item_2_cb = R.id.list_item_2_cb;

    public static final int list_item_2_wrapper = R.id.list_item_2_wrapper;

    /**
     * loadingView and loading_view are two distinct ids. A layout declaring one is not found by a
     * lookup with the other, so pick the constant that matches the layout in use.
     */
    public static final int loadingView = R.id.loadingView;

    public static final int number_keyboard = R.id.number_keyboard;

    public static final int number_keyboard_processor = R.id.number_keyboard_processor;

    public static final int password_category = R.id.password_category;

    public static final int password_part = R.id.password_part;

    public static final int protect_icon = R.id.protect_icon;

    public static final int radio_icon = R.id.radio_icon;

    public static final int radio_text = R.id.radio_text;

    public static final int recommend_protect_water_mark = R.id.recommend_protect_water_mark;

    public static final int sensitive_apps_format = R.id.sensitive_apps_format;

    public static final int set_pattern_lock_view = R.id.set_pattern_lock_view;

    public static final int set_pwd_hint = R.id.set_pwd_hint;

    public static final int shortcut = R.id.shortcut;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int splash_set_password_viewpager = R.id.splash_set_password_viewpager;

    /**
     * If a ViewStub carries one of these stub ids, the view it inflates takes the stub's
     * inflatedId instead. After inflation the stub id may find nothing, so keep the reference
     * returned by inflate() or look up by the inflated id.
     */
    public static final int stub_clear_unlock = R.id.stub_clear_unlock;

    public static final int stub_unlock = R.id.stub_unlock;

    public static final int surfaceview = R.id.surfaceview;

    public static final int toolbar = R.id.toolbar;

    public static final int top_layout = R.id.top_layout;

    public static final int transform_text_view = R.id.transform_text_view;

    public static final int tv_secure_part_title = R.id.tv_secure_part_title;

    public static final int unlock_clean_data_title = R.id.unlock_clean_data_title;

    public static final int view_stub_email = R.id.view_stub_email;

    public static final int view_stub_google = R.id.view_stub_google;

    /**
     * The window_pattern_lock_* and window_pin_lock_* ids close the class. A new alias needs its
     * id declared first in a layout or an id resource, then a same-named line here; otherwise the
     * class will not compile.
     */
    public static final int window_pattern_lock_default = R.id.window_pattern_lock_default;

    public static final int window_pattern_lock_tip = R.id.window_pattern_lock_tip;

    public static final int window_pin_lock_icon_view = R.id.window_pin_lock_icon_view;

    public static final int window_pin_lock_tip = R.id.window_pin_lock_tip;

    public static final int window_pin_lock_tip_tv = R.id.window_pin_lock_tip_tv;
}
