package com.valrebex.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.webkit.WebView;

import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.framework.common.Logger;
import com.valrebex.handler.BusinessRules;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class containing the most important Utility functions to be used throughout the library
 * 
 */
public class Util {
	
    private static final String TAG = Util.class.getSimpleName();
    
    /**
     * To differentiate between fullscreen and resized state of Advertisement in MRAID
     */
    public static boolean isCustomClose = false;
    
    
    public static String url;
    
    public static final String INTERSTITIAL = "interstital";
    
    /**
     * To represent different state of Advertisement during MRAID Fetch
     * 
     */
    public static String mStateOfAd = "";
    
    /**
    *  Enum {@link AdStates} to represent various states of the MRAID call
    * 
    */
    public enum AdStates 
	{
		DEFAULT("default"),
		LOADING("loading"),
		RESIZED("resized"),
		EXPANDED("expanded"),
		HIDDEN("hidden");
        
    	private String states;

		private AdStates(String states) {
			this.states = states;
		}

		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			 // Returns the lowercase MRAID state string, not the constant's name.
			 return states;
		}
    };
	
    /**
	 * Checks if the device is tablet or not. 
	 * 
	 * @param context
	 * @return boolean value. True in case of Tablet device otherwise False .
	 */
    public static boolean isTablet(Context context) {
        // Only the size bits are kept. LARGE and XLARGE pass, while SMALL, NORMAL and UNDEFINED do
        // not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    
    /**
	 * Checks if given permission is accessible for the user or not. 
	 * 
	 * @param permission  Name of the permission
	 * @param context
	 * @return boolean value. True if permission accepted by the user otherwise false .
	 */
    public static boolean hasPermission(String permission, Context context) 
    {
    	boolean retval=true;
        PackageManager packageManager = context.getPackageManager();
        // Checks this app's own package, not the calling process.
        int hasPerm = packageManager.checkPermission(permission, context.getPackageName());
       
        if (hasPerm == PackageManager.PERMISSION_GRANTED) 
        {
        	retval=true;
        } 
        else 
        {
        	retval=false;
        }
        return retval;
    }
    
    /**
     * Constant for event name
     */
    static public final String VIEWABLE_CHANGE = "viewableChange";
    
    /**
     * Constant for event argument
     */
    static private final String EVENT_ARG_ONE = "eventArgOne";
    
    /**
     * Constant for event argument
     */
    static private final String EVENT_ARG_TWO = "eventArgTwo";
    
    /**
     * Constant of int one
     */
    static private final int ONE = 1;
    
    /**
     * Constant of int zero
     */
    static private final int ZERO = 0;
    
    /**
     * Fire Mraid event
     * 
     * @param events Event state
     * @param states ArrayList of strings for passing arguments to JavaScript of MRAID functions
     * @param mWebView Webview on which MRAID webview is open
     */
    public static void fireMraidEvent(final String events,ArrayList<String> states,final WebView mWebView) 
    {
        final JSONObject eventArgsJson = new JSONObject();
        try
        {
	        // states must hold at least one element, otherwise get(ZERO) throws
	        // IndexOutOfBoundsException. With more than two elements, only the first two are sent.
	        if(states.size() == ONE) {
	        	eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
		    } else {
		    	eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
		    	eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));
		    }
        } catch (JSONException jsonException){
        	Logger.e(TAG, jsonException.getMessage());
        }
        
        // The WebView must have been created with an Activity context, since it is cast here to
        // reach runOnUiThread. The JSON is built on the calling thread, and only loadUrl runs on
        // the UI thread.
        Activity activity = (Activity) mWebView.getContext();
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() 
            {
                // The event name and the JSON text are placed between single quotes inside a
                // fireEvent call and run as a javascript: URL.
                mWebView.loadUrl("javascript:fireEvent('" + events+ "','" + eventArgsJson.toString() +"')");
            }
        });
    }
    
    /**
	 * Returns String corresponding to the InputStream passed as the parameter. 
	 * 
	 * @param is  InputStream
	 * @return String representing the data contained by is
	 */
    public static  String getStringFromInputStream(InputStream is) {
    	BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
	   	
    	try 
    	{
    		br = new BufferedReader(new InputStreamReader(is));
    		// readLine strips line terminators, so the lines are joined with no newline between
    		// them. On an IOException, whatever was read so far is returned.
    		while ((line = br.readLine()) != null) 
    		{
				sb.append(line);
    		}
    	} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
    	}
    	finally 
    	{
    		if (br != null) 
    		{
    			try 
    			{
    				// Closing the reader also closes the stream that was passed in.
    				br.close();
    			} catch (IOException e) 
    			{
    					e.printStackTrace();
    			}
    		}
    	}
    	return sb.toString();
    }
    
    /**
	 * Saves the value in SharedPreferences under the key passed as the parameter, if both are non-empty. 
	 * 
	 * @param context  Context of the activity name
	 * @param key  Key under which the value is saved
	 * @param value  Value to be saved
	 */
    public static void saveInPrefs(Context context,String key,String value){
    	// Empty keys and values are ignored, so an existing entry can never be cleared through
    	// this method. commit writes synchronously on the calling thread.
    	if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
        	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString(key, value).commit();
    	}
    }
    
    /**
	 * Checks if the offer id is availed or not. 
	 * 
	 * @param context   Context of the activity name
	 * @param key  offer_id to check is already availed
	 * @return boolean value. true if offer is alredy availed otherwise false
	 */
    public static boolean isOfferAlreadyAvailed(Context context,String key){
    	boolean isAvailed = false;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	String valueSaved = prefs.getString(key, "");
    	// Any non-empty stored value counts as availed. This pairs with saveInPrefs, which never
    	// stores an empty value.
    	if(!TextUtils.isEmpty(valueSaved)){
    		isAvailed = true;
        }
    	return isAvailed;
    }
    
    /**
     * Constant for Advertising ID
     */
    public static final String ADVERTISING_ID = "advertising_id";
    
    /**
	 * Returns the current AndroidId of the device. 
	 * 
	 * @param mContext   Context of the activity name
	 * @return String value. Current AndroidId of the device
	 */
    public static String getDeviceID(Context mContext){
    	String deviceID = "";
    	try{
    		 // On any exception, the empty string set above is returned.
    		 deviceID= Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    	}catch(Exception ex){
    		Logger.e(TAG,ex.getMessage());
    	}
    	return deviceID;
    }
    
    /**
	 * Converts the given time in milliseconds into mm.ss format. 
	 * 
	 * @param timeToConvert   Time to be converted
	 * @return String value. Time representation in mm.ss format
	 */
    public static String convertToMMSS(long timeToConvert){
    	 // Minutes wrap at 60 and whole hours are dropped. For example, 125000 ms gives "02.05",
    	 // and 3725000 ms (62 min 5 s) also gives "02.05".
    	 return String.format(Locale.getDefault(), "%02d.%02d",
    		    TimeUnit.MILLISECONDS.toMinutes(timeToConvert) % TimeUnit.HOURS.toMinutes(1),
    		    TimeUnit.MILLISECONDS.toSeconds(timeToConvert) % TimeUnit.MINUTES.toSeconds(1)
    		);
    }
    
    
    public static boolean isYoutubeVideo(BusinessRules model){
    	// A null ID and the two sentinel values "NonYoutube" and "Mraid" all mean not YouTube.
    	return model.getYoutubeId()!=null && !model.getYoutubeId().equals("NonYoutube") && !model.getYoutubeId().equals("Mraid");
    }
	
	/**
	 * Returns the current CountryCode. 
	 * 
	 * @param mActivityContext   Context of the activity
	 * @return String value describing current country code.
	 */
    public static String getCountryCode(Activity mActivityContext){
    	// Locale.getCountry returns "" when the locale has no country, so this can be empty.
    	String mCountryCode = mActivityContext.getResources().getConfiguration().locale.getCountry();
  		return mCountryCode.toUpperCase();
    }
    /**
	 * Returns the current AppBundle. 
	 * 
	 * @param mActivityContext   App context
	 * @return String value. current AppBundle .
	 */
    public static String getAppBundle(Activity mActivityContext){
    	return mActivityContext.getPackageName();
    }
    
    /**
	 * Returns the current IpAddress. 
	 * 
	 * 
	 * @return String value representing the first non-loopback IPv4 address of the device, or an empty string.
	 */
    public static String getIpAddress(){
    	 try {
    	        // Interfaces and addresses are scanned in enumeration order. The first
    	        // non-loopback IPv4 address wins, and IPv6 addresses are skipped.
    	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
    	        for (NetworkInterface intf : interfaces) {
    	            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
    	            for (InetAddress addr : addrs) {
    	                if (!addr.isLoopbackAddress()) {
    	                    String sAddr = addr.getHostAddress();
    	                    boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr); 
    	                    if (isIPv4){
    	                        return sAddr;
    	                    }
    	                }
    	            }
    	        }
    	    } catch (SocketException ex) 
    	    {
              Logger.e(TAG, ex.getMessage());
			}
    	    return "";
    }
	/**
	 * Returns the UseragentString of WebView. 
	 * 
	 * @param mActivityContext   App context
	 * @return String value. encoded UseragentString of WebView .
	 */
	public static String getUseragent(Activity mActivityContext) 
	{
		// Building a WebView needs a thread with a Looper, normally the UI thread. A new instance
		// is created on every call.
		WebView mWebView=new WebView(mActivityContext);
		// Uri.encode percent-encodes the spaces and slashes in the user agent.
		String userAgent = Uri.encode(mWebView.getSettings().getUserAgentString());
		return userAgent;
	}
	
	/**
	 * Opens the calendar app to create an event. 
	 * 
	 * @param mContext App context
	 * @param eventJSON The JSON object associated with the calendar event
	 */
	public static void createCalendarEvent(Context mContext, String eventJSON) {
		try {
			// A missing description, location, start or end key makes getString throw
			// JSONException. In that case no activity is started.
			JSONObject jsonResponse = new JSONObject(eventJSON);
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor." + "item" + "/event");
			intent.putExtra(TITLE, jsonResponse.optString(TITLE));
			intent.putExtra(DESCRIPTION, jsonResponse.getString(DESCRIPTION));
			intent.putExtra(Events.EVENT_LOCATION, jsonResponse.getString(LOCATION));
			SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
			Date startDate = new Date();
			Date endDate = new Date();
			String startDateString = jsonResponse.getString(START);
			String endDateString = jsonResponse.getString(END);
			// On a ParseException no editor opens: the event has no time the ad gave.
			try {
				startDate = dateFormat.parse(startDateString);
				endDate = dateFormat.parse(endDateString);
			} catch (ParseException parseException) {
				Logger.e(TAG, parseException.getMessage());
				return;
			}
			int startYear = Integer.parseInt((String) DateFormat.format(YEAR, startDate));
			int startMonth = Integer.parseInt((String) DateFormat.format(MONTH, startDate));
			int startDay = Integer.parseInt((String) DateFormat.format(DATE, startDate));
			int startHours = Integer.parseInt((String) DateFormat.format(HOUR, startDate));
			int startMinutes = Integer.parseInt((String) DateFormat.format(MINUTE, startDate));

			// DateFormat gives months as 1-12 while GregorianCalendar counts them from 0, so "03"
			// becomes 2 (March).
			GregorianCalendar calendarStartDate = new GregorianCalendar(startYear, startMonth - 1, startDay, startHours, startMinutes);
			intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarStartDate.getTimeInMillis());

			int endYear = Integer.parseInt((String) DateFormat.format(YEAR, endDate));
			int endMonth = Integer.parseInt((String) DateFormat.format(MONTH, endDate));
			int endDay = Integer.parseInt((String) DateFormat.format(DATE, endDate));
			int endHours = Integer.parseInt((String) DateFormat.format(HOUR, endDate));
			int endMinutes = Integer.parseInt((String) DateFormat.format(MINUTE, endDate));

			GregorianCalendar calendarEndDate = new GregorianCalendar(endYear, endMonth - 1, endDay, endHours, endMinutes);
			intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarEndDate.getTimeInMillis());
			intent.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);
			intent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			mContext.startActivity(intent);
		} catch (JSONException jsonException) {
			Logger.e(TAG, jsonException.getMessage());
		}
	}
	
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZZZZZ";
	private static final String DESCRIPTION = "description";
	private static final String LOCATION = "location";
	private static final String START = "start";
	private static final String END = "end";
	private static final String TITLE = "title";
	
	private static final String VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";
	
	private static final String YEAR = "yyyy";
	private static final String MONTH = "MM";
	private static final String DATE = "dd";
	private static final String HOUR = "HH";
	private static final String MINUTE = "mm";
	
	private static final String RULE = "FREQ=WEEKLY;COUNT=11;WKST=SU;BYDAY=TU,TH";
	
	public static final String CALENDAR = "calendar";
	public static final String INLINE_VIDEO = "inlineVideo";
	public static final String STORE_PICTURE = "storePicture";
	public static final String SMS = "sms";
	public static final String TEL = "tel";
	
	private static String[] alCanAppSupportedNativeFeature = { CALENDAR, INLINE_VIDEO, STORE_PICTURE, SMS, TEL };
	/**
	 * Arrays.asList gives a fixed-size list backed by the array, so add and remove throw
	 * UnsupportedOperationException.
	 */
	public static final List<String> canAppSupportedNativeFeature = Arrays.asList(alCanAppSupportedNativeFeature);
	
	/*
	 *  Check if application has android permission to write to the calendar and is SDK
	 *  version API Level 14 or above
	 */
	private static boolean isCalendarSupported(List<String> supportedNativeFeatures, Context context) {
		boolean retval = false;
		// CalendarContract exists from API level 14 on.
		if ((supportedNativeFeatures.contains(CALENDAR)) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				&& (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR)))
			retval = true;
		Logger.d(TAG, "isCalendarSupported " + retval);
		return retval;
	}
	
	/*
	 * Check if inlineVideo is supported in the app.
	 */

	private static boolean isInlineVideoSupported(List<String> supportedNativeFeatures, Context context) {
		boolean retval = false;
		if (supportedNativeFeatures.contains(INLINE_VIDEO))
			retval = true;
		Logger.d(TAG, "isInlineVideoSupported " + retval);
		return retval;
	}
	
	/*Check if SMS is handled by device
	 *  
	 */
	private static boolean isSmsSupported(List<String> supportedNativeFeatures, Context context) {
		boolean retval = false;
		if ((supportedNativeFeatures.contains(SMS)) && (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS)))
			retval = true;
		Logger.d(TAG, "isSmsSupported " + retval);
		return retval;
	}
	
	/*
	 *  Check if store picture is supported in the app.
	 */
	private static boolean isStorePictureSupported(List<String> supportedNativeFeatures, Context context) {
		boolean retval = false;
		if (supportedNativeFeatures.contains(STORE_PICTURE))
			retval = true;
		Logger.d(TAG, "isStorePictureSupported " + retval);
		return retval;
	}
	
	/*
	 *  Check if Tels is handled by device
	 *  
	 */
	private static boolean isTelSupported(List<String> supportedNativeFeatures, Context context) {
		boolean retval = false;
		if ((supportedNativeFeatures.contains(TEL)) && (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)))
			retval = true;
		Logger.d(TAG, "isTelSupported " + retval);
		return retval;
	}
	
	/*
	 * Set supported native features
	 */
	public static void setSupportedServices(List<String> supportedNativeFeatures, Context context, BOOMMRAIDView mraidView) {
		Logger.d(TAG, "setSupportedServices");

		mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, " + isCalendarSupported(supportedNativeFeatures, context)
				+ ");");
		mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, "
				+ isInlineVideoSupported(supportedNativeFeatures, context) + ");");
		mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, " + isSmsSupported(supportedNativeFeatures, context)
				+ ");");
		mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, "
				+ isStorePictureSupported(supportedNativeFeatures, context) + ");");
		mraidView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, " + isTelSupported(supportedNativeFeatures, context)
				+ ");");
	}
	
	
	public static BusinessRules getModelFromJson(String jsonString){
		BusinessRules model = null;
    	final Gson gson = new Gson();
		final Type listType = new TypeToken<List<BusinessRules>>() {
		}.getType();
		try{
		// The JSON must be an array, and only its first element is used. Malformed JSON, an empty
		// array or a null result all end in the catch, and null is returned.
		ArrayList<BusinessRules> businessRulesList = gson.fromJson(jsonString, listType);
		model = businessRulesList.get(0);
		}catch(Exception e){
			e.printStackTrace();
		}
		return model;
    }
	
	/**
	 * Checks whether the response is an http: URL. 
	 * 
	 * @param response   Response to check
	 * @return True if the response is non-empty and starts with "http:", otherwise false.
	 */
	public static boolean isMraidCompatible(String response){
		// The check is case-sensitive, so only the lowercase "http:" prefix passes. "https:" and
		// "HTTP:" return false.
		if(!TextUtils.isEmpty(response) && response.startsWith("http:")){
			return true;
		}
		return false;
	}
	
	public static String getStringFromUrl(String url) {
		String content = null;
		InputStream is = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Anything other than 200 leaves content null. Callers get null both for that and for
			// an IOException, never an empty string for failure.
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) 
			{
				is = conn.getInputStream();
				byte[] buf = new byte[1500];
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int count;
				// The bytes are gathered whole and decoded once with the default charset, so a
				// character split between two reads comes out whole.
				while ((count = is.read(buf)) != -1) {
					bytes.write(buf, 0, count);
				}
				content = bytes.toString();
			}
			conn.disconnect();
		} catch (IOException e) {
			Logger.e(TAG, "getStringFromUrl failed " + e.getLocalizedMessage());
		}finally{
			try {
				if(is != null){
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return content;
	}


	
	public static boolean hasUserSelectedPrerollType(Context context) {

		// Only PREROLL counts as preroll. OFFLIST, REWARDS and any other value return false.
		switch (ValreBexResourceManager.getInstance(context).mEnumUserSelectedVideoPlayerType) {
		case PREROLL:
			return true;
		case OFFLIST:
			return false;
		case REWARDS:
			return false;
		default:
			return false;
		}

	}
	
	/**
	 * Show Boom YouTube Video player
	 * 
	 * @param activity
	 * @param model
	 */
	public static void showVideoPlayerYT(Activity activity, BusinessRules model) {
		Intent intent = new Intent(activity, BMYouTubePlayerViewActivity.class);
		intent.putExtra("BUSINESSRULES", model);
        intent.putExtra("IS_REWARD", true);
        // The player's result arrives in onActivityResult with request code 300. IS_REWARD is
        // always true here.
        activity.startActivityForResult(intent,300);
	}
	
	/**
	 * Show Boom YouTube Video player
	 * 
	 * @param activity
	 * @param model
	 */
	public static void showVideoPlayerYT(Activity activity, BusinessRules model,boolean playerLaunchedFromOfferlist,boolean isRewardAlreadyGiven) {
		Intent intent = new Intent(activity, BMYouTubePlayerViewActivity.class);
		intent.putExtra("BUSINESSRULES", model);
        intent.putExtra("IS_REWARD", true);
        intent.putExtra("playerLaunchedFromOfferlist", playerLaunchedFromOfferlist);
        intent.putExtra("isRewardAlreadyGiven", isRewardAlreadyGiven);
        activity.startActivityForResult(intent,300);
	}
	
	/**
	 * Show Boom Local Video player
	 * 
	 * @param activity
	 * @param model
	 */
	public static void showVideoPlayerNonYT(Activity activity, BusinessRules model) {
		Intent intent = new Intent(activity, BMNonYoutubePlayerActivity.class);
		intent.putExtra("BUSINESSRULES", model);
		intent.putExtra("IS_REWARD", true);
		activity.startActivityForResult(intent,300);
	}
	
	/**
	 * Get Advertisement ID
	 * @param context
	 */
	public static void getAdvertisingId(Context context){
		if(!checkPlayServices(context)){
			Logger.d(TAG, "play service not available");
			return;
		}
		new Thread() {
	        @Override
	        public void run() {
	           String id = "";
	            boolean isLAT = false;
	            AdvertisingIdClient.Info adInfo = null;
	            try {
	                // getAdvertisingIdInfo blocks and must not be called on the main thread, which
	                // is why it runs on this worker thread.
	                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
	                id = adInfo.getId();
	                Logger.d(TAG, "ADV ID IS"+id);
	            } catch (IOException ioException) {
	                Logger.e(TAG, ioException.getMessage());
	            } catch (GooglePlayServicesNotAvailableException googlePlayServicesNotAvailableException) {
	            	Logger.e(TAG, googlePlayServicesNotAvailableException.getMessage());
	            }catch (IllegalStateException illegalStateException){
	            	Logger.e(TAG, illegalStateException.getMessage());
	            }catch(GooglePlayServicesRepairableException googlePlayServicesRepairableException){
	            	Logger.e(TAG, googlePlayServicesRepairableException.getMessage());
	            } 
	            // A failed lookup keeps the ID stored earlier. It goes to "boom_preference", not
	            // to the default preferences that saveInPrefs uses.
	            if (adInfo == null) {
	            	return;
	            }
	            SharedPreferences preferences = context.getSharedPreferences("boom_preference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(ADVERTISING_ID, id);
				editor.commit();
	        }
	    }.start();
	}
	
	private static boolean checkPlayServices(Context context) {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		// Every status except SUCCESS, including ones the user could repair, counts as
		// unavailable.
		if (status != ConnectionResult.SUCCESS) {
			return false;
		}
		return true;
	}
}
