/*
 * Hosts an MRAID offer list page in a full-screen black layout and sends each offer the page picks
 * to a native flow. That flow can be an external browser intent, a YouTube or non-YouTube player,
 * an interstitial, or an in-page survey or brandlift step. onCreate reads the guid and rules from
 * the intent, requests a VPID, builds the offer list URL and asks the resource manager for the
 * MRAID view that viewLoadingFinished later stores. The page calls back through the listener
 * methods, and submitButton parses the chosen offer from JSON and dispatches on its fields. Each
 * tracking call replaces the shared handler, and handleResponse consumes its reply to store the
 * VPID, report rewards or choose the next page step.
 */
package com.valrebex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.common.Constants;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;
import com.valrebex.framework.network.NetworkReachability;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.BusinessRules.CAMPAIGN_TYPE;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDOfferListListener;
import com.valrebex.mraid.MRAIDViewTrackerInf;
import com.valrebex.util.NetworkUtils;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements HandlerInf for tracking replies, MRAIDViewTrackerInf for the view load result and
 * MRAIDOfferListListener for calls coming from the offer list page, so a single instance holds all
 * flow state.
 */
public class BMOfferlistActivity extends BaseActivity implements HandlerInf,MRAIDViewTrackerInf,MRAIDOfferListListener
{
	
	public static final String TAG = "BMOfferlistActivity";
	/**
	 * Sent as the "platform" value by trackEvent and as the "type" value by trackSurveyProgress.
	 */
	public static final String MOBILE = "mobile";
	public static final String BRAND = "brand";
	/**
	 * Sent as the "type" parameter of the brandlift, demographic and brandlift-check requests.
	 */
	public static final String VALUE_ZERO = "0";
	/**
	 * Compared case-insensitively with the BRANDLIFT_CHECKING reply to decide whether a brandlift
	 * follows.
	 */
	public static final String SURVEYTRUE = "surveytrue";

	private WebView mBrowser;
	/**
	 * Assigned only in viewLoadingFinished; loadURLInBrowser dereferences it, so no JavaScript can
	 * be injected until the view has loaded.
	 */
	private BOOMMRAIDView mraidView;
	private LinearLayout mLayout;

	
	private final String ANDROID_FUNCTION = "AndroidFunction";
	/**
	 * The initial value is overwritten in init with the "guid" intent extra, which is why init
	 * must run before initUI builds the URL.
	 */
	private String GUID = "guid";
	/**
	 * These values are matched case-sensitively with equals against getNonVideoCampaign_Type in
	 * submitButton; NON_YOUTUBE is matched against getYoutubeId instead.
	 */
	private String NON_YOUTUBE = "NonYoutube";
	private String INSTAGRAM = "Instagram";
	private String SLIDESHARE = "SlideShare";
	private String BLOG = "Blog";
	private String INSTALL = "Install";
	private String SURVEY = "Survey";
	private String WEBSITE = "Website";
	private String SIGNUP = "Signup";
	private String PURCHASE = "Purchase";
	/**
	 * Replaced by a new SDKAnalyticsHandler on every tracking call, so only the latest request is
	 * referenced.
	 */
	private SDKAnalyticsHandler handler ;
	/**
	 * Set by trackEvent whenever it gets a model; handleResponse reads its value as the reward and
	 * sendAnalyticsToDeveloper attaches it as the result.
	 */
	private BusinessRules mCurrentTrackingBusinessRule;
	/**
	 * Null until the GENERATE_VPID reply arrives; tracking methods omit the "vpid" parameter while
	 * it is empty, and the interstitial receives whatever it holds at launch.
	 */
	private String mVPID;
	/**
	 * Starts as a SUCCESS result and is replaced by every reply that reaches handleResponse.
	 */
	private OperationResult mOperationResult;
	private ValreBexResourceManager valreBexResourceManager;
	private Dialog dialog;
	private boolean mIsBrandlift=false;
	
	/**
	 * Filled by surveyPoints; a blank or non-numeric value leaves the previous number in place, 0
	 * if none was ever set.
	 */
	int mRewardsPoint;
	String mGameCampaignGUID;
	private String countryCode = "countryCode";
	
	/**
	 * Question id sent as "qid"; trackSurveyProgress advances it to the next id after each
	 * request.
	 */
	private int currentQuestionId;
	private int version;
	/**
	 * Key for reward deduplication and for brandlift and demographic tracking; it comes from the
	 * game campaign GUID, falls back to the video campaign id, or is set directly by
	 * brandliftvideocampaignid.
	 */
	public String mVideoCampaignGUID;
	
