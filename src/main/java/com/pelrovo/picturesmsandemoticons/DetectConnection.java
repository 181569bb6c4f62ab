/*
 * Asks the system ConnectivityManager for the active network and reports whether there is one and
 * it is connected. Each call queries afresh, so call isConnected whenever a current answer is
 * needed.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class DetectConnection {
	private Context context;

	public DetectConnection(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
