/*
 * Holds a second flat table of named int values, read by field name as DrawableResources.name. It
 * has the same static, non-final layout as the dimension table. Values run from 2131230851 to
 * 2131231199 and rise with the character sort order of the names, not with declaration order: the
 * first field declared, ic_notifi, sits in the middle of the range at 2131230994. Names that share
 * a stem, such as popup_ or seek_, hold adjacent values.
 */
package app.resources;

/**
 * The class is abstract and declares no constructor, so it serves only as a holder for its static
 * fields. None of the fields is final, so a reader always gets the value currently stored, and no
 * field can be used as a switch case label.
 */
public abstract class DrawableResources {
    /**
     * The first six declarations jump around the range. ic_notifi (2131230994), ic_notification
     * (2131230995) and ic_os_notification_fallback_white_24dp (2131230996) are consecutive.
     * ic_launcher_background (2131230970) is lower than all three because "la" sorts before "no".
     */
    public static int ic_notifi = 2131230994;
    public static int ic_stat_onesignal_default = 2131231010;
    public static int ic_os_notification_fallback_white_24dp = 2131230996;
    public static int ic_notification = 2131230995;
    public static int ic_stat_name = 2131231009;
    public static int ic_launcher_background = 2131230970;
    /**
     * From here to the end, the declarations are in name order, so their values only increase line
     * by line, up to 2131231199. The six fields above are the only ones placed out of that order.
     */
    public static int arab = 2131230851;
    public static int arc_baner = 2131230852;
    public static int bell_mute = 2131230855;
    public static int bg_background_language = 2131230857;
    public static int bg_background_language_title = 2131230858;
    public static int bg_blue_rounded = 2131230859;
    public static int bg_bottomsheet_rounded = 2131230860;
    public static int bg_btn = 2131230861;
    public static int bg_btn_googleplay = 2131230862;
    public static int bg_btn_red = 2131230863;
    public static int bg_group_item_expanded_state = 2131230864;
    public static int bg_group_item_normal_state = 2131230865;
    public static int bg_header_dialog = 2131230866;
    public static int bg_item_normal_state = 2131230867;
    public static int bg_spinner = 2131230868;
    public static int bg_splash = 2131230869;
    public static int bg_tab = 2131230870;
    public static int bg_wh_rounded = 2131230871;
    public static int bg_white = 2131230872;
    public static int bolt_circle = 2131230873;
    public static int border = 2131230874;
    public static int border_row = 2131230875;
    public static int bottomsheet_dongle = 2131230876;
    /**
     * bus (2131230885) and bus_offline (2131230886) are one apart. The same holds for
     * car/car_offline, motor/motor_offline, other/other_offline, taxi/taxi_offline and
     * truck/truck_offline: in each pair, the _offline value is the plain value plus 1.
     */
    public static int bus = 2131230885;
    public static int bus_offline = 2131230886;
    public static int button_floating_circel = 2131230887;
    public static int canada = 2131230888;
    public static int car = 2131230889;
    public static int car_offline = 2131230890;
    public static int checked = 2131230891;
    public static int china = 2131230892;
    public static int circle_header = 2131230893;
    public static int custom_checkbox = 2131230913;
    public static int day2 = 2131230914;
    public static int edittext_add_place = 2131230920;
    public static int edittext_back = 2131230921;
    public static int edittext_back_gray = 2131230922;
    public static int feedback_selector = 2131230924;
    public static int finish = 2131230925;
    public static int gradient_yellow = 2131230928;
    public static int hamrahaval = 2131230929;
    public static int help = 2131230930;
    public static int ic_acc = 2131230931;
    public static int ic_add = 2131230932;
    public static int ic_ae = 2131230933;
    public static int ic_af = 2131230934;
    public static int ic_arrow = 2131230935;
    public static int ic_ca = 2131230937;
    /**
     * ic_car_dark (2131230944) and ic_car_green (2131230945) form a dark/green pair one apart. So
     * do the ic_lock_, ic_mute_, ic_search_alarm_ and ic_unlock_ pairs. In each pair the dark
     * field holds the lower value, because 'd' sorts before 'g'.
     */
    public static int ic_car_dark = 2131230944;
    public static int ic_car_green = 2131230945;
    public static int ic_cn = 2131230949;
    public static int ic_ellipsis_h = 2131230951;
    public static int ic_ellipsis_v = 2131230952;
    public static int ic_envelope_dark = 2131230953;
    public static int ic_envelope_light = 2131230954;
    public static int ic_envelope_open = 2131230955;
    public static int ic_expand_less = 2131230956;
    /**
     * ic_expand_less (2131230956) and ic_expand_less_to_expand_more (2131230958) differ by 2, and
     * so do ic_expand_more (959) and ic_expand_more_to_expand_less (961). Values here are
     * therefore not always consecutive, even between neighbouring names.
     */
    public static int ic_expand_less_to_expand_more = 2131230958;
    public static int ic_expand_more = 2131230959;
    public static int ic_expand_more_to_expand_less = 2131230961;
    public static int ic_eye = 2131230962;
    public static int ic_gb = 2131230963;
    public static int ic_google_map = 2131230964;
    public static int ic_gps = 2131230965;
    public static int ic_hk = 2131230966;
    public static int ic_iq = 2131230967;
    public static int ic_ir = 2131230968;
    public static int ic_layer_group = 2131230971;
    public static int ic_layer_group_fill = 2131230972;
    public static int ic_location_device = 2131230973;
    public static int ic_location_me = 2131230974;
    public static int ic_lock_dark = 2131230975;
    public static int ic_lock_green = 2131230976;
    public static int ic_map = 2131230981;
    public static int ic_map_direction = 2131230982;
    public static int ic_moon = 2131230985;
    public static int ic_mute_dark = 2131230991;
    public static int ic_mute_green = 2131230992;
    public static int ic_other_offline = 2131230997;
    public static int ic_other_online = 2131230998;
    public static int ic_qa = 2131231000;
    public static int ic_redo = 2131231001;
    public static int ic_remote = 2131231002;
    public static int ic_search_alarm_dark = 2131231003;
    public static int ic_search_alarm_green = 2131231004;
    public static int ic_send_ticket = 2131231006;
    public static int ic_sg = 2131231007;
    public static int ic_speed = 2131231008;
    public static int ic_substract = 2131231011;
    public static int ic_sun = 2131231012;
    public static int ic_tick = 2131231013;
    public static int ic_tj = 2131231014;
    public static int ic_traffic_fill = 2131231015;
    public static int ic_traffic_light = 2131231016;
    public static int ic_traffic_light_fill = 2131231017;
    public static int ic_traffic_light_fill2 = 2131231018;
    public static int ic_unlock_dark = 2131231019;
    public static int ic_unlock_green = 2131231020;
    public static int ic_update = 2131231021;
    public static int ic_us = 2131231022;
    public static int ic_zoom_in = 2131231028;
    public static int ic_zoom_out = 2131231029;
    public static int irancell = 2131231030;
    public static int line_divider = 2131231031;
    public static int list_category_bg_black = 2131231032;
    public static int list_divider_h = 2131231033;
    public static int lock = 2131231034;
    public static int loder_background = 2131231035;
    public static int login_text_background = 2131231036;
    public static int login_text_background_selected = 2131231037;
    public static int logo_help = 2131231038;
    public static int logo_login = 2131231039;
    public static int logo_splash = 2131231040;
    public static int mail = 2131231053;
    public static int main_home_foot_arrow_down = 2131231054;
    public static int main_home_foot_arrow_up = 2131231055;
    public static int marker_map = 2131231058;
    /**
     * material_shadow_z1 is 2131231069, and its four suffixed forms follow in name order at
     * 2131231070 to 2131231073: mdpi, then xhdpi, xxhdpi and xxxhdpi.
     */
    public static int material_shadow_z1 = 2131231069;
    public static int material_shadow_z1_mdpi = 2131231070;
    public static int material_shadow_z1_xhdpi = 2131231071;
    public static int material_shadow_z1_xxhdpi = 2131231072;
    public static int material_shadow_z1_xxxhdpi = 2131231073;
    public static int mdtp_done_background_color = 2131231074;
    public static int mdtp_done_background_color_dark = 2131231075;
    public static int mdtp_material_button_background = 2131231076;
    public static int mdtp_material_button_selected = 2131231077;
    public static int menu = 2131231078;
    /**
     * menu_button_click_bottom, left, middle, right and top hold 2131231079 to 2131231083 in
     * alphabetical rather than positional order. They sit one above menu, which holds 2131231078.
     */
    public static int menu_button_click_bottom = 2131231079;
    public static int menu_button_click_left = 2131231080;
    public static int menu_button_click_middle = 2131231081;
    public static int menu_button_click_right = 2131231082;
    public static int menu_button_click_top = 2131231083;
    public static int microphone_streamline = 2131231085;
    public static int motor = 2131231086;
    public static int motor_offline = 2131231087;
    public static int night2 = 2131231126;
    public static int other = 2131231140;
    public static int other_offline = 2131231141;
    public static int oval_green = 2131231142;
    public static int oval_wh = 2131231143;
    /**
     * The popup_ fields come in triples for each of the green, close, left and right stems: a
     * plain bg, then _pressed, then _selector. For example, popup_left_btn_bg is 2131231151,
     * popup_left_btn_bg_pressed is 2131231152 and popup_left_btn_selector is 2131231153. popup_bg
     * (2131231144) opens the run and popup_right_btn_selector (2131231156) ends it.
     */
    public static int popup_bg = 2131231144;
    public static int popup_btn_green_bg = 2131231145;
    public static int popup_btn_green_bg_pressed = 2131231146;
    public static int popup_btn_green_selector = 2131231147;
    public static int popup_close_btn_bg = 2131231148;
    public static int popup_close_btn_bg_pressed = 2131231149;
    public static int popup_close_btn_selector = 2131231150;
    public static int popup_left_btn_bg = 2131231151;
    public static int popup_left_btn_bg_pressed = 2131231152;
    public static int popup_left_btn_selector = 2131231153;
    public static int popup_right_btn_bg = 2131231154;
    public static int popup_right_btn_bg_pressed = 2131231155;
    public static int popup_right_btn_selector = 2131231156;
    public static int progress_back = 2131231157;
    public static int progress_hint_bg = 2131231158;
    public static int rectangle_black_trans_round_full = 2131231159;
    public static int red_badge = 2131231160;
    public static int red_btn = 2131231161;
    public static int remote_bell = 2131231162;
    public static int remote_bg = 2131231163;
    public static int remote_bg2 = 2131231164;
    public static int remote_btn_back = 2131231165;
    public static int remote_car = 2131231166;
    public static int remote_controller_minimalistic = 2131231167;
    public static int rightel = 2131231168;
    public static int scroll_arrow = 2131231169;
    public static int scrollview_thumb_bg = 2131231170;
    public static int searchable_spinner_search_bg = 2131231171;
    /**
     * The seek_ names sort before seekbar because '_' comes before 'b'. So seek_thumb (2131231176)
     * precedes seekbar (2131231177), and seekbar_thumb follows at 2131231178.
     */
    public static int seek_background = 2131231172;
    public static int seek_bar = 2131231173;
    public static int seek_progress = 2131231174;
    public static int seek_style = 2131231175;
    public static int seek_thumb = 2131231176;
    public static int seekbar = 2131231177;
    public static int seekbar_thumb = 2131231178;
    public static int selector_menu_button_right = 2131231179;
    public static int shadow_top_to_bottom = 2131231180;
    public static int share_icon = 2131231181;
    public static int share_icon_white = 2131231182;
    public static int square_transfer = 2131231183;
    public static int sw_custom_layer = 2131231184;
    public static int sw_selector = 2131231185;
    public static int taxi = 2131231186;
    public static int taxi_offline = 2131231187;
    public static int telephone = 2131231188;
    public static int toolbar_bg = 2131231190;
    public static int truck = 2131231193;
    public static int truck_offline = 2131231194;
    public static int turn_off_circle = 2131231195;
    public static int unchecked = 2131231196;
    public static int unlock = 2131231197;
    public static int view_background = 2131231198;
    /**
     * view_noraml holds 2131231199, the highest value in this table, and is also its last
     * declaration.
     */
    public static int view_noraml = 2131231199;
}
