/*
 * Installs a ready-made SQLite file from the app's assets into the app's database folder, and adds
 * columns to it on version upgrades. Callers run createDataBase first, which copies the asset only
 * when checkDataBase finds no usable file. openDataBase then opens that file into mDataBase, and
 * close releases it along with the helper's own handle.
 */
package com.welvotor.ocilvoc.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AccessDatabaseHelper extends SQLiteOpenHelper{

	// Database Version
	private static final int DATABASE_VERSION = 7;

	private static final String DATABASE_NAME = "ieltsVocsv21.sqlite";

	// voc table
	public static final String TABLE_VOC = "vocabularies";
	public static final String TABLE_CAT_VOC = "cat_voc";
	
	//voc column
	public static final String VOC_EN = "en";
	public static final String VOC_AUDIO = "audio";
	public static final String VOC_TYPE = "type";
	public static final String VOC_PRONUN = "pronuciation";
	public static final String VOC_SENTENCE = "sentences";
	public static final String VOC_MEAN = "mean";
	public static final String VOC_LIKE = "like";
	public static final String VOC_NOTE = "note";
	public static final String VOC_INTROMEAN = "intro_mean";
	
	//sentences table
	public static final String TABLE_STC = "sentences";
	public static final String STC_ID = "id";
	public static final String STC_SENTENCE = "sentence";
	
	//voc-sentence table
	public static final String TABLE_STCVOC = "voc_sentence";
	public static final String STCVOC_VOCID = "voc_id";
	public static final String STCVOC_STCID = "sentence_id";
	
	//category table
	public static final String CAT_TABLE = "categories";
	public static final String COLUMN_ID = "id";
	public static final String TYPE_TITLE = "title";
	public static final String TYPE_DESC = "description";
	public static final String TYPE_TYPE = "type";

	//story columns
	public static final String STORIES_TYPES_STORYID = "story_id";
	public static final String STORIES_TYPES_TYPEID = "type_id";
	public static final String STORY_CONTENT_EN = "content_en";
	public static final String STORY_IS_VOTED = "is_voted";
	public static final String STORY_VOTE = "vote";

	/**
	 * Static and set by every constructor, so it holds the folder of the last context passed in.
	 */
	private static String DB_PATH = "";

	private SQLiteDatabase mDataBase; 
	private final Context mContext;

	public AccessDatabaseHelper(Context context) {

		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.mContext = context;
	}

	public void createDataBase() throws IOException{

		boolean mDataBaseExist = checkDataBase();
		if(!mDataBaseExist)
		{
			// Opening through the helper first creates the databases folder and a file, which the
			// copy then overwrites with the asset.
			this.getReadableDatabase();
			this.close();
			try 
			{
				//Copy the database from assests
				copyDataBase();    	 
			} 
			catch (IOException mIOException) 
			{
				// The IOException becomes an unchecked Error, so it escapes the IOException that
				// callers are declared to handle.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	private boolean checkDataBase(){

		SQLiteDatabase checkDB = null;
		File dbFile = new File(DB_PATH + DATABASE_NAME);

		if(dbFile.exists())
		{
			try {
				checkDB  = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,null,SQLiteDatabase.OPEN_READWRITE);
			} catch (SQLiteException e) {
			}

			// an unopenable database file is deleted so it gets copied again
			if(checkDB != null) {
				checkDB.close();

			} else
				dbFile.delete();
		}
		return checkDB != null ? true : false;
	}


	private void copyDataBase() throws IOException {

		InputStream mInput = mContext.getAssets().open(DATABASE_NAME);

		String outFileName = DB_PATH + DATABASE_NAME;
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// Copies in 1024-byte chunks. read returns -1 at the end of the asset, which ends the
		// loop.
		while ((mLength = mInput.read(mBuffer))>0)
		{
			mOutput.write(mBuffer, 0, mLength);
		}


		//Close the streams
		mOutput.flush();
		mOutput.close();
		mInput.close();

	}

	public boolean openDataBase() throws SQLException{

		String mPath = DB_PATH + DATABASE_NAME;
		// With CREATE_IF_NECESSARY, a missing file gives a new empty database instead of the asset
		// copy, so createDataBase has to run first.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;

	}

	@Override
	public synchronized void close() {

		// Closes the handle from openDataBase before the one SQLiteOpenHelper manages.
		if(mDataBase != null) 	mDataBase.close();

		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	public SQLiteDatabase myDataBase;

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each block below runs when oldVersion is under its number, in ascending order. A
		// database at version 4 gets the steps for 5, 6 and 7, and one at version 2 gets all five.
		Log.v("database_upgrade","Upgrade from: "+oldVersion+" to "+newVersion);
		
		/**
		 * version 3
		 */
		if(oldVersion<3){
			/* 
			 * upgrade to version 3
			 *  add note, tested and updated columns
			 */
			
			try {
			    // Each version 3 column is added in its own try, so a column that already exists
			    // does not stop the others.
			    String sql = "ALTER TABLE \"vocabularies\" ADD 'note' TEXT;";
			    db.execSQL(sql);
			} catch (Exception e) {
			}
			
			try {
			    String sql_tested = "ALTER TABLE \"vocabularies\" ADD 'tested' INTEGER DEFAULT 0;";
			    db.execSQL(sql_tested);
			} catch (Exception e) {
			}
			
			try {
			    String sql_sync_date = "ALTER TABLE \"vocabularies\" ADD 'updated' DATETIME;";
			    db.execSQL(sql_sync_date);
			} catch (Exception e) {
			}
		}
		
		
		/**
		 * version 4
		 */
		if(oldVersion<4){
			/* 
			 * upgrade to version 4
			 *  add learn column
			 */
			
			String sql_voc_learn = "ALTER TABLE \"vocabularies\" ADD 'learn' INTEGER;";
			// The steps for versions 4 to 6 are not wrapped in try, so a failing ALTER leaves
			// onUpgrade and the later blocks do not run.
			db.execSQL(sql_voc_learn);
		}
		
		/**
		 * version 5
		 */
		if(oldVersion<5){
			/* 
			 * upgrade to version 5
			 *  add sync and numb_vote columns
			 */
			
			String sql_sync = "ALTER TABLE \"vocabularies\" ADD 'sync' INTEGER;";
			db.execSQL(sql_sync);
			
			String sql_numb_vote = "ALTER TABLE \"vocabularies\" ADD 'numb_vote' INTEGER;";
			db.execSQL(sql_numb_vote);
		}
		
		/**
		 * version 6
		 */
		if(oldVersion<6){
			String sql_sync = "ALTER TABLE \"vocabularies\" ADD 'is_pro' INTEGER  DEFAULT 0;";
			db.execSQL(sql_sync);
		}
		
		/**
		 * version 7
		 */
		if(oldVersion<7){
			// Both articles columns share one try. If the first ALTER fails, the audio column is
			// not attempted and the error is swallowed.
			try{
				String sql_sync = "ALTER TABLE \"articles\" ADD 'is_pro' INTEGER  DEFAULT 0;";
				db.execSQL(sql_sync);
				
				String sql_sync1 = "ALTER TABLE \"articles\" ADD 'audio' TEXT;";
				db.execSQL(sql_sync1);
			}catch(Exception ex){}
		}
		Log.v("database_upgrade","Upgrade from: "+oldVersion+" to "+newVersion);
	}

}
