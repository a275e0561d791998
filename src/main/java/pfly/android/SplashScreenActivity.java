/*
 * Splash screen that checks the server's app and database versions before opening the home screen.
 * onCreate shows a progress dialog and requests the version. getDbVersionSuccess then does one of
 * three things: it asks the user to update the app, fetches changed airports, or starts
 * welcomeThread directly. When airports are fetched, InsertUpdatedAirportTask writes them to the
 * database, stores the new version and then starts welcomeThread. welcomeThread loads airports
 * into memory, runs the booked and bidding flight tasks for a remembered login, and opens the
 * tablet or phone home activity before finishing the splash. The progress dialog and alert builder
 * are shared by every step of this chain.
 */
package pfly.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import pfly.android.activities.PFHomeActivity;
import pfly.android.activities.PFHomeFragmentActivity;
import pfly.android.api.PFBiddingFlightsApi;
import pfly.android.api.PFBookedFlightsApi;
import pfly.android.api.PFGetDbVersionApi;
import pfly.android.api.PFGetUpdatedZAirportApi;
import pfly.android.api.interfaces.PFBiddingFlightsApiListener;
import pfly.android.api.interfaces.PFBookedFlightsApiListener;
import pfly.android.api.interfaces.PFGetDbVersionListener;
import pfly.android.api.interfaces.PFGetUpdatedZAirportListener;
import pfly.android.api.models.PFBiddingFlightsApiResponseModel;
import pfly.android.api.models.PFBookedFlightsApiResponseModel;
import pfly.android.api.models.PFGetDbVersionResponseModel;
import pfly.android.app.PrivateFlyApp;
import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.models.AirportModel;
import pfly.android.utilities.PFUtility;

