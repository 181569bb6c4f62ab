/*
 * Shows one randomly chosen SMS from the local database and offers ways to pass it on. The SMS
 * list is read once in onCreate. getQuote draws a new entry each time either arrow button is
 * pressed, updating the text, its font and the share text in messageToPost. Other buttons send
 * that text by SMS, a plain-text share or a chooser limited to one messaging package, copy it to
 * the clipboard, hand it to FBActivity, or add it to favourites. An ad banner follows the
 * activity's resume, pause and destroy. The database is opened on resume and closed on pause, stop
 * and destroy.
 */
package com.pelrovo.picturesmsandemoticons;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Random;

public class ViewRandom extends Activity {

	private DetectConnection cd;
	/**
	 * Loaded only in onCreate, so SMS added while this activity lives show up only in a new
	 * instance.
	 */
	private List<SMS> val;
	private String quote;
	private int q_id;
	private int cat;
	private String catname;
	private String authorstr;
	private int listsize = 0;
	private int lang_id = 1;
	private int auth_id;
	private int index = 0;
	private Favourites fav1;
	private TextView txtview;
	private TextView author;
	private ConnectionMonitor dbsource;
	private Typeface tf2;
	/**
	 * Text passed on by the SMS, share and messaging buttons; getQuote refreshes it on every draw.
	 */
	private String messageToPost;
	private static SharedPreferences mSharedPreferences;
	SharedPreferences.Editor pref_editor;
	private AdView adView;
	AlertDialogManager alert = new AlertDialogManager();
	private Random r;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random);
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
		
		fav1 = new Favourites();
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		val = dbsource.getAllSms();
		listsize = val.size();
		r = new Random();
		txtview = (TextView) findViewById(R.id.textView1);
		// With an empty list getQuote changes nothing, so quote and messageToPost stay null.
		getQuote();
		messageToPost = quote;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		cd = new DetectConnection(getApplicationContext());

		// Previous and next both draw a fresh random SMS; no history is kept, so "previous" does
		// not return to the earlier one.
		ImageButton previousButton = (ImageButton) findViewById(R.id.al);
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getQuote();

			}
		});

		ImageButton nextButton = (ImageButton) findViewById(R.id.imageButton2);
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				getQuote();
			}
		});

		ImageButton sms = (ImageButton) findViewById(R.id.sms);
		sms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the messaging app through the "vnd.android-dir/mms-sms" type, with the
				// text prefilled in the sms_body extra.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", messageToPost);
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		});

		ImageButton share = (ImageButton) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, messageToPost);
				startActivityForResult(i, 0);
			}
		});

		ImageButton copynPaste = (ImageButton) findViewById(R.id.copy);
		final ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		copynPaste.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the shown text, which matches messageToPost after each getQuote.
				clipBoard.setText(txtview.getText());
				Toast.makeText(ViewRandom.this, "Copied", Toast.LENGTH_SHORT)
						.show();
			}
		});

		ImageButton fb = (ImageButton) findViewById(R.id.facebook);
		fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// FBActivity is started only when an active network exists and receives the shown
				// text under the "sms" extra.
				if (ni == null) {
					Toast.makeText(ViewRandom.this,
							"The device is not connected to internet",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent fbIntent = new Intent(getApplicationContext(),
							FBActivity.class);
					fbIntent.putExtra("sms", txtview.getText());
					startActivity(fbIntent);

				}
			}
		});

		ImageButton watsapp = (ImageButton) findViewById(R.id.whatsapp);
		watsapp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareWatsapp();

			}
		});
		Button picButton = (Button) findViewById(R.id.pic);
		picButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picIntent = new Intent(v.getContext(), ImageHome.class);

				startActivityForResult(picIntent, 0);
			}
		});
		Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(v.getContext(), HomeActivity.class);

				startActivityForResult(homeIntent, 0);
			}
		});
		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent favIntent = new Intent(v.getContext(), FAVList.class);

				startActivityForResult(favIntent, 0);
			}
		});
		Button random = (Button) findViewById(R.id.random);
		random.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a new ViewRandom on top of this one instead of drawing again in place.
				Intent randomIntent = new Intent(v.getContext(), ViewRandom.class);

				startActivityForResult(randomIntent, 0);
			}
		});
		ImageButton adfav = (ImageButton) this.findViewById(R.id.favbt);
		adfav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the values from the last draw; if nothing was drawn, quote is null, q_id
				// and cat are 0 and lang_id is 1.
				dbsource.addtoFavourites(quote, q_id, lang_id, cat);

			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}

	/**
	 * Handled items return false after acting, and any other item goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.home:
			Intent intent1 = new Intent(this, HomeActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			break;
		
		case R.id.referefriend:
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent
					.putExtra(
							"sms_body",
							"Check out this Android application that I'm using Which has the most amazing SMS \t\t http://app.example/refer ");
			sendIntent.setType("vnd.android-dir/mms-sms");
			Toast.makeText(this, "You have selected Refer Friend",
					Toast.LENGTH_SHORT).show();
			startActivity(sendIntent);
			break;
		
		case R.id.back_settings:
			Intent b = new Intent(getApplicationContext(), HomeActivity.class);
			Toast.makeText(getApplicationContext(),
					"You have selected back", Toast.LENGTH_SHORT).show();
			startActivity(b);
			break;

		// Sends the user to the home screen with ACTION_MAIN and CATEGORY_HOME; this activity is
		// not finished.
		case R.id.exit_settings:
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			Toast.makeText(this, " You have selected EXIT ", Toast.LENGTH_SHORT)
					.show();
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * nextInt(listsize) returns a value from 0 to listsize minus 1, so with 5 stored SMS the index
	 * is 0 to 4. The entry's language, id and category are kept for the favourites button.
	 */
	private void getQuote() {

		// Any stored SMS, the first and the last included, may be drawn.
		if (listsize != 0) {
			index = r.nextInt(listsize);
			System.out.println(" Index " + index);
			quote = val.get(index).getSms();
			txtview.setText(quote);
			lang_id = val.get(index).getLang_id();
			q_id = val.get(index).getSms_id();
			cat = val.get(index).getCat_id();
			System.out.println("Cat_id " + cat);
			catname = dbsource.getCat(cat);

			// Language 1 uses LCALLIG.TTF and language 2 uses mangal.ttf; any other id keeps the
			// previous tf2, which is null before the first match.
			if (lang_id == 1)
				tf2 = Typeface.createFromAsset(getAssets(),
						"font/LCALLIG.TTF");
			else if (lang_id == 2)
				tf2 = Typeface.createFromAsset(getAssets(), "font/mangal.ttf");
			txtview.setTypeface(tf2);
			messageToPost = txtview.getText().toString();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		dbsource.openDatabse();
	}

	/**
	 * The ad is paused before the superclass call; the database closes afterwards.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
		dbsource.closeDatabse();
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}

		super.onDestroy();
		dbsource.closeDatabse();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		dbsource.closeDatabse();
	}

	/**
	 * setPackage limits the send to one messaging app's package, and the chooser wraps that
	 * intent; the shared text is messageToPost.
	 */
	private void shareWatsapp() {

		Intent watsappIntent = new Intent(Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
		watsappIntent.setPackage("com.whatsapp");
		if (watsappIntent != null) {
			watsappIntent.putExtra(Intent.EXTRA_TEXT,
					messageToPost);
			startActivity(Intent.createChooser(watsappIntent, "Share with"));
		} else {
			Toast.makeText(ViewRandom.this, "WhatsApp not Installed",
					Toast.LENGTH_SHORT).show();
		}

	}

}
