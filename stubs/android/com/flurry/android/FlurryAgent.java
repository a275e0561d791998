// Stand-in for the Flurry analytics SDK's FlurryAgent (the served 12.x lacks these calls): records nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Unlike Flurry's agent, onStartSession starts no session and onError reports nothing.
 */
public final class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
    }

    public static void onEndSession(Context context) {
    }

    public static void onError(String errorId, String message, String errorClass) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }

    public static void logEvent(String eventId, boolean timed) {
    }

    public static void endTimedEvent(String eventId) {
    }

    public static void endTimedEvent(String eventId, Map<String, String> parameters) {
    }
}
