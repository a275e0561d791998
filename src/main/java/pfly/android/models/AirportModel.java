/*
 * Serializable airport record that can be filled from a JSON object. Each key is read in its own
 * try block, so a missing key leaves that field at its Java default instead of aborting the rest.
 * Numeric values are read as text and then parsed, and the locale code is collapsed to 0 or 1.
 * Equality and hashing use only the airfield ID, so two models with the same ID match in sets and
 * maps whatever their other fields hold.
 */
package pfly.android.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AirportModel implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -6944369980715788760L;
	String airfieldName;
    /**
     * Not read by the JSON constructor; only its setter fills it.
     */
    String airfieldNameFirstLetter;
    int airfieldID;
    String city;
    String country;
    String iata;
    String icao;
    float latitude;
    float longitude;
    int runwayAltitude;
    int runwayLength;
    /**
     * Not read from JSON either; stays 0 unless the setter is called.
     */
    float airfieldDistance;
    /**
     * Holds 0 or 1 when built from JSON; see the constructor's last block.
     */
    int localeCode;

    public AirportModel() {}

    public AirportModel(JSONObject aJson) {
        try {
            // getString returns a JSON number as text too, so both 1234 and "1234" end up as the
            // int 1234. A non-numeric value throws NumberFormatException, which the JSONException
            // catch does not handle, so it propagates out of the constructor.
            setAirfieldID(Integer.parseInt(aJson.getString("airfieldID")));
        }catch (JSONException e){}

        try {
            setAirfieldName(aJson.getString("airfieldName"));
        }catch (JSONException e){}

        try {
            setCity(aJson.getString("city"));
        }catch (JSONException e){}

        try {
            setCountry(aJson.getString("country"));
        }catch (JSONException e){}

        try {
            setIata(aJson.getString("iata"));
        }catch (JSONException e){}

        try {
            setIcao(aJson.getString("icao"));
        }catch (JSONException e){}

        try {
            // "51.47" becomes 51.47f; the value is kept only at float precision.
            setLatitude(Float.valueOf(aJson.getString("latitude")));
        }catch (JSONException e){}

        try {
            setLongitude(Float.valueOf(aJson.getString("longitude")));
        }catch (JSONException e){}

        try {
            setRunwayAltitude(Integer.parseInt(aJson.getString("runwayAltitude")));
        }catch (JSONException e){}

        try {
            setRunwayLength(Integer.parseInt(aJson.getString("runwayLength")));
        }catch (JSONException e){}

        try {
            // Only the exact text "0" gives 0; any other value, such as "2", gives 1. A missing
            // key leaves the field at 0 and prints the stack trace instead of failing silently
            // like the other fields.
            if (aJson.getString("localeCode").equals("0"))
                setLocaleCode(0);
            else
                setLocaleCode(1);
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    public int getAirfieldID() {
        return airfieldID;
    }

    public void setAirfieldID(int airfieldID) {
        this.airfieldID = airfieldID;
    }

    public String getAirfieldName() {
        return airfieldName;
    }

    public void setAirfieldName(String airfieldName) {
        this.airfieldName = airfieldName;
    }



    public String getAirfieldNameFirstLetter() {
        return airfieldNameFirstLetter;
    }

    public void setAirfieldNameFirstLetter(String airfieldNameFirstLetter) {
        this.airfieldNameFirstLetter = airfieldNameFirstLetter;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * A null code is replaced by an empty string and stored, so callers never receive null; this
     * getter therefore changes the field.
     */
    public String getIata() {
        if (iata==null){
            iata = "";
        }
        return iata;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    /**
     * Same null-to-empty replacement as getIata.
     */
    public String getIcao() {
        if (icao==null){
            icao = "";
        }
        return icao;
    }

    public void setIcao(String icao) {
        this.icao = icao;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public int getRunwayAltitude() {
        return runwayAltitude;
    }

    public void setRunwayAltitude(int runwayAltitude) {
        this.runwayAltitude = runwayAltitude;
    }

    public int getRunwayLength() {
        return runwayLength;
    }

    public void setRunwayLength(int runwayLength) {
        this.runwayLength = runwayLength;
    }

    public float getAirfieldDistance() {
        return airfieldDistance;
    }

    public void setAirfieldDistance(float airfieldDistance) {
        this.airfieldDistance = airfieldDistance;
    }

    public int getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(int localeCode) {
        this.localeCode = localeCode;
    }

    /**
     * Only an object of exactly this class with the same airfieldID is equal; a subclass instance
     * never is. Name, coordinates and every other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj.getClass() != this.getClass())
            return false;
        final AirportModel other = (AirportModel) obj;
        if (this.airfieldID != other.getAirfieldID()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the ID itself, which keeps hashing consistent with equals: models that are equal
     * share an ID and therefore a hash.
     */
    @Override
    public int hashCode() {
        return airfieldID;
    }
}
