/*
 * Form screen that adds a new word, or edits one when a non-zero "vocId" extra is given, with its
 * meaning and an optional example sentence. On save, the word is written, the example is stored
 * and linked, the word is linked to the "catId" category, and the activity finishes. A banner ad
 * is loaded in onCreate, and onResume shows or hides its layout.
 */
package com.welvotor.ocilvoc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.AdHelper;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Sentence;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;

public class addVocActivity extends BaseActivity {
	IELTSModel datasource;
	EditText EdWord, EdMean, EdExample;
	Long CatId, exId = 0L;
	int id;

	private LinearLayout adLayout;
	private AdView adView;
	protected AdRequest adRequest;

	private CharSequence mTitle;
	private Toolbar toolbar;
	private ActionBar ab;
	private TrungstormsixHelper helper;

	Voc voc;

	private void onConfigActionBar() {
		ab = getSupportActionBar();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = "Add New Vocabulary";
		helper = new TrungstormsixHelper(this);
		setContentView(R.layout.activity_add_voc);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		onConfigActionBar();
		final Intent intent = getIntent();
		// Category defaults to 1; vocId 0 means a new word.
		CatId = intent.getLongExtra("catId", 1);
		id = intent.getIntExtra("vocId", 0);
		// Database errors are swallowed here, so later calls assume the model opened.
		try {
			datasource = new IELTSModel(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception e) {
		}

		restoreActionBar();
		EdWord = (EditText) findViewById(R.id.word);
		EdMean = (EditText) findViewById(R.id.mean);
		EdExample = (EditText) findViewById(R.id.example);

		findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						saveVoc();
					}
				});

		// Edit mode fills the form; only the first stored example sentence is shown.
		if (id != 0) {

			voc = datasource.getVocById((long) id);
			EdWord.setText(voc.getEn());
			EdMean.setText(voc.getMean());
			ArrayList<Sentence> sts = datasource
					.getAllSentenceByVoc((int) voc.getId());
			if (sts.size() > 0) {
				EdExample.setText(sts.get(0).getSentence());
			}
		}

		// ---- Ads config -----
		adLayout = (LinearLayout) findViewById(R.id.adView);

		adView = new AdView(this);
		// Create an ad request. Check logcat output for the hashed device ID to
		// get test ads on a physical device. e.g.
		// "Use AdRequest.Builder.addTestDevice("ABCDE0123") to get test ads on this device."
		adRequest = new AdRequest.Builder()
				.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF").build();
		adLayout.setVisibility(View.VISIBLE);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adLayout.addView(adView);
		adView.loadAd(adRequest);
		// Attached after loadAd has been called.
		adView.setAdListener(iniAdListener);

		// ---
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Visibility is decided on each resume by isShowAd().
		if (helper.isShowAd()) {
			adRequest = new AdRequest.Builder()
					.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
					.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF").build();
			adLayout.setVisibility(View.VISIBLE);
		} else {
			adLayout.setVisibility(View.GONE);
		}
	}

	public void restoreActionBar() {

		// ab is set in onConfigActionBar, so this must run after setSupportActionBar.
		ab.setDisplayShowTitleEnabled(true);
		ab.setTitle(mTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closes the model opened in onCreate.
		datasource.close();
		super.onDestroy();
	}

	public void saveVoc() {

		String word = EdWord.getText().toString();
		String mean = EdMean.getText().toString();
		String example = EdExample.getText().toString();

		// Only spaces are removed before the check, so "   " counts as empty while a tab or
		// newline does not.
		if (word != null)
			if (word.replace(" ", "").length() > 0
					&& mean.replace(" ", "").length() > 0) {

				String StrexId = "";
				// An example is stored only if it is longer than 2 characters and longer than the
				// word; for the word "run", the example "run" is not stored.
				if (example.length() > 2 && example.length() > word.length()) {

					// New example ids start at 5000: a max of 120 gives 5000, and a max of 5003
					// gives 5004.
					exId = datasource.getMaxIdExample();

					// user-added examples get ids from 5000 upwards
					if (exId < 5000L) {
						exId = 5000L;
					} else {
						exId = exId + 1;
					}

					datasource.setSentence(exId, example);

				}

				// Only new words get an id, using the same rule as examples; an edited word keeps
				// its id.
				if (id <= 0) {
					id = datasource.getMaxIdVoc();

					// user-added words get ids from 5000 upwards
					if (id < 5000) {
						id = 5000;
					} else {
						id = id + 1;
					}
				}

				String VocId = datasource.updateVoc(id, word, mean, StrexId);

				// An empty returned id skips linking and the toast, but the activity still
				// finishes.
				if (!VocId.equals("")) {
					// exId stays 0 unless an example has been stored.
					if (exId != 0) {
						datasource.setVocSentence(Long.valueOf(VocId), exId);
					}

					datasource.setVocCat(VocId, CatId);

					helper.toast("The word \"" + word
							+ "\" is added to your vocabulary!");
				}
				finish();
			} else {
				helper.toast("Please enter word and mean!");
			}
	}

	/**
	 * Built when the activity object is constructed, so it already exists when onCreate attaches
	 * it to the banner.
	 */
	private AdHelper iniAdListener = new AdHelper(this, true) {
		@Override
		public void onAdLoaded() {

			super.onAdLoaded();
		}
	};
}
