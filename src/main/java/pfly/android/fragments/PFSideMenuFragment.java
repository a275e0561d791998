/*
 * Drives the app's side navigation menu, where each section has an icon, a label and (for all but
 * the website entry) an arrow, all kept in static fields so static show methods can restyle
 * whichever menu was inflated last. onCreateView inflates the layout, binds the views, rebuilds
 * the highlight from the section flags in PrivateFlyApp and attaches one click listener per entry.
 * Most listeners set one PrivateFlyApp section flag true and the others false, clear DataManager's
 * email and password, restyle the menu through a show method, log a Flurry event and ask the host
 * PFHomeFragmentActivity to swap its layout. The show methods dereference the static views and
 * context, so they only work between onCreateView and onDestroyView.
 */
package pfly.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.location.PFLocationListener;
import pfly.android.utilities.PFUtility;

/**
 * Instance and static state are mixed: the views and context are static and shared by every
 * instance, while most visited flags belong to the instance that set them.
 */
public class PFSideMenuFragment extends PFBaseFragment
{
	/**
	 * Root of the inflated menu layout; initializeViews searches it for the menu views, so it must
	 * be set first, and onDestroyView nulls it.
	 */
	RelativeLayout view;

	/**
	 * These views are static and reassigned on every onCreateView, so the static show methods
	 * always act on the most recently inflated menu. Before onCreateView and after onDestroyView
	 * they are null.
	 */
	private static ImageView imageViewFlights;
	private static ImageView imageViewAirport;
	private static ImageView imageViewJetMeHome;
	private static ImageView imageViewAircraft;
	private static ImageView imageViewBookedFlights;
	private static ImageView imageViewWebsite;
	private static ImageView imageViewEmpltyLegs, imageViewSettings;

	private static TextView textViewFlights;
	private static TextView textViewWebsite;
	private static TextView textViewSettings;
	private static TextView textViewJetHome;
	private static TextView textViewAircraft;
	private static TextView textViewBookedFlights;
	private static TextView textViewEmptyLegs;
	private static TextView textViewAirport;

	/**
	 * Only the selected section's arrow is meant to be visible; the website entry has no arrow
	 * field.
	 */
	private static ImageView imageViewFlightsArrow;
	private static ImageView imageViewAirportArrow;
	private static ImageView imageViewJetMeHomeArrow;
	private static ImageView imageViewAircraftArrow;
	private static ImageView imageViewBookedFlightsArrow;
	private static ImageView imageViewSettingsArrow;
	private static ImageView imageViewEmpltyLegsArrow;

	/**
	 * Recreated on every airport or jet-me-home click; only its canGetLocation answer is used
	 * here.
	 */
	private PFLocationListener gps;
	/**
	 * Static, so these flags are shared by all instances and can be set from the static show
	 * methods.
	 */
	public static boolean flightsVisited, bookedFlightsVisited;
	public static boolean aircraftVisited;
	/**
	 * Instance flags, set by resetVisitedFlags and the instance show methods.
	 */
	public boolean airportVisited;
	public boolean jetMeHomeVisited;
	public boolean settingsVisited;
	public boolean emptyLegsVisited;
	public boolean viewWebsiteVisited;

	/**
	 * Set in onCreateView and used by the static methods to load colours and drawables, so those
	 * methods must not run before the fragment has created its view or after it is destroyed.
	 */
	static Context context ;

