/*
 * Lets the user place or edit a circular safe zone on a Google map and submit it to the server.
 * onCreateView reads the device and an optional existing fence from the arguments, wires the
 * radius seek bar and map buttons, schedules the fence details dialog and requests the map.
 * onMapReady then chooses a zoom, applies the light or dark style and draws the circles, and
 * initMap later moves the camera. Panning the camera recentres both circles and rewrites the
 * latitude and longitude strings, so the map centre is what gets sent. The send button adds a
 * fence when none was passed in and updates the passed one otherwise; an "OK" reply closes the
 * screen.
 */
package com.project.xenotictracker.view.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.resources.DrawableResources;
import app.resources.LayoutIds;
import resources.RawResources;
import app.resources.ResourceIds;
import app.resources.ViewIds;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.Fence;
import com.project.xenotictracker.view.activity.MainActivity;
import com.project.xenotictracker.widget.PersianTextView;
import com.project.xenotictracker.widget.ToastHelper;
import com.project.xenotictracker.widget.dialog.DialogCallback;
import com.project.xenotictracker.widget.dialog.DialogHelper;
import com.rey.material.widget.Button;

import java.util.Locale;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Circle;

import app.settings.AppSettings;
import app.settings.LocationTracker;
import app.settings.NetworkUtils;

import app.device.AppUtils;

import api.ErrorMessages;
import api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own map-ready callback for getMapAsync and as a location listener whose only
 * effect is to refresh currentLocation.
 */
public class SafeZoneFragment2 extends Fragment implements OnMapReadyCallback, LocationListener {
	private GoogleMap map;
	/**
	 * Red circle first drawn at 2 000 m; its radius then follows the camera zoom through
	 * updateCircleZoom, not the fence size.
	 */
	private Circle outerCircle;
	/**
	 * Circle whose radius shows the fence radius in metres; it stays null until drawCircles runs
	 * in onMapReady.
	 */
	private Circle innerCircle;
	/**
	 * Shared by addFence and updateFence; their callbacks dismiss whichever wait dialog was stored
	 * here last.
	 */
	private DialogFragment progressDialog;
	private Call request;
	/**
	 * Last device position, written by the map's my-location listener, the location callback and
	 * onLocationChanged; while it is null the location button does nothing.
	 */
	private Location currentLocation;
	private Button sendButton;
	private DeviceInformation info;
	private MapStyleOptions mapStyle;
	private FloatingActionButton changeTypeButton;
	private FloatingActionButton styleButton;
	private FloatingActionButton locationMeButton;
	private FloatingActionButton zoomOutButton;
	private FloatingActionButton zoomInButton;
	private AppCompatSeekBar radiusSeekBar;
	private PersianTextView radiusText;
	private Location lastLocation;
	/**
	 * Fence centre as decimal strings. It comes from the fence, the tracker's last location, a
	 * fixed fallback point or the camera target, and is sent to the server unchanged.
	 */
	private String latitude;
	private String longitude;
	/**
	 * Outer circle radius in metres chosen by zoom band; a zoom outside every band leaves the
	 * previous value in place.
	 */
	private double circleRadius;
	/**
	 * Package-visible so that FenceDialogTask can seed its dialog from these fields and store the
	 * user's choice in them.
	 */
	Integer alarmType;
	String mode;
	String fenceName;
	private final int minRadius = 1000;
	private final int maxRadius = 2000;
	/**
	 * Default radius in kilometres for a new fence, used as the seek bar's starting progress.
	 */
	private int radiusKm = 1;
	/**
	 * Fence radius in metres sent to the server. When editing it comes from the fence; otherwise
	 * setRadiusKm sets it to km * 1000.
	 */
	private Integer radius = 500;
	/**
	 * Starting camera zoom: 7 for a new fence, derived from the fence radius in onMapReady when
	 * editing.
	 */
	private float zoom = 7.0f;
	private boolean hybridMode = false;
	private boolean lightMode;
	/**
	 * True only when an existing fence arrived under the "info" argument.
	 */
	private boolean editMode = false;
	private Fence fence;
	private LocationCallback locationCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		/* Saved Language */
		Locale locale = new Locale(AppSettings.getDefaultLanguage(getActivity()));
		// Makes the saved language the default Locale before the layout is inflated.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.setLocale(locale);
		getActivity().createConfigurationContext(config);

