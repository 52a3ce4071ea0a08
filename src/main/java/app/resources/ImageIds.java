/*
 * Maps the image names the app uses to their R.drawable ids. Each field is a plain static int
 * initialised from R, so callers read ImageIds.car rather than R.drawable.car. Because the fields
 * are not final they are not compile-time constants, and they cannot serve as switch case labels.
 * Most vehicle images come in pairs: bus, car, motor, other, taxi and truck each have an _offline
 * variant.
 */
package app.resources;

import com.project.xenotictracker.R;

/** Image ids (bitmaps the markers decode, and the map buttons' icons): aapt's R.drawable values. */
public abstract class ImageIds {
    /**
     * Vehicle images are listed in pairs: the plain name and its _offline partner sit next to each
     * other.
     */
    public static int bus = R.drawable.bus;
    public static int bus_offline = R.drawable.bus_offline;
    public static int car = R.drawable.car;
    public static int car_offline = R.drawable.car_offline;
    public static int finish = R.drawable.finish;
    public static int ic_layer_group = R.drawable.ic_layer_group;
    public static int ic_layer_group_fill = R.drawable.ic_layer_group_fill;
    public static int ic_location_device = R.drawable.ic_location_device;
    public static int ic_location_me = R.drawable.ic_location_me;
    public static int ic_moon = R.drawable.ic_moon;
    public static int ic_sun = R.drawable.ic_sun;
    public static int ic_traffic_light = R.drawable.ic_traffic_light;
    public static int ic_traffic_light_fill2 = R.drawable.ic_traffic_light_fill2;
    public static int ic_zoom_in = R.drawable.ic_zoom_in;
    public static int ic_zoom_out = R.drawable.ic_zoom_out;
    /**
     * The ico_ fields (control, edit, offline, online, replay, safe) are separate images from the
     * ic_ map-button icons.
     */
    public static int ico_control = R.drawable.ico_control;
    public static int ico_edit = R.drawable.ico_edit;
    public static int ico_offline = R.drawable.ico_offline;
    public static int ico_online = R.drawable.ico_online;
    public static int ico_replay = R.drawable.ico_replay;
    public static int ico_safe = R.drawable.ico_safe;
    public static int motor = R.drawable.motor;
    public static int motor_offline = R.drawable.motor_offline;
    public static int other = R.drawable.other;
    public static int other_offline = R.drawable.other_offline;
    public static int park = R.drawable.park;
    public static int start = R.drawable.start;
    public static int taxi = R.drawable.taxi;
    public static int taxi_offline = R.drawable.taxi_offline;
    public static int truck = R.drawable.truck;
    public static int truck_offline = R.drawable.truck_offline;
}
