/*
 * Robolectric test of the favourites screen. It stores two messages through ConnectionMonitor and
 * starts FAVList. It checks the row count and that the layout's last child is an ad view, then
 * taps one row's text and another row's delete button.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the favourites; a tap opens the SMS, delete reloads the list without it. */
@RunWith(RobolectricTestRunner.class)
public class FAVListTest {

	/**
	 * Builds row i straight from the adapter with no recycled view, so it does not depend on which
	 * rows the ListView has laid out.
	 */
	static View row(FAVList screen, int i) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void tapOpensSMSAndDeleteReloadsWithoutIt() throws Exception {
		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		db.addtoFavourites("Hum dost hain aur hamesha rahenge.", 23, 2, 4);
		db.addtoFavourites("My favourite place is right next to you.", 11, 1, 2);
		db.closeDatabse();
		FAVList screen = TestSupport.start(FAVList.class, new Intent());
		assertEquals(2, ((ListView) screen.findViewById(R.id.listview)).getCount());
		LinearLayout layout = screen.findViewById(R.id.favlist);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

		TextView text = (TextView) row(screen, 1).findViewById(R.id.item_id);
		assertEquals("My favourite place is right next to you.", text.getText().toString());
		text.performClick();
		// Row 1 shows the second stored message, and its 11 reappears among the values the started
		// intent is checked against.
		TestSupport.assertOpensSms(TestSupport.next(screen), 11, 2, 1, "Love");

		// Deleting row 0 finishes the screen. The copy restarted from the next intent lists only
		// the other message, which is now row 0.
		row(screen, 0).findViewById(R.id.delete).performClick();
		assertTrue(screen.isFinishing());
		FAVList again = (FAVList) TestSupport.start(TestSupport.next(screen));
		assertEquals(1, ((ListView) again.findViewById(R.id.listview)).getCount());
		assertEquals("My favourite place is right next to you.",
				((TextView) row(again, 0).findViewById(R.id.item_id)).getText().toString());
	}
}
