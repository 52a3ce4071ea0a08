/*
 * Static helpers that keep no state, gathered on an abstract class. They cover Play services and
 * location-provider checks that may show dialogs, connectivity and VPN checks, email and phone
 * validation, a great-circle distance, and date parsing and formatting. The date helpers chain
 * together: timeAgo falls back to formatIranianDate, which passes a Gregorian date to JalaliDate,
 * and parseExpireDate and minutesBetween both go through parseDateTime. Methods that cast the
 * context to Activity or FragmentActivity need such a context when their dialog path runs.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import app.resources.ResourceIds;
import app.device.AppUtils;
import mc.DateFormatter;
import mc.Moment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class NetworkUtils {

    /**
     * @return true if google play services is available and up-to-date on this device
     * */
    public static boolean checkPlayServices(Context context)
    {
        GoogleApiAvailability fu = GoogleApiAvailability.getInstance();
        int resultCode = fu.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS returns false. A resolvable error shows the Play services
        // dialog with request code 9000, and any other error finishes the activity; both paths
        // need the context to be an Activity.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (fu.isUserResolvableError(resultCode)) {
                fu.getErrorDialog((Activity)context, resultCode, 9000).show();
            } else {
                ((Activity) context).finish();
            }
            return false;
        }
        return true;
    }


    public static double distanceKm(final double lat1, final double lng1, final double lat2, final double lng2) {

        final int R = 6371; // Radius of the earth in km
        double latDistance = Math.toRadians(lat2 - lat1);
        double lonDistance = Math.toRadians(lng2 - lng1);

        double a = Math.sin((latDistance / 2))
                * Math.sin((latDistance / 2))
                + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2))
                * Math.sin((lonDistance / 2))
                * Math.sin((lonDistance / 2));

        // This is the haversine formula. For one degree of latitude along a meridian, a ≈ 7.615e-5
        // and c ≈ 0.017453 rad, which gives about 111.19 km.
        double c = Math.asin(Math.sqrt(a)) * 2;
        return R * c;

    }
    public static boolean isValidEmail(String email) {
        if(email == null || email == "" || email == " ")
            return false;

        boolean isValid = false;

        // The whole string must match. The local part is letters, digits, _ and - in dot-separated
        // runs, with + allowed only in the first run. Only the first domain label may contain -,
        // and the last label needs two or more letters.
        String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);

        if (matcher.matches()){
            isValid = true;
        }
        return isValid;
    }


    public static String timeAgo(Context context, long startDate) {
            //milliseconds
            long diff = System.currentTimeMillis() - startDate;

            // These are thresholds in milliseconds: secondLine is one minute, minuteLine one hour,
            // hourLine one day, dayLine two days and weekLine four days.
            int secondLine=60 * 1000;
            int minuteLine=60 * 60 * 1000;
            int hourLine=24 * 60 * 60 * 1000;
            int dayLine=2 * 24 * 60 * 60 * 1000;
            int weekLine=4 * 24 * 60 * 60 * 1000;

            // A future startDate makes diff negative, so it returns right_now. For example, diff =
            // 5,400,000 ms (90 minutes) passes the first two tests and returns some_hours_ago with
            // 5,400,000 / 3,600,000 = 1.
            if (diff < secondLine) {
                return context.getString(ResourceIds.right_now);
            } else if (diff < minuteLine) { //less than one hour
                return context.getString(ResourceIds.some_minutes_ago,String.valueOf(diff / secondLine));
            } else if (diff < hourLine) { //less than one day
                return context.getString(ResourceIds.some_hours_ago,String.valueOf(diff / minuteLine));
            } else if (diff < dayLine) { //less than two days
                return context.getString(ResourceIds.yesterday);
            }  else if (diff < weekLine && diff > (weekLine - hourLine)) { //between three and four days
                return context.getString(ResourceIds.some_days_ago,String.valueOf(diff / hourLine));
            }else
            {
                return formatIranianDate(startDate);
            }
    }

    public static String formatIranianDate(long time){
        Date date = new Date(time);
        // The date is written in the fixed GMT+4:30 offset rather than the device zone. The
        // substrings below assume a four-digit year.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        TimeZone obj = TimeZone.getTimeZone("GMT+4:30");
        formatter.setTimeZone(obj);
        String a =formatter.format(date);
        JalaliDate jalaliDate =new JalaliDate(Integer.valueOf(a.substring(0, 4)), Integer.valueOf(a.substring(5, 7)), Integer.valueOf(a.substring(8, 10)));
        return jalaliDate.getIranianString();
    }
    public static String formatDateTime(long time){
        // Uses the device's default time zone and locale; month and day are unpadded and the hour
        // is on a 24-hour clock.
        DateFormat formatter = new SimpleDateFormat("M/d/yyyy HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return formatter.format(calendar.getTime());
    }

    /**
     * A device without an expiry date gives null, which the device lists skip.
     */
    public static Date parseExpireDate(String date) {
        if (date == null)
            return null;
        return parseDateTime(date);
    }

    public static Date parseDateTime(String date) {
        try {
            // Both null and unparseable input give the current time, never null or an exception.
            if(date == null)
                return new Date(System.currentTimeMillis());

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dropping .000000Z and turning T into a space lets text of the form
            // yyyy-MM-ddTHH:mm:ss.000000Z parse with this pattern. The zone marker is discarded,
            // so the time is read in the device zone, and DateFormat.parse ignores any other text
            // after the seconds.
            if(date.contains("Z") || date.contains(".000000Z"))
                date = date.replace(".000000Z", "");
            if(date.contains("T"))
                date = date.replace("T", " ");
            return dateFormat.parse(date);
        } catch (ParseException e) {
           return new Date(System.currentTimeMillis());
        }
    }

    public static long minutesBetween(String dateStart, String dateStop){
        Date start = null;
        Date end = null;
        try {
              start = parseDateTime(dateStart);
              end = parseDateTime(dateStop);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // parseDateTime never returns null, so both dates are set. The result is truncated toward
        // zero: 10:00:00 to 10:02:59 is 179,000 ms, which gives 2. It is negative when dateStop is
        // earlier than dateStart.
        long diff = end.getTime() - start.getTime(); //result in millis

        long diffMinutes = diff / (60 * 1000) ;
        return diffMinutes;
    }

    public static String formatJalaliDateTime(long time){
        Moment m = new Moment(time);
        DateFormatter df = new DateFormatter("Y/m/d ");
        String date = df.format(m);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // The hour is not zero-padded but the minute is, through %02d, before the digits are
        // passed to localizeDigits.
        return AppUtils.localizeDigits(date)+AppUtils.localizeDigits(calendar.get(Calendar.HOUR_OF_DAY)+":"+
                AppUtils.localizeDigits(String.format("%02d", calendar.get(Calendar.MINUTE))));
    }

    public static void hideKeyboard(Context context,View b){
        // Any failure, such as a null view, is printed and ignored, and the keyboard is left as it
        // was.
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder binder = b.getWindowToken();
            inputManager.hideSoftInputFromWindow(binder, 0);
        }
       catch (Exception ex) {
           ex.printStackTrace();
       }
    }

    public static boolean isLocationEnabled(final Context context) {
        LocationManager LM = (LocationManager)  context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider is queried in its own try block, so a failure in one still lets the other
        // be read.
        try {
            gps_enabled = LM.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            network_enabled = LM.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!gps_enabled && !network_enabled)  {
            // The dialog is shown but not awaited, and the method returns false at once. The
            // second button opens the system location settings and the other callbacks do nothing;
            // the context must be a FragmentActivity for this cast.
            DialogHelper.showCallbackDialogWithTitle(((FragmentActivity) context).getSupportFragmentManager(), context.getResources().getString(ResourceIds.location_finder),
                    context.getResources().getString(ResourceIds.your_phone_location_is_off),
                    context.getString(ResourceIds.icon_pin), context.getResources().getString(ResourceIds.yes),
                    context.getResources().getString(ResourceIds.no), false, false, new DialogCallback() {
                        @Override
                        public void onPrimaryClick() {

                        }

                        @Override
                        public void onSecondaryClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onDismissed() {

                        }

                        @Override
                        public void onCancelled() {

                        }
                    });


            return false;
        }
        // This line is reached only when at least one provider is on, so it always returns true.
        return gps_enabled || network_enabled;
    }



    public static boolean hasNetworkConnection(Context context) {
        boolean wifiNetwork=false;
        boolean mobileNetwork=false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            // Only connected networks whose type name is WIFI or MOBILE count toward the result.
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        wifiNetwork = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        mobileNetwork = true;
            }
        }
        catch (NullPointerException ignored)
        {
            // A null service or network list surfaces as a NullPointerException and is reported as
            // no connection.
            return false;
        }
        return wifiNetwork || mobileNetwork;
    }

    public static boolean isValidPhoneNumber(String phoneNumber,int type)
    {
        // types 0 and 1 check the expected digit after any leading zero, types 2 and 3 a fixed prefix; other types pass
        if(type==0)
        {
            // For type 0, a number starting with 0 must be 11 digits with 9 second, and one
            // without the leading 0 must be 10 digits starting with 9; type 1 repeats this with 7.
            // An empty string throws from substring and null throws a NullPointerException.
            if(!phoneNumber.substring(0,1).equals("0") && !phoneNumber.matches("[0-9]{10}"))
                return false;
            if(phoneNumber.substring(0,1).equals("0") && !phoneNumber.matches("0[0-9]{10}"))
                return false;
            if(!phoneNumber.substring(0,1).equals("0") && !phoneNumber.substring(0,1).equals("9"))
                return false;
            if(phoneNumber.substring(0,1).equals("0") && !phoneNumber.substring(1,2).equals("9"))
                return false;
        }

        if(type==1)
        {
            if(!phoneNumber.substring(0,1).equals("0") && !phoneNumber.matches("[0-9]{10}"))
                return false;
            if(phoneNumber.substring(0,1).equals("0") && !phoneNumber.matches("0[0-9]{10}"))
                return false;
            if(!phoneNumber.substring(0,1).equals("0") && !phoneNumber.substring(0,1).equals("7"))
                return false;
            if(phoneNumber.substring(0,1).equals("0") && !phoneNumber.substring(1,2).equals("7"))
                return false;
        }

        if(type==2)
        {
            // The number must be exactly 10 characters: 07 followed by 8 digits.
            return phoneNumber.matches("07[0-9]{8}");
        }

        if(type==3)
        {
            // The number must be exactly 10 characters: 055 followed by 7 digits.
            return phoneNumber.matches("055[0-9]{7}");
        }

        return true;
    }



    public static String toPersianDigits(String text){
        // Each ASCII digit is replaced by the matching Persian digit character and other
        // characters are kept, so 12:05 becomes ۱۲:۰۵; null is returned unchanged.
        if(text != null)
            return text.replace("0","۰")
                    .replace("1", "۱")
                    .replace("2", "۲")
                    .replace("3", "۳")
                    .replace("4", "۴")
                    .replace("5", "۵")
                    .replace("6", "۶")
                    .replace("7", "۷")
                    .replace("8", "۸")
                    .replace("9", "۹");
        return text;
    }



    public static void openAppInStore(Context context){
        String appPackageName = context.getPackageName();
        try {
            // The market URI opens the store app. When no activity handles it, the same listing
            // opens through the web address, and a failure of that second start is not caught.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    public static boolean isVpnConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = null;
        NetworkCapabilities networkCapabilities = null;

        // getActiveNetwork needs API level 23 or higher.
        activeNetwork = connectivityManager.getActiveNetwork();
        networkCapabilities = connectivityManager
                .getNetworkCapabilities(activeNetwork);
        // Only the transports of the current default network are checked; with no network there
        // is no VPN.
        return networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }




}
