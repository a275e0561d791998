/*
 * Drives a sign-in screen with a login section, a forgot-password panel and a register button. It
 * restores typed credentials from the DataManager singleton, validates input, and hands it to
 * PFLoginApi or PFForgotPasswordApi; results come back through the listener callbacks, since each
 * API is built with this fragment. DataManager also carries state across view recreation: draft
 * email and password, whether the forgot-password panel is showing, and whether a login call is in
 * flight, which onResume uses to show the progress dialog again. On success the user is stored in
 * DataManager, and also in PFDataCache when Remember me is ticked.
 */
package pfly.android.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.api.PFForgotPasswordApi;
import pfly.android.api.PFLoginApi;
import pfly.android.api.interfaces.PFForgotPasswordApiListener;
import pfly.android.api.interfaces.PFLoginApiListener;
import pfly.android.api.models.PFLoginResponseModel;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.utilities.PFApiConstants;
import pfly.android.utilities.PFUtility;

/**
 * 
 * {@link PFBaseFragment} For user Login/Registration page {@link PFBaseFragment} is
 * inherited, This access is provided.
 * 
 */

public class LoginFragment extends PFBaseFragment implements PFLoginApiListener, PFForgotPasswordApiListener {
	
	public static final String TAG = LoginFragment.class.getSimpleName();
	private EditText emailET = null;
	private EditText passwordET = null;
	private EditText emailForgot;
	private CheckBox rememberMeCB;
	private TextView forgotPasswordTV = null;
	private Button loginBtn = null;
	private View loginView;
	private PFLoginApi loginapi;
	private Button loginSectionTriggerBtn = null;
	private Button registerSectionTriggerBtn = null;
	private RelativeLayout loginSectionLayout;
	private RelativeLayout registerSectionLayout;
	/**
	 * Mirrors the Remember me checkbox; read only in loginSuccess to decide whether the user is
	 * also written to PFDataCache.
	 */
	private boolean isRemembered = false;
	private Button backBtn;
	private Button submitBtn;
	private Button secondCloseBtn;
	private LinearLayout loginLayout;
	private LinearLayout forgotPasswordView;
	private Button closeBtn;
	/**
	 * Kept so that onPause and every API callback dismiss the same dialog that callLoginApi or
	 * callForgotPasswordApi opened.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Set true by the text watchers once a field differs from the copy held in DataManager, and
	 * reset after onSaveInstanceState writes that copy; these flags decide whether a draft is
	 * saved at all.
	 */
	private Boolean isEmailTextChanged = false;
	private Boolean isPasswordTextChanged = false;


	/**
	 * Called when in inflate the login View.
	 * 
	 * @param inflater
	 *            object of LayoutInflater class.
	 * @param container
	 *            object of ViewGroup class.
	 * @param savedInstanceState
	 *            object of Bundle class.
	 * @return returns inflated view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With setRetainInstance(true) the fragment object and its fields survive a configuration
		// change, but this method still inflates a fresh view each time, so the widgets must be
		// looked up and filled again.
		loginView = inflater.inflate(R.layout.select_login_view, container, false);
		setRetainInstance(true);
		initView(loginView);

		// The text watchers are only attached later in setUpViews, so this setText fires none of
		// them; clearing the flag marks the restored text as already saved.
		if (DataManager.getInstance().getEmail() != null) {
			String email = DataManager.getInstance().getEmail();
			emailET.setText(email);
			isEmailTextChanged = false;
		}
		if (DataManager.getInstance().getPassword() != null) {
			String password = DataManager.getInstance().getPassword();
			passwordET.setText(password);
			isPasswordTextChanged = false;
		}
		setUpViews();
		// Touches that no child handles end at the root view, which returns true, so they are
		// consumed here instead of reaching views beneath this fragment.
		loginView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				return true;
			}
		});
		// Reopens the forgot-password panel if it was showing before the view was recreated;
		// forgotPasswordTV sets this flag and backBtn clears it.
		if (DataManager.getInstance().getForgotPasswordSelected()) {
			loginLayout.setVisibility(View.INVISIBLE);
			forgotPasswordView.setVisibility(View.VISIBLE);
		}
		return loginView;
	}

	/**
	 * Existing Used for storing the instance state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(TAG, "onSavedInstanceState is called");
		// Drafts go to DataManager rather than outState, because onCreateView reads them back from
		// there; an unchanged field is not written.
		if (isEmailTextChanged) {
			DataManager.getInstance().setEmail(emailET.getText().toString());
			isEmailTextChanged = false;
		}
		if (isPasswordTextChanged) {
			DataManager.getInstance().setPassword(passwordET.getText().toString());
			isPasswordTextChanged = false;
		}
	}

	/**
	 * Called on fragment start and onStart,check whether user object from data manager is null or not,based on that email
	 * edittext is set with input focus.
	 * 
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The cast throws if another fragment type sits in detailLayoutContainer, and the empty
		// catch then leaves fragment null. The keyboard opens on the email field only when no user
		// is logged in and no settings fragment occupies that container.
		SettingsDetailsFragment fragment = null;
		try {
			fragment = (SettingsDetailsFragment) getFragmentManager().findFragmentById(R.id.detailLayoutContainer);
		} catch (Exception e) {
		}
		if (DataManager.getInstance().getUser() == null && fragment == null) {
			emailET.performClick();
			emailET.requestFocus();
			((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(emailET, 0);
		}
	}

	/* 
	 * Dismisses the progress dialog when the fragment is paused.
	 */
	@Override
	public void onPause() {
		// The dialog is dismissed while paused; onResume shows a new one if DataManager still
		// reports a login call in flight, for example after a rotation during login.
		PFUtility.dismissProgressDialog(progressDialog);
		super.onPause();
	}

