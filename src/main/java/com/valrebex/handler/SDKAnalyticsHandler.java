/*
 * Sends analytics tracking requests as HTTP GET through the inherited SSL handler and turns each
 * raw response into an operation result tagged with its event type. A static table maps tracking
 * types to base endpoints ending in "?", which callers read through getUrl, extend with a query
 * string and hand to setUrl. setUrl forwards the address to the base class and also keeps a copy,
 * because parseResponse later checks that copy to pick the result code. Each instance is bound to
 * one tracking type for its whole life, so setUrl must run before any response is parsed.
 */
package com.valrebex.handler;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.basehandler.RequestBaseHandler;
import com.valrebex.framework.basehandler.SSLBaseHandler;
import com.valrebex.framework.common.Constants;

import java.util.HashMap;

/**
 * One instance serves one request; the tracking type given to the constructor is copied into every
 * parsed result so the callback can tell which event finished.
 */
public class SDKAnalyticsHandler extends SSLBaseHandler {

    /**
     * Copy of the last address given to setUrl; it stays null until setUrl runs, and parseResponse
     * calls contains on it without a null check.
     */
    private String mUrl;
    private TRACKING_TYPE trackingType;
    
    /**
     * Event kinds that can be tracked. Six constants have no entry in TRACKING_URLS
     * (SPONSOR_CLICK, LIKE_DISLIKE, GET_OFFER, MRAID_BANNER_REQUEST, THREE_SEC, FIFTEEN_SEC), so
     * getUrl returns null for them. The misspelled WATHC_T100 and WATHCH_T75 are the keys the
     * table actually uses, so renaming them means updating every caller.
     */
    public static enum TRACKING_TYPE{
    	IMPRESSION,
        FIRST_PLAY,
        VALID_VIEW,
        WATCH_T25,
        WATCH_T50,
        WATHC_T100,
        WATHCH_T75,
        CALLBACK_FIRETIME_END,
        FACEBOOK,
        TWITTER,
        EMAIL,
        EMBED,
        GOOGLE_PLUS,
        SPONSOR_CLICK,
        ANNOTATION_CLICK,
        LIKE_DISLIKE,
        INSTALL,
        SURVEY,
        PURCHASE,
        SIGNUP,
        SLIDE_SHARE,
        BLOG,
        SKIP_VIEW,
        WEBSITE,
        INSTAGRAM,
        GENERATE_VPID,
        VIDEO_PAUSE,
        SURVEY_ANALYTICS,
        BRANDLIFT_TRACKING, 
        BRANDLIFT_CHECKING,
         GET_OFFER,
         DEMOGRAPHIC_ANALYTICS,
         BRANDLIFT_LOADING,
         MRAID_BANNER_REQUEST,
         FCAP_FINISH,
        THREE_SEC,
        FIFTEEN_SEC,
        
        INTERSTITIAL_CLOSE,
        INTERSTITIAL_CALENDER,
        INTERSTITIAL_OPEN,
        INTERSTITIAL_PLAYVIDEO,
        INTERSTITIAL_STOREPICTURE,
        INTERSTITIAL_ADREADY,
        INTERSTITIAL_CLICKTHROUGH,
        INTERSTITIAL_CALL,
        INTERSTITIAL_SMS,
        
        PLAYER_LINK
}
    /**
     * Filled once by the static block below. Many types share one endpoint, so the key rather than
     * the address tells events apart, and each base address ends with "?" so a query string can be
     * appended straight on.
     */
    public static final HashMap<TRACKING_TYPE , String> TRACKING_URLS = new HashMap<TRACKING_TYPE, String>();
    
