/*
 * Runs the launch screen: onCreate requests a country-code config, records notification extras,
 * sends the stored language and starts a two-step logo animation. When the text animation ends, a
 * day/night flag is stored and runtime permissions are requested, and granting them calls
 * navigateNext. navigateNext either checks the app version and opens LoginActivity, or runs one of
 * two login calls that store the token and user settings and then call fetchDevices. fetchDevices
 * rebuilds the local device table from the server list and opens MainActivity or a routing screen.
 * Transport failures show a dialog whose secondary button re-runs navigateNext, while a rejected
 * login wipes stored user data.
 */
package com.project.xenotictracker.view.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import app.device.AppUtils;
import app.settings.AppSettings;
import app.settings.NetworkUtils;
import api.ErrorMessages;
import api.ApiClient;
import adapter.MainPagerAdapter;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.App;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.DeviceInfoResponse;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.LoginModelTest;
import com.project.xenotictracker.model.LoginResModel;
import com.project.xenotictracker.model.NotificationModel;
import com.project.xenotictracker.model.SupportTicket;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.permissions.PermissionCallback;
import com.project.xenotictracker.permissions.PermissionHelper;
import com.project.xenotictracker.widget.CustomViewPager;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import calculator.TimeCalculator;
import location.Coordinates;

/**
 * Splash activity that chains animation, permissions, login and device sync; each step starts the
 * next from its own callback.
 */
public final class SplashActivity extends BaseActivity {
   /**
    * Looked up in onCreate; resetAppData gives it a fresh MainPagerAdapter and onEvent moves it to
    * page 0.
    */
   private CustomViewPager viewPager;
   private ImageView logo;
   private TextView txtLogo;
   private TextView tvVersion;
   private ImageView back;
   /**
    * Pattern for the 24-hour clock with zero padding, so the hour part always parses to 0–23, e.g.
    * "07:45" gives 7.
    */
   private final String timeFormat;
   /**
    * Milliseconds to wait before the logo animation starts.
    */
   private final int logoDelay;
   /**
    * Milliseconds between the retry-dialog primary click and finishing the activity.
    */
   private final int retryDelay;
   /**
    * HTTP status values compared against the config response in onCreate.
    */
   private final int okCode;
   private final int forbiddenCode;
   /**
    * Duration in milliseconds of the logo Landing animation; the text animation uses the library
    * default.
    */
   private final int animationDuration;
   /**
    * Milliseconds between the end of the logo animation and the start of the text animation.
    */
   private final int bounceDelay;
   /**
    * Created in the constructor, so it posts to the looper of the thread that builds the activity,
    * which for activities is the main thread.
    */
   private final Handler handler;
   /**
    * Set by handleIntentExtras when a known notification key is present; fetchDevices reads it
    * once and resets it to false.
    */
   private boolean fromNotification;
   /**
    * Credentials and push token are copied from settings just before a login call; on success the
    * username and password are written back.
    */
   private String username;
   private String password;
   private String deviceId;
   private String countryCode;
   
   public SplashActivity() {
      this.timeFormat = "HH:mm";
      this.logoDelay = 300;
      this.retryDelay = 800;
      this.okCode = 200;
      this.forbiddenCode = 403;
      this.animationDuration = 1000;
      this.bounceDelay = 200;
      this.handler = new Handler();
      this.countryCode = "";
   }

   /**
    * Reports the language to the server without waiting; both callbacks are empty, so success or
    * failure changes nothing here.
    */
   private final void sendDefaultLanguage(String language) {
      ApiClient.getInstance().updateLanguage(AppSettings.getSecure(this), AppSettings.getId(this), language).enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
         }

