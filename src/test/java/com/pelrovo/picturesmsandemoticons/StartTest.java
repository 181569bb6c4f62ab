/*
 * Robolectric tests of the Loading splash. They check that the application's tracker and
 * ImageLoader are ready, that home opens between 2.9 and 3.1 seconds, and that with ads shown,
 * coming back to the splash starts nothing.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the splash waits 3 s, no ad fills, and HomeActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeAfterThreeSeconds() {
		assertNotNull(UIApplication.tracker);
		assertTrue(ImageLoader.getInstance().isInited());

		Loading splash = TestSupport.start(Loading.class, new Intent());
		// At 2.9 s nothing has started, and 200 ms more is enough to reach home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(TestSupport.next(splash));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeActivity.class.getName(), TestSupport.next(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	/** Back from an ad shown over the splash, only the ad's close callback goes on to home. */
	@Test
	public void backFromTheShownAdOpensNoSecondHome() {
		ActivityController<Loading> splash = Robolectric.buildActivity(Loading.class, new Intent()).setup();
		// Turns on the shown-ad path through a static setter, which the finally block turns off
		// again for later tests.
		Loading.setShowads(true);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
			// A pause-to-resume round trip after the delay must not start home by itself.
			splash.pause().stop().restart().start().resume();
			assertNull(TestSupport.next(splash.get()));
		} finally {
			Loading.setShowads(false);
		}
	}
}
