/*
 * Shows a grid of image URIs passed in an intent extra, loaded through Universal Image Loader, and
 * opens ImagePagerActivity on a tap. The extra cat_id decides where the pager's list comes from: a
 * positive category id or 0 reloads from the image database, -1 reloads favourites and also shows
 * a delete button on each item, and -2 keeps the saved-file list already placed in Constants.list.
 * Constants.list is a static list shared with the calling screens, so the pager always gets
 * whatever the last fill left there. On creation the grid also deletes files queued in
 * Constants.delList. Footer buttons open home, favourites and three language category screens.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends AbsListViewBaseActivity {

	/**
	 * Built once in onCreate and reused by every getView call.
	 */
	DisplayImageOptions options;
	ArrayList<String> pagelist;
	ConnectionMonitorImages dbsource;
	/**
	 * Read from the intent. Bundle.getInt gives 0 when the extra is missing, which selects the
	 * recommended list.
	 */
	int cat_id;
	/**
	 * Only read from the extras when cat_id is -2, otherwise it stays false. It is passed on to
	 * the pager unchanged.
	 */
	boolean page = false;

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_grid);

		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		pagelist = new ArrayList<String>();

		Bundle bundle = this.getIntent().getExtras();
		assert bundle != null;
		// The key must match the one used by the screens that open this grid.
		String[] imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");

		if (imageUrls.length == 0) {
			System.out.println("Empty array");
		} else {
			for (String i : imageUrls) {
				System.out.println("URL : " + i);
			}
		}

		dbsource = new ConnectionMonitorImages(getApplicationContext());

		// Initialises the singleton loader once per process with the default configuration. Later
		// grids reuse it.
		if (!ImageLoader.getInstance().isInited())
			 ImageLoader
			    .getInstance()
				.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
	 


		cat_id = bundle.getInt("cat_id");
		if (cat_id == -2) {
			page = this.getIntent().getExtras().getBoolean("page");
		}

		// Sets images for loading, empty URI and failure, and caches in memory and on disk.
		// RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_512x512)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.handleSlowNetwork(true);


		// Deletes each queued path and shows it in a long toast. The queue is then cleared so a
		// later grid does not process it again.
		if (!Constants.delList.isEmpty()) {
			File file;
			for (String inf : Constants.delList) {
				file = new File(inf);
				Toast.makeText(getApplicationContext(), inf, Toast.LENGTH_LONG).show();
				file.delete();

			}
			Constants.delList.clear();
		}

		// listView is inherited from the base activity and set here.
		listView = (GridView) findViewById(R.id.gridview);
		listView.setAdapter(new ImageAdapter(imageUrls));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startImagePagerActivity(position);
			}
		});

		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent homeIntent = new Intent(getApplicationContext(), HomeActivity.class);
				startActivity(homeIntent);
			}
		});

		Button favButton = (Button) findViewById(R.id.fav);
		favButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same favourites launch as the home screen's menu: previews in the array and
				// cat_id -1.
				Intent catIntent = new Intent(getApplicationContext(), ImageGridActivity.class);
				Constants.list.clear();
				pagelist.clear();
				dbsource.openDatabse();
				Constants.list = dbsource.getFav();
				for (OnlineImages i : Constants.list) {
					pagelist.add(i.getPreview());
				}
				catIntent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (pagelist.toArray(new String[pagelist.size()])));
				catIntent.putExtra("cat_id", -1);
				startActivity(catIntent);
				Toast.makeText(getApplicationContext(), "Favourites", Toast.LENGTH_SHORT).show();
				dbsource.closeDatabse();
			}
		});

		Button english = (Button) findViewById(R.id.english);
		english.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// lang_id selects the language: 1 here, 2 and 3 on the next two buttons.
				Intent picshayari = new Intent(ImageGridActivity.this, CategoryView.class);
				picshayari.putExtra("lang_id", 1);
				startActivity(picshayari);

			}
		});

		Button hindi = (Button) findViewById(R.id.hindi);
		hindi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent picshayari = new Intent(getApplicationContext(), CategoryView.class);
				picshayari.putExtra("lang_id", 2);
				startActivity(picshayari);
			}
		});

		Button hinglish = (Button) findViewById(R.id.hinglish);
		hinglish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent hing = new Intent(getApplicationContext(), CategoryView.class);
				hing.putExtra("lang_id", 3);
				startActivity(hing);
			}
		});

	}

	/**
	 * Holds the URI array it was given and reports its length as the count. Each getView call
	 * inflates a new item view and holder.
	 */
	public class ImageAdapter extends BaseAdapter {

		String[] images;

		public ImageAdapter(String[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(R.layout.item_grid_image, parent, false);
			final ViewHolder holder = new ViewHolder();
			assert view != null;
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
			holder.delete = (ImageButton) view.findViewById(R.id.delete);

			// Loads the URI for this position. The listeners show the progress bar from the start
			// of loading until it completes or fails.
			ImageLoader.getInstance().displayImage(images[position], holder.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							holder.progressBar.setProgress(0);
							holder.progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holder.progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							holder.progressBar.setVisibility(View.GONE);
							holder.imageView.setImageBitmap(loadedImage);
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view, int current, int total) {
							// Converts bytes into a percentage: current 512 of total 2048 gives
							// Math.round(25.0) = 25.
							holder.progressBar.setProgress(Math.round(100.0f * current / total));
						}
					});

			// Only the favourites grid shows the delete button. It also makes the image itself
			// open the pager.
			if (cat_id == -1) {
				holder.delete.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The favourites are read again in grid order, as another screen may have
						// replaced Constants.list since this grid was built.
						dbsource.openDatabse();
						int server_id = dbsource.getFav().get(position).getServer_id();
						// Deletes the favourite by its server id rather than by position.
						dbsource.deteleFav(server_id);
						dbsource.closeDatabse();
						Toast.makeText(getApplicationContext(), "Deleted Successfully ", Toast.LENGTH_SHORT).show();

						// Rebuilds the grid so the deleted favourite disappears.
						refersh();
					}

				});

				holder.imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startImagePagerActivity(position);
					}

				});
			}

			return view;
		}

		class ViewHolder {
			ImageView imageView;
			ProgressBar progressBar;
			ImageButton delete;
		}

	}

	/**
	 * Opens the pager at the tapped position. For cat_id 0 or above and for the favourites (-1),
	 * Constants.list is reloaded from the database. For the saved files (-2), the list set up by
	 * the screen that opened this grid is kept.
	 */
	private void startImagePagerActivity(int position) {
		Intent pager = new Intent(this, ImagePagerActivity.class);
		// Clearing happens only for cat_id 0 and above. For -1 getFav replaces the list anyway.
		// For -2 nothing reloads, so the list from the saved-files scan stays. For example, cat_id
		// 5 loads getImages(5).
		if (cat_id >= 0) {
			Constants.list.clear();
		}
		pagelist.clear();
		dbsource.openDatabse();
		if (cat_id > 0) {
			Constants.list = dbsource.getImages(cat_id);
		} else if (cat_id == 0) {
			Constants.list = dbsource.getReccommend();
		} else if (cat_id == -1) {
			Constants.list = dbsource.getFav();
		}

		dbsource.closeDatabse();
		// The pager gets full image URIs (getImage), not previews. The tapped position indexes
		// this array, so the list order must match the grid order.
		for (OnlineImages i : Constants.list) {
			pagelist.add(i.getImage());
		}
		pager.putExtra("com.nostra13.example.universalimageloader.IMAGES", (pagelist.toArray(new String[pagelist.size()])));
		pager.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		pager.putExtra("page", page);
		pager.putExtra("cat_id", cat_id);
		startActivity(pager);
	}

	/**
	 * Finishes this instance and restarts it with the same intent, now carrying the fresh
	 * favourites previews and cat_id -1. finish() only schedules the close, so the startActivity
	 * below still runs.
	 */
	private void refersh() {
		Intent intent = getIntent();
		finish();
		Constants.list.clear();
		pagelist.clear();
		dbsource.openDatabse();
		Constants.list = dbsource.getFav();
		for (OnlineImages i : Constants.list) {
			pagelist.add(i.getPreview());
		}
		dbsource.closeDatabse();
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", (pagelist.toArray(new String[pagelist.size()])));
		intent.putExtra("cat_id", -1);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Here the ad resumes after super.onResume, while onPause pauses it before super.onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

}
