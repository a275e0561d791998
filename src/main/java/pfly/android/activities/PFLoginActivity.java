/*
 * Drives the sign-in screen: it wires up the login form, a register tab that opens an email
 * chooser, a membership-request form that emails a validated address, a remember-me box and a
 * forgot-password link. A tap on the login button validates both fields, shows a progress dialog
 * and calls PFLoginApi with this activity as listener. The API later calls back loginSuccess or
 * loginFailed, and each of them dismisses that same dialog. On success the first returned user is
 * stored in DataManager, and also in PFDataCache when remember-me is ticked. The screen then
 * either opens the booked-flights list or, when launched with a fromSettings extra, returns
 * RESULT_OK to its caller.
 */
package pfly.android.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pfly.android.R;
import pfly.android.api.PFLoginApi;
import pfly.android.api.interfaces.PFLoginApiListener;
import pfly.android.api.models.PFLoginResponseModel;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFConstants;
import pfly.android.utilities.PFUtility;

public class PFLoginActivity extends PFBaseActivity implements PFLoginApiListener {

    private EditText emailET = null;
    private EditText passwordET = null;
    private EditText emailtoRegET = null;
    private TextView forgotPasswordTV = null;
    private Button requestMembershipBtn = null;
    private Button loginSectionTriggerBtn = null;
    private Button registerSectionTriggerBtn = null;
    private RelativeLayout loginSectionLayout;
    private RelativeLayout registerSectionLayout;
    private ImageView backToPreviousScreen;
    private CheckBox rememberMeCB;
    private TextView titleBar = null;
    /**
     * Created in callLoginApi, then dismissed and set to null by whichever of loginSuccess or
     * loginFailed the API calls, so it is expected to be non-null when those callbacks run.
     */
    private ProgressDialog progressDialog;
    /**
     * Last address typed into the membership form; it is set on each request tap and used in that
     * email's subject.
     */
    private String emailentered = null;
    /**
     * Mirrors the remember-me checkbox; it is read only in loginSuccess to decide whether the user
     * is also written to PFDataCache.
     */
    private boolean isRemembered = false;
    /**
     * True when the launching intent carried a fromSettings extra; only the key's presence is
     * checked, not its value.
     */
    private boolean fromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Views must be looked up before setUpViews runs, because it attaches listeners to fields
        // that initViews sets.
        initViews();
        setUpViews();
        checkExtras();
    }

    private void checkExtras() {
        if (getIntent().hasExtra("fromSettings"))
            fromSettings = true;
    }

    private void initViews() {
        emailET = (EditText) findViewById(R.id.emailET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        emailET.requestFocus();
        emailtoRegET = (EditText) findViewById(R.id.emailtoRegisterET);
        titleBar = (TextView) findViewById(R.id.titleBar);
        rememberMeCB = (CheckBox) findViewById(R.id.rememberMeCB);
        forgotPasswordTV = (TextView) findViewById(R.id.forgotPasswordTV);
        requestMembershipBtn = (Button) findViewById(R.id.reqMemBtn);
        loginSectionTriggerBtn = (Button) findViewById(R.id.loginSegment);
        registerSectionTriggerBtn = (Button) findViewById(R.id.registerSegment);
        loginSectionLayout = (RelativeLayout) findViewById(R.id.loginlayout);
        registerSectionLayout = (RelativeLayout) findViewById(R.id.registerlayout);
        backToPreviousScreen = (ImageView) findViewById(R.id.back);
        // The screen opens with the login segment highlighted, and onClickLoginButton sets it
        // again.
        loginSectionTriggerBtn.setSelected(true);
    }

    private void setUpViews() {

        loginSectionTriggerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the login section is hidden, so repeated taps while it is already
                // visible change nothing.
                if (loginSectionLayout.getVisibility() == View.GONE) {
                    loginSectionLayout.setVisibility(View.VISIBLE);
                    registerSectionLayout.setVisibility(View.GONE);
                    titleBar.setText(R.string.login);
                    loginSectionTriggerBtn.setSelected(true);
                }
            }
        });


        registerSectionTriggerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the register section is not visible, a tap composes a membership-request
                // email and offers it through a chooser.
                if (registerSectionLayout.getVisibility() != View.VISIBLE) {
                    // The emailbody string is a format pattern whose placeholder is filled with
                    // the device name, and the result is parsed as HTML for the body.
                    String bodyMsg = String.format(getString(R.string.emailbody),
                            PFUtility.getDeviceName());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type steers the chooser towards apps that handle email
                    // messages.
                    sendIntent.setType("message/rfc822");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.privatefly_enquiry_email)});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.request_for_membership));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyMsg));
                    try {
                        // If no app can take the intent, the toast below reports it instead of
                        // letting the exception end the activity.
                        startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(PFLoginActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        requestMembershipBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field shows a please-enter prompt; a non-empty one is checked as an
                // email before the request mail is built.
                if (emailtoRegET.getText().length() != 0) {
                    emailentered = emailtoRegET.getText().toString();
                    boolean isValid = PFUtility.validateField(PFConstants.VALIDATION_TYPE_EMAIL,
                            emailentered);
                    if (isValid) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("message/rfc822");
                        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.privatefly_enquiry_email)});
                        // Unlike the register tab's mail, the subject carries the entered address:
                        // the request subject, then " - ", then the typed email.
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.request_for_membership) + " - " + emailentered);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(getString(R.string.emailbody), PFUtility.getDeviceName())));
                        try {
                            startActivity(Intent.createChooser(sendIntent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(PFLoginActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        PFUtility.showDialogOk(getString(R.string.invalidemail), "",
                                PFLoginActivity.this);
                    }
                } else {
                    PFUtility.showDialogOk(getString(R.string.pleaseenter)
                            + getString(R.string.email), "", PFLoginActivity.this);
                }
            }
        });

        backToPreviousScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rememberMeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The flag simply tracks the checkbox state so that loginSuccess can read it
                // later.
                if (isChecked)
                    isRemembered = true;
                else
                    isRemembered = false;
            }
        });

        forgotPasswordTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PFLoginActivity.this, PFForgotPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    public void onClickLoginButton(View v) {
        loginSectionTriggerBtn.setSelected(true);
        // Validation returns the first error message or null; only null lets the login call go
        // ahead, otherwise the message is shown in an OK dialog.
        String message = validateFieldsForLogin();

        if (message == null) {
            callLoginApi();
        } else {
            PFUtility.showDialogOk("", message, this);
        }
    }

    private String validateFieldsForLogin() {
        // The email is trimmed before the emptiness check, so an entry of only spaces counts as
        // not entered; the password is not trimmed, so spaces alone pass.
        if (emailET.getText() == null
                || emailET.getText().toString().trim().length() == 0)
            return getResources().getString(
                    R.string.user_name_not_entered);
        if (passwordET.getText() == null
                || passwordET.getText().toString().length() == 0)
            return getResources().getString(R.string.passwordnotentered);

        return null;
    }

    private void callLoginApi() {
        // The dialog is stored so a callback can dismiss it; the result arrives later through this
        // activity as PFLoginApiListener.
        progressDialog = PFUtility.showProgressDialog(this);
        new PFLoginApi(this).login(emailET.getText().toString(), passwordET
                .getText().toString());
    }

    /**
     * Joins the login endpoint with the raw field values and the locale as query parameters, e.g.
     * user u and password p give LOGINAPI?webUserName=u&webPassword=p&locale= followed by the
     * locale.
     */
    public String buildURL() {
        return PFApiConstants.LOGINAPI + "?webUserName="
                + emailET.getText().toString() + "&webPassword="
                + passwordET.getText().toString() + "&locale="
                + PFUtility.getLocale();
    }

    /**
     * Left empty; the progress dialog is handled in callLoginApi and the two result callbacks
     * instead.
     */
    @Override
    public void showProgressDialog(String message) {
    }

    @Override
    public void loginSuccess(PFLoginResponseModel loginResponse) {
        progressDialog.dismiss();
        progressDialog = null;
        // Only the first element of the returned user list is kept, in memory and, when
        // remember-me is ticked, in PFDataCache.
        DataManager.getInstance().setUser(loginResponse.getUser().get(0));
        if (isRemembered)
            new PFDataCache(this).setUser(loginResponse.getUser().get(0));
        // Without the fromSettings extra the booked-flights list is opened; with it, RESULT_OK
        // goes back to the caller. In both cases this screen then finishes.
        if (!fromSettings) {
            startActivity(new Intent(this, PFBookedFlightsListActivityBeta.class));
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void loginFailed(String errorMessage) {
        // The dialog is cleared the same way as on success, then the API's error text is shown;
        // the form keeps its contents for another try.
        progressDialog.dismiss();
        progressDialog = null;
        PFUtility.showDialogOk("", errorMessage, this);
    }

    @Override
    public void dismissProgressDialog() {
    }

}
