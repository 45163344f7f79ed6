/*
 * Holds int identifiers for string resources as public static final fields, of the kind Android's
 * Resources.getString and Context.getString accept to look up text. The class has no state beyond
 * these constants and cannot be instantiated, so code uses it only through static references such
 * as R$string.app_name.
 */
package com.nj.baijiayun.downloader;

/**
 * Declared final with a private constructor, so it can be neither subclassed nor instantiated.
 */
public final class R$string {
    /**
     * Fields are listed in ascending order of value, and the abc_ entries form an unbroken run:
     * 0x7f110001 through 0x7f11001b covers 27 values, matching the 27 constants declared here.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
    public static final int abc_menu_space_shortcut_label = 0x7f110010;
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;
    public static final int abc_prepend_shortcut_label = 0x7f110012;
    public static final int abc_search_hint = 0x7f110013;
    public static final int abc_searchview_description_clear = 0x7f110014;
    public static final int abc_searchview_description_query = 0x7f110015;
    public static final int abc_searchview_description_search = 0x7f110016;
    public static final int abc_searchview_description_submit = 0x7f110017;
    public static final int abc_searchview_description_voice = 0x7f110018;
    public static final int abc_shareactionprovider_share_with = 0x7f110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
    public static final int abc_toolbar_collapse_description = 0x7f11001b;
    /**
     * From here on the values leave gaps, for example 0x7f11001b jumps to 0x7f110028. A new id
     * therefore cannot be assumed to be the previous one plus one.
     */
    public static final int app_name = 0x7f110028;
    /**
     * Gaps also occur inside the bjplayer_ run, such as 0x7f1100d4 to 0x7f1100d6. Callers should
     * always name the field rather than compute an id by offset from a neighbour.
     */
    public static final int bjplayer_error_unknow = 0x7f1100d2;
    public static final int bjplayer_play_loading = 0x7f1100d3;
    public static final int bjplayer_play_no_wifi = 0x7f1100d4;
    public static final int bjplayer_video_frame_1080p = 0x7f1100d6;
    public static final int bjplayer_video_frame_720p = 0x7f1100d7;
    public static final int bjplayer_video_frame_high = 0x7f1100d8;
    public static final int bjplayer_video_frame_low = 0x7f1100d9;
    public static final int bjplayer_video_frame_super = 0x7f1100da;
    public static final int bjplayer_video_functions_frame_normal = 0x7f1100db;
    public static final int bjplayer_video_functions_rate = 0x7f1100dc;
    public static final int bjplayer_video_functions_segments = 0x7f1100dd;
    public static final int bjplayer_video_goon = 0x7f1100de;
    public static final int bjplayer_video_info_init = 0x7f1100df;
    public static final int bjplayer_video_info_init_failed = 0x7f1100e0;
    public static final int bjplayer_video_player_error_no_network = 0x7f1100e1;
    /**
     * The three rate constants are not consecutive (0x7f1100e3, 0x7f1100e5, 0x7f1100e6), so they
     * cannot be indexed as a contiguous range.
     */
    public static final int bjplayer_video_rate_1 = 0x7f1100e3;
    public static final int bjplayer_video_rate_1_5 = 0x7f1100e5;
    public static final int bjplayer_video_rate_2 = 0x7f1100e6;
    public static final int bjplayer_video_reload = 0x7f1100e7;
    public static final int ijkplayer_dummy = 0x7f110295;
    public static final int search_menu_title = 0x7f1104b1;
    public static final int status_bar_notification_info_overflow = 0x7f1104de;
    public static final int video_data_loading = 0x7f11052a;

    /**
     * Blocks instantiation. Every member is static, so no instance is ever needed.
     */
    private R$string() {
    }
}
