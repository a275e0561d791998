/*
 * Shows a popup list of aircraft groups and, when one is tapped, records the choice in app-wide
 * state and swaps the popup's content for the aircraft selection screen. On creation it refreshes
 * the fleet header, reads the groups from DataManager and wires the close button and list. A tap
 * logs an analytics event, stores the group name, clears the header's aircraft type and stores the
 * group id before committing the replacement transaction.
 */
package pfly.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.analytics.FlurryManager;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.fragments.adapters.PFAircraftFleetFragmentAdapter;
import pfly.android.models.AircraftGroupModel;
import pfly.android.models.AircraftModel;

public class AircraftTypeSelectFragment extends PFBaseFragment {

    private View view;
    private Button closeButton;
    private AircraftModel selectedAirCraft;
    private ArrayList<AircraftGroupModel> aircraftModelArray;
    private ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // popup layout
        view = inflater.inflate(R.layout.aircraftfleet_popup, container, false);
        initView();
        // Asks the framework to keep this instance across configuration changes instead of
        // recreating it, so the fields filled in initView stay in place.
        setRetainInstance(true);
        // consume touches so they don't reach the views behind the popup
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    private void initView() {
        // Refreshes the shared header before the list is built; the header is looked up through
        // the fragment manager each time rather than held in a field.
        getAirCraftfleetHeaderFragment().setHeaderData();
        aircraftModelArray = DataManager.getInstance().getAircraftGroupsArray();
        closeButton = (Button) view.findViewById(R.id.closeBtn);
        if (closeButton != null) {
            // Closing is handed to the host activity, so this fragment must sit inside a
            // PFHomeFragmentActivity or the cast fails.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PFHomeFragmentActivity) getActivity()).hidePopup();
                }
            });
        }
        listview = (ListView) view.findViewById(R.id.aircraftfleetList);
        PFAircraftFleetFragmentAdapter adapter = new PFAircraftFleetFragmentAdapter(getActivity());
        listview.setAdapter(adapter);
        // Row positions index straight into the group list, so the adapter's rows must come in the
        // same order as DataManager's groups; tapping the third row reads element 2.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Map<String, String> flurryParams = new HashMap<>();
                flurryParams.put("AircraftGroup", aircraftModelArray.get(position).getGroup());

                FlurryManager.logEvent("AircraftFleet_GroupSelected", flurryParams);

                int groupId = aircraftModelArray.get(position).getGroupID();
                // The id comes from the list read in initView, while the name comes from a fresh
                // read of DataManager at the same position.
                AircraftGroupModel model = DataManager.getInstance().getAircraftGroupsArray().get(position);
                PrivateFlyApp.getSharedApplication().setAircraftType(model.getGroup());
                // Clears any aircraft type held for the header, since a new group has just been
                // chosen.
                PrivateFlyApp.setAircraftTypeForHeader(null);
                DataManager.getInstance().setAircraftGroupId(groupId);

                Fragment fr = new AircraftSelectFragment();
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                // Replaces whatever is in the popup container with the aircraft selection screen,
                // tagged so it can be found by name later.
                fm.replace(R.id.popupContainer, fr, "AircraftSelectFragment");
                fm.commit();
            }
        });
    }

    public AircraftModel getSelectedAirCraft() {
        return selectedAirCraft;
    }

    public void setSelectedAirCraft(AircraftModel selectedAirCraft) {
        this.selectedAirCraft = selectedAirCraft;
    }

    private AircraftFleetHeaderFragment getAirCraftfleetHeaderFragment() {
        // Tries the tag first and falls back to whatever fragment sits in the top bar container,
        // cast to the header type.
        AircraftFleetHeaderFragment fragment = (AircraftFleetHeaderFragment) getFragmentManager().findFragmentByTag("AircraftFleetHeaderFragment");
        if (fragment == null) {
            fragment = (AircraftFleetHeaderFragment) getFragmentManager().findFragmentById(R.id.topbarContainer);
        }
        return fragment;
    }

}
