/*
 * Lets the user pick a passenger for a booking, either by searching the full passenger list or by
 * typing a new name, and hands the choice back through DataManager. onCreateView reads the booking
 * and airport values, then initViews binds the widgets and setUpViews wires the listeners, so
 * setUpViews must run after initViews. Typing three or more characters filters the passenger list
 * into searchList, which the list adapter shows. Picking a row or pressing Add stores the
 * passenger in DataManager, sets the new-passenger flag and pops the back stack.
 */
package pfly.android.fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFPassengerNamesAdapter;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.data.DataManager;

/**
 * Widget fields are bound in initViews. The booking and airport strings come from the arguments,
 * or from the saved state when there are none. searchList holds the current filtered rows and
 * backs the list adapter.
 */
public class PFPassengerAddNameFragment extends PFBaseFragment {

    public static final String TAG = PFPassengerAddNameFragment.class.getSimpleName();
    private View passengerAddNameView;
    private TextView backButton, departAirport, arrivalAirport, passengerBox;
    private ListView passengerListView;
    private EditText searchEditText;
    private Button addButton;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Row positions from the list view index into this list, so the adapter must always be built
     * on the same list the click handler reads.
     */
    private List<PFSearchResult> searchList = new ArrayList<>();
    private PFPassengerNamesAdapter passengerListAdapter;
    private RelativeLayout passengerPopLayout;
    /**
     * Filled once in setUpViews from DataManager and only read afterwards; every search scans it
     * in full.
     */
    private List<PFSearchResult> allPassengerList;
    public String bookingId, fromAirport, toAirport;
    private Bundle bundle;
    private TextView emailTextView, signInDetailTextView;
    private Button logoutButton;
    private View verticalLine;
    int orientation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        passengerAddNameView = inflater.inflate(R.layout.passenger_add_name, container, false);
        bundle = getArguments();
        // Without arguments the saved state is used instead, so the same keys are read from either
        // source.
        if(bundle == null) { // Incase device orientation occurs
            bundle = savedInstanceState;
		}
        // Keeps this fragment instance across configuration changes, which is why the airport
        // fields can still hold earlier values below.
        this.setRetainInstance(true);
        if (bundle != null) {
            bookingId = bundle.getString("bookingId");
            // The current field value is the default, so a missing key keeps what a retained
            // instance already holds instead of setting null.
            fromAirport = bundle.getString("FromAirport",fromAirport);
            toAirport = bundle.getString("ToAirport",toAirport);
        }
        context = getActivity();
        initViews();
        setUpViews();
        orientation = getActivity().getResources().getConfiguration().orientation;
        // The account email, sign-in text, divider and logout button show only in landscape.
        // Otherwise they keep the visibility the layout gives them.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i(TAG, "Orientation Landscape");
            signInDetailTextView.setVisibility(View.VISIBLE);
            emailTextView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            emailTextView.setText(DataManager.getInstance().getUser().getUserName());
        }
        return passengerAddNameView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised on every resume and lowered again in onPause, so it does not stay
        // open over the next screen.
        showKeyboard();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    private void initViews() {
        backButton = (TextView) passengerAddNameView.findViewById(R.id.back);
        logoutButton = (Button) passengerAddNameView.findViewById(R.id.logoutButton);
        signInDetailTextView = (TextView) passengerAddNameView.findViewById(R.id.signInDetailTextView);
        emailTextView = (TextView) passengerAddNameView.findViewById(R.id.emailTextView);
        verticalLine =  passengerAddNameView.findViewById(R.id.verticalLine);
        departAirport = (TextView) passengerAddNameView.findViewById(R.id.departAirportTV);
        arrivalAirport = (TextView) passengerAddNameView.findViewById(R.id.arrivalAirportTV);
        passengerListView = (ListView) passengerAddNameView.findViewById(R.id.passengerListview);
        searchEditText = (EditText) passengerAddNameView.findViewById(R.id.searchEditText);
        addButton = (Button) passengerAddNameView.findViewById(R.id.addButton);
        passengerBox = (TextView) passengerAddNameView.findViewById(R.id.passengerBox);
        passengerPopLayout = (RelativeLayout) passengerAddNameView.findViewById(R.id.passengerPopup);
        // Clicks the search field at once so it is the active input when the screen opens.
        searchEditText.performClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSavedInstanceState is called");
    }

    private void setUpViews() {
        BookedFlightsHeaderFragment headerFragment = getBookedFlightsHeaderFragment();
        if (headerFragment != null) {
            headerFragment.setTitle(getString(R.string.add_passenger));
            headerFragment.makeShareImageInVisible();
            headerFragment.makeRefreshImageInVisible();
        }

        departAirport.setText(fromAirport);
        arrivalAirport.setText(toAirport);

        allPassengerList = DataManager.getInstance().getAllPassengersList();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousFragment();
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                logOut();
            }
        });

        passengerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchList, which is the list the current adapter was built on.
                DataManager.getInstance().setNewPassenger(searchList.get(position));
                DataManager.getInstance().setNewPassengerSelected(true);
                showPreviousFragment();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An empty field changes nothing, so the last results stay on screen. One or two
                // characters swap in a new empty list and adapter, which blanks the rows. Three or
                // more run a search, so "an" shows nothing while "ann" filters.
                if (str.length() != 0) {
                    if (str.length() >= 3) {
                        searchPassengersWithKey(str);
                    } else if (str.length() < 3) {
                        searchList = new ArrayList<PFSearchResult>();
                        passengerListAdapter = new PFPassengerNamesAdapter(context, searchList);
                        passengerListView.setAdapter(passengerListAdapter);
                    }
                }

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addButtonClickAction(v);
            }
        });

        // The popup layout and the passenger box consume every touch event and open the section
        // popup on each one.
        passengerPopLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                displayFlightSchedulePopup(v);
                return true;
            }
        });
        passengerBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                displayFlightSchedulePopup(v);
                return true;
            }
        });
    }

    // Initialize the pop menu views with appropriate feedback
    @Override
    public void initializePopSubviews() {
        // The popup is shown with the grey passengers image visible. Each entry dismisses the
        // popup before loading its screen with this fragment's bundle.
        ImageView img = (ImageView) popup.getContentView().findViewById(R.id.greypassengers);
        img.setVisibility(View.VISIBLE);

        RelativeLayout flightScheduleLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.flightScheduleLayout);
        flightScheduleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismiss the pop menu
                popup.dismiss();
                loadFlightScheduleFragment(bundle);
            }
        });
        RelativeLayout charterContractLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.charterContractLayout);
        charterContractLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadCharterContractFragment(bundle);
            }
        });
        RelativeLayout passengersLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.passengersLayout);
        passengersLayout.setOnClickListener(new View.OnClickListener() {
            // This screen already belongs to the passengers section, so this entry only closes the
            // popup.
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        RelativeLayout invoiceLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.invoiceLayout);
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadFlightInvoiceFragment(bundle);
            }
        });
        RelativeLayout termsAndConditionsLayout = (RelativeLayout) popup.getContentView().findViewById(R.id.termsAndConditionsLayout);
        termsAndConditionsLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popup.dismiss();
                loadTermsAndConditionsFragment(bundle);
            }
        });
    }

    /**
     * Positions the popup against passengerPopLayout at a fixed y offset of 55, whichever view was
     * touched. The base class then shows it.
     */
    public void displayFlightSchedulePopup(View anchorView) {
        int yPosition = 55;
        Rect anchor = locateView(passengerPopLayout, yPosition);
        super.displayFlightSchedulePopup(anchorView, anchor);
    }

    private void showPreviousFragment() {
        // Pops at once, so the previous fragment can read the DataManager values set just before
        // this call.
        fragmentManager =  getActivity().getSupportFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Matching ignores case and looks for the key anywhere in the name, so key "ann" matches
     * "Joanna" and "ANNE". searchList is cleared and refilled in place, then a new adapter is set
     * on the list view.
     */
    private void searchPassengersWithKey(String key) {
        searchList.clear();
        for (int i = 0; i < allPassengerList.size(); i++)
        {
            PFSearchResult search = allPassengerList.get(i);
            // Each entry's passenger name is used here with no null check.
            if (search.getPassengerName().toLowerCase().contains(key.toLowerCase()))
            {
                searchList.add(allPassengerList.get(i));
            }
        }
        passengerListAdapter = new PFPassengerNamesAdapter(context, searchList);
        passengerListView.setAdapter(passengerListAdapter);
    }

    /**
     * A field holding only spaces is cleared and nothing is stored. Otherwise the text is saved
     * untrimmed, so " Ann " becomes the name " Ann ".
     */
    public void addButtonClickAction(View view) {
        String newPassengerName = searchEditText.getText().toString();
        if (newPassengerName.trim().length() > 0) {
            // A new PFSearchResult with only the name set marks a passenger typed by hand rather
            // than picked from the list.
            PFSearchResult pfSearchResult = new PFSearchResult();
            pfSearchResult.setPassengerName(newPassengerName);
            DataManager.getInstance().setNewPassenger(pfSearchResult);
            DataManager.getInstance().setNewPassengerSelected(true);
            showPreviousFragment();
        } else {
            searchEditText.setText("");
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than opening it for a given view, so the effect depends
        // on its current state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search field's window token, so it acts on the window this fragment's views are
        // attached to.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
