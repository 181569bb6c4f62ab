package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the job tests. */
final class TestSupport {
	private TestSupport() {
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while background work goes on, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the intent names, as the system would. */
	static Activity start(Intent intent) throws ClassNotFoundException {
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent opens ViewSMS on the given SMS, as the lists hand it over. */
	static void assertOpensSms(Intent view, int qid, int cat, int lang, String catname) {
		assertEquals(ViewSMS.class.getName(), view.getComponent().getClassName());
		assertEquals(qid, view.getIntExtra("qid", 0));
		assertEquals(cat, view.getIntExtra("cat", 0));
		assertEquals(lang, view.getIntExtra("lang", 0));
		assertEquals(catname, view.getStringExtra("catname"));
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The server stand-in on port 80, where the app's URLs point. */
	static void online() {
		server.ContentServer.start(80);
	}
}
