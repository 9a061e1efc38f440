/*
 * Smoke test that starts MainActivity against the local replacement server and prints its title,
 * drawer rows and visible word rows, failing only if no word row was laid out.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity with the replacement server and prints what its main screen shows.
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Before
	public void setUp() throws Exception {
		// Points Config's server URLs at the local server before the activity starts.
		Fixture.startServer();
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	@Test
	public void showMainScreen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs the main looper so the word-list fragment committed in onCreate is attached and its
		// rows laid out.
		Fixture.idle();
		StringBuilder screen = new StringBuilder("Title: " + activity.getTitle() + "\nCategories (drawer):\n");
		ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < drawer.getCount(); i++) {
			screen.append("  ").append(drawer.getItemAtPosition(i)).append('\n');
		}
		screen.append("Words:\n");
		ListView words = (ListView) activity.findViewById(R.id.list);
		// Child views are the rows actually laid out, not the adapter's full count.
		for (int i = 0; i < words.getChildCount(); i++) {
			screen.append("  ").append(((TextView) words.getChildAt(i).findViewById(R.id.lblListHeader)).getText())
					.append(" - ").append(((TextView) words.getChildAt(i).findViewById(R.id.mean)).getText()).append('\n');
		}
		System.out.println(screen);
		assertTrue(words.getChildCount() > 0);
	}
}
