/*
 * Java side of the MRAID 2.0 bridge that a WebView exposes to ad JavaScript; each
 * @JavascriptInterface method answers a query or performs an ad action. A non-null BoomAdView
 * marks an inline banner; without one the ad is an interstitial that fills its activity, which
 * close finishes. Ad state, the custom close flag and the banner page URL live in Util's static
 * fields, shared with every instance and banner view. expand, resize and close change that state
 * and report it through Util.fireMraidEvent. These calls arrive off the UI thread, so view work is
 * posted to the ad view, and setOrientationProperties must come before expand or resize to take
 * effect.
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

class WebJavaScriptInterface {

	private final String TAG = "MainActivity_2048";
	private final static String ALLOW_ORIENTATION_CHANGE = "allowOrientationChange";
	private final static String FORCE_ORIENTATION = "forceOrientation";
	private final static String E_URL = "eUrl";
	private final static String CUSTOM_CLOSE_POSITION = "customClosePosition";
	private final static String USE_CUSTOM_CLOSE = "useCustomClose";
	private final static String X = "x";
	private final static String Y = "y";
	private final static String MRAID_VERSION = "2.0";
	private final static String INLINE = "Inline";
	private final static String INTERSTITIAL = "Interstitial";
	private final static String HEIGHT = "height";
	private final static String WIDTH = "width";
	private final static String RULE = "FREQ=WEEKLY;COUNT=11;WKST=SU;BYDAY=TU,TH";
	private final static String MINUTE = "mm";
	private final static String HOUR = "HH";
	private final static String DATE = "dd";
	private final static String MONTH = "MM";
	private final static String YEAR = "yyyy";
	private final static String TITLE = "title";
	private final static String DESCRIPTION = "description";
	private final static String END = "end";
	private final static String START = "start";
	private final static String LOCATION = "location";
	private final static String DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZZZZZ";
	private final static String INLINE_VIDEO = "inlineVideo";
	private final static String STORE_PICTURE = "storePicture";
	private final static String CALENDAR = "calendar";
	private final static String SMS = "sms";
	private final static String LANDSCAPE = "landscape";
	private final static String PORTRAIT = "portrait";
	private final static String GET_DEFAULT_POSITION = "getDefaultPosition";
	private final static String GET_MAX_SCREEN_SIZE = "getMaxScreenSize";
	private final static String GET_SCREEN_SIZE = "getScreenSize";
	private final static String OPEN = "open";
	private final static String SET_EXPAND_PROPERTIES = "setExpandProperties";
	private final static String TEL = "tel";
	private final static String UTF_8 = "UTF-8";
	private final static String ERROR = "error";
	private final static String HTTP = "http://";
	private final static String HTTPS = "https://";
	private final static String SHOULD_NOT_CALL_ON_EXPANDED_STATE = "Should not call on expanded state";
	/**
	 * Key that changeAdSize writes into the expand properties, always as false.
	 */
	protected final static String IS_CLOSE = "isClose";
	private static final String VIDEO_FORMAT = "video/*";
	private final  static int ZERO=0;
	private final  static int ONE=1;
	protected final static int PARAMS = 50;
	private final static String SIZE_CHANGE = "sizeChange";
	private static final String STATE_CHANGE = "stateChange";
	private static final String VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";
	private Activity mContext;
	private WebView mWebView;
	private String mUrl = "";
	/**
	 * Banner's left and top relative to its parent, read once in the constructor and never
	 * updated; both stay 0 for an interstitial.
	 */
	private int mTopPosition;
	private int mLeftPosition;
	/**
	 * Display size in pixels, read in the constructor and refreshed by each changeAdSize;
	 * getScreenSize and getMaxScreenSize report these cached values.
	 */
	private int width;
	private int height;
	/**
	 * Argument list for the next fired event; each caller replaces it with a new list rather than
	 * clearing it.
	 */
	private ArrayList<String> states;
	/**
	 * Null for an interstitial; this one null check decides the placement type, what adView
	 * returns and whether expand and resize act at all.
	 */
	private BoomAdView mBoomAdView;

	/**
	 * Replaced whole by setExpandProperties and then extended by changeAdSize; it starts as an
	 * empty object, so getExpandProperties returns {} until either runs.
	 */
	private JSONObject jsonExpandProperties = new JSONObject();

	private JSONObject jsonResizeProperties = new JSONObject();

	private JSONObject jsonOrientationProperties = new JSONObject();

	/**
	 * Raw text from setOrientationProperties, read by setOrientationOfAd; no orientation is
	 * requested until allowOrientationChange has been stored as true.
	 */
	private String mAllowOrientation = "";
	private String mForceOrientation = "";

	/**
	 * This constructor used for getting the context and webView.
	 * 
	 * @param context
	 * @param webview
	 * @param boomAdView
	 */
	WebJavaScriptInterface(Context context, WebView webview,BoomAdView boomAdView) {
		// The cast needs an Activity; any other Context throws ClassCastException here.
		mContext = (Activity) context;
		mWebView = webview;
		if(boomAdView!=null){
			mBoomAdView = boomAdView;
			// A view that has not been laid out yet reports 0 for both.
			mLeftPosition = mBoomAdView.getLeft();
			mTopPosition = mBoomAdView.getTop();
		}
		width = UiUtils.getDisplayMetrics(mContext).widthPixels;
		height = UiUtils.getDisplayMetrics(mContext).heightPixels;
	}

	/**
	 * Returns true if the ad view is visible.
	 * 
	 * @return
	 */
	@JavascriptInterface
	public boolean isViewable() {
		// Only this view's own flag counts: INVISIBLE and GONE give false, while a hidden parent
		// or an off-screen position still gives true.
		if (adView().getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}

	/**
	 * This method used to know the Ad is banner ad or interstitial ad.
	 * 
	 * @return String Interstitial or Inline
	 */
	@JavascriptInterface
	public String getPlacementType() {
		// The answers are capitalized, "Inline" and "Interstitial"; close compares against the
		// same constant.
		if (mBoomAdView != null) {
			return INLINE;
		}
		return INTERSTITIAL;
	}
	
	/**
	 * Method used to enable or disable the close button of the ad.
	 * 
	 * @param customButton returns true if you want external close button else false.
	 */
	@JavascriptInterface
	public void useCustomClose(boolean customButton) {
		// Static flag, also overwritten by setExpandProperties, so whichever call comes last wins
		// for every instance.
		Util.isCustomClose = customButton;

	}

	/**
	 * this method used close the ad
	 */
	@JavascriptInterface
	public void close() {
		// Posted to the ad view so that view and activity work runs on the UI thread; the
		// JavaScript call returns before this runs.
		adView().post(new Runnable() {

			@Override
			public void run() {
				states = new ArrayList<String>();
				if (INTERSTITIAL.equals(getPlacementType())) {
					states.add(0, Util.AdStates.HIDDEN.toString());
					// An interstitial closes by finishing its host activity.
					mContext.finish();
				} else if (Util.mStateOfAd
						.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
					// Only an expanded banner collapses; a default or resized banner is left as it
					// is.
					Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
					states.add(0, Util.AdStates.DEFAULT.toString());
					// The collapsed banner reloads the page kept in Util.url and is built with no
					// expand properties.
					BannerAdView view=new BannerAdView(mContext,mBoomAdView, Util.url);
					view.buildGlispaBannerView(null);
					// All children go first, including the expanded view; the new banner is added
					// afterwards so it is not removed with them.
					mBoomAdView.removeAllViews();
					mBoomAdView.addView(view);
					Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
					// Tells the page the state is now DEFAULT.
					Util.fireMraidEvent(STATE_CHANGE, states, mWebView);
				}
			}
		});

	}

	/**
	 * Returns the current state of the ad.
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getState() {
		// Reads the static state, so it reflects changes made through any instance.
		return Util.mStateOfAd.toString();
	}

	/**
	 * Used to know the current MRAID version.
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getVersion() {
		return MRAID_VERSION;
	}

	/**
	 * Returns the ScreenSize as a JSONObject with width and height parameters.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getScreenSize() {
		// Reports the cached size rather than a fresh read, so a rotation shows up only after
		// changeAdSize refreshes width and height.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(WIDTH, width);
			jsonObject.put(HEIGHT, height);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			// The page gets an error event and still receives whatever keys were put before the
			// failure.
			generateErrorEvent(e.getMessage(), GET_SCREEN_SIZE);
		}
		return jsonObject.toString();
	}
	/**
	 * Generate error events for caught exceptions
	 * @param message
	 * @param action
	 */
	private void generateErrorEvent(String message, String action){
		// Arguments go in a fixed order, action at index 0 and message at index 1; resize on an
		// expanded ad, for example, sends the RESIZED state's text followed by the expanded-state
		// message.
		states = new ArrayList<String>();
		states.add(ZERO, action);
		states.add(ONE, message);
		Util.fireMraidEvent(ERROR, states, mWebView);
	}

	/**
	 * Returns the MaxScreenSize as a JSONObject with width and height
	 * parameters.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getMaxScreenSize() {
		JSONObject jsonObject = new JSONObject();
		Rect rect = new Rect();
		Window window = mContext.getWindow();
		// The visible display frame leaves out areas covered by system windows, so its width is
		// the usable width.
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		int maxWidth = rect.width();
		// Cached display height minus the content view's top offset: a 1920-pixel display with
		// content starting at 75 gives 1845.
		int maxHeight = height - contentViewTop;
		try {
			jsonObject.put(WIDTH, maxWidth);
			jsonObject.put(HEIGHT, maxHeight);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), GET_MAX_SCREEN_SIZE);
		}
		return jsonObject.toString();
	}
	
	/**
	 * Methed used for opening the link in default browser.
	 * @param url
	 */
	@JavascriptInterface
	public void open(String url) {
		String baseURL = null;
		try {
			// Undoes URL encoding before parsing, so %3A becomes a colon and a plus sign becomes a
			// space.
			baseURL = URLDecoder.decode(url, UTF_8);
			// No scheme is checked: any URI the system can resolve, tel or sms included, opens its
			// handling app.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseURL));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector leaves the choice of app to the action, the
			// BROWSABLE category and the URI.
			intent.setComponent(null);
			intent.setSelector(null);
			mContext.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), OPEN);
		}
	}
	/**
	 * Method used for storing the image into SDcard
	 * @param imageUrl
	 */
	@JavascriptInterface
	public void storePicture(String imageUrl) {
		// Makes a new task object on every call; this method reports nothing back to the page.
		ImageLoadingTask mImageLoadingTask = new ImageLoadingTask(mContext);
		mImageLoadingTask.execute(imageUrl);
	}

	/**
	 * Returns the Ad CurrentPosition as a JSONObject with x, y, width, and height parameters.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getCurrentPosition() {
		JSONObject jsonObject = new JSONObject();
		try {
			// x and y are the constructor-time offsets, while width and height are read live from
			// adView, so after a move the position can lag behind the size.
			jsonObject.put(X, mLeftPosition);
			jsonObject.put(Y, mTopPosition);
			// For an interstitial adView is the web view, so this reports the web view's size.
			jsonObject.put(WIDTH, adView().getWidth());
			jsonObject.put(HEIGHT, adView().getHeight());
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), "getCurrentPosition");
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the Ad DefaultPosition as a JSONObject with x, y, width, and height parameters.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getDefaultPosition() {
		// The default size is always 300 by 70, not measured; only x and y come from the view.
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

	/**
	 * expanding the ad view to full screen.
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void expand(final String url) {
		Log.v(TAG, "Expanded URl:->" + url);
		System.out.println("Expanded URl:->"+url);
		// An interstitial already fills the screen: it does not expand.
		if (mBoomAdView == null) {
			return;
		}
		// Posted so the orientation and view changes run on the UI thread.
		mBoomAdView.post(new Runnable() {

			@Override
			public void run() {
				// Requests orientation first, from properties the page set earlier.
				setOrientationOfAd();
				// changeAdSize must run while the state is not yet EXPANDED, because only then
				// does it add the expanded view. A repeat expand on an expanded ad updates the
				// properties, adds no view and still fires stateChange.
				changeAdSize(url);
				Util.mStateOfAd = Util.AdStates.EXPANDED.toString();
				states = new ArrayList<String>();
				states.add(0, Util.AdStates.EXPANDED.toString());
				Util.fireMraidEvent(STATE_CHANGE, states, mWebView);
				// onAdOpened runs inside the posted task, after the page has been told of the
				// change.
				mBoomAdView.onAdOpened();
			}
		});
	}

	/**
	 * Stores the expand properties and applies their useCustomClose flag.
	 * 
	 * @param properties
	 */
	@JavascriptInterface
	public void setExpandProperties(String properties) {
		try 
		{
			// The properties are replaced before useCustomClose is read, so input without that key
			// is kept while the flag stays unchanged and an error event fires; invalid JSON keeps
			// the old properties.
			jsonExpandProperties =new JSONObject(properties);
			// parseBoolean is true only for "true" in any letter case; any other value turns the
			// custom close flag off.
			boolean isCustomClose = Boolean.parseBoolean(jsonExpandProperties.getString(USE_CUSTOM_CLOSE));
			Util.isCustomClose = isCustomClose;
		}
		catch (NumberFormatException e) {
			Logger.e(TAG, e.getMessage());
		} 
		catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), SET_EXPAND_PROPERTIES);
		}
	}
	
	/**
	 * Returns the ExpandProperties as a String.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getExpandProperties() {
		// Includes the eUrl, width, height and isClose keys that changeAdSize adds.
		return jsonExpandProperties.toString();
	}
	
	/**
	 * Resizes the ad; fires an error event if the ad is already expanded.
	 */
	@JavascriptInterface
	public void resize() {
		// An interstitial already fills the screen: it does not resize.
		if (mBoomAdView == null) {
			// Returns without sending any event to the page.
			return;
		}
		// An expanded ad refuses the resize with an error event whose action is the RESIZED
		// state's text.
		if (Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
			generateErrorEvent(SHOULD_NOT_CALL_ON_EXPANDED_STATE, Util.AdStates.RESIZED.toString());
		} else {
			mBoomAdView.post(new Runnable() {
				@Override
				public void run() {
					setOrientationOfAd();
					// Uses the banner page from Util.url as eUrl. Because the state is not
					// EXPANDED, changeAdSize adds a view and sets EXPANDED, which the next line
					// overwrites with RESIZED, so getState then reports resized.
					changeAdSize(Util.url);
					Util.mStateOfAd = Util.AdStates.RESIZED.toString();
					states = new ArrayList<String>();
					states.add(0, Util.AdStates.RESIZED.toString());
					Util.fireMraidEvent(STATE_CHANGE, states, mWebView);
				}

			});
			// Runs on the calling thread at once, before the posted task has changed anything.
			mBoomAdView.onAdOpened();
		}
	}

	/**
	 * Stores the resize properties. Their customClosePosition places the close area; it leaves
	 * the custom close flag as it is.
	 * 
	 * @param properties
	 */
	@JavascriptInterface
	public void setResizeProperties(String properties) {
		try 
		{
			// Stored whole, without checks; this class only stores it and returns it.
			jsonResizeProperties = new JSONObject(properties);
		}
		catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			generateErrorEvent(e.getMessage(), "setResizeProperties");
		}
	}
	
	/**
	 * Returns the ResizeProperties
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getResizeProperties() {
		return jsonResizeProperties.toString();
	}

	/**
	 * Call this function to set the allowOrientationChange and forceOrientation
	 * properties.
	 * 
	 * @param orientationproperties
	 */
	@JavascriptInterface
	public void setOrientationProperties(String orientationproperties) {
		try 
		{
			// Both keys are needed. If forceOrientation is missing, the object and the allow value
			// are already replaced while the force value keeps its old text, and no error event
			// goes to the page.
			jsonOrientationProperties = new JSONObject(orientationproperties);
			mAllowOrientation = jsonOrientationProperties
					.getString(ALLOW_ORIENTATION_CHANGE);
			mForceOrientation = jsonOrientationProperties
					.getString(FORCE_ORIENTATION);
		}
		
		catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Returns the getOrientationProperties as a String.
	 * 
	 * @return String
	 */
	@JavascriptInterface
	public String getOrientationProperties() {
		return jsonOrientationProperties.toString();
	}

	/**
	 * Returns whether the given feature is supported.
	 * 
	 * @param supportedServices
	 */
	@JavascriptInterface
	public boolean supports(String supportedServices) {
		// Each case needs all of its conditions; an unknown feature name returns false, and a null
		// name throws NullPointerException from the string switch.
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		boolean retVal = false;
		switch (supportedServices) {
		case TEL:
			// The permission check comes first, so getLine1Number runs only once phone state
			// access is granted; a device with no phone radio or no stored number gives false.
			if (Util.hasPermission(Manifest.permission.READ_PHONE_STATE, mContext)
					&& telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
					&& telephonyManager.getLine1Number() != null) {
				retVal = true;
			} else {
				retVal = false;
			}
			break;

		case CALENDAR:
			if (Util.hasPermission(Manifest.permission.READ_CALENDAR, mContext)) {
				retVal = true;
			} else {
				retVal = false;
			}
			break;

		case STORE_PICTURE:
			if (Util.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mContext)) {
				retVal = true;
			} else {
				retVal = false;
			}
			break;

		case INLINE_VIDEO:
			// inlineVideo needs only the INTERNET permission.
			if (Util.hasPermission(Manifest.permission.INTERNET, mContext)) {
				retVal = true;
			} else {
				retVal = false;
			}
			break;

		case SMS:
			// sms adds SEND_SMS to the tel conditions.
			if (Util.hasPermission(Manifest.permission.READ_PHONE_STATE, mContext)
					&& Util.hasPermission(Manifest.permission.SEND_SMS, mContext)
					&& telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE
					&& telephonyManager.getLine1Number() != null) {
				retVal = true;
			} else {
				retVal = false;
			}
			break;
		}
		return retVal;
	}

	/**
	 * Plays the video at the given url in an external player.
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void playVideo(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// setDataAndType sets both together; setting the type alone would clear the data, and the
		// video type lets a player app take the URI.
		intent.setDataAndType(uri, VIDEO_FORMAT);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		mContext.startActivity(intent);
	}

	/**
	 * Creates calendar event for specified calendar event.
	 * 
	 * @param jsonCalendarEvent
	 */
	@JavascriptInterface
	@SuppressLint({"InlinedApi", "SimpleDateFormat"})
	public void createCalendarEvent(String jsonCalendarEvent) {
		try {
			// title may be missing, but description, location, start and end are required; a
			// missing one throws JSONException, caught below, and no calendar screen opens.
			JSONObject jsonResponse = new JSONObject(jsonCalendarEvent);
			Intent intent = new Intent(Intent.ACTION_EDIT);
			// An edit action on the calendar event item type opens a calendar editor with these
			// extras filled in.
			intent.setType(VND_ANDROID_CURSOR_ITEM_EVENT);
			intent.putExtra(TITLE, jsonResponse.optString(TITLE));
			intent.putExtra(DESCRIPTION,
					jsonResponse.getString(DESCRIPTION));
			intent.putExtra(Events.EVENT_LOCATION,
					jsonResponse.getString(LOCATION));
			// Times follow DATE_FORMAT: the date, a T, hours and minutes, then a zone offset; text
			// that does not match ends the call in the ParseException branch.
			SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

			Date startDate = new Date();
			Date endDate = new Date();
			String startDateString = jsonResponse.getString(START);
			String endDateString = jsonResponse.getString(END);
			try {
				startDate = format.parse(startDateString);
				endDate = format.parse(endDateString);
			} catch (ParseException e) 
			{
				// No event at a time the ad did not give.
				Logger.e(TAG, e.getMessage());
				return;
			}

			// Each field is formatted in the device's time zone and read back, so the event keeps
			// local wall-clock minutes and drops seconds.
			int startYear = Integer.parseInt((String) DateFormat.format(YEAR,
					startDate));
			int startMonth = Integer.parseInt((String) DateFormat.format(MONTH,
					startDate));
			int startDay = Integer.parseInt((String) DateFormat.format(DATE,
					startDate));
			int startHours = Integer.parseInt((String) DateFormat.format(HOUR,
					startDate));
			int startMinutes = Integer.parseInt((String) DateFormat.format(
					MINUTE, startDate));

			// MM gives 1 to 12 while GregorianCalendar months start at 0: "03" parses to 3 and is
			// passed as 2.
			GregorianCalendar calendarStartDate = new GregorianCalendar(startYear,
					startMonth - 1, startDay, startHours, startMinutes);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStartDate.getTimeInMillis());

			// The end time goes through the same steps as the start.
			int endYear = Integer.parseInt((String) DateFormat
					.format(YEAR, endDate));
			int endMonth = Integer.parseInt((String) DateFormat
					.format(MONTH, endDate));
			int endDay = Integer.parseInt((String) DateFormat
					.format(DATE, endDate));
			int endHours = Integer.parseInt((String) DateFormat
					.format(HOUR, endDate));
			int endMinutes = Integer.parseInt((String) DateFormat
					.format(MINUTE, endDate));

			GregorianCalendar calendarEndDate = new GregorianCalendar(endYear,
					endMonth - 1, endDay, endHours, endMinutes);
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEndDate.getTimeInMillis());
			// Marks the event private and shows the time as busy.
			intent.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
			intent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			mContext.startActivity(intent);

		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
	}

	/**
	 * Sets the expand properties to the display size and, unless already
	 * expanded, adds a new banner view loading the given url.
	 * 
	 * @param url
	 */
	private void changeAdSize(String url) {
		mUrl = url;
		// Refreshes the cached display size, so later size queries see the current metrics.
		width = UiUtils.getDisplayMetrics(mContext).widthPixels;
		height = UiUtils.getDisplayMetrics(mContext).heightPixels;
		try {
			// Overwrites any eUrl, width and height the page set with the URL and the full display
			// size.
			jsonExpandProperties.put(E_URL,mUrl);
			jsonExpandProperties.put(WIDTH,width);
			jsonExpandProperties.put(HEIGHT,height);
			jsonExpandProperties.put(IS_CLOSE, false);
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
		// Only a non-expanded ad gets a new banner view, added on top of the existing children;
		// close later removes them all together.
		if (!Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
			// The expanded view loads eUrl; it is given the banner's own page, which its WebLoader
			// keeps in Util.url for the collapse.
			BannerAdView view=new BannerAdView(mContext,mBoomAdView, Util.url);
			view.buildGlispaBannerView(jsonExpandProperties);
			mBoomAdView.addView(view);
			// Because the state is set here, a second call in the same state adds no second view.
			Util.mStateOfAd = Util.AdStates.EXPANDED.toString();
		}
	}

	/**
	 * The view the ad shows in: the ad view, or for an interstitial (none given) the web view.
	 */
	private View adView() {
		return mBoomAdView != null ? mBoomAdView : mWebView;
	}

	/**
	 * Set the Orientation setting for the MRAID/app's Activity
	 * 
	 */
	private void setOrientationOfAd() {
		// Acts only when allowOrientationChange read as true; otherwise the current request stays.
		// "portrait" or "landscape", in any letter case, locks to that sensor-driven orientation,
		// and any other value lets the sensor choose freely.
		if (Boolean.parseBoolean(mAllowOrientation)) {
			if (mForceOrientation.equalsIgnoreCase(PORTRAIT)) {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else if (mForceOrientation.equalsIgnoreCase(LANDSCAPE)) {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
		}
	}



}
