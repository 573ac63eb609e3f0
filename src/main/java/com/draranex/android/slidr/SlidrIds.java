/*
 * Holds integer view id constants in one nested class. In the shown code only slidable_panel and
 * slidable_content are read, by Slidr.createPanel, to tag the wrapping panel and the moved content
 * view.
 */
package com.draranex.android.slidr;

public final class SlidrIds {
    /**
     * Constants are listed in character-code order of their names, and their values rise strictly
     * along that order, so no two share a value. An added constant needs a value no other constant
     * uses, or lookups by id would be ambiguous.
     */
    public static final class ViewIds {
        public static final int accessibility_action_clickable_span = 0x7f09000c;

        /**
         * The thirty-two custom action ids follow string order of their names, so 10 through 19
         * sit between 1 and 2. For example, accessibility_custom_action_19 is 0x7f090018 and
         * accessibility_custom_action_2 is 0x7f090019.
         */
        public static final int accessibility_custom_action_0 = 0x7f09000d;

        public static final int accessibility_custom_action_1 = 0x7f09000e;

        public static final int accessibility_custom_action_10 = 0x7f09000f;

        public static final int accessibility_custom_action_11 = 0x7f090010;

        public static final int accessibility_custom_action_12 = 0x7f090011;

        public static final int accessibility_custom_action_13 = 0x7f090012;

        public static final int accessibility_custom_action_14 = 0x7f090013;

        public static final int accessibility_custom_action_15 = 0x7f090014;

        public static final int accessibility_custom_action_16 = 0x7f090015;

        public static final int accessibility_custom_action_17 = 0x7f090016;

        public static final int accessibility_custom_action_18 = 0x7f090017;

        public static final int accessibility_custom_action_19 = 0x7f090018;

        public static final int accessibility_custom_action_2 = 0x7f090019;

        public static final int accessibility_custom_action_20 = 0x7f09001a;

        public static final int accessibility_custom_action_21 = 0x7f09001b;

        public static final int accessibility_custom_action_22 = 0x7f09001c;

        public static final int accessibility_custom_action_23 = 0x7f09001d;

        public static final int accessibility_custom_action_24 = 0x7f09001e;

        public static final int accessibility_custom_action_25 = 0x7f09001f;

        public static final int accessibility_custom_action_26 = 0x7f090020;

        public static final int accessibility_custom_action_27 = 0x7f090021;

        public static final int accessibility_custom_action_28 = 0x7f090022;

        public static final int accessibility_custom_action_29 = 0x7f090023;

        public static final int accessibility_custom_action_3 = 0x7f090024;

        public static final int accessibility_custom_action_30 = 0x7f090025;

        public static final int accessibility_custom_action_31 = 0x7f090026;

        public static final int accessibility_custom_action_4 = 0x7f090027;

        public static final int accessibility_custom_action_5 = 0x7f090028;

        public static final int accessibility_custom_action_6 = 0x7f090029;

        public static final int accessibility_custom_action_7 = 0x7f09002a;

        public static final int accessibility_custom_action_8 = 0x7f09002b;

        public static final int accessibility_custom_action_9 = 0x7f09002c;

        /**
         * Values are not contiguous: accessibility_custom_action_9 is 0x7f09002c and action_bar is
         * 0x7f090031, so an id cannot be derived from its neighbour by adding one.
         */
        public static final int action_bar = 0x7f090031;

        public static final int action_bar_activity_content = 0x7f090032;

        public static final int action_bar_container = 0x7f090033;

        public static final int action_bar_root = 0x7f090034;

        public static final int action_bar_spinner = 0x7f090035;

        public static final int action_bar_subtitle = 0x7f090036;

        public static final int action_bar_title = 0x7f090037;

        public static final int action_container = 0x7f090038;

        public static final int action_context_bar = 0x7f090039;

        public static final int action_divider = 0x7f09003a;

        public static final int action_image = 0x7f09003b;

        public static final int action_menu_divider = 0x7f09003c;

        public static final int action_menu_presenter = 0x7f09003d;

        public static final int action_mode_bar = 0x7f09003e;

        public static final int action_mode_bar_stub = 0x7f09003f;

        public static final int action_mode_close_button = 0x7f090040;

        /**
         * Another gap: action_mode_close_button is 0x7f090040 and action_text is 0x7f090045.
         */
        public static final int action_text = 0x7f090045;

        public static final int actions = 0x7f090046;

        public static final int activity_chooser_view_content = 0x7f090047;

        public static final int add = 0x7f090049;

        public static final int alertTitle = 0x7f09004f;

        public static final int async = 0x7f09006d;

        public static final int blocking = 0x7f0900c1;

        public static final int buttonPanel = 0x7f0900d3;

        public static final int checkbox = 0x7f090156;

        public static final int checked = 0x7f090157;

        public static final int chronometer = 0x7f09015b;

        public static final int content = 0x7f0901ce;

        public static final int contentPanel = 0x7f0901d3;

        public static final int custom = 0x7f090218;

