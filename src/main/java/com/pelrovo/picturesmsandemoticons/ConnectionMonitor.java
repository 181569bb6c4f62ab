/*
 * Turns rows of the SQLiteDatabase that SQLHelper opens into SMS, Category and Favourites objects.
 * Every query and write goes through db(). Values are bound as "?" arguments built by args, while
 * table and column names are concatenated in. The package-private db, args, max, addCategory and
 * updateOnTop take the table as a parameter or are table-neutral, so ConnectionMonitorImages runs
 * them on its picture tables.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS database (emot.db through SQLHelper): categories, SMS and favourites.
 * ConnectionMonitorImages reaches the picture tables of the same file through it.
 */
public class ConnectionMonitor {
	private static final String CATEGORY_TABLE = "category_table";
	private static final String SMS_TABLE = "sms_table";

	private SQLHelper helper;

	public ConnectionMonitor(Context context) {
		helper = new SQLHelper(context);
	}

	public void openDatabse() {
		db();
	}

	public void closeDatabse() {
		helper.close();
	}

	/** Reopens the database when a caller reaches it after closeDatabse. */
	SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	/**
	 * SQLite bind arguments are strings, so each value goes through String.valueOf: args(7) gives
	 * {"7"}, and a null element becomes "null".
	 */
	static String[] args(Object... values) {
		String[] a = new String[values.length];
		for (int i = 0; i < values.length; i++)
			a[i] = String.valueOf(values[i]);
		return a;
	}

