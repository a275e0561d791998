/*
 * Wraps the Flurry agent in static methods that start and end sessions and log events, timed
 * events and errors. Each call catches any Exception from the agent and writes it to the Android
 * log instead of rethrowing it. startSession stores the key it passed to the agent and endSession
 * clears it, so getFlurryKey returns that key only between a start and an end that did not throw.
 */
package pfly.android.analytics;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class FlurryManager {

	/**
	 * Set only after onStartSession returns without throwing, and cleared only after onEndSession
	 * does. It is null before the first start.
	 */
	private static String key;

	public static void startSession(Context context) {

		// A null context skips the agent entirely and only logs a warning.
		if (context == null) {
			Log.w("FlurryAgent.onStartSession",
					"Attempt to initialize without active context");
		} else {
			try {
				FlurryAgent
						.onStartSession(context, "YOUR_FLURRY_API_KEY");
				// Uncaught exception capture is switched on only after the session has started.
				FlurryAgent.setCaptureUncaughtExceptions(true);
				key = "YOUR_FLURRY_API_KEY";
				Log.d("FlurryAgent.onStartSession", "Starting Session");
			} catch (Exception e) {
				Log.e("FlurryAgent.onStartSession",
						"Error in initializing Flurry : " + e.getMessage());
			}
		}
	}

	public static void endSession(Context context) {
		if (context == null) {
			Log.w("FlurryAgent.onEndSession",
					"Attempt to initialize without active context");
		} else {
			try {
				FlurryAgent.onEndSession(context);

				key = null;
				Log.d("FlurryAgent.onEndSession", "Ending Session");
			} catch (Exception e) {
				Log.e("FlurryAgent.onEndSession",
						"Error ending session : " + e.getMessage());
			}
		}
	}

	public static String getFlurryKey() {
		return key;
	}

	/**
	 * Both message and error must be non-null. A null e makes e.getClass() throw inside the try,
	 * so that case lands in the catch log rather than in Flurry.
	 */
	public static void logError(String message, String error, Exception e) {
		if (message != null && error != null) {
			try {
				if (e.getClass().getName() != null) {
					FlurryAgent
							.onError(message, error, e.getClass().getName());
				} else {
					FlurryAgent.onError(message, error, "");
				}
			} catch (Exception e1) {
				Log.e("FlurryAgent.onLogError",
						"Error in logging errors : " + e1.getMessage());
			}
		} else {
			Log.w("FlurryAgent.onError", "Flurry is called with null arguements");
		}
	}

	public static void logEvent(String event) {
		if (event == null) {
			Log.w("FlurryAgent.onEvent", "Flurry is called with null values");
		} else {
			try {
				FlurryAgent.logEvent(event);

				Log.d("FlurryAgent.onLogEvent", event);
			} catch (Exception e) {
				Log.e("FlurryAgent.onLogEvent",
						"Error in logging events : " + e.getMessage());
			}
		}
	}

	public static void logEvent(String event, Map<String, String> params) {

		if (event == null) {
			Log.w("FlurryAgent.onEvent", "Flurry is called with null values");
		} else {
			try {
				// params are handed to the agent as given, with no null check.
				FlurryAgent.logEvent(event, params);
				Log.d("FlurryAgent.onLogEvent", event);
			} catch (Exception e) {
				Log.e("FlurryAgent.onLogEvent",
						"Error in logging events : " + e.getMessage());
			}
		}
	}

	/**
	 * Unlike logEvent, there is no null check here. The true flag marks the event as timed, to be
	 * closed by endTimedEvent with the same name.
	 */
	public static void logTimedEvent(String event) {
		try {
			FlurryAgent.logEvent(event, true);
			Log.d("FlurryAgent.onLogEvent", event);
		} catch (Exception e) {
			Log.e("FlurryAgent.onLogEvent",
					"Error in logging events : " + e.getMessage());
		}
	}

	public static void endTimedEvent(String event) {
		try {
			FlurryAgent.endTimedEvent(event);
			Log.d("FlurryAgent.endTimedEvent", event);
		} catch (Exception e) {
			Log.e("FlurryAgent.endTimedEvent",
					"Error in ending events : " + e.getMessage());
		}
	}

	/**
	 * Ends a timed event and attaches the given parameters to it.
	 */
	public static void endTimedEvent(String event, Map<String, String> params) {
		try {
			FlurryAgent.endTimedEvent(event, params);
			Log.d("FlurryAgent.endTimedEvent", event);
		} catch (Exception e) {
			Log.e("FlurryAgent.endTimedEvent",
					"Error in ending events : " + e.getMessage());
		}
	}

}
