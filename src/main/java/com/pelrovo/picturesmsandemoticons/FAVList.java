/*
 * Shows the saved favourite messages in a list and links to the app's other screens. onCreate adds
 * a banner ad and wires four buttons, each of which starts an activity. It then opens the database
 * through ConnectionMonitor, reads all favourites once, and hands them to an OptimizeFavList
 * adapter. The options menu offers home, refer a friend, back and exit, and the database is closed
 * from onPause, onStop and onDestroy.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class FAVList extends Activity {

	ListView list;
	int cat;
	String catn;
	TextView txtview;
	private List<Favourites> val;
	private ConnectionMonitor dbsource;
	int type;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On versions above Gingerbread the thread policy permits everything, so the database read
		// done later in onCreate on the main thread is not flagged by StrictMode.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		setContentView(R.layout.favlist);
		
		
		//admob code
		adView = new AdView(this);
	    // SMART_BANNER sizes the ad to the screen width. The view is added to the favlist layout
	    // after loading starts, so it becomes that layout's last child.
	    adView.setAdSize(AdSize.SMART_BANNER);
	    String AD_UNIT ="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	    adView.setAdUnitId(AD_UNIT);
	 
	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder()
	         .build();
	 
	    // Start loading the ad in the background.
	    adView.loadAd(adRequest);
	    ((LinearLayout) findViewById(R.id.favlist)).addView(adView);
		Button picButton = (Button) findViewById(R.id.pic);
		
		
		// Each of the four buttons starts its screen with startActivityForResult and request code
		// 0.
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

		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// This button starts a new instance of this same activity, which reads the
				// favourites from the database again.
				Intent favIntent = new Intent(v.getContext(), FAVList.class);
				startActivityForResult(favIntent, 0);

			}
		});
		Button random= (Button) findViewById(R.id.random);
		random.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent randomIntent = new Intent(v.getContext(), ViewRandom.class);
				startActivityForResult(randomIntent, 0);

			}
		});

		// The database has to be opened before getAllFavourites is called. Rows are read only
		// here, so favourites saved later show up only when the activity is created again.
		dbsource = new ConnectionMonitor(getApplicationContext());
		dbsource.openDatabse();
		
		val = dbsource.getAllFavourites();

		list = (ListView) findViewById(R.id.listview);
		System.out.println("Size of val" + val.size());
		ArrayAdapter<Favourites> adapter = new OptimizeFavList(this, val);
		 list.setAdapter(adapter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.home:
			Intent intent1 = new Intent(FAVList.this, HomeActivity.class);
			// CLEAR_TOP finishes any activities above an existing HomeActivity in the task and
			// brings it to the front, instead of stacking another copy.
			intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
			return false;
		case R.id.referefriend:
			// Opens the messaging app with the sms_body text prefilled by using the mms-sms
			// directory type. The toast is shown before the activity starts.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("sms_body",
					"Check out this Android application that I'm using Which has the most amazing SMS \t\t"
							+ " http://goo.gl/ADmqE ");
			sendIntent.setType("vnd.android-dir/mms-sms");
			Toast.makeText(FAVList.this, "You have selected Refer Friend",
					Toast.LENGTH_SHORT).show();
			startActivity(sendIntent);
			return false;

		case R.id.back_settings:

			// Back starts HomeActivity without flags, so a new copy is put on top of the stack,
			// unlike the home item.
			Intent b = new Intent(getApplicationContext(),HomeActivity.class) ;
			Toast.makeText(getApplicationContext(), "You have selected back",
					Toast.LENGTH_SHORT).show();
			startActivity(b);
			return false;

		case R.id.exit_settings:

			// ACTION_MAIN with CATEGORY_HOME brings up the launcher. This activity is not finished
			// and stays in the task in the background.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			Toast.makeText(FAVList.this, " You have selected EXIT ",
					Toast.LENGTH_SHORT).show();
			startActivity(intent);
			return false;
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
		// Releases the database opened in onCreate. onResume does not open it again.
		dbsource.closeDatabse();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		dbsource.closeDatabse();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		dbsource.closeDatabse();
	}

}
