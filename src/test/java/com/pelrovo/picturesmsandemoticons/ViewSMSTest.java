/*
 * Tests ViewSMS opened on SMS 1 of category 1, Friendship, in language 1. Previous and next wrap
 * around the category, and the favourite button stores the shown SMS. Each share button passes the
 * text on. The Facebook screen forwards it through a chooser and needs a network. The back menu
 * item reopens the list.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.ClipboardManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 5: one SMS with prev/next, the share buttons, favourites and the menu. */
@RunWith(RobolectricTestRunner.class)
public class ViewSMSTest {
	/**
	 * FIRST and LAST sit on either side of the wrap: previous from FIRST shows LAST, and next from
	 * LAST shows FIRST.
	 */
	static final String FIRST = "A true friend walks in when the rest of the world walks out.";
	static final String LAST = "A day with you is worth a week of sunshine.";

	/**
	 * JUnit creates a new instance for each test, so each test starts on a fresh screen.
	 */
	ViewSMS screen = TestSupport.start(ViewSMS.class, new Intent().putExtra("qid", 1).putExtra("cat", 1)
			.putExtra("lang", 1).putExtra("catname", "Friendship"));

	String shown() {
		return ((TextView) screen.findViewById(R.id.textView1)).getText().toString();
	}

	/**
	 * Returns the next activity started after the click, or null when none was started.
	 */
	Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return TestSupport.next(a);
	}

	@Test
	public void prevAndNextWrapAndFavouriteIsTheShownOne() {
		// Waits because the text may be filled in by background work after setup.
		TestSupport.waitFor(() -> shown().equals(FIRST));
		// R.id.al acts as previous here: from the first SMS it wraps to the last.
		click(screen, R.id.al);
		assertEquals(LAST, shown());
		click(screen, R.id.imageButton2);
		assertEquals(FIRST, shown());
		// This goes back to LAST before the favourite click, so the stored favourite must be LAST,
		// with sms_id 6.
		click(screen, R.id.al);
		click(screen, R.id.favbt);

		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		List<Favourites> favs = db.getAllFavourites();
		db.closeDatabse();
		assertEquals(1, favs.size());
		assertEquals(LAST, favs.get(0).getFav_sms());
		assertEquals(6, favs.get(0).getSms_id());
		assertEquals("Friendship", favs.get(0).getCategory());
		assertEquals(1, favs.get(0).getLang());
	}

	@Test
	public void shareButtonsCarryTheText() throws Exception {
		TestSupport.waitFor(() -> shown().equals(FIRST));
		// One step on from FIRST gives the SMS whose text the share checks below expect.
		click(screen, R.id.imageButton2);
		String text = "Friends are the family we choose for ourselves.";
		assertEquals(text, click(screen, R.id.sms).getStringExtra("sms_body"));
		Intent share = click(screen, R.id.share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
		click(screen, R.id.copy);
		assertEquals("Copied", ShadowToast.getTextOfLatestToast());
		assertEquals(text, ((ClipboardManager) screen.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
		Intent whatsapp = click(screen, R.id.whatsapp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.whatsapp", whatsapp.getPackage());
		assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		Intent fb = click(screen, R.id.facebook);
		assertEquals(text, fb.getStringExtra("sms"));
		Activity fbScreen = TestSupport.start(fb);
		// The Facebook screen must pass the text straight on through a chooser aimed at the
		// Facebook app, then finish.
		Intent chooser = TestSupport.next(fbScreen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(fbScreen.isFinishing());

		TestSupport.offline();
		// With no network the Facebook button starts nothing and only shows a toast.
		assertNull(click(screen, R.id.facebook));
		assertEquals("The device is not connected to internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuBackReopensTheList() {
		// clickMenuItem runs the options-menu handler for the back item.
		shadowOf(screen).clickMenuItem(R.id.back_settings);
		Intent back = TestSupport.next(screen);
		assertEquals(SMSList.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("cat", 0));
		assertEquals(1, back.getIntExtra("lang", 0));
		assertEquals("Friendship", back.getStringExtra("catname"));
		// Only one activity may be started, so nothing is left in the queue afterwards.
		assertNull(TestSupport.next(screen));
	}
}
