/*
 * Lists color ids as fixed, non-final public static ints. No entry reads a generated R constant,
 * so every value is kept by hand and must match the color table of the build. Because the fields
 * are not final, they are not compile-time constants and cannot be switch case labels. An
 * assignment anywhere changes the id for all readers.
 */
package app.resources;

public abstract class ColorIds {
    /**
     * colorAccent, colorListDivider, colorPrimary, colorPrimaryDark and colors hold 2131099732 to
     * 2131099736 in that numeric order, which differs from the declaration order here.
     */
    public static int colorPrimary = 2131099734;
    public static int colorPrimaryDark = 2131099735;
    public static int colorAccent = 2131099732;

    public static int ic_launcher_background = 2131099828;

    /**
     * bgGradientEnd, bgGradientStart and bgSolidDark are 2131099690 to 2131099692, and the
     * bg_item_ state colors further down continue the run to 2131099695.
     */
    public static int bgSolidDark = 2131099692;
    public static int bgGradientStart = 2131099691;
    public static int bgGradientEnd = 2131099690;
    /**
     * The head gradient ids are consecutive: Center 2131099823, End 2131099824, Start 2131099825.
     * Their numeric order therefore does not follow start, center, end.
     */
    public static int headGradientStart = 2131099825;
    public static int headGradientCenter = 2131099823;
    public static int headGradientEnd = 2131099824;

    public static int md_pink_800 = 2131100601;
    /**
     * The 41 mdtp_ fields fill 2131100602 to 2131100642 without gaps, and md_pink_800 sits just
     * below at 2131100601. A gap-free run is an easy check after editing any of them.
     */
    public static int mdtp_light_gray = 2131100634;
    public static int mdtp_done_text_color = 2131100628;
    public static int mdtp_done_text_color_dark =
            2131100629;

    /**
     * The eleven white fields, from white to white_very_light, fill 2131100764 to 2131100774 in
     * one run.
     */
    public static int white = 2131100764;

    /**
     * black, black_app, black_light, black_light_3 and black_light_4 are 2131099696 to 2131099700,
     * directly followed by the black_transparent_ run.
     */
    public static int black = 2131099696;

    public static int mdtp_white = 2131100642;
    public static int mdtp_done_disabled_dark =
            2131100627;
    public static int mdtp_done_text_color_dark_disabled =
            2131100630;

    public static int buttonBorder = 2131099723;
    public static int remote_btn_color = 2131100719;

    public static int white_very_light = 2131100774;
    public static int white_light = 2131100765;
    public static int mdtp_circle_background = 2131100611;
    public static int mdtp_circle_background_dark_theme =
            2131100612;
    /**
     * The six red fields run from 2131100712 to 2131100717. They share the last three digits with
     * the blue fields (2131099712 onward) but differ in the higher digits, so take care not to mix
     * the two groups up.
     */
    public static int red = 2131100712;

    public static int mdtp_accent_color = 2131100602;
    public static int mdtp_line_background = 2131100635;
    public static int mdtp_line_dark = 2131100636;

    public static int mdtp_ampm_text_color = 2131100605;
    public static int mdtp_button_selected = 2131100608;

    public static int mdtp_done_text_color_dark_normal =
            2131100631;
    public static int mdtp_done_text_color_normal =
            2131100633;
    public static int mdtp_done_text_color_disabled =
            2131100632;
    public static int mdtp_transparent_black = 2131100641;
    public static int mdtp_background_color = 2131100606;
    public static int mdtp_dark_gray = 2131100614;
    public static int mdtp_red_focused = 2131100640;

    public static int mdtp_red = 2131100639;
    public static int mdtp_button_color = 2131100607;
    public static int mdtp_calendar_selected_date_text =
            2131100610;
    public static int mdtp_accent_color_focused = 2131100604;
    public static int mdtp_calendar_header = 2131100609;

    public static int mdtp_numbers_text_color = 2131100638;
    public static int mdtp_date_picker_view_animator =
            2131100624;
    public static int mdtp_date_picker_view_animator_dark_theme =
            2131100625;
    public static int mdtp_date_picker_month_day = 2131100615;
    public static int mdtp_date_picker_month_day_dark_theme =
            2131100616;

    public static int mdtp_date_picker_text_highlighted =
            2131100620;
    public static int mdtp_date_picker_text_normal =
            2131100622;
    public static int mdtp_date_picker_selector = 2131100617;
    public static int mdtp_date_picker_year_selector =
            2131100626;

    public static int mdtp_date_picker_text_disabled =
            2131100618;

    public static int mdtp_neutral_pressed = 2131100637;

    public static int mdtp_circle_color = 2131100613;

    public static int line_color = 2131099830;
    public static int red_dark2 = 2131100715;

    public static int mdtp_date_picker_text_disabled_dark_theme =
            2131100619;
    public static int mdtp_date_picker_text_highlighted_dark_theme =
            2131100621;
    public static int mdtp_date_picker_text_normal_dark_theme =
            2131100623;
    public static int gray = 2131099798;

    public static int robin_s_egg_blue = 2131100722;
    public static int persian_green = 2131100702;
    public static int robin_transparent = 2131100723;

    public static int golden = 2131099796;
    public static int golden_dark = 2131099797;
    public static int blue_dark = 2131099715;
    public static int blue_light = 2131099716;
    public static int green_chat = 2131099822;
    public static int black_light_3 = 2131099699;
    public static int black_light_4 = 2131099700;
    public static int custom_tab = 2131099748;

