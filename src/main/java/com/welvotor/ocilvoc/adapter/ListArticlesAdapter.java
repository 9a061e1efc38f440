/*
 * Feeds a ListView from a list of Article objects, drawing each title in the platform's
 * single-line row layout and reusing recycled rows.
 */
package com.welvotor.ocilvoc.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvotor.ocilvoc.model.Article;

import java.util.ArrayList;

/**
 * One row per lesson, showing its title.
 */
public class ListArticlesAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Article> articles;

	public ListArticlesAdapter(Activity activity, ArrayList<Article> articles) {
		this.activity = activity;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the list position, not the article's database id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the platform layout's root is a TextView, which is why
		// the cast below holds.
		if (convertView == null)
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView).setText(articles.get(position).getTitle());
		return convertView;
	}
}
