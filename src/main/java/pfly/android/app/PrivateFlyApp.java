/*
 * Application subclass that sets up process-wide state on startup and then serves as a static hub
 * for the "PrivateFlyPreference" SharedPreferences file. onCreate stores the instance in static
 * fields, applies the language, builds the DBHelper and initialises the image loader. Most
 * settings are getter and setter pairs: each setter commits to preferences and then copies the
 * value into a matching static field. String and Date getters read preferences only while that
 * field is null, while boolean getters reread on every call. The static accessors reach
 * preferences through the stored instance, so they work only after onCreate has run.
 */
package pfly.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.Date;

import pfly.android.data.DBHelper;
import pfly.android.data.DataManager;
import pfly.android.data.PFDataCache;
import pfly.android.fragments.SettingsDetailsFragment;
import pfly.android.utilities.PFDBUpdateAsyncTask;
import pfly.android.utilities.PFUtility;

/**
 * One instance per process is expected, since onCreate overwrites the static references and every
 * static accessor reads them back.
 */
public class PrivateFlyApp extends Application {
	/**
	 * Holds the application itself once onCreate runs; null before that.
	 */
	private static Context mContext;
	private static PrivateFlyApp _sharedApplication;
	/**
	 * Kept in seconds; getConnectionTimeout overwrites it from preferences on each call before
	 * converting to milliseconds.
	 */
	private static int connectionTimeout = 30;
	private static String aircraftType;
	private static String aircraftTypeForHeader;
	private static boolean isAircraftDetailFragment;
	private static boolean isAircraftFragment;
	private static boolean isAircraftFleetFragment;
	private static String fleetGroup;
	private static boolean isAirportSearched;
	private static boolean isFlights;
	private static boolean isAirports;
	private static boolean isJetMeHome;
	private static boolean isAircraft;
	private static boolean isEmptyLegs;
	private static boolean isBookedFlights;
	private static boolean isVisitWebsite;
	private static boolean isSettings;
	private static boolean isFromDepart;
	private static boolean isFromOutBoundDateAndTime;
	private static String selectedAirportIata;
	private static String searchedAirportIata;
	private static boolean fromSearchedFlights;
	private static boolean isSettingsAlertShown;
	private static Date returnTime;
	private static Date outBoundTime;
	private static String outboundTimeString;
	private static String returnTimeString;
	private static float mDbVersion;
	private static Boolean isDbCopied;
	/**
	 * Stays null if the DBHelper constructor throws in onCreate; the refresh and update methods
	 * test for null and try to build it again.
	 */
	DBHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both static references are assigned first, so getContext, getSharedApplication and
		// getAppPreferences work for all code that runs afterwards.
		mContext = this;
		_sharedApplication = this;

		PFUtility.checkLanguage();

