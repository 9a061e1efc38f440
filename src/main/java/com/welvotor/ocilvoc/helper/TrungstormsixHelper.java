/*
 * Wraps an Activity to give screens shared helpers: custom toasts, typed reads and writes to one
 * private preferences file named after the package, store and app-launch intents, network checks,
 * the ad and pro gating built on those, pressed-state icon drawables, and a like-count sync with
 * the server. Most instance methods go through tsActivity, so setActivity must be called again
 * when the helper is reused by a new screen. The two static preference methods use the application
 * instance instead, which lets them run without any Activity. Both paths open the same file, so
 * they share every key.
 */
package com.welvotor.ocilvoc.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.welvotor.ocilvoc.MyApp;
import com.welvotor.ocilvoc.R;
import com.welvotor.ocilvoc.db.IELTSModel;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TrungstormsixHelper {

	/**
	 * Static, so it is shared by every instance and by the static methods; each method reassigns
	 * it before use, so no call depends on an earlier one.
	 */
	private static SharedPreferences pref;
	private static SharedPreferences.Editor editor;
	private Activity tsActivity;

	public TrungstormsixHelper(Activity context) {
		tsActivity = context;
	}

	public void setActivity(Activity context) {
		tsActivity = context;
	}

	// Show toast
	public void toast(String text) {
		// The layout is inflated against the current screen's toast root, so tsActivity must be a
		// live Activity whose view has already been set.
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
		// set text content
		TextView text1 = (TextView) layout.findViewById(R.id.text);
		text1.setText(text);
		Toast toast = new Toast(tsActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public void toast(Integer text) {
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
		// set text content
		TextView text1 = (TextView) layout.findViewById(R.id.text);
		// Integer has no CharSequence overload, so it unboxes to setText(int), and the value is
		// read as a string resource id, not printed as a number.
		text1.setText(text);
		Toast toast = new Toast(tsActivity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public void setLongPref(String key, Long val) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putLong(key, val);
		// commit writes synchronously before returning; its success flag is ignored here and in
		// the other setters.
		editor.commit();
	}

	public Long getLongPref(String key) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		// A missing key reads as 0, which isShowPopup treats as a time already passed.
		return pref.getLong(key, 0);
	}

	public String getprefString( String key,String dfValue) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getString(key, dfValue);
	}

	/**
	 * Static variant: it uses the application context, so it works with no Activity, yet it writes
	 * the same file as the instance setters.
	 */
	public static void setStringPref(String key, String val) {
		pref = MyApp.getInstance().getSharedPreferences(
				MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public static String getStringPref(String key, String dfValue) {
		pref = MyApp.getInstance().getSharedPreferences(
				MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
		return pref.getString(key, dfValue);
	}

	public void setIntPref(String key, int val) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public int getIntPref(String key) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getInt(key, 0);
	}

	public int getIntPref(String key, int defVal) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getInt(key, defVal);
	}

	public void setBoolPref(String key, boolean val) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}

	public boolean getBoolPref(String key) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, false);
	}

	public boolean getBoolPref(String key, boolean defVal) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getBoolean(key, defVal);
	}

	public void setPrefString(String key, String val) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putString(key, val);
		editor.commit();
	}

	public String getprefString(String key) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		// Returns null when the key is absent, unlike the overload that takes a default.
		return pref.getString(key, null);
	}

	public void clearPreference() {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		// Removes every key in the file, including IS_PREMIUM and lastclickad, so pro status and
		// ad timing reset too.
		editor.clear();
		editor.commit();
	}

	/**
	 * Capitalises only the first character, so "apple" becomes "Apple". A null input throws
	 * NullPointerException and an empty one throws StringIndexOutOfBoundsException at charAt(0);
	 * both are caught, and the method returns "".
	 */
	public static String firstUpperCase(String name) {
		StringBuilder nameBuiler = new StringBuilder("");
		String nameToReturn = "";
		try {
			nameBuiler = new StringBuilder(name);
			nameBuiler.setCharAt(0, Character.toUpperCase(name.charAt(0)));

			nameToReturn = nameBuiler.toString();
		} catch (NullPointerException ex) {
			nameToReturn = "";
		} catch (Exception ex) {
			nameToReturn = "";
		}

		return nameToReturn;
	}

	public void otherApps() {
		// Tries the store app's market scheme first; if no app handles it, the catch opens the
		// same developer page as a web URL.
		try {
			tsActivity
					.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://developer?id=Example+Developer")));
		} catch (ActivityNotFoundException anfe) {
			tsActivity
					.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
		}
	}

	public void gotoApp(String appid) {
		// Installed apps are launched directly; other apps get their store page, with the same
		// market-then-web fallback as rateUs.
		if (!isAppInstalled(appid)) {
			try {
				tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appid)));
			} catch (ActivityNotFoundException anfe) {
				tsActivity
						.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appid)));
			}
		} else {
			Intent LaunchIntent = tsActivity.getPackageManager()
					.getLaunchIntentForPackage(appid);
			tsActivity.startActivity(LaunchIntent);
		}
	}

	public void rateUs(String appid) {// appid = your android package name
		try {
			tsActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appid)));
		} catch (ActivityNotFoundException anfe) {
			tsActivity
					.startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appid)));
		}
	}

	public boolean isAppInstalled(String packageName) {
		// A package counts as installed only if it has a launcher intent, so installed apps with
		// no launcher entry still go to the store.
		Intent mIntent = tsActivity.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		if (mIntent != null) {
			return true;
		} else {
			return false;
		}
	}

	// Show toast
	public void shortToast(String text) {
		LayoutInflater inflater = tsActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast,
				(ViewGroup) tsActivity.findViewById(R.id.toast_layout_root));
		// set text content
		TextView text1 = (TextView) layout.findViewById(R.id.text);
		text1.setText(text);
		Toast toast = new Toast(tsActivity.getApplicationContext());
		// Unlike toast, this one sits at the bottom, raised 250 pixels, and shows for the short
		// duration.
		toast.setGravity(Gravity.BOTTOM, 0, 250);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Get folder where will store files
	 * 
	 * @param context
	 * @return folder location as String
	 */
	public static String getFileDir(Context context) {
		// Stays null when context is null, so callers must handle a null path.
		String nomediaFolder = null;
		if (context != null) {
			File fileDir;
			// isExternalStorageWritable repeats this mounted check. Either way, app-specific
			// external storage is used only when mounted; otherwise the internal files directory
			// is the fallback.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)
					&& isExternalStorageWritable()) {
				fileDir = context.getExternalFilesDir(null);
			} else {
				fileDir = context.getFilesDir();
			}

			nomediaFolder = fileDir.toString();
		}

		return nomediaFolder;
	}

	/* Checks if external storage is available for read and write */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public boolean isShowAd() {
		// Ads need both a connection and the absence of the pro flag.
		if (isInternetConnected() && !isProVersion()) {
			return true;
		} else
			return false;
	}

	public boolean isShowPopup() {
		if (isInternetConnected() && !isProVersion()) {
			Long dateCurrent = System.currentTimeMillis();
			// Holds a millisecond timestamp; the popup may show once the clock reaches it. For
			// example, a stored value of now + 3,600,000 blocks popups for an hour, while the
			// default 0 allows them at once.
			Long dateShowAd = getLongPref("lastclickad");
			if (dateCurrent >= dateShowAd) {
				return true;
			}
			return false;
		} else
			return false;
	}

	public boolean isProVersion() {
		// Pro status is stored as the int 1 under IS_PREMIUM; any other value, or no value, means
		// not pro.
		if (getIntPref("IS_PREMIUM", 0) == 1) {
			return true;
		}

		return false;
	}

	public void setProVersion(boolean isPaid) {
		setIntPref("IS_PREMIUM", isPaid ? 1 : 0);
	}

	public boolean isInternetConnected() {
		boolean connect = false;
		// Any failure, such as a missing service, is logged and reported as not connected rather
		// than thrown.
		try {
			ConnectivityManager connMgr = (ConnectivityManager) tsActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected())
				connect = true;
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return connect;
	}

	public boolean isWifi() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) tsActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// If this returns null, the isConnected call throws, and the catch reports false.
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			return mWifi.isConnected();

		} catch (Exception e) {
			return false;
		}
	}

	public void setFloatPref(String key, float val) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		editor = pref.edit();
		editor.putFloat(key, val);
		editor.commit();
	}

	public float getFloatPref(String key) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getFloat(key, 0);
	}

	public float getFloatPref(String key, float defVal) {
		pref = tsActivity.getSharedPreferences(tsActivity.getPackageName(),
				Context.MODE_PRIVATE);
		return pref.getFloat(key, defVal);
	}

	public StateListDrawable createIcon(IIcon name, int sizeDp) {
		// Pressed state uses the accent colour; the clone below recolours a copy, so ic1 keeps its
		// accent colour for the pressed entry.
		IconicsDrawable ic1 = new IconicsDrawable(tsActivity, name)
				.sizeDp(sizeDp)
				.color(tsActivity.getResources().getColor(R.color.accent))
				.contourWidthDp(1);
		StateListDrawable iconStateListDrawable = new StateListDrawable();
		// StateListDrawable uses the first entry whose states match, and the empty array matches
		// everything, so the pressed entry must be added before it.
		iconStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, ic1);
		iconStateListDrawable.addState(new int[0], ic1.clone().color(
				tsActivity.getResources().getColor(R.color.icons)));
		return iconStateListDrawable;
	}
	
	public StateListDrawable createIcon(IIcon nameNormal, IIcon nameSelected, int sizeDp) {
		IconicsDrawable iconPress = new IconicsDrawable(tsActivity, nameSelected)
				.sizeDp(sizeDp)
				.color(tsActivity.getResources().getColor(R.color.player))
				.contourWidthDp(1);
		IconicsDrawable iconNormal = new IconicsDrawable(tsActivity, nameNormal)
				.sizeDp(sizeDp)
				.color(tsActivity.getResources().getColor(R.color.icons))
				.contourWidthDp(1);
		StateListDrawable iconStateListDrawable = new StateListDrawable();
		iconStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, iconPress);
		// Selected shows the normal glyph in accent, while pressed shows the selected glyph in the
		// player colour; pressed is listed first, so it wins when both states hold.
		iconStateListDrawable.addState(new int[] { android.R.attr.state_selected},
										iconNormal.clone().color(tsActivity.getResources().getColor(R.color.accent)));
		iconStateListDrawable.addState(new int[0], iconNormal);
		return iconStateListDrawable;
	}

	/**
	 * The colour argument sets only the default state; pressed always uses the accent resource.
	 */
	public StateListDrawable createIcon(IIcon name, int sizeDp, int color) {
		IconicsDrawable ic1 = new IconicsDrawable(tsActivity, name)
				.sizeDp(sizeDp)
				.color(tsActivity.getResources().getColor(R.color.accent))
				.contourWidthDp(1);
		StateListDrawable iconStateListDrawable = new StateListDrawable();
		iconStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, ic1);
		iconStateListDrawable.addState(new int[0], ic1.clone().color(color));
		return iconStateListDrawable;
	}
	
	/**
	 * Both states draw the same glyph and differ only in colour.
	 */
	public StateListDrawable createIcon(IIcon name, int sizeDp, int colorWhenNormal, int colorPress) {
		IconicsDrawable ic1 = new IconicsDrawable(tsActivity, name)
				.sizeDp(sizeDp)
				.color(colorPress)
				.contourWidthDp(1);
		StateListDrawable iconStateListDrawable = new StateListDrawable();
		iconStateListDrawable.addState(new int[] { android.R.attr.state_pressed }, ic1);
		iconStateListDrawable.addState(new int[0], ic1.clone().color(colorWhenNormal));
		return iconStateListDrawable;
	}

	public static void syncLike(final Activity activity, final long id,
			final int like, final IELTSModel datasource) {
		// POSTs form fields type=_like, id and like to the configured server; the callback runs
		// when the request finishes or fails.
		Ion.with(activity).load(Config.SERVER_LINK).setBodyParameter("type", "_like")
				.setBodyParameter("id", Long.toString(id))
				.setBodyParameter("like", Integer.toString(like)).asString()
				.withResponse().setCallback(new FutureCallback<Response<String>>() {
					@Override
					public void onCompleted(Exception e, Response<String> result) {
						// A failed request leaves result null and e is not inspected, so failures
						// and non-200 replies are dropped silently.
						if (result != null && result.getHeaders().code() == 200) {
							String story = result.getResult();

							try {
								JSONObject jsonObj = new JSONObject(story);
								// Reads the server's like count; a missing or non-integer "liked"
								// field throws JSONException, which is printed and skipped.
								int numb_liked = jsonObj.getInt("liked");
								// The local count is updated only when like is 1, so for any other
								// value the server reply is parsed but not stored.
								if (like == 1) {
									datasource.updateNumbLike(id, numb_liked,true);
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}
				});
	}
}
