/*
 * Declares the same 22 named int constants, with the same values, as the table in module_course,
 * so a name resolves to one number whichever of these packages a caller imports.
 */
package com.nj.baijiayun.module_distribution;

public final class R$array {
    /**
     * Numbering starts at 2130903040 and goes up by one per line in alphabetical name order,
     * ending at 2130903061; any two fields here therefore differ, and their distance equals their
     * gap in the list.
     */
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

    /**
     * Private empty constructor blocks instantiation, leaving the static constants as the class's
     * only use.
     */
    private R$array() {
    }
}
