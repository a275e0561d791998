/*
 * Runs the settings screen, which shows the home airport on a map, the favourite aircraft, the
 * language choice, the sign-in state, a newsletter subscribe button and a contact form.
 * onCreateView inflates the layout, starts the asynchronous map load, binds views and click
 * listeners in initView, sets localized labels and the top-bar header in setLanguageText, then
 * fills the home airport and aircraft sections. updateMapView and onMapReady share homePosition
 * and homeTitle, so whichever runs last places the marker. Clicks swap fragments into the
 * activity's topbarContainer, detailLayoutContainer and popupContainer, then ask the host activity
 * to show the popup.
 */
package pfly.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.imageloader.ImageLoader;
import pfly.android.models.AircraftModel;
import pfly.android.models.AirportModel;
import pfly.android.utilities.ImageHelper;
import pfly.android.utilities.PFUtility;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in initMap delivers the map to
 * onMapReady.
 */
public class SettingsDetailsFragment extends PFBaseFragment implements OnMapReadyCallback
{
	private Button loginOutBtn;
	private RelativeLayout homeAirportDetailLayout;
	private RelativeLayout favouriteAircraftContainer;
	private View setttingsDetailView;
	/**
	 * Read again from the configuration on each home-airport click rather than cached at creation.
	 */
	private int orientation;
	/**
	 * Set in onCreateView by casting the host activity, and used by hideSidePanel and
	 * loadSidePanelFragment to show or remove the popup.
	 */
	private PFHomeFragmentActivity activity;
	private RelativeLayout langaugeDetailLayout;
	private FragmentManager fragmentManager;
	/**
	 * Reused by several methods, and each one begins a new transaction before storing it here.
	 */
	private FragmentTransaction fragmentTransaction;
	private Fragment loginDetailsFragment;
	private Fragment myFlightsHeaderFragment;
	private TextView airfieldName;
	private TextView city;
	private TextView country;
	private TextView code;
	private TextView aircraftName;
	private TextView manufacturerName;
	private ImageView aircraftImage;
	private Button languageBtn;
	private TextView homeAirportTextView1;
	private TextView favouriteAircraftTextView1;
	private TextView languageMessageTextView;
	private TextView newsLetterMessageTextView;
	private TextView contactUsTextView;
	private TextView settingsMessageTextView;
	private TextView newsLetterTextView;
	private TextView languageTextView;
	private TextView signInDetailTextView;
	private TextView emailTextView;
	private Button subscribeBtn;
	private AirportModel homeAirport;
	private AircraftModel favouriteAircraft;
	/**
	 * Passed as the "fromSettings" argument to the login and aircraft-fleet fragments this screen
	 * opens.
	 */
	private boolean isFromSettings = true;
	/**
	 * Holds the trimmed contact-form text, written by processSendAction and read by
	 * emailPrivateFlyAction.
	 */
	private String subject = "", body = "";
	private EditText subjectEdit, messageEdit;
	private Button sendBtn;
	private MapView mapView;
	/**
	 * Null until onMapReady delivers the map and again after onDestroyView, and updateMapView only
	 * draws while it is set.
	 */
	private GoogleMap map;
	/**
	 * The single marker on the map, which each updateMapView call removes before adding a new one.
	 */
	private Marker homeMarker;
	/**
	 * The last requested position and title are kept so that onMapReady can draw them if they were
	 * requested before the map existed.
	 */
	private LatLng homePosition;
	private String homeTitle;
	private ScrollView scrollView;

