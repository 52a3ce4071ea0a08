/*
 * Map screen where the user types a latitude and longitude to drop a marker and zoom to it.
 * Floating buttons jump to the last known location, zoom, toggle traffic, and switch between light
 * and dark styles and between normal and hybrid map types. onCreateView binds the buttons and
 * requests the map asynchronously. onMapReady stores the map, configures it and attaches the style
 * and location listeners, so most handlers guard against a map that is still null. lastLocation is
 * shared state written by the map's location listener, by locationCallback and by
 * onLocationChanged, and read only by the locate-me button.
 */
package com.project.xenotictracker.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.resources.DrawableResources;
import app.resources.ImageIds;
import app.resources.LayoutIds;
import resources.RawIds;
import app.resources.ResourceIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.settings.NetworkUtils;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import com.google.android.gms.location.LocationCallback;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

public class ManualRoutingFragment extends Fragment implements OnMapReadyCallback, LocationListener {
    private MapStyleOptions mapStyleOptions;
    /**
     * True while the light style and moon icon are shown, false while the dark style and sun icon
     * are shown.
     */
    private boolean nightMode;
    private Marker parkMarker;
    private EditText latitudeInput;
    private EditText longitudeInput;
    private Button directionButton;
    private FloatingActionButton locateMeButton;
    private FloatingActionButton zoomInButton;
    private FloatingActionButton zoomOutButton;
    private FloatingActionButton trafficButton;
    private FloatingActionButton mapStyleButton;
    private FloatingActionButton changeTypeButton;

    /**
     * Tracks whether the hybrid map type is on; only changeTypeButton toggles it.
     */
    private boolean satelliteMode = false;
    private GoogleMap googleMap;
    private Location lastLocation;
    private LocationCallback locationCallback;

    /**
     * 0 is ConnectionResult.SUCCESS. Any other status, such as Play services being missing or
     * disabled, shows the update dialog and returns false.
     */
    private boolean checkPlayServices() {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (result != 0) {
            showUpdatePlayServicesDialog();
            return false;
        }
        return true;
    }

