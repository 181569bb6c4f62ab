/*
 * Robolectric tests of GetURLs against the local content server. Each test starts it online with a
 * category id, waits for the activity it opens, and checks the image URLs and extras it passes on.
 * The page extra chooses ImagePagerActivity over ImageGridActivity.
 */
package com.pelrovo.picturesmsandemoticons;

import static com.pelrovo.picturesmsandemoticons.CategoryViewTest.urls;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.IMAGES;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.POS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: GetURLs asks the server for a category's images and opens the pager or the grid. */
@RunWith(RobolectricTestRunner.class)
public class GetURLsTest {

	/**
	 * Path shared by every test: go online, start GetURLs, and poll until it has started another
	 * activity. It then requires that GetURLs is finishing, its progress dialog is hidden and the
	 * started class is opens.
	 */
	static Intent fetched(Intent start, Class<?> opens) {
		TestSupport.online();
		GetURLs get = TestSupport.start(GetURLs.class, start);
		// The fetch completes later than the start call, so the check polls instead of asserting
		// at once.
		TestSupport.waitFor(() -> shadowOf(get).peekNextStartedActivity() != null);
		assertTrue(get.isFinishing());
		assertFalse(get.pDialog.isShowing());
		Intent next = TestSupport.next(get);
		assertEquals(opens.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void pageOpensThePagerAtPosition() {
		Intent pager = fetched(new Intent().putExtra("cat_id", 3).putExtra("page", true).putExtra("position", 2),
				ImagePagerActivity.class);
		assertArrayEquals(urls("images", 9, 10, 11, 12), pager.getStringArrayExtra(IMAGES));
		assertEquals(2, pager.getIntExtra(POS, -1));
		// The four fetched records are also left in the shared Constants.list.
		assertEquals(4, Constants.list.size());
	}

	@Test
	public void noPageOpensTheGrid() {
		Intent grid = fetched(new Intent().putExtra("cat_id", 4).putExtra("page", false), ImageGridActivity.class);
		assertArrayEquals(urls("images", 13, 14, 15, 16), grid.getStringArrayExtra(IMAGES));
		// The grid intent keeps the category id, and a grid started from it has one cell per URL.
		assertEquals(4, grid.getIntExtra("cat_id", 0));
		ImageGridActivity shown = TestSupport.start(ImageGridActivity.class, grid);
		assertEquals(4, ((GridView) shown.findViewById(R.id.gridview)).getAdapter().getCount());
	}

	/** A category without pictures yet: the pager opens on no image at all. */
	@Test
	public void emptyCategoryOpensAnEmptyPager() throws Exception {
		// Category 99 yields an empty array, yet the pager still opens and does not finish on it.
		Intent pager = fetched(new Intent().putExtra("cat_id", 99).putExtra("page", true), ImagePagerActivity.class);
		assertEquals(0, pager.getStringArrayExtra(IMAGES).length);
		assertFalse(TestSupport.start(pager).isFinishing());
	}
}