	/* 
	 * Shows the progress dialog again while a login call is still running.
	 */
	@Override
	public void onResume() {
		if (DataManager.getInstance().getLoginApiCalled()) {
			progressDialog = PFUtility.showProgressDialog(getActivity());
		}
		super.onResume();
	}

	/**
	 * to initialize the controls on the Fragment.
	 */
	private void initView(View view) {
		emailET = (EditText) view.findViewById(R.id.emailET);
		passwordET = (EditText) view.findViewById(R.id.passwordET);
		// Clears both fields before onCreateView restores any saved drafts, so a new view never
		// keeps text from the layout.
		emailET.setText("");
		passwordET.setText("");
		rememberMeCB = (CheckBox) view.findViewById(R.id.rememberMeCB);
		forgotPasswordTV = (TextView) view.findViewById(R.id.forgotPasswordTV);
		loginBtn = (Button) view.findViewById(R.id.loginBtn);
		loginSectionTriggerBtn = (Button) view.findViewById(R.id.loginSegment);
		registerSectionTriggerBtn = (Button) view.findViewById(R.id.registerSegment);
		loginSectionLayout = (RelativeLayout) view.findViewById(R.id.loginlayout);
		registerSectionLayout = (RelativeLayout) view.findViewById(R.id.registerlayout);
		loginSectionTriggerBtn.setBackgroundResource(R.drawable.left_segment_selected);
		registerSectionTriggerBtn.setBackgroundResource(R.drawable.right_segment);
		loginSectionTriggerBtn.setTextColor(getResources().getColor(R.color.white));
		registerSectionTriggerBtn.setTextColor(getResources().getColor(R.color.soft_grey));
		loginLayout = (LinearLayout) view.findViewById(R.id.loginLL);
		emailForgot = (EditText) view.findViewById(R.id.emailforgot);
		forgotPasswordView = (LinearLayout) view.findViewById(R.id.passwordLL);
		backBtn = (Button) view.findViewById(R.id.backBtn);
		submitBtn = (Button) view.findViewById(R.id.submitBtn);
		closeBtn = (Button) view.findViewById(R.id.closeBtn);
		secondCloseBtn = (Button) view.findViewById(R.id.closeBtn1);
		// Gives the password field the normal typeface and masks typed characters with dots.
		passwordET.setTypeface(Typeface.DEFAULT);
		passwordET.setTransformationMethod(new PasswordTransformationMethod());
	}

