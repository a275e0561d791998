/*
 * Sends an add-or-edit passenger request for a booking and turns the server's XML reply into
 * success or failure callbacks on a listener. addEdit stores the user id, bid types and request
 * bean in fields, then starts a PFBaseWebservice with form pairs and the URL from requestURL,
 * which reads those same fields, so addEdit must run before the other request methods. The
 * webservice later calls webServiceFinishedWithResponse or webServiceFailedWithError, and both
 * route to the listener. The request is a POST whose body is the form pairs, while requestURL
 * repeats the passenger fields in the query string.
 */
package pfly.android.api;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFAddEditPassengerApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.requestbeans.PFAddEditPassengerRequestBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFAddEditPassengerApi implements PFWebserviceListener {

    /**
     * Must be non-null before a response arrives, because webServiceFailedWithError is the only
     * path that checks it for null.
     */
    private PFAddEditPassengerApiListener _listener;
    private String _encryptedUserId;
    /**
     * Each entry becomes its own bid-type query parameter in requestURL, and the array must be
     * non-null there because the loop iterates it directly.
     */
    private String[] _bidType;
    private PFAddEditPassengerRequestBean reqBean;

    public PFAddEditPassengerApi(PFAddEditPassengerApiListener listener) {
        _listener = listener;
    }

    public void addEdit(String[] bidType, PFAddEditPassengerRequestBean reqBean) {
        // Read from the user held by DataManager at the moment of the call, not when the object is
        // constructed.
        _encryptedUserId = DataManager.getInstance().getUser()
                .getEncryptedUserId();
        _bidType = bidType;
        this.reqBean = reqBean;
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("bookingId", reqBean.getBookingId()));
        // confirmStatus is the only optional pair in the body: it is added only when set, whereas
        // the other pairs are added even when their values are null.
        if (reqBean.getConfirmStatus() != null)
            nameValuePairs.add(new BasicNameValuePair("confirmStatus", reqBean
                    .getConfirmStatus()));
        nameValuePairs.add(new BasicNameValuePair("passengerDateOfBirth", reqBean
                .getPassengerDateOfBirth()));
        nameValuePairs.add(new BasicNameValuePair("passengerEmail", reqBean
                .getPassengerEmail()));
        nameValuePairs.add(new BasicNameValuePair("passengerId", reqBean
                .getPassengerId()));
        nameValuePairs.add(new BasicNameValuePair("passengerName", reqBean
                .getPassengerName()));
        nameValuePairs.add(new BasicNameValuePair("passengerPassportExpiryDate", reqBean
                .getPassengerPassportExpiryDate()));
        nameValuePairs.add(new BasicNameValuePair("passportNumber", reqBean
                .getPassportNumber()));
        nameValuePairs.add(new BasicNameValuePair("passportType", reqBean
                .getPassportType()));
        nameValuePairs.add(new BasicNameValuePair("returnedBidId", reqBean
                .getReturnedBidId()));
        // The pairs become the form-encoded POST body, because PFBaseWebservice wraps its list in
        // a UrlEncodedFormEntity. The URL argument is built only after the fields above are set.
        new PFBaseWebservice(this, nameValuePairs)
                .execute(new String[] {requestURL() });
    }

    @Override
    public HashMap<String, String> requestheaders() {
        // No extra headers are sent, since PFBaseWebservice skips header appending when the map is
        // null.
        return null;
    }

    @Override
    public String requestURL() {
        // With bid types {"A","B"} this builds "&"+BID_TYPE+"=A&"+BID_TYPE+"=B", and an empty
        // array leaves it empty. Bid types are appended without URL encoding.
        String bidTypeParams = "";
        for (String bidType : _bidType) {
            bidTypeParams += "&" + PFApiConstants.BID_TYPE + "=" + bidType;
        }


        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("bookingId", reqBean.getBookingId()));
        nameValuePairs.add(new BasicNameValuePair("confirmStatus", reqBean.getConfirmStatus()));
        nameValuePairs.add(new BasicNameValuePair("passengerDateOfBirth", reqBean.getPassengerDateOfBirth()));
        nameValuePairs.add(new BasicNameValuePair("passengerEmail", reqBean.getPassengerEmail()));
        nameValuePairs.add(new BasicNameValuePair("passengerId", reqBean.getPassengerId()));
        nameValuePairs.add(new BasicNameValuePair("passengerName", reqBean.getPassengerName()));
        nameValuePairs.add(new BasicNameValuePair("passengerPassportExpiryDate", reqBean.getPassengerPassportExpiryDate()));
        nameValuePairs.add(new BasicNameValuePair("passportNumber", reqBean.getPassportNumber()));
        nameValuePairs.add(new BasicNameValuePair("passportType", reqBean.getPassportType()));
        nameValuePairs.add(new BasicNameValuePair("returnedBidId", reqBean.getReturnedBidId()));

        String str = "";
        // Each value is UTF-8 form-encoded, so a name "Ann Lee" becomes passengerName=Ann+Lee and
        // characters such as "&" or "=" in a value cannot break the query.
        for (NameValuePair nameValuePair : nameValuePairs) {
            try {
                str += "&" + nameValuePair.getName() + "="
                        + URLEncoder.encode(nameValuePair.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch(NullPointerException e){
            	// null values are left out of the query
            }
        }

        // The order is base path, encrypted user id, bid types, passenger fields, then locale.
        // Every piece after the user id starts with "&", so the query stays well formed even with
        // no bid types or fields.
        String url = PFApiConstants.BASEAPI
                + PFApiConstants.ADD_EDIT_PASSENGER_URL + "?"
                + PFApiConstants.ENCRYPTED_USER_ID + "=" + _encryptedUserId
                + bidTypeParams + str + "&locale=" + PFUtility.getLocale();
        return url;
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
    public void webServiceFailedWithError(String error, int httpStatus) {
        // Any transport or server error is reported with the same localized generic message;
        // neither the error text nor the HTTP status is passed on.
        if (_listener != null) {
            _listener.addEditPassengerFailed(PrivateFlyApp.getContext()
                    .getResources().getString(R.string.server_error_message));
        }
    }

    @Override
    public Class responseClass() {
        return PFBaseResponseModel.class;
    }

    @Override
    public boolean isPost() {
        // true selects PFBaseWebservice's POST path, which sets its own form-encoded Content-Type
        // and Accept headers.
        return true;
    }

    @Override
    public Object postObject() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("bookingId", reqBean.getBookingId()));
        nameValuePairs.add(new BasicNameValuePair("confirmStatus",
                reqBean.getConfirmStatus()));
        nameValuePairs.add(new BasicNameValuePair("passengerDateOfBirth", reqBean
                .getPassengerDateOfBirth()));
        nameValuePairs.add(new BasicNameValuePair("passengerEmail", reqBean
                .getPassengerEmail()));
        nameValuePairs.add(new BasicNameValuePair("passengerId", reqBean
                .getPassengerId()));
        nameValuePairs.add(new BasicNameValuePair("passengerName", reqBean
                .getPassengerName()));
        nameValuePairs.add(new BasicNameValuePair("passengerPassportExpiryDate", reqBean
                .getPassengerPassportExpiryDate()));
        nameValuePairs.add(new BasicNameValuePair("passportNumber",
                reqBean.getPassportNumber()));
        nameValuePairs.add(new BasicNameValuePair("passportType", reqBean
                .getPassportType()));
        nameValuePairs.add(new BasicNameValuePair("returnedBidId", reqBean
                .getReturnedBidId()));
        return null;
    }

    @Override
    public boolean isGet() {
        return false;
    }

    @Override
    public String getPostData() {
        // With null post data PFBaseWebservice adds no string entity, so the form pairs given in
        // addEdit become the body.
        return null;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public void webServiceFinishedWithResponse(String response, int httpStatus) {
        // For unexpected statuses PFBaseWebservice passes the literal text "failed" here. That
        // text is not XML, so reading it fails and the catch below reports the generic error.
        Log.d("Add Edit Response", "resp = " + response + "status code "
                + httpStatus);
        if (response != null) {
            // Simple's Persister parses the reply as XML into PFBaseResponseModel. Any parse
            // error, or a null webserviceStatus on the "failed" path, lands in the catch and is
            // reported as the generic server error.
            Serializer serializer = new Persister();
            try {
                PFBaseResponseModel obj = serializer.read(
                        PFBaseResponseModel.class, response);
                // Failure is reported only when the raw text contains "failed" and
                // webserviceStatus does too. If the text contains "failed" but the status does
                // not, success is reported.
                if (response.contains("failed")) {
                    if (obj.getWebserviceStatus().toLowerCase()
                            .contains("failed")) {
                        // A non-blank failure message from the server is passed through unchanged;
                        // a missing or whitespace-only one falls back to the localized generic
                        // message.
                        if (obj.getFailureMessage() != null
                                && obj.getFailureMessage().trim().length() > 0)
                            _listener.addEditPassengerFailed(obj
                                    .getFailureMessage());
                        else
                            _listener.addEditPassengerFailed(PrivateFlyApp
                                    .getContext()
                                    .getResources()
                                    .getString(R.string.server_error_message));
                    } else {
                        _listener.addEditPassengerSuccess(obj);
                    }
                } else {
                    _listener.addEditPassengerSuccess(obj);
                }
            } catch (Exception e) {
                _listener.addEditPassengerFailed(PrivateFlyApp.getContext()
                        .getResources()
                        .getString(R.string.server_error_message));
            }
        } else {
            // A null response is reported with the same localized generic message as a parse
            // failure.
            _listener.addEditPassengerFailed(PrivateFlyApp
                    .getContext()
                    .getResources()
                    .getString(R.string.server_error_message));
        }
    }

}
