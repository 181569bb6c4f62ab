// Stand-in for Google Analytics, a remote service that can't be had here: it only logs.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	/**
	 * Ignores trackingId; the real method binds the new tracker to it.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
		Log.d("Analytics", "start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		Log.d("Analytics", "stop " + activity.getClass().getSimpleName());
	}
}
