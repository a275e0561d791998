/*
 * Fetches the list of empty-leg routes for the current locale and passes it to a
 * PFEmptyLegsApiListener. getEmptyLegs starts PFBaseWebservice with the URL from requestURL.
 * webServiceFinishedWithResponse then parses the XML synchronously into
 * PFEmptyLegsApiResponseModel and forwards only its empty-legs list. Every failure, whether a null
 * body, a parse error or a webservice error, is reported with the generic server error message.
 */
package pfly.android.api;

import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFEmptyLegsApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFEmptyLegsApiResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Class to get empty legs route list
 */
public class PFEmptyLegsApi implements PFWebserviceListener {
    private PFEmptyLegsApiListener _listener;
    public PFEmptyLegsApi(PFEmptyLegsApiListener listener){
        this._listener = listener;
    }

    public void getEmptyLegs(){
        PFBaseWebservice webservice = new PFBaseWebservice(this);
        webservice.execute(requestURL());
    }

    @Override
    public String requestURL() {
        // No user id is sent, only the locale; for locale en the query is "?locale=en".
        return PFApiConstants.BASEAPI + PFApiConstants.EMPTY_LEGS_URL +
                String.format("?locale=%s", PFUtility.getLocale());
    }

    @Override
    public String getPostData() {
        return null;
    }

    @Override
    public boolean isGet() {
        return false;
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
        // Without a listener the response is neither parsed nor reported.
        if(_listener != null){
            if(response!=null)
            {
                Serializer serializer = new Persister();
                try
                {
                    // There is no check for "failed" here, so a failure body goes through this
                    // parse and ends in the catch below if it does not fit the model.
                    PFEmptyLegsApiResponseModel responseModel = serializer.read(PFEmptyLegsApiResponseModel.class, response);

                    // Only the list is forwarded, so the listener never sees the rest of the
                    // model. An exception from getEmptyLegs is caught below as a server error.
                    _listener.emptyLegsRequestSuccess(responseModel.getEmptyLegs());
                }
                catch(Exception e)
                {
                    _listener.emptyLegsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                }
            }
            else
            {
                _listener.emptyLegsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));

            }

        }
    }

    @Override
    public void webServiceFailedWithError(String error, int error_code) {
        if(_listener != null){
            // Webservice errors use the same generic message as parse failures, so the listener
            // cannot tell them apart.
            _listener.emptyLegsRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
        }
    }
}
