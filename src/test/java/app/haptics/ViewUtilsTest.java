package app.haptics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    /** Persian month lengths: 31 for the first six, 30 for the next five, Esfand 30 only in a leap year. */
    @Test
    public void persianMonthLengths() {
        assertEquals(31, ViewUtils.getCompatSdk(0, 1403));
        assertEquals(30, ViewUtils.getCompatSdk(6, 1403));
        assertEquals(30, ViewUtils.getCompatSdk(11, 1403));
        assertEquals(29, ViewUtils.getCompatSdk(11, 1402));
    }

    /** A font family is loaded from assets/fonts once and then served from the cache. */
    @Test
    public void typefaceIsCached() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(TypefaceCache.loadTypeface(context, "iran_sansmobile"),
                TypefaceCache.loadTypeface(context, "iran_sansmobile"));
    }
}
