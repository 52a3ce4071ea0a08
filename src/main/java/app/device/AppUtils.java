package app.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.gson.Gson;
import com.project.xenotictracker.model.ErrorObject;
import com.project.xenotictracker.widget.ToastHelper;

import api.ErrorMessages;
import app.settings.AppSettings;
import retrofit2.Response;

/**
 * Small app-wide helpers: the login flavour, digit conversion and the server error toast.
 */
public class AppUtils {

    /** Phone and SMS code where the country code stored by the splash is IR, else e-mail. */
    public static boolean isPhoneLogin(Context context) {
        return "IR".equals(AppSettings.getCountryCode(context));
    }

    /** The SMS code flow with a resend countdown and a change-number option, in release mode. */
    public static boolean isStandardMode(Context context) {
        return AppSettings.getReleaseTimeStatus(context);
    }

    /** Shows the activation (by SMS code) and language buttons on the first page. */
    public static boolean isExtraOptionsEnabled(Context context) {
        return isPhoneLogin(context);
    }

    /**
     * The password as the server expects it: Latin digits. Applying it twice gives the same text,
     * so a stored password can be sent again.
     */
    public static String encodePassword(String password) {
        return toLatinDigits(password);
    }

    /** Persian or Arabic-Indic digits to 0-9. */
    public static String toLatinDigits(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '\u06F0' && c <= '\u06F9')
                c = (char) ('0' + c - '\u06F0');
            else if (c >= '\u0660' && c <= '\u0669')
                c = (char) ('0' + c - '\u0660');
            sb.append(c);
        }
        return sb.toString();
    }

    /** 0-9 to Persian digits. */
    public static String toLocalDigits(String text) {
        if (text == null)
            return null;
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray())
            sb.append(c >= '0' && c <= '9' ? (char) ('\u06F0' + c - '0') : c);
        return sb.toString();
    }

    /** Persian digits when the app language is Persian, else the text unchanged. */
    public static String localizeDigits(String text) {
        if ("fa".equals(AppSettings.getDefaultLanguage(null)))
            return toLocalDigits(text);
        return text;
    }

    /**
     * Toasts the server's error: the first code of the error body ({"code":[..],"message":..})
     * through ErrorMessages, or the generic text when the body cannot be read.
     */
    public static void handleError(Response<?> response, Context context) {
        String code = "";
        try {
            ErrorObject error = new Gson().fromJson(response.errorBody().string(), ErrorObject.class);
            if (error != null && error.getCodeError() != null && !error.getCodeError().isEmpty())
                code = error.getCodeError().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastHelper.show(context, ErrorMessages.getMessage(code, context));
    }

    /** Stops the location updates the activity asked for as a LocationListener. */
    public static void stopLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates((LocationListener) activity);
    }

    /** Draws the drawable into a square bitmap of the given size in dp. */
    public static Bitmap toBitmap(Drawable drawable, int sizeDp) {
        int px = Math.round(sizeDp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, px, px);
        drawable.draw(canvas);
        return bitmap;
    }
}
