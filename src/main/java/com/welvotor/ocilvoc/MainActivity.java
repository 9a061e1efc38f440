package com.welvotor.ocilvoc;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.Config;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.TypeData;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Launcher: opens the bundled database, shows the word list of the last category in
 * frame_container, and lists the categories in a drawer.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Shared by the fragments and adapters of this screen.
	 */
	public static IELTSModel datasource;
	/**
	 * Set when a word is added or edited, so the list is reloaded on return.
	 */
	public static boolean is_add_new = false;

	private int nativeCount = 0;
	private int catId;
	private ArrayList<TypeData> types;
	private DrawerLayout mDrawerLayout;
	private ListView drawerList;
	private TrungstormsixHelper helper;
	private TextToSpeech tts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The word list is shown at every start, so the pager, settings and word pages, which get
		// their words only through their constructors, are not rebuilt from a saved state.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		helper = new TrungstormsixHelper(this);

		datasource = new IELTSModel(this);
		datasource.createDatabase();
		datasource.open();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		listTypes();
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				displayVocs(position < types.size() ? (int) types.get(position).getId() : 0);
				mDrawerLayout.closeDrawer(Gravity.START);
			}
		});
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				listTypes();
			}
		};
		mDrawerLayout.addDrawerListener(toggle);
		toggle.syncState();

		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					tts.setLanguage(Locale.US);
				}
			}
		});

		displayVocs(helper.getIntPref("cat_id", 1));
	}

	/**
	 * One row per category with its current word count, then the liked words (catID 0).
	 */
	private void listTypes() {
		types = datasource.getAllTypes();
		ArrayList<String> rows = new ArrayList<String>();
		for (TypeData type : types) {
			rows.add(type.getTitle() + " (" + type.getCount() + ")");
		}
		rows.add("Favourite words (" + datasource.getCountLikeVocs() + ")");
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	private void displayVocs(int catId) {
		this.catId = catId;
		Fragment fragment = new VocsListFragment();
		Bundle args = new Bundle();
		args.putInt("catID", catId);
		fragment.setArguments(args);
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
		setTitle(catId == 0 ? "Favourite words" : datasource.getTypeById((long) catId).getTitle());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (is_add_new) {
			is_add_new = false;
			displayVocs(catId);
		}
	}

	@Override
	public void onBackPressed() {
		// the word pages and the settings go back to the list
		if (getFragmentManager().findFragmentById(R.id.frame_container) instanceof VocsListFragment) {
			super.onBackPressed();
		} else {
			displayVocs(catId);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			Intent intent = new Intent(this, addVocActivity.class);
			intent.putExtra("catId", (long) catId);
			startActivity(intent);
			is_add_new = true;
			return true;
		case R.id.action_lessons:
			startActivity(new Intent(this, ListArticlesActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the counter of word pages shown, then advances it.
	 */
	public int getNative() {
		return nativeCount++;
	}

	/**
	 * Asks the translation service for the word and shows its translations in a dialog.
	 */
	public void translateWord(final String word) {
		if (!helper.isInternetConnected()) {
			helper.toast("please connect to internet to translate this word!");
			return;
		}
		Ion.with(this).load(Config.SERVER_TRANSLATR).addQuery("from", "en").addQuery("dest", "vi")
				.addQuery("format", "json").addQuery("phrase", word).asString()
				.setCallback(new FutureCallback<String>() {
					@Override
					public void onCompleted(Exception e, String result) {
						ArrayList<String> means = new ArrayList<String>();
						try {
							JSONArray tuc = new JSONObject(result).getJSONArray("tuc");
							for (int i = 0; i < tuc.length(); i++) {
								means.add(tuc.getJSONObject(i).getJSONObject("phrase").getString("text"));
							}
						} catch (Exception ex) {
						}
						if (means.isEmpty()) {
							helper.toast("No translation for \"" + word + "\"");
						} else {
							new AlertDialog.Builder(MainActivity.this).setTitle(word)
									.setMessage(TextUtils.join(", ", means))
									.setPositiveButton(android.R.string.ok, null).show();
						}
					}
				});
	}

	/**
	 * Speaks the word; the play button is released when the speech ends.
	 */
	public void speechWord(String word, final ImageView play) {
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
			}

			@Override
			public void onDone(String utteranceId) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						play.setPressed(false);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				onDone(utteranceId);
			}
		});
		tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
	}

	@Override
	protected void onDestroy() {
		tts.shutdown();
		super.onDestroy();
	}
}
