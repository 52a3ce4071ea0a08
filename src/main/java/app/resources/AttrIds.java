/*
 * Keeps attribute ids as hard-coded, non-final public static ints with no reference to a generated
 * R class. Each number must match the attribute table of the current build and is changed by hand
 * when that table changes. Because the fields are not final, none is a compile-time constant, so
 * they cannot be switch case labels, and an assignment anywhere changes the value for every
 * reader.
 */
package app.resources;

public abstract class AttrIds {
    // --------------------------------------------------------------------
    // Attrs
    // --------------------------------------------------------------------
    public static int progressHintResId = 2130969948;
    public static int progressHintMode = 2130969947;
    public static int noPositioning = 2130969878;

    public static int thumbResId = 2130970402;
    public static int duration = 2130969167;
    public static int itemMarginTop = 2130969469;
    public static int bottomMarginTop = 2130968727;

    public static int yOffsetStep = 2130970581;

    public static int textPadding = 2130970382;
    /**
     * hintBGHeight, hintBGPadding and hintBGWith hold the consecutive ids 2130969404 to
     * 2130969406.
     */
    public static int hintBGHeight = 2130969404;
    public static int hintBGWith = 2130969406;
    public static int hintBGPadding = 2130969405;
    public static int thumbSecondaryColor = 2130970403;
    /**
     * thumbPrimaryColor, thumbResId, thumbSecondaryColor and thumbSize fall between 2130970400 and
     * 2130970404, and no field here holds 2130970401.
     */
    public static int thumbPrimaryColor = 2130970400;
    public static int thumbSize = 2130970404;
    public static int minTextSize = 2130969803;

    // --------------------------------------------------------------------
    // AutoScaleTextView custom attributes
    // --------------------------------------------------------------------
    public static int autoScaleTextViewStyle =
            2130968648;

    public static int widthHeightRate = 2130970570;

    /**
     * cellMode and cells are adjacent ids, 2130968804 and 2130968805.
     */
    public static int cellMode = 2130968804;
    public static int cells = 2130968805;

    public static int min = 2130969799;

    /**
     * The sixteen aw_ fields take every id from 2130968656 (aw_ball_diameter) to 2130968671
     * (aw_width) with no gaps, so the group can be checked as a block after an edit.
     */
    public static int aw_line_border_radius = 2130968664;

    public static int aw_color_is_gradient = 2130968659;

    public static int aw_line_min_with = 2130968667;

    public static int aw_width = 2130968671;

    public static int aw_gravity = 2130968662;

    public static int aw_color_uniform = 2130968660;

    public static int text = 2130970307;

    public static int seekBarHeight = 2130970068;

    public static int buttonText = 2130968767;

    public static int aw_format = 2130968661;

    public static int max = 2130969711;

    public static int stroke_width = 2130970242;
    /**
     * color_checked, color_tick, color_unchecked and color_unchecked_stroke occupy 2130968947 to
     * 2130968950, in that numeric order.
     */
    public static int color_unchecked = 2130968949;
    public static int color_unchecked_stroke =
            2130968950;
    public static int color_checked = 2130968947;
    public static int color_tick = 2130968948;

    public static int aw_color_gradient_start =
            2130968658;
    public static int aw_color_gradient_end =
            2130968657;

    public static int markTextArray = 2130969654;
    public static int aw_num_waves = 2130968670;

    public static int aw_height = 2130968663;
    public static int aw_line_min_height = 2130968666;

    public static int aw_line_height = 2130968665;

    public static int aw_line_with = 2130968669;

    public static int aw_line_spacing = 2130968668;

    public static int aw_ball_diameter = 2130968656;
    public static int textSize = 2130970385;
    public static int reserve = 2130970006;

    public static int seekBarMode = 2130970069;

    public static int isChecked = 2130969454;

    public static int lineColorEdge = 2130969589;
    public static int lineColorSelected =
            2130969590;
}
