/*
 * Static helpers for an ad display layer on Android. They read device and network facts (tablet
 * check, IP address, country, device ID, advertising ID, user agent), keep offer flags in
 * preferences, fetch text over HTTP, launch the video player activities, and bridge MRAID calls
 * into a WebView. MRAID work runs one way: setSupportedServices injects a setSupports call for
 * each native feature after checking the feature list and runtime permissions, and fireMraidEvent
 * posts a fireEvent script to the WebView on the UI thread. createCalendarEvent turns an event
 * JSON into a calendar editor intent. getAdvertisingId saves its result on a background thread, so
 * readers must cope with the value arriving later or not at all.
 */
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
 * Holds only static members and public static fields, so it is used without instances and its
 * mutable fields are shared by the whole process.
 */
public class Util {
	
	/**
	 * toString returns the lowercase word given to each constant, so EXPANDED prints expanded
	 * rather than the constant name.
	 */
	public enum AdStates 
	{
		DEFAULT("default"),LOADING("loading"),RESIZED("resized"),EXPANDED("expanded") ,HIDDEN("hidden")  ;
		  private String states;
		  private AdStates(String s) {
			  states = s;
		}
		  public String toString(){
			   return states;
			  }
	}
    /**
     * Keys of the JSON object that fireMraidEvent builds for the first and second event argument.
     */
    private static final String EVENT_ARG_ONE = "eventArgOne";
    private static final String EVENT_ARG_TWO = "eventArgTwo";
    public static final String VIEWABLE_CHANGE = "viewableChange";
    /**
     * fireMraidEvent uses these both as the list size for a single argument and as list indexes.
     */
    private static final int ONE = 1;
    private static final int ZERO = 0;
    /**
     * Preference key under which getAdvertisingId stores the ID in the boom_preference file.
     */
    public static final String ADVERTISING_ID = "advertising_id";
    public static boolean isCustomClose=false;

    private static final String TAG = Util.class.getSimpleName();
        
    private static final String RULE = "FREQ=WEEKLY;COUNT=11;WKST=SU;BYDAY=TU,TH";
    /**
     * Patterns for android.text.format.DateFormat that createCalendarEvent uses to pull single
     * fields, as two- or four-digit text, out of a parsed Date; HOUR is the 24-hour field.
     */
    private static final String MINUTE = "mm";
    private static final String HOUR = "HH";
    private static final String DATE = "dd";
    private static final String MONTH = "MM";
    private static final String YEAR = "yyyy";
    private static final String END = "end";
    private static final String START = "start";
    private static final String LOCATION = "location";
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mmZZZZZ";
    private static final String TITLE = "title";
    private static final String VND_ANDROID_CURSOR_ITEM_EVENT = "vnd.android.cursor.item/event";
    private static final String DESCRIPTION = "description";
    public static String mStateOfAd="";
    /**
     * Feature names checked by the is...Supported helpers; INTERSTITIAL is not in the supported
     * list below.
     */
    public static final String CALENDAR = "calendar";
    public static final String INLINE_VIDEO = "inlineVideo";
    public static final String STORE_PICTURE = "storePicture";
    public static final String SMS = "sms";
    public static final String TEL = "tel";
    public static final String INTERSTITIAL = "interstital";
    public static String url;
    
    private static String[] alCanAppSupportedNativeFeature = {
    	CALENDAR,INLINE_VIDEO,STORE_PICTURE,SMS,TEL};
    
