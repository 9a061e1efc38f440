/*
 * Robolectric tests of the main screen against the local replacement server. setUp starts the
 * server, runs MainActivity through onResume and idles the main looper so the word list fragment
 * is attached. The static helpers click list rows, read texts, drive the drawer frame by frame and
 * find the current word page, and LessonsTest reuses them. Expected rows and texts come from the
 * app's database as created at start: category 1 has four words, with Abandon first and a pro word
 * last.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvotor.ocilvoc.model.Voc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The main screen, its drawer, the word list and the word pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Fixture.startServer();
		activity = Robolectric.setupActivity(MainActivity.class);
		// displayVocs commits its fragment transaction asynchronously; idling runs it so the list
		// exists before the tests look.
		Fixture.idle();
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	static ListView list(MainActivity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static void click(ListView list, int position) {
		// Passes the laid-out child, so a position works only while its row is on screen; idling
		// afterwards runs work the click posted, such as fragment swaps.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		Fixture.idle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void openDrawer(Activity activity) {
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
		slideDrawer(activity);
	}

	/** Runs the drawer's slide to its end, one frame at a time, as drawing it does on a phone. */
	static void slideDrawer(Activity activity) {
		DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		// Fifty frames of 20 ms give one second of simulated time, enough for the open or close
		// slide to settle.
		for (int frame = 0; frame < 50; frame++) {
			// computeScroll advances the drawer's settling step, which on a device runs while
			// drawing.
			drawer.computeScroll();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The word page the pager shows. */
	static VocFragment page(MainActivity activity) {
		int current = ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem();
		// The pager's pages sit in the support fragment manager, while the frame's fragments use
		// the platform manager; neighbouring pages exist too, so the page is picked by its
		// position matching the current item.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof VocFragment && ((VocFragment) fragment).position == current
					&& fragment.isResumed())
				return (VocFragment) fragment;
		}
		throw new AssertionError("no page " + current);
	}

	static VocFragment openWord(MainActivity activity, int row) {
		click(list(activity, R.id.list), row);
		return page(activity);
	}

	static Voc word(long id) {
		return MainActivity.datasource.getVocById(id);
	}

	@Test
	public void startShowsCategoriesWithCountsAndTheWordsOfCategoryOne() {
		ListView drawer = list(activity, R.id.list_slidermenu);
		// Four rows: three categories from the database plus the favourites row that listTypes
		// appends last.
		assertEquals(4, drawer.getCount());
		assertEquals("Academic Words (4)", drawer.getItemAtPosition(0));
		assertEquals("Environment (2)", drawer.getItemAtPosition(1));
		assertEquals("Favourite words (0)", drawer.getItemAtPosition(3));
		ListView words = list(activity, R.id.list);
		assertEquals(4, words.getCount());
		assertEquals("Abandon", text(words.getChildAt(0), R.id.lblListHeader));
		// With no stored cat_id, MainActivity starts at category 1.
		assertEquals("Academic Words", activity.getTitle());
	}

	@Test
	public void drawerTapListsThatCategory() {
		click(list(activity, R.id.list_slidermenu), 1);
		ListView words = list(activity, R.id.list);
		assertEquals(2, words.getCount());
		assertEquals("Pollution", text(words.getChildAt(0), R.id.lblListHeader));
		// The tapped category id, 2 for row 1, is kept under cat_id, which MainActivity reads at
		// start.
		assertEquals(2, activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("cat_id", 0));
	}

	@Test
	public void likeFromARowIsStoredSyncedAndFavourited() throws Exception {
		list(activity, R.id.list).getChildAt(1).findViewById(R.id.like).performClick();
		// The like flag is written at the tap, but the count changes after the server answers, so
		// the test polls for it.
		assertTrue(MainActivity.datasource.getAllVocsByCat(1).get(1).getLike());
		Fixture.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.datasource.getAllVocsByCat(1).get(1).getNumbLike() == 1;
			}
		});
		Voc liked = MainActivity.datasource.getAllVocsByCat(1).get(1);
		assertEquals(1, liked.getNumbLike());
		assertTrue(liked.getIsSync());

		// Opening the drawer reruns listTypes, which is what brings the favourites count from 0 to
		// 1.
		openDrawer(activity);
		assertEquals("Favourite words (1)", list(activity, R.id.list_slidermenu).getItemAtPosition(3));
		click(list(activity, R.id.list_slidermenu), 3);
		ListView words = list(activity, R.id.list);
		assertEquals(1, words.getCount());
		assertEquals("Abundant", text(words.getChildAt(0), R.id.lblListHeader));
	}

	@Test
	public void openingARowShowsItsPageAndBackReturnsToTheList() {
		VocFragment page = openWord(activity, 1);
		// The counter is one-based, while voc_pos stores the zero-based index: row 1 shows 2/4 and
		// stores 1.
		assertEquals("2/4", text(activity.findViewById(R.id.frame_container), R.id.current));
		assertEquals("Abundant", text(page.rootView, R.id.voc_en));
		assertEquals(1, activity.getSharedPreferences("ielts", Context.MODE_PRIVATE).getInt("voc_pos", -1));

		// Back on a word page goes to displayVocs instead of the system, so the list returns.
		activity.onBackPressed();
		Fixture.idle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof VocsListFragment);
	}

	@Test
	public void nextAndPreviousWrapAround() {
		// Row 3 is the last of four; next wraps to 1/4 and previous from there wraps back to 4/4.
		openWord(activity, 3);
		View frame = activity.findViewById(R.id.frame_container);
		frame.findViewById(R.id.next).performClick();
		Fixture.idle();
		assertEquals("1/4", text(frame, R.id.current));
		assertEquals("Abandon", text(page(activity).rootView, R.id.voc_en));
		frame.findViewById(R.id.prev).performClick();
		Fixture.idle();
		assertEquals("4/4", text(frame, R.id.current));
	}

	@Test
	public void autoplayMovesOnAfterTheSetSecondsAndStopsAtTheEnd() {
		// Two seconds per word and no repeat.
		activity.getSharedPreferences("ielts", Context.MODE_PRIVATE).edit().putInt("waiting_time", 2).putBoolean("isRepeat", false).commit();
		openWord(activity, 2);
		View frame = activity.findViewById(R.id.frame_container);
		frame.findViewById(R.id.play).performClick();
		Fixture.idle();
		assertEquals("3/4", text(frame, R.id.current));
		// At 1.9 s the page has not moved; the step lands at 2.0 s, giving 4/4, and two seconds
		// more wrap to 1/4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals("3/4", text(frame, R.id.current));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("4/4", text(frame, R.id.current));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("1/4", text(frame, R.id.current));
		// With repeat off, no further step happens in the next six seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals("1/4", text(frame, R.id.current));

		// leaving the pages while playing stops the steps
		frame.findViewById(R.id.play).performClick();
		// Ten seconds after the switch the settings must still fill the frame, so no pending step
		// swapped the pager back in.
		frame.findViewById(R.id.config).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ConfigFragment);
	}

	@Test
	public void turningTheScreenOnAWordPageOrTheSettingsShowsTheListAgain() {
		// A controller of its own is built because recreate needs it.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		openWord(main.get(), 1);
		// MainActivity passes null to super.onCreate, so recreation rebuilds the list instead of
		// the word page or settings.
		main.recreate();
		Fixture.idle();
		assertTrue(main.get().getFragmentManager().findFragmentById(R.id.frame_container) instanceof VocsListFragment);
		openWord(main.get(), 1);
		main.get().findViewById(R.id.config).performClick();
		Fixture.idle();
		main.recreate();
		Fixture.idle();
		assertEquals(4, list(main.get(), R.id.list).getCount());
	}

	@Test
	public void settingsStoreTheirValuesAndReturnToTheSameWord() {
		openWord(activity, 1);
		activity.findViewById(R.id.config).performClick();
		Fixture.idle();
		EditText seconds = (EditText) activity.findViewById(R.id.waiting_time);
		// A blank entry is trimmed to nothing and refused with the toast; "0" is refused the same
		// way and the settings stay.
		seconds.setText(" ");
		activity.findViewById(R.id.save).performClick();
		assertEquals("Please enter the waiting time in seconds!", Fixture.lastToast());
		seconds.setText("0");
		activity.findViewById(R.id.save).performClick();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof ConfigFragment);

		seconds.setText("5");
		((CheckBox) activity.findViewById(R.id.isRepeat)).setChecked(false);
		activity.findViewById(R.id.save).performClick();
		Fixture.idle();
		SharedPreferences prefs = activity.getSharedPreferences("ielts", Context.MODE_PRIVATE);
		assertEquals(5, prefs.getInt("waiting_time", 0));
		assertFalse(prefs.getBoolean("isRepeat", true));
		// voc_pos was stored as 1 when row 1 opened, so saving returns to 2/4.
		assertEquals("2/4", text(activity.findViewById(R.id.frame_container), R.id.current));
		assertEquals("Abundant", text(page(activity).rootView, R.id.voc_en));
	}

	@Test
	public void detailShowsMeaningPronunciationTypeAndSentencesWithTheirOtherWords() {
		View root = openWord(activity, 0).rootView;
		assertEquals("To leave a place, thing or person, usually for ever", text(root, R.id.mean));
		// Pronunciation and type are joined with a trailing space, so the expected text ends in
		// one.
		assertEquals("/əˈbændən/(verb) ", text(root, R.id.type));
		LinearLayout sentences = (LinearLayout) root.findViewById(R.id.txtrung);
		assertEquals(1, sentences.getChildCount());
		View row = sentences.getChildAt(0);
		assertEquals("Farmers had to abandon their land when the abundant rains never came.", text(row, R.id.question));
		TextView others = (TextView) row.findViewById(R.id.moreVocs);
		assertTrue(others.getText().toString().startsWith("Abundant: existing in large quantities"));
		// The other words of a sentence start hidden; each tap on viewSentenceVoc toggles them.
		assertEquals(View.GONE, others.getVisibility());
		row.findViewById(R.id.viewSentenceVoc).performClick();
		assertEquals(View.VISIBLE, others.getVisibility());
		row.findViewById(R.id.viewSentenceVoc).performClick();
		assertEquals(View.GONE, others.getVisibility());
	}

	@Test
	public void proWordShowsTheBuyProLink() {
		// Row 3 is a pro word: the meaning is replaced by a buy-pro prompt that opens the store
		// page, and the typing quiz is hidden.
		View root = openWord(activity, 3).rootView;
		assertEquals("Please Buy Pro version for this vocabulary!", text(root, R.id.mean));
		assertEquals(View.GONE, root.findViewById(R.id.learnByTyping).getVisibility());
		root.findViewById(R.id.mean).performClick();
		assertEquals("market://details?id=com.welvotor.ocilvocpro",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void likeOnTheDetailPageIsSyncedAndTheCountStoredAndASecondTapUnlikes() throws Exception {
		View root = openWord(activity, 0).rootView;
		ImageView heart = (ImageView) root.findViewById(R.id.like);
		heart.performClick();
		assertTrue(MainActivity.datasource.getAllVocsByCat(1).get(0).getLike());
		Fixture.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return MainActivity.datasource.getAllVocsByCat(1).get(0).getNumbLike() == 1;
			}
		});
		assertEquals(1, MainActivity.datasource.getAllVocsByCat(1).get(0).getNumbLike());

		// A second tap clears the like flag at once and restores the ic_like drawable.
		heart.performClick();
		assertFalse(MainActivity.datasource.getAllVocsByCat(1).get(0).getLike());
		assertEquals(R.drawable.ic_like, shadowOf(heart.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void typedNoteIsSavedAndCleared() {
		View root = openWord(activity, 0).rootView;
		root.findViewById(R.id.noteLbWrap).performClick();
		EditText note = (EditText) root.findViewById(R.id.edNote);
		assertEquals(View.VISIBLE, note.getVisibility());
		note.setText("left behind");
		// The note is stored as the text changes, with no save step; word 1 is row 0, and tvClear
		// empties its note.
		assertEquals("left behind", word(1).getNote());
		root.findViewById(R.id.tvClear).performClick();
		assertEquals("", word(1).getNote());
	}
}
