/*
 * Shows IELTS articles by category in a navigation-drawer screen, keeps a local article database
 * in step with a server, and places banner and interstitial ads. onCreate sets the static helper
 * and datasource, sets up the drawer, starts syncArticles, and then picks which ad networks to
 * load. A drawer selection builds a PlaceholderFragment whose arguments carry a section number and
 * a category id. On attach the fragment calls back onSectionAttached to set the title, and when it
 * builds its view it reads that category's articles from the static datasource, which must be set
 * before then.
 */
package com.welvotor.ocilvoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welvotor.ocilvoc.adapter.ListArticlesAdapter;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.AdHelper;
import com.welvotor.ocilvoc.helper.Config;
import com.welvotor.ocilvoc.helper.SyncServer;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Article;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListArticlesActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks,InterstitialAdListener {

	/**
	 * Static so the nested static PlaceholderFragment can reach it; it is replaced on every
	 * onCreate.
	 */
	public static TrungstormsixHelper helper;

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	/**
	 * Used to store the last screen title. For use in
	 * {@link #restoreActionBar()}.
	 */
	private CharSequence mTitle;
	/**
	 * Drawer index from the launching intent's "id" extra, 0 when absent; it picks the starting
	 * title and is passed to the drawer's setId in onCreate and again after a sync.
	 */
	private int position = 0;

	// catid from index
	private int catId = 45;
	// databse management
	public static IELTSModel datasource;

	// ads
	private InterstitialAd interstitial;
	/**
	 * Built in onCreate and rebuilt in onResume when a Google banner is chosen; the AdMob
	 * interstitial in onCreate loads with the request built there.
	 */
	protected AdRequest adRequest;

	/**
	 * Kept as a field so finish can cancel the running request.
	 */
	SyncServer sync;
	private Toolbar toolbar;
	private ActionBar ab;
	private AdView adView;

	public int cl_count = 0;
	public int is_adblock = 0;

	/**
	 * Listener for the AdMob interstitial: it shows the ad as soon as it loads, then lets AdHelper
	 * run its own handling.
	 */
	private AdHelper iniAdListener = new AdHelper(this, false) {
		@Override
		public void onAdLoaded() {
			interstitial.show();
			super.onAdLoaded();
		}
	};

	private AdHelper iniBannerAdListener = new AdHelper(this, true) {
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
		}
	};

	/**
	 * Replaced in onCreate by a value in 0–99; an interstitial is tried only when it is below the
	 * adjusted ad rate.
	 */
	int rand = 10;

	/**
	 * Must run after setSupportActionBar so ab is the toolbar-backed bar that onCreate and
	 * restoreActionBar configure.
	 */
	private void onConfigActionBar() {
		ab = getSupportActionBar();
	}

	/**
	 * Asks the server for articles newer than the latest local date and merges the reply into the
	 * database through a Handler created on the main thread. The request carries type=syncArticles
	 * and maxDate, and it is sent only when an internet connection is present.
	 */
	private void syncArticles() {
		sync = new SyncServer();
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// The reply is parsed as a JSON array of article objects stored under the
				// "RESPONSE" key.
				String bundleResult = msg.getData().getString("RESPONSE");
				// A separate instance from the static datasource, so closing it here leaves the
				// one the fragments read open.
				IELTSModel datasource = null;

				try {
					JSONArray result = new JSONArray(bundleResult);
					int numb = result.length();
					datasource = new IELTSModel(
							ListArticlesActivity.this);
					datasource.createDatabase();
					datasource.open();
					// Each object needs id, title, article, updated, status, category and is_pro;
					// a missing key throws JSONException and ends the loop, while rows already
					// written stay written.
					for (int i = 0; i < numb; i++) {

						JSONObject json_data = result.getJSONObject(i);
						int id = json_data.getInt("id");
						String title = json_data.getString("title");
						String content = json_data.getString("article");
						String updated = json_data.getString("updated");
						int status = json_data.getInt("status");
						int category = json_data.getInt("category");
						int is_pro = json_data.getInt("is_pro");
						datasource.updateArticle(id, title, content, updated,
								status, category, is_pro);
					}

					// numb counts every returned row, so a reply of 3 objects shows "3 new lessons
					// availble!!".
					if (numb >= 1) {
						helper.toast(numb + " new lessons availble!!");

					}
					// Passes the current position to the drawer again after the merge, as onCreate
					// does once before the sync starts.
					if (mNavigationDrawerFragment != null) {
						mNavigationDrawerFragment.setId(position);
					}
					datasource.close();
				} catch (NullPointerException ex) {
				} catch (JSONException e) {
					e.printStackTrace();
					if (datasource != null) datasource.close();
				}

			}

		};

		sync.setHandle(handler);

		try {
			ArrayList<String[]> params = new ArrayList<String[]>();
			// Reads the static datasource opened in onCreate; an exception here, such as a null
			// maxDate, ends the method before any request is sent.
			String maxDate = datasource.getMaxDate();
			params.add(new String[] { "type", "syncArticles" });
			if (maxDate.equals("0")) {
				helper.toast("please wait, loadding the articles...");
			}
			Log.v("test", "max date " + maxDate);
			params.add(new String[] { "maxDate", maxDate });

			sync.setParams(params);

			if (SyncServer.isInternetConnected(this)) {
				sync.execute(Config.SERVER_LINK);
			}
		} catch (NullPointerException e) {

		} catch (Exception e) {

		}

	}

	/**
	 * Fire when activity page loaded
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; the fragments and the sync handler reach it through the
		// static field.
		helper = new TrungstormsixHelper(this);
		Random r = new Random();
		rand = r.nextInt(100);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_articles);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);

		setSupportActionBar(toolbar);

		onConfigActionBar();
		
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		mTitle = getTitle();
		// Values 1–5 choose a title in the switch below; any other value keeps the activity title.
		position = getIntent().getIntExtra("id", 0);
		// An exception while creating or opening the database is ignored so the screen still
		// starts.
		try {
			datasource = new IELTSModel(this);
			datasource.createDatabase();
			datasource.open();
		} catch (Exception E) {

		}

		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		mNavigationDrawerFragment.setUp(
				R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

		switch (position) {
		case 1:
			mTitle = "IELTS Tips";
			break;
		case 2:
			mTitle = "IELTS Writing";
			break;
		case 3:
			mTitle = "IELTS Reading";
			break;
		case 4:
			mTitle = "IELTS Speaking";
			break;
		case 5:
			mTitle = "IELTS Listening";
			break;
		}
		mNavigationDrawerFragment.setId(position);
		// Runs after the datasource is opened, because the request reads the latest stored date
		// from it.
		syncArticles();

		// ads
		try {
			// Any exception while building banners is caught here, so banner failures do not stop
			// onCreate.
			if (helper.isShowAd()) {
				// check for ads
				adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
						.build();

				RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
				Random random = new Random();
				// nextInt(5) returns 0–4, so 0 and 1 (two draws in five) give the Facebook banner
				// and 2–4 the AdMob smart banner.
				if (random.nextInt(5) < 2) {
					adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
							AdSize.BANNER_320_50);
					adViewContainer.addView(adView);
					adView.loadAd();
				} else {
					com.google.android.gms.ads.AdView mGoogleAdStartView = new com.google.android.gms.ads.AdView(
							this);

					adRequest = new AdRequest.Builder()
							.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
							.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
							.build();
					adViewContainer.setVisibility(RelativeLayout.VISIBLE);
					mGoogleAdStartView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
					mGoogleAdStartView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

					mGoogleAdStartView.loadAd(adRequest);
					adViewContainer.addView(mGoogleAdStartView);
				}

			}
		} catch (Exception e) {

		}
		if (helper.isShowPopup()) {
			// The rate is the larger of the stored "adrate" value and Config.adratePercental,
			// minus 5; with 30 and 20 it becomes 25, so an interstitial is tried when rand is
			// 0–24.
			int adratePercental = helper.getIntPref("adrate",
					Config.adratePercental);
			adratePercental = Math.max(adratePercental,
					Config.adratePercental) - 5;
			interstitial = new InterstitialAd(this);

			interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
			interstitial.setAdListener(iniAdListener);
			if (rand < adratePercental) {

				// A fresh draw picks the network: below Config.faceBookAdRate loads Facebook;
				// otherwise, if "key_startapp" is "appnext", another draw against the rate plus 15
				// can still pick Facebook, and all remaining cases load AdMob.
				if (r.nextInt(100) < Config.faceBookAdRate) {
					loadInterstitialAd();
				}else{
					if("appnext".equals(helper.getprefString("key_startapp")) && r.nextInt(100) < Config.faceBookAdRate+15){
						loadInterstitialAd();
					}else{
						//admod
						try {
							interstitial.loadAd(adRequest);
							// Stores the current time plus 60000 ms, one minute ahead, under
							// "lastclickad".
							helper.setLongPref("lastclickad",
									(System.currentTimeMillis()+60000));
						} catch (Exception e) {

						}
					}
				}
			}
		}

	}

	/**
	 * Drawer positions start at 0 and sections at 1, hence the +1. Sections 1–5 map to category
	 * ids 45, 46, 47, 60 and 61 and swap in a new list fragment; section 6 opens MainActivity and
	 * returns before any fragment is built, and other values keep the last catId.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		try {
			FragmentManager fragmentManager = getFragmentManager();
			PlaceholderFragment frm = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(PlaceholderFragment.ARG_SECTION_NUMBER, position + 1);

			switch (position + 1) {
			case 1:
				catId = 45;
				mTitle = "IELTS Tips";
				break;
			case 2:
				catId = 46;
				mTitle = "IELTS Writing";
				break;
			case 3:
				catId = 47;
				mTitle = "IELTS Reading";
				break;
			case 4:
				catId = 60;
				mTitle = "IELTS Speaking";
				break;
			case 5:
				catId = 61;
				mTitle = "IELTS Listening";
				break;
			case 6:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				return;
			}
			args.putInt("catId", catId);
			frm.setArguments(args);
			fragmentManager.beginTransaction().replace(R.id.container, frm)
					.commit();
		} catch (Exception e) {

		}
	}

	/**
	 * Called from the fragment's onAttach with its section number, repeating the category and
	 * title mapping so both match the attached fragment. Section 6 instead starts MainActivity
	 * with NEW_TASK and CLEAR_TOP and finishes this activity.
	 */
	public void onSectionAttached(int number) {
		Intent intent;

		switch (number) {
		case 1:
			catId = 45;
			mTitle = "IELTS Tips";

			break;
		case 2:
			catId = 46;
			mTitle = "IELTS Writing";
			break;
		case 3:
			catId = 47;
			mTitle = "IELTS Reading";
			break;
		case 4:
			catId = 60;
			mTitle = "IELTS Speaking";
			break;
		case 5:
			catId = 61;
			mTitle = "IELTS Listening";
			break;
		case 6:
			intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;

		}
	}

	/**
	 * Applies whichever title onCreate, a drawer selection or onSectionAttached chose last.
	 */
	public void restoreActionBar() {

		ab.setTitle(mTitle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With the drawer closed the menu is inflated, the title restored and true returned; with
		// it open the same menu is inflated, the title is left alone and the superclass decides
		// the result.
		if (!mNavigationDrawerFragment.isDrawerOpen()) {
			// Only show items in the action bar relevant to this screen
			// if the drawer is not showing. Otherwise, let the drawer
			// decide what to show in the action bar.
			getMenuInflater().inflate(R.menu.list_articles, menu);
			restoreActionBar();

			return true;
		} else {
			getMenuInflater().inflate(R.menu.list_articles, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		String appName;

		switch (item.getItemId()) {
		// The go-pro item passes the pro app's package name to helper.gotoApp; every other item
		// goes to the superclass.
		case R.id.gopro:
			appName = "com.welvotor.ieltsvocabulariespro";
			helper.gotoApp(appName);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Android re-creates fragments through this empty public constructor, so settings arrive
		 * through setArguments instead.
		 */
		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View rootView = inflater.inflate(
					R.layout.fragment_list_articles, container, false);

			// Falls back to category 45 when no "catId" argument is present.
			int catId = getArguments().getInt("catId", 45);

			final ArrayList<Article> articles = datasource
					.getArticlesByCat(catId);
			final ListView listView = (ListView) rootView
					.findViewById(R.id.list);

			final ListArticlesAdapter adapter = new ListArticlesAdapter(
					getActivity(), articles);
			listView.setAdapter(adapter);
			// handle click event
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Rows with status 3 or marked pro go to the pro-version dialog; other rows
					// open unless the free allowance is used up.
					if (articles.get(position).getStatus() != 3
							&& articles.get(position).getIsPro() == 0) {
						// 80 minus the stored "free_lesson" value, so a stored 81 gives -1 and
						// refuses access, but only when ads are off and this is not the pro
						// version.
						int free_lesson = 80 - helper.getIntPref("free_lesson", 0);
						if (!helper.isShowAd() && !helper.isProVersion()
								&& free_lesson < 0) {
							new AlertDialog.Builder(getActivity())
									.setTitle("Access Denied!")
									.setMessage(
											"Please connect to internet or go premium for full functions and remove all ads?")
									.setPositiveButton(android.R.string.yes,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

												}
											})
									.setNegativeButton(android.R.string.no,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// do nothing
												}
											})
									.setIcon(R.mipmap.ic_launcher).show();
						} else {
							// Opens the detail screen with the article id as the "id" extra.
							Intent intent = new Intent(getActivity(),
									ArticleDetailActivity.class);
							intent.putExtra("id", articles.get(position).getId());
							startActivity(intent);
						}

					} else {
						final String appName = "com.welvotor.ieltsvocabulariespro";

						new AlertDialog.Builder(getActivity())
								.setTitle("Lesson Only for Pro Version!")
								.setMessage(
										"Please  go premium for full functions and remove all ads?")
								.setPositiveButton(android.R.string.yes,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// Sends the user to the pro app through the helper
												// when they accept.
												helper.gotoApp(appName);

											}
										})
								.setNegativeButton(android.R.string.no,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// do nothing
											}
										})
								.setIcon(R.mipmap.ic_launcher).show();
					}

				}
			});
			return rootView;
		}

		@Override
		public void onAttach(Activity activity) {
			// The cast means this fragment can only attach to ListArticlesActivity; a missing
			// section argument gives 0, which matches no case in onSectionAttached.
			super.onAttach(activity);
			((ListArticlesActivity) activity)
					.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Config.splash_showed++;
		// Runs on every resume, including the first after onCreate, and adds a newly created
		// banner only when the container holds none.
		if (helper.isShowAd()) {
			RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
			if (adViewContainer.getChildCount() > 0) return;
			Random random = new Random();
			// Same two-in-five split between the Facebook and AdMob banners as in onCreate.
			if (random.nextInt(5) < 2) {
				adView = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
						AdSize.BANNER_320_50);
				adViewContainer.addView(adView);
				adView.loadAd();
			} else {
				com.google.android.gms.ads.AdView mGoogleAdStartView = new com.google.android.gms.ads.AdView(
						this);

				adRequest = new AdRequest.Builder()
						.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
						.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
						.build();
				adViewContainer.setVisibility(RelativeLayout.VISIBLE);
				mGoogleAdStartView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
				mGoogleAdStartView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

				mGoogleAdStartView.loadAd(adRequest);
				adViewContainer.addView(mGoogleAdStartView);
			}

		}
	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void finish() {

		super.finish();
		// sync is always assigned at the start of syncArticles, which onCreate calls, so it is set
		// by the time the activity can finish.
		this.sync.cancel(true);
		// Closes the static datasource that the fragments read their article lists from.
		datasource.close();
		// Called after super.finish so the custom exit animation applies to this activity's
		// closing transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.rotate_out);

	}

	@Override
	protected void onDestroy() {
		// Only the Facebook banner is kept in a field, so it is the only banner destroyed here.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}


	private com.facebook.ads.InterstitialAd  interstitialAd;
	/**
	 * Loads a Facebook interstitial with this activity as listener; onAdLoaded shows it on
	 * arrival, and onError ignores failures.
	 */
	private void loadInterstitialAd()
	{
		interstitialAd = new com.facebook.ads.InterstitialAd (this,
				"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	@Override
	public void onError(Ad ad, AdError adError) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		interstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}
}
