/*
 * Checks rules that several screens rely on: ad timing kept in the lastclickad preference, banner
 * views with and without the pro flag, and the test-word draw. It also covers search and category
 * queries, a schema upgrade, LessonDataSource, behaviour after closing the database, preference
 * and text helpers, list rows, translation toasts and dragging in MultiTouchListener. setUp starts
 * the Fixture server, creates MainActivity and takes its static datasource, so the tests work on
 * the database that activity opened. A TrungstormsixHelper bound to the same activity reads and
 * writes the preferences, and tearDown stops the server.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvotor.ocilvoc.adapter.LessonDataSource;
import com.welvotor.ocilvoc.adapter.VocsListAdapter;
import com.welvotor.ocilvoc.db.AccessDatabaseHelper;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.AdHelper;
import com.welvotor.ocilvoc.helper.CommonHelper;
import com.welvotor.ocilvoc.helper.Config;
import com.welvotor.ocilvoc.helper.MultiTouchListener;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Voc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Ads, the public calls, and the rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	MainActivity activity;
	IELTSModel db;
	TrungstormsixHelper helper;

	@Before
	public void setUp() throws Exception {
		Fixture.startServer();
		activity = Robolectric.setupActivity(MainActivity.class);
		// datasource is static on MainActivity, so this is the instance the activity opened during
		// setup.
		db = MainActivity.datasource;
		helper = new TrungstormsixHelper(activity);
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	/** The stored lastclickad lies the given delay after a moment between before and now. */
	void assertNextAdIn(long delay, long before) {
		// The accepted window runs from before plus delay to now plus delay, because the code
		// under test reads the clock at an unknown moment in between. For example, before 1000 and
		// delay 20000 allow anything from 21000 up to now plus 20000.
		long next = helper.getLongPref("lastclickad");
		assertTrue(next >= before + delay && next <= System.currentTimeMillis() + delay);
	}

	@Test
	public void adTimingFollowsLastclickad() throws Exception {
		// An AdHelper built with false writes lastclickad when an ad loads, while one built with
		// true leaves it untouched, as the check after resetting it to 0 shows.
		AdHelper popup = new AdHelper(activity, false);
		assertTrue(popup.isShowAd());
		assertTrue(helper.isShowPopup());
		long before = System.currentTimeMillis();
		// Loading an ad sets the next ad 20 seconds ahead, and until then both isShowAd and
		// isShowPopup report false.
		popup.onAdLoaded();
		assertNextAdIn(20000, before);
		assertFalse(popup.isShowAd());
		assertFalse(helper.isShowPopup());

		helper.setLongPref("lastclickad", 0L);
		new AdHelper(activity, true).onAdLoaded();
		assertEquals(0, (long) helper.getLongPref("lastclickad"));

		// Closing right away sets the next ad 25 seconds ahead.
		popup.onAdClosed();
		assertNextAdIn(25000, before);
		popup.onAdLeftApplication();
		// After leaving the application and waiting past Config.TIME_AD, closing sets the next ad
		// 180 seconds out instead of 25.
		Thread.sleep(Config.TIME_AD + 100);
		before = System.currentTimeMillis();
		popup.onAdClosed();
		assertNextAdIn(180000, before);

		// With the timer reset, ads are due again, so the false results that follow come only from
		// having no active network.
		helper.setLongPref("lastclickad", 0L);
		assertTrue(popup.isShowAd());
		WordDetailTest.offline(activity);
		assertFalse(popup.isShowAd());
		assertFalse(helper.isShowAd());
		assertFalse(helper.isShowPopup());
	}

	@Test
	public void adsShowThroughTheStandInsAndAProUserGetsNone() {
		ActivityController<ListArticlesActivity> shown = Robolectric.buildActivity(ListArticlesActivity.class).setup();
		shown.pause().resume();
		// When ads are allowed the banner container holds one child view. With the pro flag it
		// stays empty and the add screen's adView is GONE.
		assertEquals(1, ((RelativeLayout) shown.get().findViewById(R.id.adViewContainer)).getChildCount());
		addVocActivity add = Robolectric.setupActivity(addVocActivity.class);
		assertEquals(View.VISIBLE, add.findViewById(R.id.adView).getVisibility());

		helper.setProVersion(true);
		assertFalse(helper.isShowAd());
		assertFalse(helper.isShowPopup());
		ListArticlesActivity lessons = Robolectric.setupActivity(ListArticlesActivity.class);
		assertEquals(0, ((RelativeLayout) lessons.findViewById(R.id.adViewContainer)).getChildCount());
		add = Robolectric.setupActivity(addVocActivity.class);
		assertEquals(View.GONE, add.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void testDrawTakesAnUntestedFreeWordAndResetClearsAll() {
		// Words 1 and 2 are marked tested, leaving word 3 as the only untested one in category 1.
		// Each of five draws returns three words with word 3 first.
		db.updateTested(1L, 1);
		db.updateTested(2L, 1);
		for (int i = 0; i < 5; i++) {
			ArrayList<Voc> draw = db.getTestVocsByCat(1);
			assertEquals(3, draw.get(0).getId());
			assertEquals(3, draw.size());
		}
		db.updateTested(3L, 1);
		assertTrue(db.getTestVocsByCat(1).isEmpty());
		// Id 0 acts on every word: setting 1 leaves the draw empty, and setting 0 makes three
		// words drawable again.
		db.updateTested(0L, 1);
		assertTrue(db.getTestVocsByCat(1).isEmpty());
		db.updateTested(0L, 0);
		assertEquals(3, db.getTestVocsByCat(1).size());
	}

	/**
	 * Collects one column of every row as strings and closes the cursor, so callers must not use
	 * it afterwards.
	 */
	static ArrayList<String> column(Cursor cursor, int index) {
		ArrayList<String> values = new ArrayList<String>();
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
			values.add(cursor.getString(index));
		cursor.close();
		return values;
	}

	@Test
	public void searchCallsFindExactPrefixAndInnerMatches() {
		// The prefix ab also matches sustainable, so matches inside a word are returned too.
		assertEquals(Arrays.asList("abandon", "abundant", "sustainable"),
				column(db.getCWordsSuggest(new String[] { "ab" }), 1));
		assertEquals(Arrays.asList("abundant"), column(db.getCWordsSuggest(new String[] { "abundant" }), 1));
		assertEquals(Arrays.asList("abandon", "abundant", "sustainable"), column(db.getWords(new String[] { "ab" }), 1));
		// getCWord takes the id as text, and getCWordByWord returns the id in column 0.
		assertEquals("abundant", column(db.getCWord("2"), 1).get(0));
		assertEquals("3", column(db.getCWordByWord("accurate"), 0).get(0));
	}

	@Test
	public void setVocCatAddsNoDuplicate() {
		// Word 1 is already in category 1, which has 4 words, so adding it again changes nothing.
		// Word 5 is added once despite two calls.
		db.setVocCat("1", 1L);
		assertEquals(4, db.getAllVocsByCat(1).size());
		db.setVocCat("5", 1L);
		db.setVocCat("5", 1L);
		assertEquals(5, db.getAllVocsByCat(1).size());
	}

	static ArrayList<String> columns(SQLiteDatabase sql, String table) {
		return column(sql.rawQuery("PRAGMA table_info(" + table + ")", null), 1);
	}

	@Test
	public void upgradeFromAnOldVersionAddsTheNewColumns() {
		// A null path gives an in-memory database, so the upgrade runs on tables holding only an
		// old version's columns.
		SQLiteDatabase old = SQLiteDatabase.create(null);
		old.execSQL("CREATE TABLE vocabularies (id INTEGER PRIMARY KEY, en TEXT)");
		old.execSQL("CREATE TABLE articles (id INTEGER PRIMARY KEY, title TEXT)");
		// Upgrading from 2 to 7 appends the new columns after the existing ones in a fixed order.
		new AccessDatabaseHelper(activity).onUpgrade(old, 2, 7);
		assertEquals(Arrays.asList("id", "en", "note", "tested", "updated", "learn", "sync", "numb_vote", "is_pro"),
				columns(old, "vocabularies"));
		assertEquals(Arrays.asList("id", "title", "is_pro", "audio"), columns(old, "articles"));
		old.close();
	}

	@Test
	public void lessonDataSourceReadsTheSameDatabase() {
		// createDatabase returns a LessonDataSource, which must be opened before any query.
		LessonDataSource lessons = new LessonDataSource(activity).createDatabase();
		lessons.open();
		assertEquals("abandon", lessons.getAllVocsByCat(1).get(0).getEn());
		assertEquals(2, lessons.getArticlesByCat(45).size());
		assertEquals("abandon", lessons.getStoryById(1L).getEn());
		// Saving the same type twice keeps one entry, and deleting it leaves an empty array.
		lessons.updateStoryType("45", "1");
		lessons.updateStoryType("45", "1");
		assertArrayEquals(new String[] { "45" }, lessons.getTypesStory("1"));
		lessons.deleteStoryType("45", "1");
		assertEquals(0, lessons.getTypesStory("1").length);
		lessons.close();
	}

	@Test
	public void aQueryOnAClosedDatabaseGivesNothingAndEnds() {
		db.close();
		// After close, reads give empty lists and writes return without throwing. A
		// LessonDataSource that was never opened behaves the same way.
		assertTrue(db.getAllVocsByCat(1).isEmpty());
		db.updateNote(1L, "kept");
		LessonDataSource lessons = new LessonDataSource(activity);
		assertTrue(lessons.getAllVocsByCat(1).isEmpty());
		lessons.updateNote(1L, "kept");
	}

	@Test
	public void aStringPrefIsReadBackWithOrWithoutADefault() {
		helper.setPrefString("key_startapp", "appnext");
		// The two-argument and one-argument getters return the same stored value.
		assertEquals("appnext", helper.getprefString("key_startapp", "none"));
		assertEquals("appnext", helper.getprefString("key_startapp"));
	}

	@Test
	public void firstUpperCaseLowersTheRest() {
		// Only the first character is raised and the rest are lowered. Empty and null input both
		// give the empty string.
		assertEquals("Hello world", CommonHelper.firstUpperCase("hELLO wORLD"));
		assertEquals("", CommonHelper.firstUpperCase(""));
		assertEquals("", CommonHelper.firstUpperCase(null));
	}

	@Test
	public void wordRowsCutLongMeaningsAndSkipANullIntro() {
		Voc voc = new Voc();
		// An intro holding the text NULL counts as absent. A 200-character meaning is cut to 153
		// characters in the row, and a pro-only word shows a notice instead of its meaning.
		voc.setIntroMean("NULL");
		voc.setMean(new String(new char[200]).replace('\0', 'a'));
		Voc pro = new Voc();
		pro.setIs_pro(1);
		VocsListAdapter adapter = new VocsListAdapter(activity, new ArrayList<Voc>(Arrays.asList(voc, pro)));
		LinearLayout parent = new LinearLayout(activity);
		assertEquals(153, MainScreenTest.text(adapter.getView(0, null, parent), R.id.mean).length());
		assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.num_vote).getVisibility());
		assertEquals("This word is only for pro version", MainScreenTest.text(adapter.getView(1, null, parent), R.id.mean));
	}

	@Test
	public void translationOfflineOrUnknownGivesAToast() throws Exception {
		activity.translateWord("zzz");
		// The reply arrives later, so the test idles until a toast appears.
		Fixture.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("No translation for \"zzz\"", Fixture.lastToast());
		WordDetailTest.offline(activity);
		// Offline, the refusal toast appears at once with no idling.
		activity.translateWord("leave");
		assertEquals("please connect to internet to translate this word!", Fixture.lastToast());
	}

	MotionEvent event(int action, float x, float y) {
		// Builds an event at the given coordinates with a down time of 0 and no meta state.
		return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void stillTouchClicksAndADragMovesWithinTheScreen() {
		final int[] clicks = new int[1];
		TextView view = new TextView(activity);
		view.setOnClickListener(v -> clicks[0]++);
		MultiTouchListener touch = new MultiTouchListener(activity);

		// A down and an up at the same point count as one click.
		touch.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
		touch.onTouch(view, event(MotionEvent.ACTION_UP, 10, 10));
		assertEquals(1, clicks[0]);

		touch.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
		// Moving 50 and 70 from the down point shifts the view by the same amounts, since it
		// started at 0, 0.
		touch.onTouch(view, event(MotionEvent.ACTION_MOVE, 60, 80));
		assertEquals(50, view.getX(), 0);
		assertEquals(70, view.getY(), 0);
		// Drags past the edges are clamped: far left gives x 0, and far right gives the display
		// width.
		touch.onTouch(view, event(MotionEvent.ACTION_MOVE, -500, -500));
		assertEquals(0, view.getX(), 0);
		touch.onTouch(view, event(MotionEvent.ACTION_MOVE, 100000, 100000));
		assertEquals(android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels, view.getX(), 0);
		// Releasing after a drag adds no click.
		touch.onTouch(view, event(MotionEvent.ACTION_UP, 100000, 100000));
		assertEquals(1, clicks[0]);
	}
}
