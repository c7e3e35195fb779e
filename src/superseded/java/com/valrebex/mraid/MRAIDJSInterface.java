/*
 * JavaScript bridge for an MRAID web view that answers only placement type and visibility itself.
 * It forwards every other call to one of three listeners given at construction. The native feature
 * adapter handles links, SMS, calls, video, calendar events and pictures. The view listener
 * handles expand, resize, orientation, custom close and close, and gets the web view along with
 * each call. The offer list listener receives the survey, offer list and brand lift calls with
 * their arguments unchanged.
 */
package com.valrebex.mraid;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.valrebex.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MRAIDJSInterface {

   private static final String TAG = "MRAIDJSInterface";
   private Context                          context;
   private BOOMMRAIDView      mWebView;
   private MRAIDViewListener   mraidViewListener;
   private MRAIDNativeAdapter   mRAIDNativeFeatureListener;
	private MRAIDInterstitialActionListener mRAIDInterstitialActionListener;
    private boolean isInterstitial;
    private static final String INLINE = "inline";
    private static final String INTERSTITIAL = "interstitial";
    private MRAIDOfferListListener mraidOfferListListener;
	
    /**
     * Stores the collaborators as given; only playVideo checks for a missing adapter.
     */
    public MRAIDJSInterface(Context context, MRAIDNativeAdapter adapter, BOOMMRAIDView webView, MRAIDViewListener mraidViewListener, boolean isInterstitial,MRAIDOfferListListener mraidOfferListListener,MRAIDInterstitialActionListener listener) {
        this.context = context;
        this.mRAIDNativeFeatureListener = adapter;
        this.mWebView = webView;
        this.mraidViewListener = mraidViewListener;
        this.isInterstitial = isInterstitial;
        this.mraidOfferListListener = mraidOfferListListener;
        this.mRAIDInterstitialActionListener = listener;

    }
    
	@JavascriptInterface
	public void open(String url) {
		try {
			// Decoding comes before the prefix checks, so an encoded link is routed by its real
			// scheme.
			url = URLDecoder.decode(url, "UTF-8");
			
			// Matching is by raw prefix and case-sensitive: anything beginning with sms goes to
			// SMS, anything beginning with tel to calls, and every other link to the browser.
			if(url.startsWith("sms")){
			    mRAIDNativeFeatureListener.mraidNativeFeatureSendSms(url);
			}else if(url.startsWith("tel")){
			    mRAIDNativeFeatureListener.mraidNativeFeatureCallTel(url);
			}else{
			    mRAIDNativeFeatureListener.mraidNativeFeatureOpenBrowser(url);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

	}

	@JavascriptInterface
	public void playVideo(String url) {
		// The interstitial listener gets the video only when no adapter was given; with neither
		// set, nothing happens.
		if(mRAIDNativeFeatureListener !=null)
	    mRAIDNativeFeatureListener.mraidNativeFeaturePlayVideo(url);
		else if(mRAIDInterstitialActionListener !=null)
			mRAIDInterstitialActionListener.mraidNativeFeaturePlayVideo(url);
	}

    @JavascriptInterface
    public void expand(String url) {
        mraidViewListener.mraidViewExpand(mWebView, url);
    }

    @JavascriptInterface
    public void createCalendarEvent(final String eventJSON) {
        mRAIDNativeFeatureListener.mraidNativeFeatureCreateCalendarEvent(eventJSON);

    }


    @JavascriptInterface
    public void storePicture(String URL) {
       mRAIDNativeFeatureListener.mraidNativeFeatureStorePicture(URL);
    }

    @JavascriptInterface
    public void setOrientationProperties(String orientationProperties) {
        mraidViewListener.setOrientationProperties(mWebView, orientationProperties);
    }

    @JavascriptInterface
    public void setResizeProperties(String resizeProperty) {
        mraidViewListener.setResizeProperties(mWebView, resizeProperty);
    }

    @JavascriptInterface
    public void close() {
        mraidViewListener.close(mWebView);
    }

    @JavascriptInterface
    public void resize() {
        mraidViewListener.resize(mWebView);
    }

    @JavascriptInterface
    public void useCustomClose(String useCustomClose) {
        // Passes the text on unparsed; the listener decides what counts as true.
        mraidViewListener.useCustomClose(mWebView, useCustomClose);
    }

    @JavascriptInterface
    public String getPlacementType() {
        // Lower-case answers, "inline" and "interstitial", taken from the constructor flag.
        if (!isInterstitial) {
            return INLINE;
        } else {
            return INTERSTITIAL;
        }
    }

    // Reports whether the web view is visible, and logs it.
    @JavascriptInterface
    public boolean isViewable() {
        boolean isVisible = false;

        // Only the web view's own flag counts; INVISIBLE and GONE both give false.
        if (mWebView.getVisibility() == View.VISIBLE) {
            isVisible = true;
        }
        else {
            isVisible = false;
        }
        Logger.d(TAG, "current state of view is " + isVisible);
        return isVisible;

    }
    @JavascriptInterface
    public void showSurvey(String data) {
    	mraidOfferListListener.showSurvey(data);
    }
    
    @JavascriptInterface
    public void fetchUrl(String URL) {
    	mraidOfferListListener.fetchUrl(URL);
    }
    
    @JavascriptInterface
    public void terminalEnd(String data) {
    	mraidOfferListListener.terminalEnd(data);
    }
    
    @JavascriptInterface
    public void CloseSurveyPopupPage() {
    	mraidOfferListListener.CloseSurveyPopupPage();
    }
    
    @JavascriptInterface
    public void closeOfferlist() {
    	mraidOfferListListener.closeOfferlist();
    }
    
    @JavascriptInterface
    public void demographicssumbit(String DemType,String Option) {
    	mraidOfferListListener.demographicssumbit(DemType,Option);
    }
    @JavascriptInterface
    public void surveyPoints(String rewards,String parentQuestionId,String gameCampaignGUID) {
    
    	mraidOfferListListener.surveyPoints(rewards,parentQuestionId,gameCampaignGUID);
    }
    
    
    @JavascriptInterface
    public void submitButton(String data) {
    	mraidOfferListListener.submitButton(data);
    }
    
    @JavascriptInterface
    public void brandliftsubmit(String value) {
    	mraidOfferListListener.brandliftsubmit(value);
    } 
    
    @JavascriptInterface
    public void brandliftvideocampaignid(String value) {
    	mraidOfferListListener.brandliftvideocampaignid(value);
    } 
    
    @JavascriptInterface
    public void needhelp(String value) {
    	mraidOfferListListener.needhelp(value);
    } 
    
    @JavascriptInterface
    public void closeme(){
    	// Same call as closeOfferlist.
    	mraidOfferListListener.closeOfferlist();
    }
    
    @JavascriptInterface
    public void offerlistLoaded(String value){
    	// Only "YES" in any letter case is reported; any other value is ignored.
    	if(value.equalsIgnoreCase("YES"))
    	mraidOfferListListener.offerlistLoaded();
    }
}
