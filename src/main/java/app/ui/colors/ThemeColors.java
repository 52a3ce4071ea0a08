/*
 * Turns theme attributes into color ints or ColorStateLists through AttrResolver, with a fallback
 * or null when the resolver returns nothing. It also scales alpha, tests luminance and composites
 * ARGB ints. Every single-color lookup ends in resolveTypedColor, which prefers a referenced color
 * resource over the inline data.
 */
package app.ui.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attrs.AttrResolver;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

public abstract class ThemeColors {
    public static int withAlpha(int color, int alpha) {
        // Scales the existing alpha by alpha/255. For example, alpha 128 on 0x80FF0000 gives
        // 128*128/255 = 64, so the result is 0x40FF0000. alpha must stay within 0..255, or
        // setAlphaComponent throws.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    public static int resolveColorOr(Context context, int attr, int fallbackColor) {
        Integer resolvedColor = resolveColorOrNull(context, attr);
        return resolvedColor != null ? resolvedColor : fallbackColor;
    }

    public static int resolveColorByName(Context context, int attrHash, String attrName) {
        return resolveTypedColor(context, AttrResolver.resolveRequired(context, attrHash, attrName));
    }

    public static int resolveViewColor(View view, int attr) {
        Context context = view.getContext();
        return resolveTypedColor(context, AttrResolver.resolveRequiredForView(view, attr));
    }

    public static int resolveViewColorOr(View view, int attr, int fallbackColor) {
        return resolveColorOr(view.getContext(), attr, fallbackColor);
    }

    public static Integer resolveColorOrNull(Context context, int attr) {
        TypedValue rawValue = AttrResolver.resolve(context, attr);
        if (rawValue != null) {
            return resolveTypedColor(context, rawValue);
        }
        return null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attr) {
        TypedValue rawValue = AttrResolver.resolve(context, attr);
        if (rawValue == null) {
            return null;
        }
        // A resource reference wins over inline data. A data value of 0 counts as no color, so an
        // inline fully transparent color yields null.
        if (rawValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, rawValue.resourceId);
        }
        if (rawValue.data != 0) {
            return ColorStateList.valueOf(rawValue.data);
        }
        return null;
    }

    public static boolean isLightColor(int color) {
        // 0 counts as dark without computing luminance. Otherwise a luminance above 0.5 means
        // light, so white (1.0) is light and pure red (about 0.21) is not.
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int overlayColor(int baseColor, int overlayColor) {
        return ColorUtils.compositeColors(overlayColor, baseColor);
    }

    public static int blendColors(int startColor, int endColor, float amount) {
        // amount scales endColor's alpha before it is composited over startColor. For example, 0.5
        // on an opaque end gives round(127.5) = 128, roughly a midpoint blend. An amount outside
        // 0..1 pushes alpha out of range, and setAlphaComponent throws.
        int partialEnd = ColorUtils.setAlphaComponent(endColor, Math.round((amount * Color.alpha(endColor)) ));
        return overlayColor(startColor, partialEnd);
    }

    public static int blendViewColors(View view, int startAttr, int endAttr, float amount) {
        return blendColors(resolveViewColor(view, startAttr), resolveViewColor(view, endAttr), amount);
    }

    private static int resolveTypedColor(Context context, TypedValue rawValue) {
        // A resource reference is resolved for the context. Otherwise the raw data is returned as
        // the color, with no check of the value's type.
        if (rawValue.resourceId != 0) {
            return ContextCompat.getColor(context, rawValue.resourceId);
        }
        return rawValue.data;
    }

}
