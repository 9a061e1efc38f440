/*
 * Shows a swipeable pager of vocabulary cards that opens at a chosen index, with an "n/size"
 * counter, next and previous buttons that wrap around, an autoplay timer, a settings button and a
 * Facebook share button. The position field is shared state: swipes, buttons and the timer tick
 * all read and write it, and each page change writes it to "voc_pos" in the "ielts" preferences. A
 * page change may also load an interstitial ad from Google or Facebook, depending on random draws
 * against stored rates. The two-argument constructor must be used, because only it sets the list,
 * size and handler.
 */
package com.welvotor.ocilvoc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welvotor.ocilvoc.adapter.VocsPagerAdapter;
import com.welvotor.ocilvoc.animation.ZoomOutPageTransformer;
import com.welvotor.ocilvoc.db.IELTSModel;
import com.welvotor.ocilvoc.helper.AdHelper;
import com.welvotor.ocilvoc.helper.Config;
import com.welvotor.ocilvoc.helper.TrungstormsixHelper;
import com.welvotor.ocilvoc.model.Voc;

import java.util.ArrayList;
import java.util.Random;

/**
 * Data arrives through a non-default constructor; an instance the framework recreates with the
 * empty constructor has no list and no handler.
 */
@SuppressLint("ValidFragment")
public class VocViewPagerFragment extends Fragment implements
		InterstitialAdListener {

	// ----Ads ---
	protected InterstitialAd interstitial;
	protected AdHelper iniAdListener;
	protected AdRequest adRequest;
	private com.facebook.ads.InterstitialAd interstitialAd;
	/**
	 * Created in initAd and then used by loadAds and the ad callbacks.
	 */
	TrungstormsixHelper helper;
	// -----

	FragmentActivity activity;
	TextView sentencesLbl;
	/**
	 * Index of the current page, shared by the page listener, the buttons and the timer.
	 */
	int position;
	View rootView;
	ArrayList<Voc> vocs;
	/**
	 * Stays 1 only with the empty constructor; otherwise it is the list size, which nextVoc uses
	 * as the wrap-around modulus.
	 */
	int size = 1;
	private VocsPagerAdapter mAdapter;
	private ViewPager viewPager;
	IELTSModel datasource;
	Boolean isPlaying = false;
	/**
	 * Replaced each time play is pressed, from the "waiting_time" preference in seconds.
	 */
	private int mInterval = 8000; // 8 seconds by default, can be changed later
	private Handler mHandler;
	SharedPreferences pr;
	TrungstormsixHelper myhelper;
	public VocViewPagerFragment() {

	}

	public VocViewPagerFragment(ArrayList<Voc> vocs, int position) {
		this.vocs = vocs;
		this.datasource = MainActivity.datasource;
		this.position = position;
		this.size = vocs.size();
		mHandler = new Handler();
		// Before the fragment is attached, getActivity() returns null, so onCreateView builds this
		// helper again with the real activity.
		myhelper = new TrungstormsixHelper(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a support FragmentActivity, because the pager adapter needs its support
		// fragment manager.
		activity = (FragmentActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myhelper = new TrungstormsixHelper(getActivity());
		rootView = inflater.inflate(R.layout.fragment_view_voc, container,
				false);
		TextView cr = (TextView) rootView.findViewById(R.id.current);
		// Shows a one-based counter; for example, index 0 of 20 words shows "1/20".
		cr.setText((position + 1) + "/" + size);
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		mAdapter = new VocsPagerAdapter(activity.getSupportFragmentManager(),
				vocs);
		mAdapter.saveState();
		viewPager.setAdapter(mAdapter);
		// Set after the adapter so that the pager opens on the word that was chosen.
		viewPager.setCurrentItem(position);

		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

		// Must run before any page change, because loadAds uses the helper and the interstitial
		// that are created here.
		initAd();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				TextView cr = (TextView) rootView.findViewById(R.id.current);

				cr.setText((position + 1) + "/" + size);

				// Keeps the field in step with swipes, so the buttons and autoplay continue from
				// the page on screen.
				VocViewPagerFragment.this.position = position;
				// Passing 7 lowers the ad chance by 7 percentage points; see loadAds.
				loadAds(7);
				// Any exception is swallowed, for example when the fragment is already detached
				// and getActivity() is null.
				try {
					SharedPreferences pr = getActivity()
							.getSharedPreferences("ielts", Context.MODE_PRIVATE);
					SharedPreferences.Editor ed = pr.edit();
					ed.putInt("voc_pos", VocViewPagerFragment.this.position);
					ed.commit();

				} catch (Exception e) {
				}
			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

		});

		sentencesLbl = (TextView) rootView.findViewById(R.id.sentencesLbl);
		pr = getActivity().getSharedPreferences("ielts", Context.MODE_PRIVATE);

		rootView.findViewById(R.id.next).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						nextVoc();
					}
				});

		rootView.findViewById(R.id.prev).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						prevVoc();
					}
				});

		rootView.findViewById(R.id.play).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Seconds, default 8; for example, a stored 5 gives an interval of 5000
						// ms.
						int wait = pr.getInt("waiting_time", 8);

						mInterval = wait * 1000;

						ImageView iv = (ImageView) v;
						if (!isPlaying) {
							isPlaying = true;
							iv.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_action_pause));
							// The first tick runs at once and calls nextVoc, which increments, so
							// this decrement keeps the current word on screen first; index 4
							// becomes 3, then 4 again.
							position--;
							startRepeatingTask();
						} else {
							iv.setImageDrawable(getResources().getDrawable(
									R.drawable.ic_action_play));
							stopRepeatingTask();
							isPlaying = false;
						}
					}
				});

		rootView.findViewById(R.id.config).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The current index is saved to "voc_pos" before this fragment is replaced
						// by the settings screen.
						Fragment fragment = new ConfigFragment(vocs, position);
						SharedPreferences.Editor ed = pr.edit();
						ed.putInt("voc_pos", VocViewPagerFragment.this.position);
						ed.commit();

						if (fragment != null) {
							FragmentManager fragmentManager = getFragmentManager();
							fragmentManager.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();
						}
					}
				});

		rootView.findViewById(R.id.share_face).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The SDK is initialized before the dialog is built. The callback only
						// toasts on success.
						FacebookSdk.sdkInitialize(getActivity()
								.getApplicationContext());
						CallbackManager callbackManager = CallbackManager.Factory
								.create();

						ShareDialog shareDialog = new ShareDialog(getActivity());
						shareDialog.registerCallback(callbackManager,
								new FacebookCallback<Sharer.Result>() {
									@Override
									public void onSuccess(Sharer.Result result) {
										myhelper.toast("This word is shared. :)");
									}

									@Override
									public void onCancel() {
									}

									@Override
									public void onError(FacebookException e) {
									}
								});

						// When the dialog cannot show link content, the click does nothing.
						if (ShareDialog.canShow(ShareLinkContent.class)) {

							// Markup is stripped from the meaning and the text is cut to 120
							// characters plus "... "; a 200-character meaning keeps its first 120
							// characters, followed by the app suffix.
							String desc = Html.fromHtml(
									vocs.get(position).getMean()).toString();

							if (desc.length() > 120) {
								desc = desc.substring(0, 120) + "... ";
							}

							desc = desc + " -- IELTS Vocabulary (ILVOC)  ";
							String title = vocs.get(position).getEn();
							// The pronunciation is wrapped in slashes after the word, e.g.
							// "word/wɜːd/".
							if (vocs.get(position).getPronunciation() != null) {
								title = title
										+ "/"
										+ vocs.get(position)
												.getPronunciation() + "/";
							}

							ShareLinkContent linkContent = new ShareLinkContent.Builder()
									.setContentTitle(title)

									.setContentDescription(desc)
									.setImageUrl(
											Uri.parse("https://images.example/app-icon=w300"))
									.setContentUrl(
											Uri.parse("https://applink.example/share"))
									.build();

							shareDialog.show(linkContent);
						}
					}
				});

		return rootView;

	}

	/**
	 * Schedules its next run before advancing, so it keeps repeating every mInterval until
	 * removeCallbacks is called.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			mHandler.postDelayed(mStatusChecker, mInterval);
			nextVoc();
		}
	};

	/**
	 * The first tick runs synchronously, and each later tick follows mInterval ms after the one
	 * before.
	 */
	void startRepeatingTask() {
		mStatusChecker.run();

	}

	/**
	 * Also resets the icon and the flag, so nextVoc can end autoplay by itself.
	 */
	void stopRepeatingTask() {
		ImageView iv = (ImageView) rootView.findViewById(R.id.play);
		iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
		mHandler.removeCallbacks(mStatusChecker);
		isPlaying = false;
	}

	private void nextVoc() {
		position++;

		// With "isRepeat" off, reaching the end stops autoplay, but the index still wraps; with
		// size 10, index 9 becomes 10, autoplay stops, and 10 % 10 shows the first word.
		if (position == size && pr.getBoolean("isRepeat", true) == false) {
			stopRepeatingTask();
		}

		position = position % size;
		viewPager.setCurrentItem(position);

	}

	/**
	 * Stepping back from the first word wraps to the last.
	 */
	private void prevVoc() {
		position--;
		if (position < 0)
			position = vocs.size() - 1;

		viewPager.setCurrentItem(position);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending ticks so the timer no longer advances a pager whose views are destroyed.
		mHandler.removeCallbacks(mStatusChecker);

	}

	private void initAd() {

		helper = new TrungstormsixHelper(getActivity());

		// Shows the Google interstitial as soon as it loads and stores the current time plus 45000
		// ms under "lastclickad".
		iniAdListener = new AdHelper(getActivity(), false) {
			@Override
			public void onAdLoaded() {
				interstitial.show();
				try {
					helper.setLongPref("lastclickad",
							System.currentTimeMillis() + 45000L);
				} catch (Exception e) {
				}
				super.onAdLoaded();
			}
		};

		// Create the interstitial.
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.setAdListener(iniAdListener);

	}

	private void loadAds(int addition) {

		// Nothing loads unless isShowPopup() allows it.
		if (helper.isShowPopup()) {
			int adratePercental = helper.getIntPref("adrate",
					Config.adratePercental);

			// The stored rate is raised to at least the default and then reduced by addition; if
			// the stored rate is 20 and the default is 30, then 30 − 7 = 23, and rand 0..23 gives
			// a 24% chance.
			adratePercental = Math.max(adratePercental, Config.adratePercental)
					- addition;
			Random r = new Random();
			int rand = r.nextInt(100);
			if (rand <= adratePercental) {

				// Config.faceBookAdRate percent of draws go to Facebook. Otherwise, when
				// "key_startapp" is "appnext", draws 0..30 (31%) also go to Facebook, and the rest
				// load the Google interstitial.
				if (r.nextInt(100) < Config.faceBookAdRate) {
					loadInterstitialAd();
				} else {
					if ("appnext".equals(helper.getprefString("key_startapp"))
							&& r.nextInt(100) <= 30) {
						loadInterstitialAd();
					} else {
						// Create an ad request. Check logcat output for the
						// hashed device ID to
						// get test ads on a physical device. e.g.
						// "Use AdRequest.Builder.addTestDevice("ABCDE0123") to
						// get test ads on this device."

						adRequest = new AdRequest.Builder()
								.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
								.addTestDevice("ACC8856B7BC8CE4ACF0CFAAC37F1A3CF")
								.build();
						interstitial.loadAd(adRequest);
					}
				}

				// Runs after either branch, so on the Facebook path this 25-second value replaces
				// the 45-second one written in loadInterstitialAd.
				helper.setLongPref("lastclickad", System.currentTimeMillis() + 25000);
			}
		}
	}

	private void loadInterstitialAd() {
		// A new ad object is made for each load, with this fragment as its listener, so onAdLoaded
		// shows it.
		interstitialAd = new com.facebook.ads.InterstitialAd(getActivity(),
				"YOUR_PLACEMENT_ID");
		// Set listeners for the Interstitial Ad
		interstitialAd.setAdListener(VocViewPagerFragment.this);

		interstitialAd.loadAd();

		helper.setLongPref("lastclickad",
				System.currentTimeMillis() + 45000L);
	}

	@Override
	public void onError(Ad ad, AdError error) {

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
		// After the user dismisses the ad, "lastclickad" is set 45 seconds ahead.
		helper.setLongPref("lastclickad",
				System.currentTimeMillis() + 45000L);
	}
}
