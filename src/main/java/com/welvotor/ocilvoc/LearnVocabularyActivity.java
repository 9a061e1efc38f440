/*
 * Quiz screen: it loads one word by the "id" long extra and shows its meaning with a capitalised
 * first letter. Each tap of the check button tests the typed answer, and a match marks the word
 * learned through the database.
 */
package com.welvotor.ocilvoc;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.CommonHelper;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Voc;

/**
 * Shows a word's meaning; the learner types the word, and a right answer marks it learned.
 */
public class LearnVocabularyActivity extends BaseActivity {
	/**
	 * Stays open for the activity's whole life because the click listener writes through it;
	 * onDestroy closes it.
	 */
	IELTSModel datasource;
	Voc voc;
	EditText edWord;
	TrungstormsixHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_vocabulary);
		helper = new TrungstormsixHelper(this);
		datasource = new IELTSModel(this);
		datasource.open();
		voc = datasource.getVocById(getIntent().getLongExtra("id", 0));

		((TextView) findViewById(R.id.mean)).setText(Html.fromHtml(CommonHelper.firstUpperCase(voc.getMean())));
		edWord = (EditText) findViewById(R.id.word);
		findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both sides are trimmed and compared ignoring case, so " abandon " matches a
				// stored "Abandon".
				String word = edWord.getText().toString().trim();
				if (word.isEmpty()) {
					helper.toast("Please type the word!");
				} else if (word.equalsIgnoreCase(voc.getEn().trim())) {
					datasource.updateVocLearn(voc.getId());
					helper.toast("Right! \"" + voc.getEn() + "\" is learned.");
				} else {
					helper.toast("Wrong, try again!");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
}