		// On IOException the trace is printed and dbHelper is left null; startup still goes on to
		// the image loader.
		try {
			dbHelper = new DBHelper(this);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Default configuration built from the application context; init runs here because
		// Application.onCreate runs once per process.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();
		// Initialize ImageLoader with created configuration. Do it once.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Takes one of two paths: with no helper it builds one and runs a full fetchData, and
	 * otherwise it only rereads the aircraft group and aircraft tables. If the constructor throws
	 * again, fetchData is skipped and dbHelper stays null.
	 */
	public void refreshDBData() {

		if (dbHelper == null) {
			try {
				dbHelper = new DBHelper(this);
				dbHelper.fetchData();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {

			// Group table is read before the aircraft table; all three refresh and update methods
			// keep this order.
			dbHelper.readAircraftGroupTable();
			dbHelper.readAircraftTable();
		}

	}

	/**
	 * Uses the same null path as refreshDBData. With an existing helper it also resets the
	 * DataManager booked, bidding and empty-leg lists and the cached empty-leg data, then starts
	 * PFDBUpdateAsyncTask bound to the activity. The task runs asynchronously, so this method
	 * returns before the update completes.
	 */
	public void updateDBData(Activity activity) {
		if (dbHelper == null) {
			try {
				dbHelper = new DBHelper(this);
				dbHelper.fetchData();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {
			dbHelper.readAircraftGroupTable();
			dbHelper.readAircraftTable();
			// Passes DataManager's current airport list straight back to its own setter.
			DataManager.getInstance().setAllAirports(
					DataManager.getInstance().getAllAirports());

			DataManager.getInstance().setBookedFlights(null);
			DataManager.getInstance().setBiddingFlights(null);

			DataManager.getInstance().setEmptyLegsList(null);
			// A fresh PFDataCache is built over this application, and its stored empty-leg data is
			// cleared as well as the in-memory list.
			new PFDataCache(this).setEmptyLegsListData(null);

			// Started with an empty argument array; the task is given only the activity.
			new PFDBUpdateAsyncTask(activity).execute(new String[] {});

		}

	}

	/**
	 * Same null path as the Activity overload, but the existing-helper path leaves the DataManager
	 * and PFDataCache lists alone and hands the task the fragment and context instead.
	 */
	public void updateDBData(SettingsDetailsFragment settingsDetailsFragment,
			Context context) {
		if (dbHelper == null) {
			try {
				dbHelper = new DBHelper(this);
				dbHelper.fetchData();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {
			dbHelper.readAircraftGroupTable();
			dbHelper.readAircraftTable();
			new PFDBUpdateAsyncTask(settingsDetailsFragment, context)
					.execute(new String[] {});

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Language is applied again on every configuration change, as well as at startup.
		PFUtility.checkLanguage();
	}

	public static Context getContext() {
		return mContext;
	}

	public static PrivateFlyApp getSharedApplication() {

		return _sharedApplication;
	}

	/**
	 * Replaces the instance that every static preference accessor goes through.
	 */
	public static void setSharedApplication(PrivateFlyApp instance) {
		_sharedApplication = instance;
	}

	/**
	 * Both open in Context.MODE_PRIVATE. Every setter here uses commit, so the write finishes before
	 * the setter returns, on the calling thread.
	 */
	public static SharedPreferences getAppPreferences() {
		// Calling this before onCreate has set the shared instance throws NullPointerException,
		// because getSharedApplication returns null.
		return getSharedApplication().getSharedPreferences(
				"PrivateFlyPreference", Context.MODE_PRIVATE);
	}

	public static SharedPreferences getAppPreferences(String key) {
		// The argument names a whole preferences file, not a key inside "PrivateFlyPreference".
		return getSharedApplication().getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	public long getEmptyLegsTimeStamp() {
		Date emptyLegsTimeStamp = new Date();
		// With no stored stamp the default is the current time, so each call returns a different
		// "now" until setEmptyLegsTimeStamp has stored a value.
		return getAppPreferences().getLong(
				"EmptyLegsTimeStampKey",
				emptyLegsTimeStamp.getTime());
	}

	public void setEmptyLegsTimeStamp(long emptyLegsTimeStamp) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putLong("EmptyLegsTimeStampKey",
				emptyLegsTimeStamp);
		editor.commit();
	}

	public boolean isLoginRemembered() {
		// A new PFDataCache is built on each call; the result is true exactly when it holds a
		// user.
		if (new PFDataCache(PrivateFlyApp.getSharedApplication()
				.getApplicationContext()).getUser() != null) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHomeAirportPresent() {
		if (new PFDataCache(PrivateFlyApp.getSharedApplication()
				.getApplicationContext()).getHomeAirport() != null) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isFavoriteAircraftPresent() {
		if (new PFDataCache(PrivateFlyApp.getSharedApplication()
				.getApplicationContext()).getFavouriteAircraft() != null) {
			return true;
		} else {
			return false;
		}

	}

	public static int getConnectionTimeout() {
		// The stored value is in seconds, and both a missing key and a stored 0 give 30. For
		// example, stored 45 returns 45000, and nothing stored returns 30000 milliseconds.
		connectionTimeout = getAppPreferences().getInt("connectionTimeout", 0);
		if (connectionTimeout == 0) {
			connectionTimeout = 30;
		}
		return connectionTimeout * 1000;
	}

	public static void setConnectionTimeout(int timeout) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// Stores seconds, as the getter expects; passing 0 makes the getter fall back to 30
		// seconds.
		editor.putInt("connectionTimeout", timeout);
		editor.commit();
		connectionTimeout = timeout;

	}

	public static String getAircraftType() {
		// Preferences are read only while the field is null, so after the first non-null read or
		// any setter call the value comes from memory. A stored null is read again on every call.
		if (aircraftType == null) {
			aircraftType = getAppPreferences().getString("aircraftType", null);
		}
		return aircraftType;
	}

	public static void setAircraftType(String cabinType) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("aircraftType", cabinType);
		editor.commit();
		aircraftType = cabinType;

	}

	public static String getAircraftTypeForHeader() {
		if (aircraftTypeForHeader == null) {
			aircraftTypeForHeader = getAppPreferences().getString(
					"aircraftTypeForHeader", null);
		}
		return aircraftTypeForHeader;
	}

	public static void setAircraftTypeForHeader(String cabinType) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("aircraftTypeForHeader", cabinType);
		editor.commit();
		aircraftTypeForHeader = cabinType;

	}

	public static boolean isAircraftDetailFragment() {
		// Boolean getters like this one reread preferences on every call with a default of false,
		// and the static field only records the last value read. Setters write preferences first
		// and the field second.
		isAircraftDetailFragment = getAppPreferences().getBoolean(
				"isAircraftDetailFragment", false);
		return isAircraftDetailFragment;
	}

	public static void setAircraftDetailFragment(boolean isDetail) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAircraftDetailFragment", isDetail);
		editor.commit();
		isAircraftDetailFragment = isDetail;

	}

	public static boolean isAircraftFragment() {
		isAircraftFragment = getAppPreferences().getBoolean(
				"isAircraftFragment", false);
		return isAircraftFragment;
	}

	public static void setAircraftFragment(boolean value) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAircraftFragment", value);
		editor.commit();
		isAircraftFragment = value;

	}

	public static boolean isAircraftFleetFragment() {
		isAircraftFleetFragment = getAppPreferences().getBoolean(
				"isAircraftFleetFragment", false);
		return isAircraftFleetFragment;
	}

	public static void setAircraftFleetFragment(boolean isFleetFragment) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAircraftFleetFragment", isFleetFragment);
		editor.commit();
		isAircraftFleetFragment = isFleetFragment;

	}

	public static String getFleetGroup() {
		if (fleetGroup == null) {
			fleetGroup = getAppPreferences().getString("fleetGroup", null);
		}
		return fleetGroup;
	}

	public static void setFleetGroup(String group) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("fleetGroup", group);
		editor.commit();
		fleetGroup = group;

	}

	public static boolean isAirportSearched() {
		// The key is read on every call, so a commit from any caller is seen at once.
		isAirportSearched = getAppPreferences().getBoolean("isAirportSearched",
				false);
		return isAirportSearched;
	}

	public static void setAirportSearched(boolean isSearched) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAirportSearched", isSearched);
		editor.commit();
		isAirportSearched = isSearched;

	}

	public static boolean isFlights() {
		isFlights = getAppPreferences().getBoolean("isFlights", false);
		return isFlights;
	}

	public static void setFlights(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isFlights", selected);
		editor.commit();
		isFlights = selected;

	}

	public static boolean isAirports() {
		isAirports = getAppPreferences().getBoolean("isAirports", false);
		return isAirports;
	}

	public static void setAirports(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAirports", selected);
		editor.commit();
		isAirports = selected;

	}

	public static boolean isJetMeHome() {
		isJetMeHome = getAppPreferences().getBoolean("isJetMeHome", false);
		return isJetMeHome;
	}

	public static void setJetMeHome(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isJetMeHome", selected);
		editor.commit();
		isJetMeHome = selected;

	}

	public static boolean isAircraft() {
		isAircraft = getAppPreferences().getBoolean("isAircraft", false);
		return isAircraft;
	}

	public static void setAircraft(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isAircraft", selected);
		editor.commit();
		isAircraft = selected;

	}

	public static boolean isEmptyLegs() {
		isEmptyLegs = getAppPreferences().getBoolean("isEmptyLegs", false);
		return isEmptyLegs;
	}

	public static void setEmptyLegs(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isEmptyLegs", selected);
		editor.commit();
		isEmptyLegs = selected;

	}

	public static boolean isBookedFlights() {
		isBookedFlights = getAppPreferences().getBoolean("isBookedFlights",
				false);
		return isBookedFlights;
	}

	public static void setBookedFlights(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isBookedFlights", selected);
		editor.commit();
		isBookedFlights = selected;

	}

	public static boolean isVisitWebsite() {
		isVisitWebsite = getAppPreferences().getBoolean("isVisitWebsite", false);
		return isVisitWebsite;
	}

	public static void setVisitWebsite(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isVisitWebsite", selected);
		editor.commit();
		isVisitWebsite = selected;

	}

	public static boolean isSettings() {
		isSettings = getAppPreferences().getBoolean("isSettings", false);
		return isSettings;
	}

	public static void setSettings(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isSettings", selected);
		editor.commit();
		isSettings = selected;

	}

	public static boolean isFromDepart() {
		isFromDepart = getAppPreferences().getBoolean("isFromDepart", false);
		return isFromDepart;
	}

	public static void setFromDepart(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isFromDepart", selected);
		editor.commit();
		isFromDepart = selected;

	}

	public static boolean isFromOutBoundDateAndTime() {
		isFromOutBoundDateAndTime = getAppPreferences().getBoolean(
				"isFromOutBoundDateAndTime", false);
		return isFromOutBoundDateAndTime;
	}

	public static void setFromOutBoundDateAndTime(boolean selected) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isFromOutBoundDateAndTime", selected);
		editor.commit();
		isFromOutBoundDateAndTime = selected;

	}

	public static String getSelectedAirportIata() {
		// Selected and searched airport codes use separate keys and separate cached fields, so
		// setting one leaves the other unchanged.
		if (selectedAirportIata == null) {
			selectedAirportIata = getAppPreferences().getString(
					"selectedAirportIata", null);
		}
		return selectedAirportIata;
	}

	public static void setSelectedAirportIata(String airportIata) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("selectedAirportIata", airportIata);
		editor.commit();
		selectedAirportIata = airportIata;

	}

