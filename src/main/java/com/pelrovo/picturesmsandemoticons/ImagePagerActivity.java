/*
 * Pages through the URL array from the intent in a single ImageView, with the current index held
 * in position, which the Save and Favourite buttons also read. Both buttons index Constants.list
 * with position, so it must hold the OnlineImages for the same pages in the same order. Saving
 * runs on a new thread: it downloads the URL, writes it into savedFolder under the URL's last path
 * segment, counts the download through Stats, and reports the outcome in a toast on the UI thread.
 */
package com.pelrovo.picturesmsandemoticons;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Shows the IMAGES extra one image a page, from IMAGE_POSITION on. Save copies the shown image
 * into the saved-images folder and counts the download; Favourite stores Constants.list's entry
 * for the page.
 */
public class ImagePagerActivity extends Activity {
	private String[] images;
	private int position;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pager);
		images = getIntent().getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES");
		imageView = (ImageView) findViewById(R.id.image);
		// The loader is a process-wide singleton. It is set up with default configuration only if
		// no other screen has done so, because displayImage needs an initialised loader.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		if (images.length > 0) // GetURLs hands over an empty array when it fetched nothing
			show(getIntent().getIntExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));

		findViewById(R.id.prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These checks keep position within 0 to images.length-1, so the buttons do
				// nothing on the first and last pages.
				if (position > 0)
					show(position - 1);
			}
		});
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position < images.length - 1)
					show(position + 1);
			}
		});
		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same position indexes both the URL array and Constants.list.
				save(images[position], Constants.list.get(position).getServer_id());
			}
		});
		Button favourite = (Button) findViewById(R.id.favourite);
		favourite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new connection for each tap, opened and closed around the single insert.
				ConnectionMonitorImages dbsource = new ConnectionMonitorImages(getApplicationContext());
				dbsource.openDatabse();
				dbsource.addFav(Constants.list.get(position));
				dbsource.closeDatabse();
				Toast.makeText(getApplicationContext(), "Added to favourites", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * position is set before the load starts, so the buttons act on the page being shown.
	 */
	private void show(int page) {
		position = page;
		ImageLoader.getInstance().displayImage(images[page], imageView);
	}

	/** The folder that the gallery lists: "<app name>/<app name> Images". */
	static File savedFolder(Context context) {
		String name = context.getString(R.string.app_name);
		// startsWith also accepts MEDIA_MOUNTED_READ_ONLY, whose value begins with the text of
		// MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().startsWith(Environment.MEDIA_MOUNTED))
			return new File(Environment.getExternalStorageDirectory(), name + "/" + name + " Images");
		// Otherwise the folder sits under the public Pictures directory, as Pictures/<app
		// name>/<app name> Images.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
				+ "/" + name + "/" + name + " Images");
	}

	private void save(final String url, final int server_id) {
		final File dir = savedFolder(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message = "Saved";
				try {
					// mkdirs returns false when the folder already exists. The result is ignored,
					// and a folder that could not be made surfaces as the FileOutputStream
					// exception.
					dir.mkdirs();
					InputStream in = new URL(url).openStream();
					// Read whole before writing: a saved file shown again is its own source.
					ByteArrayOutputStream read = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int length;
					// read returns -1 at end of stream; the loop stops on any count that is not
					// positive.
					while ((length = in.read(buffer)) > 0)
						read.write(buffer, 0, length);
					in.close();
					OutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf('/') + 1)));
					read.writeTo(out);
					out.close();
					// Counted only after the file is closed; any exception before this skips the
					// count and switches the message.
					Stats.increamentDownloads(server_id);
				} catch (Exception e) {
					e.printStackTrace();
					message = "Could not save the image";
				}
				// The inner Runnable can capture only effectively final locals, and message is
				// reassigned, so it gets a final copy.
				final String shown = message;
				// Toasts are shown from the UI thread, not from the worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), shown, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
