/*
 * Lists the SMS of one category and opens the one the user picks. onCreate reads the category and
 * language from the launching intent, opens a ConnectionMonitor database, loads the category's SMS
 * and name, and shows them through OptimizeSMSList. A row tap sends an analytics event and then
 * starts ViewSMS. The buttons and the options menu lead to other screens. The connection is opened
 * only in onCreate and is closed in onPause, onStop and onDestroy.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import java.util.List;

public class SMSList extends CategoryList {

	private ConnectionMonitor dbsource;
	private AdView adView;
	private List<SMS> val;
	ListView list;
	TextView txtview;
	int cat, lang;
	String catn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras; without them bun is null and the next line
		// throws.
		Bundle bun = getIntent().getExtras();
		cat = bun.getInt("cat");
		lang = bun.getInt("lang");
		// This name reaches only the log line below; it is replaced by the database's name further
		// down.
		catn = bun.getString("catname");
		System.out.println("Category" + catn);
		super.onCreate(savedInstanceState);
		
		  // permitAll turns off the StrictMode thread checks above Gingerbread, so the database
		  // reads later in onCreate can run on the main thread without being flagged.
		  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) { StrictMode.ThreadPolicy
		  policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		  StrictMode.setThreadPolicy(policy); }
		 

		setContentView(R.layout.smslist);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// tracker is a static field set in UIApplication.onCreate, which runs before any activity
		// starts.
		UIApplication.tracker.setScreenName("SMS List");
		
		txtview = (TextView)findViewById(R.id.title);
		
		Button picButton = (Button) findViewById(R.id.pic);
		picButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent picIntent = new Intent(v.getContext(), ImageHome.class);
				// All four buttons start their screen with request code 0 and leave this activity
				// on the back stack.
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

				Intent randomIntent = new Intent(v.getContext(), ViewRandom.class);
				startActivityForResult(randomIntent, 0);

			}
		});

		
		// Only lang 2 switches the title to mangal.ttf. Other values keep the
		// default font.
		if(lang==2)
		{
		Typeface tf=Typeface.createFromAsset(getAssets(), "font/mangal.ttf");
		txtview.setTypeface(tf);
		}

		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();

		
		val = dbsource.getAllSms(cat);
		// From here on, catn holds the database's name, which the title, the tap event and the
		// ViewSMS extras all use.
		catn=dbsource.getCat(cat);
		txtview.setText(catn);
		list = (ListView) findViewById(R.id.listview);
		System.out.println("Size of val" + val.size());
		// The adapter gets the application context and reads its preferences and font assets
		// through it.
		ArrayAdapter<SMS> adapter = new OptimizeSMSList(
				getApplicationContext(), val);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				SMS s = (SMS) list.getItemAtPosition(position);
				int smsId = s.getSms_id();
				
				System.out.println(smsId);
				int lang_id = s.getLang_id();
				// Sends one event per tap, with the category name as the action and an empty
				// label.
				UIApplication.tracker.send(new HitBuilders.EventBuilder()
				.setCategory("SMS Category")
				.setAction(catn)
				.setLabel("")
				.build());

				Intent quoteIntent = new Intent(getApplicationContext(),
						ViewSMS.class);
				quoteIntent.putExtra("qid", smsId);
				quoteIntent.putExtra("cat", cat);
				// Passes the SMS's own lang_id, not this screen's lang.
				quoteIntent.putExtra("lang", lang_id);
				quoteIntent.putExtra("catname", catn);
				startActivityForResult(quoteIntent, 0);

			}

		});
		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu1, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			
			case R.id.home:
				Intent intent1 = new Intent(this, HomeActivity.class);
				// If HomeActivity is already in the task, the activities above it are finished and
				// it comes to the front instead of a new copy being made.
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				break;
		case R.id.back_settings:
			Intent b = new Intent(getApplicationContext(),
					CategoryList.class);
			// The language is sent under "lang_id", not under the "lang" key this screen read.
			b.putExtra("lang_id", lang);
			Toast.makeText(getApplicationContext(),
					"You have selected back", Toast.LENGTH_SHORT).show();
			startActivity(b);

			break;
		case R.id.referefriend:
			
			// ACTION_VIEW with the SMS type and an sms_body extra asks a messaging app to open a
			// draft that holds the referral text.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body",
					"Check out this Android application that I'm using Which has the most amazing SMS "
							+ "\t\t https://link.example/app ");
			sendIntent.setType("vnd.android-dir/mms-sms");
			Toast.makeText(this, "You have selected Refer Friend",
					Toast.LENGTH_SHORT).show();
			startActivity(sendIntent);

			break;

		case R.id.exit_settings:
			// Starting the home launcher only moves this task to the background; no activity is
			// finished.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			Toast.makeText(this, " You have selected EXIT ",
					Toast.LENGTH_SHORT).show();
			startActivity(intent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items return false; only unhandled items get the parent's result.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// The ad is paused before super.onPause and the database is closed after it; onStop and
		// onDestroy close the database again.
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
		GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);
		dbsource.closeDatabse();
	}

	

}