	/**
	 * moveToFirst is false on an empty result, so this is true only when a row has the id.
	 */
	public boolean checkSMS(int sms_id) {
		Cursor c = db().rawQuery("SELECT sms_id FROM " + SMS_TABLE + " WHERE sms_id=?", args(sms_id));
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	/**
	 * Used by all three SMS lookups. A null where returns the whole table, and rows always come
	 * ordered by sms_id. The getInt and getString indexes 0 to 3 follow the projection array, so
	 * the two must change together.
	 */
	private List<SMS> sms(String where, String[] whereArgs) {
		List<SMS> list = new ArrayList<SMS>();
		Cursor c = db().query(SMS_TABLE, new String[] { "sms_id", "sms", "cat_id", "lang_id" },
				where, whereArgs, null, null, "sms_id");
		while (c.moveToNext()) {
			SMS s = new SMS();
			s.setSms_id(c.getInt(0));
			s.setSms(c.getString(1));
			s.setCat_id(c.getInt(2));
			s.setLang_id(c.getInt(3));
			list.add(s);
		}
		c.close();
		return list;
	}

	public List<SMS> getAllSms() {
		return sms(null, null);
	}

	public List<SMS> getAllSms(int cat) {
		return sms("cat_id=?", args(cat));
	}

	/** The SMS whose text holds the given words. */
	public List<SMS> searchSms(String text) {
		return sms("sms LIKE ?", args("%" + text + "%"));
	}

	public String getCat(int cat) {
		Cursor c = db().rawQuery("SELECT cat_name FROM " + CATEGORY_TABLE + " WHERE cat_id=?", args(cat));
		// Null when no category has the id; SearchInfo passes that null on as the "catname" extra.
		String name = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return name;
	}

	/** The categories of a language, those pinned on top first. */
	public List<Category> getCategories(int lang) {
		List<Category> list = new ArrayList<Category>();
		// A larger on_top sorts first, then cat_id breaks ties. Example: ids 1, 2, 3 with only 2
		// set to on_top 1 come back as 2, 1, 3.
		Cursor c = db().rawQuery("SELECT cat_id, cat_name, lang_id, on_top FROM " + CATEGORY_TABLE
				+ " WHERE lang_id=? ORDER BY on_top DESC, cat_id", args(lang));
		while (c.moveToNext()) {
			Category cat = new Category();
			cat.setCat_id(c.getInt(0));
			cat.setCategory(c.getString(1));
			cat.setLang_id(c.getInt(2));
			cat.setOn_top(c.getInt(3));
			list.add(cat);
		}
		c.close();
		return list;
	}

	public List<Favourites> getAllFavourites() {
		List<Favourites> list = new ArrayList<Favourites>();
		// The LEFT JOIN keeps a favourite whose category row is gone, and getString then returns
		// null for its category name.
		Cursor c = db().rawQuery("SELECT f." + SQLHelper.FAV_ID + ", f." + SQLHelper.FAV_SMS + ", f."
				+ SQLHelper.FAV_CLASS + ", f." + SQLHelper.SMS_ID + ", f." + SQLHelper.FAV_LANG
				+ ", c.cat_name FROM " + SQLHelper.FAVOURITE_TABLE + " f LEFT JOIN " + CATEGORY_TABLE
				+ " c ON c.cat_id=f." + SQLHelper.FAV_CLASS + " ORDER BY f." + SQLHelper.FAV_ID, null);
		while (c.moveToNext()) {
			Favourites f = new Favourites();
			f.setFav_id(c.getInt(0));
			f.setFav_sms(c.getString(1));
			f.setCat_id(c.getInt(2));
			f.setSms_id(c.getInt(3));
			f.setLang(c.getInt(4));
			f.setCategory(c.getString(5));
			list.add(f);
		}
		c.close();
		return list;
	}

	/**
	 * cat is written to FAV_CLASS, the column getAllFavourites joins against category_table's
	 * cat_id.
	 */
	public void addtoFavourites(String sms, int sms_id, int lang, int cat) {
		ContentValues v = new ContentValues();
		v.put(SQLHelper.FAV_SMS, sms);
		v.put(SQLHelper.SMS_ID, sms_id);
		v.put(SQLHelper.FAV_LANG, lang);
		v.put(SQLHelper.FAV_CLASS, cat);
		db().insert(SQLHelper.FAVOURITE_TABLE, null, v);
	}

	public boolean deleteFavourite(int fav_id) {
		// True only when a row was removed, so an unknown id gives false.
		return db().delete(SQLHelper.FAVOURITE_TABLE, SQLHelper.FAV_ID + "=?", args(fav_id)) > 0;
	}

	/** Deletes the category with its SMS. */
	public boolean deleteCategory(int cat_id) {
		// The category's SMS are deleted first. If no category row has the id, the SMS still go
		// and the method returns false.
		db().delete(SMS_TABLE, "cat_id=?", args(cat_id));
		return db().delete(CATEGORY_TABLE, "cat_id=?", args(cat_id)) > 0;
	}

	int max(String column, String table) {
		// IFNULL makes an empty table yield 0 rather than a null max. column and table are
		// concatenated, so only the class's own names are passed here.
		Cursor c = db().rawQuery("SELECT IFNULL(MAX(" + column + "),0) FROM " + table, null);
		c.moveToFirst();
		int max = c.getInt(0);
		c.close();
		return max;
	}

	public int getLastSMS() {
		return max("sms_id", SMS_TABLE);
	}

	public int getLastCategory() {
		return max("cat_id", CATEGORY_TABLE);
	}

	/**
	 * The argument order differs from addCategory: language first, then name, id and pin flag.
	 */
	public void addtoCategory(int lang, String name, int cat_id, int on_top) {
		addCategory(CATEGORY_TABLE, cat_id, name, lang, on_top);
	}

	/** Category rows have the same columns in the SMS and the picture tables. */
	void addCategory(String table, int cat_id, String name, int lang_id, int on_top) {
		ContentValues v = new ContentValues();
		v.put("cat_id", cat_id);
		v.put("cat_name", name);
		v.put("lang_id", lang_id);
		v.put("on_top", on_top);
		db().insert(table, null, v);
	}

	public void addtoSMS(int lang, String sms, int cat_id, int sms_id) {
		ContentValues v = new ContentValues();
		v.put("sms_id", sms_id);
		v.put("sms", sms);
		v.put("cat_id", cat_id);
		v.put("lang_id", lang);
		db().insert(SMS_TABLE, null, v);
	}

	public void updateOnTop(int cat_id, int on_top) {
		updateOnTop(CATEGORY_TABLE, cat_id, on_top);
	}

	/**
	 * Updates every row with this cat_id in the given table; an unknown id updates nothing and
	 * reports nothing.
	 */
	void updateOnTop(String table, int cat_id, int on_top) {
		ContentValues v = new ContentValues();
		v.put("on_top", on_top);
		db().update(table, v, "cat_id=?", args(cat_id));
	}
}
