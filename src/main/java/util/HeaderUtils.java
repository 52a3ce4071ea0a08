package util;

import android.content.Context;

import app.settings.AppSettings;

/** The Authorization header value that ApiClient and GsonApiClient send with each call. */
public class HeaderUtils {

    /** The stored token as a bearer credential; before any login it is "Bearer Default". */
    public static String getHeaderValue(Context context) {
        return "Bearer " + AppSettings.getSecure(context);
    }
}
