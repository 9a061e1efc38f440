/*
 * Wraps an SQLite database opened through AccessDatabaseHelper and offers reads and writes over
 * vocabularies, sentences, categories, articles and the link tables cat_voc, voc_sentence and
 * stories_types. Query methods use the database field that open sets, so open must run before
 * them. Reads walk a cursor and turn each row into a Voc, Sentence, TypeData or Article through
 * private mappers that read columns by position. Many writes first look a row up by id, where a
 * zero id means not found, and then choose update or insert. The like and note columns are added
 * with ALTER TABLE when a query or write on vocabularies fails.
 */
package com.welvotor.ocilvoc.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvotor.ocilvoc.db.AccessDatabaseHelper;
import com.welvotor.ocilvoc.model.Article;
import com.welvotor.ocilvoc.model.Sentence;
import com.welvotor.ocilvoc.model.TypeData;
import com.welvotor.ocilvoc.model.Voc;

import java.io.IOException;
import java.util.ArrayList;

public class LessonDataSource {

    // Database fields
    private SQLiteDatabase database;
    /**
     * Supplies the SQLiteDatabase in open and is the object closed by close.
     */
    private AccessDatabaseHelper dbHelper;
    private String[] storiesALLCL = {"id", "is_voted", "vote"};

    private String[] TypeAllCL = {"id", "title", "description", "type"};

    public LessonDataSource(Context context) {
        dbHelper = new AccessDatabaseHelper(context);
    }

