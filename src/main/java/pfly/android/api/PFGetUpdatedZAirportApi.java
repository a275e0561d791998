/*
 * Downloads the airport list as JSON and reports it to a PFGetUpdatedZAirportListener as two lists
 * built from the "zAirportList" array. getUpdatedZAirport requests the fixed GET_ZAIRPORT_LIST
 * URL, and PFBaseWebservice then calls back one of the handlers.
 */
package pfly.android.api;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pfly.android.api.interfaces.PFGetUpdatedZAirportListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFApiConstants;

public class PFGetUpdatedZAirportApi extends PFBaseApi implements PFWebserviceListener {

    private PFGetUpdatedZAirportListener mListner;

    private String url = PFApiConstants.GET_ZAIRPORT_LIST;



    public PFGetUpdatedZAirportApi(PFGetUpdatedZAirportListener mListner){

        this.mListner=mListner;
    }

    /**
     * Api  to get the updated airports list.
     *
     */

    public void getUpdatedZAirport(){

        PFBaseWebservice webservice=new PFBaseWebservice(this);
        webservice.execute(url);
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int status_code) {

        try {

            // Only JSONException is caught. A body that isn't JSON, or that lacks the zAirportList
            // array, reaches updatedAirportListOnError with the text "Error".
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray=jsonObject.getJSONArray("zAirportList");


            ArrayList<AirportModel> updatedAirportList=new ArrayList<AirportModel>();
            ArrayList<AirportModel> airportListWithActiveStatus =new ArrayList<AirportModel>();

            for(int i=0;i<jsonArray.length();i++){

                JSONObject airportJson=jsonArray.getJSONObject(i);
                AirportModel model=new AirportModel(airportJson);

                // First list skips duplicates, second keeps every entry
                if(!updatedAirportList.contains(model)){

                    // Duplicates are judged by AirportModel.equals, using a linear scan. For
                    // example, entries A, B, A give [A, B] here and [A, B, A] in the second list.
                    updatedAirportList.add(model);
                }
                airportListWithActiveStatus.add(model);
            }

            mListner.updatedAirportListOnSuccess(updatedAirportList, airportListWithActiveStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            mListner.updatedAirportListOnError("Error");
        }
    }

    /**
     * Transport errors reach the listener as an error.
     */
    @Override
    public void webServiceFailedWithError(String error, int status_code) {
        // The webservice's error text is passed straight through, whereas the parse path sends a
        // fixed string.
        mListner.updatedAirportListOnError(error);
    }
}
