/*
 * Shows one aircraft's specifications, image and features, and lets the user act on it.
 * onCreateView reads the aircraft and a fromSettings flag from the arguments and fills the widgets
 * in initializeViews. It then hands the same aircraft to the fleet header fragment and refreshes
 * it, so the header's share and email actions describe that aircraft. The favourite button saves
 * the aircraft to the cache and then either goes back to the settings screens or shows a
 * confirmation dialog. The search button resets shared flight-search state and switches the host
 * activity to the flights layout.
 */
package pfly.android.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.adapters.PFAircraftFragmentAdapter;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AircraftModel;
import pfly.android.utilities.PFUtility;

/**
 * This class describes the details of the aircraft
 *
 */
public class AircraftDetailFragment extends PFBaseFragment {
	PFAircraftFragmentAdapter aircraftAdapter;
	Button backButton;
	TextView titleText;
	ArrayList<AircraftGroupModel> aircraftModelArray = null;	
	boolean inAircraftFleet = false;
	boolean inAircraftGroup = true;	
	View view;
	private Button setasfavoriteBtn;
	private Button searchFlightsBtn;
	View detailchildview = null;
	View popupView = null;
	/**
	 * Static, so every instance of this fragment shares the aircraft most recently loaded. The
	 * click listeners and setAsFavourite read it when a click happens, not when they are created.
	 */
	private static AircraftModel aircraft;
	/**
	 * Taken from the fromSettings argument; in setAsFavourite it decides whether saving a
	 * favourite leads back to the settings screens.
	 */
	private boolean isFromSettings = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		 
		aircraftModelArray = DataManager.getInstance().getAircraftGroupsArray();
		setRetainInstance(true);

		// inflate the view
		view = inflater.inflate(R.layout.aircraftdetailfragment, container, false);
		Bundle bundle = getArguments();
		// Must be read before initializeViews, which uses the aircraft throughout. The caller must
		// supply an arguments bundle with an "aircraft" entry.
		aircraft= (AircraftModel)bundle.getSerializable("aircraft");
		isFromSettings = bundle.getBoolean("fromSettings");
		initializeViews(view);
		
		// Gives the header the same aircraft so its tell-a-friend and enquiry emails describe it.
		// setHeaderData then refreshes the header title from the app-level aircraft type strings.
		getAirCraftfleetHeaderFragment().setSelectedAirCraft(aircraft);
		getAirCraftfleetHeaderFragment().setHeaderData();