    /**
     * Sets the database handle that every query and write method dereferences; until this runs it
     * is null.
     */
    public void open() throws SQLException {
        Log.v("database", "open");
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Delegates creation to the helper and returns this so it can be chained before open. An
     * IOException is turned into an Error, which catch (Exception) blocks in callers do not
     * intercept.
     */
    public LessonDataSource createDatabase() throws SQLException {
        try {
            dbHelper.createDataBase();
            return this;
        } catch (IOException ex) {
            Log.e("database", ex.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
    }

    /**
     * Closes through the helper; the database field still holds its old reference afterwards.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the words linked to a category through cat_voc, ordered by word id. The select list
     * fixes ten columns in the order cursorToVoc reads them by index.
     */
    public ArrayList<Voc> getAllVocsByCat(Integer catId) {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        try {
            Cursor cursor = database.rawQuery("SELECT a.id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status  FROM vocabularies a " +
                    " INNER JOIN cat_voc b on a.id = b.voc_id" +
                    " WHERE b.cat_id = " + catId +
                    " ORDER BY b.voc_id ", null);

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            // Any failure, including a missing like or note column, lands here. If it happens
            // mid-loop, vocs keeps the rows read so far.
            Log.v("query", "error: " + ex.toString());
            // The single | evaluates both calls even when the first returns true, so both columns
            // get their chance to be added. The method retries only if one was added. Once both
            // columns exist, both calls fail and return false, which stops the recursion.
            if (addLikeColumn() | addNoteColumn())
                vocs = getAllVocsByCat(catId);
        }
        return vocs;
    }

    /**
     * Same join, but only words whose mean is not empty, in random order, capped at five rows.
     * There is no catch, so a missing column throws to the caller.
     */
    public ArrayList<Voc> getTestVocsByCat(Integer catId) {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        Cursor cursor = database.rawQuery("SELECT a.id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status  FROM vocabularies a " +
                " INNER JOIN cat_voc b on a.id = b.voc_id" +
                " WHERE a.mean != '' and b.cat_id = " + catId +
                " ORDER BY RANDOM() Limit 5 offset " + 0 + " ", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Voc voc = cursorToVoc(cursor);
            vocs.add(voc);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return vocs;
    }

    /**
     * Returns the words linked to one sentence through voc_sentence, in the same column order
     * cursorToVoc expects.
     */
    public ArrayList<Voc> getAllVocsBySentence(Long sId) {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        Cursor cursor = database.rawQuery("SELECT a.id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status  FROM vocabularies a " +
                " INNER JOIN voc_sentence b on a.id = b.voc_id" +
                " WHERE b.sentence_id = " + sId +
                " ORDER BY b.voc_id ", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Voc voc = cursorToVoc(cursor);
            vocs.add(voc);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return vocs;
    }

    /**
     * Selects only id and sentence, the two columns cursorToSentence reads at positions 0 and 1.
     */
    public ArrayList<Sentence> getAllSentenceByVoc(Integer VocId) {
        ArrayList<Sentence> sentences = new ArrayList<Sentence>();
        Cursor cursor = database.rawQuery("SELECT a.id,a.sentence FROM sentences a " +
                " INNER JOIN voc_sentence b on a.id = b.sentence_id" +
                " WHERE b.voc_id = " + VocId +
                " ORDER BY b.sentence_id ", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Sentence stc = cursorToSentence(cursor);
            sentences.add(stc);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return sentences;
    }

    /**
     * Deletes the vocabularies row whose id matches the given Voc; rows in cat_voc and
     * voc_sentence that point to it are left in place.
     */
    public void deleteComment(Voc voc) {
        long id = voc.getId();
        System.out.println("Comment deleted with id: " + id);
        database.delete("vocabularies",
                "id = " + id, null);
    }

    /**
     * Uses SELECT *, so the indexes depend on the table's physical column order rather than a
     * select list. With no row, moveToNext leaves the cursor past the end and the first getString
     * throws, so the placeholder with id 0 and empty en is returned. Because setId runs before the
     * vote and state reads, a found row still reports its id if a later read fails.
     */
    public Voc getStoryById(Long id) {
        Voc voc = new Voc();
        voc.setId(0L);
        voc.setEn("");
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM vocabularies"
                    + " WHERE id = " + id, null);
            cursor.moveToNext();
            voc.setIntroMean(cursor.getString(8));
            voc.setEn(cursor.getString(1));
            voc.setMean(cursor.getString(4));
            voc.setId(id);
            voc.setVote(cursor.getInt(5));
            voc.setIs_voted(cursor.getInt(6));
            voc.setState(cursor.getInt(9));
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
        }
        return voc;
    }
    /**
     * Same as getStoryById plus the note from column 10. On a table without that column,
     * getString(10) throws after setId has run, so the returned id still shows the row exists.
     */
    public Voc getVocById(Long id) {
        Voc voc = new Voc();
        voc.setId(0L);
        voc.setEn("");
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM vocabularies"
                    + " WHERE id = " + id, null);
            cursor.moveToNext();
            voc.setIntroMean(cursor.getString(8));
            voc.setEn(cursor.getString(1));
            voc.setMean(cursor.getString(4));
            voc.setId(id);
            voc.setVote(cursor.getInt(5));
            voc.setIs_voted(cursor.getInt(6));
            voc.setState(cursor.getInt(9));
            voc.setNote(cursor.getString(10));
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
        }
        return voc;
    }

    /**
     * Upserts content_en, vote, is_voted and state under the given id. If getStoryById returns id
     * 0 the row is inserted with that explicit id; otherwise it is updated in place.
     */
    public void updateStory(long id, String title, String intro_img,
                            String content, String content_en, int vote, int is_voted , int state) {
        ContentValues args = new ContentValues();
        args.put("id", id);
        args.put("content_en", content_en);
        args.put("vote", vote);
        args.put("is_voted", is_voted);
        args.put("state", state);
        Voc test = getStoryById(id);
        if (test.getId() != 0L) {
            database.update("vocabularies", args, "id=" + id,
                    null);
        } else {
            database.insert("vocabularies", null, args);
        }
    }

    /**
     * Same upsert as above but writes only vote and is_voted.
     */
    public void updateStory(long id, String title, String intro_img,
                            String content, int vote, int is_voted) {
        ContentValues args = new ContentValues();
        args.put("id", id);
        args.put("vote", vote);
        args.put("is_voted", is_voted);
        Voc test = getStoryById(id);
        if (test.getId() != 0L) {
            database.update("vocabularies", args, "id=" + id,
                    null);
        } else {
            database.insert("vocabularies", null, args);
        }
    }

    /**
     * Same upsert, writing content_en, vote and is_voted but not state.
     */
    public void updateStory(long id, String title, String intro_img,
                            String content, String content_en, int vote, int is_voted) {
        ContentValues args = new ContentValues();
        args.put("id", id);
        args.put("content_en", content_en);
        args.put("vote", vote);
        args.put("is_voted", is_voted);
        Voc test = getStoryById(id);
        if (test.getId() != 0L) {
            database.update("vocabularies", args, "id=" + id,
                    null);
        } else {
            database.insert("vocabularies", null, args);
        }
    }

    // Link a type to a story unless the link already exists
    public void updateStoryType(String type_id, String story_id) {

        ContentValues args = new ContentValues();
        args.put("type_id", type_id);
        args.put("story_id", story_id);
        // Only a false result from getStoryType leads to an insert, so calling this again with the
        // same pair adds no second row.
        boolean test = getStoryType(type_id, story_id);
        if (!test) {
            database.insert("stories_types", null, args);
            Log.v("save the loai", "okd");
        }
    }

    /**
     * Removes the single link row for this type and story pair; both ids go straight into the
     * where clause.
     */
    public void deleteStoryType(String type_id, String story_id) {
        System.out.println("Comment deleted with id: " + story_id);
        database.delete("stories_types",
                " type_id = " + type_id + " AND story_id = " + story_id, null);
    }

    /**
     * Collects every type_id linked to the story as text. A query error is swallowed, so the
     * result is the ids read so far, possibly an empty array, and never null.
     */
    public String[] getTypesStory(String story_id) {
        ArrayList<String> typeIds = new ArrayList<String>();
        try {
            Cursor cursor = database.rawQuery("SELECT type_id FROM stories_types WHERE  story_id = " + story_id, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                typeIds.add(cursor.getString(0));
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
        }
        // Copies the list into an array of exactly its size.
        String[] result = new String[typeIds.size()];
        int i = 0;
        for (String item : typeIds) {
            result[i] = item;
            i++;
        }
        return result;
    }

    /**
     * Reports whether a link row exists for the pair. With no row, moveToNext leaves the cursor
     * past the end, getString(1) throws, and result stays false.
     */
    public boolean getStoryType(String type_id, String story_id) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM stories_types WHERE type_id = " + type_id + " AND story_id = " + story_id, null);
            cursor.moveToNext();
            if (cursor.getString(1) != "") {
                result = true;
            }
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Unlike updateStory this never inserts: when getStoryById returns id 0 nothing happens.
     * Update errors are logged, not thrown.
     */
    public void updateStoryVote(long id, int vote, int is_voted) {
        ContentValues args = new ContentValues();
        args.put("vote", vote);
        args.put("is_voted", is_voted);
        Voc test = getStoryById(id);
        if (test.getId() != 0L) {
            try {
                database.update("vocabularies", args,
                        "id=" + id, null);
                System.out.println("updated vote successfully with story id: "
                        + id);
            } catch (Exception ex) {
                Log.e("LessonDataSource",
                        "updateStoryVote fail \n" + ex.toString());
            }

        }
    }

    /**
     * Deletes the vocabularies row by id, the same statement as deleteComment but taking the id
     * directly.
     */
    public void deleteStory(Long id) {
        System.out.println("Comment deleted with id: " + id);
        database.delete("vocabularies",
                "id = " + id, null);
    }

    private Sentence cursorToSentence(Cursor cursor) {
        Sentence stc = new Sentence();
        stc.setId(cursor.getLong(0));
        stc.setSentence(cursor.getString(1));
        return stc;
    }

    /**
     * Indexes 0 to 9 follow the select list id, en, mean, intro_mean, type, pronuciation, audio,
     * like, note, status. Status is read from 9 and note from 8.
     */
    private Voc cursorToVoc(Cursor cursor) {
        Voc voc = new Voc();
        voc.setId(cursor.getLong(0));
        voc.setEn(cursor.getString(1));
        voc.setMean(cursor.getString(2));
        voc.setIntroMean(cursor.getString(3));
        voc.setType(cursor.getString(4));
        voc.setPronunciation(cursor.getString(5));
        voc.setAudio(cursor.getString(6));
        voc.setState(cursor.getInt(9));
        // Only a stored 1 marks the word as liked; 0 and any other value give false.
        if(cursor.getInt(7) == 1) voc.setLike(true);
            else voc.setLike(false);
        voc.setNote(cursor.getString(8));
        return voc;
    }

    /**
     * Insert or update a category
     */
    public void updateType(long id, String title, String intro_img) {
        ContentValues args = new ContentValues();
        args.put("id", id);
        args.put("title", title);
        args.put("intro_img", intro_img);
        // getTypeById returns id 0 when no category matches, which sends the row to insert with
        // its explicit id.
        TypeData test = getTypeById(id);
        if (test.getId() != 0L) {
            database.update("categories", args,
                    "id=" + id, null);
        } else {
            database.insert("categories", null, args);
        }
    }

    /**
     * The where clause "1" is always true, so every row of categories is deleted.
     */
    public void deleteAllTypes() {
        database.delete("categories", "1", null);
    }

    /**
     * Fills only title from column 1; a missing row makes getString throw, leaving id 0 and title
     * empty as the not-found signal.
     */
    public TypeData getTypeById(Long id) {
        TypeData pos = new TypeData();
        pos.setId(0L);
        pos.setTitle("");
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM categories"
                    + " WHERE id = " + id, null);
            cursor.moveToNext();
            pos.setTitle(cursor.getString(1));
            pos.setId(id);
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            if (cursor != null) cursor.close();

        }
        return pos;
    }

    /**
     * Get Types from SQLite
     */
    public ArrayList<TypeData> getAllTypes() {
        Log.v("database", "get Types");
        ArrayList<TypeData> types = new ArrayList<TypeData>();
        // Sorted by the type column, highest first. Errors are logged and the list built so far,
        // possibly empty, is returned.
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM categories"
                    + " ORDER BY type DESC", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TypeData type = cursorToType(cursor);
                types.add(type);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            Log.e("database", "get types" + ex.toString());
        }
        return types;
    }

