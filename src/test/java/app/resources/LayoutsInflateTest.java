/*
 * Inflates each layout id that is a public field of LayoutIds inside an AppCompat activity themed
 * with the app theme. Failures are gathered rather than stopping at the first. Each failure is
 * reported by field name and innermost cause, and the single assertion at the end prints them all
 * together.
 */
package app.resources;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import com.project.xenotictracker.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> bad = new ArrayList<>();
        for (Field f : LayoutIds.class.getFields()) {
            // Each layout gets its own freshly set-up activity, so one layout's failure cannot
            // affect another's inflation.
            ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
            // The theme is set before setup, so the activity's window and views are built with it.
            c.get().setTheme(R.style.AppTheme);
            AppCompatActivity a = c.setup().get();
            try {
                // False means nothing is attached; the FrameLayout only supplies layout params.
                a.getLayoutInflater().inflate(f.getInt(null), new FrameLayout(a), false);
            } catch (Throwable t) {
                Throwable r = t;
                while (r.getCause() != null) r = r.getCause();
                bad.add(f.getName() + ": " + r);
            }
        }
        assertEquals(String.join("\n", bad), 0, bad.size());
    }
}
