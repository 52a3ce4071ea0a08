/*
 * The tracker's main screen: a pager of three device-list tabs (all, online, offline) over shared
 * fragment instances, a side drawer routed through navigateTo, and a toolbar with menu,
 * notification and direction buttons. loadDevices sends the device request, and DeviceInfoCallback
 * rewrites the stored DeviceInformation rows and posts setupDevicePager. A Timer repeats that load
 * every minute while showGuide is true. Fragments talk back through EventBus events, registered in
 * onResume and dropped in onPause, and through local broadcasts that rebuild the pager on a chosen
 * tab. First-run guide popups chain from one to the next through AppSettings flags.
 */
package com.project.xenotictracker.view.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.resources.AnimationIds;
import app.resources.ColorIds;
import app.resources.DimenResources;
import app.resources.LayoutIds;
import app.resources.PopupFactory;
import app.resources.ResourceIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.settings.AppSettings;
import app.settings.NetworkUtils;
import app.settings.ViewUtils;

import api.ErrorMessages;
import api.ApiClient;

import adapter.DrawerAdapter;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.project.xenotictracker.App;
import com.project.xenotictracker.NotificationDetailActivity;
import com.project.xenotictracker.NotificationDetailNeshanActivity;
import com.project.xenotictracker.datetimepicker.date.DatePickerDialogFragment;
import com.project.xenotictracker.model.Alarm;
import com.project.xenotictracker.model.AllSelectedDevice;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.MenuItem;
import com.project.xenotictracker.model.NotificationModel;
import com.project.xenotictracker.model.SupportTicket;
import com.project.xenotictracker.model.UpdateModel;
import com.project.xenotictracker.model.UserInfoModel;
import com.project.xenotictracker.view.fragment.AddDeviceFragment;
import com.project.xenotictracker.view.fragment.AddTicketFragment;
import com.project.xenotictracker.view.fragment.AllDeviceFragment;
import com.project.xenotictracker.view.fragment.ContactUsFragment;
import com.project.xenotictracker.view.fragment.ControlMenuFragment;
import com.project.xenotictracker.view.fragment.EditProfileFragment;
import com.project.xenotictracker.view.fragment.FragmentBuyAccount;
import com.project.xenotictracker.view.fragment.FragmentDetailNotificationActivity;
import com.project.xenotictracker.view.fragment.LanguageSelectFragment;
import com.project.xenotictracker.view.fragment.ListOfSafeZoneFragment;
import com.project.xenotictracker.view.fragment.ManualRoutingFragment;
import com.project.xenotictracker.view.fragment.NotificationTabsFragment;
import com.project.xenotictracker.view.fragment.OfflineDevicesFragment;
import com.project.xenotictracker.view.fragment.OnlineDevicesFragment;
import com.project.xenotictracker.view.fragment.RechargeFragment;
import com.project.xenotictracker.view.fragment.SettingsFragment;
import com.project.xenotictracker.view.fragment.TicketListFragment;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.project.xenotictracker.widget.dialog.ResultCallback;
import com.rey.material.widget.FloatingActionButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.tracker.state.AddDeviceEvent;
import app.tracker.state.DateSelectedEvent;
import app.tracker.state.DeviceCommandService;
import app.tracker.state.DeviceEvent;
import app.tracker.state.EditProfileEvent;
import app.tracker.state.OfflineDevicesEvent;
import app.tracker.state.RefreshTicketsEvent;
import app.tracker.state.RemoveDeviceEvent;
import app.tracker.state.SkipEvent;

import guide.GuideOverlay;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.device.AppUtils;
import app.device.DeviceDatabase;

