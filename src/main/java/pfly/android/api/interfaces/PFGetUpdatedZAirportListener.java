package pfly.android.api.interfaces;

import java.util.ArrayList;

import pfly.android.models.AirportModel;

public interface PFGetUpdatedZAirportListener {

	/**
	 * @param airports one entry per airport (duplicates by airfieldID left out)
	 * @param localisedAirports every entry received, one per airport and locale
	 */
	void updatedAirportListOnSuccess(ArrayList<AirportModel> airports, ArrayList<AirportModel> localisedAirports);

	void updatedAirportListOnError(String message);
}
