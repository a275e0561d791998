/*
 * Loads the stored passenger details for a booking and its return booking and delivers them to a
 * PFPassengerDetailsForFlightApiListener. getDetails sends a GET request built by requestURL. On a
 * reply, webServiceFinishedWithResponse hands the XML body to XMLParseAsyncTask, which parses it
 * in the background and calls the listener from onPostExecute. A null body, a webservice error and
 * a parse failure all end in the same passenger_details_failed_message callback.
 */
package pfly.android.api;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFPassengerDetailsForFlightApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFGetPassengerDetailForFlightApiResponseBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * 
 * This web service use for the get passenger details stored on the web server
 * according to given booking_id and round trip flight booking id
 * 
 */
public class PFGetPassengerDetailsForFlightApi implements PFWebserviceListener {

	private PFPassengerDetailsForFlightApiListener _listener;
	private String _bookingId;
	private String _returnBidId;
	private String _encryptedUserId;

	public PFGetPassengerDetailsForFlightApi(
			PFPassengerDetailsForFlightApiListener listener, String bookingId,
			String returnBookingId) {
		_listener = listener;
		// The user id is read once, here, so DataManager must already hold a user when this object
		// is built; later changes to the user don't affect this request.
		_encryptedUserId = DataManager.getInstance().getUser()
				.getEncryptedUserId();
		_bookingId = bookingId;
		_returnBidId = returnBookingId;
	}

	public void getDetails() {

		PFBaseWebservice webservice = new PFBaseWebservice(this);

		webservice.execute(requestURL());
	}

	// PFWebserviceListener methods
	@Override
	public HashMap<String, String> requestheaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return "application/xml";
	}

	@Override
	public boolean isPost() {
		return false;
	}

	@Override
	public boolean isGet() {
		return true;
	}

	@Override
	public String getPostData() {
		return null;
	}

	@Override
	public Object postObject() {
		return null;
	}

	@Override
	public String requestURL() {
		// Parameter names come from PFApiConstants. The values are appended as they are, in the
		// order booking id, return booking id, user id, locale.
		String requestUrl = PFApiConstants.BASEAPI
				+ PFApiConstants.GET_PASSENGER_DETAILS_FOR_FLIGHT_URL + "?"
				+ PFApiConstants.BOOKING_ID + "=" + _bookingId + "&"
				+ PFApiConstants.RETURN_BOOKING_ID + "=" + _returnBidId + "&"
				+ PFApiConstants.ENCRYPTED_USER_ID + "=" + _encryptedUserId
				+ "&locale=" + PFUtility.getLocale();

		return requestUrl;
	}

	@Override
	public Class responseClass() {
		return null;
	}

	@Override
	public void webServiceFinishedWithResponse(String response, int status_code) {

		Log.i("BookedFlightsWebServiceFinished", response
				+ "   " + status_code);

		if (response != null) {
			// The Simple XML read runs in an AsyncTask so it doesn't block the calling thread;
			// onPostExecute then reports the result on the main thread.
			XMLParseAsyncTask task = new XMLParseAsyncTask();
			task.execute(response);

		} else {
			if (_listener != null)
				_listener.passengerDetailsForFlightRequestFailed(PrivateFlyApp
						.getContext().getResources()
						.getString(R.string.passenger_details_failed_message));

		}
	}

	/**
	 * doInBackground parses and onPostExecute reports; a null result from the background step is
	 * what signals failure.
	 */
	private class XMLParseAsyncTask
			extends
			AsyncTask<String, Void, PFGetPassengerDetailForFlightApiResponseBean> {
		@Override
		protected PFGetPassengerDetailForFlightApiResponseBean doInBackground(
				String... params) {
			String result = params[0];

			PFGetPassengerDetailForFlightApiResponseBean responseModel = null;
			if (result != null) {
				Serializer serializer = new Persister();
				try {

					responseModel = serializer
							.read(PFGetPassengerDetailForFlightApiResponseBean.class,
									result);

					return responseModel;
				}

				catch (Exception e) {
					// A parse exception is only logged; responseModel stays null, and
					// onPostExecute turns that into a failure callback.
					Log.e(e.getMessage(), e.toString());
				}
			}
			return responseModel;
		}

		@Override
		protected void onPostExecute(
				PFGetPassengerDetailForFlightApiResponseBean result) {

			// The listener is checked here, after the background parse, not before parsing starts.
			if (_listener != null) {

				if (result != null) {

					Log.d("list", result.toString());
					Log.d("list", "" + result);

					_listener.passengerDetailsForFlightRequestSuccess(result);
				} else {
					_listener.passengerDetailsForFlightRequestFailed(PrivateFlyApp
							.getContext()
							.getResources()
							.getString(R.string.passenger_details_failed_message));
				}

			}

		}
	}

	@Override
	public void webServiceFailedWithError(String error, int status_code) {

		if (_listener != null) {
			_listener.passengerDetailsForFlightRequestFailed(PrivateFlyApp
					.getContext()
					.getResources()
					.getString(R.string.passenger_details_failed_message));
		}

	}

	@Override
	public void requestCancelled() {
	}

	@Override
	public void requestFinished() {
	}

	@Override
	public void requestStarted() {
	}

}
