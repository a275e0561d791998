/*
 * Fetches the current user's bidding flights as XML and reports the outcome to a
 * PFBiddingFlightsApiListener. getAll passes this object to PFBaseWebservice with a GET URL built
 * from the encrypted user id captured in the constructor, and the webservice reports back through
 * the PFWebserviceListener callbacks. A body containing "failed" is parsed at once as a failure
 * model. Any other body is parsed on a background thread by XMLParseAsyncTask, whose result is
 * cached in DataManager and then passed on. Every dispatch checks the listener for null first.
 */
package pfly.android.api;

import android.os.AsyncTask;

import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFBiddingFlightsApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFBiddingFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Class to request bidding flights
 */
public class PFBiddingFlightsApi implements PFWebserviceListener {

    /**
     * Receiver of every outcome. Each dispatch reads this field when the result arrives, so
     * set_listener can swap or clear it while a request is in flight.
     */
    private PFBiddingFlightsApiListener _listener;
    private String _encryptedUserId;

    public PFBiddingFlightsApi(PFBiddingFlightsApiListener listener){
        this._listener = listener;
        // DataManager must already hold a user, because getEncryptedUserId is called on getUser's
        // result without a check. The id is fixed for the life of this instance.
        this._encryptedUserId = DataManager.getInstance().getUser().getEncryptedUserId();
    }

    public void getAll(){
        PFBaseWebservice webservice = new PFBaseWebservice(this);
        webservice.execute(requestURL());
    }

    @Override
    public String requestURL() {
        // Produces <BASEAPI><GET_BIDDING_URL>?<ENCRYPTED_USER_ID>=<id>&locale=<locale>. For id abc
        // and locale en, the query ends in "=abc&locale=en".
        return PFApiConstants.BASEAPI + PFApiConstants.GET_BIDDING_URL + "?" + PFApiConstants.ENCRYPTED_USER_ID + "="
                + _encryptedUserId + "&locale=" + PFUtility.getLocale();
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public boolean isGet() {
        return true;
    }

    @Override
    public boolean isPost() {
        return false;
    }

    @Override
    public Object postObject() {
        return null;
    }

    @Override
    public void requestStarted() {

    }

    @Override
    public void requestFinished() {

    }

    @Override
    public void requestCancelled() {

    }

    @Override
    public String getContentType() {
        return "application/xml";
    }

    @Override
    public HashMap<String,String> requestheaders() {
        return null;
    }

    @Override
    public Class responseClass() {
        return null;
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int error_code) {
        // A null body gets the bidding-specific error message, while failure bodies below fall
        // back to the generic server error message.
        if(response != null){
            Serializer serializer = new Persister();
            // The match ignores case and can occur anywhere in the body, so text such as FAILED or
            // Failed sends the whole response to the failure model instead of the bidding model.
            if(response.toLowerCase().contains("failed")){
                // With no one to report to, the failure body is not even parsed.
                if(_listener == null){
                    return;
                }
                try {
                    PFBaseResponseModel failureModel = serializer.read(PFBaseResponseModel.class, response);
                    // Server text that is null or blank after trimming, such as "   ", is replaced
                    // by the generic server error string. Any other text is passed on as sent.
                    if(failureModel.getFailureMessage() != null && failureModel.getFailureMessage().trim().length() > 0){
                        _listener.biddingFlightsRequestFailed(failureModel.getFailureMessage());
                    }
                    else{
                        _listener.biddingFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
                catch (Exception e){
                    // A failure body that cannot be read still produces a callback with the
                    // generic message.
                    _listener.biddingFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                }
            }
            else{
                // Success bodies are parsed off the UI thread, and the result comes back in
                // onPostExecute.
                XMLParseAsyncTask task = new XMLParseAsyncTask();
                task.execute(response);
            }
        }
        else{
            if(_listener != null){
                _listener.biddingFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.bidding_flight_error_message));
            }
        }
    }

    @Override
    public void webServiceFailedWithError(String error, int error_code) {
        if(_listener != null){
            _listener.biddingFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.bidding_flight_error_message));
        }
    }

    /**
     * Async task to parse xml and dispatch result
     */
    private class XMLParseAsyncTask extends AsyncTask<String, Void, PFBiddingFlightsApiResponseModel>{

        @Override
        protected PFBiddingFlightsApiResponseModel doInBackground(String... strings) {
            String response = strings[0];
            if(response != null){
                Serializer serializer = new Persister();
                PFBiddingFlightsApiResponseModel responseModel = null;
                try {
                    responseModel = serializer.read(PFBiddingFlightsApiResponseModel.class, response);

                }
                catch (Exception e){
                    // The exception is only logged. The resulting null model becomes a failure
                    // callback in onPostExecute.
                    e.printStackTrace();
                }
                return responseModel;
            }
            else{
                return null;
            }
        }


        @Override
        protected void onPostExecute(PFBiddingFlightsApiResponseModel pfBiddingFlightsApiResponseModel) {
            if(pfBiddingFlightsApiResponseModel != null){
                // The model is cached only while a user is logged in at the moment parsing
                // completes, and it is cached even when no listener is set.
                if(DataManager.getInstance().isLoggedIn()){
                    DataManager.getInstance().setBiddingFlights(pfBiddingFlightsApiResponseModel);
                }
                if(_listener != null){
                    _listener.biddingFlightsRequestSuccess(pfBiddingFlightsApiResponseModel);
                }
            }
            else if(_listener != null){
                // Both an unreadable body and a null input land here with the bidding-specific
                // message.
                _listener.biddingFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.bidding_flight_error_message));
            }
        }
    }

    public PFBiddingFlightsApiListener get_listener() {
        return _listener;
    }

    /**
     * Passing null stops further callbacks, though a pending parse still stores its result in
     * DataManager.
     */
    public void set_listener(PFBiddingFlightsApiListener _listener) {
        this._listener = _listener;
    }
}
