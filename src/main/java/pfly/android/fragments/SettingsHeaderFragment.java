/*
 * Builds a settings header whose airport selector row starts hidden. Tapping that row, or calling
 * loadPopup directly, puts a new AirportListFragment into the popup container, shows the row and
 * asks the hosting PFHomeFragmentActivity to display its popup. hideselectAirport hides the row
 * again and does nothing if the view has not been built yet.
 */
package pfly.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;

public class SettingsHeaderFragment extends PFBaseFragment {
    public static final String TAG = "SettingsHeaderFragment";
    private FragmentTransaction fragmentTransaction;

    private View settingsHeaderView;

    private TextView titleText;
    private RelativeLayout selectAirportContainer;
    private TextView selectAirportText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        settingsHeaderView = inflater.inflate(R.layout.settings_header, container, false);
        initView();


        return settingsHeaderView;
    }


    private void initView()
    {
        selectAirportContainer=(RelativeLayout)settingsHeaderView.findViewById(R.id.selectAirportContainer);
        selectAirportText=(TextView)settingsHeaderView.findViewById(R.id.select_airport);
        titleText=(TextView)settingsHeaderView.findViewById(R.id.titleText);
        // The row stays hidden until loadPopup makes it visible.
        selectAirportContainer.setVisibility(View.GONE);
        selectAirportContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadPopup();
            }
        });
    }
     public void hideselectAirport()
     {
         // The null check lets callers hide the row before onCreateView has run.
         if(selectAirportContainer!=null) {
             selectAirportContainer.setVisibility(View.GONE);
         }
     }
    private void setLanguage()
    {

    }

    public void loadPopup()
    {
        fragmentTransaction =
                getFragmentManager().beginTransaction();
        // replace removes whatever fragment is already in popupContainer, so repeated taps leave
        // at most one airport list there.
        fragmentTransaction.replace(R.id.popupContainer,
                new AirportListFragment(), "AirportListFragment");
        fragmentTransaction.commit();
        // Requires onCreateView to have run first, because selectAirportContainer is only assigned
        // in initView.
        selectAirportContainer.setVisibility(View.VISIBLE);
        ((PFHomeFragmentActivity)getActivity()).showPopup();

    }
}