    /**
     * Reads columns 0, 1 and 3 of SELECT * from categories. If a read throws, later fields stay
     * unset but the object is still returned.
     */
    private TypeData cursorToType(Cursor cursor) {
        TypeData type = new TypeData();
        try {
            type.setId(cursor.getLong(0));
            type.setTitle(cursor.getString(1));
            type.setType(cursor.getString(3));
        } catch (Exception ex) {
            Log.e("database", "cursor to type " + ex.toString());
        }
        return type;
    }

    /**
     * max over an empty articles table yields NULL, which becomes "0". A missing articles table is
     * not caught here.
     */
    public String getMaxDate() {
        Cursor cursor = database.rawQuery("SELECT max(a.updated) FROM articles a  WHERE  1", null);
        cursor.moveToFirst();
        String maxdate = cursor.getString(0);
        cursor.close();
        if (maxdate == null) maxdate = "0";
        return maxdate;
    }

    /**
     * Returns the category's articles, newest id first. Any exception, for example a missing
     * articles table, is swallowed and null is returned instead of a list.
     */
    public ArrayList<Article> getArticlesByCat(int catId) {
        try {
            ArrayList<Article> articles = new ArrayList<Article>();

            Cursor cursor = database.rawQuery("SELECT * FROM articles where category = " + catId + " ORDER BY id DESC", null);
            if (cursor != null) {
                // looping through all rows and adding to list
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    articles.add(cursorToArticle(cursor));
                    cursor.moveToNext();
                }
                cursor.close();
                return articles;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Checks sqlite_master first, so repeated calls create the table only once.
     */
    public void createArticleTable() {
        if (!checkTableExist("articles")) {
            createArticle();
            Log.v("create article", "create article");
        }
    }

    /**
     * Binds the table name as a query argument and treats any matching sqlite_master row as
     * existence.
     */
    public boolean checkTableExist(String tableName) {
        Cursor c = database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        if (c != null) {
            if (c.getCount() > 0) {
                c.close();
                return true;
            }
            c.close();
        }
        return false;
    }

    /**
     * Columns 0 to 4 of this schema are what cursorToArticle reads; category at index 5 is written
     * by updateArticle but not mapped.
     */
    private void createArticle() {
        String sql = "CREATE TABLE 'articles' ('id' INTEGER PRIMARY KEY NOT NULL, 'title' TEXT, 'article' TEXT, 'status' INTEGER, 'updated' DATETIME, 'category' INTEGER)";
        database.execSQL(sql);
    }

    /**
     * Upserts an article by id; getArticleById returns id 0 when none exists, which selects
     * insert.
     */
    public void updateArticle(int id, String title, String content, String updated, int state, int category) {
        ContentValues args = new ContentValues();
        args.put("id", id);
        args.put("title", title);
        args.put("article", content);
        args.put("status", state);
        args.put("updated", updated);
        args.put("category", category);
        Article test = getArticleById(id);
        if (test.getId() != 0) {
            database.update("articles", args,
                    "id=" + id, null);
        } else {
            database.insert("articles", null, args);
        }
    }

    /**
     * On an empty result moveToFirst fails, cursorToArticle throws, and the placeholder with id 0
     * and empty title is returned.
     */
    public Article getArticleById(int id) {
        Article article = new Article();
        article.setId(0);
        article.setTitle("");
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM articles"
                    + " WHERE id = " + id, null);
            cursor.moveToFirst();
            article = cursorToArticle(cursor);
            // Make sure to close the cursor
            cursor.close();
            return article;
        } catch (Exception ex) {
            if (cursor != null) cursor.close();

        }
        return article;
    }

