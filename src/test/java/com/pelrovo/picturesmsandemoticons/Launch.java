/*
 * A Robolectric run that follows a device start. It resolves the package's launcher intent, builds
 * that activity, and advances the main looper three seconds so the splash starts the next screen,
 * which is then built. It prints that screen's simple class name and every clickable control with
 * an id. It then renders the decor view with native graphics into a PNG file.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the host's part. Starts the manifest's launcher activity, lets the splash pass, opens
 * the screen it started, prints that screen and its controls, and writes target/home.png.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = start(launcher);
		// Three seconds of simulated main looper time is enough for the splash to start its next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// getNextStartedActivity takes the intent the splash started, and start builds the
		// activity it names.
		Activity screen = start(shadowOf(splash).getNextStartedActivity());
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());

		// Runs pending main looper work before drawing. The bitmap takes the decor view's laid-out
		// width and height.
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity start(Intent intent) throws Exception {
		// Resolves the class named by the intent's component. asSubclass throws ClassCastException
		// if it is not an Activity, and setup runs create, start and resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Prints each clickable control: its type, id and label. */
	private static void print(View view) {
		// Only clickable views with an id are printed: the resource entry name, followed by the
		// text when the view is a TextView with non-empty text.
		if (view.isClickable() && view.getId() != View.NO_ID) {
			String label = view instanceof TextView ? ((TextView) view).getText().toString() : "";
			System.out.println("  " + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + (label.isEmpty() ? "" : ": " + label));
		}
		// Walks the tree depth first, so controls print in child order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
