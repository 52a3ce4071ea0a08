/*
 * Maps animation names to ids held in non-final public static ints. Most entries are fixed
 * numbers, while eight read R.anim constants. A literal stays as written when resources are
 * regenerated, but an R.anim reference takes the new id, so the literal entries must be kept in
 * step by hand. Any code may reassign these fields, which changes the id for every later reader.
 */
package app.resources;

import com.project.xenotictracker.R;

public abstract class AnimationIds {
    /**
     * The slide_ literals span 2130772040 (slide_down) to 2130772053 (slide_up), and no literal
     * here holds 2130772042 or 2130772047.
     */
    public static int slide_out_to_top = 2130772051;
    public static int slide_out_back_to_left = 2130772049;
    public static int slide_in_from_top = 2130772045;
    public static int slide_in_back_from_right = 2130772041;
    public static int slide_in_from_right = 2130772044;
    public static int slide_out_back_to_bottom = R.anim.slide_out_back_to_bottom;
    public static int slide_out_back_to_bottom_decclarate = 2130772048;
    public static int slide_in_from_bottom = R.anim.slide_in_from_bottom;
    public static int slide_out_to_right = 2130772050;
    public static int slide_in_from_left = 2130772043;
    public static int slide_left = 2130772046;

    public static int slide_up = 2130772053;
    public static int slide_down = 2130772040;

    public static int slide_right = 2130772052;


    public static int move = 2130772028;
    public static int move_off = 2130772029;



    public static int shake = 2130772039;

    public static int wobble = 2130772058;

    public static int wait_anim = 2130772057;

    // Layout animations
    public static int layout_animation_left_to_right =
            2130772011;
    public static int layout_animation_right_to_left =
            R.anim.layout_animation_right_to_left;
    public static int layout_animation_up_to_down = 2130772013;
    public static int layout_animation_down_to_up = 2130772009;

    public static int layout_animation_fall_down = R.anim.layout_animation_fall_down;
    public static int item_animation_fall_down = 2130772008;

    public static int spinner_anim = 2130772054;

    public static int fade_in = R.anim.fade_in;
    public static int fade_out = R.anim.fade_out;

    public static int up_from_bottom = 2130772055;
    public static int down_to_up = 2130771998;

    public static int left_from_right = R.anim.left_from_right;
    public static int right_to_left = 2130772038;

    public static int right_from_left = R.anim.right_from_left;
    public static int left_to_right = 2130772015;

    public static int up_to_down = 2130772056;

    /**
     * dialog_in and dialog_out are adjacent ids, 2130771996 and 2130771997.
     */
    public static int dialog_in = 2130771996;

    public static int dialog_out = 2130771997;

}
