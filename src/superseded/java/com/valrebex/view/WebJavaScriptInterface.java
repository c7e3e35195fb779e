/*
 * Java side of the MRAID 2.0 bridge a WebView exposes to ad JavaScript, answering queries and
 * performing ad actions. A non-null BoomAdView marks an inline banner; without one the ad is an
 * interstitial, and close finishes its activity. Ad state, the custom close flag and the banner
 * page URL are Util's static fields, shared by all instances and banner views. expand, resize and
 * close change that state and report it with Util.fireMraidEvent. Calls come in off the UI thread,
 * so view work is posted to the ad view; orientation properties must be set before expand or
 * resize.
 */
package com.valrebex.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrebex.framework.common.Logger;
import com.valrebex.util.UiUtils;
import com.valrebex.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

/**this class handle the mraid java script interface
 */
class WebJavaScriptInterface {
	private final String TAG = "MainActivity_2048";

	protected static final int PARAMS = 50;
	/**
	 * Key that changeAdSize writes into the expand properties, always as false.
	 */
	protected static final String IS_CLOSE = "isClose";
	private static final String GET_DEFAULT_POSITION = "getDefaultPosition";
	private static final String OPEN = "open";
	private static final String GET_MAX_SCREEN_SIZE = "getMaxScreenSize";
	private static final String GET_SCREEN_SIZE = "getScreenSize";
	private static final String FORCE_ORIENTATION = "forceOrientation";
	private static final String ALLOW_ORIENTATION_CHANGE = "allowOrientationChange";
	private static final String DESCRIPTION = "description";
	private static final String SET_EXPAND_PROPERTIES = "setExpandProperties";
	private static final String HTTP = "http://";
	private static final String HTTPS = "https://";
	private static final String SHOULD_NOT_CALL_ON_EXPANDED_STATE = "Should not call on expanded state";
	private static final String ERROR = "error";
	private static final int ONE = 1;
	private static final int ZERO = 0;
	private static final String SIZE_CHANGE = "sizeChange";
	private static final String STATE_CHANGE = "stateChange";
	private static final String E_URL = "eUrl";
	private static final String LANDSCAPE = "landscape";
	private static final String PORTRAIT = "portrait";
	private static final String CUSTOM_CLOSE_POSITION = "customClosePosition";
	private static final String USE_CUSTOM_CLOSE = "useCustomClose";
	private static final String Y = "y";
	private static final String X = "x";
	private static final String MRAID_VERSION = "2.0";
	private static final String INLINE = "Inline";
	private static final String INTERSTITIAL = "Interstitial";
	private static final String HEIGHT = "height";
	private static final String WIDTH = "width";
	private static final String RULE = "FREQ=WEEKLY;COUNT=11;WKST=SU;BYDAY=TU,TH";
	private static final String MINUTE = "mm";
	private static final String HOUR = "HH";
	private static final String DATE = "dd";
	private static final String MONTH = "MM";
	private static final String YEAR = "yyyy";
	private static final String END = "end";
	private static final String START = "start";
	private static final String LOCATION = "location";
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZZZZZ";
	private static final String INLINE_VIDEO = "inlineVideo";
	private static final String STORE_PICTURE = "storePicture";
	private static final String CALENDAR = "calendar";
	private static final String SMS = "sms";
	private static final String TEL = "tel";
	private static final String UTF_8 = "UTF-8";
	private static final String VIDEO_FORMAT = "video/*";
	private static final String TITLE = "title";
	private static final String VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";
	/**
	 * Display size in pixels, read in the constructor and refreshed by each changeAdSize; the size
	 * queries report these cached values.
	 */
	private int width;
	private int height;
	private Activity mContext;
	/**
	 * Replaced by setExpandProperties and extended by changeAdSize with eUrl, width, height and
	 * isClose.
	 */
	private JSONObject jsonExpandProperties;
	private JSONObject jsonResizeProperties;
	private JSONObject jsonOrientationProperties;
	private WebView mWebView;
	/**
	 * Raw text from setOrientationProperties, read only by setOrientationOfAd.
	 */
	private String mAllowOrientation;
	private String mForceOrientation;
	/**
	 * Null for an interstitial; this check decides the placement type, adView and whether expand
	 * and resize act.
	 */
	private BoomAdView mBoomAdView;
	private String mUrl;
	/**
	 * Argument list for the next fired event, replaced with a new list each time.
	 */
	private ArrayList<String> states;
	/**
	 * Banner's left and top relative to its parent, read once in the constructor; both stay 0 for
	 * an interstitial.
	 */
	private int mLeftPosition;
	private int mTopPosition;