		View v = inflater.inflate(LayoutIds.fragment_safe_zone, container, false);
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(ViewIds.map);
		// Marks this screen as the active one; onDestroyView resets the marker to "first".
		AppSettings.setActiveFragmentNow(getActivity(), SafeZoneFragment2.class.getName());
		locationMeButton = (FloatingActionButton) v.findViewById(ViewIds.btn_location_me);
		zoomInButton = (FloatingActionButton) v.findViewById(ViewIds.btn_zoom_in);
		zoomOutButton = (FloatingActionButton) v.findViewById(ViewIds.btn_zoom_out);
		styleButton = (FloatingActionButton) v.findViewById(ViewIds.btn_swStyle);
		changeTypeButton = (FloatingActionButton) v.findViewById(ViewIds.btn_changeType);
		radiusSeekBar = (AppCompatSeekBar) v.findViewById(ViewIds.seekBar);
		radiusText = (PersianTextView) v.findViewById(ViewIds.tv_radius);


		// The tracked device comes under "item". When a fence comes under "info", its centre,
		// radius and dialog fields seed this screen.
		if (getArguments() != null) {
			info = (DeviceInformation) getArguments().getSerializable("item");
			if (getArguments().getSerializable("info") != null) {
				editMode = true;
				fence = (Fence) getArguments().getSerializable("info");
				latitude = fence.getLatitude();
				longitude = fence.getLongitude();
				radius = fence.getRadius();
				alarmType = fence.getAlarmType();
				mode = fence.getMode();
				fenceName = fence.getFenceName();
			}
		}
		try {
			// For a new fence, centre on the tracker's last location if it has one. Otherwise
			// latitude stays null and the fallback point is used later; radius is set to 500 m
			// until onMapReady or the seek bar replaces it.
			if (fence == null) {
				lastLocation = LocationTracker.getInstance(getActivity()).getLastLocation();
				if (lastLocation != null) {
					editMode = false;
					double latitude = lastLocation.getLatitude();
					double longitude = lastLocation.getLongitude();
					this.latitude = String.valueOf(latitude);
					this.longitude = String.valueOf(longitude);
					radiusText.setText(radiusKm + " Km");
					radiusSeekBar.setProgress(radiusKm);
				}
				radius = 500;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// setMin exists only from API 26; on older devices progress can reach 0, which the
		// listener treats as 1 km.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			radiusSeekBar.setMin(1);
		}
		// Progress can reach 101, but setRadiusKm and onRadiusChanged both cap it at 100 km.
		radiusSeekBar.setMax(101);

		radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is whole kilometres and drives the label, the inner circle and the
				// stored radius. For example, 15 gives "15 Km", a 15 000 m circle and radius
				// 15000.
				if (progress < 1)
					progress = 1;
				onRadiusChanged(progress);
				setRadiusKm(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		locationMeButton.setImageResource(DrawableResources.ic_location_me);
		changeTypeButton.setImageResource(DrawableResources.ic_layer_group);
		zoomInButton.setImageResource(DrawableResources.ic_zoom_in);
		zoomOutButton.setImageResource(DrawableResources.ic_zoom_out);

		sendButton = (Button) v.findViewById(ViewIds.send);

		// Opens the fence details dialog four seconds after the view is built.
		new Handler().postDelayed(new FenceDialogTask(this), 4_000);

		// Sends the current centre and radius. A null fence means adding for the device's pkId;
		// otherwise the existing fence is updated by its id.
		sendButton.setOnClickListener(v1 -> {
			if (TextUtils.isEmpty(latitude))
				ToastHelper.show(getActivity(), getActivity().getResources()
						.getString(ResourceIds.please_specify_the_area));
			else {
				if (fence == null)
					addFence(latitude, longitude, info.getPkId(), alarmType, radius, mode);
				else
					updateFence(latitude, longitude, fence.getId(), alarmType, radius, mode);
			}
		});

		// Toggles between hybrid and normal map type and swaps the filled and outline icons to
		// match. map is assigned in onMapReady.
		changeTypeButton.setOnClickListener(v12 -> {
			if (!hybridMode) {
				hybridMode = true;
				changeTypeButton.setImageResource(DrawableResources.ic_layer_group_fill);
				map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			} else {
				hybridMode = false;
				changeTypeButton.setImageResource(DrawableResources.ic_layer_group);
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		});

		locationMeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Animates to the last received location at zoom 13.
				NetworkUtils.isLocationEnabled(getActivity());
				if (currentLocation != null) {
					CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(),
							currentLocation.getLongitude()), 13);
					map.animateCamera(cameraUpdate);
				}
			}
		});

		zoomOutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateCamera(CameraUpdateFactory.zoomOut());
			}
		});

		zoomInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.animateCamera(CameraUpdateFactory.zoomIn());
			}
		});

		// onMapReady runs later with this fragment as the callback, and the map-dependent setup
		// happens there.
		mapFragment.getMapAsync(this);
		return v;
	}

	/**
	 * Shows a wait dialog and posts the new fence, including fenceName from the dialog. Codes 502
	 * and 400 go to AppUtils.handleError; a body of "OK" pops back to the previous screen; any
	 * other or null body shows the generic error toast. The dialog is dismissed after handling,
	 * even when handling throws, and on network failure.
	 */
	private void addFence(String latitude, String longitude, Integer id, Integer alarmType,
						  Integer radius, String mode) {
		progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
		request = ApiClient.getInstance().addFence(latitude, longitude, id,
				alarmType, radius, mode, fenceName);
		request.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (response.code() == 502 || response.code() == 400)
						AppUtils.handleError(response, getActivity());
					else if (response.body() != null) {
						// The body is cast to String, so the API call is expected to return the
						// server's plain status text.
						String fence = (String) response.body();
						if (fence.equals("OK")) {
							getActivity().onBackPressed();
						} else
							ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
					} else {
						ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
					}

					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Same flow as addFence, but the fence is identified by its id, and the wait dialog is
	 * dismissed before the response is examined.
	 */
	private void updateFence(String latitude, String longitude, Integer id, Integer alarmType,
							 Integer radius, String mode) {
		progressDialog = DialogHelper.showSimpleDialog(getFragmentManager(), ResourceIds.pls_wait);
		request = ApiClient.getInstance().updateFence(latitude, longitude, id,
				alarmType, radius, mode, fenceName);
		request.enqueue(new Callback() {
			@Override
			public void onResponse(Call call, Response response) {
				try {
					progressDialog.dismiss();
					if (response.code() == 502 || response.code() == 400)
						AppUtils.handleError(response, getActivity());
					else if (response.body() != null) {
						String fence = (String) response.body();
						if (fence.equals("OK")) {
							getActivity().onBackPressed();
						} else
							ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
					} else {
						ToastHelper.show(getActivity(), ErrorMessages.getMessage("", getActivity()));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Throwable t) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Status 0 is the Play services success code; any other status shows the update dialog and
	 * returns false.
	 */
	private boolean isPlayServicesAvailable() {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (status != 0) {
			showPlayServicesDialog();
			return false;
		}
		return true;
	}

	@Override
	public void onDestroyView() {
		AppSettings.setActiveFragmentNow(getActivity(), "first");
		super.onDestroyView();
	}

	/**
	 * Runs once the map exists. It stores the map, chooses the zoom, sets the style and listeners,
	 * draws the circles, and defers camera setup to initMap.
	 */
	@Override
	public void onMapReady(GoogleMap controller) {
		this.map = controller;

		if (fence != null) {
			radius = fence.getRadius();
			// Bands are tested top to bottom, so a boundary value takes the first match: 1 000 m
			// gives 13 and 7 500 m gives 11. Radii above 120 000 m reach the final branch.
			if (radius <= 1000)
				zoom = 13;
			else if (radius >= 1000 && radius <= 5_000)
				zoom = 11.5f;
			else if (radius >= 5_000 && radius <= 10_000)
				zoom = 11f;
			else if (radius >= 10_000 && radius <= 15_000)
				zoom = 10.5f;
			else if (radius >= 10_000 && radius <= 20_000)
				zoom = 10;
			else if (radius >= 20_000 && radius <= 25_000)
				zoom = 9.5f;
			else if (radius >= 25_000 && radius <= 30_000)
				zoom = 9;
			else if (radius >= 30_000 && radius <= 35_000)
				zoom = 8.7f;
			else if (radius >= 35_000 && radius <= 40_000)
				zoom = 8.5f;
			else if (radius >= 40_000 && radius <= 45_000)
				zoom = 8.1f;
			else if (radius >= 45_000 && radius <= 50_000)
				zoom = 7.9f;
			else if (radius >= 50_000 && radius <= 55_000)
				zoom = 7.7f;
			else if (radius >= 55_000 && radius <= 60_000)
				zoom = 7.5f;
			else if (radius >= 60_000 && radius <= 65_000)
				zoom = 7.4f;
			else if (radius >= 65_000 && radius <= 75_000)
				zoom = 7.3f;
			else if (radius >= 75_000 && radius <= 80_000)
				zoom = 7.2f;
			else if (radius >= 80_000 && radius <= 85_000)
				zoom = 7.1f;
			else if (radius >= 85_000 && radius <= 90_000)
				zoom = 7.1f;
			else if (radius >= 90_000 && radius <= 95_000)
				zoom = 7;
			else if (radius >= 95_000 && radius <= 100_000)
				zoom = 6.9f;
			else if (radius >= 100_000 && radius <= 105_000)
				zoom = 6.8f;
			else if (radius >= 105_000 && radius <= 110_000)
				zoom = 6.7f;
			else if (radius >= 110_000 && radius <= 115_000)
				zoom = 6.6f;
			else if (radius >= 115_000 && radius <= 120_000)
				zoom = 6.5f;
			else
				zoom = 30f;
		}

		// initMap runs half a second later, so the style, listeners and circles below are already
		// in place when the camera moves.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initMap(zoom);
			}
		}, 500);

		// Picks the style from the saved night setting; lightMode records the style now shown so
		// the style button can switch to the other one.
		if (!AppSettings.getNight(getActivity())) {
			mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), RawResources.light);
			styleButton.setImageResource(DrawableResources.ic_moon);
			lightMode = true;
		} else {
			mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), RawResources.dark);
			styleButton.setImageResource(DrawableResources.ic_sun);
			lightMode = false;
		}
		controller.setMapStyle(mapStyle);

		styleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!lightMode) {
					lightMode = true;
					mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), RawResources.light);
					styleButton.setImageResource(DrawableResources.ic_moon);
				} else {
					lightMode = false;
					mapStyle = MapStyleOptions.loadRawResourceStyle(getActivity(), RawResources.dark);
					styleButton.setImageResource(DrawableResources.ic_sun);
				}

				controller.setMapStyle(mapStyle);

			}
		});

		// Keeps currentLocation in step with the map's own location dot, which initMap enables.
		map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				currentLocation = location;
			}
		});

		// Stored callback that copies the newest location from a fused-location result into
		// currentLocation.
		locationCallback = new LocationCallback() {

			@Override
			public void onLocationResult(LocationResult locationResult) {
				super.onLocationResult(locationResult);
				currentLocation = locationResult.getLastLocation();
			}
		};

		// Editing uses the fence radius in metres, e.g. 7 500 m shows progress 7 and "7 Km"
		// through integer division; the seek bar's listener stores whole kilometres, so the
		// fence's own radius is put back after it.
		if (editMode) {
			int fenceRadius = radius;
			drawCircles(radius);
			radiusText.setText(radiusKm + " Km");
			radiusSeekBar.setProgress(radius / 1000);
			radius = fenceRadius;
			radiusText.setText(radius / 1000 + " Km");
		} else {
			// For a new fence, the 1 km default becomes 1 000 m, and the inner circle is drawn at
			// that size.
			setRadiusKm(radiusKm);
			drawCircles(radiusKm * 1000);
		}
	}

	/**
	 * Enables the location dot but hides the built-in button, and allows rotate and zoom gestures.
	 * On every camera move it resizes the outer circle by zoom and recentres both circles on the
	 * camera target. A NullPointerException here triggers the Play services check; a
	 * SecurityException from setMyLocationEnabled without location permission is only logged.
	 */
	private void initMap(float zoom) {
		if (map != null) {
			try {
				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(false);
				map.getUiSettings().setRotateGesturesEnabled(true);
				map.getUiSettings().setZoomControlsEnabled(false);
				map.getUiSettings().setZoomGesturesEnabled(true);
				map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition camera) {

					}
				});
				map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

					@Override
					public void onCameraMove() {
						try {
							// Listener registered here, after drawCircles has already created both
							// circles in onMapReady.
							updateCircleZoom(map.getCameraPosition().zoom);
							updateCenter(map.getCameraPosition().target);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				if (editMode) {
					CameraUpdate center =
							CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude),
									Double.valueOf(longitude)), zoom);
					map.animateCamera(center);
				} else {
					// A new fence with no known centre starts at a fixed fallback point, which the
					// circles also use.
					if (longitude == null || latitude == null) {
						longitude = "52.7954279";
						latitude = "33.829233";
					}

					CameraUpdate center =
							CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitude),
									Double.valueOf(longitude)), zoom);
					map.animateCamera(center);
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
				isPlayServicesAvailable();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds two new circles at the current centre on each call. The outer one is a fixed 2 000 m
	 * until the camera moves; the inner one uses the given radius in metres. Without a known
	 * centre it uses the same fallback point as initMap.
	 */
	private void drawCircles(Integer radiusInMeters) {
		try {
			if (longitude == null || latitude == null) {
				longitude = "52.7954279";
				latitude = "33.829233";
			}
			LatLng center = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
			CircleOptions outerCircleOptions = new CircleOptions()
					.center(center)
					.strokeColor(Color.RED)
					.strokeWidth(2f)
					.fillColor(Color.RED)
					.radius(2000);
			outerCircle = map.addCircle(outerCircleOptions);
			CircleOptions innerCircleOptions = new CircleOptions()
					.center(center)
					.strokeColor(Color.RED)
					.strokeWidth(2f)
					.fillColor(570425599)
					.radius(radiusInMeters);
			innerCircle = map.addCircle(innerCircleOptions);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts seek bar kilometres to the metre radius sent to the server, capped at 100 km; for
	 * example, 101 gives 100 000.
	 */
	private void setRadiusKm(int km) {
		if (km >= 100)
			km = 100;
		radius = km * 1000;
	}

	/**
	 * Maps camera zoom to an outer circle radius in metres, shrinking as the camera zooms in. The
	 * first matching band wins, so zoom 3 gives 42 000. Zooms below 2, above 21, or between 7 and
	 * 7.5 match no band and keep the previous radius.
	 */
	private void updateCircleZoom(double zoom) {
		if (zoom >= 2 && zoom <= 3) {
			circleRadius = 42_000;
		} else if (zoom >= 3 && zoom <= 4) {
			circleRadius = 18_000;
		} else if (zoom >= 4 && zoom <= 5) {
			circleRadius = 12_000;
		} else if (zoom >= 5 && zoom <= 6) {
			circleRadius = 6_000;
		} else if (zoom >= 6 && zoom <= 7) {
			circleRadius = 2_000;
		} else if (zoom >= 7.5 && zoom <= 8.5) {
			circleRadius = 1_200;
		} else if (zoom >= 8.5 && zoom <= 9.5) {
			circleRadius = 1_000;
		} else if (zoom >= 9.5 && zoom <= 10.5) {
			circleRadius = 600;
		} else if (zoom >= 10.5 && zoom <= 11) {
			circleRadius = 400;
		} else if (zoom >= 11 && zoom <= 12) {
			circleRadius = 200;
		} else if (zoom >= 12 && zoom <= 13) {
			circleRadius = 100;
		} else if (zoom >= 13 && zoom <= 15) {
			circleRadius = 50;
		} else if (zoom >= 15 && zoom <= 18) {
			circleRadius = 20;
		} else if (zoom >= 18 && zoom <= 21) {
			circleRadius = 10;
		}

		outerCircle.setRadius(circleRadius);
	}

	/**
	 * Runs on the UI thread. It copies the camera target into the strings used for sending and
	 * moves both circles there.
	 */
	private void updateCenter(LatLng latLng) {
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					latitude = String.valueOf(latLng.latitude);
					longitude = String.valueOf(latLng.longitude);
					innerCircle.setCenter(latLng);
					outerCircle.setCenter(latLng);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caps the value at 100 and truncates it to whole kilometres for the label and the inner
	 * circle; for example, 42.0 shows "42 Km" and a 42 000 m circle.
	 */
	private void onRadiusChanged(double radius) {
		/*radius: A value in km.
		 * circle radius: A value in meters.*/
		if (radius >= 100.0) {
			radius = 100.0;
		}

		radiusText.setText((int) radius + " Km");
		// Skipped if called before drawCircles has created innerCircle.
		if (innerCircle != null)
			innerCircle.setRadius(((int) radius) * 1000);
	}

	/**
	 * The secondary button opens the Play Store page for Google Play services and shows a toast
	 * when no market app can handle it. The primary button, dismiss and cancel do nothing.
	 */
	private void showPlayServicesDialog() {
		DialogHelper
				.showCallbackDialog(getFragmentManager(), ResourceIds.update_play_services_title,
						ResourceIds.update_play_services_desc,
						ResourceIds.ok,
						ResourceIds.cancel, false, false, new DialogCallback() {
							@Override
							public void onPrimaryClick() {

							}

							@Override
							public void onSecondaryClick() {
								try {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri
											.parse("market://details?id=com.google.android.gms")));
								} catch (ActivityNotFoundException anfe) {
									ToastHelper.showRes(getActivity(),
											ResourceIds.no_market_installed,
											Toast.LENGTH_LONG);
									anfe.printStackTrace();
								}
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
	 * LocationListener callback that only keeps the position; status and provider changes are
	 * ignored.
	 */
	@Override
	public void onLocationChanged(Location location) {
		currentLocation = location;
	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	/**
	 * Shows MainActivity's static guide text again when this screen detaches.
	 */
	@Override
	public void onDetach() {
		MainActivity activity = (MainActivity) getActivity();
		MainActivity.tvGuide.setVisibility(View.VISIBLE);
		super.onDetach();
	}

	/**
	 * Hides MainActivity's static guide text while this screen is resumed.
	 */
	@Override
	public void onResume() {
		MainActivity activity = (MainActivity) getActivity();
		MainActivity.tvGuide.setVisibility(View.GONE);
		super.onResume();
	}
}
