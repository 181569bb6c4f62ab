/*
 * Builds a home screen of image rows: a "Recommended" row and three language rows, each showing up
 * to three preview thumbnails through the global Universal Image Loader. On create it stores a
 * screen-width type on the first run. When online, it clears stored recommendations and calls
 * LoadContent and LoadRecommend to fetch images. A Timer then polls the local database every
 * second until more than five images and five recommendations exist, and only then attaches the
 * adapter on the UI thread and dismisses the progress dialog. Every click handler refills the
 * shared Constants.list and pagelist before it passes an array of image URLs to a pager or grid
 * screen.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * Home Screen that Loads Categories and Recommendations with previews into gallery 
 *
 */
public class ImageHome extends Activity {

	/**
	 * Paused, resumed and destroyed together with this activity in onPause, onResume and
	 * onDestroy.
	 */
	private AdView adView;
	
	Button saved;
	
	Typeface tf;
	/**
	 * Default shared preferences; this screen reads the keys "count" and "saved" and writes
	 * "count" and "type".
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Shown first in onCreate and kept up until the polling timer attaches the list, or until OK
	 * is pressed in showAlert.
	 */
	ProgressDialog dialog;
	
	Timer timer;
	Handler handler;
	Runnable runnable;
	
	boolean  save_count;
	
	DetectConnection connection;
	
	/**
	 * The stored "count" value; 0 means the screen type has not been recorded yet.
	 */
	int count = 0;
	/**
	 * Stored as "type": 12 when the screen is at least 480 pixels wide, otherwise 11.
	 */
	int type = 0;
	/**
	 * Written by the timer thread; rec_count holds the matching count of recommended images.
	 */
	int img_count = 0;
	int rec_count = 0;
	
	ConnectionMonitorImages dbsource;
	
	/**
	 * Image URLs handed to the next screen; handlers clear and refill it, so it only reflects the
	 * last click or row bound.
	 */
	List<String> pagelist;
	
	int res_x;
	int res_y;
	
	/**
	 * Preview URLs for the row currently being bound in getView.
	 */
	ArrayList<String> imgs = new ArrayList<>();
	
