/*
 * Lets the user pick a passenger from the list DataManager holds, or type a new name, and returns
 * the choice to the caller as a PFSearchResult under the "passenger" extra with RESULT_OK. Typing
 * three or more characters filters the full list into searchList by a case-insensitive substring
 * match, and each search builds a fresh adapter on that list. Item taps return the entry at the
 * tapped position of searchList. The add button instead wraps the typed text in a new
 * PFSearchResult with only the name set.
 */
package pfly.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pfly.android.R;
import pfly.android.adapters.PFPassengerNamesAdapter;
import pfly.android.api.models.bookedflights.PFSearchResult;
import pfly.android.data.DataManager;

/**
 * Screen where the user can search for or enter the name of a passenger who
 * is travelling
 */
public class PFPassengerAddNameActivity extends PFBaseActivity {

    private ListView passengerListView;
    private PFPassengerNamesAdapter passengerListAdapter;
    private EditText searchEditText;
    /**
     * Full passenger list from DataManager, loaded once in setUpViews and only read while
     * filtering.
     */
    private List<PFSearchResult> allPassengerList;
    /**
     * Reused filter result; the list view's adapter is built on this same list, so tapped
     * positions map straight to its entries.
     */
    private List<PFSearchResult> searchList = new ArrayList<PFSearchResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_passenger_name_screen);
        // initViews only attaches listeners; the full list is loaded right after, within onCreate,
        // before any typing can start a search.
        initViews();
        // get all passenger's name
        setUpViews();
    }

    private void setUpViews() {
        allPassengerList = DataManager.getInstance().getAllPassengersList();
    }

    private void initViews() {
        passengerListView = (ListView) findViewById(R.id.passengerListview);
        passengerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("passenger", searchList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Empty text changes nothing, so the last results stay; one or two characters
                // clear the results; three or more run the search, e.g. "smi" matches "Smith".
                if (str.length() != 0)
                    if (str.length() >= 3)
                        searchPassengersWithKey(str);
                    else if (str.length() < 3) {
                        searchList.clear();
                        passengerListAdapter = new PFPassengerNamesAdapter(PFPassengerAddNameActivity.this, searchList);
                        passengerListView.setAdapter(passengerListAdapter);
                    }
            }
        });
    }

    private void searchPassengersWithKey(String string) {
        searchList.clear();
        for (int i = 0; i < allPassengerList.size(); i++) {
            // Both sides are lowercased, so the match ignores case and finds the key anywhere in
            // the name.
            if (allPassengerList.get(i).getPassengerName().toLowerCase()
                    .contains(string.toLowerCase())) {
                searchList.add(allPassengerList.get(i));
            }
        }
        passengerListAdapter = new PFPassengerNamesAdapter(this, searchList);
        passengerListView.setAdapter(passengerListAdapter);
    }

    public void addButtonClickAction(View v) {
        String passengerName = searchEditText.getText().toString();
        // Text made only of whitespace is cleared instead of returned, while a real name is
        // returned untrimmed as typed.
        if (passengerName.trim().length() > 0) {
            PFSearchResult passenger = new PFSearchResult();
            passenger.setPassengerName(passengerName);
            Intent intent = new Intent();
            intent.putExtra("passenger", passenger);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            searchEditText.setText("");
        }
    }
}