    private Article cursorToArticle(Cursor cursor) {
        Article art = new Article();
        art.setId(cursor.getInt(0));
        art.setTitle(cursor.getString(1));
        art.setContent(cursor.getString(2));
        art.setStatus(cursor.getInt(3));
        art.setUpdated(cursor.getString(4));
        return art;
    }

    /**
     * Returns words whose like is 1, ordered by id. On failure both columns are added but the
     * query is not retried, so that call returns an empty list and the next call can succeed.
     */
    public ArrayList<Voc> getAllLikeVocs() {
        ArrayList<Voc> vocs = new ArrayList<Voc>();
        try {
            Cursor cursor = database.rawQuery("SELECT a.id,a.en,a.mean,a.intro_mean,a.type,a.pronuciation,a.audio,a.like,a.note,a.status  FROM vocabularies a " +
                    "WHERE a.like = 1" +
                    " ORDER BY a.id", null);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Voc voc = cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        } catch (Exception ex) {
            addLikeColumn();
            addNoteColumn();
        }
        return vocs;
    }

    /**
     * Stores true as 1 and false as 0. The return value echoes the argument and says nothing about
     * whether a row matched.
     */
    public boolean updateLike(Long id, boolean like) {
        ContentValues args = new ContentValues();
        if (like == true) args.put("like", 1);
        else args.put("like", 0);
        database.update("vocabularies", args,
                "id=" + id, null);
        return like;
    }

