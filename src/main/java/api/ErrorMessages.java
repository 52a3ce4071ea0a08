package api;

import android.content.Context;

import app.resources.ResourceIds;

/**
 * Text for an error code from the server's error body ({"code":[..], "message":..}). The code is
 * the name of the app's string that says it (e.g. "duplicate_phone_number"); an empty or unknown
 * code gives the generic server-problem text.
 */
public class ErrorMessages {

    public static String getMessage(String code, Context context) {
        int id = code == null || code.isEmpty() ? 0
                : context.getResources().getIdentifier(code, "string", context.getPackageName());
        return context.getString(id != 0 ? id : ResourceIds.problem_with_server);
    }

    public static String getErrorMessage(String code, Context context) {
        return getMessage(code, context);
    }
}
