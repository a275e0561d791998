/*
 * Plain holder for one geocoding result, filled in field by field by PFGeocoderUtility. Unlike the
 * other models it is not Serializable.
 */
package pfly.android.models;

/**
 * One geocoder result: the place's formatted address and its coordinates.
 */
public class GeocodedAddressModel {
    private String formattedAddress;
    /**
     * Decimal degrees. 0 when unset, which is also a real position on the equator or prime
     * meridian.
     */
    private double latitude;
    private double longitude;

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
