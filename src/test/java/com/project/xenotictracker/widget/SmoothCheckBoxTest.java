package com.project.xenotictracker.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmoothCheckBoxTest {

    /** A tap on a device row's check box selects it and reports once; setting the state it already has reports nothing. */
    @Test
    public void tapTogglesAndReportsChangesOnly() {
        SmoothCheckBox box = new SmoothCheckBox(RuntimeEnvironment.getApplication());
        List<Boolean> reports = new ArrayList<>();
        box.setOnCheckedChangeListener((checkBox, isChecked) -> reports.add(isChecked));
        box.performClick();
        box.setChecked(true);
        assertTrue(box.isChecked());
        box.setChecked(false);
        assertEquals("[true, false]", reports.toString());
    }
}
