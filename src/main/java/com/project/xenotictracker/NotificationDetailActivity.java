/*
 * Shows the details of one alarm: a title from its alarm mode, its creation time in Jalali format,
 * a message in the saved language and, when it has coordinates, a marker on a Google map. onCreate
 * inflates the layout and asks for the map asynchronously. Only onMapReady reads the intent and
 * starts fetchAlarm, so googleMap is already set when showAlarmLocation uses it. The server reply
 * replaces alarm, deviceId and alarmMode, which bindAlarm then reads, and isFromNotification
 * decides how back behaves.
 */
package com.project.xenotictracker;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.resources.AnimationIds;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.view.activity.BaseActivity;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.ToastHelper;

import api.ApiClient;

import java.util.Date;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationDetailActivity extends BaseActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;

    private TextView messageView;

    private TextView titleView;

    private TextView dateView;

    private TextView warnView;

    private Alarm alarm;

    private String message;

    private ImageView rightIcon;

    private TextView toolbarTitle;

    private TextView closeIcon;

    /**
     * Stays 0 until the intent or the fetched alarm supplies a device id; bindAlarm looks up the
     * stored device with it.
     */
    private Integer deviceId = 0;

    private String alarmMode;

    private DialogFragment loadingDialog;

    /**
     * Taken from the intent in onMapReady and read by onBackPressed.
     */
    private boolean isFromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen up from the bottom; finish plays the reverse.
        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        // Applied before setContentView so the inflated views see the style; false keeps
        // attributes the theme already sets.
        getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false);
        setContentView(LayoutIds.activity_notification_detail);
        rightIcon = findViewById(ViewIds.toolbar_main_right_icon);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(ViewIds.googleMap);
        // The alarm is loaded from onMapReady, so nothing is bound until the map is ready.
        mapFragment.getMapAsync(this);
        titleView = findViewById(ViewIds.title);
        dateView = findViewById(ViewIds.date);
        toolbarTitle = findViewById(ViewIds.toolbar_main_title);
        closeIcon = findViewById(ViewIds.toolbar_main_close_icon);
        messageView = findViewById(ViewIds.blog);
        warnView = findViewById(ViewIds.txtWarn);
        rightIcon.setVisibility(View.GONE);
        toolbarTitle.setText(ResourceIds.message_details);
        // Records in settings that the notification screen was reached, and clears the stored open
        // flag and alarm id.
        AppSettings.setIsFromNotification(this, true);
        AppSettings.setOpenNotification(this, false);
        AppSettings.setIdAlarmNotification(this, "");
    }

    private void bindAlarm() {
        DeviceInformation device = DeviceInformation.getDeviceWithId(this, deviceId);
        // Only an alarm with a longitude gets a marker and the location sentence. Otherwise
        // message keeps its value, which is null on the first bind.
        if (!TextUtils.isEmpty(alarm.getLongitude())) {
            showAlarmLocation(device.getDeviceName());
            // The sentence is chosen by the saved language; for any code other than fa, en, ar or
            // zh no sentence is set.
            if (AppSettings.getDefaultLanguage(this).equals("fa")) {
                message = "شما یک اخطار " + alarmMode + " برای دستگاه " + device.getDeviceName() +
                        " در نقطه ی مشخص شده در نقشه ی پایین صفحه دریافت کرده اید ";
            }
            if (AppSettings.getDefaultLanguage(this).equals("en")) {
                message = "You have received a warning " + alarmMode + " for device " + device.getDeviceName() +
                        " at the point indicated in the map at the bottom of the page ";
            }
            if (AppSettings.getDefaultLanguage(this).equals("ar")) {
                message = "لقد تلقيت تحذيرًا " + alarmMode + " للجهاز " + device.getDeviceName() +
                        " عند النقطة المحددة على الخريطة أسفل الصفحة ";
            }
            if (AppSettings.getDefaultLanguage(this).equals("zh")) {
                message = " 您已收到警告 " + alarmMode + " 对于设备 " + device.getDeviceName() +
                        " 位于页面底部地图所示位置 ";
            }
        }

        titleView.setText(alarmMode);
        try {
            // A date that cannot be parsed or formatted is only logged, and the date view stays as
            // it was.
            Date date = NetworkUtils.parseDateTime(alarm.getCreatedAt());
            dateView.setText(NetworkUtils.formatJalaliDateTime(date.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-empty, non-zero speed is added on its own line. For example, speed "60" after a
        // location sentence gives that sentence, a newline, the your_speed_moment text, 60 and the
        // km_h text. A speed that is not an integer throws here; the catch in onResponse logs it,
        // and the message view is never set.
        if (!TextUtils.isEmpty(alarm.getSpeed()) && Integer.valueOf(alarm.getSpeed()) != 0) {
            message = (message == null ? "" : message + "\n") + getString(ResourceIds.your_speed_moment) + alarm.getSpeed() + getString(ResourceIds.km_h);
        }
        messageView.setText(message);
        // The close icon responds only after binding reaches this point or the fetch fails.
        closeIcon.setOnClickListener(v -> finish());
    }

    /**
     * Replaces alarm, deviceId and alarmMode with the server copy, then binds. A failed fetch
     * leaves the screen unbound: a bad reply is only logged, while a network failure is also told
     * in a toast and still lets the close icon finish the screen.
     */
    private void fetchAlarm(String id) {
        // Kept in a field so that both callbacks can dismiss it.
        loadingDialog = DialogHelper.showSimpleDialog(getSupportFragmentManager(), ResourceIds.loading);
        ApiClient.getInstance().getAlarm(id
        ).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
                ToastHelper.showRes(NotificationDetailActivity.this, ResourceIds.check_internet);
                closeIcon.setOnClickListener(v -> finish());
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    loadingDialog.dismiss();
                    Gson gson = new Gson();
                    // The body is cast to String and parsed by Gson. Any other body type, or
                    // malformed JSON, lands in the catch after the dialog is already dismissed.
                    alarm = gson.fromJson((String) response.body(), Alarm.class);
                    // These overwrite any values taken from the intent, so the server copy wins.
                    deviceId = alarm.getDeviceId();
                    alarmMode = alarm.getAlarmMode(NotificationDetailActivity.this);
                    bindAlarm();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showAlarmLocation(String topic) {
        double latitude = Double.parseDouble(alarm.getLatitude());
        double longitude = Double.parseDouble(alarm.getLongitude());

        // The point 0,0 is treated as no location: the warning view is shown and no marker is
        // added.
        if (latitude == 0.0 && longitude == 0.0) {
            warnView.setVisibility(View.VISIBLE);
            return;
        }
        warnView.setVisibility(View.GONE);

        LatLng latLng = new LatLng(latitude, longitude);

        MarkerOptions startMark = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(ImageIds.start))
                .title(getString(ResourceIds.start));
        googleMap.addMarker(startMark);
        // Centres the map on the alarm at zoom 14, with no animation.
        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(
                latLng, 14f);
        googleMap.moveCamera(location);

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (getIntent() != null) {
            // A list entry passes the Alarm as "item" together with "idDevice" and "idAlarm",
            // while a notification passes only "id". In both cases the alarm is fetched again by
            // id.
            isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            if (!isFromNotification) {
                // The passed Alarm supplies the title mode for now; it is replaced when the fetch
                // succeeds.
                alarm = (Alarm) getIntent().getSerializableExtra("item");
                alarmMode = alarm.getAlarmMode(this);
                deviceId = getIntent().getIntExtra("idDevice", 0);
                fetchAlarm(getIntent().getStringExtra("idAlarm"));
            } else {
                fetchAlarm(getIntent().getStringExtra("id"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!isFromNotification) {
            super.onBackPressed();
        } else {
            // When the screen was opened from a notification, back clears the task, starts
            // MainActivity as its new root and closes this screen, instead of popping the back
            // stack.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
