package app.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app again from its launcher activity in a fresh task, so every screen is rebuilt with
 * the current settings (e.g. a new language).
 */
public class AppRestarter {

    public static void restartApp(Context context, Activity activity) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        activity.finish();
    }
}
