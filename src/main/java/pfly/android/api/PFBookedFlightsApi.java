/*
 * Fetches the current user's booked flights as XML over GET and hands the outcome to a
 * PFBookedFlightsApiListener. The constructor captures the encrypted user id from DataManager, and
 * getAll starts PFBaseWebservice with the URL from requestURL. The webservice reports back through
 * the PFWebserviceListener methods. Bodies containing "failed" are read straight away as a
 * PFBaseResponseModel. Other bodies go to XMLParseAsyncTask, which parses in the background,
 * stores the model in DataManager while a user is logged in, and then notifies the listener.
 */
package pfly.android.api;

import android.os.AsyncTask;

import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Class to request booked flights
 */
public class PFBookedFlightsApi implements PFWebserviceListener {

    /**
     * Checked for null at each dispatch, so clearing it through set_listener drops results.
     */
    private PFBookedFlightsApiListener _listener;
    private String _encryptedUserId;

    public PFBookedFlightsApi(PFBookedFlightsApiListener listener){
        this._listener = listener;
        // Throws if DataManager has no user, since getEncryptedUserId is called directly on
        // getUser's result. The id stays fixed for this instance.
        this._encryptedUserId = DataManager.getInstance().getUser().getEncryptedUserId();
    }

    public void getAll(){
        PFBaseWebservice webservice = new PFBaseWebservice(this);
        webservice.execute(requestURL());
    }

    @Override
    public String requestURL() {
        // Shape is <BASEAPI><GET_ALL_URL>?<ENCRYPTED_USER_ID>=<id>&locale=<locale>; for example,
        // the query ends in "=abc&locale=en" for id abc and locale en.
        return PFApiConstants.BASEAPI + PFApiConstants.GET_ALL_URL + "?" + PFApiConstants.ENCRYPTED_USER_ID + "=" + _encryptedUserId + "&locale=" + PFUtility.getLocale();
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
    public HashMap<String, String> requestheaders() {
        return null;
    }

    @Override
    public Class responseClass() {
        return null;
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int error_code) {
        if(response != null){
            Serializer serializer = new Persister();
            // The match ignores case and can occur anywhere, so "Failed" or "FAILED" takes the
            // failure path before any attempt to read the booked flights model.
            if(response.toLowerCase().contains("failed")){
                // Returns before parsing when nobody would receive the failure.
                if(_listener == null){
                    return;
                }
                try {
                    PFBaseResponseModel failureModel = serializer.read(PFBaseResponseModel.class, response);
                    // Uses the server's text when it has any non-whitespace character, and
                    // otherwise the generic server error string.
                    if(failureModel.getFailureMessage() != null && failureModel.getFailureMessage().trim().length() > 0){
                    _listener.bookedFlightsRequestFailed(failureModel.getFailureMessage());
                    }
                    else{
                        _listener.bookedFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
                catch (Exception e){
                    // A failure body that the base model cannot read still yields a callback with
                    // the generic message.
                    _listener.bookedFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                }
            }
            else{
                // A new task is created for each response, since an AsyncTask instance can be
                // executed only once.
                XMLParseAsyncTask task = new XMLParseAsyncTask();
                task.execute(response);
            }
        }
        else{
            // A null body uses the booked-flight message rather than the generic server message
            // used for failure bodies.
            if(_listener != null){
                _listener.bookedFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.booked_flight_error_message));
            }
        }
    }

    @Override
    public void webServiceFailedWithError(String error, int error_code) {
        if(_listener != null){
            _listener.bookedFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.booked_flight_error_message));
        }
    }

    /**
     * Async task to parse xml and dispatch result
     */
    private class XMLParseAsyncTask extends AsyncTask<String, Void, PFBookedFlightsApiResponseModel>{

        @Override
        protected PFBookedFlightsApiResponseModel doInBackground(String... strings) {
            String response = strings[0];
            if(response != null){
                Serializer serializer = new Persister();
                PFBookedFlightsApiResponseModel responseModel = null;
                try {
                    // Any exception from reading leaves responseModel null.
                    responseModel = serializer.read(PFBookedFlightsApiResponseModel.class, response);

                }
                catch (Exception e){
                    // unparsable response is reported as a failure in onPostExecute
                }
                return responseModel;
            }
            else{
                return null;
            }
        }


        @Override
        protected void onPostExecute(PFBookedFlightsApiResponseModel pfBookedFlightsApiResponseModel) {
            if(pfBookedFlightsApiResponseModel != null){
                // Caching is skipped when no user is logged in at the moment parsing completes,
                // but the listener still receives the model.
                if(DataManager.getInstance().isLoggedIn()){
                    DataManager.getInstance().setBookedFlights(pfBookedFlightsApiResponseModel);
                }
                if(_listener != null){
                    _listener.bookedFlightsRequestSuccess(pfBookedFlightsApiResponseModel);
                }
            }
            else if(_listener != null){
                // Reached for an unreadable body and reported with the booked-flight message.
                _listener.bookedFlightsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.booked_flight_error_message));
            }
        }
    }

    public PFBookedFlightsApiListener get_listener() {
        return _listener;
    }

    /**
     * Replacing the listener redirects the results of a request already in flight, because
     * dispatch reads the field when results arrive.
     */
    public void set_listener(PFBookedFlightsApiListener _listener) {
        this._listener = _listener;
    }
}
