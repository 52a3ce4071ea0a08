/*
 * Holds a flat table of named int values that other code reads by field name, such as
 * DimenResources.margin_standard. Nothing here computes or checks anything: each field gets its
 * value once, during the class's static initialization, and keeps it unless a caller assigns a new
 * one. Across the fields, values rise with the character sort order of the names rather than with
 * declaration order. Names that share a prefix, such as the global_, margin_ or mdtp_ groups, hold
 * runs of consecutive values even when their declarations are scattered through the file.
 */
package app.resources;

/**
 * The class is declared abstract and has no constructor of its own, so callers never create an
 * instance and read every member as a static field. Because the fields are not final, they are not
 * constant expressions. They cannot serve as switch case labels, and each read fetches the value
 * currently stored in the field instead of a value copied into the reading class when it was
 * compiled.
 */
public abstract class DimenResources {

    /**
     * The six actionbar_ fields hold 2131165265 through 2131165270, but not in the order they are
     * declared. actionbar_height is the last of the six to be declared, yet it holds the lowest
     * value because its name sorts first.
     */
    public static int actionbar_notif_width = 2131165268;
    public static int actionbar_items_width = 2131165267;
    public static int actionbar_plus_statusbar_height = 2131165269;
    public static int actionbar_status = 2131165270;
    public static int actionbar_height_fragment = 2131165266;
    public static int actionbar_height = 2131165265;
    public static int height_item_account = 2131165418;
    public static int profile_top_layout_height = 2131166376;
    public static int cover_image_size = 2131165306;
    /**
     * margin_standard, at 2131166079, lies inside the run from margin_extra_short (2131166069) to
     * margin_zoom (2131166082), which is declared in three separate places. Where a field sits in
     * the file says nothing about its value.
     */
    public static int margin_standard = 2131166079;
    public static int drawer_avatar_size = 2131165370;
    public static int drawer_margin_top = 2131165371;
    public static int fab_margin = 2131165374;
    /**
     * The radius fields are five consecutive values in the names' alphabetical order: radius_large
     * 2131166377, radius_medium 378, radius_small 379, radius_tiny 380 and radius_xlarge 381. So
     * radius_xlarge, though declared first, holds the highest.
     */
    public static int radius_xlarge = 2131166381;
    public static int radius_large = 2131166377;
    public static int radius_medium = 2131166378;
    public static int radius_small = 2131166379;
    public static int activity_horizontal_margin = 2131165271;
    public static int login_margin_top_title = 2131165454;
    public static int h_logo = 2131165415;
    public static int w_logo = 2131166433;
    public static int result_FAB_big_Text_size = 2131166382;
    public static int result_popup_margin_top = 2131166383;
    public static int pop_up_w = 2131166373;
    public static int selected_toolbar_height = 2131166388;
    /**
     * The standard_ suffixes compare as text, not as numbers: "105" sorts before "155", and both
     * sort before "55". So standard_105 holds 2131166396, standard_155 holds 2131166397 and
     * standard_55 holds 2131166398, the reverse of what the numeric suffixes suggest.
     */
    public static int standard_55 = 2131166398;
    public static int standard_105 = 2131166396;
    public static int standard_155 = 2131166397;
    public static int list_item_height = 2131165452;
    /**
     * The global_ fields, though spread through the whole file, together fill every value from
     * 2131165385 (global_doublelarge_txtSize) to 2131165414 (global_xxlarge_margin). That is
     * thirty fields, with no value repeated or skipped.
     */
    public static int global_small_padding = 2131165407;
    public static int global_medium_padding = 2131165392;
    public static int global_large_txtSize = 2131165389;
    public static int global_large_margin = 2131165387;
    public static int global_medium_margin = 2131165391;
    public static int global_small_margin = 2131165406;
    public static int global_smallest_margin = 2131165411;
    public static int global_xlarge_margin = 2131165412;
    public static int global_xxlarge_margin = 2131165414;
    public static int global_padding = 2131165395;
    public static int global_padding_small = 2131165401;
    public static int global_padding_smally = 2131165402;
    public static int global_padding_large = 2131165399;
    public static int global_padding_mediumLarge = 2131165400;
    public static int global_padding_xLarge = 2131165403;
    public static int global_padding_xxLarge = 2131165404;
    public static int global_padding_xxxLarge = 2131165405;
    public static int list_item__contact_imageview_size = 2131165450;
    /**
     * list_item2_height (2131165449) sits just below list_item__contact_imageview_size
     * (2131165450) because the digit '2' sorts before '_'.
     */
    public static int list_item2_height = 2131165449;
    public static int table_height = 2131166409;
    public static int parallax_image_height = 2131166372;
    public static int global_large_txtSize_allDevice = 2131165390;
    public static int global_medium_txtSize_allDevice = 2131165394;
    public static int card_margin = 2131165290;
    public static int card_album_radius = 2131165289;
    public static int icon_font_large = 2131165426;
    /**
     * The app_Item_ names sort ahead of the app_item_ names because uppercase 'I' comes before
     * lowercase 'i' in character order. So app_Item_small_shadowHeight (2131165275) sits just
     * below app_item_big_radius (2131165276).
     */
    public static int app_Item_medium_shadowHeight = 2131165273;
    public static int app_Item_small_shadowHeight = 2131165275;
    public static int gallery_grid_item_height = 2131165384;
    public static int setting_txt_size = 2131166389;
    public static int backSpaceIconSize = 2131165281;
    public static int header_player_size = 2131165417;
    public static int margin_header_player = 2131166071;
    public static int margin_icon_btn = 2131166072;
    public static int margin_sort_item = 2131166078;
    public static int margin_top_sort_icon = 2131166081;
    public static int margin_zoom = 2131166082;
    public static int row_music = 2131166386;
    public static int margin_music_row = 2131166073;
    public static int sliding_overlay_blur_size = 2131166390;
    public static int row_margin = 2131166385;
    public static int profile_fab_container_size = 2131166374;
    public static int profile_fab_radius_size = 2131166375;
    public static int icon_no_data = 2131165438;
    public static int search_activity_avatar_size_large = 2131166387;
    public static int blog_hg_contact = 2131165286;
    public static int app_item_radius = 2131165277;
    public static int app_item_big_radius = 2131165276;
    public static int intersection_height = 2131165442;
    public static int activity_vertical_margin = 2131165272;
    public static int app_Item_shadowHeight = 2131165274;

