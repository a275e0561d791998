package pfly.android.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.fragments.SettingsDetailsFragment;

/**
 * After a language change, reloads the airports in the new locale and re-localises the cached
 * searches, airports and flight lists. The tablet settings screen is then sent back home so the
 * whole UI is rebuilt in the new language.
 */
public class PFDBUpdateAsyncTask extends AsyncTask<String, Void, Void> {

    private Context context;
    private SettingsDetailsFragment settingsDetailsFragment;
    private ProgressDialog progressDialog;

    public PFDBUpdateAsyncTask(Activity activity) {
        context = activity;
    }

    public PFDBUpdateAsyncTask(SettingsDetailsFragment settingsDetailsFragment, Context context) {
        this.settingsDetailsFragment = settingsDetailsFragment;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = PFUtility.showProgressDialog(context);
    }

    @Override
    protected Void doInBackground(String... params) {
        DataManager dataManager = DataManager.getInstance();
        // The InLocale methods read the airports field directly, so it is reloaded first.
        dataManager.setAllAirports(DBHelper.getAllAirportsArray());
        dataManager.setRecentSearchArrayInLocale();
        dataManager.setFavouriteSearchArrayInLocale();
        dataManager.setRecentAirportsInLocale();
        dataManager.setFavouriteAirportsInLocale();
        dataManager.setBookedFlightsInLocale();
        dataManager.setBiddingFlightsInLocale();
        if (dataManager.getEmptyLegsList() != null) {
            dataManager.setEmptyLegsInLocale();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        PFUtility.dismissProgressDialog(progressDialog);
        if (settingsDetailsFragment != null && settingsDetailsFragment.isAdded()) {
            settingsDetailsFragment.redirectToHome();
        }
    }
}
