/*
 * Runs one geocoding request per execute on a background thread and parses the JSON answer into
 * GeocodedAddressModel objects. The status field is written in doInBackground and read in
 * onPostExecute on the main thread, which hands both to the listener. If the task is cancelled,
 * onPostExecute does not run and the listener is not called.
 */
package pfly.android.utilities;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import pfly.android.interfaces.GeocoderListener;
import pfly.android.models.GeocodedAddressModel;

/**
 * Geocodes a typed place through the server's web geocoder. The listener always gets a list (empty
 * on failure) and the answer's status: OK, ZERO_RESULTS, OVER_QUERY_LIMIT or UNKNOWN_ERROR.
 */
public class PFGeocoderUtility extends AsyncTask<String, Void, ArrayList<GeocodedAddressModel>> {

    private GeocoderListener listener;
    private String status;

    public PFGeocoderUtility(GeocoderListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<GeocodedAddressModel> doInBackground(String... address) {
        ArrayList<GeocodedAddressModel> addresses = new ArrayList<GeocodedAddressModel>();
        try {
            // The address is URL-encoded as UTF-8, e.g. "Le Bourget" becomes "Le+Bourget". A null
            // address throws here and ends as UNKNOWN_ERROR.
            URL url = new URL(PFApiConstants.SERVER + "geocode?address=" + URLEncoder.encode(address[0], "UTF-8"));
            JSONObject answer = new JSONObject(PFUtility.convertStreamToString(url.openStream()));
            status = answer.getString("status");
            // optJSONArray yields null rather than throwing when "results" is absent, so an answer
            // without results gives an empty list with the server's status.
            JSONArray results = answer.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                GeocodedAddressModel model = new GeocodedAddressModel();
                model.setFormattedAddress(result.getString("formatted_address"));
                model.setLatitude(location.getDouble("lat"));
                model.setLongitude(location.getDouble("lng"));
                addresses.add(model);
            }
        } catch (Exception e) {
            status = "UNKNOWN_ERROR";
            addresses.clear();
        }
        return addresses;
    }

    @Override
    protected void onPostExecute(ArrayList<GeocodedAddressModel> addresses) {
        // Runs on the main thread, so the listener may update views directly.
        listener.geocodedSuccessfuly(addresses, status);
    }
}