	/**
	 * onCreateView method of Fragment
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated without attaching to the container, because the fragment framework attaches the
		// returned view itself.
		setttingsDetailView = inflater.inflate(
				R.layout.settings_detail_beta,
				container, false);
		// The cast requires the host to be a PFHomeFragmentActivity, and any other host throws
		// ClassCastException here.
		this.activity = (PFHomeFragmentActivity) this.getActivity();

		// The map arrives asynchronously, so updateHomeText below may run before onMapReady, which
		// then places the marker.
		initMap(savedInstanceState);
		// initView must run before setLanguageText because setLanguageText writes to the views
		// that initView looks up.
		initView();
		setLanguageText();

		// A retained instance keeps its fields across configuration changes, but onCreateView
		// still runs again, so every view reference is looked up afresh.
		this.setRetainInstance(true);
		
		// Besides filling the home airport section, this calls hideSidePanel, which removes any
		// popup and puts a LoginFragment in the popup container.
		updateHomeText();
		updateFavouriteAircraftView();

		// A transparent FrameLayout that fills the parent is added as the last child, so it sits
		// above the inflated content, and the cast requires the layout root to be a ViewGroup.
		FrameLayout mainLayout = new FrameLayout(getActivity());
		mainLayout.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));

		((ViewGroup) setttingsDetailView).addView(mainLayout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		return setttingsDetailView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// MapView needs the fragment's lifecycle forwarded to it, so resume, pause and destroy are
		// passed on in step with the fragment.
		mapView.onResume();
		mapView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause()
	{
		// The map is hidden before it is paused and made visible again only in onResume.
		mapView.setVisibility(View.INVISIBLE);
		mapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// After this, map and homeMarker are null, so a later updateMapView only stores the
		// position.
		mapView.onDestroy();
		map = null;
		homeMarker = null;
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the fragment's own state is saved here.
		super.onSaveInstanceState(outState);
	}

	private void initMap(Bundle savedInstanceState)
	{
		mapView = (MapView) setttingsDetailView.findViewById(R.id.mapholder);
		mapView.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		// The saved state goes to the MapView, and it is resumed at once so the map can render
		// before the fragment's own onResume.
		mapView.onCreate(savedInstanceState);
		mapView.onResume();
		// The map is delivered later through onMapReady, so nothing after this line may rely on
		// map being set.
		mapView.getMapAsync(this);
	}

	private void initView()
	{
		subjectEdit = (EditText) setttingsDetailView.findViewById(R.id.subjectEditText);
		messageEdit = (EditText) setttingsDetailView.findViewById(R.id.messageEditText);
		sendBtn = (Button) setttingsDetailView.findViewById(R.id.sendButton);
		loginOutBtn = (Button) setttingsDetailView.findViewById(R.id.logoutButton);
		subscribeBtn = (Button) setttingsDetailView.findViewById(R.id.subscribeButton);
		homeAirportDetailLayout = (RelativeLayout) setttingsDetailView.findViewById(R.id.homeAirportDetailLayout);
		airfieldName = (TextView) setttingsDetailView.findViewById(R.id.homeAirportText);
		city = (TextView) setttingsDetailView.findViewById(R.id.homeAirportMessage);
		country = (TextView) setttingsDetailView.findViewById(R.id.countryName);
		code = (TextView) setttingsDetailView.findViewById(R.id.code);
		favouriteAircraftContainer = (RelativeLayout) setttingsDetailView.findViewById(R.id.favouriteAircraftDetailLayout);
		aircraftName = (TextView) setttingsDetailView.findViewById(R.id.favouriteAircraftName);
		manufacturerName = (TextView) setttingsDetailView.findViewById(R.id.manufacturerName);
		aircraftImage = (ImageView) setttingsDetailView.findViewById(R.id.aircraftImageView);
		signInDetailTextView = (TextView) setttingsDetailView.findViewById(R.id.signInDetailTextView);
		emailTextView = (TextView) setttingsDetailView.findViewById(R.id.emailTextView);
		languageBtn = (Button) setttingsDetailView.findViewById(R.id.defaultLanguageButton);
		langaugeDetailLayout = (RelativeLayout) setttingsDetailView.findViewById(R.id.languageDetailLayout);
		// Clicks the subject field and gives it focus when the views are bound.
		subjectEdit.performClick();
		subjectEdit.requestFocus();
		homeAirportTextView1 = (TextView) setttingsDetailView.findViewById(R.id.homeAirportTextView1);
		favouriteAircraftTextView1 = (TextView) setttingsDetailView.findViewById(R.id.favouriteAircraftTextView1);
		languageMessageTextView = (TextView) setttingsDetailView.findViewById(R.id.languageMessageTextView);
		newsLetterMessageTextView = (TextView) setttingsDetailView.findViewById(R.id.newsLetterMessageTextView);
		contactUsTextView = (TextView) setttingsDetailView.findViewById(R.id.contactUsTextView);
		settingsMessageTextView = (TextView) setttingsDetailView.findViewById(R.id.settingsMessageTextView);
		newsLetterTextView = (TextView) setttingsDetailView.findViewById(R.id.newsLetterTextView);
		languageTextView = (TextView) setttingsDetailView.findViewById(R.id.languageTextView);

		homeAirportDetailLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// In orientations other than landscape the
				// header must also open its popup, which assumes the top bar holds a
				// SettingsHeaderFragment, as setLanguageText places it there.
				orientation = getActivity().getResources().getConfiguration().orientation;
				// Both branches open the airport list in the popup, and only the non-landscape
				// branch also asks the header to open its popup.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
					loadSidePanelFragment();
				else
				{
					loadSidePanelFragment();
					((SettingsHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer)).loadPopup();
				}
				// Starts a timed analytics event when the user picks a home airport.
				FlurryManager.logTimedEvent("AirportList_selectHomeAirport");
			}
		});

		languageBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The clicked view is passed so the dialog can build from its context.
				setLanguage(arg0);
			}
		});

		favouriteAircraftContainer
				.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						setFavouriteAircraft();
						FlurryManager.logTimedEvent("AircraftFleet_SelectFavouriteAircraft");
					}
				});

		sendBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				processSendAction();
			}
		});

		subscribeBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				enquireUsingEmail();
			}
		});

		// The one button toggles between logging out and opening the login flow, depending on
		// DataManager's login state.
		loginOutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DataManager.getInstance().isLoggedIn()) {
					// Logging out clears the user, booked flights and bidding flights, deletes the
					// "User_Data" cache file, clears the image cache, and resets the labels to the
					// signed-out text.
					DataManager.getInstance().setUser(null);
					DataManager.getInstance().setBookedFlights(null);
                    DataManager.getInstance().setBiddingFlights(null);
					new PFDataCache(getActivity()).deleteCacheFile("User_Data");
					new ImageLoader(getActivity()).clearCache();
					signInDetailTextView.setText(getString(R.string.signup_text));
					loginOutBtn.setText(getString(R.string.settings_login));
					emailTextView.setVisibility(View.GONE);
				} else {
					// Otherwise the login detail, the My Flights header and a LoginFragment popup
					// replace the three containers in one transaction, each flagged with
					// "fromSettings".
					Bundle bundle = new Bundle();
					bundle.putBoolean("fromSettings", isFromSettings);
					fragmentManager = getActivity().getSupportFragmentManager();
					fragmentTransaction = fragmentManager.beginTransaction();
					loginDetailsFragment = new LoginDetailsFragment();
					myFlightsHeaderFragment = new MyFlightsHeaderFragment();
					loginDetailsFragment.setArguments(bundle);
					myFlightsHeaderFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.detailLayoutContainer, loginDetailsFragment);
					fragmentTransaction.replace(R.id.topbarContainer, myFlightsHeaderFragment);
					fragmentTransaction.replace(R.id.popupContainer, new LoginFragment(), "LoginFragment");
					fragmentTransaction.commit();
					// Sets the app's booked-flights flag and clears its settings flag before the
					// side menu switches to booked flights and the keyboard is shown.
					PrivateFlyApp.setBookedFlights(true);
					PrivateFlyApp.setSettings(false);
					((PFHomeFragmentActivity) getActivity()).showPopup();
					PFSideMenuFragment.showBookedFlightsFragment();
					((PFHomeFragmentActivity) getActivity()).showKeyboard();
				}
			}
		});


		scrollView = (ScrollView) setttingsDetailView.findViewById(R.id.scrollView);

		// During a drag over the scroll view, the whole settings view is hidden and shown again.
		scrollView.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				// Toggle visibility to force the view to redraw
				setttingsDetailView.setVisibility(View.INVISIBLE);
				setttingsDetailView.setVisibility(View.VISIBLE);
				// Returning false leaves the drag event unhandled by this listener.
				return false;
			}
		});
	}

	private void enquireUsingEmail()
	{
		// Fills the placeholder in the subscribe body with the android string, then sends it to
		// the enquiry address with the subscribe subject.
		String body = String.format(getString(R.string.subscribe_body),
				getString(R.string.android));
		// sendEmail is inherited from PFBaseFragment and takes an array of recipients, a subject
		// and a body.
		sendEmail(new String[] { getString(R.string.privatefly_enquiry_email) }, getString(R.string.subscribe_subject), body);

		// Logs the event as soon as the email is handed off, whether or not a message is actually
		// sent.
		FlurryManager.logEvent("Settings_EnteredEmail");
	}

	private void setLanguageText()
	{
		// A missing "lang" key reads as "", which is not "fr", so the
		// default language label is shown.
		SharedPreferences pref = getActivity().getSharedPreferences("languages", Context.MODE_PRIVATE);
		String lang = pref.getString("lang", "").toString();
		// On French, initView runs again before the labels are set, which looks up every view and
		// attaches every click listener again.
		if (lang.equals("fr"))
		{
			languageBtn.setText(R.string.french);
			initView();
		}
		else
		{
			languageBtn.setText(R.string.defaultLanguage);
		}

		// Every label is reloaded from resources so that it follows the locale set by setLocale
		// when this runs after a language change.
		homeAirportTextView1.setText(getActivity().getResources().getString(R.string.home_airport_text));
		airfieldName.setText(getActivity().getResources().getString(R.string.home_airport_text));
		city.setText(getActivity().getResources().getString(R.string.home_airport_choose));

		favouriteAircraftTextView1.setText(getActivity().getResources().getString(R.string.favourite_aircraft_text));
		aircraftName.setText(getActivity().getResources().getString(R.string.favourite_aircraft_text));
		manufacturerName.setText(getActivity().getResources().getString(R.string.favourite_aircraft_choose));
		languageMessageTextView.setText(getActivity().getResources().getString(R.string.chooseLanguage));
		languageTextView.setText(getActivity().getResources().getString(R.string.language));
		subscribeBtn.setText(getActivity().getResources().getString(R.string.subscribe));
		newsLetterMessageTextView.setText(getActivity().getResources().getString(R.string.newsletter_message));
		contactUsTextView.setText(getActivity().getResources().getString(R.string.contact_us));
		settingsMessageTextView.setText(getActivity().getResources().getString(R.string.settings_contact_message));
		subjectEdit.setHint(getActivity().getResources().getString(R.string.subject));
		messageEdit.setHint(getActivity().getResources().getString(R.string.your_message));
		sendBtn.setText(getActivity().getResources().getString(R.string.send));
		newsLetterTextView.setText(getActivity().getResources().getString(R.string.newsletter_title));

		// The sign-in section follows the login state, and the logged-in branch shows the user
		// name from DataManager's user.
		if(DataManager.getInstance().isLoggedIn()) {
			signInDetailTextView.setText(getString(R.string.logged_in_text));
			loginOutBtn.setText(getString(R.string.settings_logout));
			emailTextView.setVisibility(View.VISIBLE);
			emailTextView.setText(DataManager.getInstance().getUser().getUserName());
		} else {
			signInDetailTextView.setText(getString(R.string.signup_text));
			loginOutBtn.setText(getString(R.string.settings_login));
			emailTextView.setVisibility(View.GONE);
		}

		// A new SettingsHeaderFragment replaces the top bar on every call, tagged
		// "SettingsHeaderFragment", and the home airport click in portrait relies on finding it
		// there.
		SettingsHeaderFragment settingsHeaderFragment = new SettingsHeaderFragment();
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.topbarContainer, settingsHeaderFragment, "SettingsHeaderFragment").commit();
	}

	public void setLanguage(View view)
	{
		// Declared final so the dialog's click listener can read the stored language.
		final SharedPreferences pref = getActivity().getSharedPreferences("languages", Context.MODE_PRIVATE);
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(view.getContext());
		// The item positions are significant: 0 is the default language, 1 is French and 2 is
		// cancel, matching the which argument below.
		final String languageArray[] = new String[] { getResources().getString(R.string.defaultLanguage), getResources().getString(R.string.french), getResources().getString(R.string.cancel) };
		// The dialog lists the three strings in order, and the click listener receives the chosen
		// item's position.
		builder.setTitle(R.string.chooseLanguage).setItems(languageArray, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Choosing the default only switches when French is stored. Choosing French
				// switches whenever French is not already stored.
				if (which == 0)
				{
					String lang = pref.getString("lang", "").toString();
					if (lang.equals("fr"))
					{
						// Switches the locale, asks the application to refresh its database data
						// for this fragment and activity, then reapplies every label in the new
						// language.
						setLocale("en");
						PrivateFlyApp.getSharedApplication().updateDBData(SettingsDetailsFragment.this, getActivity());
						setLanguageText();
					}
				}

				else if (which == 1)
				{
					String lang = pref.getString("lang", "").toString();
					if (!lang.equals("fr"))
					{
						// Same sequence as the default branch, with French as the target locale.
						setLocale("fr");
						PrivateFlyApp.getSharedApplication().updateDBData(SettingsDetailsFragment.this, getActivity());
						setLanguageText();
					}
				}

				else if(which == 2)
				{
					AlertDialog alert = builder.create();
					alert.cancel();
				}
			}
		});

		// The dialog is shown here, and it closes when any item is picked.
		AlertDialog alert = builder.create();
		alert.show();
	}

	protected void setFavouriteAircraft()
	{
		// Opens the aircraft fleet in the detail area, its header in the top bar and a type
		// selector in the popup, with both fleet fragments flagged "fromSettings".
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromSettings", isFromSettings);
		AircraftFleetFragment aircraftFleetFragment = new AircraftFleetFragment();
		AircraftFleetHeaderFragment aircraftFleetHeaderFragment = new AircraftFleetHeaderFragment();

		aircraftFleetFragment.setArguments(bundle);
		aircraftFleetHeaderFragment.setArguments(bundle);

		// Uses the fragment's own manager, while the login flow uses the activity's support
		// manager.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.topbarContainer, aircraftFleetHeaderFragment, "AircraftFleetHeaderFragment");
		fragmentTransaction.replace(R.id.detailLayoutContainer, aircraftFleetFragment, "AircraftFleetFragment");
		fragmentTransaction.replace(R.id.popupContainer, new AircraftTypeSelectFragment(), "AircraftSelectFragment");
		fragmentTransaction.commit();
		((PFHomeFragmentActivity) getActivity()).showPopup();
		// Shows the popup and switches the side menu to the aircraft section after the transaction
		// is committed.
		PFSideMenuFragment.showAircraftFragment();
	}

	public void hideSidePanel()
	{
		// Removes the popup first, then puts a fresh LoginFragment back into the popup container,
		// tagged "LoginFragment".
		activity.removePopup();

		fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.popupContainer, new LoginFragment(), "LoginFragment");
		fragmentTransaction.commit();
	}

	public void updateHomeText()
	{
		hideSidePanel();

		// The branch is chosen by PrivateFlyApp's home-airport flag rather than by a null check on
		// the cached airport.
		homeAirport = new PFDataCache(getActivity()).getHomeAirport();
		if (PrivateFlyApp.isHomeAirportPresent())
		{
			// A stored airport draws a marker with an empty title and shows its name, city,
			// country and IATA code.
			LatLng homePostion = new LatLng(homeAirport.getLatitude(), homeAirport.getLongitude());

			updateMapView(homePostion, "");

			country.setVisibility(View.VISIBLE);
			code.setVisibility(View.VISIBLE);
			airfieldName.setText(homeAirport.getAirfieldName());
			city.setText(homeAirport.getCity());
			country.setText(homeAirport.getCountry());
			code.setText(homeAirport.getIata());
		}
		else
		{
			// With no home airport, the map centres on these fixed coordinates with the "Example
			// Jets" title, and the country and code fields are hidden.
			LatLng homePostion = new LatLng(51.7525195, -0.3384363);
			updateMapView(homePostion, "Example Jets");
			airfieldName.setText(getResources().getString(R.string.home_airport_text));
			city.setText(getResources().getString(R.string.home_airport_choose));
			country.setVisibility(View.GONE);
			code.setVisibility(View.GONE);
		}
	}

	private void updateMapView(LatLng homePostion, String strTitle)
	{
		// Stored before the null check so that onMapReady can replay the latest request.
		homePosition = homePostion;
		homeTitle = strTitle;
		// The map is delivered asynchronously and may not be ready yet; onMapReady applies the last position
		if (map == null)
			return;
		// Each call replaces the marker from the previous call.
		if (homeMarker != null)
			homeMarker.remove();
		// A visible default marker with its info window open is placed at the position.
		MarkerOptions marker = new MarkerOptions();
		marker.title(strTitle);
		marker.position(homePostion);
		marker.icon(BitmapDescriptorFactory.defaultMarker());
		marker.visible(true);
		homeMarker = map.addMarker(marker);
		homeMarker.showInfoWindow();

		// The camera jumps without animation to the position at zoom 12.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(homePostion, 12.0f));
	}


	private void updateFavouriteAircraftView()
	{
		// The aircraft is read from the cache, and PrivateFlyApp's favourite flag decides whether
		// it is shown.
		favouriteAircraft = new PFDataCache(getActivity()).getFavouriteAircraft();
		if (PrivateFlyApp.isFavoriteAircraftPresent())
		{
			// A one-time confirmation dialog appears when the favourite was just set, and the flag
			// is cleared so it won't repeat on the next view creation.
			if (DataManager.getInstance().getFavouriteAircraftSet())
			{
				PFUtility.showDialogOk(getResources().getString(R.string.favourite_aircraft_set_message_title), getResources().getString(R.string.favourite_aircraft_set_message), getActivity());
				DataManager.getInstance().setFavouriteAircraftSet(false);
			}

			aircraftName.setText(favouriteAircraft.getAircraftType());
			manufacturerName.setText(favouriteAircraft.getManufacturer());
			// The image comes from a drawable named "leading" plus the aircraft ID, so ID 7 looks
			// up "drawable/leading7" in the app package.
			String imageName = "leading" + favouriteAircraft.getAircraftID();
			String mDrawableName = "drawable/" + imageName;
			int resID = getActivity().getResources().getIdentifier(mDrawableName,	null, getActivity().getPackageName());
			BitmapDrawable drawable = (BitmapDrawable) getActivity().getResources().getDrawable(resID);
			Bitmap bitmap = drawable.getBitmap();
			// The drawable must be a BitmapDrawable for the cast, and its bitmap is redrawn with
			// rounded side corners of radius 20.
			aircraftImage.setImageBitmap(ImageHelper.getSideRoundedCornerBitmap(bitmap, 20, getActivity()));
		}
		else
		{
			aircraftName.setText(getResources().getString(R.string.favourite_aircraft_text));
			manufacturerName.setText(getResources().getString(R.string.favourite_aircraft_choose));
		}
	}


	private void loadSidePanelFragment()
	{
		// Puts the airport list into the popup container under the "AirportListFragment" tag, then
		// shows the popup.
		fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.popupContainer, new AirportListFragment(), "AirportListFragment");
		fragmentTransaction.commit();
		activity.showPopup();
	}

	protected void processSendAction()
	{
		// Both fields are trimmed first, so whitespace-only input counts as empty.
		subject = subjectEdit.getText().toString().trim();
		body = messageEdit.getText().toString().trim();

		// Only when both fields have text is the email sent, and otherwise one dialog names what
		// is missing: both fields, the subject, or the body. For example, a subject of three
		// spaces with body "Hi" trims to an empty subject and shows the subject error.
		if (subject.length() > 0 && body.length() > 0)
		{
			emailPrivateFlyAction();
		}
		else if (body.length() < 1 && subject.length() < 1)
		{
			PFUtility.showDialogOk(getResources().getString(R.string.contact_us), getResources().getString(R.string.subject_and_body_error_message), getActivity());
		}
		else if (subject.length() < 1)
		{
			PFUtility.showDialogOk(getResources().getString(R.string.contact_us), getResources().getString(R.string.subject_error_message), getActivity());
		}
		else if (body.length() < 1)
		{
			PFUtility.showDialogOk(getResources().getString(R.string.contact_us), getResources().getString(R.string.body_error_message), getActivity());
		}
	}

	private void emailPrivateFlyAction()
	{
		String deviceName = PFUtility.getDeviceName();
		String subject = this.subject;
		// The user's message gets the contact_us_body text appended, with the device name filled
		// into its placeholder.
		String body = this.body + String.format(getString(R.string.contact_us_body), deviceName);
		sendEmail(new String[] { getResources().getString(R.string.privatefly_enquiry_email) }, subject, body);
	}

	/**
	 * Resets the app's section flags so that only flights is on, clears the stored email,
	 * password, departure and arrival airports and search times, then switches the side menu and
	 * layout to flight search.
	 */
	public void redirectToHome()
	{
		PrivateFlyApp.getSharedApplication();
		PrivateFlyApp.setFlights(true);
		PrivateFlyApp.setAirports(false);
		PrivateFlyApp.setJetMeHome(false);
		PrivateFlyApp.setAircraft(false);
		PrivateFlyApp.setEmptyLegs(false);
		PrivateFlyApp.setBookedFlights(false);
		PrivateFlyApp.setVisitWebsite(false);
		PrivateFlyApp.setSettings(false);
        DataManager.getInstance().setEmail(null);
        DataManager.getInstance().setPassword(null);
		DataManager.getInstance().setDepartAirport(null);
        DataManager.getInstance().setArriveAirport(null);
		PrivateFlyApp.setOutboundTimeString(null);
		PrivateFlyApp.setReturnTimeString(null);
		PrivateFlyApp.setOutBoundTime(null);
		FlurryManager.logEvent("FlightSearch_Selected");
		PFSideMenuFragment.showFlightsFragment();
		((PFHomeFragmentActivity) getActivity()).showFlightsLayout();
		((PFHomeFragmentActivity) getActivity()).refreshSideMenu();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Ends the "Settings" timed analytics event each time the fragment stops.
		FlurryManager.endTimedEvent("Settings");
	}

	@Override
	public void onMapReady(GoogleMap arg0)
	{
		map = arg0;
		// The map shows hybrid imagery, and any position stored before the map arrived is drawn
		// now.
		map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		if (homePosition != null)
			updateMapView(homePosition, homeTitle);
		// If neither fine nor coarse location is granted, coarse location is requested with code
		// 111 and the method returns before enabling the location layer and map features.
		if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION }, 111);
			return;
		}
		map.setMyLocationEnabled(true);
		map.setTrafficEnabled(true);
		map.setIndoorEnabled(true);
		map.setBuildingsEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 111:
				// An empty result array, as for an interrupted request, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (map != null)
						onMapReady(map);
				} else {
					// On denial, the map keeps working without the location features and a short
					// toast asks for location.
					Toast.makeText(getActivity(), "Need your location!", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
