package app.resources;

import com.project.xenotictracker.R;

/** Style ids: the values aapt gives R.style. */
public abstract class StyleIds {
    public static int OptOutEdgeToEdgeEnforcement = R.style.OptOutEdgeToEdgeEnforcement;
}
