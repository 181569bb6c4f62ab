// Stand-in for the Google Mobile Ads listener: empty callbacks that subclasses override.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
