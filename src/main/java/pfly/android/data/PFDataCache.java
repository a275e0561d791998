/*
 * Each getter reads, and each setter writes, one named file through PFUtility, using the Context
 * kept from construction. Getters cast whatever is read back to the expected type.
 */
package pfly.android.data;

import android.content.Context;

import java.util.List;

import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.api.models.PFLoginUserModel;
import pfly.android.models.AircraftModel;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

/**
 * Values kept across launches, each in its own private file beside DataManager's. Unlike the
 * DataManager "User" file, which launch clears, "User_Data" holds the user only when "Remember
 * me" was ticked. Setting null deletes the file.
 */
public class PFDataCache {

    /**
     * These names are the file names on disk; renaming one leaves the old file behind and stops it
     * being read.
     */
    private static final String USER = "User_Data";
    private static final String HOME_AIRPORT = "Home_Airport";
    private static final String FAVOURITE_AIRCRAFT = "Favourite_Aircraft";
    private static final String EMPTY_LEGS = "Empty_Legs_Data";
    /**
     * The Context is kept for the life of this object and used for every read, write and delete.
     */
    private Context context;

    public PFDataCache(Context context) {
        this.context = context;
    }

    public PFLoginUserModel getUser() {
        // If the file holds an object of another type, this cast throws ClassCastException.
        return (PFLoginUserModel) PFUtility.readFromFile(context, USER);
    }

    public void setUser(PFLoginUserModel user) {
        PFUtility.writeToFile(context, USER, user);
    }

    public AirportModel getHomeAirport() {
        return (AirportModel) PFUtility.readFromFile(context, HOME_AIRPORT);
    }

    public void setHomeAirport(AirportModel airport) {
        PFUtility.writeToFile(context, HOME_AIRPORT, airport);
    }

    public AircraftModel getFavouriteAircraft() {
        return (AircraftModel) PFUtility.readFromFile(context, FAVOURITE_AIRCRAFT);
    }

    public void setFavouriteAircraft(AircraftModel aircraft) {
        PFUtility.writeToFile(context, FAVOURITE_AIRCRAFT, aircraft);
    }

    public List<PFEmptyLegsModel> getEmptyLegsListData() {
        // The cast is unchecked, so the element type is only checked when an element is used.
        return (List<PFEmptyLegsModel>) PFUtility.readFromFile(context, EMPTY_LEGS);
    }

    public void setEmptyLegsListData(List<PFEmptyLegsModel> emptyLegs) {
        // Each PFEmptyLegsModel has to be Serializable for this write, and it is.
        PFUtility.writeToFile(context, EMPTY_LEGS, emptyLegs);
    }

    public void deleteCacheFile(String fileName) {
        // Takes any file name, including the constants above; the boolean that deleteFile returns
        // is ignored.
        context.deleteFile(fileName);
    }
}