    static{
    	TRACKING_URLS.put(TRACKING_TYPE.FIRST_PLAY, "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
    	TRACKING_URLS.put(TRACKING_TYPE.VALID_VIEW, "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
    	TRACKING_URLS.put(TRACKING_TYPE.PLAYER_LINK, "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.FACEBOOK , "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.TWITTER , "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.EMAIL , "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.GOOGLE_PLUS ,"https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.ANNOTATION_CLICK , "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.EMBED , "https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.WATCH_T25 , "https://content.adtrack.example/alpha2/ads/ads_track/track_tm.php?");
        TRACKING_URLS.put(TRACKING_TYPE.WATCH_T50 , "https://content.adtrack.example/alpha2/ads/ads_track/track_tm.php?");
        TRACKING_URLS.put(TRACKING_TYPE.WATHCH_T75 , "https://content.adtrack.example/alpha2/ads/ads_track/track_tm.php?");
        TRACKING_URLS.put(TRACKING_TYPE.VIDEO_PAUSE ,"https://content.adtrack.example/alpha2/ads/ads_track/tracking.php?");
        TRACKING_URLS.put(TRACKING_TYPE.GENERATE_VPID , "http://content.adtrack.example/alpha/ads_game/generatevpid.php?");
        TRACKING_URLS.put(TRACKING_TYPE.WATHC_T100 , "https://content.adtrack.example/alpha2/ads/ads_track/tracking_rules.php?");
        TRACKING_URLS.put(TRACKING_TYPE.CALLBACK_FIRETIME_END , "https://content.adtrack.example/alpha2/ads/ads_track/tracking_rules.php?");
        TRACKING_URLS.put(TRACKING_TYPE.IMPRESSION , "https://content.adtrack.example/alpha2/ads/ads_track/loading.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INSTAGRAM , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.PURCHASE , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.SLIDE_SHARE , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.BLOG , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.SURVEY , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INSTALL , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.WEBSITE , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.SIGNUP , "https://c.adsurvey.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.SURVEY_ANALYTICS , "http://content.adtrack.example/alpha2/ads/ads_track/tracking_mulsurvey.php?");
        TRACKING_URLS.put(TRACKING_TYPE.BRANDLIFT_TRACKING, "https://content.adtrack.example/alpha2/ads/boomsurvey/track_survey.php?");
        TRACKING_URLS.put(TRACKING_TYPE.DEMOGRAPHIC_ANALYTICS, "http://content.adtrack.example/alpha2/ads/boomsurvey/track_survey.php?");
        TRACKING_URLS.put(TRACKING_TYPE.BRANDLIFT_LOADING, "https://content.adtrack.example/alpha2/ads/boomsurvey/track_survey.php?");
        TRACKING_URLS.put(TRACKING_TYPE.FCAP_FINISH, "http://content.adtrack.example/alpha/ads/ads_track/tracking_game.php?");
        
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_CLOSE, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_CALENDER, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_OPEN, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_PLAYVIDEO, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_STOREPICTURE, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_ADREADY, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_CLICKTHROUGH, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_CALL, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        TRACKING_URLS.put(TRACKING_TYPE.INTERSTITIAL_SMS, "http://content.adtrack.example/alpha/ads/ads_track/tracking_tag.php?");
        
        TRACKING_URLS.put(TRACKING_TYPE.SKIP_VIEW , "https://content.adtrack.example/alpha2/ads/ads_track/tracking_rules.php?");
        
        TRACKING_URLS.put(TRACKING_TYPE.BRANDLIFT_CHECKING , "https://c.adsurvey.example/alpha2/ads/boomsurvey/check_survey.php?");
        
        
    }
    
    
   

    /**
     * The HTTP method is always GET; the type is stored only so parseResponse can attach it to the
     * result.
     */
    public SDKAnalyticsHandler(HandlerInf callback , TRACKING_TYPE type) {
        super(callback , RequestBaseHandler.HTTP_METHOD.GET);
        trackingType = type;
    }

    @Override
    public void setUrl(String url) {
        // The base class gets the address first, then the local copy is kept for the check in
        // parseResponse; skipping either half breaks sending or the result code.
        super.setUrl(url);
        this.mUrl = url;
    }

    @Override
    protected void parseResponse(String response) {

        // The body is not parsed; the same raw string becomes both result and message, so
        // consumers must interpret it themselves.
        mOperationResult.setResult(response);
        mOperationResult.setMessage(response);
        mOperationResult.setTrackingType(this.trackingType);
        
        // A substring test on the stored address picks the code: an address containing
        // Constants.GENERATE_VPID_URL gives 200, and any other, such as a watch-progress address,
        // gives 100. Callers therefore distinguish a VPID reply by this code, not by the tracking
        // type.
        if(this.mUrl.contains(Constants.GENERATE_VPID_URL)){
        	mOperationResult.setOperationalCode(200);
        }else{
        
        mOperationResult.setOperationalCode(100);
        }
    }
    
    /**
     * Looks up the type passed in, not this instance's own trackingType, so it works as a plain
     * table lookup and returns null for a type with no entry.
     */
    public String getUrl(TRACKING_TYPE type) {

        return TRACKING_URLS.get(type);

      
    }

}
