/*
 * Static helpers for MRAID ad handling that map orientation and close-button position names to int
 * codes and back, read typed JSON values with fixed fallbacks, and keep string flags in the
 * default SharedPreferences. The two event methods build a JSON object from one or two state
 * strings and pass it to the page's JavaScript fireEvent function through a javascript: URL.
 * fireMraidEvent posts that call to the UI thread, while fireReadyEvent runs it on the calling
 * thread. The public static url and isCustomClose fields are shared, mutable state for any caller.
 */
package com.valrebex.mraid.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valrebex.framework.common.Logger;
import com.valrebex.handler.BusinessRules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MRAIDUtils {

	public static final String INTERSTITIAL = "interstital";

	private static final String TAG = MRAIDUtils.class.getSimpleName();

	/**
	 * These codes equal the indexes of "portrait", "landscape" and "none" in
	 * forceOrientationFromString's list, so that method returns indexOf directly; reordering
	 * either side breaks the mapping.
	 */
	public static final int FORCE_ORIENTATION_PORTRAIT = 0;
	public static final int FORCE_ORIENTATION_LANDSCAPE = 1;
	public static final int FORCE_ORIENTATION_NONE = 2;

	private static final int ONE = 1;

	private static final int ZERO = 0;

	private static final String EVENT_ARG_ONE = "eventArgOne";

	private static final String EVENT_ARG_TWO = "eventArgTwo";

	public static final String VIEWABLE_CHANGE = "viewableChange";

	/**
	 * Each code is the index of its name in customClosePositionFromString's list, e.g. "center" is
	 * index 3.
	 */
	public static final int CUSTOM_CLOSE_POSITION_TOP_LEFT = 0;
	public static final int CUSTOM_CLOSE_POSITION_TOP_CENTER = 1;
	public static final int CUSTOM_CLOSE_POSITION_TOP_RIGHT = 2;
	public static final int CUSTOM_CLOSE_POSITION_CENTER = 3;
	public static final int CUSTOM_CLOSE_POSITION_BOTTOM_LEFT = 4;
	public static final int CUSTOM_CLOSE_POSITION_BOTTOM_CENTER = 5;
	public static final int CUSTOM_CLOSE_POSITION_BOTTOM_RIGHT = 6;

	/*
	 * The AdStates enum lists the ad states, each reporting its lower-case
	 * name through toString().
	 */
	public static enum AdStates {
		/**
		 * toString returns the lower-case string, e.g. EXPANDED gives "expanded".
		 */
		DEFAULT("default"), LOADING("loading"), RESIZED("resized"), EXPANDED(
				"expanded"), HIDDEN("hidden");

		private String states;

		AdStates(String states) {
			this.states = states;
		}

		@Override
		public String toString() {
			return states;
		}
	}

	public static boolean isTablet(Context context) {
		// Masks out the size bits of screenLayout; both LARGE and XLARGE count as a tablet because
		// of the >= test.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String url;

	public static void saveInPrefs(final Context context, final String key,
			final String value) {

		// Nothing is written when the key or the value is null or empty.
		if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {

			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);

			prefs.edit().putString(key, value).commit();
		}
	}

	public static boolean isOfferAlreadyAvailed(final Context context,
			final String key) {

		boolean isAvailed = false;

		final SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		final String valueSaved = prefs.getString(key, "");

		// Any non-empty stored value counts as availed; a missing key returns the "" default and
		// so gives false.
		if (!TextUtils.isEmpty(valueSaved)) {

			isAvailed = true;

		}

		return isAvailed;
	}

	public static String convertToMMSS(final long timeToConvert) {

		// Minutes are taken modulo 60 and hours are dropped, e.g. 3,725,000 ms is 3725 s, that is
		// 62 min 5 s, giving "02.05".
		return String.format(
				Locale.getDefault(),
				"%02d.%02d",

				TimeUnit.MILLISECONDS.toMinutes(timeToConvert)
						% TimeUnit.HOURS.toMinutes(1),

				TimeUnit.MILLISECONDS.toSeconds(timeToConvert)
						% TimeUnit.MINUTES.toSeconds(1)

		);

	}

	public static boolean hasPermission(String permission, Context context) {

		PackageManager packageManager = context.getPackageManager();

		int hasPerm = packageManager.checkPermission(permission,
				context.getPackageName());

		if (hasPerm == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			return false;
		}

	}

	public static void fireReadyEvent(final String events,
			final ArrayList<String> states, WebView mWebView) {

		final JSONObject eventArgsJson = new JSONObject();

		try {

			// A one-item list fills only eventArgOne; longer lists use the first two items. An
			// empty list throws IndexOutOfBoundsException from get, which the JSONException catch
			// does not handle.
			if (states.size() == 1) {

				eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));

			} else {

				eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
				eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));

			}

		} catch (JSONException jsonException) {

			Logger.e(TAG, jsonException.getMessage());

		}

		// loadUrl runs on the calling thread here, so callers must already be on the UI thread.
		mWebView.loadUrl("javascript:fireEvent('" + events + "','"
				+ eventArgsJson.toString() + "')");

	}

	public static boolean getBooleanValueFromJson(JSONObject json, String key) {

		// A missing key leaves the default true. A present value gives true only when it reads
		// "true" in any letter case, so "yes" gives false.
		boolean value = true;

		try {

			value = Boolean.parseBoolean(json.getString(key));

		} catch (JSONException e) {
			e.printStackTrace();
			value = true;
		}

		return value;

	}

	public static boolean isCustomClose = false;

	public static boolean isYoutubeVideo(final BusinessRules model) {

		// && binds tighter than ||, so the last group is true when the campaign type is null, or
		// when it is empty and the id is non-empty. Example: id "abc" with type "" gives true;
		// with type "banner" it gives false.
		return (model.getYoutubeId() != null
				&& !model.getYoutubeId().equals("NonYoutube") && (model
				.getNonVideoCampaign_Type() == null
				|| model.getNonVideoCampaign_Type().isEmpty() && model
						.getYoutubeId() != null && !model.getYoutubeId()
				.isEmpty()));

	}

	public static void fireMraidEvent(final String events,
			final ArrayList<String> states, final WebView mWebView) {

		final JSONObject eventArgsJson = new JSONObject();

		try {

			if (states.size() == 1) {

				eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));

			} else {

				eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
				eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));

			}

		} catch (JSONException jsonException) {

			Logger.e(TAG, jsonException.getMessage());

		}

		((Activity) mWebView.getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Posted through runOnUiThread, which needs the WebView's context to be an
				// Activity; any other context fails the cast before posting.
				mWebView.loadUrl("javascript:fireEvent('" + events + "','"
						+ eventArgsJson.toString() + "')");
			}
		});

	}

	public static int forceOrientationFromString(String name) {
		List<String> names = Arrays.asList("portrait", "landscape", "none");

		// The match is case-sensitive; "Portrait", null or an unknown name falls back to none (2).
		int idx = names.indexOf(name);
		if (idx != -1) {
			return idx;
		}

		return FORCE_ORIENTATION_NONE;
	}

	public static String forceOrientationString(int forceOrientation) {
		String forceOrientationString = null;

		switch (forceOrientation) {
		case FORCE_ORIENTATION_PORTRAIT:
			forceOrientationString = "portrait";
			break;

		case FORCE_ORIENTATION_LANDSCAPE:
			forceOrientationString = "landscape";
			break;

		case FORCE_ORIENTATION_NONE:
			forceOrientationString = "none";
			break;

		default:
			// Any code outside 0 to 2 gives "error".
			forceOrientationString = "error";
			break;
		}

		return forceOrientationString;

	}

	public static int getMraidIntProperties(JSONObject jsonObject, String key) {

		int retValue = 0;

		try {

			// A missing or non-numeric value leaves 0, which callers cannot tell apart from a real
			// 0.
			retValue = jsonObject.getInt(key);

		} catch (JSONException e) {
			// missing or invalid value falls back to 0
		}

		return retValue;

	}

	public static boolean getMraidBooleanResizeProperties(JSONObject jsonObject) {

		try {

			// A missing or non-boolean allowOffscreen is read as false.
			return jsonObject.getBoolean("allowOffscreen");

		} catch (JSONException e) {

			return false;

		}

	}

	public static String getMraidStringProperties(JSONObject jsonObject,
			String key) {

		String retValue = "";

		try {

			retValue = jsonObject.getString(key);

		} catch (JSONException e) {
			// missing value falls back to an empty string
		}

		return retValue;

	}

	public static int customClosePositionFromString(String name) {
		List<String> names = Arrays.asList("top-left", "top-center",
				"top-right", "center", "bottom-left", "bottom-center",
				"bottom-right");

		int idx = names.indexOf(name);
		if (idx != -1) {
			return idx;
		}

		// Unknown or differently cased names fall back to top-right (2).
		return CUSTOM_CLOSE_POSITION_TOP_RIGHT;
	}

}
