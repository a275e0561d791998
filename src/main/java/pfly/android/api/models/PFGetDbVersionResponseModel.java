/*
 * Reads both versions from a JSON object in the constructor and throws JSONException if either key
 * is missing or is not a number.
 */
package pfly.android.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's current app version and airport data version, e.g.
 * {"androidVersion":1.0,"dbVersion":2}.
 */
public class PFGetDbVersionResponseModel {

    private float mAndroidVersion;
    private float mDbVersion;

    public PFGetDbVersionResponseModel(JSONObject json) throws JSONException {
        // The double is narrowed to a float, so a dbVersion of 2 becomes 2.0f.
        mAndroidVersion = (float) json.getDouble("androidVersion");
        mDbVersion = (float) json.getDouble("dbVersion");
    }

    public float getmAndroidVersion() {
        return mAndroidVersion;
    }

    public float getmDbVersion() {
        return mDbVersion;
    }
}
