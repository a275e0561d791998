/*
 * Shows the empty legs that start or end at the airport picked on the previous screen or at
 * airports DataManager lists as nearby, sorted by start date. The airport and leg list are read
 * from DataManager, with PFDataCache as a fallback for the list. If no data exists or nothing
 * matches, a separate empty layout is shown instead of the list. The same airport then fills the
 * enquiry email, or is passed as the departure or arrival airport to the flight search screen.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFEmptyLegsAdapter;
import pfly.android.analytics.FlurryManager;
import pfly.android.api.models.PFEmptyLegsModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

public class PFEmptyLegsResultActivity extends PFBaseActivity {
    private TextView noEmptyLegsTv, pvcTextView;
    private RelativeLayout emptyLayout, listLayout;
    private List<PFEmptyLegsModel> emptyLegsList;
    private PFEmptyLegsAdapter emptyLegsAdapter;
    private ListView emptyLegsListView;
    private AirportModel airport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_legs_result);
        initViews();
        setUpViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryManager.logTimedEvent("EmptyLegs_Results_View");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryManager.endTimedEvent("EmptyLegs_Results_View");
    }

    private void initViews() {
        noEmptyLegsTv = (TextView) findViewById(R.id.firstTv);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        listLayout = (RelativeLayout) findViewById(R.id.listLayout);
        emptyLegsListView = (ListView) findViewById(R.id.emptyLegsListview);
        pvcTextView = (TextView) findViewById(R.id.pvcTextView);
        if (PFUtility.getLocale().equals("fr_FR")) {
            pvcTextView.setVisibility(View.VISIBLE);
        } else
            pvcTextView.setVisibility(View.GONE);

    }

    private void setUpViews() {
        // Both values come from DataManager, where the previous screen stored them before starting
        // this activity.
        airport = DataManager.getInstance().getEmptyLegSearchAirport();
        emptyLegsList = DataManager.getInstance().getEmptyLegsList();
        if (emptyLegsList == null) {
            // The cached copy is used only when the in-memory list is null, not when it is empty.
            emptyLegsList = new PFDataCache(this).getEmptyLegsListData();
        }
        noEmptyLegsTv.setText(getResources().getString(R.string.empty_legs_empty_text));
        // There are two ways to reach the empty layout: no legs at all, or legs of which none
        // match the airport.
        if (emptyLegsList != null && emptyLegsList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            List<PFEmptyLegsModel> list = getSearchedEmptyLegs(airport);
            if (list.size() > 0) {
                Collections.sort(list, new CustomComparator());
                emptyLegsAdapter = new PFEmptyLegsAdapter(this, list);
                emptyLegsListView.setAdapter(emptyLegsAdapter);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                listLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A leg matches when its trimmed from or to ICAO equals a nearby airport's ICAO. It is added
     * only once even when both ends or several airports match. The nearby airports come from the
     * airport field.
     */
    private List<PFEmptyLegsModel> getSearchedEmptyLegs(AirportModel airport) {
        List<PFEmptyLegsModel> emptyLegs = new ArrayList<>();
        // Each nearby airport is compared against every leg, so the work grows with nearby count
        // times leg count.
        List<AirportModel> airports = DataManager.getInstance().getNearbyairports(this.airport);
        for (AirportModel listAirport : airports) {
            String icao = listAirport.getIcao();
            for (int i = 0; i < emptyLegsList.size(); i++) {
                if (emptyLegs.contains(emptyLegsList.get(i)))
                    continue;
                if ((emptyLegsList.get(i).getFromIcao() != null) && emptyLegsList.get(i).getFromIcao().trim().equals(icao))
                    emptyLegs.add(emptyLegsList.get(i));
                else if (emptyLegsList.get(i).getToIcao() != null && emptyLegsList.get(i).getToIcao().trim().equals(icao))
                    emptyLegs.add(emptyLegsList.get(i));
            }
        }
        return emptyLegs;
    }

    @Override
    public void onClickEmailButton(View v) {
        String emailTo = getResources().getString(R.string.privatefly_enquiry_email);
        String emailSubject = getResources().getString(R.string.empty_leg_common_enquiry_subject);
        String deviceName = PFUtility.getDeviceName();
        emailSubject += " " + deviceName;
        String emailBody = getResources().getString(R.string.empty_legs_common_enquiry_mail_body);
        // The body string's two format placeholders take the airfield name and then the device
        // name, which also ends the subject. This needs a non-null airport.
        emailBody = String.format(emailBody, this.airport.getAirfieldName(), deviceName);
        sendEmail(new String[]{emailTo}, emailSubject, emailBody);
    }

    /**
     * Orders legs by start date parsed as "dd MMM yyyy", earliest first. Legs with a missing date
     * are placed last.
     */
    private class CustomComparator implements Comparator<PFEmptyLegsModel> {
        @Override
        public int compare(PFEmptyLegsModel o1, PFEmptyLegsModel o2) {
            Date o1Date = parseStartDate(o1);
            Date o2Date = parseStartDate(o2);
            // Example: if o1 has no date and o2 has one, the result is 1, so o1 sorts after o2;
            // two missing dates compare equal.
            if (o1Date == null)
                return o2Date == null ? 0 : 1;
            if (o2Date == null)
                return -1;
            return o1Date.compareTo(o2Date);
        }

        private Date parseStartDate(PFEmptyLegsModel leg) {
            // Only NullPointerException, such as from a missing date, maps to null; any other
            // exception from the parse passes through the comparator.
            try {
                return PFUtility.getDateFromString(leg.getStartingDate(), "dd MMM yyyy");
            } catch (NullPointerException e) {
                return null;
            }
        }
    }

    public void fromButtonAction(View view) {
        // Clears the empty-legs flag so the search screen opens in normal flight mode, with this
        // airport as departure and no arrival.
        PrivateFlyApp.setEmptyLegs(false);
        PrivateFlyApp.setFromDepart(true);

        DataManager.getInstance().setDepartAirport(this.airport);
        DataManager.getInstance().setArriveAirport(null);

        Intent resultIntent = new Intent(PFEmptyLegsResultActivity.this, PFFlightSearchActivity.class);
        startActivity(resultIntent);
    }

    public void toButtonAction(View view) {
        // The mirror of fromButtonAction: fromDepart is false, the airport becomes the arrival and
        // the departure is cleared.
        PrivateFlyApp.setEmptyLegs(false);
        PrivateFlyApp.setFromDepart(false);

        DataManager.getInstance().setDepartAirport(null);
        DataManager.getInstance().setArriveAirport(this.airport);

        Intent resultIntent = new Intent(PFEmptyLegsResultActivity.this, PFFlightSearchActivity.class);
        startActivity(resultIntent);
    }
}