    public static int global_large_padding = 2131165388;
    public static int flexible_space_image_height = 2131165381;
    public static int list_group_item_with_add_remove_buttons_height = 2131165448;
    public static int flexible_space_height = 2131165380;
    public static int ripple_height = 2131166384;
    public static int app_login_editable_height = 2131165278;
    public static int app_login_editable_marginRight = 2131165279;
    public static int sliding_slop = 2131166392;
    public static int flexible_space_show_fab_offset = 2131165382;
    public static int list_group_item_height = 2131165447;
    /**
     * tabHeight (2131166406) comes before tab_height (2131166407) because 'H' sorts before '_'.
     * '_' in turn sorts before the 't' of tab_text_size (408) and the 'l' of table_height (409).
     * tabHeight and tab_height are separate fields with separate values.
     */
    public static int tabHeight = 2131166406;
    public static int textsize_small = 2131166414;
    public static int edit_profile_userImage_size = 2131165373;
    public static int radius_tiny = 2131166380;
    public static int icon_font_medium = 2131165427;
    public static int icon_font_mediumLarge = 2131165428;
    public static int icon_font_small = 2131165430;
    public static int icon_font_smallest = 2131165433;
    public static int icon_font_smallest2 = 2131165434;
    public static int margin_player = 2131166074;
    public static int icon_font_smaller = 2131165432;
    public static int icon_font_mediumSmall = 2131165429;
    public static int padding_for_fit = 2131166369;
    public static int padding_top_toolbar = 2131166370;
    public static int padding_top_toolbar_fragment = 2131166371;
    public static int chat_image_size = 2131165295;
    public static int login_margin_top_negative = 2131165453;
    public static int chat_replace_size = 2131165297;
    public static int chat_image_size_chat_list = 2131165296;
    public static int chat_image_margin = 2131165294;
    public static int sp_margin_download_btn = 2131166393;
    public static int sp_text_size_medium = 2131166394;
    public static int splash_progress_view_size = 2131166395;
    public static int banner_action_bar_size = 2131165282;
    public static int banner_status_bar = 2131165284;
    public static int banner_close_top_margin = 2131165283;
    public static int statusbar_height = 2131166399;
    public static int statusbart = 2131166400;
    public static int user_info_container_margin = 2131166432;
    public static int big_margin = 2131165285;
    public static int list_item_elevation = 2131165451;
    public static int stickerIconSize = 2131166401;
    public static int margin_player_bottom = 2131166075;
    public static int margin_seek_bar = 2131166076;
    public static int tab_height = 2131166407;
    /**
     * The textsize_ fields fill 2131166411 through 2131166421 in name order. For example,
     * textsize_large is 411, textsize_medium is 412 and textsize_mediumLarge is 413, and the run
     * ends with textsize_xxLarge at 421.
     */
    public static int textsize_mediumLarge =  2131166413;
    public static int textsize_large =  2131166411;
    public static int textsize_medium =  2131166412;
    public static int textsize_xLarge = 2131166420;
    public static int icon_font_small_shadow = 2131165431;