	/**
	 * Static and reset to false on every onCreateView, so a newly created menu always starts
	 * unvalidated.
	 */
	private static boolean allFieldsValidated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Order matters: the layout must be inflated before initializeViews looks up views in it,
		// and context must be set before setUpViews, because resetVisitedFlags loads label colours
		// through it.
		super.onCreateView(inflater, container, savedInstanceState);
		view = (RelativeLayout) inflater.inflate(R.layout.menulistfragment, container, false);
		context = getActivity();
		initializeViews();
		// Keeps this fragment object across configuration changes, but the view is still rebuilt,
		// so onCreateView runs again and rebinds the static views to the new layout.
		setRetainInstance(true);
		setUpViews();
		setAllFieldsValidated(false);
		return view;
	}

	public static boolean isAllFieldsValidated()
	{
		return allFieldsValidated;
	}

	public static void setAllFieldsValidated(boolean allFieldsValidated)
	{
		// Logs every change, including writes that leave the value unchanged.
		Log.i("allFieldsValidated", "allFieldsValidated = " + allFieldsValidated);
		PFSideMenuFragment.allFieldsValidated = allFieldsValidated;
	}

	/**
	 * Base step for every show method: it clears the selected state of all eight icons, hides all
	 * seven arrows, puts seven icons back to their inactive drawables and turns seven labels
	 * white. The caller then highlights one entry. The website icon only loses its selected state
	 * here; its drawable and label are left as they are. It throws NullPointerException if called
	 * before onCreateView or after clearStaticViews.
	 */
	public static void setAllMenuItemsAsUnselected() {
		imageViewBookedFlights.setSelected(false);
		imageViewAircraft.setSelected(false);
		imageViewAirport.setSelected(false);
		imageViewEmpltyLegs.setSelected(false);
		imageViewFlights.setSelected(false);
		imageViewJetMeHome.setSelected(false);
		imageViewSettings.setSelected(false);
		imageViewWebsite.setSelected(false);

		imageViewFlightsArrow.setVisibility(View.INVISIBLE);
		imageViewAirportArrow.setVisibility(View.INVISIBLE);
		imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
		imageViewAircraftArrow.setVisibility(View.INVISIBLE);
		imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
		imageViewSettingsArrow.setVisibility(View.INVISIBLE);
		imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		// Drawables and colours come from the static context, which is why this method can be
		// static.
		imageViewBookedFlights
				.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_myflights_inactive));
		imageViewAircraft.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.icon_aircraft_inactive_ipad));
		imageViewAirport
				.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_airport_inactive_ipad));
		imageViewEmpltyLegs.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.icon_emptylegs_inactive_ipad));
		imageViewFlights.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_flights_inactive_ipad));
		imageViewJetMeHome.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.icon_jetmehome_inactive_ipad));
		imageViewSettings.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_settings_inactive_ipad));

		textViewBookedFlights.setTextColor(context.getResources().getColor(R.color.white));
		textViewAircraft.setTextColor(context.getResources().getColor(R.color.white));
		textViewAirport.setTextColor(context.getResources().getColor(R.color.white));
		textViewEmptyLegs.setTextColor(context.getResources().getColor(R.color.white));
		textViewFlights.setTextColor(context.getResources().getColor(R.color.white));
		textViewSettings.setTextColor(context.getResources().getColor(R.color.white));
		textViewJetHome.setTextColor(context.getResources().getColor(R.color.white));

	}
	/**
	 * Being static, it needs no instance, but it still relies on the views and context bound by
	 * the latest onCreateView. It resets the menu and then sets the flights entry's selected
	 * state, arrow, red label and active drawable, and sets the static flightsVisited.
	 */
	public static void showFlightsFragment() {
		setAllMenuItemsAsUnselected();
		imageViewFlights.setSelected(true);
		imageViewFlightsArrow.setVisibility(View.VISIBLE);
		flightsVisited = true;

         textViewFlights.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		imageViewFlights.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.icon_flights_active_ipad));

	}

	/**
	 * Same pattern as showFlightsFragment for the booked-flights entry, which uses the
	 * menu_myflights drawables rather than the _ipad icons.
	 */
	public static void showBookedFlightsFragment() {
		setAllMenuItemsAsUnselected();
		imageViewBookedFlights.setSelected(true);
		imageViewBookedFlightsArrow.setVisibility(View.VISIBLE);
		bookedFlightsVisited = true;

        textViewBookedFlights.setTextColor(context.getResources().getColor(R.color.red_info_bar));

		imageViewBookedFlights.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.menu_myflights_active));

	}

	/**
	 * Rebuilds the highlight from the PrivateFlyApp section flags. The if blocks are independent
	 * and run in order, so when more than one flag is true the last matching block wins. For
	 * example, with isAirports and isSettings both true, the airport block selects airport, and
	 * then the settings block deselects it and selects settings. If no flag is true, flights keeps
	 * the selection given in initializeViews. The listeners are attached at the end.
	 */
	private void setUpViews()
	{
		// The returned application object is discarded; every check below goes through static
		// accessors.
		PrivateFlyApp.getSharedApplication();
		if (PrivateFlyApp.isFlights()) {
			imageViewFlights.setSelected(true);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);

			imageViewFlightsArrow.setVisibility(View.VISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}
		if (PrivateFlyApp.isAirports()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(true);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.VISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}
		if (PrivateFlyApp.isJetMeHome()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(true);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.VISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}
		if (PrivateFlyApp.isAircraft()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(true);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.VISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}
		if (PrivateFlyApp.isEmptyLegs()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);
			imageViewEmpltyLegs.setSelected(true);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.VISIBLE);


		}
		if (PrivateFlyApp.isBookedFlights()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(true);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(false);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.VISIBLE);
			imageViewSettingsArrow.setVisibility(View.INVISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}
		// This block changes only selection states, leaving arrow visibility as the earlier blocks
		// or the layout set it.
		if (PrivateFlyApp.isVisitWebsite()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(true);
			imageViewSettings.setSelected(false);

		}
		if (PrivateFlyApp.isSettings()) {
			imageViewFlights.setSelected(false);
			imageViewAirport.setSelected(false);
			imageViewJetMeHome.setSelected(false);
			imageViewAircraft.setSelected(false);
			imageViewBookedFlights.setSelected(false);
			imageViewWebsite.setSelected(false);
			imageViewSettings.setSelected(true);

			imageViewFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewAirportArrow.setVisibility(View.INVISIBLE);
			imageViewJetMeHomeArrow.setVisibility(View.INVISIBLE);
			imageViewAircraftArrow.setVisibility(View.INVISIBLE);
			imageViewBookedFlightsArrow.setVisibility(View.INVISIBLE);
			imageViewSettingsArrow.setVisibility(View.VISIBLE);
			imageViewEmpltyLegsArrow.setVisibility(View.INVISIBLE);


		}

		// Must run after the selection blocks, because it reads each icon's isSelected to choose
		// its drawable, label colour and visited flag.
		resetVisitedFlags();

		// Flights entry: it makes flights the only active section, then clears the saved
		// credentials, both airports, the outbound and return time strings and the outbound time,
		// so the search form opens empty. The cast to PFHomeFragmentActivity throws
		// ClassCastException if the fragment sits in any other activity.
		imageViewFlights.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				PrivateFlyApp.getSharedApplication();
				hideKeyboard();
				PrivateFlyApp.setFlights(true);
				PrivateFlyApp.setAirports(false);
				PrivateFlyApp.setJetMeHome(false);
				PrivateFlyApp.setAircraft(false);
				PrivateFlyApp.setEmptyLegs(false);
				PrivateFlyApp.setBookedFlights(false);
				PrivateFlyApp.setVisitWebsite(false);
				PrivateFlyApp.setSettings(false);
				// Each menu listener clears the stored email and password before it switches
				// section.
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				DataManager.getInstance().setDepartAirport(null);
				DataManager.getInstance().setArriveAirport(null);
				PrivateFlyApp.setOutboundTimeString(null);
				PrivateFlyApp.setReturnTimeString(null);
				PrivateFlyApp.setOutBoundTime(null);
				FlurryManager.logEvent("FlightSearch_Selected");
				// Restyles the menu before the activity swaps its layout; both steps run on the
				// click's thread, one after the other.
				showFlightsFragment();
				((PFHomeFragmentActivity) getActivity()).showFlightsLayout();



			}

		});
		// Airport entry, gated twice: it returns early when the Play Services check fails, and it
		// does nothing when no location can be obtained. In either case the section flags, the
		// menu highlight and the layout stay unchanged. Unlike flights, it keeps the stored
		// airports and times.
		imageViewAirport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();
				if (!PFUtility.checkPlayServices(getActivity()))
					return;
				
				gps = new PFLocationListener(getActivity());

				if (gps.canGetLocation()) {
					// Stores mapshown = false in the app preferences before the airport layout is
					// shown.
					SharedPreferences prefs = PrivateFlyApp.getAppPreferences();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("mapshown", false);
					// commit writes synchronously and returns a success flag that is not checked
					// here.
					editor.commit();



					PrivateFlyApp.getSharedApplication();
					PrivateFlyApp.setFlights(false);
					PrivateFlyApp.setAirports(true);
					PrivateFlyApp.setJetMeHome(false);
					PrivateFlyApp.setAircraft(false);
					PrivateFlyApp.setEmptyLegs(false);
					PrivateFlyApp.setBookedFlights(false);
					PrivateFlyApp.setVisitWebsite(false);
					PrivateFlyApp.setSettings(false);
					DataManager.getInstance().setEmail(null);
					DataManager.getInstance().setPassword(null);

					showAirportFragment();
					FlurryManager.logEvent("NearbyAirports_Selected");
					((PFHomeFragmentActivity) getActivity()).showAirportLayout();
				}



			}

		});
		// Jet-me-home entry: it is gated on location only, with no Play Services check. Like
		// flights, it clears the time values, and it also drops FlightSearchHeaderFragment's
		// stored flightSearchResult. It asks the activity for the flights layout rather than a
		// layout of its own.
		imageViewJetMeHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				gps = new PFLocationListener(getActivity());

				if (gps.canGetLocation()) {
					PrivateFlyApp.getSharedApplication();
					PrivateFlyApp.setFlights(false);
					PrivateFlyApp.setAirports(false);
					PrivateFlyApp.setJetMeHome(true);
					PrivateFlyApp.setAircraft(false);
					PrivateFlyApp.setEmptyLegs(false);
					PrivateFlyApp.setBookedFlights(false);
					PrivateFlyApp.setVisitWebsite(false);
					PrivateFlyApp.setSettings(false);
					DataManager.getInstance().setEmail(null);
					DataManager.getInstance().setPassword(null);
					PrivateFlyApp.setOutboundTimeString(null);
					PrivateFlyApp.setReturnTimeString(null);
					PrivateFlyApp.setOutBoundTime(null);
					showJetMeHomeFragment();
					FlurryManager.logEvent("JetMeHome_Selected");
					FlightSearchHeaderFragment.flightSearchResult = null;
					((PFHomeFragmentActivity) getActivity()).showFlightsLayout();
				}



			}
		});
		// Aircraft entry: it has no gating, and it clears the stored aircraft type after restyling
		// and before the layout swap.
		imageViewAircraft.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {
				hideKeyboard();
				PrivateFlyApp.getSharedApplication();
				PrivateFlyApp.setFlights(false);
				PrivateFlyApp.setAirports(false);
				PrivateFlyApp.setJetMeHome(false);
				PrivateFlyApp.setAircraft(true);
				PrivateFlyApp.setEmptyLegs(false);
				PrivateFlyApp.setBookedFlights(false);
				PrivateFlyApp.setVisitWebsite(false);
				PrivateFlyApp.setSettings(false);
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				showAircraftFragment();	
				FlurryManager.logEvent("AircraftFleet_Selected");
				PrivateFlyApp.setAircraftType(null);
				((PFHomeFragmentActivity) getActivity()).showAircraftLayout();
			}
		});
		// Booked-flights entry: it has no gating and switches to the activity's my-flights layout.
		imageViewBookedFlights.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				hideKeyboard();
				PrivateFlyApp.getSharedApplication();
				PrivateFlyApp.setFlights(false);
				PrivateFlyApp.setAirports(false);
				PrivateFlyApp.setJetMeHome(false);
				PrivateFlyApp.setAircraft(false);
				PrivateFlyApp.setEmptyLegs(false);
				PrivateFlyApp.setBookedFlights(true);
				PrivateFlyApp.setVisitWebsite(false);
				PrivateFlyApp.setSettings(false);
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				showBookedFlightsFragment();
				FlurryManager.logEvent("MyBookedFlights_Selected");
				((PFHomeFragmentActivity) getActivity()).showMyFlightsLayout();
				
				

			}
		});
		
		// Empty-legs entry: it also clears the empty-leg search airport and
		// EmptyLegsDetailsFragment's airportName, and resets the selected segment to 0, so the
		// screen reopens on its first segment with no airport.
		imageViewEmpltyLegs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				PrivateFlyApp.getSharedApplication();
				PrivateFlyApp.setFlights(false);
				PrivateFlyApp.setAirports(false);
				PrivateFlyApp.setJetMeHome(false);
				PrivateFlyApp.setAircraft(false);
				PrivateFlyApp.setEmptyLegs(true);
				PrivateFlyApp.setBookedFlights(false);
				PrivateFlyApp.setVisitWebsite(false);
				PrivateFlyApp.setSettings(false);
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				DataManager.getInstance().setEmptyLegSearchAirport(null);
				EmptyLegsDetailsFragment.airportName = null;
				DataManager.getInstance().setEmptyLegSelectedSegment(0);
				showEmptyLegsFragment();
				FlurryManager.logEvent("EmptyLegs_Selected");
				((PFHomeFragmentActivity) getActivity()).showEmptyLegsLayout();
				
				
				
			}
		});

		// Settings entry: it is gated on Play Services but not on location, and it starts a timed
		// Flurry event where the other entries log plain events.
		imageViewSettings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				hideKeyboard();
				if (!PFUtility.checkPlayServices(getActivity()))
					return;
				
				PrivateFlyApp.getSharedApplication();
				PrivateFlyApp.setFlights(false);
				PrivateFlyApp.setAirports(false);
				PrivateFlyApp.setJetMeHome(false);
				PrivateFlyApp.setAircraft(false);
				PrivateFlyApp.setEmptyLegs(false);
				PrivateFlyApp.setBookedFlights(false);
				PrivateFlyApp.setVisitWebsite(false);
				PrivateFlyApp.setSettings(true);
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				showSettingsFragment();
				FlurryManager.logTimedEvent("Settings");
				((PFHomeFragmentActivity) getActivity()).showSettingsLayout();
			}
		});


		// Website entry: it changes neither the section flags nor the menu highlight. It opens an
		// ACTION_VIEW intent with a URI parsed from the privatefly_email string resource.
		// startActivity throws ActivityNotFoundException when no installed app handles that URI.
		imageViewWebsite.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				DataManager.getInstance().setEmail(null);
				DataManager.getInstance().setPassword(null);
				Intent i = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getActivity().getResources().getString(R.string.privatefly_email)));
				startActivity(i);


			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Clears the static views only while they still belong to this fragment's layout, checked by
	 * comparing the flights icon found in view with the static one. If a newer instance has
	 * already rebound the statics, its views and context are left in place.
	 */
	@Override
	public void onDestroyView() {
		if (view != null && view.findViewById(R.id.imageViewFlights) == imageViewFlights) {
			clearStaticViews();
		}
		view = null;
		super.onDestroyView();
	}

	/**
	 * Also nulls context, so any static show method called after this throws NullPointerException
	 * until the next onCreateView.
	 */
	private static void clearStaticViews() {
		imageViewFlights = null;
		imageViewAirport = null;
		imageViewJetMeHome = null;
		imageViewAircraft = null;
		imageViewBookedFlights = null;
		imageViewWebsite = null;
		imageViewEmpltyLegs = null;
		imageViewSettings = null;
		textViewFlights = null;
		textViewWebsite = null;
		textViewSettings = null;
		textViewJetHome = null;
		textViewAircraft = null;
		textViewBookedFlights = null;
		textViewEmptyLegs = null;
		textViewAirport = null;
		imageViewFlightsArrow = null;
		imageViewAirportArrow = null;
		imageViewJetMeHomeArrow = null;
		imageViewAircraftArrow = null;
		imageViewBookedFlightsArrow = null;
		imageViewSettingsArrow = null;
		imageViewEmpltyLegsArrow = null;
		context = null;
	}

	/**
	 * Requires view to be inflated. It binds every static view by id and ends by selecting flights
	 * as the default, which setUpViews may then override from the PrivateFlyApp flags.
	 */
	private void initializeViews()
	{
		imageViewFlights = (ImageView) view.findViewById(R.id.imageViewFlights);
		textViewFlights = (TextView) view.findViewById(R.id.flightsTV);

		imageViewAirport = (ImageView) view.findViewById(R.id.imageViewAirport);
		textViewAirport = (TextView) view.findViewById(R.id.airportTV);

		imageViewEmpltyLegs = (ImageView) view.findViewById(R.id.imageViewEmptyLegs);
		textViewEmptyLegs = (TextView) view.findViewById(R.id.emptylegsTV);

		imageViewJetMeHome = (ImageView) view.findViewById(R.id.imageViewJetMeHome);
		textViewJetHome = (TextView) view.findViewById(R.id.jetmeHomeTV);

		imageViewAircraft = (ImageView) view.findViewById(R.id.imageViewAircraft);
		textViewAircraft = (TextView) view.findViewById(R.id.aircraftTV);

		imageViewBookedFlights = (ImageView) view.findViewById(R.id.imageViewBookedFlights);
		textViewBookedFlights = (TextView) view.findViewById(R.id.booked_flights_tv);

		imageViewWebsite = (ImageView) view.findViewById(R.id.visitWebsitIV);
		textViewWebsite = (TextView) view.findViewById(R.id.websiteTV);

		imageViewSettings = (ImageView) view.findViewById(R.id.settingIV);
		textViewSettings = (TextView) view.findViewById(R.id.settingsTV);

		imageViewFlightsArrow = (ImageView) view.findViewById(R.id.flightsArrow);
		imageViewAirportArrow = (ImageView) view.findViewById(R.id.airportArrow);
		imageViewEmpltyLegsArrow = (ImageView) view.findViewById(R.id.emptyLegsArrow);
		imageViewJetMeHomeArrow = (ImageView) view.findViewById(R.id.jetmehomeArrow);
		imageViewAircraftArrow = (ImageView) view.findViewById(R.id.aircraftArrow);
		imageViewBookedFlightsArrow = (ImageView) view.findViewById(R.id.bookedflightsArrow);
		imageViewSettingsArrow = (ImageView) view.findViewById(R.id.settingsArrow);
		imageViewEmpltyLegsArrow = (ImageView) view.findViewById(R.id.emptyLegsArrow);

		imageViewFlights.setSelected(true);
	}

	/**
	 * Converts each entry's selected state into its look and its visited flag, covering seven
	 * entries and not the website. Selected entries get the active drawable, a red label and a
	 * visited flag of true; the others get the inactive drawable and a flag of false, but their
	 * label colour is not reset. For example, after setUpViews with only isAircraft true, aircraft
	 * turns active and red with aircraftVisited true, and the other six turn inactive. Drawables
	 * are loaded through getActivity(), so the fragment must be attached.
	 */
	public void resetVisitedFlags()
	{
		if (imageViewFlights.isSelected()) {
			flightsVisited = true;
			imageViewFlights.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_flights_active_ipad));
			textViewFlights.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			flightsVisited = false;
			imageViewFlights.setSelected(false);
			imageViewFlights.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_flights_inactive_ipad));
		}
		if (imageViewAirport.isSelected()) {
			airportVisited = true;
			imageViewAirport.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_airport_active_ipad));
			textViewAirport.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			imageViewAirport.setSelected(false);
			airportVisited = false;
			imageViewAirport.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_airport_inactive_ipad));
		}
		if (imageViewJetMeHome.isSelected()) {
			jetMeHomeVisited = true;
			imageViewJetMeHome.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_jetmehome_active_ipad));
			textViewJetHome.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			jetMeHomeVisited = false;
			imageViewJetMeHome.setSelected(false);
			imageViewJetMeHome.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_jetmehome_inactive_ipad));
		}
		if (imageViewAircraft.isSelected()) {
			aircraftVisited = true;
			imageViewAircraft.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_aircraft_active_ipad));
			textViewAircraft.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			aircraftVisited = false;
			imageViewAircraft.setSelected(false);
			imageViewAircraft.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_aircraft_inactive_ipad));
		}
		if (imageViewEmpltyLegs != null && imageViewEmpltyLegs.isSelected()) {
			emptyLegsVisited = true;
			imageViewEmpltyLegs.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_emptylegs_active_ipad));
			textViewEmptyLegs.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			emptyLegsVisited = false;
			imageViewEmpltyLegs.setSelected(false);
			imageViewEmpltyLegs.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_emptylegs_inactive_ipad));
		}
		if (imageViewBookedFlights.isSelected()) {
			bookedFlightsVisited = true;
			imageViewBookedFlights.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.menu_myflights_active));
			textViewBookedFlights.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			bookedFlightsVisited = false;
			imageViewBookedFlights.setSelected(false);
			imageViewBookedFlights.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.menu_myflights_inactive));
		}
		if (imageViewSettings.isSelected()) {
			settingsVisited = true;
			imageViewSettings.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_settings_active_ipad));
			textViewSettings.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		} else {
			settingsVisited = false;
			imageViewSettings.setSelected(false);
			imageViewSettings.setBackgroundDrawable(getActivity().getResources().getDrawable(
					R.drawable.icon_settings_inactive_ipad));
		}

	}

	/**
	 * Sets only the selected state, with no arrow, drawable or label change, so flights looks
	 * inactive until resetVisitedFlags or showFlightsFragment restyles it.
	 */
	public void setFlightsAsSelected()
	{
		setAllMenuItemsAsUnselected();
		imageViewFlights.setSelected(true);
	}

	/**
	 * Its label uses the platform colour holo_red_dark, where the other show methods use the app's
	 * red_info_bar.
	 */
	protected void showSettingsFragment() {
		setAllMenuItemsAsUnselected();
		settingsVisited = true;
		imageViewSettingsArrow.setVisibility(View.VISIBLE);
        textViewSettings.setTextColor(context.getResources().getColor( android.R.color.holo_red_dark));
		imageViewSettings.setSelected(true);
		imageViewSettings.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.icon_settings_active_ipad));
	}

	/**
	 * An instance method: it sets the instance emptyLegsVisited and loads the drawable through
	 * getActivity(), so the fragment must be attached.
	 */
	public void showEmptyLegsFragment() {
		setAllMenuItemsAsUnselected();
		emptyLegsVisited = true;
		imageViewEmpltyLegs.setSelected(true);
		imageViewEmpltyLegsArrow.setVisibility(View.VISIBLE);
        textViewEmptyLegs.setTextColor(context.getResources().getColor( R.color.red_info_bar));
		imageViewEmpltyLegs.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.icon_emptylegs_active_ipad));

	}

	/**
	 * Static like showFlightsFragment, so it loads both the colour and the drawable through the
	 * static context, and it sets the static aircraftVisited.
	 */
	public static void showAircraftFragment() {

		setAllMenuItemsAsUnselected();
		imageViewAircraft.setSelected(true);
		imageViewAircraftArrow.setVisibility(View.VISIBLE);
        textViewAircraft.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		aircraftVisited = true;
		imageViewAircraft.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.icon_aircrafts_active_ipad));

	}

	/**
	 * Same pattern for the airport entry; as an instance method it needs the fragment attached for
	 * getActivity().
	 */
	public void showAirportFragment() {
		setAllMenuItemsAsUnselected();
		imageViewAirport.setSelected(true);
		imageViewAirportArrow.setVisibility(View.VISIBLE);
        textViewAirport.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		airportVisited = true;
		imageViewAirport.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.icon_airport_active_ipad));

	}

	/**
	 * Same pattern for jet-me-home; it sets the instance jetMeHomeVisited.
	 */
	public  void showJetMeHomeFragment() {
		setAllMenuItemsAsUnselected();
		imageViewJetMeHome.setSelected(true);
		jetMeHomeVisited = true;
		imageViewJetMeHomeArrow.setVisibility(View.VISIBLE);
        textViewJetHome.setTextColor(context.getResources().getColor(R.color.red_info_bar));
		imageViewJetMeHome.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.icon_jetmehome_active_ipad));

	}

	/**
	 * Highlights the website icon only; that entry has no arrow, and its label colour is not
	 * changed.
	 */
	public void showVisitWebsiteFragment() {
		setAllMenuItemsAsUnselected();
		imageViewWebsite.setSelected(true);
		viewWebsiteVisited = true;
		imageViewWebsite.setBackgroundDrawable(getActivity().getResources().getDrawable(
				R.drawable.icon_visitwebsite_active_ipad));

	}

	/**
	 * getActivity() or getCurrentFocus() can return null, for example when no view has focus. The
	 * catch logs any resulting exception, so a click handler always goes on to switch section.
	 */
	private void hideKeyboard()
	{
		try {
			Log.d("hide ", "hide");
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			Log.d("hide error", e.toString());
		}
	}

}
