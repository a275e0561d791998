/*
 * Shows one passenger's details for a booking and lets the user move on to the edit screen.
 * onCreate looks up the views first. It then reads the booking, route, passenger and leg values
 * from the launch intent's extras, or from the saved state when the intent has none. Finally it
 * fills the views using the flight schedule that DataManager holds for that booking. The edit
 * button forwards the same values, plus a passengerEdit flag, to PFPassengerAddEditActivity and
 * closes this screen.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import pfly.android.R;
import pfly.android.api.models.bookedflights.PFFlightScheduleStatusList;
import pfly.android.api.models.bookedflights.PFLegDetails;
import pfly.android.api.models.bookedflights.PFPassengerDetails;
import pfly.android.data.DataManager;
import pfly.android.utilities.PFUtility;

public class PFPassengerViewActivity extends PFBaseActivity {
    private String fromAirport;
    private String toAirport;
    private TextView nationalityText;
    private TextView passportText;
    private TextView fromAirportTv;
    private TextView toAirportTv;
    private TextView nameTV;
    private TextView dateTV;
    private TextView passportExpiryText;
    private TextView emailText;
    private TextView legNameTv;
    private ImageButton emailButton;
    /**
     * Schedule fetched from DataManager by bookingId; its first entry supplies the leg list used
     * for the leg label.
     */
    private PFFlightScheduleStatusList flightSchedule;
    private String bookingId;
    private String returnBidId;
    private PFPassengerDetails _passenger;
    /**
     * 0 means the passenger applies to all legs; any other value is a 1-based index into the
     * booking's leg list.
     */
    private int legno;
    /**
     * Carried unchanged from the incoming extras to the edit screen.
     */
    private HashMap<Integer, Integer> passengerMap;
    /**
     * Read from the AllLegEmpty extra and only passed on to the edit screen.
     */
    private boolean isAllLegEmpty = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passenger_view);
        initViews();
        // Extras must be read before setupViews, which needs bookingId, the passenger and legno.
        getExtras(savedInstanceState);
        setupViews();
    }

    private void initViews() {
        fromAirportTv = (TextView) findViewById(R.id.fromAirportTV);
        toAirportTv = (TextView) findViewById(R.id.toAirportTV);
        nameTV = (TextView) findViewById(R.id.nameTV);
        dateTV = (TextView) findViewById(R.id.dateTV);
        nationalityText = (TextView) findViewById(R.id.nationalityText);
        passportText = (TextView) findViewById(R.id.passportText);
        passportExpiryText = (TextView) findViewById(R.id.passportExpiryText);
        emailText = (TextView) findViewById(R.id.emailText);
        legNameTv = (TextView) findViewById(R.id.legNameTv);
        emailButton = (ImageButton) findViewById(R.id.btn_email);
        emailButton.setVisibility(View.GONE);

    }

    private void getExtras(Bundle savedInstanceState) {
        // The saved state is used only when the intent has no extras; the keys read below match
        // the ones onEditButtonClick writes, e.g. "returnedBidId" and "AllLegEmpty".
        Bundle bundle = savedInstanceState;
        if (getIntent().getExtras() != null) {
            bundle = getIntent().getExtras();
        }
        bookingId = bundle.getString("bookingId");
        returnBidId = bundle.getString("returnedBidId");
        fromAirport = bundle.getString("FromAirport");
        toAirport = bundle.getString("ToAirport");
        fromAirportTv.setText(fromAirport);
        toAirportTv.setText(toAirport);
        _passenger = (PFPassengerDetails) bundle.getSerializable("passenger");
        // getInt yields 0 when the key is absent, which setupViews shows as all legs.
        legno = bundle.getInt("legno");
        passengerMap = (HashMap<Integer, Integer>) bundle.getSerializable("passengerMap");
        isAllLegEmpty = bundle.getBoolean("AllLegEmpty");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void setupViews() {
        flightSchedule = DataManager.getInstance().getFlightScheduleForBookingId(bookingId);

        List<PFLegDetails> bookingDetailsList = flightSchedule.getFlightSchedule()
                .get(0).getBookingDetailsList();
        nameTV.setText(_passenger.getPassengerName());
        // Dates arrive as yyyy-MM-dd and are shown as dd MMM yyyy, e.g. 1980-04-07 becomes 07 Apr
        // 1980; concatenating with "" turns the helper's result into text.
        dateTV.setText("" + PFUtility.formatDateWithFormats(_passenger.getPassengerDateOfBirth(), "yyyy-MM-dd", "dd MMM yyyy"));
        nationalityText.setText(_passenger.getPassportType());
        passportText.setText(_passenger.getPassportNumber());
        passportExpiryText.setText("" + PFUtility.formatDateWithFormats(_passenger.getPassengerPassportExpiryDate(), "yyyy-MM-dd", "dd MMM yyyy"));
        emailText.setText(_passenger.getPassengerEmail());
        // For example, legno 3 shows the third leg, read from index 2, as its from and to airfield
        // names joined by "-".
        if (legno == 0) {
            legNameTv.setText(getString(R.string.all_legs));
        } else {
            legNameTv
                    .setText(bookingDetailsList.get(legno - 1)
                            .getFromAirfieldName()
                            + "-"
                            + bookingDetailsList.get(legno - 1)
                            .getToAirfieldName());
        }
    }

    public void onEditButtonClick(View v) {
        // Passes on the same extras keys this screen reads, so the edit screen gets the full
        // booking and leg context.
        Intent intent = new Intent(this, PFPassengerAddEditActivity.class);
        intent.putExtra("passenger", _passenger);
        intent.putExtra("bookingId", bookingId);
        intent.putExtra("returnedBidId", returnBidId);
        intent.putExtra("FromAirport", fromAirport);
        intent.putExtra("ToAirport", toAirport);
        intent.putExtra("legno", legno);
        intent.putExtra("passengerMap", passengerMap);
        intent.putExtra("AllLegEmpty", isAllLegEmpty);
        // passengerEdit is the one extra here that this screen does not read itself.
        intent.putExtra("passengerEdit", true);
        startActivity(intent);
        // This screen finishes, so leaving the edit screen returns to whatever screen was beneath
        // this one.
        finish();
    }
}
