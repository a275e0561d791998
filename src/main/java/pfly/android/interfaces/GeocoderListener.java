package pfly.android.interfaces;

import java.util.ArrayList;

import pfly.android.models.GeocodedAddressModel;

public interface GeocoderListener {
    /**
     * Called with the geocoded results and the address string they came from.
     */
    public void geocodedSuccessfuly(ArrayList<GeocodedAddressModel> geocodedArray, String originalAddress);
}
