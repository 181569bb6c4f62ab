/*
 * Splash screen that tries to load an interstitial ad, waits three seconds, then shows the ad if
 * one is ready or goes straight to HomeActivity. A Facebook interstitial is requested first, and
 * an AdMob one only when the Facebook ad reports an error. Both listeners track readiness in the
 * static showads flag. When a shown ad is closed, the static loc value decides which screen opens
 * next. The static paused flag links onPause, onResume and onBackPressed, so a splash left in the
 * background goes home on return.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Loading extends Activity {

	CountDownTimer countDownTimer;
	/**
	 * Static, so it keeps its value across Loading instances until onBackPressed clears it.
	 */
	public static boolean paused = false;
	public static com.facebook.ads.InterstitialAd fbads;
	public static InterstitialAd admobad;
	public static boolean showads = false;
	/**
	 * Read when an ad closes: 0 (the default) opens HomeActivity, 1 opens CategoryList with
	 * lang_id 1, and 2 opens ImageHome. Any other value starts nothing and leaves this screen
	 * open.
	 */
	public static int loc;

	AdRequest adRequest;

	public static boolean isShowads() {
		return showads;
	}

	public static void setShowads(boolean showads) {
		Loading.showads = showads;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);

		admobad = new InterstitialAd(this);
		admobad.setAdUnitId(getString(R.string.admob_inter));

		adRequest = new AdRequest.Builder().build();
		admobad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				setShowads(false);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				setShowads(true);
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				setShowads(false);

				switch (loc) {
				case 0:
					Intent mainIntent = new Intent(Loading.this,
							HomeActivity.class);
					Loading.this.startActivity(mainIntent);
					Loading.this.finish();
					break;

				case 1:
					Intent eng = new Intent(getApplicationContext(),
							CategoryList.class);
					eng.putExtra("lang_id", 1);
					startActivityForResult(eng, 0);
					finish();
					break;
				case 2:
					Intent picIntent = new Intent(getApplicationContext(),
							ImageHome.class);
					startActivity(picIntent);
					finish();
					break;
				}
			}
		});

		fbads = new com.facebook.ads.InterstitialAd(this,
				getString(R.string.fb_entry_exit));
		fbads.setAdListener(new InterstitialAdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				Log.i(getString(R.string.app_name), " FB Error "
						+ error.getErrorMessage());
				// The AdMob ad is loaded only here, as a fallback after the Facebook ad fails.
				admobad.loadAd(adRequest);
				setShowads(false);
			}

			@Override
			public void onAdLoaded(Ad ad) {
				setShowads(true);
			}

			@Override
			public void onAdClicked(Ad ad) {
				setShowads(false);
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Once the ad is on screen the flag is cleared, so isShowads no longer reports the
				// same ad as ready.
				setShowads(false);
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				setShowads(false);

				switch (loc) {
				case 0:
					Intent mainIntent = new Intent(Loading.this,
							HomeActivity.class);
					Loading.this.startActivity(mainIntent);
					Loading.this.finish();
					break;

				case 1:
					Intent eng = new Intent(getApplicationContext(),
							CategoryList.class);
					eng.putExtra("lang_id", 1);
					startActivityForResult(eng, 0);
					finish();
					break;
				case 2:
					Intent picIntent = new Intent(getApplicationContext(),
							ImageHome.class);
					startActivity(picIntent);
					finish();
					break;
				}
			}
		});

		fbads.loadAd();

		// The timer runs for 3000 ms in total; the 50 ms tick interval has no effect because
		// onTick is empty.
		this.countDownTimer = new CountDownTimer(3000, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				countDownTimer.cancel();
				// The splash now leaves right away or through the shown ad's close callback, so a
				// later pause (the ad covering this screen) must not send onResume on as well.
				countDownTimer = null;
				if (isShowads() && !paused)
					showAds();
				else {
					Intent mainIntent = new Intent(Loading.this,
							HomeActivity.class);
					Loading.this.startActivity(mainIntent);
					Loading.this.finish();
				}

			}
		};
		this.countDownTimer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While the timer runs, it is cancelled so onFinish cannot navigate while the screen is in
		// the background. Setting paused makes onResume leave for HomeActivity instead of waiting
		// again.
		if (this.countDownTimer != null) {
			paused = true;
			this.countDownTimer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (paused) {
			// Returning from the background after the timer was cancelled goes to HomeActivity
			// through onBackPressed, which also resets paused.
			onBackPressed();
		}
	}

	public static void showAds() {
		// The Facebook ad takes precedence. If neither ad is loaded, the call does nothing.
		if (fbads != null && fbads.isAdLoaded()) {
			fbads.show();
		} else if (admobad != null && admobad.isLoaded()) {
			admobad.show();

		}
	}

	@Override
	public void onBackPressed() {
		Intent mainIntent = new Intent(Loading.this, HomeActivity.class);
		Loading.this.startActivity(mainIntent);
		Loading.this.finish();
		paused = false;
	}

}
