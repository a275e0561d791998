/*
 * Books a chosen bid and reports the outcome to a PFBookFlightApiListener. bookFlight stores the
 * booking ids, the current encrypted user id, URL_DETAILS and the currency in fields. It then
 * builds a JSON body from them through PFBookFlightApiRequestBean and sends it as a POST with
 * PFBaseWebservice to the BOOK_FLIGHT address. The XML reply is parsed synchronously in
 * webServiceFinishedWithResponse, either as a failure model or as a booking response model.
 * getPostData reads the same fields, so it is only usable after bookFlight.
 */
package pfly.android.api;

import java.net.URLEncoder;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFBookFlightApiListner;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.biddingflights.PFBookFlightApiResponseModel;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.requestbeans.PFBookFlightApiRequestBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * Class to handle book flight api request and response
 */
public class PFBookFlightApi implements PFWebserviceListener {

    private PFBookFlightApiListner _listener;
    private String _encryptedUserId;
    /**
     * This and the other request fields stay null until bookFlight runs.
     */
    private String bookingDetailsId;
    private String returnedBidId;
    private String urlDetails;
    private String currencyType;

    public PFBookFlightApi(PFBookFlightApiListner listner){
        this._listener = listner;
    }

    public void bookFlight(String bookingDetailsId, String returnedBidId, String currencyType){
        this.bookingDetailsId = bookingDetailsId;
        this.returnedBidId = returnedBidId;
        // The user id is read on each booking rather than in the constructor, so the same instance
        // uses whichever user is current at each call. DataManager must hold a user.
        this._encryptedUserId = DataManager.getInstance().getUser().getEncryptedUserId();
        this.urlDetails = PFApiConstants.URL_DETAILS;
        this.currencyType = currencyType;

        PFBookFlightApiRequestBean requestBean = new PFBookFlightApiRequestBean(this._encryptedUserId, PFUtility.getLocale(), bookingDetailsId, returnedBidId, urlDetails, currencyType);
        // The request bean's JSON string is handed to the webservice together with this listener.
        PFBaseWebservice webservice = new PFBaseWebservice(this, requestBean.toJsonString());
        webservice.execute(requestURL());

    }

    @Override
    public String requestURL() {
        // The constant is used as the full address, with no BASEAPI prefix.
        return PFApiConstants.BOOK_FLIGHT;
    }

    @Override
    public String getPostData() {

        // Builds a form-encoded body from the fields set by bookFlight. The one-argument
        // URLEncoder.encode uses the platform default charset, so "a b&c" becomes "a+b%26c". A
        // null field makes encode throw a NullPointerException.
        return String.format("encryptedUserId=%s&locale=%s&bookingDetailsId=%s&returnedBidId=%s&urlDetails=%s&currency=%s",URLEncoder.encode(this._encryptedUserId), URLEncoder.encode(PFUtility.getLocale()), URLEncoder
        .encode(this.bookingDetailsId), URLEncoder.encode(this.returnedBidId),
                URLEncoder.encode(this.urlDetails), URLEncoder.encode(this.currencyType));

    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public boolean isPost() {
        return true;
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
        return "text/xml";
    }

    @Override
    public HashMap<String, String> requestheaders() {
        return null;
    }

    @Override
    public Class responseClass() {
        // Names the booking response model, which webServiceFinishedWithResponse also parses
        // itself.
        return PFBookFlightApiResponseModel.class;
    }

    @Override
    public void webServiceFailedWithError(String error, int error_code) {
        if(_listener != null){
            _listener.onBookingRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
        }
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int error_code) {
        // With no listener the whole response is ignored, including failure parsing.
        if(_listener != null){
            if(response!=null)
            {
                Serializer serializer = new Persister();
                // Any occurrence of "failed" in the body, ignoring case, selects the failure
                // model.
                if(response.toLowerCase().contains("failed")){
                    try {
                        PFBaseResponseModel failureModel=  serializer.read(PFBaseResponseModel.class, response);
                        // Missing or blank server text, such as "  ", falls back to the generic
                        // server error string.
                        if(failureModel.getFailureMessage() != null && failureModel.getFailureMessage().trim().length() > 0){
                            _listener.onBookingRequestFailed(failureModel.getFailureMessage());
                        }
                        else{
                            _listener.onBookingRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        _listener.onBookingRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
                else{
                    try {
                        // Parsed on the thread that delivers this callback. A body that does not
                        // fit the model throws and is reported as a server error below.
                        PFBookFlightApiResponseModel responseModel  = serializer.read(PFBookFlightApiResponseModel.class, response);
                        _listener.onBookingRequestSuccess(responseModel);
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                        _listener.onBookingRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
            }
            else
            {
                // A null body is reported with the same generic server error as a parse failure.
                _listener.onBookingRequestFailed(PrivateFlyApp.getContext().getResources().getString(R.string.
                        server_error_message));
            }
        }
    }
}
