/*
 * Extends ConnectionMonitor so the picture tables share its database handle, its args binding and
 * its max, addCategory and updateOnTop helpers, used with its own table names. Picture rows carry
 * server_id, preview, image and uni: put writes them and images reads them back into OnlineImages,
 * ordered by rowid. Each preview-list method is built on the matching image-list method, so for
 * one filter entry i of both lists is the same picture. clearReccommend empties the recommendation
 * table in one delete.
 */
package com.pelrovo.picturesmsandemoticons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture rows in emot.db: categories, images, recommendations and favourite pictures.
 */
public class ConnectionMonitorImages extends ConnectionMonitor {
	/**
	 * This shadows the parent's constant. Inherited methods such as getCategories and
	 * getLastCategory still read category_table, the SMS categories.
	 */
	private static final String CATEGORY_TABLE = "img_category";
	private static final String IMAGE_TABLE = "images";
	private static final String RECOMMEND_TABLE = "recommend";
	private static final String FAV_TABLE = "fav_images";

	public ConnectionMonitorImages(Context context) {
		super(context);
	}

	public int getLastCat() {
		return max("cat_id", CATEGORY_TABLE);
	}

	public int getLastImage() {
		return max("img_id", IMAGE_TABLE);
	}

	public void addCategory(int cat_id, String name, int lang_id, int on_top) {
		addCategory(CATEGORY_TABLE, cat_id, name, lang_id, on_top);
	}

	/**
	 * Overridden so a call on this class pins a picture category; the parent's version would
	 * change the SMS category with the same id.
	 */
	@Override
	public void updateOnTop(int cat_id, int on_top) {
		updateOnTop(CATEGORY_TABLE, cat_id, on_top);
	}

	/**
	 * The picture id, category and language are set here; put adds the four shared picture
	 * columns.
	 */
	public void addImage(int img_id, int cat_id, String preview, String image, String uni, int server_id,
			int lang_id) {
		ContentValues v = new ContentValues();
		v.put("img_id", img_id);
		v.put("cat_id", cat_id);
		v.put("lang_id", lang_id);
		put(v, server_id, preview, image, uni);
		db().insert(IMAGE_TABLE, null, v);
	}

	public void addReccommendImages(int img_id, int server_id, String preview, String image, String uni) {
		ContentValues v = new ContentValues();
		v.put("img_id", img_id);
		put(v, server_id, preview, image, uni);
		db().insert(RECOMMEND_TABLE, null, v);
	}

	/** Stores a picture as favourite; storing it again changes nothing. */
	public void addFav(OnlineImages img) {
		// Only the four picture columns are stored, with no img_id, category or language.
		ContentValues v = new ContentValues();
		put(v, img.getServer_id(), img.getPreview(), img.getImage(), img.getUni_image());
		db().insertWithOnConflict(FAV_TABLE, null, v, SQLiteDatabase.CONFLICT_IGNORE);
	}

	private static void put(ContentValues v, int server_id, String preview, String image, String uni) {
		v.put("server_id", server_id);
		v.put("preview", preview);
		v.put("image", image);
		v.put("uni", uni);
	}

	public void clearReccommend() {
		db().delete(RECOMMEND_TABLE, null, null);
	}

	/**
	 * Matches on server_id, the key addFav stores, so every favourite row with that id is removed.
	 */
	public void deteleFav(int server_id) {
		db().delete(FAV_TABLE, "server_id=?", args(server_id));
	}

	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst needs no check; an empty table gives
	 * 0.
	 */
	private int count(String table) {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	public int getCount() {
		return count(IMAGE_TABLE);
	}

	public int getReccomendedCount() {
		return count(RECOMMEND_TABLE);
	}

	/** Rows of the table in the order they were stored, so previews and images line up. */
	private ArrayList<OnlineImages> images(String table, String where, String[] whereArgs) {
		ArrayList<OnlineImages> list = new ArrayList<OnlineImages>();
		// The getInt and getString indexes below follow this projection: 0 server_id, 1 preview, 2
		// image, 3 uni.
		Cursor c = db().query(table, new String[] { "server_id", "preview", "image", "uni" }, where,
				whereArgs, null, null, "rowid");
		while (c.moveToNext()) {
			OnlineImages img = new OnlineImages();
			img.setServer_id(c.getInt(0));
			img.setPreview(c.getString(1));
			img.setImage(c.getString(2));
			img.setUni_image(c.getString(3));
			list.add(img);
		}
		c.close();
		return list;
	}

	/**
	 * Keeps the input order, so entry i of the result is the preview of image i.
	 */
	private static ArrayList<String> previews(List<OnlineImages> images) {
		ArrayList<String> list = new ArrayList<String>();
		for (OnlineImages img : images)
			list.add(img.getPreview());
		return list;
	}

	public ArrayList<OnlineImages> getReccommend() {
		return images(RECOMMEND_TABLE, null, null);
	}

	/**
	 * Each preview method runs the full image query and keeps only the preview column.
	 */
	public List<String> getReccPreview() {
		return previews(getReccommend());
	}

	public List<OnlineImages> langPreview(int lang) {
		return images(IMAGE_TABLE, "lang_id=?", args(lang));
	}

	public ArrayList<String> getPreview(int lang) {
		return previews(langPreview(lang));
	}

	public ArrayList<OnlineImages> getImages(int cat_id) {
		return images(IMAGE_TABLE, "cat_id=?", args(cat_id));
	}

	public ArrayList<String> getCatPreview(int cat_id) {
		return previews(getImages(cat_id));
	}

	public ArrayList<OnlineImages> getFav() {
		return images(FAV_TABLE, null, null);
	}

	/** The picture categories of a language, those pinned on top first. */
	public ArrayList<CategoryImages> getCategory(int lang) {
		ArrayList<CategoryImages> list = new ArrayList<CategoryImages>();
		// Only id and name are read; on_top orders the rows but is not returned.
		Cursor c = db().rawQuery("SELECT cat_id, cat_name FROM " + CATEGORY_TABLE
				+ " WHERE lang_id=? ORDER BY on_top DESC, cat_id", args(lang));
		while (c.moveToNext()) {
			CategoryImages cat = new CategoryImages();
			cat.setCat_id(c.getInt(0));
			cat.setCat_name(c.getString(1));
			list.add(cat);
		}
		c.close();
		return list;
	}
}