		return view;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRetainInstance(true);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.logTimedEvent("AircraftDetails");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryManager.endTimedEvent("AircraftDetails");
	}

	
	/**
	 * This method is used to inflate different widgets. 
	 *
	 * @param  view View object in which to inflate widget from.
	 */
	private void initializeViews(View view) {
		
		TextView manufacturerView = (TextView) view.findViewById(R.id.manText);
		TextView nosView = (TextView) view.findViewById(R.id.nosText);
		TextView cspeedView = (TextView) view.findViewById(R.id.cspeedText);
		TextView rangeView = (TextView) view.findViewById(R.id.rangeText);
		TextView overViewView = (TextView) view.findViewById(R.id.overviewText);
		TextView featuretext1View = (TextView) view.findViewById(R.id.feature1Text);
		TextView featuretext2View = (TextView) view.findViewById(R.id.feature2Text);
		TextView featuretext3View = (TextView) view.findViewById(R.id.feature3Text);
		TextView featuretext4View = (TextView) view.findViewById(R.id.feature4Text);
		ImageView featuretext4Icon =  (ImageView) view.findViewById(R.id.icon4Iv);
		TextView comforttextView = (TextView)view.findViewById(R.id.comfortandStyleText);
		TextView aircraftTypeView = (TextView)view.findViewById(R.id.aircraftTypeText);
		ImageView aircraftImage =(ImageView)view.findViewById(R.id.aircraftImage);
		setasfavoriteBtn = (Button) view.findViewById(R.id.setasfavoriteButton);
		searchFlightsBtn = (Button) view.findViewById(R.id.searchFlightsButton);
		
		// The image is a drawable resource named from the aircraft ID: ID 7 gives "leading7",
		// looked up as "drawable/leading7" in this app's package. The result is cast to
		// BitmapDrawable, so the resource must be a bitmap.
		String aircraftImageName = "leading" + aircraft.getAircraftID();
		String aircraftString = "drawable/" + aircraftImageName;
		int imageResource = getActivity().getResources().getIdentifier(aircraftString, null, getActivity().getPackageName());
		BitmapDrawable drawable = (BitmapDrawable)getActivity().getResources().getDrawable(imageResource);
		Bitmap bimap = drawable.getBitmap();
		aircraftImage.setImageBitmap(bimap);

		aircraftTypeView.setText(aircraft.getAircraftType());
		manufacturerView.setText(aircraft.getManufacturer());
		nosView.setText(aircraft.getSeats());
		String cspeed = aircraft.getSpeed();
		// Speed is a numeric string. Only a positive value is shown, with a " kts" suffix; zero
		// leaves the field at its layout default.
		if (Integer.parseInt(cspeed) > 0) {
			cspeedView.setText(cspeed + " kts");
		}

		String range = aircraft.getRange();
		// Non-empty ranges are grouped in US format, so "12000" becomes "12,000" and is shown as
		// "12,000nm".
		if(range != null && !range.equals("")) {
			NumberFormat defaultFormat = NumberFormat.getNumberInstance(Locale.US);
			range = defaultFormat.format(Integer.parseInt(range));
		}
		rangeView.setText(range + "nm");
		overViewView.setText(aircraft.getOverview());
		comforttextView.setText(aircraft.getComfort());
		featuretext1View.setText(aircraft.getFeature1());
		featuretext2View.setText(aircraft.getFeature2());
		featuretext3View.setText(aircraft.getFeature3());
		// A blank fourth feature hides both its text and its icon. INVISIBLE keeps their space in
		// the layout, so the rows around them do not shift.
		if(!aircraft.getFeature4().trim().equals("")) {
			featuretext4View.setText(aircraft.getFeature4());
		} else {
			featuretext4View.setVisibility(View.INVISIBLE);
			featuretext4Icon.setVisibility(View.INVISIBLE);
		}
		setasfavoriteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setAsFavourite();
				
				Map<String, String> addParams = new HashMap<String, String>();
				addParams.put("favouriteAircraft", aircraft.getAircraftType());
				FlurryManager.endTimedEvent("AircraftFleet_SelectFavouriteAircraft", addParams);
			}
		});
		searchFlightsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the times, the chosen airports and the mode flags shared with the flight
				// search screens. The search then opens empty and in flights mode rather than
				// aircraft mode.
				PrivateFlyApp.setOutboundTimeString(null);
				PrivateFlyApp.setReturnTimeString(null);
				
				PrivateFlyApp.setOutBoundTime(null);
				
				PrivateFlyApp.setFlights(true);
				PrivateFlyApp.setAircraft(false);
				PrivateFlyApp.setFromDepart(false);
				
				DataManager.getInstance().setArriveAirport(null);
				DataManager.getInstance().setDepartAirport(null);
				
				PFSideMenuFragment.showFlightsFragment();
				PFHomeFragmentActivity activity = (PFHomeFragmentActivity) getActivity();
				activity.showFlightsLayout();
			}
		});
		
		// The host must be a PFHomeFragmentActivity, as in the search listener, or the cast
		// throws.
		PFHomeFragmentActivity activity = (PFHomeFragmentActivity) getActivity();
		activity.hideInfoPage();

	}
	/**
	 * This method is used to set the current aircraft as favourite.
	 *
	 */
	protected void setAsFavourite() {
		// A settings origin is detected either from this fragment's argument or from the app-level
		// settings flag. Either one routes to loadSettingsView instead of the dialog.
		PFDataCache cache = new PFDataCache(getActivity());
		if(aircraft != null) {
			cache.setFavouriteAircraft(aircraft);
			if (isFromSettings || PrivateFlyApp.isSettings()) {
				loadSettingsView();
			} else {
				PFUtility.showDialogOk(getResources().getString(R.string.favourite_aircraft_set_message_title),
						getResources().getString(R.string.favourite_aircraft_set_message),getActivity());
			}
		}	
	}
	/**
	 * This method is used to load search flight page.
	 *
	 */
	protected void loadFlightSearchPage() {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft;
		FlightSearchFragment flightFragment = new FlightSearchFragment();
		FlightSearchHeaderFragment flightsheadFragment = new FlightSearchHeaderFragment();
		ft = fragmentManager.beginTransaction();
		ft.replace(R.id.detailLayoutContainer, flightFragment, "HomeFragment");
		ft.replace(R.id.topbarContainer, flightsheadFragment, "FlightSearchHeaderFragment");
		ft.commit();
    }
    /**
	 * This method is used to load settings page
	 *
	 */
    private void loadSettingsView() {
    	// Records that a favourite is now set before the settings screens are built. The detail,
    	// top bar and popup containers are then replaced in one transaction so they change
    	// together, and the settings detail is told it came from here.
    	DataManager.getInstance().setFavouriteAircraftSet(true);

    	Bundle bundle = new Bundle();
       	bundle.putBoolean("fromAircraftDetail", true);
       	SettingsDetailsFragment detailFragment = new SettingsDetailsFragment();
       	SettingsHeaderFragment settingsHeader = new SettingsHeaderFragment();
       	detailFragment.setArguments(bundle);
    	FragmentManager fragmentManager = getFragmentManager();
    	FragmentTransaction ft = fragmentManager.beginTransaction();
    	ft.replace(R.id.detailLayoutContainer, detailFragment, "settingsDetailsFragment");
    	ft.replace(R.id.topbarContainer, settingsHeader, "settingsHeaderFragment");
    	ft.replace(R.id.popupContainer, new LoginFragment(),"LoginFragment" );
    	ft.commit();
    }
    /**
	 * This method is used to get the fleet header fragment.
	 *
	 */
	private AircraftFleetHeaderFragment getAirCraftfleetHeaderFragment() {
		AircraftFleetHeaderFragment fleetHeader = null;
		// Looks up the header by tag first and falls back to whatever fragment occupies the top
		// bar container. The cast requires that fragment to be a fleet header, and null comes back
		// if neither lookup finds one.
		fleetHeader = (AircraftFleetHeaderFragment) this.getFragmentManager().findFragmentByTag("AircraftFleetHeaderFragment");
		
		if (fleetHeader != null) {
			return fleetHeader;
		}
		
		fleetHeader = (AircraftFleetHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
		
		return fleetHeader;
	}
}
