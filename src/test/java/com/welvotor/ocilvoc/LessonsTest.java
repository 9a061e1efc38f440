/*
 * Tests for the lessons screen reached from the main menu. Each test starts the local server and
 * MainActivity, captures the Intent that the lessons menu item starts, builds ListArticlesActivity
 * from it, and polls until the lesson list reaches an expected row count, since rows arrive after
 * a sync with the server. Drawer and click helpers come from MainScreenTest.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.welvotor.ocilvoc.model.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/**
 * The lessons screen, its sync with the API, and reading a lesson.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		Fixture.startServer();
		main = Robolectric.setupActivity(MainActivity.class);
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	/** Opens the lessons from the menu and waits until the list shows the given number of rows. */
	ListArticlesActivity openLessons(final int rows) throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_lessons);
		final ListArticlesActivity lessons = Robolectric
				.buildActivity(ListArticlesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// idleUntil returns after about ten seconds even if the count never matches; the
		// assertions that follow then report the difference.
		Fixture.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The row count is the readiness signal: four rows online, two in the offline
				// test.
				return ((ListView) lessons.findViewById(R.id.list)).getCount() == rows;
			}
		});
		return lessons;
	}

	static String row(ListArticlesActivity lessons, int position) {
		return ((Article) ((ListView) lessons.findViewById(R.id.list)).getItemAtPosition(position)).getTitle();
	}

	@Test
	public void lessonsListTipsAndMergeTheServersNewLessons() throws Exception {
		ListArticlesActivity lessons = openLessons(4);
		// The toast text is compared character for character with what the app shows after merging
		// the server's lessons.
		assertEquals("3 new lessons availble!!", Fixture.lastToast());
		assertEquals("Time your reading", row(lessons, 0));
		assertEquals("Ten tips for the IELTS exam", row(lessons, 1));
		// Lesson 8 is read straight from the database to confirm the merge stored it.
		assertEquals("Common mistakes in Task 2", ListArticlesActivity.datasource.getArticleById(8).getTitle());

		MainScreenTest.openDrawer(lessons);
		// Position 2 is "IELTS Reading" in the drawer's fixed rows; sliding the drawer to its end
		// lets the close finish before the list and title are read.
		MainScreenTest.click((ListView) lessons.findViewById(R.id.navigation_drawer), 2);
		MainScreenTest.slideDrawer(lessons);
		assertEquals("Reading: skimming and scanning", row(lessons, 0));
		assertEquals("IELTS Reading", lessons.getSupportActionBar().getTitle());
		MainScreenTest.openDrawer(lessons);
		MainScreenTest.click((ListView) lessons.findViewById(R.id.navigation_drawer), 4);
		MainScreenTest.slideDrawer(lessons);
		assertEquals("IELTS Listening", lessons.getSupportActionBar().getTitle());
	}

	@Test
	public void aProLessonOpensTheProDialog() throws Exception {
		ListArticlesActivity lessons = openLessons(4);
		// Row 2 is a pro lesson, so a dialog opens instead of the lesson; its positive button must
		// start the store page for the pro app.
		MainScreenTest.click((ListView) lessons.findViewById(R.id.list), 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Lesson Only for Pro Version!", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixture.idle();
		assertEquals("market://details?id=com.welvotor.ieltsvocabulariespro",
				shadowOf(lessons).getNextStartedActivity().getDataString());
	}

	@Test
	public void readingALessonShowsItAndCountsIt() throws Exception {
		ListArticlesActivity lessons = openLessons(4);
		MainScreenTest.click((ListView) lessons.findViewById(R.id.list), 0);
		Intent intent = shadowOf(lessons).getNextStartedActivity();
		ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
		assertEquals("Time your reading", MainScreenTest.text(detail.getWindow().getDecorView(), R.id.title));
		assertEquals("Give each passage twenty minutes.",
				MainScreenTest.text(detail.getWindow().getDecorView(), R.id.content).trim());
		// free_lesson lives in the preferences named after the package; a first reading takes it
		// from 0 to 1.
		assertEquals(1, detail.getSharedPreferences(detail.getPackageName(), Context.MODE_PRIVATE).getInt("free_lesson", 0));
	}

	@Test
	public void pastEightyFreeLessonsOfflineAccessIsDenied() throws Exception {
		// A count of 81, past eighty, while offline must bring the Access Denied dialog and start
		// no activity.
		main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().putInt("free_lesson", 81).commit();
		WordDetailTest.offline(main);
		ListArticlesActivity lessons = openLessons(2);
		MainScreenTest.click((ListView) lessons.findViewById(R.id.list), 0);
		assertEquals("Access Denied!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(lessons).getNextStartedActivity());
	}

	@Test
	public void vocabularyRowReturnsToTheWords() throws Exception {
		ListArticlesActivity lessons = openLessons(4);
		// Position 5, "Vocabulary", must lead back to MainActivity; no slide is needed since the
		// drawer was not opened.
		MainScreenTest.click((ListView) lessons.findViewById(R.id.navigation_drawer), 5);
		assertEquals(MainActivity.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
	}
}