	public static String getSearchedAirportIata() {
		if (searchedAirportIata == null) {
			searchedAirportIata = getAppPreferences().getString(
					"searchedAirportIata", null);
		}
		return searchedAirportIata;
	}

	public static void setSearchedAirportIata(String airportIata) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("searchedAirportIata", airportIata);
		editor.commit();
		searchedAirportIata = airportIata;

	}

	public static boolean isFromSearchedFlights() {
		// This key has no "is" prefix, unlike the other boolean keys; any code reading it directly
		// must use "fromSearchedFlights".
		fromSearchedFlights = getAppPreferences().getBoolean(
				"fromSearchedFlights", false);
		return fromSearchedFlights;
	}

	public static void setFromSearchedFlights(boolean isfromflights) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("fromSearchedFlights", isfromflights);
		editor.commit();
		fromSearchedFlights = isfromflights;

	}

	public static boolean isSettingsAlertShown() {
		isSettingsAlertShown = getAppPreferences().getBoolean(
				"isSettingsAlertShown", false);
		return isSettingsAlertShown;
	}

	public static void setSettingsAlertShown(boolean isSettingsalert) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putBoolean("isSettingsAlertShown", isSettingsalert);
		editor.commit();
		isSettingsAlertShown = isSettingsalert;

	}

	public static Date getReturnTime() {
		if (returnTime == null) {
			// A stored 0 means no time. For example, a missing key gives 0 and this returns null,
			// while a stored 1700000000000 becomes a Date and is cached.
			long time = getAppPreferences().getLong("returnTime", 0);
			if (time != 0) {
				returnTime = new Date(time);
			}
		}
		return returnTime;
	}

	public static void setReturnTime(Date time) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// Null is saved as 0L, so a later read after restart returns null; a Date at exactly epoch
		// 0 also reads back as null.
		if (time != null) {
			editor.putLong("returnTime", time.getTime());
		} else {
			editor.putLong("returnTime", 0L);
		}

		editor.commit();
		returnTime = time;

	}

	public static Date getOutBoundTime() {
		if (outBoundTime == null) {
			// Same scheme as getReturnTime: 0 or a missing key gives null, and a non-zero value is
			// wrapped and cached.
			long time = getAppPreferences().getLong("outBoundTime", 0);
			if (time != 0) {
				outBoundTime = new Date(time);
			}
		}
		return outBoundTime;
	}

	public static void setOutBoundTime(Date time) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// Null is written as 0L, matching the zero check in getOutBoundTime.
		if (time != null) {
			editor.putLong("outBoundTime", time.getTime());
		} else {
			editor.putLong("outBoundTime", 0L);
		}
		editor.commit();
		outBoundTime = time;

	}

	public static String getOutboundTimeString() {
		// Stored apart from outBoundTime; the two are written by separate setters and neither
		// updates the other.
		if (outboundTimeString == null) {
			outboundTimeString = getAppPreferences().getString(
					"outboundTimeString", null);
		}
		return outboundTimeString;
	}

	public static void setOutboundTimeString(String outboundString) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("outboundTimeString", outboundString);
		editor.commit();
		outboundTimeString = outboundString;

	}

	public static String getReturnTimeString() {
		if (returnTimeString == null) {
			returnTimeString = getAppPreferences().getString(
					"returnTimeString", null);
		}
		return returnTimeString;
	}

	public static void setReturnTimeString(String returnString) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("returnTimeString", returnString);
		editor.commit();
		returnTimeString = returnString;

	}

	public static void setDbVersion(float dbversion) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// Only preferences change here; mDbVersion is refreshed when getdbVersion next reads the
		// file.
		editor.putFloat("dbVersion", dbversion);
		editor.commit();
	}

	public static void setDbCopied(Boolean isCopied) {
		SharedPreferences.Editor editor = getAppPreferences().edit();
		// The Boolean is unboxed for putBoolean, so passing null throws NullPointerException
		// before the commit.
		editor.putBoolean("dbCopy", isCopied);
		editor.commit();
	}

	public static Boolean getIsDbCopied() {
		// Returns false when "dbCopy" has never been written.
		isDbCopied = getAppPreferences().getBoolean("dbCopy", false);
		return isDbCopied;
	}

	public static float getdbVersion() {
		// Returns 0 when no version has been stored, so any stored version compares greater.
		mDbVersion = getAppPreferences().getFloat("dbVersion", 0);
		return mDbVersion;

	}

	/**
	 * Parses the package versionName as a float; for example "2.1" gives 2.1. If the package is
	 * not found the result stays 0.0f. A name such as "2.1.3" makes Float.valueOf throw
	 * NumberFormatException, which is not caught here.
	 */
	public static Float getAppVersionName(Context context) {
		PackageInfo pinfo = null;
		float versionName = 0.0f;
		try {
			pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = Float.valueOf(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}
