/*
 * Requests a PDF through the downloadPdf GET endpoint and reports to a PFDownloadPdfApiListener.
 * downloadPdf stores the ids in fields and starts PFBaseWebservice, and requestURL builds the
 * address from those fields. PFBaseApi supplies the base URL and processResponse, whose result
 * this class casts to either a failure model or a PFDownloadPdfResponseBean. A progress dialog is
 * shown in requestStarted and dismissed in requestFinished. Failures map to either the PDF failure
 * message or the generic server error message.
 */
package pfly.android.api;

import org.simpleframework.xml.core.Persister;

import pfly.android.R;
import pfly.android.api.interfaces.PFApiListener;
import pfly.android.api.interfaces.PFDownloadPdfApiListener;
import pfly.android.api.interfaces.PFWebserviceListener;
import pfly.android.api.models.bookedflights.PFBaseResponseModel;
import pfly.android.api.responsebeans.PFDownloadPdfResponseBean;
import pfly.android.app.PrivateFlyApp;

public class PFDownloadPdfApi extends PFBaseApi implements PFWebserviceListener {

    private PFDownloadPdfApiListener _listener;
    private String _encryptedUserId;
    private String _biddingRequestId;
    private String _bookingId;
    /**
     * Used as the name of a query parameter, with _isFlightOption as its value.
     */
    private String _flightOption;
    private String _isFlightOption;
    private String _userId;


    public PFDownloadPdfApi(PFDownloadPdfApiListener listner) {
        this._listener = listner;
    }

    public void downloadPdf(String _userId, String _encryptedUserId, String _biddingRequestId, String _bookingId,
                            String _flightOption,String _isFlightOption) {

        this._userId = _userId;
        this._encryptedUserId = _encryptedUserId;
        this._biddingRequestId = _biddingRequestId;
        this._bookingId = _bookingId;
        this._flightOption = _flightOption;
        this._isFlightOption = _isFlightOption;
        PFBaseWebservice webservice = new PFBaseWebservice(this);
        webservice.execute(requestURL());
    }

    @Override
    public String requestURL() {
        // Starts from the PFBaseApi URL. With _flightOption "x", _isFlightOption "true", ids 1, 2
        // and 3, and encrypted id e, the query reads
        // downloadPdf?x=true&biddingRequestId=1&userId=2&bookingId=3&encryptedUserId=e.
        return super.requestURL() +  "downloadPdf?" +
                _flightOption + "=" + _isFlightOption + "&biddingRequestId=" + _biddingRequestId + "&userId=" + _userId + "&bookingId="
                + _bookingId + "&encryptedUserId=" + _encryptedUserId;
    }

    @Override
    public PFApiListener getListener() {
        // Overrides the base accessor, returning the PDF listener typed as PFApiListener.
        return _listener;
    }

    @Override
    public Class responseClass() {
        return PFDownloadPdfResponseBean.class;
    }

    @Override
    public void requestStarted() {
        // The base hook runs before the dialog is shown, and requestFinished dismisses the dialog
        // after its own base call.
        super.requestStarted();
        if(_listener != null) {
            _listener.showProgressDialog(PrivateFlyApp.getContext().getString(R.string.loading));
        }
    }

    @Override
    public void requestFinished() {
        super.requestFinished();
        if(_listener != null) {
            _listener.dismissProgressDialog();
        }
    }

    @Override
    public void webServiceFailedWithError(String error, int error_code) {

        if(_listener != null){
            _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.pdf_failed_message));
        }
    }

    @Override
    public void webServiceFinishedWithResponse(String response,
                                               int error_code) {
        // The base handling runs first, and then this method dispatches to the listener.
        super.webServiceFinishedWithResponse(response, error_code);
        // A null body produces no callback from this method.
        if(response!=null)
        {
            new Persister();
            if(response.toLowerCase().contains("failed"))
            {
                try
                {
                    // The cast throws ClassCastException if processResponse returns another type,
                    // and the catch turns that into the generic server error.
                    PFBaseResponseModel failureModel=  (PFBaseResponseModel) processResponse(response);
                    // Server text with any non-whitespace character is passed through, while blank
                    // or missing text uses the generic message.
                    if(failureModel.getFailureMessage() != null && failureModel.getFailureMessage().trim().length() > 0){
                        _listener.downloadPdfApiFailed(failureModel.getFailureMessage());
                    }
                    else
                    {
                        _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
                catch(Exception e)
                {
                    _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                }
            }
            else
            {
                try
                {
                    PFDownloadPdfResponseBean	responseBean = (PFDownloadPdfResponseBean) processResponse(response);
                    // A null model from processResponse counts as a failure.
                    if (responseBean != null)
                    {
                        if(_listener != null){
                            _listener.downloadPdfApiSuccess(responseBean);
                        }
                    }else{
                        _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.server_error_message));
                }
            }
        }
    }

    @Override
    public boolean isPost() {
        return false;
    }

    /**
     * JSON and server exceptions from the base class both report the PDF-specific failure message
     * rather than the generic one.
     */
    @Override
    public void apiFailedWithJSONException() {
        if (_listener != null) {
            _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.pdf_failed_message));
        }

    }

    @Override
    public void apiFailedWithServerException() {
        if (_listener != null) {
            _listener.downloadPdfApiFailed(PrivateFlyApp.getContext().getResources().getString(R.string.pdf_failed_message));
        }
    }

    /**
     * Left empty because this class dispatches results from webServiceFinishedWithResponse.
     */
    @Override
    public void apiFinishedWithResponse(Object responseObject) {
    }

}