         @Override
         public void onFailure(Call call, Throwable t) {
         }
      });
   }
   
   /**
    * Used when no login is stored: sends the platform and version, and on a 200 stores a
    * release-time flag from the "mode" field before opening LoginActivity.
    */
   private final void checkAppVersion() {
      ApiClient.getInstance().getAppMode("android", "3.1.1").enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
            // Any other status shows the internet dialog instead of navigating.
            if (response.code() == SplashActivity.this.okCode) {
               try {
                  JSONObject jsonObject = new JSONObject((String)response.body());
                  String mode = jsonObject.getString("mode");
                  // "release" gives true, "test" gives false, and any other mode falls through to
                  // true; e.g. mode "beta" is stored as true.
                  boolean status = mode.equals("release");
                  if (!status) {
                     status = mode.equals("test");
                     if (status) {
                        status = false;
                     } else {
                        status = true;
                     }
                  }
                  AppSettings.setReleaseTimeStatus(SplashActivity.this, status);
               } catch (JSONException e) {
                  // A malformed body skips the navigation below.
                  e.printStackTrace();
                  return;
               }
               // finish followed by finishAffinity closes this task's activities, so Back from the
               // login screen does not return to the splash.
               Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
               SplashActivity.this.startActivity(intent);
               SplashActivity.this.finish();
               SplashActivity.this.finishAffinity();
            } else {
               SplashActivity.this.showInternetDialog();
            }
         }

         @Override
         public void onFailure(Call call, Throwable t) {
            try {
               // Exceptions from showing the dialog are swallowed, so a failure here leaves the
               // screen as it is.
               SplashActivity.this.showInternetDialog();
            } catch (Exception e) {
            }

         }
      });
   }

   /**
    * Needs at least one stored UserInfoModel row; both login callbacks insert it before calling
    * this, and get(0) throws on an empty table before any request is sent.
    */
   private final void fetchDevices() {
      Integer id = UserInfoModel.getAll(App.getAppContext()).get(0).getPkId();
      ApiClient.getInstance().getDeviceList(id, AppSettings.getSecure(this)).enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
            try {
               Gson gson = new Gson();
               // Anonymous TypeToken subclass keeps the generic list type, so Gson builds
               // DeviceInfoResponse elements rather than maps.
               Type type = (new TypeToken<List<? extends DeviceInfoResponse>>() {
               }).getType();
               // The response body is cast to String, so the client must deliver raw text that is
               // then parsed here.
               List data = (List)gson.fromJson((String)response.body(), type);
               List<DeviceInformation> deviceInfoList = new ArrayList<>();
               Iterator iterator = data.iterator();
               DeviceInformation modelOld;
               boolean end;
               DeviceInformation model;
               String accText;
               while(iterator.hasNext()) {
                  DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse)iterator.next();
                  // With a last location, its id and coordinates go into the record; without one,
                  // the id is 0 and fixed coordinates are used.
                  if (deviceInfoResponse.getLastLocation() != null) {
                     // Starts as "off"; e.g. course "11…" switches it to "on", while "10…" or
                     // "01…" keeps "off". A course shorter than two characters or with a non-digit
                     // there also keeps "off".
                     accText = SplashActivity.this.getString(ResourceIds.off);
                     // the first two characters of course both being 1 mean "on"
                     if (deviceInfoResponse.getLastLocation().isCourseOn()) {
                        accText = SplashActivity.this.getString(ResourceIds.on);
                     }

                     // Arguments are positional, so their order must match the DeviceInformation
                     // constructor exactly.
                     model = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), deviceInfoResponse.getLastLocation().getId(), deviceInfoResponse.getLastLocation().getLatitude(), deviceInfoResponse.getLastLocation().getLongitude(), deviceInfoResponse.getExpire(), deviceInfoResponse.getLastLocation().getSpeed(), deviceInfoResponse.getLastLocation().getUpdatedAt(), deviceInfoResponse.getLastLocation().getGpsInformation(), accText, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.getHasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());
                     model.setGps(deviceInfoResponse.getLastLocation().getGpsInformation());
                     // Acc is reset to "off" and then recomputed with the same two-character rule
                     // used for the value passed above.
                     model.setAcc(SplashActivity.this.getString(ResourceIds.off));
                     if (deviceInfoResponse.getLastLocation().isCourseOn()) {
                        model.setAcc(SplashActivity.this.getString(ResourceIds.on));
                     }

                     model.setSpeed(deviceInfoResponse.getLastLocation().getSpeed());
                     // Overrides the date set in the constructor, using the location's creation
                     // time rather than its update time.
                     model.setDateUpdate(deviceInfoResponse.getLastLocation().getCreatedAt());
                     // The stored record from the previous sync carries over its last alarm id and
                     // selection; e.g. previously selected and not expired stays selected, while
                     // previously selected but expired is unselected.
                     modelOld = DeviceInformation.getDeviceWithId(SplashActivity.this, deviceInfoResponse.getId());
                     if (modelOld != null) {
                        model.setLastAlarmId(modelOld.getLastAlarmId());
                        if (modelOld.getSelected() && !modelOld.getExpire()) {
                           end = true;
                        } else {
                           end = false;
                        }

                        model.setSelected(Boolean.valueOf(end));
                     }

                     deviceInfoList.add(model);
                  } else {
                     // Without a last location there is no course, so the value stays "off".
                     accText = SplashActivity.this.getString(ResourceIds.off);

                     model = new DeviceInformation(deviceInfoResponse.getId(), deviceInfoResponse.getUserId(), deviceInfoResponse.getDeviceName(), deviceInfoResponse.getDeviceModel(), deviceInfoResponse.getDeviceType(), deviceInfoResponse.getDeviceImei(), deviceInfoResponse.getDevicePhone(), deviceInfoResponse.getCarPelak(), deviceInfoResponse.getCarOwner(), deviceInfoResponse.getCarOwnerPhone(), deviceInfoResponse.getCarOwnerCellPhone(), deviceInfoResponse.getColor(), deviceInfoResponse.getExpireDate(), deviceInfoResponse.getDeviceIp(), deviceInfoResponse.getDevicePort(), deviceInfoResponse.getIsConnected(), 0, "32.4279", "53.6880", deviceInfoResponse.getExpire(), "", "", "", accText, deviceInfoResponse.getStaticTime(), deviceInfoResponse.getInFreeSupport(), deviceInfoResponse.getModelName(), deviceInfoResponse.getHasDev(), deviceInfoResponse.hasControl(), deviceInfoResponse.hasSafeArea());
                     // Carries over the alarm id and selection exactly as in the branch with a
                     // last location.
                     modelOld = DeviceInformation.getDeviceWithId(SplashActivity.this, deviceInfoResponse.getId());
                     if (modelOld != null) {
                        model.setLastAlarmId(modelOld.getLastAlarmId());
                        if (modelOld.getSelected() && !modelOld.getExpire()) {
                           end = true;
                        } else {
                           end = false;
                        }

                        model.setSelected(Boolean.valueOf(end));
                     }

                     deviceInfoList.add(model);
                  }
               }

               // The table is cleared only after the whole list has been built, so an exception in
               // the loop leaves the previous rows in place.
               DeviceInformation.clear(SplashActivity.this);
               DeviceInformation.insert(SplashActivity.this, deviceInfoList);
               // With no selected device MainActivity opens; an open from a notification also goes
               // there once; otherwise the default-map setting picks RoutingActivity or
               // RoutingNeshanActivity.
               if (DeviceInformation.getAllSelectedDevice(SplashActivity.this).isEmpty()) {
                  SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
               } else if (SplashActivity.this.fromNotification) {
                  SplashActivity.this.fromNotification = false;
                  SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
               } else if (AppSettings.getDefaultMap(SplashActivity.this)) {
                  Intent intent = new Intent(SplashActivity.this, RoutingActivity.class);
                  // Extra lets the routing screen know it was opened from the splash.
                  intent.putExtra("isFromSplash", true);
                  SplashActivity.this.startActivity(intent);
               } else {
                  Intent intent = new Intent(SplashActivity.this, RoutingNeshanActivity.class);
                  intent.putExtra("isFromSplash", true);
                  SplashActivity.this.startActivity(intent);
               }

               SplashActivity.this.finish();
            } catch (Exception e) {
               e.printStackTrace();

               try {
                  if (response.code() == 404) {
                     SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                     SplashActivity.this.finish();
                     // Navigation starts before the error handler runs, so the handler works on a
                     // finishing activity.
                     AppUtils.handleError(response, SplashActivity.this);
                  } else if (response.code() == 400) {
                     SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                     SplashActivity.this.finish();
                     AppUtils.handleError(response, SplashActivity.this);
                  } else {
                     ToastHelper.show(SplashActivity.this, ErrorMessages.getErrorMessage("", SplashActivity.this));
                  }
               } catch (Exception inner) {
                  inner.printStackTrace();
               }
            }

         }

         @Override
         public void onFailure(Call call, Throwable t) {
            // Transport failures, not HTTP errors, lead to the retry dialog.
            SplashActivity.this.showInternetDialog();
         }
      });
   }

   /**
    * Copies notification payload keys from the launch intent into settings and marks the launch as
    * coming from a notification; the returned Unit.INSTANCE is its only value.
    */
   private final Unit handleIntentExtras() {
      if (this.getIntent().getExtras() != null) {
         Bundle extras = this.getIntent().getExtras();
         Iterator iterator = extras.keySet().iterator();

         while(iterator.hasNext()) {
            String key = (String)iterator.next();
            extras = this.getIntent().getExtras();
            Object o = extras.get(key);
            if (key != null) {
               // The switch on hashCode narrows the key, and equals then confirms it, so a
               // different key with the same hash is ignored.
               switch (key.hashCode()) {
                  case -1048827058:
                     if (key.equals("newsId")) {
                        this.fromNotification = true;
                        AppSettings.setOpenNewsNotification(this, true);
                        // A non-numeric id makes parseInt throw NumberFormatException, which is
                        // not caught here.
                        AppSettings.setIdNewsNotification(this, Integer.parseInt(String.valueOf(o)));
                     }
                     break;
                  case -921423028:
                     if (key.equals("alarmId")) {
                        this.fromNotification = true;
                        AppSettings.setOpenNotification(this, true);
                        AppSettings.setIdAlarmNotification(this, String.valueOf(o));
                     }
                     break;
                  case -873960692:
                     if (key.equals("ticket")) {
                        this.fromNotification = true;
                        AppSettings.setOpenTicketNotification(this, true);
                        AppSettings.setIdTicketNotification(this, Integer.parseInt(String.valueOf(o)));
                        Bundle ticketExtras = this.getIntent().getExtras();
                        // A ticket notification also reads "subject" from the same extras; a
                        // missing subject stores null.
                        AppSettings.setSubjectTicketNotification(this, (String)ticketExtras.get("subject"));
                     }
               }
            }
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Login path used when AppUtils.isPhoneLogin is false: verifies the stored username and
    * password, then saves the token, playback limits and user id before calling fetchDevices.
    */
   private final void loginByDevice() {
      this.password = AppSettings.getPass(this);
      this.username = AppSettings.getUser(this);
      this.deviceId = AppSettings.getFireBaseToken(this);
      ApiClient.getInstance().loginWithEmail(this.username, this.password, "android").enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
            try {
               // Any non-200 status counts as a rejected login and wipes the stored user data.
               if (response.code() == SplashActivity.this.okCode) {
                  Gson gson = new Gson();
                  LoginResModel loginResModel = gson.fromJson((String)response.body(), LoginResModel.class);
                  LoginModelTest loginModel = gson.fromJson((String)response.body(), LoginModelTest.class);
                  UserInfoModel.insert(SplashActivity.this, loginResModel.getUserInfo());
                  AppSettings.setSecure(SplashActivity.this, loginResModel.getToken());
                  Number playBackMonthCount = loginResModel.getPlayBackMonthCount();
                  // A null month count makes intValue throw; the catch below then resets app data
                  // as for a rejected login.
                  AppSettings.setMonat(SplashActivity.this, playBackMonthCount.intValue());
                  AppSettings.setUser(SplashActivity.this, SplashActivity.this.username);
                  AppSettings.setPass(SplashActivity.this, SplashActivity.this.password);
                  AppSettings.setWeek(SplashActivity.this, loginResModel.getPlayBackMaxWeek());
                  AppSettings.setId(SplashActivity.this, loginResModel.getUserInfo().getPkId());
                  // Runs only after UserInfoModel.insert, which provides the row fetchDevices
                  // reads.
                  SplashActivity.this.fetchDevices();
               } else {
                  SplashActivity.this.resetAppData();
               }
            } catch (Exception e) {
               e.printStackTrace();
               // Parsing or storing failures are handled like a rejection, so partly saved
               // settings are cleared.
               SplashActivity.this.resetAppData();
            }

         }

         @Override
         public void onFailure(Call call, Throwable t) {
            try {
               // A transport failure keeps the stored credentials and only offers the dialog.
               SplashActivity.this.showInternetDialog();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
   }

   /**
    * Login path used when AppUtils.isPhoneLogin is true: sends the username, password and push
    * token, then stores the result exactly as loginByDevice does.
    */
   private final void loginWithCredentials() {
      this.password = AppSettings.getPass(this);
      this.username = AppSettings.getUser(this);
      this.deviceId = AppSettings.getFireBaseToken(this);
      ApiClient.getInstance().loginWithPhone(this.username, this.password, this.deviceId).enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
            try {
               if (response.code() == SplashActivity.this.okCode) {
                  Gson gson = new Gson();
                  LoginResModel loginResModel = gson.fromJson((String)response.body(), LoginResModel.class);
                  LoginModelTest loginModel = gson.fromJson((String)response.body(), LoginModelTest.class);
                  UserInfoModel.insert(SplashActivity.this, loginResModel.getUserInfo());
                  AppSettings.setSecure(SplashActivity.this, loginResModel.getToken());
                  Number playBackMonthCount = loginResModel.getPlayBackMonthCount();
                  AppSettings.setMonat(SplashActivity.this, playBackMonthCount.intValue());
                  AppSettings.setUser(SplashActivity.this, SplashActivity.this.username);
                  AppSettings.setPass(SplashActivity.this, SplashActivity.this.password);
                  AppSettings.setWeek(SplashActivity.this, loginResModel.getPlayBackMaxWeek());
                  AppSettings.setId(SplashActivity.this, loginResModel.getUserInfo().getPkId());
                  SplashActivity.this.fetchDevices();
               } else {
                  // Non-200 responses clear the session, so the next launch takes the
                  // version-check path.
                  SplashActivity.this.resetAppData();
               }
            } catch (Exception e) {
               e.printStackTrace();
               SplashActivity.this.resetAppData();
            }

         }

         @Override
         public void onFailure(Call call, Throwable t) {
            try {
               SplashActivity.this.showInternetDialog();
            } catch (Exception e) {
               e.printStackTrace();
            }

         }
      });
   }

   /**
    * Entry point after permissions are granted and from the dialog's secondary button; clears the
    * update flag on every call, then picks the login flow.
    */
   private final void navigateNext() {
      AppSettings.setUpdate(this, false);
      // Without a stored login the version check runs and no device sync happens.
      if (!AppSettings.getLogin(this)) {
         this.checkAppVersion();
      } else if (AppUtils.isPhoneLogin(this)) {
         this.loginWithCredentials();
      } else {
         this.loginByDevice();
      }

   }

   /**
    * Asks for call, network-state and location permissions; grant continues to navigateNext, and a
    * denial shows a dialog that can open the app's settings page.
    */
   private final void requestPermissions() {
      Context context = this;
      String[] permissions;
      // API 33 made notification posting a runtime permission, so it is requested only from there
      // on.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         permissions = new String[]{"android.permission.CALL_PHONE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
      } else {
         permissions = new String[]{"android.permission.CALL_PHONE", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
      }

      PermissionHelper.check(this, permissions, null, null, new PermissionCallback() {
         @Override
         public void onGranted() {
            SplashActivity.this.navigateNext();
         }

         @Override
         public void onDenied(Context context, ArrayList deniedPermissions) {
            DialogHelper.showCallbackDialogWithTitle(SplashActivity.this.getSupportFragmentManager(), SplashActivity.this.getString(ResourceIds.permistion_title), SplashActivity.this.getString(ResourceIds.permistion_description), SplashActivity.this.getString(ResourceIds.icon_pin), SplashActivity.this.getString(ResourceIds.ok), SplashActivity.this.getString(ResourceIds.cancel), false, false, new DialogCallback() {
               @Override
               public void onPrimaryClick() {
               }

               @Override
               public void onSecondaryClick() {
                  Intent intent = new Intent();
                  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                  intent.setData(Uri.fromParts("package", SplashActivity.this.getPackageName(), (String)null));
                  SplashActivity.this.startActivityForResult(intent, 700);
               }

               @Override
               public void onDismissed() {
               }

               @Override
               public void onCancelled() {
               }
            });
         }
      });
   }

   /**
    * Shared failure dialog for every network call; the message depends on whether a VPN is active.
    */
   private final void showInternetDialog() {
      String message;
      if (NetworkUtils.isVpnConnected(this)) {
         message = this.getString(ResourceIds.error_failed_request_turnoff_vpn);
      } else {
         message = this.getString(ResourceIds.internetCheck);
      }

      DialogHelper.showCallbackDialogWithTitle(this.getSupportFragmentManager(), this.getString(ResourceIds.internet), message, this.getString(ResourceIds.icon_pin), this.getString(ResourceIds.no_data_retry), this.getString(ResourceIds.cancel), false, false, new DialogCallback() {
         @Override
         public void onPrimaryClick() {
            // The primary button finishes the activity after retryDelay, 800 ms.
            SplashActivity.this.handler.postDelayed(() -> {
               SplashActivity.closeActivity(SplashActivity.this);
            }, (long)SplashActivity.this.retryDelay);
         }

         @Override
         public void onSecondaryClick() {
            // The secondary button re-runs the whole login selection, not only the call that
            // failed.
            SplashActivity.this.navigateNext();
         }

         @Override
         public void onDismissed() {
         }

         @Override
         public void onCancelled() {
         }
      });
   }

   /**
    * Static helper used by the delayed lambda in showInternetDialog.
    */
   private static final void closeActivity(SplashActivity activity) {
      activity.finish();
   }

   /**
    * Clears the session token, login flag and all cached tables, so the next navigateNext goes to
    * checkAppVersion.
    */
   private final void resetAppData() {
      UserInfoModel.clear(this);
      AppSettings.setSecure(this, "");
      AppSettings.setLogin(this, false);
      DeviceInformation.clear(this);
      Alarm.clear(this);
      SupportTicket.clear(this);
      NotificationModel.clear(this);
      // Copied to a local and null-checked, because this can run before the pager is looked up.
      ViewPager viewPager = this.viewPager;
      if (viewPager != null) {
         viewPager.setAdapter(new MainPagerAdapter(this.getSupportFragmentManager()));
      }

   }

   /**
    * Posted on the logo view so the delay runs on its message queue, after layout.
    */
   private final void startLogoAnimation() {
      this.logo.postDelayed(() -> {
         playLogoAnimation(this);
      }, (long)this.logoDelay);
   }

   /**
    * Plays the logo animation; its start makes the logo visible and its end schedules the text
    * animation after bounceDelay.
    */
   private static final void playLogoAnimation(SplashActivity activity) {
      YoYo.AnimationComposer composer = YoYo.with(Techniques.Landing).duration((long)activity.animationDuration).withListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animator) {
            activity.logo.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            activity.txtLogo.postDelayed(() -> {
               playLogoTextAnimation(activity);
            }, (long)activity.bounceDelay);
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
         }

         @Override
         public void onAnimationCancel(Animator animator) {
         }
      });
      composer.playOn(activity.logo);
   }

   /**
    * Plays the text animation; its end stores the day/night flag and then always requests
    * permissions.
    */
   private static final void playLogoTextAnimation(SplashActivity activity) {
      YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn).withListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animation) {
            activity.txtLogo.setVisibility(View.VISIBLE);
         }

         @Override
         public void onAnimationEnd(Animator animation) {
            try {
               // Sun times come from TimeCalculator for these fixed coordinates and region; only
               // the hour fields are compared below.
               Coordinates object = new Coordinates("32.4279", "53.6880");
               TimeCalculator time = new TimeCalculator(object, "Iran");
               String sunRiseTime = time.getStartTime(Calendar.getInstance());
               String sunSetTime = time.getEndTime(Calendar.getInstance());
               Calendar calendar = Calendar.getInstance();
               SimpleDateFormat simpleDate = new SimpleDateFormat(activity.timeFormat);
               Date getNowTime = calendar.getTime();
               String strNowTime = simpleDate.format(getNowTime);
               // split drops trailing empty parts
               String[] listTime = strNowTime.split(":");
               String[] sunRiseTimeArr = sunRiseTime.split(":");
               String[] sunSetTimeArr = sunSetTime.split(":");
               int currentHour = Integer.parseInt(listTime[0]);
               int sunRrise = Integer.parseInt(sunRiseTimeArr[0]);
               int sunSet = Integer.parseInt(sunSetTimeArr[0]);
               // Both bounds are inclusive by hour; e.g. sunrise "05:48", sunset "19:20": 19:50
               // gives hour 19, day; 20:05 gives hour 20, night; 04:59 gives 4, night.
               if (currentHour >= sunRrise && currentHour <= sunSet) {
                  AppSettings.setNight(activity, false);
               } else {
                  AppSettings.setNight(activity, true);
               }
            } catch (Exception e) {
               e.printStackTrace();
            } finally {
               // In finally, so a failure in the sun-time calculation still moves on to the
               // permission step.
               activity.requestPermissions();
            }

         }

         @Override
         public void onAnimationRepeat(Animator animation) {
         }

         @Override
         public void onAnimationCancel(Animator animation) {
         }
      });
      composer.playOn(activity.txtLogo);
   }

   /**
    * Reads the advertising id on an AsyncTask background thread; this method returns Unit.INSTANCE
    * right away, before the lookup finishes.
    */
   public final Unit fetchAdvertisingId() {
      (new AsyncTask() {
         protected String loadAdvertisingId(Void... params) {
            String adId = null;
            AdvertisingIdClient.Info adInfo;

            try {
               adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this.getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
               e.printStackTrace();
               // Either lookup failure leaves adInfo null, and the getId call below then falls
               // into its NullPointerException catch and returns null.
               adInfo = null;
            } catch (IOException e) {
               e.printStackTrace();
               adInfo = null;
            }

            try {
               adId = adInfo.getId();
            } catch (NullPointerException e) {
               e.printStackTrace();
            }

            return adId;
         }

         // Runs on the main thread with the id or null.
         protected void onAdvertisingIdLoaded(String adIdString) {
         }

         @Override
         public Object doInBackground(Object[] params) {
            return this.loadAdvertisingId((Void[])params);
         }

         @Override
         public void onPostExecute(Object result) {
            this.onAdvertisingIdLoaded((String)result);
         }
      }).execute(new Void[0]);
      return Unit.INSTANCE;
   }

   /**
    * Sticky subscription on the main thread, so a "login" string posted before registration is
    * still delivered once register runs.
    */
   @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN
   )
   public final void onEvent(String event) {
      if ("login".equals(event)) {
         ViewPager pager = this.viewPager;
         // Jumps to the first page with smooth scrolling.
         pager.setCurrentItem(0, true);
      }

   }

   /**
    * Order matters: handleIntentExtras runs before the animation, so fromNotification is set
    * before any later fetchDevices reads it.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
      // The config callback arrives after onCreate returns; countryCode is stored only if a
      // response arrives.
      ApiClient.getInstance().getCountryCode().enqueue(new Callback() {
         @Override
         public void onResponse(Call call, Response response) {
            ResponseBody responseString;
            JSONObject jsonObject;
            if (response.body() != null || response.code() == SplashActivity.this.forbiddenCode) {
               if (response.code() == SplashActivity.this.okCode) {
                  try {
                     responseString = (ResponseBody)response.body();
                     String body = responseString.string();
                     jsonObject = new JSONObject(body);
                     SplashActivity.this.countryCode = jsonObject.getString("countryCode");
                     AppSettings.setCountryCode(SplashActivity.this, SplashActivity.this.countryCode);
                  } catch (IOException e) {
                     e.printStackTrace();
                  } catch (JSONException e) {
                     e.printStackTrace();
                  }
               } else if (response.code() == SplashActivity.this.forbiddenCode) {
                  // A 403 stores the fixed code "IR" instead of parsing the body.
                  SplashActivity.this.countryCode = "IR";
                  AppSettings.setCountryCode(SplashActivity.this, SplashActivity.this.countryCode);
               }
            }

         }

         @Override
         public void onFailure(Call call, Throwable t) {
            // A config transport failure only shows a toast; the splash flow goes on.
            ToastHelper.show(SplashActivity.this, ErrorMessages.getErrorMessage("", SplashActivity.this));
         }
      });
      this.setContentView(LayoutIds.activity_splash);
      this.viewPager = (CustomViewPager)this.findViewById(ViewIds.pager);
      // EventBus throws when the same subscriber registers twice, hence the check.
      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      // Subscribes the device to the "all" push topic on every launch.
      FirebaseMessaging.getInstance().subscribeToTopic("all");
      this.handleIntentExtras();
      View view = this.findViewById(ViewIds.logo);
      this.logo = (ImageView)view;
      view = this.findViewById(ViewIds.logo_txt);
      this.txtLogo = (TextView)view;
      view = this.findViewById(ViewIds.tv_version);
      this.tvVersion = (TextView)view;
      view = this.findViewById(ViewIds.back);
      this.back = (ImageView)view;
      this.txtLogo.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Aleo-Regular.otf"));
      this.txtLogo.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Aleo-Regular.otf"));
      // Starts the chain animation, text animation, night flag, permissions, navigateNext.
      this.startLogoAnimation();
      this.fetchAdvertisingId();
      String language = AppSettings.getDefaultLanguage(this);
      this.sendDefaultLanguage(language);
      // Shown version matches the one sent in checkAppVersion.
      this.tvVersion.setText("3.1.1");
      if ("Acme".contains("Globex")) {
         this.back.setVisibility(View.GONE);
      } else {
         this.back.setVisibility(View.VISIBLE);
      }

   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Code 700 is the app settings screen opened from the permission dialog; returning from it
      // asks for the permissions again.
      if (requestCode == 700) {
         this.requestPermissions();
      }

   }

   /**
    * Every finish path, including closeActivity and finishing after navigation, plays the same
    * exit transition.
    */
   @Override
   public void finish() {
      super.finish();
      this.overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
   }

   @Override
   public void onDestroy() {
      // Pairs with the register in onCreate.
      EventBus.getDefault().unregister(this);
      super.onDestroy();
   }

   /**
    * Returns null before onCreate has looked up the pager.
    */
   public final CustomViewPager getViewPager() {
      return this.viewPager;
   }
}
