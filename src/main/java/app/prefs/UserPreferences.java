package app.prefs;

import android.content.Context;

/**
 * User choices for the first page. guidesDisabled: one tap on any guide marks all of them as
 * shown. No screen offers the choice, so it stays off.
 */
public class UserPreferences {
    public boolean guidesDisabled;

    public UserPreferences(Context context) {
    }
}