    /**
     * A fixed-size list view over the array above, so add or remove throws
     * UnsupportedOperationException; passing it to setSupportedServices offers every feature, each
     * still subject to its own permission check.
     */
    public static final List<String> canAppSupportedNativeFeature 
    = Arrays.asList(alCanAppSupportedNativeFeature);
    
   
    /**
     * Determines is the current device is a Tablet
     * @param  context
     * @return - true if the device is Tablet
     *         - false if the device is Mobile
     */
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both pass because XLARGE has
        // the higher value, while SMALL and NORMAL give false.
        return (context.getResources().getConfiguration().screenLayout 
                & Configuration.SCREENLAYOUT_SIZE_MASK) 
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * This method saves a value in prefs under the given key
     * @param context
     * @param key
     * @param v
     */
    public static void saveInPrefs(Context context,String key, String v) {
    	// An empty key or value is ignored, so this cannot clear an entry; isOfferAlreadyAvailed
    	// relies on stored values never being empty.
    	if (TextUtils.isEmpty(key) || TextUtils.isEmpty(v))
    		return;
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	// commit writes synchronously and blocks the caller until the disk write finishes.
    	prefs.edit().putString(key, v).commit();
	}
    
    
    /** 
     * This method is to check if users already availed offer or not
     * @param context
     * @param key
     * @return
     */
	public static boolean isOfferAlreadyAvailed(Context context, String key) {
		boolean isAvailed = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as empty; any non-empty stored string, whatever its content, counts
		// as availed.
		String valueSaved = prefs.getString(key, "");
		if (!TextUtils.isEmpty(valueSaved))
			isAvailed = true;
		return isAvailed;
	}
	/**
	 * Converts millisecond to MM.SS
	 * @param msToConvert
	 * @return
	 */
	public static String convertToMMSS(long msToConvert) {
	    // Minutes and seconds are each taken modulo 60, so hours are dropped: 125000 ms gives
	    // 02.05, and 3725000 ms (62 min 5 s) also gives 02.05.
	    return String.format(Locale.getDefault(),
	    		"%02d.%02d",
	        TimeUnit.MILLISECONDS.toMinutes(msToConvert) % TimeUnit.HOURS.toMinutes(1),
	        TimeUnit.MILLISECONDS.toSeconds(msToConvert) % TimeUnit.MINUTES.toSeconds(1)
	    );
	}
	/**
	 * Checks whether data used in the sdk is containing youtube video
	 * 
	 * @param model
	 * @return
	 */
	public static boolean isYoutubeVideo(BusinessRules model) {
		// Any non-null ID other than the markers NonYoutube and Mraid counts as YouTube, an empty
		// string included.
		if (model.getYoutubeId() != null
				&& !model.getYoutubeId().equals("NonYoutube")
				&& !model.getYoutubeId().equals("Mraid"))
			return true;
		else
			return false;
	}
	 public static boolean hasPermission(String permission, Context context) {
		    PackageManager packageManager = context.getPackageManager();
		    // Asks PackageManager whether this app's own package holds the permission; any result
		    // other than PERMISSION_GRANTED gives false.
		    int hasPerm = packageManager.checkPermission(
		    		permission,
		            context.getPackageName());
		    if (hasPerm != PackageManager.PERMISSION_GRANTED) {
		        return false;
		    }
		    return true;
		}
	 
