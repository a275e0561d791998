/*
 * Runs the popup that lists the aircraft of one group and opens the detail for the one picked. The
 * group ID and the list come from DataManager, the popup title comes from the app-level aircraft
 * type, and the fleet header is refreshed on entry. Picking a row records the aircraft type for
 * the header and replaces the detail pane with an AircraftDetailFragment carrying that aircraft;
 * the popup closes only in portrait. The back button clears the type strings and returns to the
 * fleet and type-select screens.
 */
package pfly.android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFAircraftFragmentAdapter;
import pfly.android.models.AircraftModel;

/**
 * This class describes the aircraft select popup fragment
 *
 */
public class AircraftSelectFragment extends PFBaseFragment {
	private View view;
	TextView aircraftFleetBox;
	private int groupId;
	private AircraftModel selectedAirCraft;
	TextView titleForPopup;
	TextView titleText;
	private ListView listview;
	private ArrayList<AircraftModel> groupedAircraftArray;
	private Button backButton;
	private Button closeButton;
	/**
	 * Forwarded to each detail fragment it opens as the fromSettings argument.
	 */
	private boolean isFromSettings;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.aircraftfleet_popup, container, false);
		setRetainInstance(true);
		initView();
		// Consumes every touch on the popup, so touches do not pass through to the views beneath
		// it.
		view.setOnTouchListener(new View.OnTouchListener() {				
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}
	/**
	 * This method is to initialize the view with the various views required.
	 *
	 */
	private void initView() {
		titleForPopup = (TextView) view.findViewById(R.id.titleText);
		backButton = (Button) view.findViewById(R.id.backBtn);
		backButton.setVisibility(View.VISIBLE);		
		getAirCraftfleetHeaderFragment().setHeaderData();
		closeButton = (Button) view.findViewById(R.id.closeBtn);
		// The close button is optional in the inflated layout, so its listener is attached only
		// when the view exists.
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PFHomeFragmentActivity activity = (PFHomeFragmentActivity) getActivity();
					activity.hidePopup();
				}
			});
		}
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both type strings are cleared first. The next call to setHeaderData then shows
				// the generic fleet title and disables the email and share buttons.
				PrivateFlyApp.setAircraftType(null);
				PrivateFlyApp.setAircraftTypeForHeader(null);

				AircraftFleetFragment detailFragment = new AircraftFleetFragment();
				AircraftTypeSelectFragment aircraftFleetsFragment = new AircraftTypeSelectFragment();
				// Swaps the detail pane and the popup in one transaction, so the group list is
				// replaced by the type selection.
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.detailLayoutContainer, detailFragment, "AircraftFleetFragment");
				ft.replace(R.id.popupContainer, aircraftFleetsFragment, "AircraftTypeSelectFragment");
				ft.commit();				
			}
		});
		
		this.groupId = DataManager.getInstance().getAircraftGroupId();		
		listview = (ListView) view.findViewById(R.id.aircraftfleetList);
		// The list is whatever DataManager holds for the group ID chosen earlier. Row positions
		// index directly into this array in the click handler.
		groupedAircraftArray = DataManager.getInstance().getAircraftsArray(groupId);		 
		PFAircraftFragmentAdapter pfaircraftfleetfragmentadapter = new PFAircraftFragmentAdapter(getActivity(),groupedAircraftArray);
		listview.setAdapter(pfaircraftfleetfragmentadapter);
		titleForPopup.setText(PrivateFlyApp.getAircraftType());		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						
						setSelectedAirCraft(groupedAircraftArray.get(position));
						
						Map<String, String> addParams = new HashMap<String, String>();
						addParams.put("AircraftType", groupedAircraftArray.get(position).getAircraftType());
						FlurryManager.logEvent("AircraftFleet_AircraftSelected", addParams);
						
						// Stored before the detail is built, because the header's setHeaderData,
						// called from the detail's onCreateView, enables the email and share
						// buttons only when this value is set.
						PrivateFlyApp.setAircraftTypeForHeader(groupedAircraftArray.get(position).getAircraftType());			

						AircraftDetailFragment detailFragment = new AircraftDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("aircraft", groupedAircraftArray.get(position));
						bundle.putBoolean("fromSettings", isFromSettings);
						detailFragment.setArguments(bundle);
						FragmentTransaction ft = getFragmentManager().beginTransaction();
						ft.replace(R.id.detailLayoutContainer, detailFragment, "AircraftDetailFragment");
						ft.commit();				
						// The popup closes only in
						// portrait and stays open beside the detail in landscape.
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
							((PFHomeFragmentActivity)getActivity()).hidePopup();
						}	
					}
				});		
		
	}
	/**
	 * This method is used to get the AircraftModel
	 *
	 */
	public AircraftModel getSelectedAirCraft() {
		return selectedAirCraft;
	}
	/**
	 * This method is used to set the AircraftModel
	 *
	 */
	public void setSelectedAirCraft(AircraftModel selectedAirCraft) {
		this.selectedAirCraft = selectedAirCraft;
	}
	/**
	 * This method is used to get the aircraftFleetHeaderFragment
	 *
	 */
	private AircraftFleetHeaderFragment getAirCraftfleetHeaderFragment() {
		// Tries the tag first, then the fragment in the top bar container, and returns null if
		// neither is present.
		AircraftFleetHeaderFragment fleetHeader = null;
		fleetHeader = (AircraftFleetHeaderFragment) this.getFragmentManager().findFragmentByTag("AircraftFleetHeaderFragment");
		
		if (fleetHeader != null) {
			return fleetHeader;
		}
		
		fleetHeader = (AircraftFleetHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
		
		return fleetHeader;
	}

}
