/*
 * Sets up the app-wide services when the process starts: a Google Analytics tracker kept in static
 * fields for the activities, Flurry logging, and the image loader. It also installs a crash
 * handler that reports each uncaught exception to Flurry and then passes it to the handler that
 * was the default before.
 */
package com.pelrovo.picturesmsandemoticons;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class UIApplication extends Application {
	// Reports uncaught exceptions to Flurry before passing them on to the default handler
	private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread th, Throwable ex) {
			FlurryAgent.onError(String.valueOf(ex.hashCode()), ex.getMessage(), ex);
			// Passing the exception on lets the earlier default handler end the process as it
			// normally would.
			appException.uncaughtException(th, ex);

		}
	};

	private Thread.UncaughtExceptionHandler appException;

	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void onCreate() {		
		analytics = GoogleAnalytics.getInstance(this);
		// The period is in seconds, so queued hits are sent in batches every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-XXXXXXXX-X");
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		FlurryAgent.init(this, getString(R.string.flurry_key));
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.setLogEvents(true);
		FlurryAgent.setLogLevel(Log.VERBOSE);
		// The old default must be saved before the new one is set; otherwise appException would
		// point to this same handler, and a crash would forward to itself without end.
		appException = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(handler);
		cacheDir = getApplicationContext().getCacheDir();
		super.onCreate();

		initImageLoader(getApplicationContext());
	}

	static File cacheDir;

	/**
	 * Decoding threads run at priority 3, below normal. The disk cache holds up to 209,715,200
	 * bytes, the memory cache keeps one size per image, and the newest request loads first, which
	 * favours rows just scrolled into view.
	 */
	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheSize(
						200 * 1024 * 1024) // 200 Mb
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
