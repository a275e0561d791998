/*
 * Inflates the empty-legs header, wires its airport selector and email icon, and shows the airport
 * chosen for the empty-leg search. onCreateView inflates the layout, then initializeViews binds
 * views according to the current orientation, then setAirportText fills the label from the airport
 * stored in DataManager. In landscape the selector fields stay null, so setAirportText leaves the
 * header untouched. Tapping the email icon builds a subject and an HTML body from string resources
 * and passes them to sendEmail, which opens an app chooser for a send intent.
 */
package pfly.android.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pfly.android.R;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.data.DataManager;
import pfly.android.location.PFLocationListener;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

public class EmptyLegsHeaderFragment extends PFBaseFragment {

    public static final String TAG = "EmptyLegsHeaderFragment";

    private RelativeLayout selectAirport;
    private TextView selectAirportText;
    private ImageView emailEnquiryIV;
    private View headerView;
    // list of all the airports
    ArrayList<AirportModel> airportList = null;
    PFLocationListener gps;
    private int orientation;
    // contains the nearby airports
    ArrayList<AirportModel> nearAirportList = null;
    List<AirportModel> sublist;
    ArrayList<AirportModel> recentSearch;
    ArrayList<AirportModel> favoriteSearch;
    ArrayList<AirportModel> searchedAirports;
    EditText searchBar;
    ListView airportsListInFavPopup;
    /**
     * Last button marked selected by changeMainPopupButtonSelection; null until its first call.
     */
    private Button prevMainPopupBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        headerView = inflater.inflate(R.layout.empty_legs_header, container,
                false);
        // The fragment instance survives configuration changes, but onCreateView still runs again,
        // so the views and orientation are re-bound on each rotation.
        setRetainInstance(true);
        initializeViews();
        setAirportText();

        return headerView;
    }

    private void initializeViews() {
        emailEnquiryIV = (ImageView) headerView.findViewById(R.id.emailIcon);

        // Only portrait binds the airport selector; landscape sets both selector fields to null,
        // which setAirportText relies on to skip its update.
        orientation = getActivity().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("inside", "if");
            selectAirport = (RelativeLayout) headerView
                    .findViewById(R.id.airport_search_container);
            selectAirportText = (TextView) headerView
                    .findViewById(R.id.select_airport);

            // The click casts the host to PFHomeFragmentActivity, so this fragment must be hosted
            // by that activity for the popup to open.
            selectAirport.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((PFHomeFragmentActivity) getActivity()).showPopup();

                }
            });

        } else {
            selectAirport = null;
            selectAirportText = null;
        }
        emailEnquiryIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emailPrivateFlyAction();
            }
        });

    }

    private void emailPrivateFlyAction() {
        String deviceName = PFUtility.getDeviceName();
        // The subject template is filled with the android string, and the body template is filled
        // with the device name.
        String subject = String.format(
                getResources().getString(R.string.email_enquiry_subject),
                getString(R.string.android));
        String enquiry = String.format(
                getResources().getString(R.string.email_enquiry_body),
                deviceName);
        String email = getResources().getString(
                R.string.privatefly_enquiry_email);
        String[] enquiryEmail = { email };
        sendEmail(enquiryEmail, subject, enquiry);
    }

    @Override
    public void sendEmail(String[] emails, String subject, String message) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        // The body is parsed as HTML, so the message template may carry markup; the type is set to
        // text/html to match.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(message));
        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }

    /**
     * Selects the given button and deselects the one recorded before it, then records the new one.
     */
    protected void changeMainPopupButtonSelection(Button mainPopupButton) {
        mainPopupButton.setSelected(true);
        if (prevMainPopupBtn != null)
            prevMainPopupBtn.setSelected(false);
        prevMainPopupBtn = mainPopupButton;

    }

    // method to set selected airport text in empty legs.

    public void setAirportText() {
        // This is null in landscape, so nothing is shown or changed there.
        if (selectAirportText != null) {
            // When DataManager holds no search airport, the label falls back to the select_airport
            // prompt.
            if (DataManager.getInstance().getEmptyLegSearchAirport() != null) {
                selectAirportText.setText(DataManager.getInstance()
                        .getEmptyLegSearchAirport().getAirfieldName());
            } else
                selectAirportText.setText(getActivity().getString(
                        R.string.select_airport));
        }
    }

    /**
     * Returns the view's on-screen bounds shifted 45 pixels left, or null for a null view or a
     * failed location lookup. For example, a 50x30 view at (100, 200) gives left 55, top 200,
     * right 105, bottom 230. The right edge is computed after the shift, so the width is kept.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.left = location.left - 45;
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing fragment. It reads only the
     * two airports' distances.
     */
    public class CustomComparator implements Comparator<AirportModel> {

        @Override
        public int compare(AirportModel o1, AirportModel o2) {
            // Nearer airfields sort first. Equal distances compare as 0.
            if (o1.getAirfieldDistance() < o2.getAirfieldDistance())
                return -1;
            if (o1.getAirfieldDistance() > o2.getAirfieldDistance())
                return 1;
            return 0;
        }
    }

}
