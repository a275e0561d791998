package pfly.android.interfaces;

import java.util.ArrayList;

import pfly.android.models.GeocodedAddressModel;

public interface GeocoderListener {
    /**
     * Called with the geocoded results (empty on failure) and the geocoder's status string.
     */
    public void geocodedSuccessfuly(ArrayList<GeocodedAddressModel> geocodedArray, String status);
}