	// Dummy sets to monitor rec_count and img_count in DB
	boolean set = false;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagehome);

		// Initialize dialog
		dialog = new ProgressDialog(this);
		// The dialog cannot be cancelled, so only the timer or the alert's OK button closes it.
		dialog.setTitle(getString(R.string.app_name));
		dialog.setMessage("Loading data..........");
		dialog.setCancelable(false);
		dialog.setIndeterminate(false);
		dialog.show();

		// Create an ad.
		adView = (AdView) findViewById(R.id.adView);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad.
		adView.loadAd(adRequest);

		Toast t = Toast.makeText(getApplicationContext(), "Please wait....", Toast.LENGTH_LONG);
		// A toast takes only its two length constants; any other duration shows it briefly.
		t.setDuration(Toast.LENGTH_LONG);
		t.show();   

		connection = new DetectConnection(this);

		pagelist = new ArrayList<>();

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		
		
		// Read before the first-run branch below; on a first launch it defaults to 0.
		count = preferences.getInt("count", 0);
		
		
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		
		// Empties the static lists shared with other screens, so no entries from an earlier screen
		// are shown here.
		pagelist.clear();
		Constants.cat_list.clear();
		Constants.list.clear();

		save_count = preferences.getBoolean("saved", false);

		// Get Resolution of screen
		if(count == 0){
			// Runs only while count is 0, so the type is measured once and then kept in
			// preferences.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			res_x = displayMetrics.widthPixels;
			res_y = displayMetrics.heightPixels;

			System.out.println("Res_x " + res_x);
			System.out.println("Res_y " + res_y);

			// Worked case: a width of 720 gives type 12, and a width of 320 gives type 11.
			if(res_x >= 480){
				type = 12;
			}

			else if(res_x < 480){
				type = 11;
			}

			editor.putInt("type", type);
			editor.commit();
		}
		
		
		
		// img_count is still 0 at this point because the timer has not started yet, so being
		// offline always raises the alert, and its OK button finishes the screen.
		if(!connection.isConnected() && img_count == 0)
			showAlert(ImageHome.this, "Connection Unavailable", "Please connect to internet to load images", false);
		
		if(connection.isConnected()){
			
			// Stored recommendations are cleared before LoadRecommend is called again.
			dbsource.openDatabse();
			dbsource.clearReccommend();
			dbsource.closeDatabse();
			
			// Load images
			new LoadContent(ImageHome.this).getImages();
			// Load recommended images
			new LoadRecommend(ImageHome.this).getRecommended();
			
			// When no running service has the fixed class name, count becomes 1, so later launches
			// skip the screen-size step.
			if(!isMyServiceRunning()){
				editor.putInt("count", 1);
				editor.commit();
			}
			
			else
				System.out.println("Service alredy running");
			
			
		}

		final ListView list = (ListView) findViewById(R.id.listView1);


		// The loader is a process-wide singleton, so it is set up here only if no earlier screen
		// has done it.
		if(!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Shared by every thumbnail: placeholder, empty-URI and failure drawables, memory and disk
		// caching, and RGB_565, which takes 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_512x512)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		ImageLoader.getInstance().handleSlowNetwork(true);

		// The cat_id values 0 to 3 equal the row positions, and getView relies on that: position 0
		// is the recommended row, and the other positions double as category and language ids.
		Constants.cat_list.clear();
		CategoryImages home = new CategoryImages();
		home.setCat_id(0);
		home.setCat_name("Recommended");

		CategoryImages home1 = new CategoryImages();
		home1.setCat_id(1);
		home1.setCat_name("Hindi");

		CategoryImages home2 = new CategoryImages();
		home2.setCat_id(2);
		home2.setCat_name(getString(R.string.hindi));
		
		CategoryImages home3 = new CategoryImages();
		home3.setCat_id(3);
		home3.setCat_name("English");

		Constants.cat_list.clear();
		Constants.cat_list.add(home);
		Constants.cat_list.add(home1);
		Constants.cat_list.add(home2);
		Constants.cat_list.add(home3);

		// Created now but attached only once the timer finds enough data.
		adapter = new GalleryAdapter();
		
		// TimerTask runs on the timer's own background thread, so the database queries stay off
		// the UI thread, and view changes must go through runOnUiThread.
		timer = new Timer();
		
		// Poll the DB every second until enough images are loaded, then show the list
		timer.schedule(
		    new TimerTask() {
		      public void run() {
		    	  
		    	  dbsource.openDatabse();
		  		img_count = dbsource.getCount();
		  		rec_count = dbsource.getReccomendedCount();
		  		dbsource.closeDatabse();
		    	  // Both counts must exceed 5: 6 and 6 sets the flag, while 6 and 5 keeps polling.
		    	  // Once set, the flag never resets, so every later tick also posts the attach
		    	  // step.
		    	  if(rec_count > 5 && img_count > 5 )
		    		  set=true;
		    	  if(set){
		    		  runOnUiThread(new Runnable(){
		    			  public void run(){
		      		  // Runs on the UI thread because the adapter and dialog belong to views.
		      		  list.setAdapter(adapter);
		      				dialog.dismiss();
		      				// This timer is also cancelled in onDestroy; Timer.cancel has no
		      				// further effect on a timer that is already cancelled.
		      				timer.cancel();
		    			  }
		    		  });
		    	  }
		    	  
		    	  
		      }
		    }, 0, 1000);
		
		
		
		

		// Each bottom button opens another screen; the gallery button goes through listFolder.
		Button asci = (Button) findViewById(R.id.asci);
		asci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), CategoryList.class));
			}
		});


		Button homeButton = (Button) findViewById(R.id.home);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			}
		});


		Button gallery = (Button) findViewById(R.id.gallery);
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				listFolder();
			}
		});

		
		Button favpics = (Button) findViewById(R.id.favpic);
		favpics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Favourites open in the grid with cat_id -1, and they pass the preview URLs
				// rather than the full images.
				Intent catIntent = new Intent
		    			(getBaseContext(), ImageGridActivity.class);
		    			Constants.list.clear();
		    			pagelist.clear();
		    			dbsource.openDatabse();
		    			Constants.list = dbsource.getFav();
		    			dbsource.closeDatabse();
		    			for(OnlineImages images : Constants.list){
		    				pagelist.add(images.getPreview());
		    			}

		    		
		    		// This extra key is the name the receiving screens read the URL array under.
		    		catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));
			catIntent.putExtra("cat_id", -1);
		    		startActivity(catIntent);

		    		Toast.makeText(getApplicationContext(), "Favourites Pictures Shayari", Toast.LENGTH_SHORT).show();
			}
		});
	}



	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Walks the running services and returns true at the first one whose class name equals the
	 * fixed string; it returns false if none matches.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.com.pelrovo.sms_mazaa.LoadContent".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method to open a media storage directory and list all files in it
	 * using the ImageGridActivity class
	 */

	private void listFolder() {

		File mediaStorageDir;

		// Uses startsWith, so the read-only state "mounted_ro" also counts as mounted.
		boolean sdSupport = Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED);

		if (sdSupport) {

			// Resolves to <external storage>/<app name>/<app name> Images.
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/"+ getString(R.string.app_name)+" Images");
		}

		else {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES) + "/" + getString(R.string.app_name)+ "/" + getString(R.string.app_name)+" Images");
		}

		// Cleared even when the folder is missing and no grid is opened.
		Constants.list.clear();

		// When the folder does not exist, a "No files saved" toast is shown instead.
		if(mediaStorageDir.exists()){

			for(File f : mediaStorageDir.listFiles()){

				OnlineImages img = new OnlineImages();
				String fname = "file://"+f.getPath();
				System.out.println("Path "+fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);

				Constants.list.add(img);
			}

			pagelist.clear();

			for(OnlineImages img : Constants.list){
				pagelist.add(img.getImage());
			}

			
			Intent catIntent = new Intent
			(getApplicationContext(), ImageGridActivity.class);

			// cat_id -2 together with page=true marks this grid as the saved-files view.
			catIntent.putExtra("cat_id", -2);

			catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));
			catIntent.putExtra("page", true);
			startActivity(catIntent);
		}

		else
			Toast.makeText(getApplicationContext(), "No files saved", Toast.LENGTH_SHORT).show();



	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		// Stops polling so the task no longer touches the database or posts to views after the
		// screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}



	/**
	 * One row per entry in Constants.cat_list; getItem and getItemId both return the position
	 * itself.
	 */
	class GalleryAdapter extends BaseAdapter{

		@Override
		public int getCount() {

			return Constants.cat_list.size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup parent) {

			View view;

			// The recycled view arg1 is ignored, so every call inflates a new row and makes a new
			// holder.
			ViewHolder holder = new ViewHolder();

			dbsource.openDatabse();

			view = getLayoutInflater().inflate(R.layout.gallaryview2, parent, false);

			// One intent is shared by the row's three thumbnails; each click overwrites the
			// position extra before starting the pager.
			final Intent pager = new Intent
					(ImageHome.this, ImagePagerActivity.class);
			System.out.println("Img count in view "+img_count);

			imgs.clear();
			Constants.list.clear();
			pagelist.clear();
			
			final int cat_id;
			
			// For rows 1 to 3 this id selects the language in getPreview and langPreview.
			cat_id = Constants.cat_list.get(position).getCat_id();
			
			holder.catTitle = (TextView) view.findViewById(R.id.textView1);
			holder.catTitle.setText(Constants.cat_list.get(position).getCat_name());

			holder.seeMore = (TextView) view.findViewById(R.id.textView2);
			holder.seeMore.setText("See More....");

			holder.imgView1 = (ImageView) view.findViewById(R.id.imageView1);
			holder.imgView2 = (ImageView) view.findViewById(R.id.imageView2);
			holder.imgView3 = (ImageView) view.findViewById(R.id.imageView3);

			// Displays the first three recommended previews
			if(position == 0){

			   		  
					dbsource.openDatabse();
					imgs = (ArrayList<String>) dbsource.getReccPreview();
					dbsource.closeDatabse();
	
					// A row shows as many of its first three previews as are stored.
					if(imgs.size() != 0){
						ImageLoader.getInstance().displayImage(imgs.get(0), holder.imgView1, options);
						if(imgs.size() > 1)
						ImageLoader.getInstance().displayImage(imgs.get(1), holder.imgView2, options);
						if(imgs.size() > 2)
						ImageLoader.getInstance().displayImage(imgs.get(2), holder.imgView3, options);
					}

				

				// Opens the grid with the full recommended list, passing position 0 as cat_id.
				holder.seeMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						
						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();

						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}
						Intent catIntent = new Intent
								(getApplicationContext(), ImageGridActivity.class);

						catIntent.putExtra("cat_id", position);

						catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));

						startActivity(catIntent);

					}
				});


				// The list is reloaded from the database at click time, so the pager gets the
				// current recommendations rather than those from when the row was bound.
				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));


						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0	);
						startActivity(pager);
					}
				});


				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));


						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1	);
						startActivity(pager);
					}
				});


				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = dbsource.getReccommend();
						dbsource.closeDatabse();
						
						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));


						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 2	);
						startActivity(pager);
					}
				});
			}

			// Display images according to language type
			else{
				
				imgs.clear();
				Constants.list.clear();
				pagelist.clear();
				
				System.out.println(" Lang _ id "+cat_id);
				// Uses the connection opened at the top of getView, which is closed just before
				// the row is returned.
				imgs = dbsource.getPreview(cat_id);

				if(imgs.size() != 0){
					ImageLoader.getInstance().displayImage(imgs.get(0), holder.imgView1, options);
					if(imgs.size() > 1)
					ImageLoader.getInstance().displayImage(imgs.get(1), holder.imgView2, options);
					if(imgs.size() > 2)
					ImageLoader.getInstance().displayImage(imgs.get(2), holder.imgView3, options);
				}
			
				// Fills the shared lists at bind time, but the click handlers below reload them
				// anyway.
				Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
				
				for(OnlineImages i : Constants.list){
					pagelist.add(i.getImage());
					}

				holder.seeMore.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent catIntent = new Intent
								(getApplicationContext(), CategoryView.class);

						// Passes position as lang_id; this equals cat_id for these rows.
						catIntent.putExtra("lang_id", position);
						startActivity(catIntent);

					}
				});

				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();
						
						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0	);
						startActivity(pager);
					}
				});


				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for(OnlineImages img : Constants.list){
							pagelist.add(img.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 1	);
						startActivity(pager);
					}
				});


				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Constants.list.clear();
						pagelist.clear();

						dbsource.openDatabse();
						Constants.list = (ArrayList<OnlineImages>) dbsource.langPreview(cat_id);
						dbsource.closeDatabse();
						
						for(OnlineImages i : Constants.list){
							pagelist.add(i.getImage());
							}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", pagelist.toArray(new String[pagelist.size()]));

						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 2	);
						startActivity(pager);
					}
				});
			}


			assert view != null;
			view.setTag(holder);
			// Closes the connection opened at the start of getView.
			dbsource.closeDatabse();
			return view;

		}
		
		
		/**
		 * Groups a row's title, "See More" label and three thumbnails, and is stored as the row's
		 * tag.
		 */
		class ViewHolder {

			TextView catTitle;
			TextView seeMore;

			ImageView imgView1;
			ImageView imgView2;
			ImageView imgView3;

			
		}}

	/**
	 * Stays null until onCreate builds it; it is attached to the list only by the timer.
	 */
	GalleryAdapter adapter = null;

	/**
	 * Built in onCreate before the adapter exists, so every getView call sees it.
	 */
	DisplayImageOptions options;

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
			
		}
		super.onPause();
		// The polling timer keeps running while the screen is paused or stopped, so the list still
		// appears when the screen comes back; onDestroy cancels it.
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}

	
	protected void onStop() {
		
		super.onStop();
	}
	
	/**
	 * Pressing OK closes this screen as well as the dialog and the loading dialog.
	 */
	private void showAlert(Context context,String title, String message, boolean status) {
		// The status argument is not read here.
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.error);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// The click parameter named dialog hides the field, so the loading dialog has to
				// be reached through ImageHome.this.
				ImageHome.this.dialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}

}
