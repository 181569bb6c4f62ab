/*
 * Robolectric tests of CategoryView, the screen that lists one language's picture categories. fill
 * stores the categories and images through LoadContent and waits until 24 images are in the
 * database. rows waits for the expected row titles and checks each row's thumbnails. click taps a
 * view and checks which screen the next intent starts. The tests cover a row's links and the
 * header buttons, the offline alert shown only while no image is stored, a destroyed screen no
 * longer filling its list, and a return from the other language's screen keeping this one's
 * categories.
 */
package com.pelrovo.picturesmsandemoticons;

import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.IMAGES;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.POS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 11: a language's picture categories, their thumbnails and links. */
@RunWith(RobolectricTestRunner.class)
public class CategoryViewTest {

	/** Stores the server's categories and images as ImageHome's load does. */
	static ConnectionMonitorImages fill() {
		TestSupport.online();
		// The image count is polled below because the load has not finished when getImages
		// returns.
		new LoadContent(TestSupport.context()).getImages();
		ConnectionMonitorImages db = new ConnectionMonitorImages(TestSupport.context());
		TestSupport.waitFor(() -> db.getCount() == 24);
		return db;
	}

	static String[] urls(String kind, int... ids) {
		String[] u = new String[ids.length];
		for (int i = 0; i < ids.length; i++)
			u[i] = "http://localhost/" + kind + "/" + ids[i] + ".png";
		return u;
	}

	static ListView rows(CategoryView view, String... titles) {
		ListView list = view.findViewById(R.id.listView1);
		// Waits until the list has laid out one child per expected title before reading any row.
		TestSupport.waitFor(() -> list.getChildCount() == titles.length);
		for (int r = 0; r < titles.length; r++) {
			assertEquals(titles[r], ((TextView) list.getChildAt(r).findViewById(R.id.textView1)).getText().toString());
			ImageHomeTest.thumbs(list.getChildAt(r));
		}
		return list;
	}

	static Intent click(Activity a, int id, Class<?> opens) {
		a.findViewById(id).performClick();
		Intent i = TestSupport.next(a);
		assertEquals(opens.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void categoriesPinnedFirstWithThumbnailsAndLinks() {
		fill();
		CategoryView view = TestSupport.start(CategoryView.class, new Intent().putExtra("lang_id", 1));
		ListView list = rows(view, "Love", "Funny");

		// The third thumbnail of the Love row opens the pager at index 2 over that category's
		// images 5 to 8. Constants.list then holds the matching OnlineImages, so entry 2 has
		// server id 1007.
		list.getChildAt(0).findViewById(R.id.imageView3).performClick();
		Intent pager = TestSupport.next(view);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertArrayEquals(urls("images", 5, 6, 7, 8), pager.getStringArrayExtra(IMAGES));
		assertEquals(2, pager.getIntExtra(POS, -1));
		assertEquals(1007, Constants.list.get(2).getServer_id());

		// The Funny row's textView2 opens the grid for category 1 with its previews 1 to 4.
		list.getChildAt(1).findViewById(R.id.textView2).performClick();
		Intent grid = TestSupport.next(view);
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(1, grid.getIntExtra("cat_id", 0));
		assertArrayEquals(urls("previews", 1, 2, 3, 4), grid.getStringArrayExtra(IMAGES));

		assertEquals(1, click(view, R.id.english, CategoryView.class).getIntExtra("lang_id", 0));
		assertEquals(2, click(view, R.id.hindi, CategoryView.class).getIntExtra("lang_id", 0));
		click(view, R.id.home, ImageHome.class);
		// The favourites button opens the same grid, marked by cat_id -1.
		assertEquals(-1, click(view, R.id.fav, ImageGridActivity.class).getIntExtra("cat_id", 0));
	}

	/** Offline the alert comes only while no image is stored; its OK goes home. */
	@Test
	public void offlineAlertOnlyWithoutImages() {
		TestSupport.offline();
		CategoryView empty = TestSupport.start(CategoryView.class, new Intent().putExtra("lang_id", 2));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Unavailable", shadowOf(alert).getTitle());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(HomeActivity.class.getName(), TestSupport.next(empty).getComponent().getClassName());
		assertTrue(empty.isFinishing());

		fill();
		CategoryView stored = TestSupport.start(CategoryView.class, new Intent().putExtra("lang_id", 2));
		// The alert from the first screen is still the latest, so the screen with stored images
		// raised none.
		assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		rows(stored, "Good Night", "Festival");
	}

	/** A closed screen stops polling: images stored afterwards never reach its list. */
	@Test
	public void closedScreenStopsPolling() throws InterruptedException {
		ActivityController<CategoryView> view = Robolectric.buildActivity(CategoryView.class,
				new Intent().putExtra("lang_id", 1)).setup();
		// Gives the screen time to start before it is destroyed.
		Thread.sleep(300);
		TestSupport.idle();
		view.pause().stop().destroy();
		fill();
		// Leaves time for any further polling to run, then runs posted work; the destroyed
		// screen's list must still have no adapter.
		Thread.sleep(1500);
		TestSupport.idle();
		assertNull(((ListView) view.get().findViewById(R.id.listView1)).getAdapter());
	}

	/** Back from the other language's screen leaves this one its own categories. */
	@Test
	public void backFromOtherLanguageKeepsItsCategories() {
		fill();
		ActivityController<CategoryView> first = Robolectric.buildActivity(CategoryView.class,
				new Intent().putExtra("lang_id", 1)).setup();
		Intent hindi = click(first.get(), R.id.hindi, CategoryView.class);
		// The first screen is only stopped, not destroyed, so it comes back through restart with
		// its own state after the Hindi screen's back press.
		first.pause().stop();
		TestSupport.start(CategoryView.class, hindi).onBackPressed();
		first.restart().start().resume();
		// Two rows, the number of categories language 1 shows in the first test.
		assertEquals(2, ((ListView) first.get().findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