    /**
     * blue, blue_app, blue_app2, blue_dark and blue_light run from 2131099712 to 2131099716.
     */
    public static int blue = 2131099712;
    public static int gray_dark_2 = 2131099816;
    public static int gray_dark_3 = 2131099817;
    public static int gray_dark_4 = 2131099818;
    public static int teal_400 = 2131100746;
    public static int teal_500 = 2131100748;
    public static int teal_600 = 2131100749;
    public static int black_app = 2131099697;
    public static int gray_app = 2131099812;
    public static int gray_app_2 = 2131099813;
    public static int gray_light = 2131099819;
    public static int gray_light_2 = 2131099820;

    public static int place_autocomplete_prediction_primary_text_highlight =
            2131100703;

    public static int blue_app = 2131099713;

    public static int white_trans_light = 2131100769;
    public static int white_trans_medium = 2131100771;
    public static int white_trans_heavy = 2131100766;
    public static int blue_app2 = 2131099714;
    public static int red_app = 2131100713;

    /**
     * The app_ fields run from 2131099677 to 2131099684, and background follows at 2131099685.
     */
    public static int app_blue = 2131099677;
    public static int app_green = 2131099678;
    public static int app_green_2 = 2131099679;
    public static int app_green_3 = 2131099680;
    public static int app_inside_lime = 2131099681;

    public static int regent_grey = 2131100718;

    public static int pepule = 2131100701;
    public static int white_trans_light2 = 2131100770;
    public static int white_trans_heavy2 = 2131100767;
    public static int white_trans_heavy3 = 2131100768;
    public static int white_transparent = 2131100772;
    public static int white_transparent0 = 2131100773;

    /**
     * The fourteen teal_ fields cover 2131100743 to 2131100756, but numeric order does not follow
     * shade. teal_50 is 2131100747, between teal_400 and teal_500, and the A shades come last.
     */
    public static int teal_100 = 2131100743;
    public static int teal_200 = 2131100744;
    public static int teal_300 = 2131100745;
    public static int teal_700 = 2131100750;
    public static int teal_800 = 2131100751;
    public static int teal_900 = 2131100752;
    public static int teal_50 = 2131100747;
    public static int teal_A100 = 2131100753;
    public static int teal_A200 = 2131100754;
    public static int teal_A400 = 2131100755;
    public static int teal_A700 = 2131100756;
    public static int colors = 2131099736;
    public static int background = 2131099685;
    public static int wild_sand = 2131100775;
    public static int app_login_seprator = 2131099682;
    /**
     * Eleven black_transparent_ fields span 2131099701 to 2131099711. The suffix _5 is 2131099708,
     * after _40 and before _50, so suffix order and id order differ.
     */
    public static int black_transparent_5 = 2131099708;
    public static int black_transparent_18 = 2131099703;
    public static int black_transparent_22 = 2131099705;
    public static int black_transparent_40 = 2131099707;


    public static int colorListDivider = 2131099733;

    public static int iris_blue = 2131099829;

    public static int expandable_item_indicator_color =
            2131099793;

    public static int spinner_bg = 2131100729;


    /**
     * gray110 through gray220 are 2131099799 to 2131099808. After them come gray50, gray60 and
     * gray80 at 2131099809 to 2131099811, and the named gray_ variants continue to 2131099821.
     * Plain gray sits just before the run at 2131099798.
     */
    public static int gray50 = 2131099809;
    public static int gray60 = 2131099810;
    public static int gray80 = 2131099811;
    public static int gray110 = 2131099799;
    public static int gray120 = 2131099800;
    public static int gray135 = 2131099801;
    public static int gray160 = 2131099802;
    public static int gray180 = 2131099803;
    public static int gray190 = 2131099804;
    public static int gray200 = 2131099805;
    public static int gray210 = 2131099806;
    public static int gray215 = 2131099807;
    public static int gray220 = 2131099808;

    public static int black_transparent_10 = 2131099701;
    public static int black_transparent_15 = 2131099702;
    public static int black_transparent_20 = 2131099704;
    public static int black_transparent_25 = 2131099706;
    public static int black_transparent_50 = 2131099709;
    public static int black_transparent_60 = 2131099710;

    public static int gray_popup_close = 2131099821;
    public static int gray_badge = 2131099814;
    public static int gray_border = 2131099815;

    public static int textPrimaryColorInverse = 2131100757;

    public static int app_shadow = 2131099683;
    public static int app_text_black = 2131099684;
    public static int bg_item_dragging_state = 2131099693;
    public static int bg_item_normal_state = 2131099694;
    public static int bg_item_swiping_state = 2131099695;
    public static int black_light = 2131099698;
    public static int black_transparent_80 = 2131099711;
    public static int mdtp_accent_color_dark = 2131100603;
    public static int red_dark = 2131100714;
    public static int red_jigari = 2131100716;
    public static int red_light = 2131100717;
    public static int snackbar_action_color_done = 2131100728;
    /**
     * The seven switch fields take 2131100730 to 2131100736, right after spinner_bg at 2131100729.
     */
    public static int switchThumbActive = 2131100730;
    public static int switchThumbBgActive = 2131100731;
    public static int switchThumbkNormal = 2131100732;
    public static int switchTrack = 2131100733;
    public static int switchTrackActive = 2131100734;
    public static int switchTrackDisable = 2131100735;
    public static int switchTrackNormal = 2131100736;
    public static int text_gray = 2131100758;
    public static int transparent = 2131100761;
}
