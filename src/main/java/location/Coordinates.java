package location;

/** A place given as latitude and longitude in decimal degrees (text, as the callers have them). */
public class Coordinates {
    final double latitude;
    final double longitude;

    public Coordinates(String latitude, String longitude) {
        this.latitude = Double.parseDouble(latitude);
        this.longitude = Double.parseDouble(longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