    public boolean addLikeColumn() {
        try {
            // like is quoted because it is an SQL keyword. Failure is swallowed so the call is
            // harmless when the column already exists; the result tells whether it was added.
            String sql = "ALTER TABLE \"vocabularies\" ADD 'like' INTEGER;";
            database.execSQL(sql);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Upserts the note by id, inserting a new vocabularies row when getVocById reports id 0. If
     * the write fails and addNoteColumn adds the column, it retries once. A second failure finds
     * the column present, gets false and stops.
     */
    public void updateNote(Long id, String note) {
        try {
            ContentValues args = new ContentValues();
            args.put("id", id);
            args.put("note", note);
            Voc test = getVocById(id);
            if (test.getId() != 0L) {
                database.update("vocabularies", args, "id =" + id, null);
            } else {
                database.insert("vocabularies", null, args);
            }
        } catch (Exception ex) {
            if (addNoteColumn())
                updateNote(id, note);
        }
    }

    /**
     * Same pattern as addLikeColumn: true only when the ALTER succeeds. It returns false when the
     * column already exists or the statement fails.
     */
    public boolean addNoteColumn() {
        try {
            String sql = "ALTER TABLE \"vocabularies\" ADD 'note' TEXT;";
            database.execSQL(sql);
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Insert a new example sentence or update an existing one
     * @return the sentence id
     */
    public Long updateExample(int id, String example) {
        Long rs;
        ContentValues args = new ContentValues();
        args.put("sentence", example);
        // A zero id means a new sentence. The update path returns the given id even if no row
        // matched. The insert path returns the new row id, or -1 when the insert fails.
        if (id != 0){
            args.put("id", id);
            database.update("sentences", args,  "id=" + id, null);
            rs = Long.valueOf(id);
        }
        else {
            rs = database.insert("sentences", null, args);
        }
        return rs;
    }

    /**
     * Every save sets status to 3. Updates return an empty string, while inserts return the new
     * row id as text, for example "42", ready to pass as vocId to setVocCat or setVocSentence.
     */
    public String updateVoc(int id, String word, String mean, String example) {
        String rs ;
        ContentValues args = new ContentValues();
        args.put("en", word);
        args.put("mean", mean);
        args.put("sentences", example);
        args.put("status", 3);
        if (id != 0){
            args.put("id", id);
            database.update("vocabularies", args,  "id=" + id, null);
            rs = "";
        }
        else {
            Long lid = database.insert("vocabularies", null, args);
            rs = lid.toString();
        }
        return rs;
    }

    /**
     * Assign Vocabulary to category
     */
    public void setVocCat(String vocId, int catId) {
        // A plain insert with no existence check, unlike updateStoryType, so repeating the call
        // can add a duplicate link.
        ContentValues args = new ContentValues();
        args.put("voc_id", vocId);
        args.put("cat_id", catId);
        database.insert("cat_voc", null, args);
    }

    /**
     * Assign Vocabulary to sentence
     */
    public void setVocSentence(String vocId, Long SId) {
        // Also a plain insert with no duplicate check. SId is usually the id returned by
        // updateExample.
        ContentValues args = new ContentValues();
        args.put("voc_id", vocId);
        args.put("sentence_id", SId);
        database.insert("voc_sentence", null, args);
    }

}
