/*
 * Robolectric tests of SearchInfo. search types into the text field and presses the search button.
 * A hit is opened from the result list, and an unmatched word empties the list.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 8: typed text lists the SMS holding it across categories; a hit opens ViewSMS. */
@RunWith(RobolectricTestRunner.class)
public class SearchInfoTest {
	/**
	 * Both fields are initialised per test instance, so each test gets its own screen.
	 */
	SearchInfo screen = TestSupport.start(SearchInfo.class, new Intent());
	ListView list = (ListView) screen.findViewById(R.id.listview);

	void search(String text) {
		((EditText) screen.findViewById(R.id.searchtext)).setText(text);
		screen.findViewById(R.id.search).performClick();
	}

	@Test
	public void hitsOpenViewSMS() {
		// Surrounding spaces and upper case still match the same two messages.
		search(" SMILE ");
		assertEquals(2, list.getCount());
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.item_id);
		assertEquals("Wake up, smile, and let the day catch up with you.", second.getText().toString());
		list.performItemClick(second, 1, 1);
		TestSupport.assertOpensSms(TestSupport.next(screen), 14, 3, 1, "Good Morning");
	}

	@Test
	public void noHitListsNothing() {
		// A miss after a hit replaces the earlier results instead of keeping them.
		search("smile");
		search("zebra");
		assertEquals(0, list.getCount());
	}
}
