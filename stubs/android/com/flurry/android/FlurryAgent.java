// Stand-in for the Flurry analytics agent, a remote service that can't be had here: it only logs.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private static final String TAG = "Flurry";

	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init");
	}

	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogEvents(boolean enabled) {
	}

	public static void setLogLevel(int level) {
	}

	public static void onError(String errorId, String message, Throwable error) {
		Log.e(TAG, errorId + " " + message, error);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}
}
