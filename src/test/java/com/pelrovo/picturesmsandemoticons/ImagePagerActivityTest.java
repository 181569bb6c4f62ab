/*
 * Robolectric tests of ImagePagerActivity: paging with prev and next from a start position, plus
 * the Save and Favourite buttons. ImageLoader.getLoadingUriForView shows which URL a tap began to
 * load, and ContentServer.downloads reads the server's download count for an image id.
 */
package com.pelrovo.picturesmsandemoticons;

import static com.pelrovo.picturesmsandemoticons.CategoryViewTest.urls;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.IMAGES;
import static com.pelrovo.picturesmsandemoticons.ImageHomeTest.POS;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import server.ContentServer;

/** Job 13: the pager's pages, Save (file and server count) and Favourite. */
@RunWith(RobolectricTestRunner.class)
public class ImagePagerActivityTest {

	/** Each tap starts loading the image of the new page (none at the ends), which then shows. */
	@Test
	public void pagesFromPositionAndStopsAtTheEnds() {
		TestSupport.online();
		String[] urls = urls("images", 1, 2, 3);
		ImagePagerActivity pager = TestSupport.start(ImagePagerActivity.class,
				new Intent().putExtra(IMAGES, urls).putExtra(POS, 1));
		ImageLoader loader = ImageLoader.getInstance();
		ImageView v = pager.findViewById(R.id.image);
		int[] taps = { R.id.prev, R.id.prev, R.id.next, R.id.next, R.id.next };
		// Expected load after each tap, starting at position 1 of three. Prev goes to 0, a second
		// prev stays at 0 and loads nothing, next goes to 1 and then 2, and a last next at the end
		// loads nothing.
		String[] loads = { urls[0], null, urls[1], urls[2], null };
		for (int t = -1; t < taps.length; t++) {
			if (t >= 0) {
				pager.findViewById(taps[t]).performClick();
				String key = loader.getLoadingUriForView(v); // url + "_" + size
				assertEquals(loads[t], key == null ? null : key.substring(0, key.lastIndexOf('_')));
			}
			// Runs once before any tap, when t is -1, and after each tap: it waits until no load
			// is pending and the view shows a 128-pixel bitmap.
			TestSupport.waitFor(() -> loader.getLoadingUriForView(v) == null && ImageHomeTest.thumb(v) == 128);
		}
	}

	@Test
	public void saveAndFavouriteReachGalleryAndFavourites() throws Exception {
		TestSupport.online();
		ImageHome home = TestSupport.start(ImageHome.class, new Intent());
		// Only row 0 is used, so waiting for three rows is enough.
		ListView list = ImageHomeTest.rows(home, 3);
		list.getChildAt(0).findViewById(R.id.imageView2).performClick();
		ImagePagerActivity pager = (ImagePagerActivity) TestSupport.start(TestSupport.next(home));
		assertEquals("http://localhost/images/23.png", pager.getIntent().getStringArrayExtra(IMAGES)[1]);
		// Image 23 has server id 1023, and Save must raise its download count by one.
		int before = ContentServer.downloads(1023);
		pager.findViewById(R.id.save).performClick();
		// Favourite is pressed twice, yet the favourites grid below receives a single preview URL.
		pager.findViewById(R.id.favourite).performClick();
		pager.findViewById(R.id.favourite).performClick();
		TestSupport.waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, ContentServer.downloads(1023));
		// The saved file is named after the URL's last segment and placed in savedFolder.
		File saved = new File(ImagePagerActivity.savedFolder(pager), "23.png");
		assertTrue(saved.length() > 0);

		Intent gallery = CategoryViewTest.click(home, R.id.gallery, ImageGridActivity.class);
		assertArrayEquals(new String[] { "file://" + saved.getPath() }, gallery.getStringArrayExtra(IMAGES));
		Intent favs = CategoryViewTest.click(home, R.id.favpic, ImageGridActivity.class);
		assertArrayEquals(urls("previews", 23), favs.getStringArrayExtra(IMAGES));
		// Opening the favourites grid leaves that favourite's record first in Constants.list.
		assertEquals(1023, Constants.list.get(0).getServer_id());
	}
}
