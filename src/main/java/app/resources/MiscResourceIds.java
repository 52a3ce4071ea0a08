/*
 * Holds five named integer identifiers in public static non-final fields, readable without any
 * instance of the abstract class.
 */
package app.resources;

public abstract class MiscResourceIds {
    public static int expandable_item_indicator_anim_duration = 2131361801;
    public static int locale_mirror_flip = 2131361804;
    public static int locale_mirror_flip2 = 2131361805;
    public static int locale_mirror_flip3 = 2131361806;
    public static int locale_viewpager_rotation = 2131361807;
}
