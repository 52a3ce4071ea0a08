/*
 * Holds fixed numeric ids for the common_ sign-in button drawables and two googleg_ drawables as
 * non-final public static ints. None is tied to a generated R class, so a change to the drawable
 * set means updating these numbers by hand. Any reassignment changes the value for every reader.
 */
package app.ui.ids;

public abstract class SignInDrawableIds {
    public static int common_full_open_on_phone = 2131230894;
    /**
     * The icon and text variants each have dark, light and disabled entries, with focused, normal
     * and normal_background forms for dark and light. Together with common_full_open_on_phone they
     * run consecutively from 2131230894 to 2131230912.
     */
    public static int common_google_signin_btn_icon_dark = 2131230895;
    public static int common_google_signin_btn_icon_dark_focused = 2131230896;
    public static int common_google_signin_btn_icon_dark_normal = 2131230897;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131230898;
    public static int common_google_signin_btn_icon_disabled = 2131230899;
    public static int common_google_signin_btn_icon_light = 2131230900;
    public static int common_google_signin_btn_icon_light_focused = 2131230901;
    public static int common_google_signin_btn_icon_light_normal = 2131230902;
    public static int common_google_signin_btn_icon_light_normal_background = 2131230903;
    public static int common_google_signin_btn_text_dark = 2131230904;
    public static int common_google_signin_btn_text_dark_focused = 2131230905;
    public static int common_google_signin_btn_text_dark_normal = 2131230906;
    public static int common_google_signin_btn_text_dark_normal_background = 2131230907;
    public static int common_google_signin_btn_text_disabled = 2131230908;
    public static int common_google_signin_btn_text_light = 2131230909;
    public static int common_google_signin_btn_text_light_focused = 2131230910;
    public static int common_google_signin_btn_text_light_normal = 2131230911;
    public static int common_google_signin_btn_text_light_normal_background = 2131230912;
    /**
     * These two ids, 2131230926 and 2131230927, sit outside the consecutive button run above.
     */
    public static int googleg_disabled_color_18 = 2131230926;
    public static int googleg_standard_color_18 = 2131230927;
}
