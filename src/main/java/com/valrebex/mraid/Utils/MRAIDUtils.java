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

/**
 * Utility class for MRAID
 */
public class MRAIDUtils
{
    //region Events

    //Events
    public static final String VIEWABLE_CHANGE = "viewableChange";
    private static final String EVENT_ARG_ONE = "eventArgOne";
    private static final String EVENT_ARG_TWO = "eventArgTwo";
    //endregion

    //region States

    /** Possible States */
    public enum AdStates {
        /**
         * toString gives the lowercase MRAID state name, so string conversion yields "expanded"
         * rather than "EXPANDED".
         */
        DEFAULT("default"), LOADING("loading"), RESIZED("resized"), EXPANDED(
                "expanded"), HIDDEN("hidden");

        private String states;

        AdStates(String states) {
            this.states = states;
        }

        public String toString() {
            return states;
        }

    }

    //For custom Close
    public static boolean isCustomClose = false;
    //endregion

    private static final String TAG = MRAIDUtils.class.getSimpleName();

    //region Loading of HTML pages
    public static final String INTERSTITIAL = "interstital";
    //endregion

    public static String url; // Holds final download url

    //Orientation Property and its values
    public static final int FORCE_ORIENTATION_PORTRAIT = 0;
    /**
     * These values equal the indexes in forceOrientationFromString's list, so reordering either
     * one breaks the mapping.
     */
    public static final int FORCE_ORIENTATION_LANDSCAPE = 1;
    public static final int FORCE_ORIENTATION_NONE = 2;
    private static final int ONE = 1;
    private static final int ZERO = 0;


    //Resize Close Position
    public static final int CUSTOM_CLOSE_POSITION_TOP_LEFT = 0;
    /**
     * These values equal the indexes in customClosePositionFromString's list and must stay in the
     * same order.
     */
    public static final int CUSTOM_CLOSE_POSITION_TOP_CENTER = 1;
    public static final int CUSTOM_CLOSE_POSITION_TOP_RIGHT = 2;
    public static final int CUSTOM_CLOSE_POSITION_CENTER = 3;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_LEFT = 4;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_CENTER = 5;
    public static final int CUSTOM_CLOSE_POSITION_BOTTOM_RIGHT = 6;

