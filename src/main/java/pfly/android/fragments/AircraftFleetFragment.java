/*
 * Shows the fleet screen's main pane and times how long it is visible, starting the analytics
 * event in onStart and ending it in onStop. In landscape, initViews sets the title inside the
 * fleet header fragment and builds a fleet adapter; onPause drops that adapter.
 */
package pfly.android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pfly.android.R;
import pfly.android.analytics.FlurryManager;
import pfly.android.fragments.adapters.PFAircraftFleetFragmentAdapter;

/**
 * This class deals with showing different aircraftgroups and aircraft types 
 *
 */
public class AircraftFleetFragment extends PFBaseFragment {
	PFAircraftFleetFragmentAdapter adapter;
	Button backButton;
	TextView titleText;
	int count = 0;
	boolean inAircraftFleet = true;
	boolean inAircraftGroup = false;
	LinearLayout borderLayout;
	TextView header;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		View view = inflater.inflate(R.layout.aircraftfleetfragment, container, false);	
		setRetainInstance(true);
		initViews(view);
		return view;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The adapter is only rebuilt when initViews runs again from onCreateView. After a pause
		// it therefore stays null until the view is recreated.
		adapter = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		
		
		setRetainInstance(true);		
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryManager.logTimedEvent("AircraftFleet");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryManager.endTimedEvent("AircraftFleet");
	}
	
	/**
	 * This method is to inflate UI for Aircraft Fleet Fragment view.
	 *
	 * @param  view This receives view which contains the header layout.
	 */
	private void initViews(View view) {
		titleText = (TextView) view.findViewById(R.id.titleText);
		borderLayout = (LinearLayout) view.findViewById(R.id.borderLayout);
		backButton = (Button) view.findViewById(R.id.backBtn);
		
		// Only landscape touches the header. The fragment tagged "AircraftFleetHeaderFragment"
		// must already be attached and have a view, because its title is reached through
		// getView().
		int orientation = this.getActivity().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {				
			((TextView)((AircraftFleetHeaderFragment) this.getFragmentManager().findFragmentByTag("AircraftFleetHeaderFragment")).getView().findViewById(R.id.titleText))
					.setText(R.string.aircraft);	
		 	adapter = new PFAircraftFleetFragmentAdapter(getActivity());
		}
	}

}