	 public static void fireMraidEvent(final String events,ArrayList<String> states, final WebView mWebView)
	 {
		 
		 final JSONObject eventArgsJson = new JSONObject();
		 try {
			 // states must hold at least one entry; one entry fills eventArgOne only, and two or
			 // more fill eventArgOne and eventArgTwo and ignore the rest.
			 if(states.size() == ONE)
			 {
				 eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
			 }
			 else
			 {
				 eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
				 eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));
			 }
			 }
	  catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
			}
		 
		// The WebView must have been created with an Activity context, because the script has to
		// run on that activity's UI thread.
		Activity act = (Activity) mWebView.getContext(); 
		act.runOnUiThread(new Runnable() 
        { 
                     @Override 
                     public void run()
                     { 
                    	 // Example: events stateChange with states [expanded] loads
                    	 // javascript:fireEvent('stateChange','{"eventArgOne":"expanded"}'), with
                    	 // the JSON placed inside single quotes.
                    	 mWebView.loadUrl("javascript:" +"fireEvent('"+events+"','"+eventArgsJson.toString()+"')");
                     } 
        }); 
	 }
	 
	 public static String getStringFromInputStream(InputStream is) {
			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();
			String line;
			try {
		 
				// The stream is decoded with the platform default charset.
				br = new BufferedReader(new InputStreamReader(is));
				// readLine drops line terminators and the lines are joined with no separator, so
				// multi-line text comes back as a single line.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
		 
			} catch (IOException e) {
				// On a read error the text gathered so far is returned instead of an exception.
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						// Closing the reader also closes the caller's stream.
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return sb.toString();
		}
	 /**
	  * This method returns user agent
	  * @param mActivityContext - Activity
	  * @return - User Agent
	  */
	 public static String getUseragent(Activity mActivityContext)
	 {
		// Builds a new WebView only to read its default user agent, then percent-encodes it with
		// Uri.encode.
		String userAgent  = Uri.encode(new WebView(mActivityContext).getSettings().getUserAgentString());
		return userAgent;
	
	 }
	
	 public static String getIpAddress() {
		    // Stays empty when no interface has a matching address or when listing the interfaces
		    // fails.
		    String ip = "";
		    try {
		    	// Walks every interface and its addresses in enumeration order and returns the
		    	// first non-loopback address whose text is IPv4; IPv6 addresses are skipped.
		    	java.util.List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		    	if (interfaces.size() > 0) {
				    
				  for (NetworkInterface networkInterface : interfaces) {
					  
					  List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses()); 
					  if (addrs.size() > 0)
					  {
						  
					      for (InetAddress address : addrs) {
					          if (!address.isLoopbackAddress()) {
					        	  String sAddr = address.getHostAddress();
					        	  boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
					        	  if(isIPv4)
					              return sAddr;
					            }
					          
					      }
					  }
					}
				  return ip;
				}
		    	return ip;
		    }
		     catch (SocketException ex) {
		    	Logger.e(TAG, ex.getMessage());
		        return ip;
		    }
		    
		}
	 public static String getAppBundle(Activity mActivityContext)
	 {
		String appBundle = mActivityContext.getPackageName();
		return appBundle;
	 	
	 }

	 public static String getCountryCode(Activity mActivityContext)
	 {
		// The country comes from the configuration locale and may be empty when the locale has
		// none; it is uppercased, so us becomes US.
		String mCountryCode = mActivityContext.getResources().getConfiguration().locale.getCountry();
		String mCode = mCountryCode.toUpperCase();
		return mCode;
	 }
	 
	 public static String getDeviceID(Context mContext)
	 {
		 String deviceID = "";
		 try
		 {
		 	// Reads ANDROID_ID from secure settings; if the lookup throws, the error is logged and
		 	// an empty string is returned.
		 	deviceID = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);
		 }
		 catch (Exception e) {
			Logger.e(TAG, e.getMessage());
		}
		 return deviceID;
	 }
	 
	 public static boolean hasUserSelectedPrerollType(Context context)
	 {
    	
    	// Reads the player type chosen on the shared resource manager instance; only PREROLL
    	// yields true, and REWARDS, OFFLIST or any other value yield false.
    	ValreBexResourceManager.VIDEO_PLAYER_TYPE playerType = ValreBexResourceManager.getInstance(context).mEnumUserSelectedVideoPlayerType;
		boolean isPreroll;
    	switch(playerType)
        {
	        case PREROLL:
		    	 isPreroll = true;
		    	 return isPreroll;
	         case REWARDS:
	        	 isPreroll = false;
	        	 return isPreroll;
        	case OFFLIST:
	        	 isPreroll = false;
	        	 return isPreroll;
        }
    	return false;
    	
    }
	 public static String getStringFromUrl(String url) {
			String content = null;
			InputStream is = null;
			try {
				// Any status other than 200 leaves content null, as does an IOException, so
				// callers must handle a null result.
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				int resCode = conn.getResponseCode();
				if (resCode == HttpURLConnection.HTTP_OK) {
					is = conn.getInputStream();
					byte[] buf = new byte[1500];
					int cnt = 0;
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					while ((cnt = is.read(buf)) != -1) {
						// The chunks of up to 1500 bytes are gathered whole and decoded once with
						// the platform default charset, so no character is split.
						bytes.write(buf, 0, cnt);
					}
					content = bytes.toString();
				}
				conn.disconnect();
			} catch (IOException e) {
				Logger.e(TAG, "getStringFromUrl failed " + e.getLocalizedMessage());
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {}
			}
			return content;
		}
	 
	 /**
	  * to add calendar event to device
	  * @param mContext from calling activity
	  * @param eventJSON json string to extract calendar values
	  */
	 public static void createCalendarEvent(Context mContext,String eventJSON) {
		try {

			// eventJSON must be an object that has description, location, start and end; a missing
			// one throws JSONException, which is logged, and no intent is sent.
			JSONObject jsonResponse = new JSONObject(eventJSON);
			// ACTION_EDIT with the event MIME type opens the calendar app's editor already filled
			// in, so the user confirms the event.
			Intent intent = new Intent(Intent.ACTION_EDIT);
			/*
			 * Calls calendar app to add items
			 */
			intent.setType(VND_ANDROID_CURSOR_ITEM_EVENT);
			// The title extra is the JSON's "title", empty when it has none.
			intent.putExtra(TITLE, jsonResponse.optString(TITLE));
			intent.putExtra(DESCRIPTION, jsonResponse.getString(DESCRIPTION));
			intent.putExtra(android.provider.CalendarContract.Events.EVENT_LOCATION, jsonResponse.getString(LOCATION));
			
			// Start and end must match DATE_FORMAT: date, a literal T, 24-hour time and a zone
			// offset. If a parse fails, no event is made.
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

			Date startDate = new Date();
			Date endDate = new Date();
			String fromDateTxt = jsonResponse.getString(START);
			String toDateTxt = jsonResponse.getString(END);
			
			try {
				startDate = sdf.parse(fromDateTxt);
				endDate = sdf.parse(toDateTxt);

			} catch (ParseException e) {
				Logger.e(TAG, e.getMessage());
				return;
			}
			/*
			 * to set start date of an event
			 */
			Integer fromYear = Integer.parseInt((String) DateFormat
					.format(YEAR, startDate));
			
			Integer fromMonth = Integer.parseInt((String) DateFormat.format(
					MONTH, startDate));
			// since Java months start with 0-jan , 1-feb, 2- mar etc. //
			
			Integer fromDate = Integer.parseInt((String) DateFormat.format(
					DATE, startDate));
			
			// HH yields 0 to 23, which matches the hourOfDay argument of GregorianCalendar.
			Integer fromHours = Integer.parseInt((String) DateFormat.format(
					HOUR, startDate));
			
			Integer fromMinute = Integer.parseInt((String) DateFormat.format(
					MINUTE, startDate));
			
			// The fields were formatted from the parsed Date in the default time zone, and
			// GregorianCalendar reads them in that same zone, so the begin time is the parsed
			// instant with seconds dropped.
			GregorianCalendar fromCalendar = new GregorianCalendar(fromYear,
					fromMonth - 1, fromDate,fromHours,fromMinute);
			
			// Begin and end times are passed as epoch milliseconds.
			intent.putExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME,fromCalendar.getTimeInMillis());
			

			/*
			 * to set end date of an calendar event
			 */
			Integer toYear = Integer.parseInt((String) DateFormat.format(YEAR,
					endDate));
			
			Integer toMonth = Integer.parseInt((String) DateFormat.format(MONTH,
					endDate));
			
			Integer toDate = Integer.parseInt((String) DateFormat.format(DATE,
					endDate));
			
			Integer toHours = Integer.parseInt((String) DateFormat.format(HOUR,
					endDate));
			
			Integer toMinute = Integer.parseInt((String) DateFormat.format(MINUTE,
					endDate));
			
			// The end is rebuilt the same way; nothing checks that it falls after the start.
			GregorianCalendar toCalendar = new GregorianCalendar(toYear, toMonth
					- 1, toDate,toHours, toMinute);
			
			
			intent.putExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, toCalendar.getTimeInMillis());
			// The event is marked private and busy.
			intent.putExtra(android.provider.CalendarContract.Events.ACCESS_LEVEL,
					android.provider.CalendarContract.Events.ACCESS_PRIVATE);
			intent.putExtra(android.provider.CalendarContract.Events.AVAILABILITY,
					android.provider.CalendarContract.Events.AVAILABILITY_BUSY);
			mContext.startActivity(intent);
			
		} catch (JSONException e) {
			Logger.e(TAG, e.getMessage());
		}
	}
	private static boolean isCalendarSupported(List<String> alFeatures, Context cx) {
		 // Calendar needs the feature listed, API level 14 or higher, and WRITE_CALENDAR granted
		 // to the caller or to this app.
		 boolean retval = alFeatures.contains(CALENDAR)
				 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				 &&(cx.checkCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR)
				 == PackageManager.PERMISSION_GRANTED);
		 
		 Logger.d(TAG, "isCalendarSupported " + retval);
		 return retval;
	}
	private static boolean isInlineVideoSupported(List<String> alFeatures, Context cx) {
		 // Inline video and store picture depend only on the list; no permission is checked for
		 // them.
		 boolean retval = alFeatures.contains(INLINE_VIDEO);
		 Logger.d(TAG, "isInlineVideoSupported " + retval);
	    return retval;
	}
	private static boolean isSmsSupported(List<String> alFeatures, Context cx) {
	    // Besides being listed, SMS requires SEND_SMS, and tel below requires CALL_PHONE.
	    boolean retval = alFeatures.contains(SMS)
	    		&& (cx.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS)
	    				== PackageManager.PERMISSION_GRANTED);
	    Logger.d(TAG, "isSmsSupported " + retval);
	    return retval;
	}
	private static boolean isStorePictureSupported(List<String> alFeatures, Context cx) {
	    boolean retval = alFeatures.contains(STORE_PICTURE);
	    Logger.d(TAG, "isStorePictureSupported " + retval);
	    return retval;
	}
	private static boolean isTelSupported(List<String> alFeatures, Context cx) {
	    boolean retval = alFeatures.contains(TEL)
	    	    && ( cx.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
	    	    == PackageManager.PERMISSION_GRANTED);
	    Logger.d(TAG, "isTelSupported " + retval);
	    return retval;
	}
	/*
	 * Tells the MRAID container which native features are supported
	 */
	public static void setSupportedServices(List<String> alFeatures, Context cx,BOOMMRAIDView mbWebView) {
		// Sends five setSupports calls, one per feature, each with true or false spliced in; for
		// example mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, false); is sent when SEND_SMS is
		// not granted.
		Logger.d(TAG, "setSupportedServices");
		mbWebView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.CALENDAR, "
							+ isCalendarSupported(alFeatures, cx) + ");");
		mbWebView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.INLINEVIDEO, "
							+ isInlineVideoSupported(alFeatures, cx) + ");");
		mbWebView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.SMS, "
							+ isSmsSupported(alFeatures, cx) + ");");
		mbWebView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.STOREPICTURE, "
							+ isStorePictureSupported(alFeatures, cx) + ");");
		mbWebView.injectJavaScript("mraid.setSupports(mraid.SUPPORTED_FEATURES.TEL, "
							+ isTelSupported(alFeatures, cx) + ");");
	}
		
	public static BusinessRules getModelFromJson(String json)
		{
			BusinessRules model =null;
	    	try{
				// json must be an array of BusinessRules and only the first element is returned;
				// malformed JSON, an empty array, or null or empty input all end in a caught
				// exception and a null result.
				ArrayList<BusinessRules> businessRulesList = new Gson()
						.fromJson(json, new TypeToken<List<BusinessRules>>() {}
						.getType());
				model = businessRulesList.get(0);
			}
			catch (Exception e) {
					e.printStackTrace();
					
			}
	    	return model;
		}
	
	public static boolean isMraidCompatible(String response)
	{
		// Only a non-empty string that starts with exactly http: passes; https: URLs, markup and
		// null all give false.
		if((!TextUtils.isEmpty(response))&&response.startsWith("http:"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * This method is used to create Intent for YouTube Video Player
	 * 
	 * @param activity
	 * @param item
	 */
	public static void showVideoPlayerYT(Activity activity,
			BusinessRules item) {
		Intent intentPlayer = new Intent(activity,
				BMYouTubePlayerViewActivity.class);
		// item travels as an extra, so BusinessRules must be Serializable or Parcelable; IS_REWARD
		// is always true here.
		intentPlayer.putExtra("BUSINESSRULES", item);
		intentPlayer.putExtra("IS_REWARD", true);
		// Request code 300 is returned to the calling activity's onActivityResult.
		activity.startActivityForResult(intentPlayer,
				300);
	}
	/**
	 * @param activity - Context of Activity
	 * @param item - Model.BusinessRules
	 * @param playerLaunchedFromOfferlist - sent to indicate if 
	 * started from offerlist
	 * @param isRewardAlreadyGiven - sent so not to give reward again 
	 */
	
	public static void showVideoPlayerYT(Activity activity,
			BusinessRules item,boolean playerLaunchedFromOfferlist,boolean isRewardAlreadyGiven) {
		Intent intentPlayer = new Intent(activity,
				BMYouTubePlayerViewActivity.class);
		intentPlayer.putExtra("BUSINESSRULES", item);
		intentPlayer.putExtra("IS_REWARD", true);
		// The extra names are plain strings and must match whatever reads this intent.
		intentPlayer.putExtra("playerLaunchedFromOfferlist", playerLaunchedFromOfferlist);
		intentPlayer.putExtra("isRewardAlreadyGiven", isRewardAlreadyGiven);
		activity.startActivityForResult(intentPlayer,
				300);
	}
	
	/**
	 * This method is used to create Intent for non-Youtube Video Player.
	 * 
	 * @param activity
	 * @param item
	 */
	public static void showVideoPlayerNonYT(Activity activity,
			BusinessRules item) {
		Intent intentPlayer = new Intent(activity,
				BMNonYoutubePlayerActivity.class);
		// Same extras and request code as the YouTube launcher, but aimed at the non-YouTube
		// player activity.
		intentPlayer.putExtra("BUSINESSRULES", item);
		intentPlayer.putExtra("IS_REWARD", true);
		activity.startActivityForResult(intentPlayer,
				300);
	}
	public static void getAdvertisingId(final Context context)
	{
		// Without Play services nothing runs and no ID is stored.
		if (!checkPlayServices(context)){
			Logger.d(TAG, "play service not available");
			return;
		}
			
		
		// The lookup blocks on Play services and is refused on the main thread, so it runs on a
		// new thread; this method returns before the ID is saved.
		Thread thread = new Thread(){
		    @Override
		    public void run() {
		    	String id = "";
				boolean isLAT = false;
				AdvertisingIdClient.Info adInfo = null;
			    try {
					
			    	// Each failure is logged and leaves adInfo null.
			    	adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
					id = adInfo.getId();
					Logger.d(TAG,"ADV ID IS"+id);
					}catch (IOException ioException) {
					Logger.e(TAG, ioException.getMessage());
				} catch (GooglePlayServicesNotAvailableException googlePlayServicesNotAvailableException) {
					Logger.e(TAG, googlePlayServicesNotAvailableException.getMessage());
				} catch (IllegalStateException illegalStateException) {
					
					Logger.e(TAG, illegalStateException.getMessage());
				} catch (GooglePlayServicesRepairableException googlePlayServicesRepairableException) {
				Logger.e(TAG, googlePlayServicesRepairableException.getMessage());
				}
				// The ID goes into the "boom_preference" file, not the default preferences used by
				// saveInPrefs. A failed lookup keeps any earlier value.
				if (adInfo == null) {
					return;
				}
				SharedPreferences preferences  = context.getSharedPreferences("boom_preference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(ADVERTISING_ID, id);
				// commit on this worker thread writes synchronously without blocking the UI.
				editor.commit();
		    }
		};

		thread.start(); 
		
		
		
	}
	private static boolean checkPlayServices(Context context) {
		  // Any status other than SUCCESS, such as missing, disabled or in need of an update,
		  // counts as unavailable.
		  int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		  if(status != ConnectionResult.SUCCESS) {
			  return false;
		  }
		return true;

}

	
}