	/**
	 * Set up the Login or register buttons.
	 */
	private void setUpViews() {
		loginSectionTriggerBtn.setTextColor(getResources().getColor(R.color.white));
		registerSectionTriggerBtn.setTextColor(getResources().getColor(R.color.soft_grey));
		loginSectionTriggerBtn.setBackgroundResource(R.drawable.left_segment_selected);

		// Hides the soft keyboard, then either starts the login call or shows the first validation
		// message. The host activity must be a PFHomeFragmentActivity, or the cast throws.
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((PFHomeFragmentActivity) getActivity()).hideInfoPage();
				loginSectionTriggerBtn.setBackgroundResource(R.drawable.left_segment_selected);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(emailET.getWindowToken(), 0);
				String validationMsg = validateFieldsForLogin();
				if (validationMsg == null) {
					callLoginApi();
				} else {
					PFUtility.showDialogOk("", validationMsg, getActivity());
				}
			}
		});
		loginSectionTriggerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only while the login section is hidden: it shows that section, hides the
				// register section, and swaps the selected styling between the two segment
				// buttons.
				if (loginSectionLayout.getVisibility() == View.GONE) {
					loginSectionLayout.setVisibility(View.VISIBLE);
					registerSectionLayout.setVisibility(View.GONE);
					registerSectionTriggerBtn.setBackgroundResource(R.drawable.right_segment);
					loginSectionTriggerBtn.setBackgroundResource(R.drawable.left_segment_selected);
					loginSectionTriggerBtn.setTextColor(getResources().getColor(R.color.white));
					registerSectionTriggerBtn.setTextColor(getResources().getColor(R.color.soft_grey));
				}
			}
		});

		registerSectionTriggerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Composes an email rather than opening a form. The "message/rfc822" type limits
				// the chooser to apps that handle email, and the body is HTML built from the
				// emailbody string with the device name substituted in.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources().getString(R.string.privatefly_enquiry_email) });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.request_for_membership));
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(String.format(getString(R.string.emailbody), PFUtility.getDeviceName())));
				try {
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		rememberMeCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isRemembered = true;
				} else {
					isRemembered = false;
				}
			}
		});

		forgotPasswordTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE keeps the login panel's space in the layout while the
				// forgot-password panel is shown; the flag lets onCreateView reopen this panel
				// later.
				loginLayout.setVisibility(View.INVISIBLE);
				forgotPasswordView.setVisibility(View.VISIBLE);
				DataManager.getInstance().setForgotPasswordSelected(true);
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String validationMsg = validateEmailFieldForForgotPassword();
				if (validationMsg == null) {
					callForgotPasswordApi();
				} else {
					PFUtility.showDialogOk("", validationMsg, getActivity());
				}
			}
		});

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Also triggered from forgotPasswordApiSuccess through performClick, so every
				// forgot-password result returns the user to the login panel with the email field
				// cleared.
				loginLayout.setVisibility(View.VISIBLE);
				forgotPasswordView.setVisibility(View.INVISIBLE);
				DataManager.getInstance().setForgotPasswordSelected(false);
				emailForgot.setText("");
			}
		});

		emailET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (DataManager.getInstance().getEmail() != null) {
					if (!DataManager.getInstance().getEmail().equalsIgnoreCase(s.toString())) {
						isEmailTextChanged = true;
					}
				} else {
					isEmailTextChanged = true;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		passwordET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (DataManager.getInstance().getPassword() != null) {
					// Unlike the email watcher, this comparison is case-sensitive, so "Secret"
					// differs from a stored "secret".
					if (!DataManager.getInstance().getPassword().equals(s.toString())) {
						isPasswordTextChanged = true;
					}
				} else {
					isPasswordTextChanged = true;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// findViewById returns null when the inflated layout has no view with that id, so each
		// close button is wired only if it exists; both ask the host to hide its popup.
		if (closeBtn != null) {
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((PFHomeFragmentActivity) getActivity()).hidePopup();
				}
			});
		}
		if (secondCloseBtn != null) {
			secondCloseBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PFHomeFragmentActivity) getActivity()).hidePopup();
				}
			});
		}
	}

	/**
	 * API call for forgot password.
	 */
	private void callForgotPasswordApi() {
		// The dialog opened here is dismissed in forgotPasswordApiSuccess or
		// forgotPasswordApiFailed.
		progressDialog = PFUtility.showProgressDialog(getActivity());
		PFForgotPasswordApi api = new PFForgotPasswordApi(LoginFragment.this);
		api.forgotPassword(emailForgot.getText().toString().toString());
	}

	/**
	 * Validates the login fields.
	 * 
	 * @return the error message, or null when both fields are filled in.
	 */
	private String validateFieldsForLogin() {
		// Email is trimmed, so a field of only spaces fails; the password is not trimmed, so
		// spaces count as content. Email is checked first, and only the first failing message is
		// returned.
		if (emailET.getText() == null || emailET.getText().toString().trim().length() == 0) {
			return getResources().getString(R.string.user_name_not_entered);
		}
		if (passwordET.getText() == null || passwordET.getText().toString().length() == 0) {

			return getResources().getString(R.string.passwordnotentered);
		}
		return null;
	}

	/**
	 * Validation for forgot password.
	 * 
	 * @return the error message, or null when the email field is filled in.
	 */
	private String validateEmailFieldForForgotPassword() {
		// Only emptiness is checked here; a malformed address is reported by the server, which
		// this fragment maps to the invalidemail string.
		if (emailForgot.getText() == null || emailForgot.getText().toString().length() == 0) {
			return getResources().getString(R.string.emailnotentered);
		}
		return null;
	}

	/**
	 * To call Login Api Method.
	 */
	private void callLoginApi() {
		progressDialog = PFUtility.showProgressDialog(getActivity());
		loginapi = new PFLoginApi(this);
		loginapi.login(emailET.getText().toString(), passwordET.getText().toString());
		// Marks a login as in flight for onResume; loginSuccess and loginFailed both clear the
		// flag.
		DataManager.getInstance().setLoginApiCalled(true);
	}

	/**
	 * To construct login api request url.
	 * 
	 * @return the login request url.
	 */
	public String buildURL() {
		// Uri.encode escapes user name and password for the query string, so "a b&c" becomes
		// "a%20b%26c"; the locale is appended after them.
		return PFApiConstants.LOGINAPI + "?webUserName=" + Uri.encode(emailET.getText().toString()) + "&webPassword=" + Uri.encode(passwordET.getText().toString()) + "&locale=" + PFUtility.getLocale();
	}

	@Override
	public void forgotPasswordApiSuccess(String response) {
		// The trimmed response is matched by exact text. A response starting with "0" gives the
		// sent title and success message; the three known failure texts set only the message; any
		// other response leaves title and message both empty.
		PFUtility.dismissProgressDialog(progressDialog);
		String title = "";
		String msg = "";
		emailForgot.setText("");
		if (response.trim().startsWith("0")) {
			title = getString(R.string.sent);
			msg = getString(R.string.forgot_password_success_response);
		}
		if (response.trim().equals("1: Mail Not Sent")) {
			msg = getString(R.string.forgot_password_failed_response);
		}
		if (response.trim().equals("2: email doesnot exist")) {
			msg = getString(R.string.forgot_password_email_not_registered);
		}
		if (response.trim().equals("3: invalid email")) {
			msg = getString(R.string.invalidemail);
		}
		// Returns to the login panel, clearing the forgot-password email and flag, before the
		// result dialog appears.
		backBtn.performClick();
		PFUtility.showDialogOk(title, msg, getActivity());
	}

	@Override
	public void forgotPasswordApiFailed(String errorMsg) {
		PFUtility.dismissProgressDialog(progressDialog);
		// Starts from the raw server text, so unknown errors are shown unchanged; the listed texts
		// are swapped for localized strings, and two of them map to the same not-registered
		// message.
		String msg = null;
		msg = errorMsg;
		if (errorMsg.trim().equals("This email address is not registered")) {
			msg = getString(R.string.forgot_password_email_not_registered);
		}
		if (errorMsg.trim().equals("Mail Not Sent")) {
			msg = getString(R.string.forgot_password_failed_response);
		}
		if (errorMsg.trim().equals("email doesnot exist")) {
			msg = getString(R.string.forgot_password_email_not_registered);
		}
		if (errorMsg.trim().equals("invalid email")) {
			msg = getString(R.string.invalidemail);
		}
		PFUtility.showDialogOk("", msg, getActivity());
	}

	@Override
	public void loginSuccess(PFLoginResponseModel response) {
		DataManager.getInstance().setLoginApiCalled(false);
		PFUtility.dismissProgressDialog(progressDialog);
		progressDialog = null;
		// Only the first user in the response is used, so the response must hold at least one user
		// or get(0) throws.
		DataManager.getInstance().setUser(response.getUser().get(0));
		if (isRemembered) {
			new PFDataCache(getActivity()).setUser(response.getUser().get(0));
		}
		emailET.setText("");
		passwordET.setText("");
		// Clearing the drafts in DataManager keeps onCreateView from refilling the fields with
		// these credentials later.
		DataManager.getInstance().setEmail(null);
		DataManager.getInstance().setPassword(null);
		((PFHomeFragmentActivity) getActivity()).showMyFlightsLayout();
	}

	@Override
	public void loginFailed(String errorMsg) {
		PFUtility.dismissProgressDialog(progressDialog);
		DataManager.getInstance().setLoginApiCalled(false);
		progressDialog = null;
		// The server's error text is shown as received, with no mapping.
		PFUtility.showDialogOk("", errorMsg, getActivity());
		Log.i("logged in status: ", "logged in failed");
	}

	/**
	 * Left empty because this fragment manages its own dialog through the progressDialog field.
	 */
	@Override
	public void showProgressDialog(String msg) {
	}

	@Override
	public void dismissProgressDialog() {
	}
}
