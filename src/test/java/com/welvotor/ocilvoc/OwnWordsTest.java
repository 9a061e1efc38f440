/*
 * Drives adding and editing of user words through Robolectric. Each test fills the word, meaning
 * and example fields on addVocActivity, clicks the save button, then checks the datasource, the
 * toast and the main list. Before the main activity is built, setUp calls Fixture.startServer, and
 * tearDown stops the server afterwards. Before reading the list or the drawer, the tests pause and
 * resume the main activity and idle.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvotor.ocilvoc.model.Sentence;
import com.welvotor.ocilvoc.model.Voc;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * Adding and editing your own words.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnWordsTest {
	ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		Fixture.startServer();
		// setup() runs create, start and resume, and idling afterwards lets queued work finish
		// before any test reads the screen.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		Fixture.idle();
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	/** Opens the add screen from the menu (or the given intent) and saves the three fields. */
	addVocActivity save(Intent intent, String word, String mean, String example) {
		// The fields are filled before the click so the button sees all three. Callers read
		// isFinishing on the returned activity to tell a saved entry from a rejected one.
		addVocActivity add = Robolectric.buildActivity(addVocActivity.class, intent).setup().get();
		((EditText) add.findViewById(R.id.word)).setText(word);
		((EditText) add.findViewById(R.id.mean)).setText(mean);
		((EditText) add.findViewById(R.id.example)).setText(example);
		add.findViewById(R.id.button1).performClick();
		return add;
	}

	Intent addFromMenu() {
		// Under Robolectric the menu click only records the intent, and getNextStartedActivity
		// hands it back so save can launch the screen itself.
		shadowOf(main.get()).clickMenuItem(R.id.action_add);
		return shadowOf(main.get()).getNextStartedActivity();
	}

	@Test
	public void addedWordsGetIdsFrom5000AndShowInTheListAndTheDrawerCounts() {
		// A successful save finishes the add screen and toasts the quoted word.
		assertTrue(save(addFromMenu(), "ubiquitous", "found everywhere", "Phones are ubiquitous now.").isFinishing());
		assertEquals("The word \"ubiquitous\" is added to your vocabulary!", Fixture.lastToast());
		save(addFromMenu(), "verbose", "using more words than needed", "");
		main.pause().resume();
		Fixture.idle();

		// User words get ids from 5000 upwards in the order they are saved.
		assertEquals("ubiquitous", MainActivity.datasource.getVocById(5000L).getEn());
		assertEquals("verbose", MainActivity.datasource.getVocById(5001L).getEn());
		ArrayList<Sentence> example = MainActivity.datasource.getAllSentenceByVoc(5000);
		assertEquals("Phones are ubiquitous now.", example.get(0).getSentence());
		// The example sentence is stored under the same id as its word, 5000.
		assertEquals(5000, example.get(0).getId());
		ListView words = (ListView) main.get().findViewById(R.id.list);
		// The list holds six entries, with the second added word, verbose, last at position 5.
		assertEquals(6, words.getCount());
		assertEquals("verbose", ((Voc) words.getItemAtPosition(5)).getEn());

		ListView drawer = (ListView) main.get().findViewById(R.id.list_slidermenu);
		// After drawer item 2 is chosen, the next two added words are counted in that category,
		// whose label becomes Education (4).
		MainScreenTest.click(drawer, 2);
		save(addFromMenu(), "syllabus", "the topics of a course", "");
		save(addFromMenu(), "tuition", "teaching, or the money paid for it", "");
		main.pause().resume();
		MainScreenTest.openDrawer(main.get());
		assertEquals("Education (4)", drawer.getItemAtPosition(2));
	}

	@Test
	public void anEmptyMeaningSavesNothing() {
		addVocActivity add = save(addFromMenu(), "verbose", "  ", "");
		assertEquals("Please enter word and mean!", Fixture.lastToast());
		assertFalse(add.isFinishing());
		// After rejected input the highest word id stays 8, so no row was inserted.
		assertEquals(8, MainActivity.datasource.getMaxIdVoc());
	}

	@Test
	public void editingAWordChangesItInPlace() {
		save(addFromMenu(), "ubiquitous", "found everywhere", "Phones are ubiquitous now.");
		main.pause().resume();
		Fixture.idle();
		// Position 4 is the word just added.
		VocFragment page = MainScreenTest.openWord(main.get(), 4);
		page.rootView.findViewById(R.id.editVoc).performClick();

		addVocActivity edit = Robolectric.buildActivity(addVocActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		assertEquals("ubiquitous", ((EditText) edit.findViewById(R.id.word)).getText().toString());
		assertEquals("Phones are ubiquitous now.", ((EditText) edit.findViewById(R.id.example)).getText().toString());
		((EditText) edit.findViewById(R.id.mean)).setText("seeming to be everywhere");
		edit.findViewById(R.id.button1).performClick();

		assertEquals("seeming to be everywhere", MainActivity.datasource.getVocById(5000L).getMean());
		// Editing updates row 5000 in place, so the highest id stays 5000 instead of becoming
		// 5001.
		assertEquals(5000, MainActivity.datasource.getMaxIdVoc());
		main.pause().resume();
		Fixture.idle();
		ListView words = (ListView) main.get().findViewById(R.id.list);
		// The row shows the meaning with a capital first letter although it was typed in lower
		// case.
		assertEquals("Seeming to be everywhere", MainScreenTest.text(words.getChildAt(4), R.id.mean));
	}
}
