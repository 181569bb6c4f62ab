/*
 * Robolectric tests of HomeActivity's buttons, menu and quick action popup. Each test gets a fresh
 * home screen from the field initializer. click presses a view by id and returns the next started
 * intent, and popup reads the latest popup window recorded by the shadow application. The popup's
 * six items are checked by index, and the first item's result depends on whether the saved
 * pictures folder holds files.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the home screen's buttons, its quick action popup and its menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * JUnit builds a new instance for each test, so each test starts its own home screen.
	 */
	HomeActivity home = TestSupport.start(HomeActivity.class, new Intent());

	/**
	 * Returns what TestSupport.next reports after the click, which is null when the click starts
	 * nothing.
	 */
	Intent click(int id) {
		home.findViewById(id).performClick();
		return TestSupport.next(home);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void buttonsStartTheirScreens() {
		Intent eng = click(R.id.eng);
		assertEquals(CategoryList.class.getName(), target(eng));
		assertEquals(1, eng.getIntExtra("lang_id", 0));
		assertEquals(UpdateApp.class.getName(), target(click(R.id.update)));
		assertEquals(ImageHome.class.getName(), target(click(R.id.image)));
		Intent refer = click(R.id.refer);
		assertEquals("vnd.android-dir/mms-sms", refer.getType());
		assertTrue(refer.getStringExtra("sms_body").startsWith("Check out this Android application"));
		// The rate, more apps and last button are checked only by the data URI each started intent
		// carries.
		assertEquals("market://details?id=com.pelrovo.picturesmsandemoticons", click(R.id.rate).getDataString());
		assertEquals("http://goo.gl/CWzQo", click(R.id.moreapps).getDataString());
		assertEquals("http://goo.gl/nSkUSK", click(R.id.fb).getDataString());

		// Exit starts an intent with the home category but leaves this activity unfinished.
		shadowOf(home).clickMenuItem(R.id.exit);
		assertTrue(TestSupport.next(home).hasCategory(Intent.CATEGORY_HOME));
		assertFalse(home.isFinishing());
	}

	@Test
	public void quickActionOpensEachScreen() {
		click(R.id.btn1);
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		// Opening the popup sets the anchor button's background to the up arrow, and dismissing it
		// sets it back to the down arrow, as checked further on.
		assertEquals(R.drawable.arrow_up, shadowOf(home.btn1.getBackground()).getCreatedFromResId());
		ViewGroup items = (ViewGroup) popup.getContentView();
		assertEquals(6, items.getChildCount());

		// With no saved files, item 0 only shows a toast and starts nothing.
		items.getChildAt(0).performClick();
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.next(home));
		items.getChildAt(1).performClick();
		assertEquals(FAVList.class.getName(), target(TestSupport.next(home)));
		items.getChildAt(2).performClick();
		assertEquals(ViewRandom.class.getName(), target(TestSupport.next(home)));
		items.getChildAt(3).performClick();
		Intent grid = TestSupport.next(home);
		assertEquals(ImageGridActivity.class.getName(), target(grid));
		// Item 3 opens the favourites grid, marked by cat_id -1, with an empty image array because
		// no favourites are stored.
		assertEquals(-1, grid.getIntExtra("cat_id", 0));
		assertEquals(0, grid.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES").length);
		items.getChildAt(4).performClick();
		assertEquals(SearchInfo.class.getName(), target(TestSupport.next(home)));
		// None of the first five items closes the popup.
		assertTrue(popup.isShowing());

		popup.dismiss();
		assertEquals(R.drawable.arrow_d, shadowOf(home.btn1.getBackground()).getCreatedFromResId());
		click(R.id.btn1);
		// The sixth item finishes the home screen.
		items.getChildAt(5).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void galleryOpensTheSavedFilesGrid() throws Exception {
		// Builds the folder the gallery item reads, Pictures/<app name>/<app name> Images, and
		// puts one empty file in it.
		String name = home.getString(R.string.app_name);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				name + "/" + name + " Images");
		assertTrue(dir.mkdirs() && new File(dir, "a.jpg").createNewFile());
		click(R.id.btn1);
		ViewGroup items = (ViewGroup) popup().getContentView();
		items.getChildAt(0).performClick();
		Intent grid = TestSupport.next(home);
		assertEquals(ImageGridActivity.class.getName(), target(grid));
		assertEquals(-2, grid.getIntExtra("cat_id", 0));
		assertTrue(grid.getBooleanExtra("page", false));
		assertArrayEquals(new String[] { "file://" + new File(dir, "a.jpg").getPath() },
				grid.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES"));
	}
}
