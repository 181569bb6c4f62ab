package com.pelrovo.picturesmsandemoticons;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ships a prebuilt emot.db. The constructor copies it from assets on first run, and onUpgrade adds
 * category_table.on_top.
 */
public class SQLHelper extends SQLiteOpenHelper {

	
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "emot.db";
	public static final String FAVOURITE_TABLE = "fav_table";
	public static final String FAV_ID="fav_id";
	public static final String FAV_SMS="fav_sms";
	public static final String FAV_LANG="fav_lang";
	public static final String FAV_CLASS="fav_class";
	public static final String SMS_ID="sms_id";
	
	private Context context;
	// The folder that SQLiteOpenHelper opens the database from.
	private final String DATABASE_PATH;
	File dbfile;
	boolean status = false;

	public SQLHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent();
		dbfile = new File(DATABASE_PATH + "/" + DATABASE_NAME);
		// The copy runs only when no file exists, so an installed database is never overwritten.
		// Schema changes must come through onUpgrade.
		status = dbfile.exists();
		System.out.println(status);
		try
		{
			if(!status)
			{
				close();
				File makeDir = new File(DATABASE_PATH);
				makeDir.mkdir();
				// Path to the just created empty db
				String outFileName = DATABASE_PATH + "/" + DATABASE_NAME;
				// Open your local db as the input stream and the empty db as the output stream;
				// both are closed however the copy ends
				try (InputStream myInput = context.getAssets().open(DATABASE_NAME);
						OutputStream myOutput = new FileOutputStream(outFileName)) {
					// transfer bytes from the inputfile to the outputfile
					byte[] buffer = new byte[1024];
					int length;
					// read returns -1 at end of stream. The loop also stops on a 0-byte read.
					while ((length = myInput.read(buffer)) > 0) {
						myOutput.write(buffer, 0, length);
					}

					myOutput.flush();
				}
				// Opening after the copy makes SQLiteOpenHelper compare the file's user_version
				// with DATABASE_VERSION 2. It runs onCreate when the version is 0 and onUpgrade
				// when it is lower.
				SQLiteDatabase db2 = this.getWritableDatabase();
				db2.close();

}

		

		}
		catch (Exception e)
		{
		// Copy failures are printed and the constructor still returns normally; a partly copied
		// file is removed, so that the next start copies the database again.
		e.printStackTrace();
		dbfile.delete();
		}
		}
	

	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Database is copied from assets in the constructor

	}
	private int OLDER_DATABASE;
	/**
	 * Once set true, it stays true for the life of this helper.
	 */
	private boolean isTop=false;
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		System.out.println("Older version "+oldVersion);
		System.out.println("Newer versio "+newVersion);
		System.out.println("On upgrade called ");
		System.out.println("Newer Version : "+newVersion);
		System.out.println("Older Version : "+oldVersion);
		
		OLDER_DATABASE=oldVersion;
		
		try{
	        String table="category_table";
	        String row="on_top";
		  Cursor c= db.rawQuery("PRAGMA table_info("+table+")", null);
      // column 1 of PRAGMA table_info is the column name
      if (c.moveToFirst()){
          while ( !c.isAfterLast() ){
              System.out.println("Row name "+c.getString(1));
              // If the table already has the column, remember it
              if(row.equals(c.getString(1))){
            	  isTop=true;
               
            }
            c.moveToNext();
        }
        c.close();
    }
	        // The column is added only when it is absent, so a database that already has on_top
	        // does not fail with a duplicate column. Existing rows get on_top=0.
	        if(!isTop)
	        {
	        	 db.execSQL("ALTER TABLE category_table ADD COLUMN on_top INTEGER;");
	        	 db.execSQL("update category_table set on_top=0");
            
	        }
		
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
		
	}
	
}
