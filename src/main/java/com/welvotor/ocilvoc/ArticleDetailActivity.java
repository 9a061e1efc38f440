/*
 * Loads the lesson named by the intent's "id" extra, shows its title and its content rendered from
 * HTML, then raises the free_lesson counter by one.
 */
package com.welvotor.ocilvoc;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Article;

/**
 * Shows one lesson and counts it in free_lesson.
 */
public class ArticleDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_detail);
		IELTSModel datasource = new IELTSModel(this);
		datasource.open();
		// The database is open just for this lookup; the Article is a plain field holder, so
		// reading it after close still works.
		Article article = datasource.getArticleById(getIntent().getIntExtra("id", 0));
		datasource.close();

		((TextView) findViewById(R.id.title)).setText(article.getTitle());
		((TextView) findViewById(R.id.content)).setText(Html.fromHtml(article.getContent()));

		TrungstormsixHelper helper = new TrungstormsixHelper(this);
		helper.setIntPref("free_lesson", helper.getIntPref("free_lesson", 0) + 1);
	}
}
