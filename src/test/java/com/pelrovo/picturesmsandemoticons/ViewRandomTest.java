/*
 * Tests ViewRandom on the SMS database. With every row but sms_id 1 deleted, it must show that
 * SMS. After next is pressed until the text changes, the share buttons, the clipboard and the
 * favourite button must all act on the newly shown SMS, which is matched back to its database row.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.ClipboardManager;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a random SMS from the database; next, sharing and favourites act on the shown one. */
@RunWith(RobolectricTestRunner.class)
public class ViewRandomTest {

	@Test
	public void theOnlyStoredSmsIsShown() {
		SQLHelper helper = new SQLHelper(TestSupport.context());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes all other rows through SQLHelper's own database, so a random pick has only one
		// choice.
		db.execSQL("DELETE FROM sms_table WHERE sms_id <> ?", new Object[] { 1 });
		helper.close();
		ViewRandom screen = TestSupport.start(ViewRandom.class, new Intent());
		assertEquals(ViewSMSTest.FIRST, ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void nextShowsAnotherSMSThatIsSharedAndStored() {
		ViewRandom screen = TestSupport.start(ViewRandom.class, new Intent());
		TextView text = (TextView) screen.findViewById(R.id.textView1);
		String first = text.getText().toString();
		// Next can land on the same SMS again, so it is pressed up to 50 times until the text
		// changes.
		for (int i = 0; i < 50 && text.getText().toString().equals(first); i++)
			screen.findViewById(R.id.imageButton2).performClick();
		String shown = text.getText().toString();
		assertNotEquals(first, shown);

		ConnectionMonitor db = new ConnectionMonitor(TestSupport.context());
		SMS sms = null;
		// Finds the row whose text equals the shown one, so its ids can be compared with the
		// stored favourite.
		for (SMS s : db.getAllSms())
			if (s.getSms().equals(shown))
				sms = s;
		assertNotNull(sms);

		screen.findViewById(R.id.sms).performClick();
		assertEquals(shown, TestSupport.next(screen).getStringExtra("sms_body"));
		screen.findViewById(R.id.share).performClick();
		assertEquals(shown, TestSupport.next(screen).getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.facebook).performClick();
		assertEquals(shown, TestSupport.next(screen).getCharSequenceExtra("sms").toString());
		screen.findViewById(R.id.copy).performClick();
		assertEquals(shown, ((ClipboardManager) screen.getSystemService(Activity.CLIPBOARD_SERVICE)).getText().toString());
		screen.findViewById(R.id.whatsapp).performClick();
		// The WhatsApp button wraps the real send intent under EXTRA_INTENT, and the text is on
		// that inner intent.
		Intent whatsapp = TestSupport.next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(shown, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

		screen.findViewById(R.id.favbt).performClick();
		List<Favourites> favs = db.getAllFavourites();
		db.closeDatabse();
		// Exactly one favourite is expected because each Robolectric test starts with fresh app
		// data.
		assertEquals(1, favs.size());
		assertEquals(shown, favs.get(0).getFav_sms());
		assertEquals(sms.getSms_id(), favs.get(0).getSms_id());
		assertEquals(sms.getCat_id(), favs.get(0).getCat_id());
		assertEquals(sms.getLang_id(), favs.get(0).getLang());
	}
}
