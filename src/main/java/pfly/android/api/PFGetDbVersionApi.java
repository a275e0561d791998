/*
 * Fetches the server's database version as JSON and passes a PFGetDbVersionResponseModel to a
 * PFGetDbVersionListener. getDbVersionApi requests the fixed GET_DB_VERSION URL, and
 * PFBaseWebservice then calls back one of the two handlers below.
 */
package pfly.android.api;

import org.json.JSONObject;

import pfly.android.api.interfaces.PFGetDbVersionListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFGetDbVersionResponseModel;
import pfly.android.utilities.PFApiConstants;

public class PFGetDbVersionApi extends PFBaseApi implements PFWebserviceListener {


    private PFGetDbVersionListener mListener;
    private String url = PFApiConstants.GET_DB_VERSION;

    public PFGetDbVersionApi(PFGetDbVersionListener mListener){
        this.mListener=mListener;
    }
    
    public void getDbVersionApi() {
        PFBaseWebservice webservice = new PFBaseWebservice(this);
        webservice.execute(url);
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int status_code) {
        // If the listener or the body is null, this handler returns without making any callback.
        if(mListener!=null && response!=null){
            try {
                JSONObject jsonObject=new JSONObject(response);
                PFGetDbVersionResponseModel model=new PFGetDbVersionResponseModel(jsonObject);
                mListener.getDbVersionSuccess(model);

            } catch (Exception e) {

                e.printStackTrace();
                // Any JSON or model error is reported with an empty error string.
                mListener.getDbVersionError("");
            }
        }
    }

    @Override
    public void webServiceFailedWithError(String error, int status_code) {

        // Transport errors go to PFBaseApi's handling, then to mListener.
        super.webServiceFailedWithError(error, status_code);
        mListener.getDbVersionError(error);

    }
}