	/**
	 * Needs an Activity as the context; any other Context throws ClassCastException at the cast
	 * below.
	 */
	WebJavaScriptInterface(Context context,
			WebView webView, BoomAdView boomAdView) {
		jsonExpandProperties = new JSONObject();
		jsonResizeProperties = new JSONObject();
		jsonOrientationProperties = new JSONObject();
		mAllowOrientation = "";
		mForceOrientation = "";
		mUrl = "";
		mContext = (Activity) context;
		mWebView = webView;
		if (boomAdView != null) {
			mBoomAdView = boomAdView;
			// A banner not yet laid out reports 0 here, and these values are never refreshed.
			mLeftPosition = boomAdView.getLeft();
			mTopPosition = boomAdView.getTop();
		}
		width = UiUtils.getDisplayMetrics(mContext).widthPixels;
		height = UiUtils.getDisplayMetrics(mContext).heightPixels;
	}

	/*
	 * This return state whether webview is visible or not if visible then it
	 * return true.
	 */
	@JavascriptInterface
	public boolean isViewable() {
		// Only this view's own flag counts, so a hidden parent still gives true.
		if (adView().getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/*
	 * This return state what type of ad is loaded
	 */
	@JavascriptInterface
	public String getPlacementType() {
		// Capitalized answers; close compares against the same constant.
		if (mBoomAdView != null) {
			return INLINE;
		} else {
			return INTERSTITIAL;
		}
	}

	/*
	 * This define state of use of custom close.
	 */
	@JavascriptInterface
	public void useCustomClose(final boolean isCustomClose) {
		// Static flag shared by every instance; setExpandProperties also overwrites it, and the
		// last call wins.
		Util.isCustomClose = isCustomClose;
	}

	/*
	 * This method is used to close the ad.
	 */
	@JavascriptInterface
	public void close() {
		// Posted so view and activity work runs on the UI thread, after the JavaScript call has
		// returned.
		adView().post(new Runnable() {
			@Override
			public void run() {
				states = new ArrayList<String>();
				if (INTERSTITIAL.equals(getPlacementType())) {
					states.add(Util.AdStates.HIDDEN.toString());
					// An interstitial closes by finishing its host activity.
					mContext.finish();
				} else {
					// Only an expanded banner collapses; a default or resized banner is left
					// unchanged.
					if (Util.mStateOfAd
							.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
						Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
						states.add(Util.AdStates.DEFAULT.toString());
						// The collapsed banner reloads the page kept in Util.url and is built with
						// no expand properties.
						BannerAdView bannerAdView = new BannerAdView(mContext,
								mBoomAdView, Util.url);
						bannerAdView.buildGlispaBannerView(null);
						// Removing every child first drops the expanded view; the new banner is
						// added afterwards so it survives.
						mBoomAdView.removeAllViews();
						mBoomAdView.addView(bannerAdView);
						Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
						Util.fireMraidEvent(STATE_CHANGE, states, mWebView);
					}
				}
			}
		});
	}

	/*
	 * This method return state of Ad.
	 */
	@JavascriptInterface
	public String getState() {
		// Static state, so it reflects changes made through any instance.
		return Util.mStateOfAd.toString();
	}

	/*
	 * This method return version of mraid.
	 */
	@JavascriptInterface
	public String getVersion() {
		return MRAID_VERSION;
	}

	/*
	 * This return current screen size.
	 */
	@JavascriptInterface
	public String getScreenSize() {
		// Cached values, refreshed only by changeAdSize, so a rotation is not seen until then.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(WIDTH, width);
			jsonObject.put(HEIGHT, height);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			// The page gets an error event and still receives the keys put before the failure.
			generateErrorEvent(e.getMessage(), GET_SCREEN_SIZE);
		}
		return jsonObject.toString();
	}

	/*
	 * This is method is used to generate error events.
	 */
	private void generateErrorEvent(String msg, String action) {
		states = new ArrayList<String>();
		// Action at index 0 and message at index 1; resize on an expanded ad sends the RESIZED
		// state's text and the expanded-state message.
		states.add(ZERO, action);
		states.add(ONE, msg);
		Util.fireMraidEvent(ERROR, states, mWebView);
	}

	/*
	 * This method return the maximum available size of view
	 */
	@JavascriptInterface
	public String getMaxScreenSize() {
		Rect rectgle = new Rect();
		Window window = mContext.getWindow();
		// The visible display frame leaves out areas covered by system windows; its width becomes
		// the reported width.
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		int contentViewTop = window.findViewById(
				Window.ID_ANDROID_CONTENT).getTop();
		int maxWidth = rectgle.width();
		// Cached display height minus the content view's top: 1920 with content starting at 75
		// gives 1845.
		int maxHeight = height - contentViewTop;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(WIDTH, maxWidth);
			jsonObject.put(HEIGHT, maxHeight);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), GET_MAX_SCREEN_SIZE);
		}
		return jsonObject.toString();
	}

	/*
	 * This method is used to browse the url given as parameter.
	 */
	@JavascriptInterface
	public void open(String url) {
		String baseURL;
		try {
			// Undoes URL encoding first, so %3A becomes a colon and a plus sign a space.
			baseURL = URLDecoder.decode(url, UTF_8);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(baseURL));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component leaves the choice of app to the action, the BROWSABLE
			// category and the URI, whatever its scheme.
			intent.setComponent(null);
			mContext.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), OPEN);
		}
	}

	/*
	 * This method is used to save the images to external storage.
	 */
	@JavascriptInterface
	public void storePicture(final String url) {
		// A new task object on every call; nothing is reported back to the page here.
		ImageLoadingTask imageLoadingTask = new ImageLoadingTask(mContext);
		imageLoadingTask.execute(url);
	}

	/*
	 * This method returns the current position of ad in format x,y,width,height
	 * in sequence.
	 */
	@JavascriptInterface
	public String getCurrentPosition() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Position comes from the constructor-time offsets, while the size is read live from
			// adView.
			jsonObject.put(X, mLeftPosition);
			jsonObject.put(Y, mTopPosition);
			jsonObject.put(WIDTH, adView().getWidth());
			jsonObject.put(HEIGHT, adView().getHeight());
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), "getCurrentPosition");
		}
		return jsonObject.toString();
	}

	/*
	 * This method returns the default position of ad in format x,y,width,height
	 * in sequence.
	 */
	@JavascriptInterface
	public String getDefaultPosition() {
		// The default size is always 300 by 70, not measured.
		int mWidth = 300;
		int mHeight = 70;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(X, mLeftPosition);
			jsonObject.put(Y, mTopPosition);
			jsonObject.put(WIDTH, mWidth);
			jsonObject.put(HEIGHT, mHeight);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), GET_DEFAULT_POSITION);
		}
		return jsonObject.toString();
	}

	/*
	 * This method is used to expand the ad to the full screen of the device
	 * with the url given as parameter.
	 */
	@JavascriptInterface
	public void expand(final String url) {
		Log.v(TAG, "Expanded URl:->" + url);
		System.out.println("Expanded URl:->" + url);
		// An interstitial already fills the screen: it does not expand.
		if (mBoomAdView == null) {
			return;
		}
		// Posted so the orientation request and view changes run on the UI thread.
		mBoomAdView.post(new Runnable() {
			@Override
			public void run() {
				setOrientationOfAd();
				// Must run before the state becomes EXPANDED, since changeAdSize adds the expanded
				// view only then; a repeat expand adds no view but still fires stateChange.
				changeAdSize(url);
				Util.mStateOfAd = Util.AdStates.EXPANDED.toString();
				states = new ArrayList<String>();
				states.add(ZERO, Util.AdStates.EXPANDED.toString());
				Util.fireMraidEvent(STATE_CHANGE, states,
						mWebView);
				// Called inside the posted task, after the page has been told.
				mBoomAdView.onAdOpened();
			}
		});
	}

	/*
	 * This method is used to set expand properties of ad.
	 */
	@JavascriptInterface
	public void setExpandProperties(final String properties) {
		try {
			// Replaced before useCustomClose is read, so input lacking that key is kept, the flag
			// stays unchanged and an error event fires; invalid JSON keeps the old properties.
			jsonExpandProperties = new JSONObject(properties);
			// Only "true" in any letter case turns custom close on; any other value turns it off.
			boolean isCustomClose = Boolean.parseBoolean(jsonExpandProperties
					.getString(USE_CUSTOM_CLOSE));
			Util.isCustomClose = isCustomClose;
		} catch (NumberFormatException e) {
			Logger.e(TAG, e.getMessage());
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), SET_EXPAND_PROPERTIES);
		}
	}

	/*
	 * This method returns the current expand properties of ad in format of
	 * json.
	 */
	@JavascriptInterface
	public String getExpandProperties() {
		return jsonExpandProperties.toString();
	}

	@JavascriptInterface
	public void resize() {
		// An interstitial already fills the screen: it does not resize.
		if (mBoomAdView == null) {
			// Returns without any event to the page.
			return;
		}
		if (Util.mStateOfAd
				.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
			// An expanded ad gets an error event whose action is the RESIZED state's text.
			generateErrorEvent(SHOULD_NOT_CALL_ON_EXPANDED_STATE,
					Util.AdStates.RESIZED.toString());
		} else {
			mBoomAdView.post(new Runnable() {
				@Override
				public void run() {
					setOrientationOfAd();
					// With the state not EXPANDED, changeAdSize adds a view and sets EXPANDED,
					// which the next line replaces with RESIZED.
					changeAdSize(Util.url);
					Util.mStateOfAd = Util.AdStates.RESIZED.toString();
					states = new ArrayList<String>();
					states.add(ZERO, Util.AdStates.RESIZED.toString());
					Util.fireMraidEvent(STATE_CHANGE,
							states, mWebView);
				}
			});
			// Runs on the calling thread at once, before the posted task.
			mBoomAdView.onAdOpened();
		}
	}

	/*
	 * This method is used to set resize properties of ad.
	 */
	@JavascriptInterface
	public void setResizeProperties(final String properties) {
		try {
			// customClosePosition places the close area; the custom close flag stays as it is.
			jsonResizeProperties = new JSONObject(properties);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), "setResizeProperties");
		}
	}

	/*
	 * This method returns current resize properties of ad in format of Json.
	 */
	@JavascriptInterface
	public String getResizeProperties() {
		// Returned exactly as last stored.
		return jsonResizeProperties.toString();
	}

	/*
	 * This method is used to set properties of orientation of ad.
	 */
	@JavascriptInterface
	public void setOrientationProperties(final String orientationproperties) {
		try {
			// Both keys are needed; if forceOrientation is missing, the allow value is already
			// replaced, the force value keeps its old text, and no error event is sent.
			jsonOrientationProperties = new JSONObject(orientationproperties);
			mAllowOrientation = jsonOrientationProperties
					.getString(ALLOW_ORIENTATION_CHANGE);
			mForceOrientation = jsonOrientationProperties
					.getString(FORCE_ORIENTATION);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/*
	 * This method return current orientation properties of ad in format of
	 * Json.
	 */
	@JavascriptInterface
	public String getOrientationProperties() {
		return jsonOrientationProperties.toString();
	}

	/*
	 * This method return different features supported by the user devices.
	 */
	@JavascriptInterface
	public boolean supports(String string) {
		// Each feature needs all of its conditions; a null name throws NullPointerException from
		// the string switch.
		TelephonyManager tleTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean retVal = false;
		switch (string) {
		case TEL: {
			// Permission is checked first, so getLine1Number runs only once phone state access is
			// granted.
			if (Util.hasPermission(Manifest.permission.READ_PHONE_STATE,
					mContext)
					&& tleTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
					&& tleTelephonyManager.getLine1Number() != null) {
				retVal = true;
			}
			break;
		}
		case SMS: {
			// sms needs SEND_SMS on top of the tel conditions.
			if (Util.hasPermission(Manifest.permission.READ_PHONE_STATE,
					mContext)
					&& Util.hasPermission(Manifest.permission.SEND_SMS,
							mContext)
					&& tleTelephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
					&& tleTelephonyManager.getLine1Number() != null) {
				retVal = true;
			}
			break;
		}
		case CALENDAR: {
			if (Util.hasPermission(Manifest.permission.READ_CALENDAR,
					mContext)) {
				retVal = true;
			}
			break;
		}
		case STORE_PICTURE: {
			if (Util.hasPermission(
					Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext)) {
				retVal = true;
			}
			break;
		}
		case INLINE_VIDEO: {
			if (Util.hasPermission(Manifest.permission.INTERNET,
					mContext)) {
				retVal = true;
			}
			break;
		}
		// Any name other than these five returns false.
		default:
			break;
		}
		return retVal;
	}

	/*
	 * This method play video with the device media player.
	 */
	@JavascriptInterface
	public void playVideo(final String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Data and type are set together; setting the type alone would clear the URI. Any app that
		// plays this URI as video may take it.
		intent.setDataAndType(uri, VIDEO_FORMAT);
		mContext.startActivity(intent);
	}

	/*
	 * This method is used to create calendars event.
	 */
	@SuppressLint({ "InlinedApi", "SimpleDateFormat" })
	@JavascriptInterface
	public void createCalendarEvent(final String jsonEventString) {
		try {
			// A missing title is allowed, but description, location, start and end are required; a
			// missing one ends the call in the JSONException catch.
			JSONObject jsonEvent = new JSONObject(jsonEventString);
			// An edit action on the calendar event item type opens a calendar editor with these
			// extras filled in.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType(VND_ANDROID_CURSOR_ITEM_EVENT);
			intent.putExtra(CalendarContract.Events.TITLE, jsonEvent.optString(TITLE));
			intent.putExtra(CalendarContract.Events.DESCRIPTION,
					jsonEvent.getString(DESCRIPTION));
			intent.putExtra(CalendarContract.Events.EVENT_LOCATION,
					jsonEvent.getString(LOCATION));
			// Times follow DATE_FORMAT: the date, a T, hours and minutes, then a zone offset.
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
			Date startDate = new Date();
			Date endDate = new Date();
			String startTime = jsonEvent.getString(START);
			String endTime = jsonEvent.getString(END);
			try {
				startDate = format.parse(startTime);
				endDate = format.parse(endTime);
			} catch (ParseException e) {
				// No event at a time the ad did not give.
				Logger.e(TAG, e.getMessage());
				return;
			}
			// Fields are formatted in the device's time zone and read back, so local wall-clock
			// minutes are kept and seconds dropped.
			int start_year = Integer.parseInt((String) DateFormat.format(
					YEAR, startDate));
			int start_month = Integer.parseInt((String) DateFormat.format(
					MONTH, startDate));
			int start_day = Integer.parseInt((String) DateFormat.format(
					DATE, startDate));
			int start_hour = Integer.parseInt((String) DateFormat.format(
					HOUR, startDate));
			int start_minute = Integer.parseInt((String) DateFormat.format(
					MINUTE, startDate));
			// Calendar months start at 0, so the formatted month "03" is passed as 2.
			GregorianCalendar start = new GregorianCalendar(start_year,
					start_month - 1, start_day, start_hour, start_minute);
			long startMilis = start.getTimeInMillis();
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMilis);
			// The end time goes through the same steps as the start.
			int end_year = Integer.parseInt((String) DateFormat.format(
					YEAR, endDate));
			int end_month = Integer.parseInt((String) DateFormat.format(
					MONTH, endDate));
			int end_day = Integer.parseInt((String) DateFormat.format(
					DATE, endDate));
			int end_hour = Integer.parseInt((String) DateFormat.format(
					HOUR, endDate));
			int end_minute = Integer.parseInt((String) DateFormat.format(
					MINUTE, endDate));
			GregorianCalendar end = new GregorianCalendar(end_year,
					end_month - 1, end_day, end_hour, end_minute);
			long endMilis = end.getTimeInMillis();
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMilis);
			// Marks the event private and shows the time as busy.
			intent.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
			intent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			mContext.startActivity(intent);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/*
	 * This method is used to change size of ad.
	 */
	private void changeAdSize(final String url) {
		mUrl = url;
		// Refreshes the cached display size used by later size queries.
		width = UiUtils.getDisplayMetrics(mContext).widthPixels;
		height = UiUtils.getDisplayMetrics(mContext).heightPixels;
		try {
			// Overwrites any eUrl, width and height the page set with this URL and the full
			// display size.
			jsonExpandProperties.put(E_URL, mUrl);
			jsonExpandProperties.put(WIDTH, width);
			jsonExpandProperties.put(HEIGHT, height);
			jsonExpandProperties.put(IS_CLOSE, false);

		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
		// Only a non-expanded ad gets a new banner view, stacked on the current children until
		// close removes them all.
		if (!Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
			// The expanded view loads eUrl; it is given the banner's own page, which its WebLoader
			// keeps in Util.url for the collapse.
			BannerAdView bannerAdView = new BannerAdView(mContext, mBoomAdView,
					Util.url);
			bannerAdView.buildGlispaBannerView(jsonExpandProperties);
			mBoomAdView.addView(bannerAdView);
			// Setting EXPANDED here stops a second call in this state from adding another view.
			Util.mStateOfAd = Util.AdStates.EXPANDED.toString();
		}
	}

	/*
	 * The view the ad shows in: the ad view, or for an interstitial (none given) the web view.
	 */
	private View adView() {
		return mBoomAdView != null ? mBoomAdView : mWebView;
	}

	/*
	 * This method is used to set the mAllowOrientation and mForceOrientation.
	 */
	@SuppressLint("InlinedApi")
	private void setOrientationOfAd() {
		// Acts only when allowOrientationChange read as true. "portrait" or "landscape" in any
		// letter case locks to that sensor-driven orientation; any other value lets the sensor
		// choose.
		if (Boolean.parseBoolean(mAllowOrientation)) {
			if (mForceOrientation.equalsIgnoreCase(PORTRAIT)) {
				mContext
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				if (mForceOrientation.equalsIgnoreCase(LANDSCAPE)) {
					mContext
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					mContext
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			}
		}
	}
}
