/*
 * Drives UpdateApp against the local content server. With no network it toasts and finishes. With
 * the server up it reports new categories and SMS, stores them, moves to HomeActivity, and on a
 * second run finds nothing new. With the server stopped it reports a connection error. The
 * update() helper waits out the progress dialog and returns the text of the dialog that follows
 * it.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: SMS updates from the server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

	private UpdateApp update;

	/** Starts UpdateApp and returns the message of the dialog it ends with. */
	private String update() {
		// Cleared so the wait below cannot match a dialog left by an earlier run in the same test.
		ShadowAlertDialog.reset();
		update = TestSupport.start(UpdateApp.class, new Intent());
		// A ProgressDialog is itself an AlertDialog, so it is skipped; the wait ends on the first
		// dialog of any other kind.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void offlineToastsAndFinishes() {
		// offline() clears the active network, so UpdateApp is expected to give up during setup
		// without showing a dialog.
		TestSupport.offline();
		UpdateApp update = TestSupport.start(UpdateApp.class, new Intent());
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
	}

	@Test
	public void storesNewSmsAndCategoriesOncePerDay() {
		TestSupport.online();
		String message = update();
		assertTrue(message, message.contains("New category added Birthday"));
		assertTrue(message, message.contains("3 SMS added to Friendship"));
		// idle() runs anything the click queued on the main looper before the next started
		// activity is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(HomeActivity.class.getName(), TestSupport.next(update).getComponent().getClassName());

		// A new database helper reads what the update stored; it is closed before the preferences
		// are checked.
		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		assertTrue(db.checkSMS(101));
		assertEquals("Birthday", db.getCat(6));
		assertEquals(1, db.getCategories(1).get(0).getOn_top());
		db.closeDatabse();
		SharedPreferences prefs = TestSupport.context().getSharedPreferences("pref", 0);
		assertEquals(30, prefs.getInt("previndex", 0));
		assertEquals(5, prefs.getInt("lastcat", 0));

		// The SMS above previndex carry the update mark in their category's list.
		Intent friendship = new Intent().putExtra("cat", 1).putExtra("lang", 1).putExtra("catname", "Friendship");
		ListView list = TestSupport.start(SMSList.class, friendship).findViewById(R.id.listview);
		int last = list.getAdapter().getCount() - 1;
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.updimg).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(last, null, list).findViewById(R.id.updimg).getVisibility());

		// The second run starts from the state the first one stored, so the same server data
		// should yield no update.
		assertEquals("No updates Available", update());
	}

	@Test
	public void serverDownReportsTheConnectionError() {
		TestSupport.online();
		// Started, then stopped, so that nothing answers on port 80 and the app's request fails.
		server.ContentServer.stop();
		try {
			assertEquals("Error in Connection", update());
			// No date is stored, so a failed run does not count as the day's update.
			assertFalse(TestSupport.context().getSharedPreferences("pref", 0).contains("date"));
		} finally {
			// Restarted in finally so that later tests still find the server, even when an
			// assertion fails.
			TestSupport.online();
		}
	}
}
