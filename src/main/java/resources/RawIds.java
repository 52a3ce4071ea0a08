package resources;

import com.project.xenotictracker.R;

/** The light and dark map style JSON (res/raw): aapt's R.raw values. */
public abstract class RawIds {
    public static int dark = R.raw.dark;
    public static int light = R.raw.light;
}
