/*
 * Robolectric tests of CategoryList against the database that TestSupport prepares. The first pins
 * category 2, stores a "lastcat" preference of 3, and checks the row order, which rows show the
 * upimg mark, and the extras a tap sends to SMSList. The second long-presses the third row and
 * confirms the delete dialog. It then checks that the screen restarts itself for the same
 * language, with the category and its SMS gone.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the categories of a language, their marks, a tap and a delete. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.listview);
	}

	static String row(ListView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.item_id)).getText().toString();
	}

	/**
	 * A row counts as marked when its upimg view is visible.
	 */
	static boolean marked(ListView list, int i) {
		return list.getChildAt(i).findViewById(R.id.upimg).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pinnedFirstNewerMarkedTapOpensSMSList() {
		TestSupport.context().getSharedPreferences("pref", 0).edit().putInt("lastcat", 3).commit();
		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		// Pinning category 2 puts Love first, although Friendship has the lower id 1.
		db.updateOnTop(2, 1);
		db.closeDatabse();
		CategoryList screen = TestSupport.start(CategoryList.class, new Intent().putExtra("lang_id", 1));
		ListView list = list(screen);
		assertEquals(3, list.getCount());
		assertEquals("Love", row(list, 0));
		assertEquals("Friendship", row(list, 1));
		assertEquals("Good Morning", row(list, 2));
		assertTrue(marked(list, 0));
		assertFalse(marked(list, 1));
		assertTrue(marked(list, 2));

		// Clicks the second row, Friendship, so the extras must carry its category id 1, its
		// language and its name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent sms = TestSupport.next(screen);
		assertEquals(SMSList.class.getName(), sms.getComponent().getClassName());
		assertEquals(1, sms.getIntExtra("cat", 0));
		assertEquals(1, sms.getIntExtra("lang", 0));
		assertEquals("Friendship", sms.getStringExtra("catname"));
	}

	@Test
	public void longPressDeletesAndReopens() throws Exception {
		// A bare intent exercises the lang_id default of 1, which the restart intent is expected
		// to carry explicitly.
		CategoryList screen = TestSupport.start(CategoryList.class, new Intent());
		ListView list = list(screen);
		assertFalse(marked(list, 2));
		list.getChildAt(2).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Do you want to delete Good Morning category",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog button posted before the restart intent is read.
		TestSupport.idle();

		Intent again = TestSupport.next(screen);
		assertEquals(1, again.getIntExtra("lang_id", 0));
		ListView after = list(TestSupport.start(again));
		assertEquals(2, after.getCount());
		assertEquals("Love", row(after, 1));
		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		// SMS 13 must have gone with the deleted category, while SMS 12 stays.
		assertFalse(db.checkSMS(13));
		assertTrue(db.checkSMS(12));
		db.closeDatabse();
	}
}
