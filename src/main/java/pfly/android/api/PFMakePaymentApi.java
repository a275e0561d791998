/*
 * Submits a payment for a booking leg and reports the outcome to a PFMakePaymentApiListener.
 * makePayment copies every argument into fields, reads the encrypted user id from DataManager, and
 * starts a PFBaseWebservice set up as a POST to MAKE_PAYMENT_URL. getPostData rebuilds the form
 * body from the same fields. An empty crypt value leaves crypt and paid out of both the request
 * bean and the form data. The XML reply is parsed as PFBaseResponseModel when it mentions "failed"
 * and as PFPaymentApiResponseModel otherwise, and each path ends in a listener call when a
 * listener is set.
 */
package pfly.android.api;

import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFMakePaymentApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.PFPaymentApiResponseModel;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.requestbeans.PFMakePaymentRequestBean;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

public class PFMakePaymentApi implements PFWebserviceListener {


	//Listener For Interacting with the activity/fragment
	private PFMakePaymentApiListener _listener;
	private String bookingId;
	private String bookingDetailsId;
	private String returnedBidId;
	private String legNo;
	private String currency;
	private String paymentMode;
	private String crypt;
	private String paid;
	/**
	 * Read when makePayment runs, so DataManager must already hold a user before a payment starts.
	 */
	private String _encryptedUserId;

	public PFMakePaymentApi(PFMakePaymentApiListener listener) {
		_listener = listener;
	}

	/**
	 * crypt must not be null, because equals("") is called on it directly. The arguments are
	 * stored in fields before the webservice is built, because getPostData reads the fields, not
	 * the arguments.
	 */
	public void makePayment(String bookingId, String bookingDetailsId,
			String returnedBidId, String legNo, String currency,
			String paymentMode, String crypt, String paid) {
		this.bookingId = bookingId;
		this.bookingDetailsId = bookingDetailsId;
		this.returnedBidId = returnedBidId;
		this.legNo = legNo;
		this.currency = currency;
		this.paymentMode = paymentMode;
		this.crypt = crypt;
		this.paid = paid;

		_encryptedUserId = DataManager.getInstance().getUser()
				.getEncryptedUserId();

		//crypt and paid are only added to the request body when crypt is set
		PFBaseWebservice webservice = null;
		// For example, crypt "" gives a bean built from eight values; crypt "abc" with paid "100"
		// adds those two as well.
		if(crypt.equals("")){
		    PFMakePaymentRequestBean requestBean = new PFMakePaymentRequestBean(_encryptedUserId,
					PFUtility.getLocale(), bookingId, bookingDetailsId,
					returnedBidId, legNo, currency, paymentMode);
		    webservice = new PFBaseWebservice(this, requestBean.toJsonString());
		}
		else {
			PFMakePaymentRequestBean requestBean = new PFMakePaymentRequestBean(_encryptedUserId,
					PFUtility.getLocale(), bookingId, bookingDetailsId,
					returnedBidId, legNo, currency, paymentMode, crypt, paid);
			webservice = new PFBaseWebservice(this, requestBean.toJsonString());
		}

		webservice.execute(requestURL());
	}

	// PFWebserviceListener methods
	@Override
	public HashMap<String, String> requestheaders() {
		return null;
	}

	@Override
	public String getContentType() {
		return "text/xml";
	}

	@Override
	public boolean isPost() {
		return true;
	}

	@Override
	public boolean isGet() {
		return false;
	}

	@Override
	public String getPostData() {

		//crypt and paid are only added to the form data when crypt is set
		String postData;
		// The same switch as in makePayment, so the bean and the form body agree on whether crypt
		// and paid are present. For example, crypt "abc" and paid "100" append
		// "&crypt=abc&paid=100".
		if (crypt.equals(""))
		    postData = String
				.format("encryptedUserId=%s&locale=%s&bookingId=%s&bookingDetailsId=%s&returnedBidId=%s&legNo=%s&currency=%s&paymentMode=%s",
					    URLEncoder.encode(_encryptedUserId), URLEncoder.encode(PFUtility.getLocale()),
						URLEncoder.encode(bookingId), URLEncoder.encode(bookingDetailsId),
						URLEncoder.encode(returnedBidId), URLEncoder.encode(legNo),
						URLEncoder.encode(currency), URLEncoder.encode(paymentMode));
		else
			postData = String
					.format("encryptedUserId=%s&locale=%s&bookingId=%s&bookingDetailsId=%s&returnedBidId=%s&legNo=%s&currency=%s&paymentMode=%s&crypt=%s&paid=%s",
							URLEncoder.encode(_encryptedUserId), URLEncoder.encode(PFUtility.getLocale()),
							URLEncoder.encode(bookingId), URLEncoder.encode(bookingDetailsId),
							URLEncoder.encode(returnedBidId), URLEncoder.encode(legNo),
							URLEncoder.encode(currency), URLEncoder.encode(paymentMode),
							URLEncoder.encode(crypt), paid);

		return postData;
	}

	@Override
	public Object postObject() {
		return null;
	}

	@Override
	public String requestURL() {
		return PFApiConstants.MAKE_PAYMENT_URL;
	}

	@Override
	public Class responseClass() {
		return PFPaymentApiResponseModel.class;
	}

	@Override
	public void webServiceFailedWithError(String error, int status_code) {
		if (_listener != null)
			_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
					.getString(R.string.server_error_message));
	}

	@Override
	public void webServiceFinishedWithResponse(String response, int status_code) {
		if (_listener != null)
		{
			if (response != null) {
				// The failure test below is a case-insensitive substring match on the whole body.
				Serializer serializer = new Persister();
				
				//Check if response has failedMessage tag, if yes, parse it and get data in PFBaseResponseModel, otherwise parse it as payment response model
				if (response.toLowerCase().contains("failed")) {
					try {
						PFBaseResponseModel model = serializer.read(PFBaseResponseModel.class, response);
						
						// The three outcomes are checked in order. A non-blank server message is
						// passed on; a status containing "failed" maps to payment_failed; anything
						// else maps to the server error string. A null status throws and is caught
						// as a server error.
						if (model.getFailureMessage() != null && model.getFailureMessage().trim().length() > 0) {
							
							_listener.paymentApiRequestFailed(model.getFailureMessage());
						} 
						else if (model.getWebserviceStatus().trim().contains("failed")) {
							_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
									.getString(R.string.payment_failed));
						}
						else {
							_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
									.getString(R.string.server_error_message));
						}
					}
					catch (Exception exception) {
						// String.valueOf keeps the log call working when the exception has no
						// message.
						Log.d("Here ", String.valueOf(exception.getMessage()));
						_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
								.getString(R.string.server_error_message));
					}
				}
				
				else {
					try {
						
						PFPaymentApiResponseModel model = serializer
								.read(PFPaymentApiResponseModel.class, response);
						// Any body that parses as PFPaymentApiResponseModel counts as success; its
						// contents are not checked here.
						_listener.paymentApiRequestSuccess(model);
					}
					catch (Exception exception) {
						Log.d("Here ", exception.getMessage());
						_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
								.getString(R.string.server_error_message));
					}
					
				}
			}
			else {
				_listener.paymentApiRequestFailed(PrivateFlyApp.getContext().getResources()
						.getString(R.string.server_error_message));
			}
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
