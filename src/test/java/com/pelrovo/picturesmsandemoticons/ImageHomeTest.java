/*
 * Robolectric tests of ImageHome, run at a 1000dp screen height. Offline, the screen shows a
 * connection alert while its buttons still work. Online, it stores the server's images and
 * recommendations in ConnectionMonitorImages and shows a Recommended row plus three language rows.
 * rows, thumbs and thumb let tests wait until each row's three thumbnails have bitmaps. IMAGES and
 * POS are the intent keys the image screens share, and other test classes import them.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: ImageHome loads content and recommendations, shows four rows and links onwards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ImageHomeTest {
	/**
	 * Extra keys for the image URL array and the start position, read by the pager and grid
	 * screens.
	 */
	static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
	static final String POS = "com.nostra13.example.universalimageloader.IMAGE_POSITION";

	/** The list's rows once the loads are stored, each with its three thumbnails loaded. */
	static ListView rows(ImageHome home, int n) {
		ListView list = home.findViewById(R.id.listView1);
		// getChildCount counts laid-out rows, so this waits until the list shows n rows.
		TestSupport.waitFor(() -> list.getChildCount() == n);
		for (int r = 0; r < n; r++)
			thumbs(list.getChildAt(r));
		return list;
	}

	static void thumbs(View row) {
		for (int id : new int[] { R.id.imageView1, R.id.imageView2, R.id.imageView3 })
			TestSupport.waitFor(() -> thumb(row.findViewById(id)) == 64);
	}

	/**
	 * Returns the width of the view's bitmap, or 0 while it holds no bitmap. Thumbnails count as
	 * loaded at 64.
	 */
	static int thumb(ImageView v) {
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	/**
	 * Maps stored records to their image URLs in list order.
	 */
	static List<String> images(List<OnlineImages> list) {
		List<String> urls = new ArrayList<>();
		for (OnlineImages i : list)
			urls.add(i.getImage());
		return urls;
	}

	@Test
	public void offlineAlertButtonsAndOk() {
		TestSupport.offline();
		ImageHome home = TestSupport.start(ImageHome.class, new Intent());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Unavailable", shadowOf(alert).getTitle());
		// The navigation buttons still work while the alert is up.
		home.findViewById(R.id.asci).performClick();
		assertEquals(CategoryList.class.getName(), TestSupport.next(home).getComponent().getClassName());
		home.findViewById(R.id.home).performClick();
		assertEquals(HomeActivity.class.getName(), TestSupport.next(home).getComponent().getClassName());
		// Gallery with no saved files shows a toast instead of starting a screen.
		home.findViewById(R.id.gallery).performClick();
		assertNull(TestSupport.next(home));
		assertEquals("No files saved", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.favpic).performClick();
		Intent fav = TestSupport.next(home);
		assertEquals(ImageGridActivity.class.getName(), fav.getComponent().getClassName());
		assertEquals(-1, fav.getIntExtra("cat_id", 0));
		assertEquals(0, fav.getStringArrayExtra(IMAGES).length);
		// OK on the alert finishes the screen once the looper has run.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void onlineFourRowsWithThumbnailsAndLinks() {
		TestSupport.online();
		ImageHome home = TestSupport.start(ImageHome.class, new Intent());
		ListView list = rows(home, 4);
		// Every shown dialog is closed by the time the rows appear.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse(d.isShowing());
		ConnectionMonitorImages db = new ConnectionMonitorImages(home);
		// The server's 24 images are stored.
		assertEquals(24, db.getCount());
		String[] titles = new String[4];
		for (int r = 0; r < 4; r++)
			titles[r] = ((TextView) list.getChildAt(r).findViewById(R.id.textView1)).getText().toString();
		assertArrayEquals(new String[] { "Recommended", "Hindi", "Hindi SMS", "English" }, titles);

		// Row 0's middle thumbnail opens the pager on all 24 recommendations at position 1 and
		// leaves the same records in Constants.list.
		list.getChildAt(0).findViewById(R.id.imageView2).performClick();
		Intent pager = TestSupport.next(home);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		List<String> recommended = images(db.getReccommend());
		assertEquals(24, recommended.size());
		assertEquals("http://localhost/images/5.png", recommended.get(0)); // most downloaded first
		assertEquals(recommended, Arrays.asList(pager.getStringArrayExtra(IMAGES)));
		assertEquals(1, pager.getIntExtra(POS, -1));
		assertEquals(images(Constants.list), recommended);

		// Row 3 is English: its third thumbnail opens the pager on langPreview(3) at position 2,
		// starting with image 17.
		list.getChildAt(3).findViewById(R.id.imageView3).performClick();
		pager = TestSupport.next(home);
		assertEquals(images(db.langPreview(3)), Arrays.asList(pager.getStringArrayExtra(IMAGES)));
		assertEquals("http://localhost/images/17.png", pager.getStringArrayExtra(IMAGES)[0]);
		assertEquals(2, pager.getIntExtra(POS, -1));

		// Row 0's link opens the grid with cat_id 0. Each language row's link opens CategoryView
		// with lang_id equal to the row index.
		list.getChildAt(0).findViewById(R.id.textView2).performClick();
		Intent grid = TestSupport.next(home);
		assertEquals(ImageGridActivity.class.getName(), grid.getComponent().getClassName());
		assertEquals(0, grid.getIntExtra("cat_id", -1));
		assertEquals(recommended, Arrays.asList(grid.getStringArrayExtra(IMAGES)));
		for (int r = 1; r < 4; r++) {
			list.getChildAt(r).findViewById(R.id.textView2).performClick();
			Intent cat = TestSupport.next(home);
			assertEquals(CategoryView.class.getName(), cat.getComponent().getClassName());
			assertEquals(r, cat.getIntExtra("lang_id", 0));
		}
	}

	/** Paused before the images are stored, the screen still shows its rows when it comes back. */
	@Test
	public void pausedBeforeTheLoadStillShowsTheRows() {
		TestSupport.online();
		// Pausing and stopping right after setup, before the loads are stored, and then resuming
		// must still end with four rows.
		rows(Robolectric.buildActivity(ImageHome.class, new Intent()).setup().pause().stop().restart().start().resume().get(), 4);
	}

	/** A language with fewer than three stored previews still gets its row. */
	@Test
	public void languageWithOnePreviewStillShowsItsRow() {
		TestSupport.offline();
		ConnectionMonitorImages db = new ConnectionMonitorImages(TestSupport.context());
		String url = "http://localhost/previews/1.png";
		// Seeds six recommendations and six images while offline. The last addImage argument is 2
		// only for the sixth image, so that value has a single preview.
		for (int i = 1; i <= 6; i++) {
			db.addReccommendImages(i, 1000 + i, url, url, url);
			db.addImage(i, 1, url, url, url, 1000 + i, i == 6 ? 2 : 1);
		}
		db.closeDatabse();
		ListView list = TestSupport.start(ImageHome.class, new Intent()).findViewById(R.id.listView1);
		TestSupport.waitFor(() -> list.getChildCount() == 4);
	}

	/** A second visit clears the stored recommendations first and fetches only newer images. */
	@Test
	public void secondVisitStoresNothingTwice() {
		TestSupport.online();
		// The first visit fills the tables. The second visit waits for its loading dialog to
		// close, then checks that neither table grew past 24.
		rows(TestSupport.start(ImageHome.class, new Intent()), 4);
		ImageHome again = TestSupport.start(ImageHome.class, new Intent());
		Dialog loading = ShadowDialog.getLatestDialog();
		TestSupport.waitFor(() -> !loading.isShowing());
		rows(again, 4);
		ConnectionMonitorImages db = new ConnectionMonitorImages(again);
		assertEquals(24, db.getCount());
		assertEquals(24, db.getReccomendedCount());
	}
}