    private void setupMap() {
        if (googleMap != null) {
            try {
                // Turning on the my-location layer needs location permission. Without it, the
                // SecurityException below is logged and the rest of this setup is skipped. The
                // built-in location button is hidden, and locateMeButton plays that role instead.
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setRotateGesturesEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // The camera starts at fixed coordinates at zoom 14 until the user moves it.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.6961, 51.4231), 14.0f));
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        NetworkUtils.isLocationEnabled(getActivity());
                        // Returning false lets the map run its default action of centring on the
                        // user's location after the location-settings check.
                        return false;
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
                // A null pointer here is treated as a Play services problem, so the availability
                // check runs and may show the update dialog.
                checkPlayServices();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showUpdatePlayServicesDialog() {
        DialogHelper.showCallbackDialog(getChildFragmentManager(), ResourceIds.update_play_services_title, ResourceIds.update_play_services_desc,
                ResourceIds.ok, ResourceIds.cancel, false, false, new DialogCallback() {
                    @Override
                    public void onPrimaryClick() {
                    }

                    @Override
                    public void onSecondaryClick() {
                        try {
                            // The market: scheme opens the Play services page in an installed
                            // store app. If no app can handle it, ActivityNotFoundException is
                            // caught and a long toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                        } catch (ActivityNotFoundException anfe) {
                            ToastHelper.showRes(getContext(), ResourceIds.no_market_installed, Toast.LENGTH_LONG);
                            anfe.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onDismissed() {
                    }
                });
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored first, so the button handlers and setupMap, which guard against null, work from
        // this call on.
        this.googleMap = googleMap;

        setupMap();

        // The initial style follows the stored night setting. Example: with the night setting off,
        // the map gets the light style, the moon icon and nightMode true. The first tap on the
        // style button then switches to the dark style, the sun icon and nightMode false.
        if (!AppSettings.getNight(getActivity())) {
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), RawIds.light);
            mapStyleButton.setImageResource(DrawableResources.ic_moon);
            nightMode = true;
        } else {
            mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), RawIds.dark);
            mapStyleButton.setImageResource(DrawableResources.ic_sun);
            nightMode = false;
        }
        googleMap.setMapStyle(mapStyleOptions);
        mapStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!nightMode) {
                    nightMode = true;
                    mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), RawIds.light);
                    mapStyleButton.setImageResource(DrawableResources.ic_moon);
                } else {
                    nightMode = false;
                    mapStyleOptions = MapStyleOptions.loadRawResourceStyle(getActivity(), RawIds.dark);
                    mapStyleButton.setImageResource(DrawableResources.ic_sun);
                }
                // Uses the map passed to onMapReady; the style is reloaded from the raw resource
                // on every tap.
                googleMap.setMapStyle(mapStyleOptions);
            }
        });

        // Each fix reported by the my-location layer replaces lastLocation, which the locate-me
        // button reads.
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
                lastLocation = location;
            }
        });

        // Sets lastLocation to the newest fix in a fused location result whenever this callback
        // receives one.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_manual_routing, container, false);

        latitudeInput = (EditText)rootView.findViewById(ViewIds.lat);
        longitudeInput = (EditText)rootView.findViewById(ViewIds.lng);
        directionButton = (Button)rootView.findViewById(ViewIds.directionBtn);
        locateMeButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_location_me);
        zoomInButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_zoom_in);
        zoomOutButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_zoom_out);
        trafficButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_traffic);
        mapStyleButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_swStyle);
        changeTypeButton = (FloatingActionButton)rootView.findViewById(ViewIds.btn_changeType);

        // The map fragment is a child fragment, so it is looked up in the child fragment manager
        // by its layout id.
        SupportMapFragment mapFragment = (SupportMapFragment)getChildFragmentManager().findFragmentById(ViewIds.map);
        // The map is ready later, in onMapReady; until then googleMap is null and the map
        // buttons do nothing.
        mapFragment.getMapAsync(this);
        locateMeButton.setImageResource(DrawableResources.ic_location_me);
        trafficButton.setImageResource(DrawableResources.ic_traffic_light);
        changeTypeButton.setImageResource(DrawableResources.ic_layer_group);
        zoomInButton.setImageResource(DrawableResources.ic_zoom_in);
        zoomOutButton.setImageResource(DrawableResources.ic_zoom_out);

        // Play services are checked only when the device's location is switched on.
        if (NetworkUtils.isLocationEnabled(getActivity())) {
            checkPlayServices();
        }

        directionButton.setOnClickListener(v -> {
            // Both fields must be non-empty and the map ready; input that is not a number places
            // nothing.
            if (googleMap != null && !TextUtils.isEmpty(latitudeInput.getText().toString()) && !TextUtils.isEmpty(longitudeInput.getText().toString())) {
                double lat;
                double lng;
                try {
                    lat = Double.parseDouble(latitudeInput.getText().toString());
                    lng = Double.parseDouble(longitudeInput.getText().toString());
                } catch (NumberFormatException e) {
                    NetworkUtils.hideKeyboard(getActivity(), rootView);
                    return;
                }
                // Each valid tap adds a new marker; parkMarker keeps only the newest, and earlier
                // markers stay on the map. Example: 35.7 and 51.4 place a marker there and animate
                // the camera to zoom 17.
                parkMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).
                        icon(BitmapDescriptorFactory.fromResource(ImageIds.park)));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17.0f));
            }
            // The keyboard is hidden whether or not a marker was placed.
            NetworkUtils.hideKeyboard(getActivity(), rootView);
        });

        changeTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap == null)
                    return;
                if (!satelliteMode) {
                    satelliteMode = true;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    changeTypeButton.setImageResource(DrawableResources.ic_layer_group_fill);
                } else {
                    satelliteMode = false;
                    changeTypeButton.setImageResource(DrawableResources.ic_layer_group);
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });
        trafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (googleMap == null)
                    return;
                // The traffic state is read back from the map itself, so the icon follows the map
                // rather than a separate flag.
                if (googleMap.isTrafficEnabled()) {
                    googleMap.setTrafficEnabled(false);
                    trafficButton.setImageResource(DrawableResources.ic_traffic_light);
                } else {
                    trafficButton.setImageResource(DrawableResources.ic_traffic_light_fill2);
                    googleMap.setTrafficEnabled(true);
                }
            }
        });

        locateMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils.isLocationEnabled(getActivity());
                // Does nothing until a fix has arrived. Once one has, the camera animates to it at
                // zoom 18, one level closer than a typed marker's 17.
                if (lastLocation != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude()
                            , lastLocation.getLongitude()), 18.0f);
                    googleMap.animateCamera(cameraUpdate);
                }
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) {
                    // zoomIn and zoomOut change the zoom level by one per tap.
                    googleMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleMap != null) {
                    googleMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
            }
        });

        return rootView;

    }

    @Override
    public void onLocationChanged(Location location) {
        // Any android.location update delivered to this listener overwrites the same lastLocation
        // as the map's listeners.
        lastLocation = location;
    }

    /**
     * Provider status, enable and disable events are ignored; only new fixes matter to this
     * screen.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
