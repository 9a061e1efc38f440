/*
 * Data-access layer over the app's SQLite database of vocabulary words, categories, example
 * sentences and articles. A constructor builds the helper and a projection alias map, and open()
 * must run before any query because it is the only place the shared database handle is set. Read
 * methods turn cursor rows into Voc, Sentence, TypeData and Article objects by column position.
 * Write methods mostly upsert: they look a row up by id and update it if the returned object's id
 * is non-zero, else insert. Several methods add the tested, like or note column on demand when a
 * query against it fails, then retry.
 */
package com.welvotor.ocilvoc.db;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.welvotor.ocilvoc.model.Article;
import com.welvotor.ocilvoc.model.Sentence;
import com.welvotor.ocilvoc.model.TypeData;
import com.welvotor.ocilvoc.model.Voc;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class IELTSModel {
	
	// Database fields
	private SQLiteDatabase database;
	/**
	 * Column list used after "SELECT a.", so the first entry "id" becomes a.id; its order fixes
	 * the indexes cursorToVoc reads (0 id through 12 is_pro), so adding or reordering entries
	 * means updating cursorToVoc too.
	 */
	private  String select_string = "id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status " +
			",a.numb_vote,a. sync, a.is_pro ";
	private String[] storiesALLCL = {"id", "is_voted", "vote"};
	private String[] TypeAllCL = {"id", "title", "description", "type"};
	private  AccessDatabaseHelper dbHelper;
	/**
	 * Projection map handed to SQLiteQueryBuilder in getCWordsSuggest, so the requested names are
	 * rewritten into "column as alias" expressions.
	 */
	private HashMap<String, String> mAliasMap;
	
	/**
	 * Only builds the helper and alias map; no database handle exists until open() is called.
	 */
	public IELTSModel(Context context) {
		dbHelper = new AccessDatabaseHelper(context);
		mAliasMap = new HashMap<String, String>();

	    // Maps the local column names to the names expected by SearchManager
	    mAliasMap.put("_ID", "id" + " as " + "_id");
	    mAliasMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, "en" + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
	    // The icon column is filled from the en value as well, so each suggestion carries the word
	    // in its icon slot.
	    mAliasMap.put(SearchManager.SUGGEST_COLUMN_ICON_1, "en" + " as " + SearchManager.SUGGEST_COLUMN_ICON_1);
	    mAliasMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "id" + " as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
	}

	public void open() throws SQLException {
		 Log.v("database", "open");
		// Every query method uses this field, so calling any of them before open() fails on a null
		// handle.
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Returns this so it can be chained with open(); an IOException from the helper is logged and
	 * rethrown as an Error, not a checked exception.
	 */
	public   IELTSModel createDatabase() throws SQLException {
		try {
			dbHelper.createDataBase();
			
		} catch (IOException mIOException) {
			Log.e("database", mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	public void close() {
		 dbHelper.close();
	}
	
	/**
	 * Words linked to a category through cat_voc, ordered by word id; an empty list comes back
	 * when there are none.
	 */
	public  ArrayList<Voc> getAllVocsByCat(Integer catId) {
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		try {
			Cursor cursor = database.rawQuery("SELECT a."+select_string+" FROM vocabularies a " +
					" INNER JOIN cat_voc b on a.id = b.voc_id WHERE b.cat_id = "+ catId +" ORDER BY b.voc_id ", null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Voc voc = cursorToVoc(cursor);
				vocs.add(voc);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			Log.v("query", "error: "+e.toString());
			// The non-short-circuit | makes both ALTERs run; the retry happens only if at least
			// one column was actually added, and once both exist the ALTERs fail and return false,
			// so the recursion stops after one retry.
			if (addLikeColumn() | addNoteColumn())
				vocs = getAllVocsByCat(catId);
		}
		return vocs;
	}
	
	/**
	 * Builds one quiz item: element 0 is a random untested word with a meaning, and up to five
	 * further random words from the same filter follow as answer options; catId 0 means any
	 * category.
	 */
	public  ArrayList<Voc> getTestVocsByCat(Integer catId) {
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		String where ="";
		// Each fragment ends in "AND " so it can be spliced before the last condition; for catId 3
		// the clause becomes "a.mean != '' and b.cat_id = 3 AND a.is_pro = 0 AND a.tested != 1".
		if(catId != 0)
			where += " b.cat_id = "+ catId +" AND ";
		where += " a.is_pro = 0 AND ";
		String getCorrectQuery = "";
		Cursor cursor ;
		getCorrectQuery = "SELECT a."+select_string+" FROM vocabularies a " +
				" INNER JOIN cat_voc b on a.id = b.voc_id WHERE a.mean != '' and "+ where +
				" a.tested != 1  ORDER BY RANDOM() Limit 1";

		try {
			cursor = database.rawQuery(getCorrectQuery, null);
		cursor.moveToFirst();
		
		if (!cursor.isAfterLast()) {
			Voc voc = cursorToVoc(cursor);
			vocs.add(voc);
		} 
		cursor.close();

			// With no untested word left the list stays empty and no options are fetched, which
			// callers can treat as a finished round.
			if(vocs.size() ==0)
				return vocs ;
		} catch (Exception e) {
			// A failure here is taken to mean the tested column is missing; it is added and the
			// same query is run once more, and an error on this second try propagates to the
			// caller.
			addTestedColumn();
			cursor = database.rawQuery(getCorrectQuery, null);
			cursor.moveToFirst();
			
			if (!cursor.isAfterLast()) {
				Voc voc = cursorToVoc(cursor);
				vocs.add(voc);
			} 
			cursor.close();
			if(vocs.size() ==0)
				return vocs;
		}
		// Option query drops the tested filter and excludes only the chosen word, so options can
		// include words already tested.
		getCorrectQuery = "SELECT a."+select_string+" FROM vocabularies a " +
				" INNER JOIN cat_voc b on a.id = b.voc_id WHERE a.mean != '' and "+ where +
				" a.id != "+  vocs.get(0).getId() + "  ORDER BY RANDOM() Limit 5 offset 0 ";
		cursor = database.rawQuery(getCorrectQuery, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Voc voc = cursorToVoc(cursor);
			vocs.add(voc);
			cursor.moveToNext();
		}
		cursor.close();
		return vocs;
	}
	
	
	 /**
	  * A non-zero id marks one word; id 0 with tested 0 resets every word, and id 0 with any other
	  * value changes nothing.
	  */
	 public void updateTested(Long id, int tested) { 
		ContentValues args = new ContentValues();
		args.put("tested", tested);
		  if(id != 0){
			  database.update("vocabularies", args ,"id="+ id, null);
		  }else if(tested == 0){ // when reset
			  database.update("vocabularies", args , null, null);
		  }
	 }
	 
	 /**
	  * max() over an empty table yields NULL, which is replaced by "0" so callers always get a
	  * string.
	  */
	 public String getMaxDateVoc() {
		 String maxdate= "0";
		 Cursor cursor = database.rawQuery("SELECT max(a.updated) FROM vocabularies a  WHERE  1", null);
		 cursor.moveToFirst();
		 maxdate = cursor.getString(0);
		 cursor.close();
		 if(maxdate == null)
			 maxdate = "0";
		 return maxdate;
	 }
	 
	/**
	 * Same as getMaxDateVoc but limited to words linked to the given category through the bound
	 * parameter.
	 */
	public String getMaxDateVocByCat(String cat_id) {
		String maxdate = "0";
		Cursor cursor = database
				.rawQuery(
						"SELECT max(a.updated) FROM vocabularies a LEFT JOIN cat_voc b on a.id = b.voc_id  WHERE  b.cat_id = ?",
						new String[] { cat_id });
		cursor.moveToFirst();
		maxdate = cursor.getString(0);
		cursor.close();
		if (maxdate == null)
			maxdate = "0";
		return maxdate;
	}
	
	/**
	 * The ALTER throws when the column already exists and the error is swallowed, so calling this
	 * repeatedly is harmless.
	 */
	public void addTestedColumn() {
		try {
		String sql = "ALTER TABLE \"vocabularies\" ADD 'tested' INTEGER DEFAULT 0;";
		database.execSQL(sql);
		} catch (Exception e) { }
	}
	
	/**
	 * Words attached to one sentence via voc_sentence, ordered by word id.
	 */
	public   ArrayList<Voc> getAllVocsBySentence(Long sId) {
		ArrayList<Voc> vocs = new ArrayList<Voc>();

		Cursor cursor = database.rawQuery("SELECT a."+select_string+" FROM vocabularies a " +
				" INNER JOIN voc_sentence b on a.id = b.voc_id WHERE b.sentence_id = "+ sId +" ORDER BY b.voc_id ", null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Voc voc = cursorToVoc(cursor);
			vocs.add(voc);
			cursor.moveToNext();
		}
		cursor.close();
		return vocs;
	}
	
	/**
	 * Inverse of getAllVocsBySentence: sentences attached to a word, read by cursorToSentence from
	 * columns 0 and 1.
	 */
	public   ArrayList<Sentence> getAllSentenceByVoc(Integer VocId) {
		ArrayList<Sentence> sentences = new ArrayList<Sentence>();

		Cursor cursor = database.rawQuery("SELECT a.id,a.sentence FROM sentences a " +
				" INNER JOIN voc_sentence b on a.id = b.sentence_id WHERE b.voc_id = "+ VocId +" ORDER BY b.sentence_id ", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Sentence stc = cursorToSentence(cursor);
			sentences.add(stc);
			cursor.moveToNext();
		}
		cursor.close();
		return sentences;
	}

	/**
	 * Deletes the whole vocabularies row with the word's id.
	 */
	public  void deleteComment(Voc voc) {
		long id = voc.getId();
		System.out.println("Comment deleted with id: " + id);
		database.delete("vocabularies", "id = "
				+ id, null);
	}

	/**
	 * Reads by position from SELECT *, so it depends on the table's physical column order; when no
	 * row matches, the exception path leaves id 0 and en "", which the upsert methods read as "not
	 * found".
	 */
	public  Voc getStoryById(Long id) {
		Voc voc = new Voc();
		voc.setId(0l);
		voc.setEn("");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM vocabularies WHERE id = "+ id, null);
			cursor.moveToNext();
			voc.setIntroMean(cursor.getString(8));
			voc.setEn(cursor.getString(1));
			voc.setMean(cursor.getString(4));
			voc.setId(id);
			voc.setVote(cursor.getInt(5));
			voc.setIs_voted(cursor.getInt(6));
			voc.setState(cursor.getInt(9));
			cursor.close();
		} catch (Exception e) { if (cursor != null) cursor.close(); }
		return voc;
	}
	
	/**
	 * Uses the same positional reading as getStoryById, plus the note from index 10.
	 */
	public  Voc getVocById(Long id) {
		Voc voc = new Voc();
		voc.setId(0l);
		voc.setEn("");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM vocabularies WHERE id = "+ id, null);
			cursor.moveToNext();
			voc.setIntroMean(cursor.getString(8));
			voc.setEn(cursor.getString(1));
			voc.setMean(cursor.getString(4));
			voc.setId(id);
			voc.setVote(cursor.getInt(5));
			voc.setIs_voted( cursor.getInt(6));
			voc.setState( cursor.getInt(9));
			voc.setNote(cursor.getString(10));
			cursor.close();
		} catch (Exception e) { if (cursor != null) cursor.close(); }
		return voc;
	}
	
	private Sentence cursorToSentence(Cursor cursor) {
		Sentence stc = new Sentence();
		stc.setId(cursor.getLong(0));
		stc.setSentence(cursor.getString(1));
		return stc;
	}
	
	/**
	 * Index mapping follows select_string; the like column is read as 1 for true and any other
	 * value, including NULL, as false.
	 */
	public Voc cursorToVoc(Cursor cursor) {
		Voc voc = new Voc();
		voc.setId(cursor.getLong(0));
		voc.setEn(cursor.getString(1));
		voc.setMean(cursor.getString(2));
		voc.setIntroMean(cursor.getString(3));
		voc.setType(cursor.getString(4));
		voc.setPronunciation(cursor.getString(5));
		voc.setAudio(cursor.getString(6));
		voc.setState(cursor.getInt(9));
		
		if(cursor.getInt(7) == 1){
			voc.setLike(true);
		}else{
			voc.setLike(false);
		}
		voc.setNote(cursor.getString(8));
		voc.setNumbLike(cursor.getInt(10));
		voc.setIsSync(cursor.getInt(11));
		voc.setIs_pro(cursor.getInt(12));
		
		return voc;
	}
	
	/**
	 * Returns a cursor already on its first row, or null if the query throws; the caller owns and
	 * must close it.
	 */
	public Cursor getCWord(String id) {
		 Cursor cursor = null;
		 try {
			 cursor = database.rawQuery("SELECT a."+select_string+" FROM vocabularies a " +
						" where a.id = ?", new String[] {id});
			 cursor.moveToFirst();
		    } catch (Exception e) {
			 Log.v("query", e.toString()) ;
			 cursor = null;
		    } 

		return cursor;
	}
	/**
	 * Same as getCWord but matched by exact en text.
	 */
	public Cursor getCWordByWord(String word) {
		 Cursor cursor = null;
		 try {
			 String query = "SELECT a."+select_string+" FROM vocabularies a " +
						" where a.en = ?";
			 cursor = database.rawQuery(query, new String[] {String.valueOf(word)});
			 Log.v("query", query) ;
			 cursor.moveToFirst();
		    } catch (Exception e) {
			 Log.v("query", e.toString()) ;
			 cursor = null;
		    } 

		return cursor;
	}
	
	/**
	 * Passes the term three times: the filter "%term%", a prefix pattern ranked 1 and a contains
	 * pattern ranked 2, so prefix matches fill the 40-row limit first and the outer query then
	 * sorts the kept rows by lowercase word; for "ran", "range" outranks "orange".
	 */
	public Cursor getWords(String[] selectionArgs) {
		String query = "SELECT * from (SELECT   a."+select_string+", lower(a.en) as b from vocabularies as a " +
				" where a.en like ? ORDER BY  CASE " +
				" WHEN a.en like ? THEN 1 WHEN a.en like ? THEN 2 " +
				" END , LOWER(en), en asc  LIMIT 40) order by b asc";
		 Cursor cursor = database.rawQuery(query, new String[] {
				 "%" + selectionArgs[0] + "%", selectionArgs[0] + "%", "%" + selectionArgs[0] + "%"});
		return cursor;
	}
	
	/**
	 * Builds search suggestions in three tiers, each capped at 10 rows and projected to
	 * SearchManager column names: exact matches, then prefix matches excluding the exact word,
	 * then words that contain the term but do not start with it.
	 */
	public Cursor getCWordsSuggest(String[] selectionArgs) {
			String selection = "en = ? ";
			String word = "";
			String[] selectionArgs1 = new String[]{selectionArgs[0], ""};
			if (selectionArgs != null) {
				word = selectionArgs[0] ;
			}
	        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
	        queryBuilder.setProjectionMap(mAliasMap);
	        queryBuilder.setTables("vocabularies");

	        Cursor c1 = queryBuilder.query(
	            database, 
	            new String[] {"_ID","suggest_text_1","suggest_icon_1", "suggest_intent_data_id"}, 
	            selection, 
	            selectionArgs, 
	            null, 
	            null, 
	            "en asc ", 
	            "10"
	        );
	        // The second array reuses selectionArgs1 so the prefix query binds word + "%" and
	        // excludes the exact word already returned by c1.
	        selection = "en like ? and en != ?";
	        if (selectionArgs1 != null) {
				selectionArgs1[0] = word + "%";
				selectionArgs1[1] = word;
			}
	        Cursor c2 = queryBuilder.query(
		            database, 
		            new String[] {"_ID","suggest_text_1","suggest_icon_1", "suggest_intent_data_id"}, 
		            selection, 
		            selectionArgs1, 
		            null, 
		            null, 
		            "en asc ", 
		            "10"
		        );
	        // NOT LIKE on the prefix pattern keeps this tier disjoint from c2; for "cat" it
	        // returns "scatter" but not "catch".
	        selection = "en like ? and en NOT LIKE ?";
	        if (selectionArgs1 != null) {
				selectionArgs1[0] = "%" + word + "%";
				selectionArgs1[1] = word + "%";
			}
	        Cursor c3 = queryBuilder.query(
		            database, 
		            new String[] {"_ID","suggest_text_1","suggest_icon_1", "suggest_intent_data_id"}, 
		            selection, 
		            selectionArgs1, 
		            null, 
		            null, 
		            "en asc ", 
		            "10"
		        );
	        // The contains tier is added only when the first two tiers give fewer than 10 rows;
	        // otherwise c3 is closed here, and the merged cursor may still hold up to 20 rows.
	        int count = c1.getCount() + c2.getCount();
	        c1.moveToFirst();
	        c2.moveToFirst();
	        c3.moveToFirst();
			Cursor c; 
			if(count < 10){
				Cursor[] m = { c1,c2,c3 };
				c = new MergeCursor(m);
			}else{
				c3.close();
				Cursor[] m = { c1,c2 };
				c = new MergeCursor(m);
			}
				

		return c;
}
	/**
	 * Category lookup with the same not-found convention as getStoryById: id 0 and an empty title
	 * when no row matches.
	 */
	public TypeData getTypeById(Long id) {
		TypeData pos = new TypeData();
		pos.setId(0l);
		pos.setTitle("");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM categories WHERE id = "+ id, null);
			cursor.moveToNext();
			pos.setTitle(cursor.getString(1));
			pos.setId(id);
			cursor.close();
		} catch (Exception e) { if (cursor != null) cursor.close(); }
		return pos;
	}
	
	/**
	 * LEFT JOIN keeps categories with no words, giving them a count of 0; any failure is logged
	 * and whatever was read so far is returned.
	 */
	public  ArrayList<TypeData> getAllTypes() {		
		Log.v("database", "get Types");
		ArrayList<TypeData> types = new ArrayList<TypeData>();
		try{
			Cursor cursor = database.rawQuery("SELECT a.*, count(b.voc_id) FROM categories a LEFT JOIN cat_voc b on a.id = b.cat_id " +
					"GROUP BY a.id  ORDER BY type DESC ", null);
			
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
                TypeData type = cursorToType(cursor);
                types.add(type);
				cursor.moveToNext();
			}
			cursor.close();
		}catch(Exception e){
			Log.e("database", "get types" +e.toString());
		}
		return types;
	}
	/**
	 * The count is read from index 5, the column appended after a.*, so its position depends on
	 * how many columns categories has; a read error is logged and a partly filled object is
	 * returned.
	 */
	private TypeData cursorToType(Cursor cursor) {
		TypeData type = new TypeData();
		try{
			type.setId(cursor.getLong(0));
			type.setTitle(cursor.getString(1));
			type.setType(cursor.getString(3));
			type.setCount(cursor.getString(5));
		}catch(Exception e){
			Log.e("database", "cursor to type " +e.toString());
		}
		return type;
	}
	/**
	 * Latest article update time as a string, or "0" for an empty table.
	 */
	public String getMaxDate() {
		 String maxdate= "0";
		 Cursor cursor = database.rawQuery("SELECT max(a.updated) FROM articles a  WHERE  1", null);
		 cursor.moveToFirst();
		 maxdate = cursor.getString(0);
		 cursor.close();
		 if(maxdate == null)
			 maxdate = "0";
		 return maxdate;
	}

	/**
	 * Free articles come before pro ones, newest first within each group; null is returned only
	 * when the query throws.
	 */
	public   ArrayList<Article> getArticlesByCat(int catId) {
		try{
			ArrayList<Article> articles = new ArrayList<Article>();
			Cursor cursor = database.rawQuery("SELECT * FROM articles where category = "+catId+" ORDER BY is_pro asc,  updated DESC", null);
			if(cursor != null){
			
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					articles.add(cursorToArticle(cursor)) ;
					cursor.moveToNext();
				}
			cursor.close();
			return articles;
			}
		}catch(Exception e){}
		return null;
	}

	/**
	 * Upsert keyed on the given id: getArticleById returns id 0 when the row is absent, which
	 * selects the insert branch.
	 */
	public void updateArticle(int id, String title, String content,
			String updated, int state, int category,int is_pro) {
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("title", title);
		args.put("article", content);
		args.put("status", state);
		args.put("updated", updated);
		args.put("category", category);
		args.put("is_pro", is_pro);
		
		  Article test = getArticleById(id);
		  if(test.getId() != 0){
		  database.update("articles", args ,"id="+ id, null);
	    	}else{
	    		database.insert("articles", null, args);
	    	}		
	}
	/**
	 * The default object is replaced by cursorToArticle only when reading succeeds; a missing row
	 * throws during the read and the id-0 default is returned.
	 */
	public Article getArticleById(int id) {
		Article article = new Article();
		article.setId(0);
		article.setTitle("");
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT * FROM articles WHERE id = "+ id, null);
			cursor.moveToFirst();
			article = cursorToArticle(cursor);
			cursor.close();
		} catch (Exception e) { if (cursor != null) cursor.close(); }
		return article;
	}
	/**
	 * Index 5 is not read; is_pro comes from index 6 of the SELECT * row.
	 */
	private Article cursorToArticle(Cursor cursor) {
		Article art = new Article();
		art.setId(cursor.getInt(0));
		art.setTitle(cursor.getString(1));
		art.setContent(cursor.getString(2));
		art.setStatus(cursor.getInt(3));
		art.setUpdated(cursor.getString(4));
		art.setIsPro(cursor.getInt(6));
		return art;
	}
	/**
	 * If the query fails the like and note columns are added but no retry is made, so that call
	 * returns an empty list and later calls can succeed.
	 */
	public  ArrayList<Voc> getAllLikeVocs() {
		ArrayList<Voc> vocs = new ArrayList<Voc>();
		try{
		Cursor cursor = database.rawQuery("SELECT a."+select_string+" FROM vocabularies a " +
				" WHERE a.like = 1 ORDER BY a.id", null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Voc voc = cursorToVoc(cursor);
			vocs.add(voc);
			cursor.moveToNext();
		}
		cursor.close();
		} catch (Exception e) { 
			addLikeColumn();
			addNoteColumn();
		}
		return vocs;
	}
	/**
	 * Count as a string; stays "0" if the query fails, for example before the like column exists.
	 */
	public  String getCountLikeVocs() {
		String like = "0"; 
		try{
		Cursor cursor = database.rawQuery("SELECT count(a.id) FROM vocabularies a " +
				" WHERE a.like = 1 ORDER BY a.id", null);
		cursor.moveToFirst();
		like = cursor.getString(0);
		cursor.close();
		} catch (Exception e) { }
		return like;
		}
	
	/**
	 * Writes 1 or 0 and echoes the requested state back to the caller.
	 */
	public  boolean updateLike(Long id, boolean like) {
		ContentValues args = new ContentValues();
		if(like){
			args.put("like", 1);
		}else{
			args.put("like", 0);
		}
		database.update("vocabularies", args ,"id="+ id, null);
		return like;
	}
	
		/**
		 * Returns true only when the column was newly added; an existing column makes the ALTER
		 * throw and yields false.
		 */
		public boolean addLikeColumn() {
			try {
				String sql = "ALTER TABLE \"vocabularies\" ADD 'like' INTEGER;";
				database.execSQL(sql);
				return true;
			} catch (Exception e) {
			}
			return false;
		}
	
	/**
	 * Upsert of the note; the insert branch creates a row holding only id and note. On failure the
	 * note column is added and the call repeats once, and it stops when addNoteColumn returns
	 * false.
	 */
	public void updateNote(Long id, String note) {
		try {
			ContentValues args = new ContentValues();
			args.put("id", id);
			args.put("note", note);

			Voc test = getVocById(id);
			if (test.getId() != 0) {
				database.update("vocabularies", args, "id =" + id, null);
			} else {
				database.insert("vocabularies", null, args);
			}
		} catch (Exception e) {
			if (addNoteColumn())
				updateNote(id, note);
		}
	}
	
	public boolean addNoteColumn() {
		try {
			String sql = "ALTER TABLE \"vocabularies\" ADD 'note' TEXT;";
			database.execSQL(sql);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Saves an edited word with status 3; returns the new row id as a string after an insert
	 * (SQLiteDatabase.insert gives -1 on failure) and "" after an update.
	 */
	public String updateVoc(int id, String word, String mean, String example) {
		ContentValues args = new ContentValues();
		args.put("en", word);
		args.put("mean", mean);
		args.put("sentences", example);
		args.put("status", 3);
		args.put("id", id);

		Voc test = getVocById((long)id);
		String s  ="";
		if (test.getId() != 0) {
			args.put("id", id);
			database.update("vocabularies", args, "id=" + id, null);
		} else {
			Long lid = database.insert("vocabularies", null, args);
			s = lid.toString();
		}
		return s;
	}
	
	/**
	 * updated and numb_vote are written only when set and positive, so an update keeps the stored
	 * values otherwise.
	 */
	public String updateVoc(Voc voc) {
		ContentValues args = new ContentValues();
		args.put("en", voc.getEn());
		args.put("mean", voc.getMean());
		args.put("id", voc.getId());
		args.put("type", voc.getType());
		args.put("pronuciation", voc.getPronunciation());
		args.put("audio", voc.getAudio());
		args.put("is_pro", voc.getIs_pro());
		if(voc.getUpdated()!= null){
			args.put("updated", voc.getUpdated());
		}
		
		if(voc.getNumbLike() > 0){
			args.put("numb_vote", voc.getNumbLike());
		}
		
		Voc test = getVocById(voc.getId());
		String s  ="";
		if (test.getId() != 0) {
			database.update("vocabularies", args, "id=" + voc.getId(), null);
		} else {
			Long lid = database.insert("vocabularies", null, args);
			s = lid.toString();
		}
		return s;
	}
	/**
	 * Sets learn to 1 for one word; id 0 is ignored.
	 */
	public void updateVocLearn(Long id) { 
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("learn", 1);
		  if(id != 0){
		  database.update("vocabularies", args ,"id= ?", new String [] {Long.toString(id)});
	     }
	 } 
	/**
	 * Category upsert using getTypeById's id-0 convention; returns the new row id only after an
	 * insert.
	 */
	public String updateCat(TypeData type) {
		ContentValues args = new ContentValues();
		args.put("title", type.getTitle());
		args.put("id", type.getId());
		
		TypeData test = getTypeById(type.getId());
		String s  ="";
		if (test.getId() != 0) {
			database.update("categories", args, "id=" + type.getId(), null);
		} else {
			Long lid = database.insert("categories", null, args);
			s = lid.toString();
		}
		return s;
	}
	/**
	 * Adds the category link only if none exists, so repeated calls never create duplicate cat_voc
	 * rows.
	 */
	public void setVocCat(String vocId, Long catId) {
		Cursor cursor = database.rawQuery("SELECT * FROM cat_voc WHERE cat_id = ? and voc_id = ?",
				new String[] {String.valueOf(catId), vocId});
		cursor.moveToFirst();
		 if(cursor.isAfterLast() || cursor.isNull(0) ){						
				ContentValues args = new ContentValues();
				args.put("voc_id", vocId);
				args.put("cat_id", catId);
				database.insert("cat_voc", null, args);
			}	
		 cursor.close();
	}
	/**
	 * Same duplicate guard as setVocCat, for word and sentence links.
	 */
	public void setVocSentence(Long vocId, Long SId) {
		Cursor cursor = database.rawQuery("SELECT * FROM voc_sentence WHERE sentence_id = "+ SId + " and voc_id = "+ vocId, null);
		cursor.moveToFirst();
		if(cursor.isAfterLast() || cursor.isNull(0) ){						
			ContentValues args = new ContentValues();
			args.put("voc_id", vocId);
			args.put("sentence_id", SId);
			database.insert("voc_sentence", null, args);
		}		
		cursor.close();
	}
	/**
	 * Updates the sentence when a row with this id exists, otherwise inserts it with the given id.
	 */
	public void setSentence(Long SId, String sentence) { 
		ContentValues args = new ContentValues();
		args.put("id", SId);
		args.put("sentence", sentence);
		
		Cursor cursor = database.rawQuery("SELECT * FROM sentences WHERE id = "+ SId, null);
		cursor.moveToFirst();
		 if(!cursor.isAfterLast() && !cursor.isNull(0) ){						
			 database.update("sentences", args , "id = "+SId,null);
		} else {
				database.insert("sentences", null, args);
			}		
		cursor.close();
	}
	
	/**
	 * sync defaults to 0 and is overwritten with 1 when is_sync is true.
	 */
	public void updateNumbLike(long id, int numb_like, boolean is_sync) {
		ContentValues args = new ContentValues();
		args.put("numb_vote", numb_like);
		args.put("sync", 0);
		
		if(is_sync)
			args.put("sync", 1);
		
		database.update("vocabularies", args , "id="+id,null);
		
	}
	/**
	 * Largest word id; a negative result is clamped to 0.
	 */
	public int getMaxIdVoc() {
		Cursor cursor = database.rawQuery("SELECT max(a.id) FROM vocabularies a  WHERE  1", null);
		cursor.moveToFirst();
		int maxId=  cursor.getInt(0);
		cursor.close();
		if(maxId < 0)
			maxId = 0;
		
		return maxId;
	}
	/**
	 * Largest sentence id with the same clamping as getMaxIdVoc.
	 */
	public Long getMaxIdExample() {
		Cursor cursor = database.rawQuery("SELECT max(a.id) FROM sentences a  WHERE  1", null);
		cursor.moveToFirst();
		Long maxId =  cursor.getLong(0);
		cursor.close();
		if(maxId < 0)
			maxId = 0l;
		
		return maxId;
	}
}