        public static final int customPanel = 0x7f090219;

        public static final int decor_content_parent = 0x7f090244;

        public static final int default_activity_button = 0x7f090246;

        public static final int dialog_button = 0x7f090269;

        public static final int edit_query = 0x7f090279;

        public static final int expand_activities_button = 0x7f090296;

        public static final int expanded_menu = 0x7f090297;

        public static final int forever = 0x7f0902b2;

        public static final int group_divider = 0x7f0902bc;

        public static final int home = 0x7f0902d5;

        public static final int icon = 0x7f0902de;

        public static final int icon_group = 0x7f0902e0;

        public static final int image = 0x7f0902e4;

        public static final int info = 0x7f0902eb;

        public static final int italic = 0x7f0902fe;

        public static final int line1 = 0x7f090323;

        public static final int line3 = 0x7f090324;

        public static final int listMode = 0x7f090325;

        public static final int list_item = 0x7f090326;

        public static final int message = 0x7f090366;

        public static final int multiply = 0x7f0903d0;

        public static final int none = 0x7f0903df;

        public static final int normal = 0x7f0903e0;

        public static final int notification_background = 0x7f0903f2;

        public static final int notification_main_column = 0x7f0903f3;

        public static final int notification_main_column_container = 0x7f0903f4;

        public static final int off = 0x7f0903f6;

        public static final int on = 0x7f0903f7;

        public static final int parentPanel = 0x7f090412;

        public static final int progress_circular = 0x7f09044f;

        public static final int progress_horizontal = 0x7f090450;

        public static final int radio = 0x7f090466;

        public static final int right_icon = 0x7f0904a6;

        public static final int right_side = 0x7f0904a7;

        public static final int screen = 0x7f0904b6;

        public static final int scrollIndicatorDown = 0x7f0904b8;

        public static final int scrollIndicatorUp = 0x7f0904b9;

        public static final int scrollView = 0x7f0904ba;

        /**
         * The ten search_ ids form one contiguous run, 0x7f0904ec through 0x7f0904f5.
         */
        public static final int search_badge = 0x7f0904ec;

        public static final int search_bar = 0x7f0904ed;

        public static final int search_button = 0x7f0904ee;

        public static final int search_close_btn = 0x7f0904ef;

        public static final int search_edit_frame = 0x7f0904f0;

        public static final int search_go_btn = 0x7f0904f1;

        public static final int search_mag_icon = 0x7f0904f2;

        public static final int search_plate = 0x7f0904f3;

        public static final int search_src_text = 0x7f0904f4;

        public static final int search_voice_btn = 0x7f0904f5;

        public static final int select_dialog_listview = 0x7f090510;

        public static final int shortcut = 0x7f09053d;
        
        /**
         * Set by Slidr.createPanel on the content view moved out of the decor, so that view can be
         * found by this id inside the panel.
         */
        public static final int slidable_content = 0x7f090549;

        /**
         * Set by Slidr.createPanel on the SliderPanel placed at index 0 of the decor view; the two
         * slidable ids are adjacent values.
         */
        public static final int slidable_panel = 0x7f09054a;

        public static final int spacer = 0x7f090556;

        public static final int split_action_bar = 0x7f090559;

        public static final int src_atop = 0x7f09055d;

        public static final int src_in = 0x7f09055e;

        public static final int src_over = 0x7f09055f;

        public static final int submenuarrow = 0x7f090566;

        public static final int submit_area = 0x7f090567;

        public static final int tabMode = 0x7f09057f;

        /**
         * The tag_ constants live in the same class and keep values distinct from every other
         * constant here.
         */
        public static final int tag_accessibility_actions = 0x7f090583;

        public static final int tag_accessibility_clickable_spans = 0x7f090584;

        public static final int tag_accessibility_heading = 0x7f090585;

        public static final int tag_accessibility_pane_title = 0x7f090586;

        public static final int tag_screen_reader_focusable = 0x7f09058a;

        public static final int tag_transition_group = 0x7f09058c;

        public static final int tag_unhandled_key_event_manager = 0x7f09058d;

        public static final int tag_unhandled_key_listeners = 0x7f09058e;

        public static final int text = 0x7f09059f;

        public static final int text2 = 0x7f0905a0;

        public static final int textSpacerNoButtons = 0x7f0905a2;

        public static final int textSpacerNoTitle = 0x7f0905a3;

        public static final int time = 0x7f0905af;

        public static final int title = 0x7f0905b3;

        public static final int titleDividerNoCustom = 0x7f0905b4;

        public static final int title_template = 0x7f0905b5;

        public static final int topPanel = 0x7f0905cd;

        public static final int unchecked = 0x7f0905e2;

        public static final int uniform = 0x7f0905e8;

        public static final int up = 0x7f0905ea;
        
        /**
         * This is the highest value in the class; a constant placed after it in name order must
         * exceed 0x7f09068d to keep the rising order.
         */
        public static final int wrap_content = 0x7f09068d;
    }
}
