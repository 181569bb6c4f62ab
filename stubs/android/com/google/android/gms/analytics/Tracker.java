// Stand-in for the Google Analytics tracker: hits are only logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	public void enableAdvertisingIdCollection(boolean enable) {
	}

	public void enableAutoActivityTracking(boolean enable) {
	}

	public void setScreenName(String name) {
		Log.d("Analytics", "screen " + name);
	}

	public void send(Map<String, String> hit) {
		Log.d("Analytics", "hit " + hit);
	}
}
