/*
 * Shows one SMS text at a time from a category, with previous and next buttons that cycle through
 * the category's list, and lets the user send, share, copy, post or favourite the text on screen.
 * onCreate reads the starting message id, category and language from the intent extras and picks a
 * font by language. It then starts a Content task, which loads the category's list in the
 * background through getFirst; when that finishes, getQuote displays the entry at index. getQuote
 * is the one place that reads val at index and refills quote, qid and message, which every share
 * handler reads. The lifecycle callbacks open and close the database held in dbsource.
 */
package com.pelrovo.picturesmsandemoticons;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

@SuppressLint("NewApi")
public class ViewSMS extends SMSList{
	private static SharedPreferences mSharedPreferences;
	private int type,qid,cat,auth_id,lang_id;
	private String catname;
	private SharedPreferences prefs;
	SharedPreferences.Editor pref_editor;
	private Favourites fav1;
	/**
	 * Text of the message on screen, rebuilt by getQuote. The send, share, copy and post handlers
	 * call toString on it, so they depend on getQuote having run after the list loaded.
	 */
	private StringBuilder message;
	/**
	 * Size of val, set by getFirst. The navigation buttons keep index within 0 to listsize-1 using
	 * it.
	 */
	private int listsize =0;
	/**
	 * Position in val of the message on screen. getFirst first sets it to the entry matching qid,
	 * and the previous and next buttons move it from there.
	 */
	private int index=0;
	private String quote;
	Typeface tf2;
	private TextView author;
	private DetectConnection cd;
	private SMS s;
	private SMS q;
	private String  authorstr;
	private TextView txtview;
	ProgressDialog pDialog;
	private SharedPreferences fav;
	private AdView adView;
	private List<SMS> val;
	private ConnectionMonitor dbsource;
	AlertDialogManager alert = new AlertDialogManager();	

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewsms);

		adView = (AdView) findViewById(R.id.adView);		
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		UIApplication.tracker.setScreenName("View SMS - Final Page");
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		mSharedPreferences = getApplicationContext().getSharedPreferences(
				"MyPref", MODE_PRIVATE);

		// qid selects the starting message inside the category list. getQuote later overwrites it
		// with the id of whichever message is shown, and addFavButton saves that id.
		qid=getIntent().getExtras().getInt("qid");
		cat = getIntent().getExtras().getInt("cat");
		lang_id = getIntent().getExtras().getInt("lang");
		catname = getIntent().getExtras().getString("catname");

		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		// Languages 1 and 2 each get their own font asset. For any other lang_id, tf2 stays null
		// and the text view falls back to its default typeface.
		if(lang_id==1){

			tf2 = Typeface.createFromAsset(getAssets(),"font/LCALLIG.TTF");
		}
		else if(lang_id==2){

			tf2 = Typeface.createFromAsset(getAssets(),"font/mangal.ttf");				
		}

		txtview=(TextView)findViewById(R.id.textView1);
		txtview.setTypeface(tf2);
		// The list loads in the background, so message and val stay null until Content's
		// onPostExecute calls getQuote.
		new Content().execute();
		ImageButton previousButton = (ImageButton) findViewById(R.id.al);

		previousButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {		

				// Going back from the first entry wraps to the last one. With listsize 5 and index
				// 0, index becomes 4.
				if(index==0)
				{
					index=listsize-1;
				}
				else
				{
					index--;
				}
				message = null;
				getQuote();
			}

		});

		// Add Next button 
		ImageButton nextButton = (ImageButton) findViewById(R.id.imageButton2);

		nextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// There is no upper bound here. getQuote resets index to 0 once it reaches
				// listsize, so with listsize 5, index 4 becomes 5 and then wraps to 0.
				index++;
				message = null;				
				getQuote();					

			}

		});

		ImageButton smsButton = (ImageButton) findViewById(R.id.sms);


		smsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UIApplication.tracker
				.send(new HitBuilders.EventBuilder()
						.setCategory(catn)
						.setAction("Share via SMS" )
						.setLabel("")
						.build());			

				// ACTION_VIEW with the sms MIME type and the sms_body extra opens a messaging app
				// pre-filled with the text on screen.
				Intent sendIntent = new Intent(Intent.ACTION_VIEW);
				sendIntent.putExtra("sms_body", message.toString());
				sendIntent.setType("vnd.android-dir/mms-sms");
				startActivity(sendIntent);
			}
		});


		ImageButton shareButton = (ImageButton) findViewById(R.id.share);

		shareButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				UIApplication.tracker
				.send(new HitBuilders.EventBuilder()
						.setCategory(catn)
						.setAction("Click on share button" )
						.setLabel("")
						.build());
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, message.toString());	
				startActivityForResult(i, 0);




			}
		});

		final ImageButton copyButton = (ImageButton) findViewById(R.id.copy);	

		// The text-only ClipboardManager from android.text is fetched once here and reused by
		// every copy click.
		final ClipboardManager clipBoard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		copyButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				UIApplication.tracker
				.send(new HitBuilders.EventBuilder()
						.setCategory(catn)
						.setAction("click on copy" )
						.setLabel("")
						.build());


				clipBoard.setText(message.toString());
				Toast.makeText(ViewSMS.this, "Copied",
						Toast.LENGTH_SHORT).show();
			}
		});





		ImageButton facebookButton = (ImageButton) findViewById(R.id.facebook);

		facebookButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				UIApplication.tracker
				.send(new HitBuilders.EventBuilder()
						.setCategory(catn)
						.setAction("Post on Facebook" )
						.setLabel("")
						.build());


				ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

				NetworkInfo ni=cm.getActiveNetworkInfo();


				// A null active network means there is no connection. The post screen opens only
				// when some network is active, and it receives the text as the sms extra.
				if (ni==null)

				{
					Toast.makeText(ViewSMS.this, "The device is not connected to internet",
							Toast.LENGTH_SHORT).show();

				}

				else{
					Intent fbIntent=new Intent(getApplicationContext(),FBActivity.class);
					fbIntent.putExtra("sms", message.toString());
					startActivity(fbIntent);
				}




			}
		});

		ImageButton whatsappButton = (ImageButton) findViewById(R.id.whatsapp);

		whatsappButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				shareWatsapp();


			}
		});

		Button picButton = (Button) findViewById(R.id.pic);

		picButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent picIntent = new Intent(v.getContext(), ImageHome.class);
				startActivityForResult(picIntent, 0);

			}
		});

		Button homeButton = (Button) findViewById(R.id.home);

		homeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent homeIntent = new Intent(v.getContext(), HomeActivity.class);
				startActivityForResult(homeIntent, 0);

			}
		});

		Button favButton = (Button) findViewById(R.id.fav);

		favButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent favIntent = new Intent(v.getContext(), FAVList.class);
				startActivityForResult(favIntent, 0);

			}
		});

		Button randomButton = (Button) findViewById(R.id.random);

		randomButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent randomIntent = new Intent(v.getContext(), ViewRandom.class);
				startActivityForResult(randomIntent, 0);

			}
		});

		ImageButton addFavButton = (ImageButton) findViewById(R.id.favbt);

		addFavButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				UIApplication.tracker
				.send(new HitBuilders.EventBuilder()
						.setCategory(catn)
						.setAction("Add to Favourites" )
						.setLabel("")
						.build());			
				// Saves the text and id of the message on screen, because getQuote keeps quote and
				// qid in step with index. The list's language and category are saved with it.
				dbsource.addtoFavourites(quote, qid, lang_id, cat);

			}
		});



	} 




	//THIS IS FOR  MENUITEM  
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.home:

			Intent intent1 = new Intent(this,HomeActivity.class);
			// CLEAR_TOP brings back an existing HomeActivity and finishes the activities above it,
			// rather than stacking a new one.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			return false;
		case R.id.referefriend:
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body", "Check out this Android application that I'm using Which has the most amazing SMS "+"\t\t http://goo.gl/ADmqE ");

			sendIntent.setType("vnd.android-dir/mms-sms");

			Toast.makeText(this, "You have selected Refer Friend",
					Toast.LENGTH_SHORT).show();
			startActivity(sendIntent);

			return false;

		case R.id.back_settings:
			// Relaunches the list with the same lang, cat and catname extras, so it shows the
			// category this message came from.
			Intent catIntent = new Intent(getApplicationContext(),SMSList.class);
			catIntent.putExtra("lang", lang_id);
			catIntent.putExtra("cat", cat);
			catIntent.putExtra("catname",catname);
			Toast.makeText(getApplicationContext(),"You have selected back",
					Toast.LENGTH_SHORT).show();
			startActivity(catIntent);
			return false;

		case R.id.exit_settings:
			// ACTION_MAIN with CATEGORY_HOME sends the user to the launcher; this activity is not
			// finished.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);

			Toast.makeText(this, " You have selected EXIT ", Toast.LENGTH_SHORT).show();
			startActivity(intent);
			return false;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void getQuote()
	{	
		// First wraps index to 0 once it reaches listsize. Then it copies the entry's text into
		// quote and the view, its id into qid, and the view's text into message, so every share
		// action uses exactly what is on screen.
		message = new StringBuilder();						

		if(index >= listsize)
			index = 0;
		quote = val.get(index).getSms();
		txtview.setText(quote);
		qid  = val.get(index).getSms_id();			
		message.append(txtview.getText());
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getApplicationContext())
		.reportActivityStart(this);
	}


	@Override
	protected void onResume() {
		// The ad is resumed before super.onResume. The database is reopened here after onPause
		// closed it.
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		dbsource.openDatabse();
	}


	@Override
	protected void onRestart() {		
		super.onRestart();
		dbsource.openDatabse();
	}


	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// onPause, onStop and onDestroy each close the database, while onResume and onRestart
		// reopen it, so dbsource is open while the activity is in the foreground.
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
		GoogleAnalytics.getInstance(getApplicationContext())
		.reportActivityStop(this);
		dbsource.closeDatabse();
	}





	public void getFirst()
	{
		// Runs on Content's background thread. It loads every SMS of the category and checks all
		// entries for the one whose id equals qid. If none matches, index keeps its current value,
		// which is 0 on first load.
		val = dbsource.getAllSms(cat);
		listsize = val.size();			
		for(int i=0;i<listsize;i++)
		{
			s=val.get(i);
			if(s.getSms_id() == qid)
				index = val.indexOf(s);
		}
	}


	private void shareWatsapp()

	{

		Intent watsappIntent = new Intent(Intent.ACTION_SEND);
		watsappIntent.setType("text/plain");
		// setPackage limits the send intent to that one app's package, so the chooser offers only
		// its targets.
		watsappIntent.setPackage("com.whatsapp");
		if (watsappIntent != null) {
			watsappIntent.putExtra(Intent.EXTRA_TEXT,message.toString());
			startActivity(Intent.createChooser(watsappIntent, "Share with"));
		} 
		else {
			Toast.makeText(this,"WhatsApp not Installed",Toast.LENGTH_SHORT).show();
		}


	}


	/**
	 * Shows a progress dialog that cannot be cancelled and runs getFirst off the UI thread. It
	 * then dismisses the dialog and calls getQuote in onPostExecute, which runs on the UI thread
	 * where the text view may be updated.
	 */
	class Content extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ViewSMS.this);
			pDialog.setMessage("Loading SMS...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			getFirst();			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			pDialog.dismiss();
			getQuote();
			super.onPostExecute(result);
		} 
	}

}