import locale.LocaleContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity
        implements DatePickerDialogFragment.DateSetListener {

    /**
     * Handler created with the activity and shared with DeviceInfoCallback for the delayed pager
     * rebuild and with addDevice for the delayed direction guide.
     */
    Handler handler = new Handler();

    public DrawerAdapter drawerAdapter;
    public ListView drawerList;
    private DrawerLayout drawerLayout;

    private RelativeLayout downloadDialogLayout;
    /**
     * Package-private so DeviceInfoCallback can show, hide and wire it when exactly one device is
     * loaded; remoteButton below is used the same way.
     */
    TextView shareButton;
    private FloatingActionButton addButton;
    /**
     * Static, so it points at the view found by the most recent onCreate; tapping it restarts the
     * guide for the screen recorded as active.
     */
    public static TextView tvGuide;
    private RoundedImageView profileImage;
    private TextView directionButton;
    private TextView menuButton;
    private TextView notificationButton;
    private FrameLayout contentFrame;
    FloatingActionButton remoteButton;
    private TextView titleText;
    private PersianTextView profileName;
    private PersianTextView profileNickName;

    /**
     * Gates the timer's device loads and the replay, safe, control and setting actions in
     * getDevice. The guide methods and their popup clicks flip it, onGuideEvent can clear it, and
     * a SkipEvent sets it back to true.
     */
    private boolean showGuide = false;
    /**
     * Set when onCreate opens a ticket from a notification; the next home choice in the drawer
     * then calls resetToHome once and clears it.
     */
    private boolean pendingHomeReset = false;
    /**
     * Set by the first tap on the guide button so later taps do nothing; the direction guide's
     * click or a SkipEvent clears it.
     */
    private boolean clickLocked = false;
    /**
     * Drawer items in display order, filled once by buildMenu. navigateTo and the click listener
     * index it by drawer position, so positions shift with the optional items the language and
     * login type add.
     */
    private List menuItems = new ArrayList();
    public boolean drawerOpen;

    /**
     * The one wait dialog held at a time; logout, checkUpdate's failure path and the share flow in
     * other classes all dismiss whatever this field holds.
     */
    DialogFragment progressDialog;
    /**
     * Single instances that DevicePagerAdapter returns on every rebuild; DeviceInfoCallback also
     * reaches them directly to set visibility and expansion.
     */
    AllDeviceFragment allDeviceFragment = new AllDeviceFragment();
    OnlineDevicesFragment onlineDeviceFragment = new OnlineDevicesFragment();
    OfflineDevicesFragment offlineDeviceFragment = new OfflineDevicesFragment();

    private GuideOverlay guideShowcase;
    private Disposable guideDisposable;
    private FirebaseAnalytics analytics;

    public UserInfoModel userInfo;

    private ViewPager pager;
    private SmartTabLayout tabIndicator;


    private DeviceDatabase permissionHelper;

    /**
     * Devices chosen on the list tabs. onCreate fills it from the stored selection, getDevice
     * replaces it when an event carries no action, and the direction button and routing item hand
     * it to the routing screen.
     */
    private List selectedDevices = new ArrayList();
    private List deviceList = new ArrayList();
    private List allSelectedDevices = new ArrayList();
    private List offlineDevices = new ArrayList();

    /**
     * pkId is the stored user's id sent with the device request; deviceCount is the stored device
     * count, read in onCreate and on each direction click and used by showMoreGuide.
     */
    private int pkId, deviceCount;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    private String token;
    private String updateUrl;
    /**
     * Drawer position last chosen through navigateTo; -1 means none, and setupDrawer passes it to
     * the adapter as the highlighted row.
     */
    private int selectedIndex = -1;
    /**
     * Toolbar text saved by the last drawer navigation; getProfileEdit puts it back after the
     * profile editor.
     */
    private String savedTitle = "";
    /**
     * Set true by the delete-account confirmation and false by a plain logout, so the shared
     * logout reply knows whether to open the deletion page.
     */
    private boolean deleteAccountPending;

    private Fragment currentFragment;
    private Fragment previousFragment = null;
    /**
     * Tag of the current destination; navigateTo compares a new tag against it to decide whether
     * to clear the fragment back stacks. Some handlers store values such as tag_safe that match no
     * drawer tag.
     */
    private String currentTag = "TAG_HOME";
    /**
     * Drawer tags; as compile-time constants they can be case labels in navigateTo's switch, and
     * their values match the tags given to the MenuItems in buildMenu.
     */
    private final String exitTag = "TAG_EXIT";
    private final String deleteAccountTag = "TAG_DELETE_ACCOUNT";
    private final String mapTag = "TAG_MAP";
    private final String languageTag = "TAG_LANGUAGE";
    private final String messageTag = "TAG_MESSAGE";
    private final String backUpTag = "TAG_BACK_UP";
    private final String directionTag = "TAG_DIRECTION";
    private final String rechargeTag = "TAG_RECHARGE_SIM_CARD";
    private final String editTag = "TAG_EDIT";
    private final String homeTag = "TAG_HOME";
    private final String routeTag = "TAG_ROUT";
    private final String buyTag = "TAG_BUY";
    private final String updateTag = "TAG_UPDATE";
    private final String contactUsTag = "TAG_CONTACT_US";
    private final String profileTag = "TAG_PROFILE";
    /**
     * Action strings carried by DeviceEvent and switched on in getDevice.
     */
    private final String replayTag = "replay";
    private final String safeTag = "safe";
    private final String controlTag = "control";
    private final String settingTag = "setting";
    /**
     * Fragment tags compared in onBackPressed with the tag of the screen that was under the
     * notifications fragment. They only match when the string resources used as tags in
     * replaceFragment have the same text.
     */
    private final String listChargeTag = "listchargefragment";
    private final String selectLanguageTag = "selectLanguageFragment";
    private final String listOfTicketTag = "ListOfTicket";
    private final String buyFragmentTag = "FragmentBuyAccount";
    private final String safeZoneNeshanTag = "SafeZoneFragmentNeshan";
    private final String safeZoneTag = "SafeZoneFragment";
    private final String settingFragmentTag = "SettingFragment";
    private final String listOfSafeZoneTag = "ListOfSafeZoneFragment";
    private final String contactUsFragmentTag = "FragmentContactUs";
    private final String controlFragmentTag = "ControlFragment";
    private final String addTicketTag = "AddTicketFragment";
    private final String addDeviceTag = "AddDeviceFragment";
    private final String editProfileTag = "EditProfileFragment";

    /**
     * The timer runs every 60000 ms (one minute), first after the same delay; addDevice waits 6 ×
     * refreshDelay = 360000 ms before its direction guide.
     */
    private final Integer refreshPeriod = 60000;
    private final Integer refreshDelay = refreshPeriod;
    /**
     * Delay in ms before the pager rebuild posted by DeviceInfoCallback runs.
     */
    final Integer redrawDelay = 200;
    /**
     * Delay in ms before the language fragment is put in place after a drawer choice.
     */
    private final int fragmentSwitchDelay = 250;
    private final int gravityStart = Gravity.START;

    AppUpdateManager appUpdateManager;

    /**
     * Sends the local broadcast that allReceiver listens for, so the pager is rebuilt on the all
     * tab; the receiver does not read the extra.
     */
    final void sendAllDeviceBroadcast() {
        Intent intent = new Intent("AllDeviceFragment");
        intent.putExtra("AllDeviceFragment", "AllDeviceFragment");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    // <editor-fold defaultstate="collapsed" desc="setupDevicePager">
    final void setupDevicePager() {
        // Each call builds a new adapter over the shared fragments and resets the pager to the all
        // tab at index 0; the titles must stay in the order of getItem's cases. Failures are only
        // logged.
        List titles = new ArrayList();
        titles.add(getString(ResourceIds.all_device));
        titles.add(getString(ResourceIds.online));
        titles.add(getString(ResourceIds.offline));
        try {
            DevicePagerAdapter adapter = new DevicePagerAdapter(getSupportFragmentManager(), titles);
            pager.setAdapter(adapter);
            pager.setPageMargin(getResources().getDimensionPixelSize(DimenResources.global_padding));
            // A limit of 1 keeps the pages next to the current one created; with three tabs,
            // standing on the middle tab keeps both others alive.
            pager.setOffscreenPageLimit(1);
            tabIndicator.setViewPager(pager);
            pager.setCurrentItem(0);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    adapter.getItem(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same build as setupDevicePager, but it opens on index titles.size() - 2 = 3 - 2 = 1, the
     * online tab.
     */
    private void setupDevicePagerOnline() {
        List titles = new ArrayList();
        titles.add(getString(ResourceIds.all_device));
        titles.add(getString(ResourceIds.online));
        titles.add(getString(ResourceIds.offline));

        DevicePagerAdapter adapter = new DevicePagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(DimenResources.global_padding));
        pager.setOffscreenPageLimit(1);
        tabIndicator.setViewPager(pager);
        pager.setCurrentItem(titles.size() - 2);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                adapter.getItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Same build again, opening on index titles.size() - 1 = 3 - 1 = 2, the offline tab.
     */
    private void setupDevicePagerOffline() {
        List titles = new ArrayList();
        titles.add(getString(ResourceIds.all_device));
        titles.add(getString(ResourceIds.online));
        titles.add(getString(ResourceIds.offline));

        DevicePagerAdapter adapter = new DevicePagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(DimenResources.global_padding));
        pager.setOffscreenPageLimit(1);
        tabIndicator.setViewPager(pager);
        pager.setCurrentItem(titles.size() - 1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                adapter.getItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="DevicePagerAdapter">
    private class DevicePagerAdapter extends FragmentPagerAdapter {

        /**
         * Tab titles; getCount follows their size, so three titles give three pages.
         */
        private List items = new ArrayList();

        public DevicePagerAdapter(FragmentManager fm, List items) {
            super(fm);
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) items.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 return the shared fragments, so every adapter rebuild shows the
            // same instances; any other position would get a fresh offline fragment.
            switch (position) {
                case 0:
                    return allDeviceFragment;
                case 1:
                    return onlineDeviceFragment;
                case 2:
                    return offlineDeviceFragment;
            }
            return new OfflineDevicesFragment();
        }


    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="checkUpdate">
    private void checkUpdate(Boolean status) {
        // No check is made without a stored user. status true marks an automatic check and false a
        // manual one from the update menu item; only a manual check toasts when there is nothing
        // to install.
        if (userInfo != null) {
            // Sends the platform, the fixed version name and code, the user id and the app name.
            ApiClient.getService().checkVersion("android", "3.1.1", 142, userInfo.getPkId(), false, "Xenotic").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Gson gson = new Gson();
                        // The body is raw JSON text; a missing or malformed body throws into the
                        // catch below, which counts as no update.
                        UpdateModel updateModel = gson.fromJson((String) response.body(), UpdateModel.class);
                        updateUrl = updateModel.getUrl();


                        Boolean force = updateModel.getForce();
                        // Status "100" means an update is offered (compareTo returning 0 is plain
                        // equality). The dialog is skipped once openUrl has set the update flag.
                        if (updateModel.getStatus().compareTo("100") == 0) {
                            // The whatsNew text goes into a persistent dialog whose result opens
                            // the update URL; Boolean.TRUE.equals turns a null force into false.
                            if (!AppSettings.getUpdate(MainActivity.this))
                                DialogHelper.showPersistentDialog(
                                        getSupportFragmentManager(), updateModel.getWhatsNew(), new ResultCallback() {
                                            @Override
                                            public void onResult(String i) {
                                                openUrl(updateModel.getUrl());
                                            }
                                        }, Boolean.TRUE.equals(force)
                                );
                        } else {
                            System.out.println("status: " + status);

                            // When the response carries a force flag, the toast also needs that
                            // flag to be false. Either way it shows only for a manual check.
                            if (force != null) {
                                if (!force && !status)
                                    ToastHelper.show(MainActivity.this, getString(ResourceIds.update_txt));
                            } else {
                                if (!status)
                                    ToastHelper.show(MainActivity.this, getString(ResourceIds.update_txt));
                            }
                        }

                    } catch (Exception e) {

                        // A parse failure also toasts on a manual check, the same as having no
                        // update.
                        if (!status)
                            ToastHelper.show(MainActivity.this, getString(ResourceIds.update_txt));
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // On a network failure only the held wait dialog is closed; no message is
                    // shown.
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    // </editor-fold>

    private void buildMenu() {
        // The order here is the drawer order and fixes each item's position. A Persian default
        // language adds the map and recharge items. A pending notification badge gives the
        // messages item a highlighted icon and color, then clears the badge flag. Phone logins get
        // no delete-account item.
        menuItems.add(new MenuItem("TAG_HOME", ResourceIds.home, ResourceIds.icon_home, ColorIds.black_light));
        menuItems.add(new MenuItem("TAG_ROUT", ResourceIds.routing, ResourceIds.icon_rout, ColorIds.black_light));
        menuItems.add(new MenuItem("TAG_DIRECTION", ResourceIds.direction, ResourceIds.icon_rout, ColorIds.black_light));
        if (AppSettings.getDefaultLanguage(this).equals("fa")) {
            AppSettings.setCountryCode(this, AppSettings.getCountryCode(this));
            menuItems.add(new MenuItem("TAG_MAP", ResourceIds.maps, ResourceIds.icon_map, ColorIds.black_light));
        }
        menuItems.add(new MenuItem("TAG_LANGUAGE", ResourceIds.languages, ResourceIds.icon_language, ColorIds.black_light));
        if (AppSettings.getBageNotification(this)) {
            menuItems.add(new MenuItem("TAG_MESSAGE", ResourceIds.notif, ResourceIds.icon_notif_bells, Color.parseColor("#ff004d")));
            AppSettings.setBageNotification(this, false);

        } else {
            menuItems.add(new MenuItem("TAG_MESSAGE", ResourceIds.notif, ResourceIds.icon_notif, ColorIds.black_light));
        }
        menuItems.add(new MenuItem("TAG_BACK_UP", ResourceIds.support, ResourceIds.icon_headphone, ColorIds.black_light));
        if (AppSettings.getDefaultLanguage(this).equals("fa")) {
            menuItems.add(new MenuItem("TAG_RECHARGE_SIM_CARD", ResourceIds.recharge_sim_card, ResourceIds.icon_recharge, ColorIds.black_light));
        }
        menuItems.add(new MenuItem("TAG_BUY", ResourceIds.buy, ResourceIds.icon_money, ColorIds.black_light));
        menuItems.add(new MenuItem("TAG_UPDATE", ResourceIds.update, ResourceIds.icon_upload, ColorIds.black_light));
        menuItems.add(new MenuItem("TAG_CONTACT_US", ResourceIds.contact_us, ResourceIds.icon_contact_us, ColorIds.black_light));
        menuItems.add(new MenuItem("TAG_EXIT", ResourceIds.log_out, ResourceIds.icon_power, ColorIds.black_light));

        if (!AppUtils.isPhoneLogin(this))
            menuItems.add(new MenuItem("TAG_DELETE_ACCOUNT", ResourceIds.log_delete_account, ResourceIds.delete_user_account, ColorIds.black_light));

    }

    // <editor-fold defaultstate="collapsed" desc="loadDevices">
    private void loadDevices() {

        // Requests the user's devices with pkId and the stored secure value; DeviceInfoCallback
        // handles the reply. It is called from onCreate and from the refresh timer's own thread.
        ApiClient.getService().getDevices(pkId,
                AppSettings.getSecure(this))
                .enqueue(new DeviceInfoCallback(this));
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="showAddDeviceGuide">
    private void showAddDeviceGuide() {
        // Popup over the add button. Its click marks this guide done and clears showGuide, then
        // moves on to the direction guide, which sets showGuide again.
        showGuide = true;
        PopupFactory.showPopup(this, addButton,
                getString(ResourceIds.guide_add_device_title),
                getString(ResourceIds.guide_add_device_description),
                new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View view) {
                        showGuide = false;
                        AppSettings.setGuideMainPageAddDevice(MainActivity.this, true);
                        showDirectionGuide();
                    }
                }, new PopupFactory.PopupOptions() {
                });
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="showAlarmGuide">
    private void showAlarmGuide() {
        // First guide of the chain, over the notification button; its click marks it done, clears
        // showGuide and moves on to the menu guide.
        showGuide = true;
        PopupFactory.showPopup(this, notificationButton,
                getString(ResourceIds.guide_notification_title),
                getString(ResourceIds.guide_notification_description),
                new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View view) {
                        AppSettings.setGuideMainPageAlertNotification(MainActivity.this, true);
                        showGuide = false;
                        showMoreGuide();
                    }
                }, new PopupFactory.PopupOptions() {
                });
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="showDirectionGuide">
    private void showDirectionGuide() {
        // Last guide of the chain. Its click leaves showGuide true, unlocks the guide button and
        // marks first login done. It also resets the profile-menu guide flag, so that popup shows
        // on the next drawer opening.
        showGuide = true;
        PopupFactory.showPopup(this, directionButton,
                getString(ResourceIds.guide_direction_title),
                getString(ResourceIds.guide_direction_description),
                new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View view) {
                        showGuide = true;
                        clickLocked = false;
                        AppSettings.setGuideProfileMenu(MainActivity.this, false);
                        AppSettings.setFirstLogin(MainActivity.this, true);
                        AppSettings.setGuideMainPageDirectionButton(MainActivity.this, true);
                    }
                }, new PopupFactory.PopupOptions() {
                });
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="showMoreGuide">
    private void showMoreGuide() {
        // Popup over the menu button. Its click goes on to the select-device guide in the
        // all-devices fragment when devices exist and that guide is not done, or to the add-device
        // guide when there are none. deviceCount is the value read in onCreate or on the last
        // direction click.
        PopupFactory.showPopup(this, menuButton,
                getString(ResourceIds.guide_open_menu_title),
                getString(ResourceIds.guide_open_menu_description),
                new PopupFactory.PopupClickListener() {
                    @Override
                    public void onPopupClick(View view) {
                        AppSettings.setGuideMainPageMenuIcon(MainActivity.this, true);
                        if (deviceCount > 0) {
                            if (!AppSettings.getGuideMainPageSelectDevice(MainActivity.this)) {
                                AllDeviceFragment.refreshPending = true;
                                allDeviceFragment.refreshFirstItem();
                            }
                        } else {
                            showAddDeviceGuide();
                        }

                    }
                }, new PopupFactory.PopupOptions() {
                });
    }
    // </editor-fold>


    private void hideKeyboard() {

        // Used by the menu button before the drawer is toggled.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isAcceptingText() && getCurrentFocus() != null) {
            // getCurrentFocus can be null even while the keyboard accepts text. In that case
            // nothing is hidden.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="setupDrawer">
    public void setupDrawer() {
        // Binds the drawer and toolbar listeners. It must run after buildMenu, because the adapter
        // receives menuItems, and after onCreate has found tvGuide, notificationButton, titleText
        // and menuButton, which are wired here.
        drawerList = (ListView) findViewById(ViewIds.listview_drawer);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        com.rey.material.widget.TextView btnShowProfile = (com.rey.material.widget.TextView) findViewById(ViewIds.btnShowProfile);
        profileImage = (RoundedImageView) findViewById(ViewIds.profilePicHolder);
        profileName = (PersianTextView) findViewById(ViewIds.profileName);
        profileNickName = (PersianTextView) findViewById(ViewIds.profileNickName);
        drawerAdapter = new DrawerAdapter(this, menuItems);
        drawerList.setAdapter(drawerAdapter);
        drawerAdapter.setOnItemClickListener(new MainActivity.DrawerItemClickListener());
        drawerAdapter.setSelectedIndex(selectedIndex);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The drawer footer shows the version label followed by the fixed version name.
        View derawerView = inflater.inflate(LayoutIds.footer_derawer, null, false);
        PersianTextView version = (PersianTextView) derawerView.findViewById(ViewIds.version);
        version.setText(getString(ResourceIds.version) + " 3.1.1");
        drawerList.addFooterView(derawerView);

        // Opens the profile editor with the stored user as its item argument, then closes the
        // drawer.
        btnShowProfile.setOnClickListener(view -> {
            tvGuide.setVisibility(View.GONE);
            titleText.setText(getString(ResourceIds.edit_info));
            Bundle bundle = new Bundle();
            currentTag = profileTag;
            bundle.putSerializable("item", userInfo);
            replaceFragment(true, new EditProfileFragment(),
                    bundle, true, 1, getString(ResourceIds.edit_profile_fragment));
            drawerLayout.closeDrawers();
        });
        // Once unlocked, the guide button jumps to the all tab and restarts the guide for the
        // screen AppSettings records as active. For the device list (or "first" or an empty value)
        // it resets four main-page guide flags, so the chain starts again. The ticket and
        // safe-zone screens get their guide codes through DeviceCommandService instead.
        tvGuide.setOnClickListener(view -> ViewUtils.animatePulse(tvGuide, () -> {
            if (!clickLocked) {
                clickLocked = true;
                pager.setCurrentItem(0, true);
                if (AppSettings.getActiveFragmentNow(MainActivity.this).equals(AllDeviceFragment.class.getName()) || AppSettings.getActiveFragmentNow(this).equals("first") || AppSettings.getActiveFragmentNow(this).equals("")) {
                    AppSettings.setGuideMainPageAlertNotification(this, false);
                    AppSettings.setGuideMainPageSelectDevice(this, false);
                    AppSettings.setGuideMainPageAddDevice(this, false);
                    AppSettings.setGuideMainPageDeviceMenu(this, false);
                    if (!AppSettings.getGuideMainPageAlertNotification(this)) {
                        showAlarmGuide();
                    } else if (!AppSettings.getGuideMainPageMenuIcon(this)) {
                        showMoreGuide();
                    } else if (!AppSettings.getGuideMainPageAddDevice(this)) {
                        showAddDeviceGuide();
                    } else if (!AppSettings.getGuideMainPageDirectionButton(this)) {
                        showDirectionGuide();
                    }
                } else if (AppSettings.getActiveFragmentNow(MainActivity.this).equals(TicketListFragment.class.getName())) {
                    DeviceCommandService.getInstance().startTicketGuide(8);

                } else if (AppSettings.getActiveFragmentNow(MainActivity.this).equals(ListOfSafeZoneFragment.class.getName())) {
                    DeviceCommandService.getInstance().startSafeZoneGuide(9);
                }
            }
        }));
        // Needs a network connection. It records the fragment now in the content frame as
        // previousFragment, so onBackPressed can restore that screen's title when leaving the
        // notifications.
        notificationButton.setOnClickListener(view -> ViewUtils.animatePulse(notificationButton, () -> {
            if (NetworkUtils.hasNetworkConnection(getApplication())) {
                tvGuide.setVisibility(View.GONE);
                titleText.setText(ResourceIds.notifications);
                previousFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
                currentTag = messageTag;
                replaceFragment(true, new NotificationTabsFragment(), null, true, 1, getString(ResourceIds.notification_fragment));
            } else {
                ToastHelper.show(MainActivity.this, getString(ResourceIds.check_internet));
            }
        }));

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
                drawerList.setSelection(0);
                try {
                    // The stored user is read again on each opening; if none can be read, the
                    // exception is logged and the header keeps its earlier text.
                    userInfo = UserInfoModel.getAll(MainActivity.this).get(0);
                    String name = userInfo.getFirstName() + " " + userInfo.getLastName();
                    profileName.setText(name);
                    // Phone logins show the cell phone under the name; other logins show the
                    // email.
                    if (AppUtils.isPhoneLogin(MainActivity.this))
                        profileNickName.setText(userInfo.getCellPhone());
                    else
                        profileNickName.setText(userInfo.getEmail());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The profile guide popup shows on each opening until its click, or a drawer close
                // after it was created, marks it done.
                if (!AppSettings.getGuideProfileMenu(MainActivity.this))
                    guideShowcase = PopupFactory.showPopup(MainActivity.this, btnShowProfile,
                            getString(ResourceIds.guide_profile_menu_title),
                            getString(ResourceIds.guide_profile_menu_description),
                            new PopupFactory.PopupClickListener() {
                                @Override
                                public void onPopupClick(View view) {
                                    AppSettings.setGuideProfileMenu(MainActivity.this, true);
                                }
                            }, new PopupFactory.PopupOptions() {
                            });
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
                // Reloading the items on close applies color changes made meanwhile, such as the
                // message badge cleared by navigateTo.
                drawerAdapter.setItems(menuItems);
                if (guideShowcase != null) {
                    AppSettings.setGuideProfileMenu(MainActivity.this, true);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Toggles the drawer on the start edge.
        menuButton.setOnClickListener(v -> {
            hideKeyboard();
            if (drawerLayout.isDrawerOpen(gravityStart)) {
                drawerLayout.closeDrawer(gravityStart);
            } else {
                drawerLayout.openDrawer(gravityStart);
            }
        });

    }

    // </editor-fold>

    @Override
    public void finish() {

        // Calling overridePendingTransition after super.finish sets the exit animation used for
        // this finish, including finishes from routing and logout.
        super.finish();
        overridePendingTransition(AnimationIds.fade_in, AnimationIds.slide_out_back_to_bottom);
    }


    // <editor-fold defaultstate="collapsed" desc="logout">
    public void logout() {
        // Sends the Firebase token to the logout endpoint behind a wait dialog. On the expected OK
        // body it clears the user, alarm, ticket, device and notification stores and the login
        // flags, cancels notifications and the refresh timer, and restarts at login. Both the
        // logout and the delete-account confirmations call it.
        token = AppSettings.getFireBaseToken(this);
        progressDialog = DialogHelper.showSimpleDialog(getSupportFragmentManager(), ResourceIds.pls_wait);
        ApiClient.getService().logout(token).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                try {
                    progressDialog.dismiss();
                    // The body must equal the ok_res string exactly; a null body throws here and
                    // is passed to handleError in the catch.
                    if (((String) response.body()).equals(MainActivity.this.getString(ResourceIds.ok_res))) {
                        UserInfoModel.clear(MainActivity.this);
                        Alarm.clear(MainActivity.this);
                        SupportTicket.clear(MainActivity.this);
                        DeviceInformation.clear(MainActivity.this);
                        NotificationModel.clear(MainActivity.this);
                        AppSettings.setSecure(MainActivity.this, "");
                        AppSettings.setLogin(MainActivity.this, false);
                        AppSettings.setCode(MainActivity.this, false);
                        AppSettings.setRegs(MainActivity.this, false);
                        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        nm.cancelAll();
                        // Cancelling both the task and the timer stops further device loads once
                        // the session is cleared.
                        refreshTask.cancel();
                        refreshTimer.cancel();


                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        // finish and finishAffinity close this screen and those below it in the
                        // task, so the login screen is left alone on top.
                        finish();
                        finishAffinity();
                        finishActivity(1);
                        // The toast and the delete-account page follow only a delete-account logout.
                        if (deleteAccountPending) {
                            ToastHelper.show(MainActivity.this, getString(ResourceIds.delete_account_started));
                            openDeleteAccountPage();
                        }
                    } else {
                        // A body other than OK: 502 and 400 go to the shared error handler, other
                        // codes show the generic message.
                        if (response.code() == 502) {
                            AppUtils.handleError(response, MainActivity.this);
                        } else if (response.code() == 400) {
                            AppUtils.handleError(response, MainActivity.this);
                        } else {
                            ToastHelper.show(MainActivity.this, ErrorMessages.getMessage("", MainActivity.this));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.handleError(response, MainActivity.this);

                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure closes the dialog and shows the generic error; nothing local
                // is cleared.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastHelper.show(MainActivity.this, ErrorMessages.getMessage("", MainActivity.this));
            }
        });

    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="openDeleteAccountPage">
    private void openDeleteAccountPage() {
        // Opens the account deletion page through an ACTION_VIEW intent.
        String url = "https://service.example" + "/delete/account";

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        startActivity(i);
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="openUrl">
    private void openUrl(String url) {
        // Opens the URL in a viewer app and sets the update flag, which skips the automatic check
        // in onResume and the update dialog inside checkUpdate.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(myIntent);
        AppSettings.setUpdate(MainActivity.this, true);
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="showLogoutDialog">
    private void showLogoutDialog() {
        // onSecondaryClick runs logout; the other dialog callbacks do nothing.
        token = AppSettings.getFireBaseToken(this);
        DialogHelper.showCallbackDialog(getSupportFragmentManager(), ResourceIds.log_out,
                ResourceIds.log_out_description, getString(ResourceIds.yes), getString(ResourceIds.cancel), false, false, new DialogCallback() {
                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onSecondaryClick() {
                        logout();
                    }

                    @Override
                    public void onPrimaryClick() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
    }
    // </editor-fold>


    /**
     * Puts the fragment into the content frame under the tag, with the bundle (if any) as its
     * arguments, and adds it to the back stack under the same tag when asked.
     */
    public void replaceFragment(boolean fromUser, Fragment fragment, Bundle bundle, boolean addToBackStack, int mode, String tag) {
        if (bundle != null)
            fragment.setArguments(bundle);
        // Every fragment switch hides the direction button; showDirectionButton brings it back on
        // home and when back returns to the device list.
        directionButton.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, fragment, tag);
        if (addToBackStack)
            transaction.addToBackStack(tag);
        // commit is asynchronous, so the new fragment is only in place once the fragment manager
        // runs the transaction.
        transaction.commit();
    }

    public void setToolbarTitle(String text) {
        titleText.setText(text);
    }

    public void showDirectionButton() {
        directionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Drawer dispatch in four steps: close the drawer, clear both fragment stacks when the tag
     * differs from currentTag, run the tag's action, then record the tag and index and check the
     * drawer row. index must be the item's position in menuItems, since the message case recolors
     * menuItems.get(index).
     */
    public void navigateTo(String tag, int index) {

        drawerLayout.closeDrawer(gravityStart);

        currentFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        FragmentManager fm = getSupportFragmentManager();
        // Choosing the current destination again keeps its fragments; only the drawer closes.
        if (!currentTag.equals(tag)) {
            if (currentFragment != null) {
                try {
                    // This removes through the platform fragment manager, while the loop below
                    // pops the support manager. Both are cleared.
                    if (getFragmentManager().findFragmentById(ViewIds.content_frame) != null) {
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(ViewIds.content_frame)).commit();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Pops every entry of the support back stack.
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } else {
            drawerLayout.closeDrawer(gravityStart);
        }

        switch (tag) {
            case exitTag:
                // A plain logout leaves the flag false, so logout's success path skips the
                // deletion page.
                deleteAccountPending = false;
                showLogoutDialog();
                break;
            case deleteAccountTag:
                token = AppSettings.getFireBaseToken(this);

                DialogHelper.showCallbackDialog(getSupportFragmentManager(), ResourceIds.log_delete_account,
                        ResourceIds.delete_account_description, getString(ResourceIds.yes), getString(ResourceIds.cancel), false, false, new DialogCallback() {
                            @Override
                            public void onDismissed() {
                            }

                            @Override
                            public void onSecondaryClick() {
                                // Set before logout so its success path shows the started toast
                                // and opens the deletion page.
                                deleteAccountPending = true;
                                logout();
                            }

                            @Override
                            public void onPrimaryClick() {
                            }

                            @Override
                            public void onCancelled() {
                            }
                        });


                break;
            case mapTag:
                DialogHelper.showMapDialog(getSupportFragmentManager());
                break;
            case languageTag:
                tvGuide.setVisibility(View.GONE);
                titleText.setText(getString(ResourceIds.language));
                // savedTitle copies the toolbar text for getProfileEdit to restore; the other
                // cases save it the same way.
                savedTitle = titleText.getText().toString();
                // The language fragment goes in 250 ms later, after the drawer close and the
                // back-stack pops above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(true, new LanguageSelectFragment(false), null, true, 1, getString(ResourceIds.select_language_fragment));
                    }
                }, fragmentSwitchDelay);
                break;
            case messageTag:
                if (NetworkUtils.hasNetworkConnection(getApplication())) {
                    tvGuide.setVisibility(View.GONE);
                    titleText.setText(ResourceIds.notifications);
                    savedTitle = titleText.getText().toString();
                    ((MenuItem) menuItems.get(index)).setColorRes(ColorIds.black_light);
                    // Clears the badge flag along with the item's color; the drawer shows the
                    // plain color once onDrawerClosed reloads the items.
                    AppSettings.setBageNotification(this, false);
                    replaceFragment(true, new NotificationTabsFragment(), null, true, 1, getString(ResourceIds.notification_fragment));
                } else {
                    ToastHelper.show(MainActivity.this, getString(ResourceIds.check_internet));

                }
                break;
            case backUpTag:
                tvGuide.setVisibility(View.VISIBLE);
                titleText.setText(getString(ResourceIds.support));
                savedTitle = titleText.getText().toString();
                replaceFragment(true, new TicketListFragment(), null, true, 1, getString(ResourceIds.list_of_ticket_fm));
                break;
            case directionTag:

                titleText.setText(getString(ResourceIds.direction));
                savedTitle = titleText.getText().toString();
                replaceFragment(true, new ManualRoutingFragment(), null, true, 1, getString(ResourceIds.manual_routing));
                break;
            case rechargeTag:
                if (NetworkUtils.hasNetworkConnection(this)) {
                    // Recharge needs a network connection and at least one stored device.
                    if (com.project.xenotictracker.model.DeviceInformation.getAll(this).size() > 0) {
                        tvGuide.setVisibility(View.GONE);
                        currentTag = "tag_recharge";
                        titleText.setText(ResourceIds.charge_sim);
                        currentTag = "tag_safe";
                        savedTitle = titleText.getText().toString();
                        replaceFragment(true, new RechargeFragment(this), null, true, 1, getString(ResourceIds.list_charge_fragment));
                    } else {
                        ToastHelper.show(this, getString(ResourceIds.charge_sim_card));
                    }


                } else {
                    ToastHelper.show(this, getString(ResourceIds.check_internet));

                }
                break;
            case editTag:

                break;
            case homeTag:
                // After a ticket opened from a notification, the first home choice pops that
                // screen through resetToHome.
                if (pendingHomeReset) {
                    resetToHome();
                    pendingHomeReset = false;
                }
                tvGuide.setVisibility(View.VISIBLE);
                titleText.setText(getString(ResourceIds.list_of_device));
                savedTitle = titleText.getText().toString();
                showDirectionButton();
                break;
            case routeTag:
                // With a selection, it posts the devices as a sticky event, opens the routing
                // activity for the default-map setting and finishes this screen; without one it
                // resets the title and toasts.
                if (selectedDevices != null && selectedDevices.size() > 0) {
                    EventBus.getDefault().postSticky(new DeviceEvent(null, selectedDevices, "main"));
                    Intent i = AppSettings.getDefaultMap(this) ? new Intent(this, RoutingActivity.class) : new Intent(this, RoutingNeshanActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    titleText.setText(getString(ResourceIds.list_of_device));
                    savedTitle = titleText.getText().toString();
                    ToastHelper.show(this, getString(ResourceIds.no_device_selected));
                }
                break;
            case buyTag:
                // Buying needs at least one stored device.
                if (com.project.xenotictracker.model.DeviceInformation.getAll(this).size() > 0) {
                    tvGuide.setVisibility(View.GONE);
                    titleText.setText(getString(ResourceIds.buy));
                    savedTitle = titleText.getText().toString();

                    replaceFragment(true, new FragmentBuyAccount(), null, true, 1, getString(ResourceIds.fragment_buy));

                } else {
                    ToastHelper.show(this, getString(ResourceIds.renew_your_device));
                }

                break;

            case updateTag:
                // Clearing the update flag lets the dialog show again; passing false marks the
                // check as manual, so it toasts when nothing is offered.
                AppSettings.setUpdate(MainActivity.this, false);
                titleText.setText(getString(ResourceIds.list_of_device));
                savedTitle = titleText.getText().toString();
                checkUpdate(false);

                break;
            case contactUsTag:
                tvGuide.setVisibility(View.GONE);
                titleText.setText(getString(ResourceIds.contact_us));
                savedTitle = titleText.getText().toString();

                replaceFragment(true, new ContactUsFragment(), null, true, 1, getString(ResourceIds.fragment_contactus));

                break;
        }

        // Recorded after the switch, so this tag replaces any currentTag value a case set.
        currentTag = tag;
        selectedIndex = index;
        drawerList.setItemChecked(index, true);
        drawerAdapter.setSelectedIndex(index);
    }


    /**
     * Runs on an EventBus background thread, synchronized with removeddDevice because both rewrite
     * deviceList. It appends the new device, unselected, to the stored rows and writes the whole
     * list back through insert.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void addDevice(AddDeviceEvent event) {
        event.device.setSelected(false);
        deviceList.clear();
        deviceList.addAll(com.project.xenotictracker.model.DeviceInformation.getAll(this));
        deviceList.add(event.device);
        com.project.xenotictracker.model.DeviceInformation.insert(this, (ArrayList<com.project.xenotictracker.model.DeviceInformation>) deviceList);
        // The guide is posted to the main-thread handler 6 × 60000 = 360000 ms later, and shows
        // only if deviceList then holds more than one device.
        if (!AppSettings.getGuideMainPageAddDevice(this))
            handler.postDelayed(() -> {
                if (deviceList.size() > 1) {
                    showDirectionGuide();
                }

            }, 6 * refreshDelay);


    }

    /**
     * Registers with EventBus again (onPause drops it), runs an automatic update check unless the
     * update flag is set, and starts the refresh timer if none exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (!AppSettings.getUpdate(this)) {
            checkUpdate(true);
        }
        startRefreshTimer();

    }


    /**
     * Only one timer per activity: a call returns while refreshTimer is set. The task runs on the
     * Timer's own thread, first after 60 s and then every 60 s, and loads devices only while
     * showGuide is true.
     */
    public void startRefreshTimer() {
        if (refreshTimer != null)
            return;
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if (showGuide)
                    loadDevices();
            }
        };
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(refreshTask, refreshDelay, refreshPeriod);
    }

    /**
     * Sticky, so the last posted offline list is delivered again on each registration in onResume.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEventOffline(OfflineDevicesEvent event) {

        offlineDevices.clear();
        offlineDevices.addAll(event.devices);

    }

    /**
     * Type 0 removes one device: it reloads the stored rows, clears the store, drops the row at
     * indexes[0] and writes the rest back. The index is a position in getAll's order; other types
     * do nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void removeddDevice(RemoveDeviceEvent event) {

        switch (event.type) {
            case 0:
                deviceList.clear();
                deviceList.addAll(com.project.xenotictracker.model.DeviceInformation.getAll(this));
                com.project.xenotictracker.model.DeviceInformation.clear(this);
                // The (int) cast selects remove(int), deleting by position instead of
                // remove(Object) by value.
                deviceList.remove((int) event.indexes.get(0));
                com.project.xenotictracker.model.DeviceInformation.insert(MainActivity.this, (ArrayList<com.project.xenotictracker.model.DeviceInformation>) deviceList);

                break;


        }
    }

    /**
     * The guide button is hidden while tickets refresh and shown again when the Completed event
     * arrives.
     */
    @Subscribe
    public void getEvent(RefreshTicketsEvent.Completed event) {
        tvGuide.setVisibility(View.VISIBLE);

    }

    @Subscribe
    public void getEvent(RefreshTicketsEvent event) {
        tvGuide.setVisibility(View.GONE);

    }


    /**
     * Joins the numbers with hyphens and no zero padding, so a one-digit month or day stays one
     * digit in the posted string.
     */
    @Override
    public void onDatePicked(DatePickerDialogFragment ref, int year, int month, int day) {
        DateSelectedEvent event = new DateSelectedEvent(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
        EventBus.getDefault().post(event);
    }


    /**
     * Wraps the base context with the saved locale so resources resolve in the chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }


    // <editor-fold defaultstate="collapsed" desc="DrawerItemClickListener">
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * The clicked position indexes menuItems when navigateTo finally runs, 100 + 400 = 500 ms
         * after the click, so the list must not change in between.
         */
        Handler handler = new Handler();
        @Override
        public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
            if (handler == null)
                handler = new Handler();
            // two chained delays let the drawer finish closing before switching screens
            handler.postDelayed(() -> handler.postDelayed(() -> {
                MainActivity activity = MainActivity.this;
                activity.navigateTo(((MenuItem) menuItems.get(position)).getTag(), position);
            }, 400), 100);
        }
    }
    // </editor-fold>
    protected void resetToHome() {
        // Only toasts while the download panel is visible. With exactly one back-stack entry it
        // restores the home toolbar and guide button, then pops that entry through the default
        // back handling; any other count changes nothing.
        try {
            if (downloadDialogLayout.getVisibility() == View.VISIBLE) {
                ToastHelper.show(this, getString(ResourceIds.currently_updated));
            } else {
                FragmentManager fm = getSupportFragmentManager();
                currentFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
                if (fm.getBackStackEntryCount() == 1) {
                    showDirectionButton();
                    if (getFragmentManager().findFragmentById(ViewIds.content_frame) != null) {
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(ViewIds.content_frame)).commit();
                    }

                    titleText.setText(getString(ResourceIds.list_of_device));
                    tvGuide.setVisibility(View.VISIBLE);
                    super.onBackPressed();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back handling: a toast while the download panel shows; otherwise an open drawer closes
     * first. Next the notifications screen restores the title of the screen under it, and with one
     * entry left the home chrome returns. Then the default handling pops.
     */
    @Override
    public void onBackPressed() {
        try {
            if (downloadDialogLayout.getVisibility() == View.VISIBLE) {
                ToastHelper.show(this, getString(ResourceIds.currently_updated));
            } else {
                if (drawerLayout.isDrawerOpen(gravityStart)) {
                    drawerLayout.closeDrawer(gravityStart);
                    return;
                }
                FragmentManager fm = getSupportFragmentManager();
                currentFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
                if (currentFragment instanceof NotificationTabsFragment) {
                    if (previousFragment != null) {
                        // previousFragment was captured when the notification button opened the
                        // screen; a tag matching none of these cases leaves the title as it is.
                        switch (previousFragment.getTag().toString()) {
                            case safeZoneTag:
                                titleText.setText(getString(ResourceIds.safe_zone));
                                break;
                            case editProfileTag:
                                titleText.setText(getString(ResourceIds.edit_info));
                                break;
                            case listChargeTag:
                                titleText.setText(getString(ResourceIds.charge_sim));
                                break;
                            case selectLanguageTag:
                                titleText.setText(getString(ResourceIds.select_language));
                                break;
                            case listOfTicketTag:
                                titleText.setText(getString(ResourceIds.support));
                                break;
                            case buyFragmentTag:
                                titleText.setText(getString(ResourceIds.buy));
                                break;
                            case safeZoneNeshanTag:
                                titleText.setText(getString(ResourceIds.safe_zone));
                                break;
                            case listOfSafeZoneTag:
                                titleText.setText(getString(ResourceIds.safe_zone));
                                break;
                            case settingFragmentTag:
                                titleText.setText(getString(ResourceIds.setting));
                                break;
                            case contactUsFragmentTag:
                                titleText.setText(getString(ResourceIds.contact_us));
                                break;
                            case controlFragmentTag:
                                titleText.setText(getString(ResourceIds.control));
                                break;
                            case addTicketTag:
                                titleText.setText(getString(ResourceIds.guide_add_device_title));
                                break;
                            case addDeviceTag:
                                titleText.setText(getString(ResourceIds.add_device));
                                break;


                        }
                    }
                }
                // One remaining entry means this pop returns to the device pager, so the direction
                // button, title and guide button of the home screen come back first.
                if (fm.getBackStackEntryCount() == 1) {
                    showDirectionButton();
                    if (getFragmentManager().findFragmentById(ViewIds.content_frame) != null) {
                        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(ViewIds.content_frame)).commit();
                    }

                    String title = getString(ResourceIds.list_of_device);
                    titleText.setText(title);
                    tvGuide.setVisibility(View.VISIBLE);
                }
                super.onBackPressed();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="onCreate">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimationIds.slide_in_from_bottom, AnimationIds.fade_out);
        getTheme().applyStyle(StyleIds.OptOutEdgeToEdgeEnforcement, false);
        setContentView(LayoutIds.activity_main);

        permissionHelper = new DeviceDatabase(this);
        analytics = FirebaseAnalytics.getInstance(this);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Without the update flag an automatic check runs at once.
        if (!AppSettings.getUpdate(this)) {
            AppSettings.setUpdate(this, false);

            checkUpdate(true);
        }

        tabIndicator = (SmartTabLayout) findViewById(ViewIds.tabIndicator);

        contentFrame = (FrameLayout) findViewById(ViewIds.frame);
        directionButton = (TextView) findViewById(ViewIds.directionBtn);
        shareButton = (TextView) findViewById(ViewIds.shareBtn);

        pager = (ViewPager) findViewById(ViewIds.pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        addButton = (FloatingActionButton) findViewById(ViewIds.add);
        remoteButton = (FloatingActionButton) findViewById(ViewIds.remote);
        menuButton = (TextView) findViewById(ViewIds.toolbar_main_right_icon);
        notificationButton = (TextView) findViewById(ViewIds.toolbar_main_left_icon);
        titleText = (TextView) findViewById(ViewIds.toolbar_main_title);
        // English gets the bundled Aleo font on the toolbar title; other languages keep the
        // layout's font.
        if (AppSettings.getDefaultLanguage(App.getContext()).equals("en")) {
            Typeface fontface = Typeface.createFromAsset(App.getContext().getAssets(), "fonts/Aleo-Regular.otf");
            titleText.setTypeface(fontface);
        }

        downloadDialogLayout = (RelativeLayout) findViewById(ViewIds.downloadDialog);
        tvGuide = (TextView) findViewById(ViewIds.tv_guide);
        Intent intent = getIntent();
        final String action = intent.getAction();

        final Uri uri = intent.getData();

        // A data URI here is read as a payment return. It needs both status and authority; status
        // "1000" then shows the success toast and any other status shows nothing. A URI missing
        // either shows the failure toast.
        if (uri != null) {
            try {
                if (uri.getQueryParameter("status") != null && uri.getQueryParameter("authority") != null) {
                    final String status = uri.getQueryParameter("status");
                    if (status.equals("1000")) {
                        ToastHelper.show(getApplication(), getString(ResourceIds.payments_successfully));
                    }
                } else {
                    ToastHelper.show(getApplication(), getString(ResourceIds.payment_failed));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // userInfo feeds checkUpdate and the profile editor; reading index 0 requires at least one
        // stored user, as the pkId read below does.
        if (UserInfoModel.getAll(this) != null) {
            userInfo = UserInfoModel.getAll(this).get(0);

        }
        // The notification launch flags pick at most one start action: the alarm detail activity
        // for the default map, the news detail, or the ticket screen over the pager with
        // pendingHomeReset set.
        if (AppSettings.getOpenNotification(this)) {
            Intent AlarmNotificationIntent = AppSettings.getDefaultMap(this) ? new Intent(this, NotificationDetailActivity.class) : new Intent(this, NotificationDetailNeshanActivity.class);
            AlarmNotificationIntent.putExtra("isFromNotification", true);
            AlarmNotificationIntent.putExtra("id", AppSettings.getIdAlarmNotification(this));
            startActivity(AlarmNotificationIntent);
        } else if (AppSettings.getOpenNewsNotification(this)) {
            Intent NewsNotificationIntent = new Intent(this, FragmentDetailNotificationActivity.class);
            NewsNotificationIntent.putExtra("isFromNotification", true);
            NewsNotificationIntent.putExtra("newsId", AppSettings.getIdNewsNotification(this));
            startActivity(NewsNotificationIntent);

        } else if (AppSettings.getOpenTicketNotification(this)) {
            tvGuide.setVisibility(View.GONE);
            pendingHomeReset = true;
            replaceFragment(false, new AddTicketFragment(true, AppSettings.getSubjectTicketNotification(this), AppSettings.getIdTicketNotification(this)), null, true, 1, getString(ResourceIds.add_ticket_fm));
        }

        // pkId must be set before loadDevices runs below.
        pkId = UserInfoModel.getAll(App.getContext()).get(0).getPkId();

        // The pager is built at once from the rows already stored; DeviceInfoCallback rebuilds it
        // after the fresh load.
        setupDevicePager();

        titleText.setText(getString(ResourceIds.list_of_device));
        // buildMenu must run before setupDrawer, which hands menuItems to the drawer adapter.
        buildMenu();
        setupDrawer();

        // The fragments ask for a pager rebuild on their tab through these local broadcasts. The
        // receivers are unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(onlineReceiver,
                new IntentFilter("OnlineDeviceFragment"));

        LocalBroadcastManager.getInstance(this).registerReceiver(allReceiver,
                new IntentFilter("AllDeviceFragment"));

        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver,
                new IntentFilter("OfflineDeviceFragment"));


        // selectedDevices is replaced by the stored selection; allSelectedDevices gets its own
        // copy of the same rows.
        selectedDevices = com.project.xenotictracker.model.DeviceInformation.getAllSelectedDevice(this);
        allSelectedDevices.addAll(com.project.xenotictracker.model.DeviceInformation.getAllSelectedDevice(this));
        deviceCount = com.project.xenotictracker.model.DeviceInformation.getAll(this).size();


        // Routing needs a selection. With none here and all AllSelectedDevice counts at zero, it
        // toasts: choose a device, or add one first when deviceCount is zero. An empty own list
        // while the edit-device flag is set toasts likewise. Otherwise it posts the selection
        // sticky, opens routing and finishes this screen.
        directionButton.setOnClickListener((v) -> {
            currentTag = directionTag;
            deviceCount = com.project.xenotictracker.model.DeviceInformation.getAll(this).size();

            if (selectedDevices.size() <= 0 && AllSelectedDevice.getSizeAll() <= 0
                    && AllSelectedDevice.getSizeOffline() <= 0
                    && AllSelectedDevice.getSizeOnline() <= 0) {

                if (deviceCount > 0) {
                    ToastHelper.show(this, getString(ResourceIds.no_device_select));
                } else {
                    ToastHelper.show(this, getString(ResourceIds.device_first));
                }
            } else if (selectedDevices.size() == 0 && AppSettings.getEditDevice(this)) {
                if (deviceCount > 0) {
                    ToastHelper.showRes(MainActivity.this, ResourceIds.no_device_selected);

                } else {
                    ToastHelper.showRes(MainActivity.this, ResourceIds.device_first);
                }
            } else {
                tvGuide.setVisibility(View.GONE);
                AppSettings.setIsFromNotification(this, true);
                EventBus.getDefault().postSticky(new DeviceEvent(null, selectedDevices, "main"));
                startActivity(AppSettings.getDefaultMap(this) ? new Intent(this, RoutingActivity.class) : new Intent(this, RoutingNeshanActivity.class));
                finish();
            }

        });

        // Opens the add-device fragment; currentTag becomes the edit tag, so a later drawer choice
        // clears this screen.
        addButton.setOnClickListener(view -> {
            titleText.setText(ResourceIds.add_device);
            tvGuide.setVisibility(View.GONE);
            replaceFragment(true, new AddDeviceFragment(true), null, true, 1, getString(ResourceIds.add_device_fragment));
            currentTag = editTag;
        });


        checkUpdate(true);

        // The first load runs now; the timer started in onResume repeats it while showGuide stays
        // true.
        loadDevices();
        showGuide = true;

        // Before first login is marked done, the chain starts once per restart flag, from the
        // first guide not yet done: alarm, menu, add device, direction.
        if (!AppSettings.getFirstLogin(this)) {
            if (!AppSettings.getRestartMain(this)) {
                AppSettings.setRestartMain(this, true);
                if (!AppSettings.getGuideMainPageAlertNotification(this)) {
                    showAlarmGuide();
                } else if (!AppSettings.getGuideMainPageMenuIcon(this)) {
                    showMoreGuide();
                } else if (!AppSettings.getGuideMainPageAddDevice(this)) {
                    showAddDeviceGuide();
                } else if (!AppSettings.getGuideMainPageDirectionButton(this)) {
                    showDirectionGuide();
                }

            } else {
                showGuide = true;

            }

        }


        // Guide codes are delivered on the main thread; the subscription is kept and disposed in
        // onDestroy.
        DeviceCommandService.getInstance().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        guideDisposable = disposable;
                    }

                    public void onGuideEvent(Integer event) {
                        // The stream also carries other screens' guide codes; 6 is this one.
                        if (event != 6) return;
                        // When the add-device guide is already done, showGuide is cleared, which
                        // pauses the timer loads and the device actions in getDevice.
                        if (!AppSettings.getGuideMainPageAddDevice(MainActivity.this)) {
                            showAddDeviceGuide();
                        } else {
                            showGuide = false;
                        }
                    }

                    @Override
                    public void onNext(Object event) {
                        onGuideEvent((Integer) event);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }
                });


    }
    // </editor-fold>


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both request codes lead to openUrl(updateUrl) once storage access is granted. Below
        // Android 11 (R), a missing grant shows the allow-memory toast. Request 10020 reads two
        // results, write then read.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2296:
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                    Toast.makeText(MainActivity.this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
                } else if (Environment.isExternalStorageManager()) {
                    openUrl(updateUrl);
                }

                break;
            case 10020:
                if (grantResults.length > 0) {
                    boolean writeStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean readStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (writeStorage && readStorage) {
                        openUrl(updateUrl);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
                            Toast.makeText(MainActivity.this, getString(ResourceIds.allow_memory_update_app), Toast.LENGTH_SHORT).show();
                        } else if (Environment.isExternalStorageManager()) {
                            openUrl(updateUrl);
                        }
                    }
                }
                break;


        }


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getProfileEdit(EditProfileEvent event) {
        // After a profile edit the toolbar goes back to the title saved by the last drawer
        // navigation.
        try {
            titleText.setText(savedTitle);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    protected void onPause() {
        // Records "finish" as the active screen, which none of the guide button's checks match,
        // and unregisters from EventBus until onResume.
        super.onPause();
        AppSettings.setActiveFragmentNow(this, "finish");
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels the refresh timer, unregisters the three receivers registered in onCreate and
        // disposes the guide subscription.
        AppSettings.setActiveFragmentNow(this, "finish");
        if (refreshTimer != null)
            refreshTimer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(onlineReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(allReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        if (guideDisposable != null)
            guideDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Each receiver rebuilds the pager on its own tab: online opens index 1, all index 0, offline
     * index 2.
     */
    private BroadcastReceiver onlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupDevicePagerOnline();
        }
    };

    private BroadcastReceiver allReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupDevicePager();
        }
    };

    private BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupDevicePagerOffline();

        }
    };

    /**
     * Same request code as the permission path: on Android 11 and above, returning with all-files
     * access opens the update URL; otherwise a toast asks for that access.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openUrl(updateUrl);
                } else {
                    Toast.makeText(this, getString(ResourceIds.allow_memory), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Per-device actions from the list fragments. An expired device, or one without an expiry
     * date, only gets a toast. Otherwise a non-empty action picks replay, safe zone, control or
     * settings, each only while showGuide is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDevice(DeviceEvent event) {
        // The routing screens' "main" selection event carries no device; it is not for this screen.
        if (event.device == null) return;
        // A null expiry date gives the connected_server toast; a set date with the expired flag
        // gives device_expired.
        if (event.device.getExpire() || event.device.getExpireDate() == null) {
            if (event.device.getExpireDate() != null) {
                ToastHelper.show(this, getString(ResourceIds.device_expired));

            } else {
                ToastHelper.show(this, getString(ResourceIds.connected_server));

            }
        } else if (!TextUtils.isEmpty(event.action))
            switch (event.action) {
                case replayTag:

                    if (showGuide) {
                        currentTag = "tag_replay";
                        Intent intent = AppSettings.getDefaultMap(this) ? new Intent(this, ReplayActivity.class) : new Intent(this, ReplayNeshanActivity.class);
                        intent.putExtra("item", event.device);
                        startActivity(intent);
                    }
                    break;

                case safeTag:
                    if (showGuide) {
                        // Safe zone, like control below, needs the device connected (isConnected
                        // 1) and the matching feature flag.
                        if (event.device.getIsConnected() == 1) {
                            if (event.device.hasSafeArea()) {
                                titleText.setText(ResourceIds.safe_zone);
                                currentTag = "tag_safe";
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("item", event.device);
                                replaceFragment(true, new ListOfSafeZoneFragment(), bundle, true, 1, getString(ResourceIds.list_safe_fragment));
                            } else {
                                ToastHelper.show(this, getString(ResourceIds.err_message_device_is_not_defined_for_fence));
                            }
                        } else {
                            ToastHelper.show(this, getString(ResourceIds.device_offline));
                        }
                    }
                    break;
                case controlTag:
                    System.out.println("CASE_CONTROL showGuide: " + showGuide);

                    if (showGuide) {
                        if (event.device.getIsConnected() == 1) {
                            if (event.device.hasControl()) {
                                tvGuide.setVisibility(View.GONE);
                                titleText.setText(ResourceIds.control);
                                currentTag = "tag_control";
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("item", event.device);
                                replaceFragment(true, new ControlMenuFragment(), bundle, true, 1, getString(ResourceIds.control_fragment));
                            } else {
                                ToastHelper.show(this, getString(ResourceIds.err_message_device_is_not_defined_for_control));
                            }
                        } else {
                            ToastHelper.show(this, getString(ResourceIds.device_offline));
                        }
                    }
                    break;
                case settingTag:
                    if (showGuide) {
                        tvGuide.setVisibility(View.GONE);
                        titleText.setText(ResourceIds.setting);
                        currentTag = editTag;
                        Bundle bundle = new Bundle();
                        // The settings fragment gets the device under "info"; the safe-zone and
                        // control fragments get it under "item".
                        bundle.putSerializable("info", event.device);
                        replaceFragment(true, new SettingsFragment(), bundle, true, 1, getString(ResourceIds.setting_fragment));
                    }
                    break;

            }
        else {
            // With no action the event is a selection change, and the list is replaced by the
            // event's devices.
            selectedDevices.clear();
            selectedDevices.addAll(event.devices);
        }


    }

    /**
     * Skipping the guide turns the device actions and timer loads back on and unlocks the guide
     * button; the restart flag keeps onCreate from starting the guide chain again.
     */
    @Subscribe
    public void getEventSkipGuide(SkipEvent event) {
        showGuide = true;
        clickLocked = false;
        AppSettings.setRestartMain(this, true);
    }
}
