/*
 * Gives every screen fragment a shared toolkit: dialogs, text that falls back when a value is
 * missing, swapping fragments into the host activity's containers, a popup placed at a screen
 * position, logout, an analytics session per start/stop, mail intents and language switching. Each
 * load method and logOut reuses the two fragment fields the same way: fetch the activity's support
 * fragment manager, begin a transaction, put a marker string into the caller's Bundle, replace a
 * container and commit. Subclasses hook into the popup through initializePopSubviews. The language
 * saved by setLocale sits in the same preferences file that PFInfoFragment reads.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.imageloader.ImageLoader;
import pfly.android.utilities.PFConstants;

public class PFBaseFragment extends Fragment {
	/**
	 * Last popup built by displayFlightSchedulePopup; kept so that a second call made while it is
	 * still showing does nothing.
	 */
	public PopupWindow popup;
	/**
	 * Name of the private SharedPreferences file that holds the chosen language under the key
	 * "lang"; subclasses read the same file.
	 */
	public static final String languagePreferences = "languages";
	/**
	 * Overwritten by every navigation method, and each transaction is committed in the same call,
	 * so neither field holds state between calls.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	/**
	 * Shows a dialog that is not cancelable, so only the OK button closes it; the button's
	 * listener is empty, and pressing it just dismisses the dialog.
	 */
	public void errorDialog(String title, String message) {

		AlertDialog.Builder dialog;
		// The Builder constructor that takes a theme exists only from API 14, so older devices get
		// the plain one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			dialog = new AlertDialog.Builder(getActivity());
		} else {
			dialog = new AlertDialog.Builder(getActivity(),
					AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		}
		dialog.setTitle(title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create().show();
	}

	/**
	 * A null dialog is ignored, and any exception from dismiss is printed and swallowed, so
	 * callers need not check whether the dialog is still attached.
	 */
	public void dismissProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	/**
	 * Uses the not_available_text string resource as the fallback value.
	 */
	public void setText(TextView txtView, String text, String defaText) {
		setText(txtView, text, getString(R.string.not_available_text), defaText);
	}

	/**
	 * Shows defaText + defaultString when text is null, blank, or the literal "null" or "nil"
	 * after trimming; otherwise shows defaText + the untrimmed text. Example: text " nil ",
	 * defaText "Gate: ", defaultString "N/A" gives "Gate: N/A".
	 */
	public void setText(TextView txtView, String text, String defaultString,
			String defaText) {
		if (text == null || text.trim().length() == 0
				|| text.trim().equals("null") || text.trim().equals("nil"))
			txtView.setText(defaText + defaultString);
		else
			txtView.setText(defaText + text);
	}

	/**
	 * Same fallback rules, but every match of the regular expression patternString is removed from
	 * text before it is appended. Example: pattern "[()]" turns "(A12)" into "A12". Regex
	 * metacharacters in the pattern must be escaped.
	 */
	public void setText(TextView txtView, String text, String defaultString,
			String defaText, String patternString) {
		if (text == null || text.trim().length() == 0
				|| text.trim().equals("null") || text.trim().equals("nil"))
			txtView.setText(defaText + defaultString);
		else
			txtView.setText(defaText
					+ text.replaceAll(patternString, ""));
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void addEmptyCell() {

	};

	/**
	 * Returns the view's on-screen rectangle, moved 5 px to the left, with the view's width and
	 * height. Example: a view at (100, 300) sized 80x40 gives left 95, top 300, right 175, bottom
	 * 340. Returns null for a null view or if the location lookup throws.
	 */
	public static Rect locateView(View v, int popupBurrH) {
		int[] loc_int = new int[2];
		if (v == null)
			return null;
		try {
			v.getLocationOnScreen(loc_int);
		} catch (NullPointerException npe) {
			return null;
		}
		Rect location = new Rect();
		location.left = loc_int[0] - 5;
		location.top = loc_int[1];
		location.right = location.left + v.getWidth();
		location.bottom = location.top + v.getHeight();
		return location;
	}

	/**
	 * Replaces the contents of detailLayoutContainer with a new schedule fragment tagged
	 * "BookedFlightsScheduleFragment". Extras, if given, get the marker key "fromFlightSchedule"
	 * written into the caller's own Bundle. Nothing is added to the back stack.
	 */
	public void loadFlightScheduleFragment(Bundle confirmFareExtras) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		BookedFlightsScheduleFragment fareFragment = new BookedFlightsScheduleFragment();
		if (confirmFareExtras != null) {
			confirmFareExtras.putString("fromFlightSchedule",
					"fromFlightSchedule");
			fareFragment.setArguments(confirmFareExtras);
		}
		fragmentTransaction.replace(R.id.detailLayoutContainer, fareFragment,
				"BookedFlightsScheduleFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Same pattern as loadFlightScheduleFragment, with marker key "fromCharterContract".
	 */
	public void loadCharterContractFragment(Bundle confirmFareExtras) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		CharterContractFragment fareFragment = new CharterContractFragment();
		if (confirmFareExtras != null) {
			confirmFareExtras.putString("fromCharterContract",
					"fromCharterContract");
			fareFragment.setArguments(confirmFareExtras);
		}
		fragmentTransaction.replace(R.id.detailLayoutContainer, fareFragment,
				"CharterContractFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Same pattern, with marker key "fromPassengers" and tag "PFPassengersFragment".
	 */
	public void loadPassengersFragment(Bundle confirmFareExtras) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		PFPassengersFragment flightDetailsViewFragment = new PFPassengersFragment();
		if (confirmFareExtras != null) {
			confirmFareExtras.putString("fromPassengers", "fromPassengers");
			flightDetailsViewFragment.setArguments(confirmFareExtras);
		}
		fragmentTransaction.replace(R.id.detailLayoutContainer,
				flightDetailsViewFragment, "PFPassengersFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Same pattern, with marker key "fromFlightInvoice" and tag "FlightInvoicefragment".
	 */
	public void loadFlightInvoiceFragment(Bundle confirmFareExtras) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		FlightInvoicefragment invoice = new FlightInvoicefragment();
		if (confirmFareExtras != null) {
			confirmFareExtras.putString("fromFlightInvoice",
					"fromFlightInvoice");
			invoice.setArguments(confirmFareExtras);
		}
		fragmentTransaction.replace(R.id.detailLayoutContainer, invoice,
				"FlightInvoicefragment");
		fragmentTransaction.commit();
	}

	/**
	 * Same pattern, with marker key "fromTermsandCondition" and tag "TermsAndConditionFragment".
	 */
	public void loadTermsAndConditionsFragment(Bundle confirmFareExtras) {
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		TermsAndConditionFragment terms = new TermsAndConditionFragment();
		if (confirmFareExtras != null) {
			confirmFareExtras.putString("fromTermsandCondition",
					"fromTermsAndCondition");
			terms.setArguments(confirmFareExtras);
		}
		fragmentTransaction.replace(R.id.detailLayoutContainer, terms,
				"TermsAndConditionFragment");
		fragmentTransaction.commit();
	}

	/**
	 * Called right after the popup is shown; subclasses override it to fill in the popup's
	 * content.
	 */
	public void initializePopSubviews() {
	}

	/**
	 * Inflates booked_flights_schedule_popup as a focusable, wrap-content window whose top-left
	 * corner sits at (location.left, location.bottom), just below a rectangle such as one from
	 * locateView. location must be non-null.
	 */
	public void displayFlightSchedulePopup(View bottomView, Rect location) {
		final LayoutInflater popInf = LayoutInflater.from(getActivity());
		if (popup == null || !popup.isShowing()) {
			final View layout = popInf.inflate(
					R.layout.booked_flights_schedule_popup, null);
			popup = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			// A background drawable is needed together with setOutsideTouchable for a touch
			// outside the window to dismiss it.
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setOutsideTouchable(true);
			popup.showAtLocation(bottomView, Gravity.TOP | Gravity.LEFT,
					location.left, location.bottom);
			initializePopSubviews();
		}
	}

	/**
	 * Clears the user and both flight lists in DataManager, deletes the cached "User_Data" file
	 * and the image cache. Then, in one transaction, it puts the login details into the detail
	 * container, the flights header into the top bar and a login form into the popup container.
	 * The host activity must be a PFHomeFragmentActivity, or the cast fails.
	 */
	public void logOut() {
		DataManager.getInstance().setUser(null);
		DataManager.getInstance().setBookedFlights(null);
		DataManager.getInstance().setBiddingFlights(null);
		new PFDataCache(this.getActivity()).deleteCacheFile("User_Data");
		new ImageLoader(getActivity()).clearCache();
		fragmentManager = getActivity().getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		LoginDetailsFragment loginFragment = new LoginDetailsFragment();
		MyFlightsHeaderFragment myFlightsHeaderFragment = new MyFlightsHeaderFragment();
		fragmentTransaction.replace(R.id.detailLayoutContainer, loginFragment);
		fragmentTransaction.replace(R.id.topbarContainer,
				myFlightsHeaderFragment);
		LoginFragment login = new LoginFragment();
		fragmentTransaction.replace(R.id.popupContainer, login);
		fragmentTransaction.commit();
		PFHomeFragmentActivity activity = (PFHomeFragmentActivity) getActivity();
		// commit only schedules the transaction, so showPopup can run before the new fragments are
		// attached.
		activity.showPopup();
	}

	/**
	 * The session opened here is closed in onStop, so start and end calls stay paired for the
	 * activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.startSession(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryManager.endSession(getActivity());
	}

	/**
	 * Sends an HTML body, parsed by Html.fromHtml, through a single mail app package. If that app
	 * is missing, startActivity throws ActivityNotFoundException and a toast is shown instead.
	 */
	public void sendEmail(String[] toList, String subject, String body){
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, toList);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		email.setType("text/html");
		
		try {
			email.setPackage("com.google.android.gm");
			startActivity(email);
		}catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), getResources().getString(R.string.gmail_app_not_found), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same as the three-argument form, plus one optional CC address; a null ccList adds no CC.
	 */
	public void sendEmail(String[] toList, String ccList, String subject, String body){
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, toList);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		if(ccList!=null){
			email.putExtra(Intent.EXTRA_CC, new String[]{ccList});
		}
		email.setType("text/html");
		
		try {
			email.setPackage("com.google.android.gm");
			startActivity(email);
		}catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), getResources().getString(R.string.gmail_app_not_found), Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Alias for the four-argument sendEmail.
	 */
	public void sendEmailWithCC(String[] toList, String ccList, String subject, String body){
		sendEmail(toList, ccList, subject, body);
	}
	/**
	 * Passes a null address, so no BCC is added.
	 */
	public void sendEmailWithAttachment(String subject, String body, String fileName){
		sendEmailWithAttachment(null, subject, body, fileName);
	}
	/**
	 * Attaches the file at CACHE_PATH/fileName under the external storage root as a FileProvider
	 * content Uri. The file_provider_authority string must match a provider declared for the app.
	 * The recipient list is empty, CC holds one empty string, and emailId, when given, goes into
	 * BCC. If the file does not exist, nothing is started and no message is shown.
	 */
	public void sendEmailWithAttachment(String emailId, String subject, String body, String fileName){
		Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
	    email.putExtra(Intent.EXTRA_EMAIL, new String[0]);
	    email.putExtra(Intent.EXTRA_SUBJECT, subject);
	    email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
	    email.setType("application/pdf");
		String root = Environment.getExternalStorageDirectory().toString(); 
		ArrayList<Uri> uris = new ArrayList<Uri>();
		File imagePath = new File(root, PFConstants.CACHE_PATH+"/"+fileName);
		String[] ccTo={""};		    
	    email.putExtra(Intent.EXTRA_CC, ccTo);
	    if(emailId!=null){
	    	String[] bccTo={emailId};		    
		    email.putExtra(Intent.EXTRA_BCC, bccTo);   
	    }
		if(imagePath.exists()){
			uris.add(FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), imagePath));
		    email.putExtra(Intent.EXTRA_STREAM, uris);
			startActivity(email); 
		}
	}
	/**
	 * Saves lang under "lang" in the languages preferences and sets it as the locale on the base
	 * context's resources. Views that are already inflated keep the strings they were built with.
	 */
	public void setLocale(String lang) {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				languagePreferences, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		Locale locale = new Locale(lang);
		Resources res = getResources();
		res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = locale;
		getActivity().getBaseContext()
				.getResources()
				.updateConfiguration(
						conf,
						getActivity().getBaseContext().getResources()
								.getDisplayMetrics());

		editor.putString("lang", lang);
		// commit writes to disk synchronously before returning.
		editor.commit();
	}
	
	/**
	 * Like sendEmailWithAttachment, but with no body, no CC or BCC, and a single empty recipient;
	 * it does nothing when the file is missing.
	 */
	public void attachPdfToMail(String fileName, String subject){
		String path = Environment.getExternalStorageDirectory().toString(); 
		Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
	    email.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
	    email.putExtra(Intent.EXTRA_SUBJECT, subject);
	    email.setType("application/pdf");
	    ArrayList<Uri> uris = new ArrayList<Uri>();
		File pdfPath = new File(path, PFConstants.CACHE_PATH+"/"+fileName);
		if(pdfPath.exists()){
			uris.add(FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider_authority), pdfPath));
		    email.putExtra(Intent.EXTRA_STREAM, uris);
			startActivity(email); 
		}
	}
	
	/**
	 * Sends imageUri unchanged as the only stream item; the receiving app must already be able to
	 * read it.
	 */
	public void sendEmailWithImage(String receiver, String subject, String message, Uri imageUri){
	    Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);

	    email.setType("application/image");
	    email.putExtra(Intent.EXTRA_EMAIL, new String[]{receiver});
	    email.putExtra(Intent.EXTRA_SUBJECT, subject);
	    email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

	    ArrayList<Uri> uris = new ArrayList<Uri>();
	    uris.add(imageUri);
	    email.putExtra(Intent.EXTRA_STREAM, uris);

	    startActivity(email);
	}
	
	/**
	 * Looks the fragment up by tag; returns null when no fragment has that tag.
	 */
	public BookedFlightsHeaderFragment getBookedFlightsHeaderFragment() {
        return (BookedFlightsHeaderFragment) getFragmentManager().findFragmentByTag("BookedFlightsHeaderFragment");
    }

}
