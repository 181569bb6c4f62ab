/*
 * Robolectric tests of ImageGridActivity for three sources: a category's previews, the favourites
 * (cat_id -1) and saved files (cat_id -2). Data is seeded through CategoryViewTest.fill and
 * ConnectionMonitorImages. cells waits until the grid has its cells and every thumbnail has
 * loaded, and taps are then checked against the pager intent they start. Constants.list is shared
 * state: grid taps fill it and later assertions read it.
 */
package com.pelrovo.picturesmsandemoticons;

import static com.pelrovo.picturesmsandemoticons.CategoryViewTest.urls;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.IMAGES;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.POS;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the grid of passed images; a tap opens the pager; favourites and saved files. */
@RunWith(RobolectricTestRunner.class)
public class ImageGridActivityTest {

	/**
	 * Polls until the grid has n children and each cell's image holds a bitmap size pixels wide.
	 * The copy into cell is needed because the lambda can only capture an effectively final
	 * variable.
	 */
	static GridView cells(ImageGridActivity grid, int n, int size) {
		GridView g = grid.findViewById(R.id.gridview);
		TestSupport.waitFor(() -> g.getChildCount() == n);
		for (int c = 0; c < n; c++) {
			int cell = c;
			TestSupport.waitFor(() -> ImageHomeTest.thumb(g.getChildAt(cell).findViewById(R.id.image)) == size);
		}
		return g;
	}

	@Test
	public void categoryGridTapOpensPagerWithFullImages() {
		ConnectionMonitorImages db = CategoryViewTest.fill();
		ImageGridActivity grid = TestSupport.start(ImageGridActivity.class, new Intent()
				.putExtra(IMAGES, db.getCatPreview(2).toArray(new String[0])).putExtra("cat_id", 2));
		// Category thumbnails are waited for at 64 pixels, while the saved-file grid further on
		// waits for 128.
		GridView g = cells(grid, 4, 64);
		// Outside the favourites grid the delete button stays gone.
		assertEquals(View.GONE, g.getChildAt(0).findViewById(R.id.delete).getVisibility());
		g.performItemClick(g.getChildAt(1), 1, 1);
		Intent pager = TestSupport.next(grid);
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		// The pager gets image URLs 5 to 8 of category 2, with the tapped index 1 as its position.
		assertArrayEquals(urls("images", 5, 6, 7, 8), pager.getStringArrayExtra(IMAGES));
		assertEquals(1, pager.getIntExtra(POS, -1));
		// Constants.list now holds that category's records, so index 1 has server id 1006.
		assertEquals(1006, Constants.list.get(1).getServer_id());
	}

	@Test
	public void favouriteDeleteRestartsWithTheRest() {
		ConnectionMonitorImages db = CategoryViewTest.fill();
		// The first two images of category 3 become favourites.
		db.addFav(db.getImages(3).get(0));
		db.addFav(db.getImages(3).get(1));
		ImageGridActivity any = TestSupport.start(ImageGridActivity.class,
				new Intent().putExtra(IMAGES, new String[0]).putExtra("cat_id", 2));
		Intent favIntent = CategoryViewTest.click(any, R.id.fav, ImageGridActivity.class);
		ImageGridActivity favs = TestSupport.start(ImageGridActivity.class, favIntent);
		GridView g = cells(favs, 2, 64);
		// A tap in the category grid meanwhile fills the shared list with that category's images.
		((GridView) any.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		// In the favourites grid each cell shows its delete button.
		View delete = g.getChildAt(0).findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		assertEquals("Deleted Successfully ", ShadowToast.getTextOfLatestToast());
		assertTrue(favs.isFinishing());
		Intent again = TestSupport.next(favs);
		// After the delete, the grid restarts as favourites with the one favourite left, server id
		// 1010, given by its preview URL, even though Constants.list was just refilled from
		// another category.
		assertEquals(-1, again.getIntExtra("cat_id", 0));
		assertArrayEquals(urls("previews", 10), again.getStringArrayExtra(IMAGES));
		assertEquals(1, db.getFav().size());
		assertEquals(1010, db.getFav().get(0).getServer_id());
	}

	@Test
	public void savedFilesGridOpensThePagerOnTheFile() throws Exception {
		// Copies image 3 from the local server into the saved folder while online, then goes
		// offline so the gallery path runs without the network.
		File dir = ImagePagerActivity.savedFolder(TestSupport.context());
		dir.mkdirs();
		File saved = new File(dir, "3.png");
		TestSupport.online();
		try (InputStream in = new URL("http://localhost/images/3.png").openStream()) {
			Files.copy(in, saved.toPath());
		}
		TestSupport.offline();
		ImageHome home = TestSupport.start(ImageHome.class, new Intent());
		Intent intent = CategoryViewTest.click(home, R.id.gallery, ImageGridActivity.class);
		String file = "file://" + saved.getPath();
		assertArrayEquals(new String[] { file }, intent.getStringArrayExtra(IMAGES));
		assertEquals(-2, intent.getIntExtra("cat_id", 0));
		ImageGridActivity grid = TestSupport.start(ImageGridActivity.class, intent);
		// The saved file decodes at 128 pixels, unlike the 64-pixel category thumbnails.
		GridView g = cells(grid, 1, 128);
		g.performItemClick(g.getChildAt(0), 0, 0);
		Intent pager = TestSupport.next(grid);
		assertArrayEquals(new String[] { file }, pager.getStringArrayExtra(IMAGES));
		assertTrue(pager.getBooleanExtra("page", false));
		assertEquals(-2, pager.getIntExtra("cat_id", 0));
		// Saving the shown saved file again keeps its bytes.
		long size = saved.length();
		TestSupport.start(pager).findViewById(R.id.save).performClick();
		TestSupport.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(size, saved.length());
	}
}