    /**
     * minh (2131166156) comes straight after mdtp_year_label_text_size (2131166155), because
     * "minh" sorts right after the last mdtp_ name.
     */
    public static int minh  = 2131166156;
    public static int margin_top_menu  = 2131166080;
    public static int margin_for_fit  = 2131166070;
    public static int textsize_xxLarge  = 2131166421;
    public static int textsize_smallest  = 2131166417;
    public static int textsize_smallest2  = 2131166418;
    public static int margin_extra_short  = 2131166069;
    public static int margin_short  = 2131166077;

    public static int table_width  = 2131166410;

    /**
     * icon_font_xlarge, icon_font_xxlarge and icon_font_xxxlarge (2131165435 to 2131165437) close
     * the icon_font_ run that starts at icon_font_large (2131165426). icon_no_data follows at
     * 2131165438.
     */
    public static int icon_font_xlarge  = 2131165435;
    public static int icon_font_xxlarge  = 2131165436;
    public static int icon_font_xxxlarge  = 2131165437;

    public static int drawer_width  = 2131165372;

    public static int textsize_smally  = 2131166419;
    public static int textsize_smaller  = 2131166416;

    public static int textsize_smallMedium  = 2131166415;

    public static int global_medium_txtSize  = 2131165393;
    public static int global_small_txtSize  = 2131165408;
    public static int global_doublesmall_txtSize  = 2131165386;
    public static int global_small_txtSize_allDevice  = 2131165409;
    public static int global_smaller_txtSize_allDevice  = 2131165410;
    public static int global_xlarge_txtSize_allDevice  = 2131165413;
    public static int tab_text_size  = 2131166408;
    public static int header_bar_height  = 2131165416;
    public static int global_padding_horizontal  = 2131165396;
    public static int global_padding_horizontal_small  = 2131165398;
    public static int global_padding_horizontal_large  = 2131165397;
    public static int global_doublelarge_txtSize  = 2131165385;
    public static int toolbar_elevation  = 2131166422;
    public static int toolbar_margin_start  = 2131166423;


    // mdtp dimensions
    public static int mdtp_ampm_label_size  = 2131166121;
    /**
     * The mdtp_ fields run from 2131166121 to 2131166155 in steps of 1, one name per value and
     * thirty-five names in all. mdtp_ampm_left_padding is the second, at 2131166122, and
     * mdtp_year_label_text_size is the last.
     */
    public static int mdtp_ampm_left_padding  = 2131166122;
    public static int mdtp_date_picker_component_width  = 2131166123;
    public static int mdtp_date_picker_header_height  = 2131166124;
    public static int mdtp_date_picker_header_text_size  = 2131166125;
    public static int mdtp_date_picker_view_animator_height  = 2131166126;
    public static int mdtp_day_number_select_circle_radius  = 2131166127;
    public static int mdtp_day_number_size  = 2131166128;
    public static int mdtp_done_button_height  = 2131166129;
    public static int mdtp_done_label_size  = 2131166130;
    public static int mdtp_extra_time_label_margin  = 2131166131;
    public static int mdtp_footer_height  = 2131166132;
    public static int mdtp_header_height  = 2131166133;
    public static int mdtp_material_button_height  = 2131166134;
    public static int mdtp_material_button_minwidth  = 2131166135;
    public static int mdtp_material_button_textpadding_horizontal  = 2131166136;
    public static int mdtp_material_button_textsize  = 2131166137;
    public static int mdtp_minimum_margin_sides  = 2131166138;
    public static int mdtp_minimum_margin_top_bottom  = 2131166139;
    public static int mdtp_month_day_label_text_size  = 2131166140;
    public static int mdtp_month_label_size  = 2131166141;
    public static int mdtp_month_list_item_header_height  = 2131166142;
    public static int mdtp_month_select_circle_radius  = 2131166143;
    public static int mdtp_picker_dimen  = 2131166144;
    public static int mdtp_selected_calendar_layout_height  = 2131166145;
    public static int mdtp_selected_date_day_size  = 2131166146;
    public static int mdtp_selected_date_height  = 2131166147;
    public static int mdtp_selected_date_month_size  = 2131166148;
    public static int mdtp_selected_date_year_size  = 2131166149;
    public static int mdtp_separator_padding  = 2131166150;
    public static int mdtp_time_label_size  = 2131166151;
    public static int mdtp_time_picker_header_text_size  = 2131166152;
    public static int mdtp_time_picker_height  = 2131166153;
    public static int mdtp_year_label_height  = 2131166154;
    public static int mdtp_year_label_text_size  = 2131166155;
}
