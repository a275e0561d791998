/*
 * Sends a password-reset request for the email address typed on the screen. The submit button
 * checks the field, shows a progress dialog and calls the forgot-password API with this activity
 * as listener. Both callbacks dismiss the progress dialog and turn the server's reply text into a
 * localized message.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import pfly.android.R;
import pfly.android.api.PFForgotPasswordApi;
import pfly.android.api.interfaces.PFForgotPasswordApiListener;
import pfly.android.utilities.PFUtility;

public class PFForgotPasswordActivity extends PFBaseActivity implements
        PFForgotPasswordApiListener {

    /**
     * widgets for the screen
     */
    private EditText emailET;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);
        initViews();
        
    }

    private void initViews() {
        emailET = (EditText) findViewById(R.id.emailET);
    }

    /**
     * The validator returns null when the field is valid. On failure it runs a second time to get
     * the message it returns.
     */
    public void onClickSubmitButton(View v) {
        if (this.validateEmailFieldForForgotPassword() == null) {
            callForgotPasswordApi();
        } else {
            PFUtility.showDialogOk("",
                    this.validateEmailFieldForForgotPassword(), this);
        }
    }

    private void callForgotPasswordApi() {
        progressDialog = 
                PFUtility.showProgressDialog(this);
        PFForgotPasswordApi forgotPasswordApi = new PFForgotPasswordApi(
                PFForgotPasswordActivity.this);
        String emailString = this.emailET.getText().toString();

        forgotPasswordApi.forgotPassword(emailString);
    }

    /**
     * Empty or missing text gives emailnotentered; text that PFUtility.validateEmail rejects gives
     * enter_valid_email.
     */
    private String validateEmailFieldForForgotPassword() {
        if (this.emailET.getText() == null
                || this.emailET.getText().toString().length() == 0) {
            return getResources().getString(R.string.emailnotentered);
        } else if (!PFUtility.validateEmail(this.emailET
                .getText().toString())) {
            return getResources().getString(R.string.enter_valid_email);
        } else {
            return null;
        }
    }

    @Override
    public void forgotPasswordApiSuccess(String message) {
        PFUtility.dismissProgressDialog(progressDialog);
        // The field is cleared on every success callback, including replies that report a problem.
        emailET.setText("");
        String responsemessage = "";
        // A reply starting with "0" counts as sent, and the dialog then goes back from this
        // screen.
        if (message.trim().startsWith("0")) {
            // email sent Successfully
            responsemessage = getString(R.string.forgot_password_success_response);
            PFUtility.showDialogOkWithGoBack(getString(R.string.sent),
                    responsemessage, this);
        } else {
            // Only these three exact replies are mapped; any other reply leaves responsemessage
            // empty, so the dialog shows no message.
            if (message.trim().equals("1: Mail Not Sent")) {
                responsemessage = getString(R.string.forgot_password_failed_response);
            }
            if (message.trim().equals("2: email doesnot exist")) {
                responsemessage = getString(R.string.forgot_password_email_not_registered);
            }
            if (message.trim().equals("3: invalid email")) {
                responsemessage = getString(R.string.invalidemail);
            }

            PFUtility.showDialogOk("", responsemessage, PFForgotPasswordActivity.this);
        }
    }

    @Override
    public void forgotPasswordApiFailed(String error) {
        PFUtility.dismissProgressDialog(progressDialog);

        // Known server texts are swapped for localized strings; any other error text is shown
        // unchanged.
        if (error.trim().equals("This email address is not registered")) {
            error = getString(R.string.forgot_password_email_not_registered);
        }
        if (error.trim().equals("Mail Not Sent")) {
            error = getString(R.string.forgot_password_failed_response);
        }
        if (error.trim().equals("email doesnot exist")) {
            error = getString(R.string.forgot_password_email_not_registered);
        }
        if (error.trim().equals("invalid email")) {
            error = getString(R.string.invalidemail);
        }

        PFUtility.showDialogOk("", error, this);

    }

    /**
     * Left empty because this activity manages progressDialog itself in the submit and callback
     * methods.
     */
    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void dismissProgressDialog() {
    }

}
