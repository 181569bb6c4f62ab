/*
 * Robolectric tests of the database setup. Constructing SQLHelper places emot.db in the app's
 * database path, and the opened database is at version 2 with on_top zero in every category row. A
 * second ConnectionMonitor still finds a message stored by the first.
 */
package com.pelrovo.picturesmsandemoticons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the first run copies emot.db from the assets and upgrades it. */
@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

	@Test
	public void firstRunCopiesAndAddsOnTop() {
		SQLHelper helper = new SQLHelper(TestSupport.context());
		assertTrue(TestSupport.context().getDatabasePath("emot.db").exists());
		SQLiteDatabase db = helper.getReadableDatabase();
		// The copied database reports version 2 and has categories, and their on_top values sum to
		// 0.
		assertEquals(2, db.getVersion());
		Cursor c = db.rawQuery("SELECT COUNT(*), SUM(on_top) FROM category_table", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
		assertEquals(0, c.getInt(1));
		c.close();
		helper.close();
	}

	@Test
	public void laterRunsKeepTheInstalledDatabase() {
		ConnectionMonitor first = new ConnectionMonitor(TestSupport.context());
		// A message stored under id 500 must still be found when the database is opened again.
		first.addtoSMS(1, "kept", 1, 500);
		first.closeDatabse();
		ConnectionMonitor again = new ConnectionMonitor(TestSupport.context());
		assertTrue(again.checkSMS(500));
		again.closeDatabse();
	}
}
