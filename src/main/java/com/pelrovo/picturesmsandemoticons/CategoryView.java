/*
 * Shows the picture categories of one language, given by the "lang_id" intent extra, as a list
 * whose rows each show three preview thumbnails. Categories are loaded from
 * ConnectionMonitorImages into the shared Constants.cat_list, which GalleryAdapter reads on every
 * layout. A timer attaches the adapter once the database holds images and then keeps refreshing
 * the list. Taps open ImagePagerActivity or ImageGridActivity with arrays of image URLs, filling
 * Constants.list on the way. The database is opened and closed around each use and in the
 * lifecycle callbacks.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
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
import java.util.Timer;
import java.util.TimerTask;

public class CategoryView extends Activity {
	private SharedPreferences preferences;
	private int type;
	private int res_x;
	private SharedPreferences.Editor editor;
	private int count;
	private int res_y;
	ListView listView;
	int index = 0;
	int cat_id = 0;
	DisplayImageOptions options;
	GalleryAdapter adapter;
	private boolean set;
	ArrayList<String> imgs ;
	int datepostion = 0;
	ConnectionMonitorImages dbsource;
	ArrayList<String> pagelist;
	private boolean save_count;
	private int img_count;
	private DetectConnection connection;
	int lang_id;
	private AdView adView;
	Timer timer;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		 adView=(AdView)findViewById(R.id.adView);	
			AdRequest adRequest=new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		// A stored count of 0 triggers the one-time screen measurement below.
		count = preferences.getInt("count", 0);
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		pagelist = new ArrayList<String>();
		pagelist.clear();
		Constants.cat_list.clear();
		Constants.list.clear();
		save_count = preferences.getBoolean("saved", false);
		dbsource.openDatabse();
		if (count == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			res_x = metrics.widthPixels;
			res_y = metrics.heightPixels;
			System.out.println("Res_x " + res_x);
			System.out.println("Res_y " + res_y);
			// Picks a layout type from the screen width: 720 px gives 12 and 320 px gives 11. The
			// type is saved under "type" only on this first pass.
			if (res_x >= 480) {
				type = 12;
			} else if (res_x < 480) {
				type = 11;
			}

			editor.putInt("type", type);
			editor.commit();
		}
		listView = (ListView) findViewById(R.id.listView1);
		// The buttons below launch this same screen with 1 or 2 here.
		lang_id = getIntent().getExtras().getInt("lang_id");
		dbsource.closeDatabse();
		dbsource = new ConnectionMonitorImages(getApplicationContext());
		pagelist = new ArrayList<String>();
		imgs=new  ArrayList<String>();
		Constants.cat_list.clear();
		adapter = new GalleryAdapter();
		dbsource.openDatabse();
		// The adapter reads this shared static list; onRestart loads it again, as another screen
		// (another language, or a back press that resets it for ImageHome) may have replaced it.
		Constants.cat_list = dbsource.getCategory(lang_id);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_512x512)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		Toast t = Toast.makeText(getApplicationContext(), "Please wait....",
				Toast.LENGTH_LONG);
		t.setDuration(Toast.LENGTH_LONG);
		t.show();
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		
		connection = new DetectConnection(this);
		pagelist = new ArrayList<String>();
		// permitAll lets the database and network work done in listeners and the timer run on the
		// UI thread without StrictMode penalties. It applies only above Gingerbread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		img_count = dbsource.getCount();
		dbsource.closeDatabse();
		// The alert appears only when the device is offline and no images are stored yet. Its OK
		// button leaves for HomeActivity.
		if (!connection.isConnected() && img_count == 0) {
			showAlert(this, "Connection Unavailable",
					"Please connect to internet to load images", false);
		} 
		// A daemon timer does not keep the process alive; it polls the database now and then every
		// 1000 ms until onDestroy cancels it.
		timer = new Timer(true);
		TimerTask task = new TimerTask() {

			public void run() {
				try {
					// Database reads and list updates must run on the UI thread, so each tick
					// posts its work there instead of running it on the timer thread.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							dbsource.openDatabse();
							img_count = dbsource.getCount();
							dbsource.closeDatabse();
							// The adapter is attached once, on the first tick that finds images,
							// and set stops it being attached again. Later ticks only redraw the
							// rows so new previews show up as they arrive.
							if (img_count != 0 && !set) {
								listView.setAdapter(adapter);
								set = true;

							}
							adapter.notifyDataSetChanged();
							listView.invalidate();
							listView.invalidateViews();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();

				}

			}
		};
		timer.schedule(task, 0, 1000);
		Button home=(Button)findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						getApplicationContext(),
						ImageHome.class);
				startActivity(intent);
				
				
			}
		});
		Button english=(Button)findViewById(R.id.english);
		english.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent catIntent = new Intent(CategoryView.this, CategoryView.class);
				catIntent.putExtra("lang_id", 1);
				startActivity(catIntent);
				
			}
		});
		Button hindi=(Button)findViewById(R.id.hindi);
		hindi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent catIntent = new Intent(CategoryView.this, CategoryView.class);
				catIntent.putExtra("lang_id", 2);
				startActivity(catIntent);
				
			}
		});
		Button fav = (Button) findViewById(R.id.fav);
		fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Favourites open in the grid with cat_id -1 and their preview URLs.
				// Constants.list keeps the full records for the receiving screen.
				Intent catIntent = new Intent(getBaseContext(), ImageGridActivity.class);
				Constants.list.clear();
				pagelist.clear();
				dbsource.openDatabse();
				Constants.list = dbsource.getFav();
				for (OnlineImages i : Constants.list) {
					pagelist.add(i.getPreview());
				}
				// This key, and IMAGE_POSITION below, must match the keys the receiving activities
				// read.
				catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES",
						pagelist.toArray(new String[pagelist.size()]));
				catIntent.putExtra("cat_id", -1);
				startActivity(catIntent);
				Toast.makeText(getApplicationContext(),"Favourites Pictures Shayari",Toast.LENGTH_SHORT).show();
				dbsource.closeDatabse();
			}
		});
	}

	/**
	 * Builds one row per entry of Constants.cat_list. getItem returns the position itself rather
	 * than a category.
	 */
	class GalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			System.out.println("Size of Cat list " + Constants.cat_list.size());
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.out.println("Position " + position);
			// Created once per row and captured by all three thumbnail listeners, so every tap in
			// a row reuses the same intent and overwrites its extras.
			final Intent pager = new Intent(CategoryView.this,ImagePagerActivity.class);
			final int cat_id = Constants.cat_list.get(position).getCat_id();
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on each call and convertView is ignored. Every scroll
			// therefore rebuilds the row and queries the database again.
			convertView = getLayoutInflater().inflate(R.layout.gallaryview2,
					parent, false);
			holder.catTitle = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.catTitle.setText(Constants.cat_list.get(position)
					.getCat_name());
			System.out.println("Position " + position);
			System.out.println("In cat list "
					+ Constants.cat_list.get(position).getCat_name());
			System.out
					.println("Category name in view " + holder.catTitle.getText());
			holder.seeMore = (TextView) convertView.findViewById(R.id.textView2);
			holder.seeMore.setText("See More....");
			// "See More" opens the grid with only the preview URLs of this row's category, and
			// passes its cat_id along.
			holder.seeMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent grid = new Intent(getApplicationContext(),ImageGridActivity.class);
					Constants.list.clear();
					pager.putExtra("page", false);
					pagelist.clear();
					dbsource.openDatabse();
					pagelist = dbsource.getCatPreview(cat_id);
					System.out.println("Page list size : "+pagelist.size());
					grid.putExtra("com.nostra13.example.universalimageloader.IMAGES",
							pagelist.toArray(new String[pagelist.size()]));
					grid.putExtra("cat_id", cat_id);
					startActivity(grid);

				}
			});
			
			imgs.clear();
			dbsource.openDatabse();
			// getCatPreview returns a new list, so imgs is replaced here rather than refilled.
			imgs=dbsource.getCatPreview(cat_id);
			// Thumbnails are shown only when at least three previews exist; with fewer the image views
			// keep their layout defaults.
			if (imgs.size()>=3) {
			holder.imgView1= (ImageView) convertView
						.findViewById(R.id.imageView1);
			holder.imgView2= (ImageView) convertView
						.findViewById(R.id.imageView2);
				       holder.imgView3= (ImageView) convertView
						.findViewById(R.id.imageView3);

				ImageLoader.getInstance().displayImage(imgs.get(0), holder.imgView1, options);
				ImageLoader.getInstance().displayImage(imgs.get(1), holder.imgView2, options);
				ImageLoader.getInstance().displayImage(imgs.get(2), holder.imgView3, options);
				// Each thumbnail opens the pager on the full-size images of its category, starting
				// at its own index: 0, 1 or 2 for the three views. It reloads Constants.list from
				// the database on every tap.
				holder.imgView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION",
								0);
						pager.putExtra("page",true);
						pager.putExtra("cat_id",cat_id );
						startActivity(pager);
					}
				});
				holder.imgView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION",
								1);
						pager.putExtra("page",true);
						pager.putExtra("cat_id",cat_id );
						startActivity(pager);
					}
				});
				holder.imgView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Constants.list.clear();
						pagelist.clear();
						Constants.list = dbsource.getImages(cat_id);
						for (OnlineImages i : Constants.list) {
							pagelist.add(i.getImage());
						}
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGES",
								pagelist.toArray(new String[pagelist.size()]));
						pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION",
								2);
						pager.putExtra("page",true);
						pager.putExtra("cat_id",cat_id );
						startActivity(pager);
					}
				});
			}
			return convertView;
		}

	}

	/**
	 * Stops pending image loads and closes the database once the screen is no longer visible.
	 */
	@Override
	protected void onStop() {

		super.onStop();
		ImageLoader.getInstance().stop();
		dbsource.closeDatabse();
	}

	class ViewHolder {
		TextView catTitle;
		TextView seeMore;
		ImageView imgView1, imgView2, imgView3;
		ImageView today;
	}

	/**
	 * Pauses the ad before the activity pauses, then closes the database.
	 */
	@Override
	protected void onPause() {
		if (adView != null) {
	        adView.pause();
	    }
		super.onPause();
		dbsource.closeDatabse();
	}

	/**
	 * Refills the shared list with four fixed entries, ids 0 to 3, before finishing, so the
	 * previous screen finds them in Constants.cat_list.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		dbsource.closeDatabse();
		Constants.cat_list.clear();
		CategoryImages home1= new CategoryImages();
		home1.setCat_id(0);
		home1.setCat_name("Recommended");
		CategoryImages home2= new CategoryImages();
		home2.setCat_id(1);
		home2.setCat_name("Hindi");
		CategoryImages home3= new CategoryImages();
		home3.setCat_id(2);
		home3.setCat_name(getString(R.string.hindi));
		CategoryImages home4= new CategoryImages();
		home4.setCat_id(3);
		home4.setCat_name("English");
		Constants.cat_list.clear();
		Constants.cat_list.add(home1);
		Constants.cat_list.add(home2);
		Constants.cat_list.add(home3);
		Constants.cat_list.add(home4);
		finish();
	}

	/**
	 * Opens the database before the reload. onResume, which runs next, calls openDatabse again.
	 */
	@Override
	protected void onRestart() {

		super.onRestart();
		dbsource.openDatabse();
		Constants.cat_list = dbsource.getCategory(lang_id);
	}

	@Override
	protected void onResume() {
		 if (adView != null) {
		        adView.resume();
		    }
		super.onResume();
		dbsource.openDatabse();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onDestroy() {
		  // Destroy the AdView.
	    if (adView != null) {
	      adView.destroy();
	    }
		// Stops the polling task. Without this, ticks could touch views after the activity is
		// gone.
		timer.cancel();
		super.onDestroy();
	}

	private void listFolder() {
		File mediaStorageDir;
		if (Environment.getExternalStorageState().startsWith(
				Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
					getString(R.string.app_name) + "/"
							+ getString(R.string.app_name)+" Images");
		} else {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ "/" + getString(R.string.app_name) + "/"
							+ getString(R.string.app_name) + " Images");
		}
		Constants.list.clear();
		if (mediaStorageDir.exists()) {
			// listFiles returns null when the path exists but is not a directory or cannot be
			// read.
			for (File f : mediaStorageDir.listFiles()) {
				OnlineImages img = new OnlineImages();

				String fname = "file://" + f.getPath();
				System.out.println("Path " + fname);
				img.setPreview(fname);
				img.setImage(fname);
				img.setUni_image(fname);
				Constants.list.add(img);
			}
			pagelist.clear();
			for (OnlineImages img : Constants.list) {
				pagelist.add(img.getImage());
			}

			Intent catIntent = new Intent(getApplicationContext(),
					ImageGridActivity.class);
			catIntent.putExtra("cat_id", -2);
			catIntent
					.putExtra(
							"com.nostra13.example.universalimageloader.IMAGES",
							pagelist.toArray(new String[pagelist.size()]));
			catIntent.putExtra("page", true);
			startActivity(catIntent);

		} else {
			// Shown only when the folder does not exist; an empty folder still opens the grid with
			// no images.
			Toast.makeText(getApplicationContext(), "No files saved",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds a one-button alert whose OK leaves this screen for HomeActivity and finishes it.
	 */
	private void showAlert(Context context, String title, String message,
			boolean status) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.create();
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting alert dialog icon
		alertDialog.setIcon(R.drawable.error);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				alertDialog.dismiss();
				Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Returns true only if a running service has the exact class name "com.example.LoadContent".
	 * It scans every service the ActivityManager reports.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.example.LoadContent".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

}
