// Stand-in for the Google Mobile Ads interstitial. Offline no ad fills: loadAd reports a
// failure to the listener and isLoaded stays false, so show never has anything to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	/** The ad network's "no fill" error code. */
	public static final int ERROR_CODE_NO_FILL = 3;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null)
			listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