	/**
	 * Copied from the "demographic" extra returned by the non-YouTube player; it selects whether a
	 * brandlift or survey follow-up is attempted.
	 */
	private  boolean isToLaunch;
	/**
	 * The offer whose post-video brandlift or survey step is still pending; onActivityResult and
	 * the BRANDLIFT_CHECKING reply read it.
	 */
	private BusinessRules mCurrentBrandliftBusinessRule;
	/**
	 * Game campaign GUID captured when the player returns; a non-empty value makes the brandlift
	 * reply call nextBrandlift instead of thankyou.
	 */
	private String mGCGUID;
	/**
	 * Reset to false at the start of every submitButton and set true only when the offer carries
	 * an option id, so it describes the latest submitted offer.
	 */
	private boolean isSurvey;
	private BusinessRules mBusinessRules;
	/**
	 * Campaign keys already submitted in this activity instance; a key earns points the first time
	 * and 0 afterwards.
	 */
	private ArrayList<String> playedAdvCampaignGUID;
	
	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void onCreate(Bundle icicle)
	{
		// init must precede initUI because the URL uses GUID and the view request needs
		// valreBexResourceManager.
		super.onCreate(icicle);
		init();
		initUI();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI()
	{
		mLayout = new LinearLayout(this);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLayout.setBackgroundColor(Color.BLACK);
		// The layout stays empty until viewLoadingFinished swaps the MRAID view into it.
		setContentView(mLayout);
		String deviceID = Util.getDeviceID(this);
		String useragent = Util.getUseragent(this);
		String ipAddress = Util.getIpAddress();
		String appBundle = Util.getAppBundle(this);
		// getCountryCode must not return null here, since toUpperCase is called on it directly.
		String countryCode = Util.getCountryCode(this).toUpperCase();
		Logger.e(TAG, "GUID-" + GUID);
		Logger.e(TAG, "URL--" + "https://offerlist.example/alpha/offerlist/assets/MraidOfferList_V1.0/index.html"+"?boomid="+GUID+"&"+"countrycode"+"="+countryCode+"&"+"version"+"="+"2.0"+"&"+"device_ifa"+"="+deviceID+"&"+"device_ua"+"="+useragent+"&"+"ip_addr"+"="+ipAddress+"&"+"app_bundle"+"="+appBundle);
		// Device, user agent, IP and bundle values are concatenated as they are into the query
		// string after the guid, country code and a fixed version of 2.0.
		String url = "https://offerlist.example/alpha/offerlist/assets/MraidOfferList_V1.0/index.html"+"?boomid="+GUID+"&"+"countrycode"+"="+countryCode+"&"+"version"+"="+"2.0"+"&"+"device_ifa"+"="+deviceID+"&"+"device_ua"+"="+useragent+"&"+"ip_addr"+"="+ipAddress+"&"+"app_bundle"+"="+appBundle;
		// The activity is passed both as the context and as a listener; mraidView is assigned only
		// when viewLoadingFinished delivers the loaded view.
		valreBexResourceManager.getMRAIDView(url,this, "interstitial", this,null);
	}


	private void init()
	{
		
		// getExtras() must be non-null; a missing extras bundle makes this throw before any UI is
		// built.
		GUID = getIntent().getExtras().getString("guid");
		// May be null when the launcher supplied no rules; offerlistLoaded passes this object to
		// impression tracking.
		mBusinessRules = (BusinessRules) getIntent().getSerializableExtra(
				"BUSINESSRULES");

		mOperationResult = new OperationResult();
		// A default SUCCESS result exists so that sendAnalyticsToDeveloper has an object to fill
		// before any reply arrives.
		mOperationResult.setOperationalCode(OperationResult.SUCCESS);
		// Starts the VPID request; the reply sets mVPID in handleResponse's GENERATE_VPID case,
		// and requests made before then carry no vpid.
		handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.GENERATE_VPID);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(TRACKING_TYPE.GENERATE_VPID));
		handler.execute();
		valreBexResourceManager = ValreBexResourceManager.getInstance(this);
		// Starts empty for each new activity instance, so reward deduplication does not survive
		// recreation.
		playedAdvCampaignGUID = new ArrayList<String>();
		
	}
	


	@Override
	public Activity getContext() {
		return this;
	}
	

	/**
	 * Returns true for every URL, so a WebView using this client never navigates on its own;
	 * page-finished events are ignored.
	 */
	private class OfferlistWebViewClient extends WebViewClient
	{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
		}
	}



	

	@Override
	public void viewLoadingFinished(BOOMMRAIDView mraidView) {
		mLayout.removeAllViews();
		mLayout.addView(mraidView);
		this.mraidView = mraidView;
	}

	@Override
	public void viewLoadingFailed(BOOMMRAIDView mraidView) {
		Logger.e(TAG, "viewLoadingFailed");
	}
	
	@Override
	public void showSurvey(String data) {
		Logger.e(TAG, "Displayed here Mira Survey data"+data);
		submitButton(data);
	}

	@Override
	public void fetchUrl(String URL) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
	}
	
	@Override
	public void terminalEnd(String data) {
		if(isSurvey) {
			Logger.v("BMOfferlistActivity", "terminalEnd");
			BusinessRules rule = new BusinessRules(); 
			rule.setValue(mRewardsPoint);
			rule.setGameCampaignGUID(mGameCampaignGUID);
			rule.setCampaignType(CAMPAIGN_TYPE.SURVEY);
			rule.setNonVideoCampaign_Type("survey");
			
			trackEvent(TRACKING_TYPE.SURVEY, rule);
			mOperationResult.setResult(rule);
			valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.SURVEY_COMPLETED,mRewardsPoint);
		}
	}
	
	
	@Override
	public void CloseSurveyPopupPage() {
		if(dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void closeOfferlist() {
		finish();
	}

	@Override
	public void demographicssumbit(String DemType, String Option) {
		Logger.v("BMOfferlistActivity", "demographicssumbit Option ::"+Option);
		Logger.v("BMOfferlistActivity", "demographicssumbit DemType ::"+DemType);
		trackDemographicQuestion(DemType,Option,mVideoCampaignGUID);
	}
	
	@Override
	public void mraidNativeFeaturePlayVideo(String response) {
		Logger.e(TAG, "mraidNativeFeaturePlayVideo ");
		baseMraidNativeFeaturePlayVideo(response);
		Logger.v(TAG, response);
	}
	
	@Override
	public void offerlistLoaded() {
		Logger.v(TAG, "offerlistLoaded....");
		trackEvent(TRACKING_TYPE.IMPRESSION, mBusinessRules);
		
	}
	
	@Override
	public void surveyPoints(String rewards, String parentQuestionId,String gameCampaignGUID) {
		
		if(!TextUtils.isEmpty(rewards)) {
			try {
			mRewardsPoint = Integer.parseInt(rewards);
			}catch(NumberFormatException exception) {
				
			}
		}
		if(!TextUtils.isEmpty(parentQuestionId)) {
			try {
			currentQuestionId = Integer.parseInt(parentQuestionId);
			}catch(NumberFormatException e) {
				
			}
		}
		
		mGameCampaignGUID = gameCampaignGUID;
		
		Logger.v(TAG, "surveyPoints : rewards - "+rewards);
		Logger.v(TAG, "surveyPoints : parentQuestionId - "+parentQuestionId);
		Logger.v(TAG, "surveyPoints : mGameCampaignGUID - "+mGameCampaignGUID);
	}
	@Override
	public void submitButton(String data) {
		
		Logger.v(TAG, data);
		Logger.e(TAG, "Displayed here Mira"+data);
		// Cleared before the network check, so an offline submit still ends any survey state from
		// the previous offer.
		isSurvey = false;
		NetworkReachability reachability = new NetworkReachability();
		if (!reachability.isNetworkAvailable(this)) {
			
			// Returns before parsing, so mBusinessRules and the campaign key keep their previous
			// values when offline.
			sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.INTERNET_UNAVAILABLE);
			return;
		}
		
		try {
			// Null or malformed JSON ends in an exception, directly or at the next dereference,
			// and the catch reports UKNOWN_ERROR.
			mBusinessRules = new Gson().fromJson(data,BusinessRules.class);
			
			if(mBusinessRules.getmBoomguid() == null)
			{				
				
				// Falls back to the activity's own guid when the offer JSON carries none.
				mBusinessRules.setmBoomguid(GUID);
			}
			
			mVideoCampaignGUID = mBusinessRules.getGameCampaignGUID();
			if(TextUtils.isEmpty(mVideoCampaignGUID)) {
				// Uses the video campaign id as the key only when the game campaign GUID is null
				// or empty.
				mVideoCampaignGUID = mBusinessRules.getVideoCampaignId();
			}
			
			
			// && binds tighter than ||, so this branch is taken when the type equals "Mraid" or
			// whenever an MRAID URL is present, whatever the type.
			if(!TextUtils.isEmpty(mBusinessRules.getNonVideoCampaign_Type()) && mBusinessRules.getNonVideoCampaign_Type().equals("Mraid") || !TextUtils.isEmpty(mBusinessRules.getMraid_URL())) {
				String url = mBusinessRules.getMraid_URL();
				Intent intent = new Intent(this, InterstitialActivity.class);
				intent.putExtra("BUSINESSRULES", mBusinessRules);
				intent.putExtra("guid", GUID);
				intent.putExtra("vpid", mVPID);
				intent.putExtra("baseUrl", url);
				startActivity(intent);
			}
			else if (!TextUtils.isEmpty(mBusinessRules.getOptionId())) {
				// An option id marks a survey: the page is moved to the next survey, any video is
				// launched, and progress is tracked with the current reward points.
				isSurvey = true;
				mCurrentBrandliftBusinessRule = mBusinessRules;
				loadJSSurvey();		
				launchSurveyPage(mBusinessRules);
				mBusinessRules.setValue(mRewardsPoint);
				trackSurveyProgress(mBusinessRules);
			}
			else if (Util.isYoutubeVideo(mBusinessRules)) {
				
				boolean playerLaunchedFromOfferlist = true;
				boolean isRewardAlreadyGiven = false;
				// playedAdvCampaignGUID is updated only at the end of this method, so this check
				// reflects earlier submits and not the current one.
				if(playedAdvCampaignGUID.contains(mVideoCampaignGUID)) {
					isRewardAlreadyGiven = true;
				}else {
					isRewardAlreadyGiven = false;
				}
				Util.showVideoPlayerYT(this, mBusinessRules,playerLaunchedFromOfferlist,isRewardAlreadyGiven);
				mCurrentBrandliftBusinessRule = mBusinessRules;
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(INSTAGRAM)) {
				
				// A previously availed offer is only reported; it is still opened and marked
				// again.
				if(Util.isOfferAlreadyAvailed(this,mBusinessRules.getGameCampaignGUID())) {
					sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.OFFER_AVAILED_ALREADY);
				}
				
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
				showInstagram(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
			} 
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(SLIDESHARE)) {
				
				if(Util.isOfferAlreadyAvailed(this,mBusinessRules.getGameCampaignGUID())) {
					sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.OFFER_AVAILED_ALREADY);
				}
				
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
				showSlideshare(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(PURCHASE)) {
				
				if(Util.isOfferAlreadyAvailed(this,mBusinessRules.getGameCampaignGUID())) {
					sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.OFFER_AVAILED_ALREADY);
				}
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
				showPurchase(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
			
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(BLOG)) {
				
				if(Util.isOfferAlreadyAvailed(this,mBusinessRules.getGameCampaignGUID())) {
					sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.OFFER_AVAILED_ALREADY);
				}
				// The availed flag is written after the blog opens, while the branches above write
				// it before opening.
				showBlog(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(INSTALL)) {
				// Install offers open the Android URL with no availed check; showApp stores what
				// is needed later.
				showApp(mBusinessRules.getNonVideoCampaign_AndroidUrl(),mBusinessRules);
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(SURVEY)) {
				
				boolean playerLaunchedFromOfferlist = true;
				boolean isRewardAlreadyGiven = false;
				if(playedAdvCampaignGUID.contains(mVideoCampaignGUID)) {
					isRewardAlreadyGiven = true;
				}else {
					isRewardAlreadyGiven = false;
				}
				// SURVEY-typed offers are sent to the YouTube player, with the same reward flag as
				// the YouTube branch.
				Util.showVideoPlayerYT(this, mBusinessRules,playerLaunchedFromOfferlist,isRewardAlreadyGiven);
				Util.saveInPrefs(this, mBusinessRules.getGameCampaignGUID(), "true");
			}
			else if (mBusinessRules.getYoutubeId()!=null &&  mBusinessRules.getYoutubeId().equals(NON_YOUTUBE) && 
					(mBusinessRules.getNonVideoCampaign_Type()==null || mBusinessRules.getNonVideoCampaign_Type().isEmpty())) {
				
				mCurrentBrandliftBusinessRule = mBusinessRules;
				
				showVideoPlayerNonYT(mBusinessRules);
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(WEBSITE)) {
				
				// Website and signup offers with an empty URL are skipped silently, but points are
				// still decided below.
				if (!TextUtils.isEmpty(mBusinessRules.getNonVideoCampaign_WebSiteUrl())) {
					showWebsite(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
				}
			}
			else if (mBusinessRules.getNonVideoCampaign_Type()!=null && mBusinessRules.getNonVideoCampaign_Type().equals(SIGNUP)) {
				
				if (!TextUtils.isEmpty(mBusinessRules.getNonVideoCampaign_WebSiteUrl())) {
					showSignUp(mBusinessRules.getNonVideoCampaign_WebSiteUrl(),mBusinessRules);
				}
			}
			
			// Example: the first submit of key "A" with value 10 sets points to 10 and records
			// "A"; a second submit of "A" sets 0. A null key is recorded and matched the same way.
			if(playedAdvCampaignGUID.contains(mVideoCampaignGUID)) {
				mOperationResult.setPoints(0);
			}else {
				playedAdvCampaignGUID.add(mVideoCampaignGUID);
				mOperationResult.setPoints(mBusinessRules.getValue());
			}
			
		} catch (Exception e) {
			sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
		}
		
	}


	private void showSignUp(String nonVideoCampaign_webSiteUrl,
			BusinessRules model) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nonVideoCampaign_webSiteUrl)));
		trackEvent(TRACKING_TYPE.SIGNUP, model);
		sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.SIGNUP);
		
	}

	private void showPurchase(String nonVideoCampaign_webSiteUrl,
			BusinessRules model) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nonVideoCampaign_webSiteUrl)));
		trackEvent(TRACKING_TYPE.PURCHASE, model);
		sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.PURCHASE);
		
	}

	@Override
	public void brandliftsubmit(String value) {
		Logger.v(TAG, "brandliftsubmit - "+value);
		trackBrandliftLoading(mVideoCampaignGUID);
		trackBrandliftProgress(mVideoCampaignGUID,value);
	}

	@Override
	public void brandliftvideocampaignid(String value) {
		Logger.v(TAG,"brandliftvideocampaignid - "+value);
		// Overrides the campaign key used by later brandlift and demographic tracking and by
		// reward deduplication.
		mVideoCampaignGUID = value;
	}

	@Override
	public void needhelp(String value) {
		Logger.v(TAG,"need help url - "+value);
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
	}

	private void launchSurveyPage(BusinessRules model) {
		// A null YouTube id launches no player; otherwise NonYoutube, in any case, picks the
		// native player.
		if (model.getYoutubeId() != null) {
			if (model.getYoutubeId().equalsIgnoreCase(NON_YOUTUBE)) {
				showVideoPlayerNonYT(model);
			} else {
				boolean playerLaunchedFromOfferlist = true;
				boolean isRewardAlreadyGiven = false;
				if(playedAdvCampaignGUID.contains(mVideoCampaignGUID)) {
					isRewardAlreadyGiven = true;
				}else {
					isRewardAlreadyGiven = false;
				}
				Util.showVideoPlayerYT(this, model,playerLaunchedFromOfferlist,isRewardAlreadyGiven);
			}
		}
	}
	
	public void showApp(String url, BusinessRules model){
		// A null URL does nothing; if startActivity throws, the exception is swallowed and nothing
		// is stored.
		if(url!=null)
		{
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				// Saves the store URL and the offer as JSON in preferences under fixed keys, each
				// overwriting the previous install offer.
				Util.saveInPrefs(this, "package", url);
				Util.saveInPrefs(this, "BUSINESSRULES", new Gson().toJson(model));
			} catch (Exception e) {
			}
		}
	}
	
	public void showVideoPlayerNonYT(BusinessRules model) {
		// Request code 300 is what onActivityResult matches to run the brandlift or survey
		// follow-up.
		Intent intent = new Intent(this,BMNonYoutubePlayerActivity.class);
		intent.putExtra("BUSINESSRULES", model);
		intent.putExtra("IS_REWARD", true);
		intent.putExtra("playerLaunchedFromOfferlist", true);
		// The flag reflects earlier submits only, because submitButton records the key after
		// dispatching.
		if(playedAdvCampaignGUID.contains(mVideoCampaignGUID)) {
			intent.putExtra("isRewardAlreadyGiven", true);
		}else {
			intent.putExtra("isRewardAlreadyGiven", false);
		}
		startActivityForResult(intent, 300);
	}
	
	public void showInstagram(String URL, BusinessRules model){
		// These helpers open the URL first and then send the matching tracking request; a URL that
		// cannot be parsed or handled fails before tracking.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		trackEvent(TRACKING_TYPE.INSTAGRAM, model);
	}
	
	public void showSlideshare(String URL, BusinessRules model){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		trackEvent(TRACKING_TYPE.SLIDE_SHARE, model);
	}
	
	public void showWebsite(String URL, BusinessRules model){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		trackEvent(TRACKING_TYPE.WEBSITE, model);
		sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES.WEBSITE);
	}
	
	public void showBlog(String URL, BusinessRules model){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
		trackEvent(TRACKING_TYPE.BLOG, model);
	}
	private void trackEvent(TRACKING_TYPE type, BusinessRules model) {
		// callbackUrl stays empty when there is no model, and a null callback from the model is
		// also turned into an empty string.
		String callbackUrl="";
		String android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
		handler = new SDKAnalyticsHandler(this,type);
		ArrayList<BasicNameValuePair> alBasicNameValuePair=null;
		if(model!=null)
		{
			mCurrentTrackingBusinessRule = model;
			// The base pairs come from mBusinessRules, the latest parsed offer, while ID and type
			// come from the model argument.
			alBasicNameValuePair = NetworkUtils.getOfferListBaseNameValuePairs(GUID, mVPID,mBusinessRules);											
			String gameCampaignGUID = model.getGameCampaignGUID();
			if (!TextUtils.isEmpty(gameCampaignGUID)) {
				alBasicNameValuePair.add(new BasicNameValuePair("ID",gameCampaignGUID));
			}
			String campaignType = model.getNonVideoCampaign_Type();
			// The type pair is added even when the model's type is null.
			alBasicNameValuePair.add(new BasicNameValuePair("type",campaignType));
			callbackUrl = model.getCallbackurl();
			callbackUrl = callbackUrl == null?"":callbackUrl;
		}
		
		// Without a model the list is null, so only IMPRESSION, which builds its own list, and
		// default add nothing to it.
		switch (type) {
		// WEBSITE through PURCHASE all add callback, platform, msdk and the ANDROID_ID;
		// "Y".toUpperCase() is just "Y".
		case WEBSITE:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;
		case INSTALL:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;	
		case INSTAGRAM:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;
		case SLIDE_SHARE:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;	
		case BLOG:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;	
		case SURVEY:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;	
		case PURCHASE:
			alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
			alBasicNameValuePair.add(new BasicNameValuePair("platform", MOBILE));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;	
		case IMPRESSION:
			Log.v(TAG, "offerlist Impression");
			// Discards the offer pairs so an impression carries only country, offer-list flag,
			// guid, msdk and device id.
			alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
			
			alBasicNameValuePair.add(new BasicNameValuePair("countrycode", Util.getCountryCode(this)));
			alBasicNameValuePair.add(new BasicNameValuePair("offerList", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));
			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));	
			break;
		default:
			break;
		}
		
		
		handler.setRequestParameter(alBasicNameValuePair);
		// The endpoint is chosen by type through the handler, and the reply returns to
		// handleResponse.
		handler.setUrl(handler.getUrl(type));
		handler.execute();
	}
	/**
	 * Reports one survey answer: qid is the stored current id and nextid the rule's survey
	 * question id. For example, 3 and 7 send qid=3, nextid=7, then store 7. A rule with no survey
	 * sends nextid=0 and resets the current id to 0.
	 */
	private void trackSurveyProgress(BusinessRules currentSurveyBusinessRule) {
		
		 handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.SURVEY_ANALYTICS);
		 ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		 
		 if (!TextUtils.isEmpty(mVPID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("vpid",mVPID));
		 }
			
		 // Uses the GUID saved by surveyPoints, not the one in the rule.
		 String gameCampaignGUID = mGameCampaignGUID;
		 if (!TextUtils.isEmpty(gameCampaignGUID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("ID",gameCampaignGUID));
		 }
			
		 int nextQuestionId = 0;
		 
		 if(currentSurveyBusinessRule.getSurvey()!=null)
		 {
			 nextQuestionId = currentSurveyBusinessRule.getSurvey().getQuestionId();	 
		 }
		  Logger.v(TAG, "Current Question ID - "+currentQuestionId+"");
		  Logger.v(TAG, "Next Question ID - "+nextQuestionId+"");
		 

		String answer = currentSurveyBusinessRule.getOption();
		// getOption must be non-null here; only spaces are changed to %20.
		answer = getEncodedURL(answer);
		alBasicNameValuePair.add(new BasicNameValuePair("answer", answer));
		alBasicNameValuePair.add(new BasicNameValuePair("qid",currentQuestionId+""));
		alBasicNameValuePair.add(new BasicNameValuePair("nextid",nextQuestionId+""));
		alBasicNameValuePair.add(new BasicNameValuePair("type",MOBILE));
		alBasicNameValuePair.add(new BasicNameValuePair("fre",Constants.FRE_VALUE));
		alBasicNameValuePair.add(new BasicNameValuePair("msdk","Y"));
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid",currentSurveyBusinessRule.getBoomguid()));
		String android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
		alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",android_id));		
		currentQuestionId = nextQuestionId;
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(TRACKING_TYPE.SURVEY_ANALYTICS));
		handler.execute();
	}
	
	public void trackBrandliftLoading(String gameCampaignGUID) {
		
		 handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.BRANDLIFT_LOADING);
		 ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		 
		 if (!TextUtils.isEmpty(mVPID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("vpid",mVPID));
		 }
			
		 if (!TextUtils.isEmpty(gameCampaignGUID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("ID",gameCampaignGUID));
		 }
		 alBasicNameValuePair.add(new BasicNameValuePair("val","Loading"));
		 alBasicNameValuePair.add(new BasicNameValuePair("type",VALUE_ZERO));
		 alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));
		 alBasicNameValuePair.add(new BasicNameValuePair("pram", BRAND));
		 alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
		 alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",Util.getDeviceID(this)));	
				
		 handler.setRequestParameter(alBasicNameValuePair);
		 handler.setUrl(handler.getUrl(TRACKING_TYPE.BRANDLIFT_TRACKING));
		 handler.execute();
	}
	
	private void trackBrandliftProgress(String gameCampaignGUID, String valueSelected) {

		 handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.BRANDLIFT_TRACKING);
		 ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		 
		 if (!TextUtils.isEmpty(mVPID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("vpid",mVPID));
		 }
			
		 if (!TextUtils.isEmpty(gameCampaignGUID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("ID",gameCampaignGUID));
		 }
		 
		 // For example, "Very likely" is sent as val "Very%20likely".
		 String answer = getEncodedURL(valueSelected);

		 alBasicNameValuePair.add(new BasicNameValuePair("val",answer));
		 alBasicNameValuePair.add(new BasicNameValuePair("type",VALUE_ZERO));
		 alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));
		 alBasicNameValuePair.add(new BasicNameValuePair("pram", BRAND));
		 alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
		 alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",Util.getDeviceID(this)));	
				
		 handler.setRequestParameter(alBasicNameValuePair);
		 handler.setUrl(handler.getUrl(TRACKING_TYPE.BRANDLIFT_TRACKING));
		 handler.execute();
	}
	
	public void trackDemographicQuestion(String demType,String option,String gameCampaignGUID) {

		 handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.DEMOGRAPHIC_ANALYTICS);
		 ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		 
		
		 if (!TextUtils.isEmpty(gameCampaignGUID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("ID",gameCampaignGUID));
		 }
		 
		 if (!TextUtils.isEmpty(mVPID)) {
			 alBasicNameValuePair.add(new BasicNameValuePair("vpid",mVPID));
		 }
		 
		 String answer = getEncodedURL(option);
		 alBasicNameValuePair.add(new BasicNameValuePair("val",answer));
		 alBasicNameValuePair.add(new BasicNameValuePair("type",VALUE_ZERO));
		 
		 String encodedDemType = getEncodedURL(demType);
		 alBasicNameValuePair.add(new BasicNameValuePair("pram",encodedDemType));
		 
		 alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));
		 alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y".toUpperCase()));
		 alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",Util.getDeviceID(this)));	
				
		 handler.setRequestParameter(alBasicNameValuePair);
		 handler.setUrl(handler.getUrl(TRACKING_TYPE.DEMOGRAPHIC_ANALYTICS));
		 handler.execute();
	}
	
	
	@Override
	public void handleResponse(OperationResult operationResult) {
		String result="";
		mOperationResult = operationResult;
    	if(operationResult!= null && operationResult.getTrackingType()!=null){
			switch (operationResult.getTrackingType()) {
    		case INSTAGRAM:
    			result = (String)operationResult.getResult();
				if(result.equals("1"))
				{
					// Only the Instagram case attaches the tracked rule before reporting; the
					// other reward cases pass the reply's own result.
					mOperationResult.setResult(mCurrentTrackingBusinessRule);
					valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.INSTAGRAM_URL,mCurrentTrackingBusinessRule.getValue());
				}
    			break;
    			
    		case BLOG:
    			result = (String)operationResult.getResult();
				if(result.equals("1"))
				{
					valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.BLOG_URL,mCurrentTrackingBusinessRule.getValue());
				}
    			break;
    			
    		case SLIDE_SHARE:
    			result = (String)operationResult.getResult();
				if(result.equals("1"))
				{
					valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.SLIDESHARE_URL,mCurrentTrackingBusinessRule.getValue());
				}
				
    			break;
    			
    		case INSTALL:
    			result = (String)operationResult.getResult();
				if(result.equals("1"))
				{
					valreBexResourceManager.triggerVideoTrackEvent(mOperationResult,OPERATIONAL_RESULT_MESSAGES.APP_INSTALLED,mCurrentTrackingBusinessRule.getValue());
				}
    			break;
    			
    		case GENERATE_VPID:
    			// After this, later tracking requests include the vpid.
    			mVPID = (String)operationResult.getResult();
    			break;
    			
    		// Decides the next page step: brandlift with no survey calls nextBrandlift or
    		// thankyou, brandlift during a survey shows the brandlift, a pending survey continues,
    		// and otherwise thankyou ends the flow.
    		case BRANDLIFT_CHECKING:
    			result = (String)mOperationResult.getResult();
    			if(result!=null && result.equalsIgnoreCase(SURVEYTRUE)) {
    				mIsBrandlift = true;
    			}else {
    				mIsBrandlift = false;
    			}
    			
    			if(!isSurvey && mIsBrandlift) {
    				String url="";
        			if(!TextUtils.isEmpty(mGCGUID)) {
        				url =  "javascript:nextBrandlift("+toJsStringLiteral(mGCGUID)+")";
        				Logger.v(TAG, url);
        				loadURLInBrowser(url);
        			}else {
        				url ="javascript:thankyou()";
        				loadURLInBrowser(url);
        			}
    			}else if(mIsBrandlift){
        			loadBrandlift(mCurrentBrandliftBusinessRule);
        		}else if(checkIfSurvey(mCurrentBrandliftBusinessRule)){
        			loadSurvey(mCurrentBrandliftBusinessRule);
        		}else {
        			String url ="javascript:thankyou()";
        			loadURLInBrowser(url);
        		}
    			
    			break;
    		default:
    			break;

    		}
		}
    	
		
		
	}
	

	/**
	 * Writes into the shared mOperationResult, so the message and rule replace whatever the last
	 * reply left there; the rule is null until trackEvent has run with a model.
	 */
	private void sendAnalyticsToDeveloper(OPERATIONAL_RESULT_MESSAGES messageType) {
		mOperationResult.setResultMessages(messageType);
		mOperationResult.setResult(mCurrentTrackingBusinessRule);
		valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 300 is the request code used when launching the non-YouTube player
		if(requestCode == 300 && data!=null) {
			
			 // A missing extra counts as false, which for a survey goes straight to thankyou.
			 isToLaunch = data.getBooleanExtra("demographic", false);
			
			if(mCurrentBrandliftBusinessRule!=null) {
				
                mGCGUID = mCurrentBrandliftBusinessRule.getGameCampaignGUID();
				
				// For a survey, a rule with both survey and brandlift data shows the brandlift at
				// once, brandlift-only data asks the server first, and anything else ends with
				// thankyou. A non-survey offer asks the server only when brandlift data exists.
				if(isToLaunch) {
					if(isSurvey) {
						if(checkIfSurvey(mCurrentBrandliftBusinessRule) && checkIfBrandlift(mCurrentBrandliftBusinessRule)) {
							loadBrandlift(mCurrentBrandliftBusinessRule);
						}else if(checkIfBrandlift(mCurrentBrandliftBusinessRule)) {
							trackBrandliftChecking();
						}
						else {
							String url ="javascript:thankyou()";
							loadURLInBrowser(url);
						}
					}else {
						if(checkIfBrandlift(mCurrentBrandliftBusinessRule)) {
							trackBrandliftChecking();
						}
					}
				}else {
					String url="";
					if(isSurvey) {
						 url ="javascript:thankyou()";
						 loadURLInBrowser(url);
					}
				}
				
			}
			
		}else {
			
			// Other request codes, or a player result with no data, end an active survey with
			// thankyou.
			if(isSurvey) {
				String url ="javascript:thankyou()";
				loadURLInBrowser(url);
			}
			
		}
	}

	private void loadBrandlift(BusinessRules rule) {
		// Nothing is injected when the rule has no option id.
		if(!TextUtils.isEmpty(rule.getOptionId())) {
			String url ="javascript:showbrandliftex("+toJsStringLiteral(rule.getOptionId())+")";
			loadURLInBrowser(url);
		}
	}
	
	private void loadSurvey(BusinessRules rule) {
		// Passes 'true' as a second argument, which loadJSSurvey's call does not.
		String url ="javascript:nextSurvey("+toJsStringLiteral(rule.getOptionId())+",'true')";
		loadURLInBrowser(url);
	}
	
	private boolean checkIfBrandlift(BusinessRules rule) {
		// All three must hold: a positive id, a non-empty question and at least one answer; a null
		// answer list counts as zero.
		boolean isBrandlift = false;
		int brandliftId = rule.getBrandLiftId();
		String question = rule.getBrandLiftQuestion();
		int answersCount = 0;
		try {
		 answersCount = rule.getBrandLiftAnswers().size();
		}catch(Exception e) {
			
		}
		if(brandliftId>0 && !TextUtils.isEmpty(question) && answersCount > 0) {
			isBrandlift = true;
		}
		
		return isBrandlift;
	}
	
	private void trackBrandliftChecking() {
		// The reply comes back to handleResponse's BRANDLIFT_CHECKING case, which uses
		// mCurrentBrandliftBusinessRule and mGCGUID.
		handler = new SDKAnalyticsHandler(this,TRACKING_TYPE.BRANDLIFT_CHECKING);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		// During a survey whose game campaign GUID is empty, the video campaign id is sent as ID
		// instead.
		if(isSurvey && mBusinessRules!=null && TextUtils.isEmpty(mBusinessRules.getGameCampaignGUID())) {
			alBasicNameValuePair.add(new BasicNameValuePair("ID",mBusinessRules.getVideoCampaignId()));
		}else {
			alBasicNameValuePair.add(new BasicNameValuePair("ID",mBusinessRules.getGameCampaignGUID()));
		}
		alBasicNameValuePair.add(new BasicNameValuePair("type",VALUE_ZERO));
		String deviceID = Util.getDeviceID(this);
		// The "ip" parameter carries the device id, not an IP address.
		alBasicNameValuePair.add(new BasicNameValuePair("ip",deviceID));
				
		handler.setRequestParameter(alBasicNameValuePair);
	    handler.setUrl(handler.getUrl(TRACKING_TYPE.BRANDLIFT_CHECKING));
		handler.execute();
	}

	private boolean checkIfSurvey(BusinessRules rule) {
		// A survey step needs both a survey object and a non-empty option id.
		boolean isSurvey = false;
		if(rule.getSurvey()!=null && !TextUtils.isEmpty(rule.getOptionId())) {
			isSurvey = true;
		}
		return isSurvey;
	}
	

	private void loadJSSurvey() {
		// Reads mCurrentBrandliftBusinessRule, so submitButton must set it before calling this.
		String url="";
		String optionId =  mCurrentBrandliftBusinessRule.getOptionId();
		if(!TextUtils.isEmpty(optionId)) {
			
			 url = "javascript:nextSurvey("+toJsStringLiteral(optionId)+")";
			loadURLInBrowser(url);
		}
	}
	
	private String toJsStringLiteral(String value) {
		// Gson writes the text as a quoted, escaped JSON string, so abc becomes "abc" and stays
		// one argument inside the JavaScript call; null becomes the text "null".
		return new Gson().toJson(String.valueOf(value));
	}
	
	private String getEncodedURL(String url) {
		// Only spaces are replaced, so "a b" becomes "a%20b"; a null argument throws.
		final String SPACE_FORMATTER = "%20";
		return url.replaceAll(" ", SPACE_FORMATTER);
	}
	private void loadURLInBrowser(final String url) {
		Logger.e(TAG, "loadURLInBrowser--"+url);
		// WebView methods must run on the main thread, and runOnUiThread runs the task at once
		// there or posts it from any other thread.
		runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
                mraidView.injectJavaScript(url);
	        }
	    });
	}

}
