/*
 * Checks theme colour lookup against a stock Material light theme. The expected primary colour is
 * read straight from the theme with obtainStyledAttributes and compared with the helper's result.
 * A Material Components attribute that this theme lacks must give null. withAlpha is checked to
 * scale a colour's existing alpha.
 */
package app.ui.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsTest {

    /** A theme colour given as a resource reference resolves; an attribute the theme lacks gives null. */
    @Test
    public void themeColoursResolve() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                android.R.style.Theme_Material_Light);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        int expected = a.getColor(0, 0);
        // A TypedArray is recycled once read, as the framework requires.
        a.recycle();
        assertEquals(expected, ThemeColors.resolveColorOr(context, android.R.attr.colorPrimary, 0));
        assertNull(ThemeColors.resolveColorOrNull(context,
                com.google.android.material.R.attr.colorSecondaryVariant));
        // An alpha of 128 halves the existing alpha, from 0x80 to 0x40, and leaves the colour
        // bytes alone.
        assertEquals(0x40FF0000, ThemeColors.withAlpha(0x80FF0000, 128));
    }
}
