package com.nj.baijiayun;

public final class R {
    private R() {
    }

    public static final class animator {
        public static final int design_appbar_state_list_animator = 2130837504;
        public static final int design_fab_hide_motion_spec = 2130837505;
        public static final int design_fab_show_motion_spec = 2130837506;
        public static final int indicator_scale_with_alpha = 2130837507;
        public static final int live_dialog_scale_in = 2130837508;
        public static final int live_dialog_scale_out = 2130837509;
        public static final int live_dialog_send_msg_enter = 2130837510;
        public static final int live_dialog_send_msg_exit = 2130837511;
        public static final int mtrl_btn_state_list_anim = 2130837512;
        public static final int mtrl_btn_unelevated_state_list_anim = 2130837513;
        public static final int mtrl_card_state_list_anim = 2130837514;
        public static final int mtrl_chip_state_list_anim = 2130837515;
        public static final int mtrl_extended_fab_change_size_motion_spec = 2130837516;
        public static final int mtrl_extended_fab_hide_motion_spec = 2130837517;
        public static final int mtrl_extended_fab_show_motion_spec = 2130837518;
        public static final int mtrl_extended_fab_state_list_animator = 2130837519;
        public static final int mtrl_fab_hide_motion_spec = 2130837520;
        public static final int mtrl_fab_show_motion_spec = 2130837521;
        public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837522;
        public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837523;
        public static final int slide_bottom_close = 2130837524;
        public static final int slide_bottom_open = 2130837525;
    }

    public static final class array {
        public static final int base_judgement_type = 2130903040;
        public static final int bjplayer_error_tips = 2130903041;
        public static final int bjy_player_definition = 2130903042;
        public static final int branch_integer_array = 2130903043;
        public static final int branch_string_array = 2130903044;
        public static final int live_no_permission = 2130903045;
        public static final int lunar_first_of_month = 2130903046;
        public static final int lunar_str = 2130903047;
        public static final int month_string_array = 2130903048;
        public static final int public_chinese_week_string_array = 2130903049;
        public static final int public_chinese_week_string_simple_array = 2130903050;
        public static final int public_simple_calendar_array = 2130903051;
        public static final int solar_festival = 2130903052;
        public static final int solar_term = 2130903053;
        public static final int special_festivals = 2130903054;
        public static final int star = 2130903055;
        public static final int toolbar_paint_color = 2130903056;
        public static final int tradition_festival = 2130903057;
        public static final int trunk_integer_array = 2130903058;
        public static final int trunk_string_array = 2130903059;
        public static final int week_string_array = 2130903060;
        public static final int year_view_week_string_array = 2130903061;
    }
}