    /**
     * Checks if application is running on tablet
     * @param context
     * @return
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, and the size constants ascend, so both LARGE and
        // XLARGE count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Once Claim For add,save it to Prefs.
     * So we will check this to prevent duplicate claim operation from occuring
     * @param mContext
     * @param value
     */
    public static void saveInPrefs(Context mContext, String key,String value){
        // An empty key or value is never stored, because isOfferAlreadyAvailed would read an empty
        // value as not availed anyway.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
            // commit writes synchronously, so an isOfferAlreadyAvailed call made right after sees
            // the value. Its result is ignored.
            prefs.edit().putString(key,value).commit();
        }
    }

    /**
     * Check whether certain offer is already availed or not
     * @param mContext
     * @param key
     * @return boolean
     */
    public static boolean isOfferAlreadyAvailed(Context mContext, String key){
        boolean isAvailed = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String valueSaved = prefs.getString(key,"");
        // Any non-empty stored value counts as availed. A missing key reads as "" and so counts as
        // not availed.
        if(!TextUtils.isEmpty(valueSaved)){
            isAvailed = true;
        }
        return isAvailed;
    }


    /**
     * Converts time in millisecond to a display format for video progress view
     * @param timeToConvert
     * @return
     */
    public static String convertToMMSS(long timeToConvert){
        // Hours are dropped and a dot separates the fields. For example, 3,725,000 ms gives 62 %
        // 60 = 2 minutes and 3725 % 60 = 5 seconds, so "02.05".
        return String.format(Locale.getDefault(), "%02d.%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeToConvert)
                        % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(timeToConvert)
                        % TimeUnit.MINUTES.toSeconds(1));
    }

    /**
     * Checks whether the current content is youtube based
     * @param model
     * @return
     */
    public static boolean isYoutubeVideo(BusinessRules model){
        // True only when the id is set and not "NonYoutube", and the campaign type is null, or
        // empty with a non-empty id. Any non-empty campaign type yields false.
        if((model.getYoutubeId()!=null && !model.getYoutubeId().equals("NonYoutube")) &&
                (model.getNonVideoCampaign_Type()==null || (model.getNonVideoCampaign_Type().isEmpty() && model.getYoutubeId()!=null && !model.getYoutubeId().isEmpty())))
            return true;
        return false;
    }


    /**
     * Checks if a permission is enabled in manifest file or not
     * @param permName
     * @param context
     * @return
     */
    public static boolean hasPermission(String permName,Context context) {

        PackageManager packageManager = context.getPackageManager();

        int hasPerm = packageManager.checkPermission(permName,context.getPackageName());

        if (hasPerm != PackageManager.PERMISSION_GRANTED) {

            return false;        }
        return true;
    }


    /**
     * Javacript support for MRAID. Fires events from the webview
     * Sends the events to the Javascript interface based on the events from Native. This call only applies to MRAID
     * Call the function in the interface for corresponding methods
     * @param events Name of the MRAID methods to call
     * @param states States of Webview after load
     */
    public static void fireReadyEvent(final String events, final ArrayList<String> states, final WebView mWebView) {
        JSONObject eventArgsJson = new JSONObject();
        try {
            // states must hold at least one entry, or get(ZERO) throws IndexOutOfBoundsException.
            // Entries after the second are ignored.
            if(states.size() == ONE)
                eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
            else {
                eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
                eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));
            }
        } catch (JSONException jsonException) {
            Logger.e(TAG, jsonException.getMessage());
        }
        // loadUrl runs on the caller's thread, so the caller must already be on the WebView's UI
        // thread. fireMraidEvent posts the call instead. The JSON goes inside single quotes, so
        // the script receives it as a string.
        mWebView.loadUrl("javascript:fireEvent('" + events + "'," + "'" + eventArgsJson.toString() + "'" + ")");
    }

    /**
     * Json Parse based on values
     * @param jsonObject
     * @param key
     * @return
     */
    public static boolean getBooleanValueFromJson(JSONObject jsonObject,String key){

        // A missing key yields true. Any text other than "true", in any case, yields false.
        boolean value = true;
        try {
            value= Boolean.parseBoolean(jsonObject.getString(key));
        } catch (JSONException e) {
            e.printStackTrace();
            value = true;
        }
        return  value;
    }


    /**
     * Javacript support for MRAID. Calls the JavaScript on the UI Thread
     * Sends the events to the Javascript interface based on the events from Native. This call only applies to MRAID
     * Call the function in the interface for corresponding methods
     * @param events Name of the MRAID methods to call
     * @param states States of Webview after load
     */
    public static void fireMraidEvent(final String events, final ArrayList<String> states, final WebView mWebView) {

        final JSONObject eventArgsJson = new JSONObject();
        try {
            // As in fireReadyEvent, an empty list throws and entries after the second are ignored.
            if (states.size() == ONE) {
                eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
            } else {
                eventArgsJson.put(EVENT_ARG_ONE, states.get(ZERO));
                eventArgsJson.put(EVENT_ARG_TWO, states.get(ONE));
            }
        } catch (JSONException jsonException) {
            Logger.e(TAG, jsonException.getMessage());
        }

        // The WebView must have been created with an Activity context, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) mWebView.getContext();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:fireEvent('" + events + "'," + "'" + eventArgsJson.toString() + "'" + ")");
            }
        });
    }


    /**
     * Used for forcing orientation on resize
     * @param name
     * @return
     */
    public static int forceOrientationFromString(String name) {
        // The index in this list is the returned constant, so the order must stay portrait,
        // landscape, none. Unknown or null names map to NONE.
        List<String> names = Arrays.asList("portrait", "landscape", "none");
        int idx = names.indexOf(name);
        if(idx != -1){
            return idx;
        }else{
            return FORCE_ORIENTATION_NONE;
        }
    }

    /**
     * Forced orientation conversion to name
     * @param forceOrientation
     * @return
     */
    public static String forceOrientationString(int forceOrientation) {
        switch (forceOrientation) {
            case FORCE_ORIENTATION_PORTRAIT:
                return "portrait";
            case FORCE_ORIENTATION_LANDSCAPE:
                return "landscape";
            case FORCE_ORIENTATION_NONE:
                return "none";
            default:
                // Any value outside 0 to 2 maps to "error".
                return "error";
        }
    }

    /**
     * Json Parsing for Int properties
     * @param jsonObject
     * @param key
     * @return
     */
    public static int getMraidIntProperties(JSONObject jsonObject,String key){
        // A missing key or a non-numeric value yields 0. Fractions are truncated, so 320.7 becomes
        // 320.
        int retValue = 0;
        try {
            retValue = jsonObject.getInt(key);
        } catch (JSONException e) {
            // missing or invalid value falls back to 0
        }
        return retValue;
    }


    /**
     * Json Parsing for Boolean properties
     * @param jsonObject
     * @return
     */
    public static boolean getMraidBooleanResizeProperties(JSONObject jsonObject){
        try {
            // A missing key or a non-boolean value yields false, the opposite default to
            // getBooleanValueFromJson.
            return jsonObject.getBoolean(MRAIDConstant.MRAID_RESIZE_PROPERTY.ALLOW_OFF_SCREEN);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Json Parsing for String properties
     * @param jsonObject
     * @param key
     * @return
     */
    public static String getMraidStringProperties(JSONObject jsonObject,String key){
        String retValue = "";
        try {
            // Numbers and booleans come back as their text. Only a missing key yields "".
            retValue = jsonObject.getString(key);
        } catch (JSONException e) {
            // missing value falls back to an empty string
        }
        return retValue;
    }

    /**
     * Close button postion string to in conversion
     * @param name
     * @return
     */
    public static int customClosePositionFromString(String name) {
        // The list index is the CUSTOM_CLOSE_POSITION constant, so the order must match those
        // values. Unknown or null names map to top-right.
        List<String> names = Arrays.asList("top-left", "top-center", "top-right", "center", "bottom-left", "bottom-center", "bottom-right");
        int idx = names.indexOf(name);

        if(idx != -1){
            return idx;
        }else{
            return CUSTOM_CLOSE_POSITION_TOP_RIGHT;
        }
    }
}