public class SplashScreenActivity extends Activity implements
		PFBookedFlightsApiListener, PFGetDbVersionListener,
		PFGetUpdatedZAirportListener, PFBiddingFlightsApiListener {

	/**
	 * Stays null if the DBHelper constructor throws IOException in onCreate; it is later handed to
	 * the airport insert task.
	 */
	private DBHelper dbHelper;
	private ProgressDialog mProgressDialog;
	private AlertDialog.Builder mAlertDialog;
	/**
	 * Keeps the version response so the insert task can save its database version once the airport
	 * write has run.
	 */
	private PFGetDbVersionResponseModel responseModel = null;
	/**
	 * Both flight tasks are created in onCreate and executed from welcomeThread only when the
	 * login is remembered.
	 */
	private CallAllBookedFlightsApiTask mCallAllBookedFlightsApiTask;
	private CallAllBiddingFlightsApiTask mCallAllBiddingFlightsApiTask;

	/**
	 * Runs off the UI thread. A Thread can be started only once, so each success path through the
	 * version and airport callbacks ends by starting it once.
	 */
	private Thread welcomeThread = new Thread() {

		@Override
		public void run() {
			try {
				super.run();
				sleep(300);
				PrivateFlyApp.getSharedApplication().refreshDBData();
				// Loads airports from the database into DataManager in the background; the home
				// activity is started without waiting for it.
				new AirportFetchTask().execute();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {

				// Placed in finally so navigation still happens if the refresh or airport load
				// throws. The cached user is put into DataManager before the flight tasks run.
				if (PrivateFlyApp.getSharedApplication().isLoginRemembered()) {
					PFDataCache cache = new PFDataCache(
							SplashScreenActivity.this);
					DataManager.getInstance().setUser(cache.getUser());
					mCallAllBookedFlightsApiTask.execute();
					mCallAllBiddingFlightsApiTask.execute();
					
				}
				// Large and xlarge screens get the fragment-based home. finish() removes the
				// splash so Back does not return to it.
				if (isTablet(SplashScreenActivity.this)) {

					// Start main activity
					startActivity(new Intent(SplashScreenActivity.this,
							PFHomeFragmentActivity.class));
					finish();

				} else {
					// Start main activity
					startActivity(new Intent(SplashScreenActivity.this,
							PFHomeActivity.class));
					finish();
				}

			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!isTaskRoot()) {
			// When the splash is launched on top of an existing task, it closes at once so the
			// version check and navigation do not run a second time.
			finish();
			return;
		}
		mCallAllBookedFlightsApiTask = new CallAllBookedFlightsApiTask();
		mCallAllBiddingFlightsApiTask = new CallAllBiddingFlightsApiTask();
		// On IOException, dbHelper stays null and startup continues.
		try {
			dbHelper = new DBHelper(this);
		} catch (IOException e) {
			e.printStackTrace();
		}

		mProgressDialog = new ProgressDialog(this);
		mAlertDialog = new AlertDialog.Builder(this);

		PFUtility.clearData();

		// Phones are locked to portrait; tablets follow the device rotation.
		if (!isTablet(SplashScreenActivity.this)) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.splash_screen);
		// Startup continues from getDbVersionSuccess or getDbVersionError, which this activity
		// receives as the listener.
		isUpdateAvailable();

	}

	/**
	 * Shows the non-dismissable progress dialog, then issues the version request with this
	 * activity as the callback target.
	 */
	private void isUpdateAvailable() {

		if (mProgressDialog != null) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setMessage(getResources().getString(R.string.checking_verion));
			mProgressDialog.show();
			new PFGetDbVersionApi(this).getDbVersionApi();
		}

	}

	/**
	 * Reuses the same progress dialog with a new message. The result arrives in
	 * updatedAirportListOnSuccess or updatedAirportListOnError.
	 */
	private void fetchUpdatedAirport() {

		if (mProgressDialog != null) {
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog
					.setMessage(getResources().getString(R.string.updating_airports));
			mProgressDialog.show();
			new PFGetUpdatedZAirportApi(this).getUpdatedZAirport();
		}

	}

	// Async task that calls the booked flights API
	class CallAllBookedFlightsApiTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Moves the network check and API call off the UI thread; any result comes back through
		 * the listener callbacks below.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			callGetAllBookedFlightsApi();

			return null;
		}
	}

	class CallAllBiddingFlightsApiTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			callGetAllBiddingFlightsApi();

			return null;
		}
	}

	/**
	 * Masks the size bits of screenLayout. Large and xlarge count as tablet; small and
	 * normal count as phone.
	 */
	public static boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the splash layout so it matches the new configuration.
		setContentView(R.layout.splash_screen);
	}

	/**
	 * Nothing is done with the booked flights on this screen.
	 */
	@Override
	public void bookedFlightsRequestSuccess(
			PFBookedFlightsApiResponseModel responseModel) {

	}

	@Override
	public void bookedFlightsRequestFailed(String message) {

		// If progress dialog is visible, dismiss it
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();

			mAlertDialog.setMessage(
					getResources().getString(R.string.server_error_message))
					.show();
		}

	}

	private void callGetAllBookedFlightsApi() {

		// With no network, the call is skipped and no listener callback follows.
		if (PFUtility.isNetworkAvailable(this)) {

			PFBookedFlightsApi bookedFlightsApi = new PFBookedFlightsApi(this);
			bookedFlightsApi.getAll();

		}
	}
	private void callGetAllBiddingFlightsApi() {

		if (PFUtility.isNetworkAvailable(this)) {

			PFBiddingFlightsApi mPFBiddingFlightsApi = new PFBiddingFlightsApi(this);
			
			Log.e("Bidding: ", "invoked");
			mPFBiddingFlightsApi.getAll();

		}
	}
	@Override
	public void getDbVersionSuccess(PFGetDbVersionResponseModel response) {

		// If progress dialog is visible, dismiss it
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		// A null response only dismisses the dialog; nothing else happens.
		if (response != null) {
			responseModel = response;
			// An app update takes priority over an airport update. Example: with server app
			// version 3 against local 2, the update prompt shows. Otherwise, server database
			// version 5 against local 4 fetches airports, and equal versions go straight to
			// welcomeThread.
			if (response.getmAndroidVersion() > PrivateFlyApp
					.getAppVersionName(this)) {

				// Not cancelable, so the user cannot dismiss the prompt and carry on with the
				// outdated app.
				mAlertDialog.setCancelable(false);
				mAlertDialog
						.setMessage(
								getResources().getString(
										R.string.please_update_application))
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// Tries the Play Store app first. If no activity handles
										// the market scheme, it falls back to the store web page.
										try {
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("market://details?id=pfly.android")));
										} catch (ActivityNotFoundException anfe) {
											startActivity(new Intent(
													Intent.ACTION_VIEW, Uri
															.parse("https://play.google.com/store/apps/details?id=pfly.android")));
										}

									}
								});
				mAlertDialog.show();

			} else if (response.getmDbVersion() > PrivateFlyApp.getdbVersion()) {

				fetchUpdatedAirport();

			} else {
				welcomeThread.start();

			}

		}

	}

	@Override
	public void getDbVersionError(String errorMessage) {

		// If progress dialog is visible, dismiss it
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();

			mAlertDialog.setMessage(
					getResources().getString(R.string.server_error_message))
					.show();
		}
	}

	@Override
	public void updatedAirportListOnSuccess(
			ArrayList<AirportModel> airportList,
			ArrayList<AirportModel> removedAirportList) {

		// If progress dialog is visible, dismiss it
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		// With a null or empty list no insert runs, so welcomeThread is started directly from
		// this path.
		if (airportList != null && airportList.size() > 0) {
			// The task receives the shared dialog and welcomeThread so it can close the one and
			// start the other when the write finishes.
			@SuppressWarnings("unchecked")
			InsertUpdatedAirportTask insertUpdatedAirportTask = new InsertUpdatedAirportTask(
					dbHelper, welcomeThread, responseModel, mProgressDialog,
					this);
			// params[0] is the updated list and params[1] is the removed list, in that order.
			insertUpdatedAirportTask.execute(airportList, removedAirportList);
		} else {
			welcomeThread.start();
		}

	}

	@Override
	public void updatedAirportListOnError(String errorMessage) {

		// If progress dialog is visible, dismiss it
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();

			mAlertDialog.setMessage(
					getResources().getString(R.string.server_error_message))
					.show();
		}
	}

	/**
	 * Static nested class: everything it uses is passed in through the constructor rather than
	 * read from the outer activity.
	 */
	@SuppressWarnings("rawtypes")
	private static class InsertUpdatedAirportTask extends
			AsyncTask<ArrayList<AirportModel>, ArrayList<AirportModel>, Void> {

		private DBHelper dbHelper;
		private Thread welcomeThread;
		private PFGetDbVersionResponseModel responseModel;
		private ProgressDialog mProgressDialog;
		private Context mContext;

		public InsertUpdatedAirportTask(DBHelper mDbHelper,
				Thread mWelcomeThread,
				PFGetDbVersionResponseModel mResponseModel,
				ProgressDialog progressDialog, Context context) {
			dbHelper = mDbHelper;
			welcomeThread = mWelcomeThread;
			responseModel = mResponseModel;
			mProgressDialog = progressDialog;
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mProgressDialog != null) {
				mProgressDialog.setMessage(mContext.getResources().getString(
						R.string.updating_airports));
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(ArrayList<AirportModel>... params) {

			// Runs the database change for both lists on the background thread.
			dbHelper.clearAirportData(params[0], params[1]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The local database version is recorded only after the airport write has run; then
			// the welcome flow starts.
			PrivateFlyApp.setDbVersion(responseModel.getmDbVersion());
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			welcomeThread.start();

		}

	}
	
	/**
	 * Raw AsyncTask that copies every airport from the static DBHelper query into DataManager off
	 * the UI thread.
	 */
	public class AirportFetchTask extends AsyncTask{

		@Override
		protected Object doInBackground(Object... params) {
			DataManager.getInstance().setAllAirports(DBHelper.getAllAirportsArray());
			return null;
		}
		
	}

	/**
	 * Both bidding callbacks are left empty, so the splash ignores the bidding result and failure.
	 */
	@Override
	public void biddingFlightsRequestSuccess(
			PFBiddingFlightsApiResponseModel responseModel) {

	}

	@Override
	public void biddingFlightsRequestFailed(String message) {

	}
}
