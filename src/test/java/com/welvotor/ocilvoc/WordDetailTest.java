/*
 * Exercises the word page of the main activity: listening, recording, tap-to-translate, sharing
 * and the typing exercise. setUp starts the Fixture server and makes every media source report a
 * duration of 1000. It also creates empty mp3 files in the helper's file directory for the
 * category 1 words, and a test deletes one when it needs the uncached path. offline and learned
 * are shared helpers: the first clears the active network, and the second reads the learn column
 * straight from the database file.
 */
package com.welvotor.ocilvoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotor.ocilvoc.helper.TrungstormsixHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * The word page: listen, record, translate, share, learn by typing.
 */
@RunWith(RobolectricTestRunner.class)
public class WordDetailTest {
	MainActivity activity;
	String cache;

	@Before
	public void setUp() throws Exception {
		Fixture.startServer();
		// Every data source gets a 1000 ms duration and no preparation delay, so prepare and start
		// succeed in the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.setupActivity(MainActivity.class);
		Fixture.idle();
		// cached audio of category 1, so opening a page fetches nothing
		cache = TrungstormsixHelper.getFileDir(activity);
		for (String name : new String[] { "1.mp3", "2.mp3", "accurate.mp3", "4.mp3" })
			new File(cache, name).createNewFile();
	}

	@After
	public void tearDown() {
		Fixture.stopServer();
	}

	static void offline(Context context) {
		// With no active network info, connectivity checks see the device as offline, and
		// RulesTest reuses this helper.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void hostedAudioPlaysTheStreamElseTheCachedFile() throws Exception {
		VocFragment page = MainScreenTest.openWord(activity, 2);
		File cached = new File(cache, "accurate.mp3");
		// Without the cached file the player is given the hosted stream address, and once the file
		// exists its local path is used instead.
		cached.delete();
		page.play.performClick();
		assertEquals(DataSource.toDataSource("http://api.audiohost.example/audio/ielts/accurate.mp3"),
				shadowOf(page.mediaPlayer).getDataSource());

		cached.createNewFile();
		page.play.performClick();
		assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(page.mediaPlayer).getDataSource());
	}

	@Test
	public void otherWordsAreSpokenAndThePlayButtonReleased() {
		offline(activity);
		VocFragment page = MainScreenTest.openWord(activity, 0);
		// Offline and with no cached file, the word is spoken by text-to-speech. Reporting the
		// utterance done releases the pressed play button.
		new File(cache, "1.mp3").delete();
		page.play.performClick();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("abandon", shadowOf(tts).getLastSpokenText());
		shadowOf(tts).getUtteranceProgressListener().onDone("abandon");
		Fixture.idle();
		assertFalse(page.play.isPressed());
	}

	@Test
	public void recordThenPlayUsesTheSameFile() {
		VocFragment page = MainScreenTest.openWord(activity, 0);
		final MediaPlayer[] player = new MediaPlayer[1];
		// Captures the player created when the recording is played back, so its data source and
		// state can be checked.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
		View record = page.rootView.findViewById(R.id.recordAudio);
		// The first click starts recording and the second stops it, and playback then reads the
		// same file in external storage.
		record.performClick();
		record.performClick();
		page.rootView.findViewById(R.id.playRecordedAudio).performClick();
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/record1.3gp";
		assertEquals(DataSource.toDataSource(path), shadowOf(player[0]).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player[0]).getState());
	}

	@Test
	public void tappingAWordOfTheMeaningShowsItsTranslation() throws Exception {
		TextView mean = (TextView) MainScreenTest.openWord(activity, 0).rootView.findViewById(R.id.mean);
		Spanned text = (Spanned) mean.getText();
		// Each word of the meaning is its own clickable span, and only the span covering leave is
		// clicked.
		for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
			if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("leave"))
				span.onClick(mean);
		}
		// The translation arrives later, so the test idles until a dialog exists. The dialog's
		// title is the tapped word and its message is the translation.
		Fixture.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals("rời đi", shadowOf(dialog).getMessage().toString());
		assertEquals("leave", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void shareSendsTheWordWithItsPronunciation() {
		MainScreenTest.openWord(activity, 0);
		activity.findViewById(R.id.share_face).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The subject joins the word and its pronunciation with no space, and the text ends with
		// the share link on its own line.
		assertEquals("abandon/əˈbændən/", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://applink.example/share"));
	}

	static int learned(Context context, long id) {
		// Opens the database file directly with flag 0, which means read-write, and reads the
		// learn value of one row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("ieltsVocsv21.sqlite").getPath(), null, 0);
		Cursor cursor = db.rawQuery("SELECT learn FROM vocabularies WHERE id = ?", new String[] { Long.toString(id) });
		cursor.moveToFirst();
		int learn = cursor.getInt(0);
		cursor.close();
		db.close();
		return learn;
	}

	@Test
	public void typingTheRightWordMarksItLearned() {
		// The learn button starts LearnVocabularyActivity with an intent that carries the word,
		// and the exercise shows that word's meaning.
		MainScreenTest.openWord(activity, 0).rootView.findViewById(R.id.learnByTyping).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		LearnVocabularyActivity learn = Robolectric.buildActivity(LearnVocabularyActivity.class, intent).setup().get();
		assertEquals("To leave a place, thing or person, usually for ever", MainScreenTest.text(learn.getWindow().getDecorView(), R.id.mean));
		EditText word = (EditText) learn.findViewById(R.id.word);

		// Empty input and a near miss each give a toast and leave learn at 0. The check trims
		// spaces and ignores case, so typing Abandon with spaces sets learn to 1.
		learn.findViewById(R.id.check).performClick();
		assertEquals("Please type the word!", Fixture.lastToast());
		word.setText("abandoned");
		learn.findViewById(R.id.check).performClick();
		assertEquals("Wrong, try again!", Fixture.lastToast());
		assertEquals(0, learned(learn, 1));

		word.setText("  Abandon ");
		learn.findViewById(R.id.check).performClick();
		assertEquals(1, learned(learn, 1));
	}
}
