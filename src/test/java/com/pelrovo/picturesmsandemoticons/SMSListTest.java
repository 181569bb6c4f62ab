/*
 * Robolectric tests of SMSList, which shows the messages of the category and language given by the
 * cat and lang extras. The first test stores a previous index in shared preferences, then checks
 * which rows carry the update marker and what a tap opens. The second test checks the four buttons
 * and the menu items by the intent each one starts.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the SMS of one category, newer ones marked; a tap, the buttons and the menu. */
@RunWith(RobolectricTestRunner.class)
public class SMSListTest {

	/**
	 * Builds a row from the adapter, whatever the list has laid out.
	 */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void listsCategoryMarksNewerAndOpensViewSMS() {
		// previndex 10 in the pref file is the value the newer marks are judged against.
		TestSupport.context().getSharedPreferences("pref", 0).edit().putInt("previndex", 10).commit();
		SMSList screen = TestSupport.start(SMSList.class,
				new Intent().putExtra("cat", 2).putExtra("lang", 1).putExtra("catname", "stale"));
		// The title is Love for category 2 even though the catname extra says otherwise.
		assertEquals("Love", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(6, list.getCount());
		assertEquals("Every time I see you, my heart smiles.",
				((TextView) row(list, 0).findViewById(R.id.item_id)).getText().toString());
		// With previndex 10, rows 4 and 5 show the marker and rows 0 to 3 do not.
		for (int i = 0; i < 6; i++)
			assertEquals(i >= 4, row(list, i).findViewById(R.id.updimg).getVisibility() == View.VISIBLE);

		// Tapping row 4 starts an intent checked with the same values as the favourite tapped in
		// FAVListTest.
		list.performItemClick(row(list, 4), 4, 4);
		TestSupport.assertOpensSms(TestSupport.next(screen), 11, 2, 1, "Love");
	}

	@Test
	public void buttonsAndMenu() {
		SMSList screen = TestSupport.start(SMSList.class,
				new Intent().putExtra("cat", 4).putExtra("lang", 2).putExtra("catname", "Dosti"));
		int[] ids = { R.id.pic, R.id.home, R.id.fav, R.id.random };
		Class<?>[] targets = { ImageHome.class, HomeActivity.class, FAVList.class, ViewRandom.class };
		for (int i = 0; i < ids.length; i++) {
			screen.findViewById(ids[i]).performClick();
			assertEquals(targets[i].getName(), TestSupport.next(screen).getComponent().getClassName());
		}

		shadowOf(screen).clickMenuItem(R.id.back_settings);
		Intent back = TestSupport.next(screen);
		assertEquals(CategoryList.class.getName(), back.getComponent().getClassName());
		// Back goes to the category list of the language passed in, 2 here.
		assertEquals(2, back.getIntExtra("lang_id", 0));
		shadowOf(screen).clickMenuItem(R.id.home);
		Intent home = TestSupport.next(screen);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Home from the menu carries FLAG_ACTIVITY_CLEAR_TOP.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		shadowOf(screen).clickMenuItem(R.id.referefriend);
		assertEquals("vnd.android-dir/mms-sms", TestSupport.next(screen).getType());
		shadowOf(screen).clickMenuItem(R.id.exit_settings);
		assertTrue(TestSupport.next(screen).hasCategory(Intent.CATEGORY_HOME));
	}
}
