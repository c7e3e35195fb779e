/*
 * Connects an MRAID ad view to native Android actions and to the SDK's tracking. The constructor
 * stores the host activity, the ad format and optional listeners; requestMRAIDView then creates
 * either a 320x50 dp banner or an interstitial view and passes this manager to it as its callback.
 * When the view loads, an interstitial is shown and the resource manager is told. When the
 * creative asks for a call, SMS, browser, calendar event, picture or video, the matching intent or
 * helper runs, and every action except video also sends a tracking request. A single
 * OperationResult is shared and overwritten by each event, and setDataTracking must supply
 * business rules before any tracked action, because the tracking request reads them.
 */
package com.valrebex.mraid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;
import com.valrebex.mraid.handler.MRAIDNetworkHandler;
import com.valrebex.util.NetworkUtils;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Controller to manage the MRAID view part.
 * 
 */
public class MRAIDManager implements MRAIDViewListener,
		MRAIDNativeAdapter, HandlerInf {

	private static final String TAG = MRAIDManager.class.getSimpleName();
	public static final String OFFER = "offer";

	/**
	 * Ad content address handed to the view each time createMRAIDView runs, including re-creation
	 * from handleResponse.
	 */
	private String mURL;

	private Activity mContext;
	private String GUID;
	private BusinessRules mBusinessRules;
	private String mVPID;
	/**
	 * Set by mraidViewLoaded and cleared by mraidViewClose; showAsInterstitial refuses to show
	 * while it is false.
	 */
	private boolean isViewLoaded;
	/**
	 * One instance reused for every event, so each call to sendAnalyticsToDeveloper overwrites the
	 * result and message left by the previous event.
	 */
	private OperationResult mOperationResult;
	private MRAIDViewTrackerInf mraidViewTrackerInf;
	/**
	 * Replaced with a new handler on each trackEvent call, so it holds only the most recent
	 * request.
	 */
	private SDKAnalyticsHandler handler;
	/**
	 * Only the exact value "banner" selects the banner layout; any other value builds an
	 * interstitial, and a null value throws in createMRAIDView.
	 */
	private String advType;
	private MRAIDOfferListListener mraidOfferListListener = null;
	private MRAIDInterstitialActionListener mRAIDInterstitialActionListener = null;

	/**
	 * Private no-argument constructor so the manager cannot be built without a tracker to supply
	 * the activity.
	 */
	@SuppressWarnings("unused")
	private MRAIDManager() {
	};

	/**
	 * 
	 * Creates a manager that requests the MRAID view in the given format.
	 * 
	 */
	public MRAIDManager(String url,
			MRAIDViewTrackerInf mraidViewTrackerInf, String advType,
			MRAIDOfferListListener mraidOfferListListener,
			MRAIDInterstitialActionListener mRAIDInterstitialActionListener) {

		// The activity comes from the tracker, so a null tracker fails here; every intent and view
		// later uses this activity.
		this.mContext = mraidViewTrackerInf.getContext();
		this.mraidViewTrackerInf = mraidViewTrackerInf;
		this.advType = advType;
		this.mURL = url;
		this.mraidOfferListListener = mraidOfferListListener;
		this.mRAIDInterstitialActionListener = mRAIDInterstitialActionListener;

		mOperationResult = new OperationResult();
		// Starts as SUCCESS, and events change only the result and message fields, never this
		// code.
		mOperationResult.setOperationalCode(OperationResult.SUCCESS); // nothing to do i.e. default

	}

	/**
	 * Create a MRAID view; using parameter passed into constructor; using
	 * internal {@code MRAIDNativeAdapter} for listening for
	 * MRAID view client actions invoked through current MRAID view.
	 * 
	 */
	public void requestMRAIDView() {

		// The handler gets request parameters but the view is created directly below, without
		// waiting for a response.
		MRAIDNetworkHandler mGetOfferHandler = new MRAIDNetworkHandler(this,
				TRACKING_TYPE.GET_OFFER);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("countrycode",
				"AU"));
		alBasicNameValuePair.add(new BasicNameValuePair("version","2.0"));
		alBasicNameValuePair.add(new BasicNameValuePair("offerList","Y"));
		alBasicNameValuePair.add(new BasicNameValuePair("Preroll",""));
		alBasicNameValuePair.add(new BasicNameValuePair("Reward",""));

		mGetOfferHandler.setRequestParameter(alBasicNameValuePair);

		// Builds the view from the stored URL; the format depends on advType.
		createMRAIDView(mURL);
	}

	// // NATIVE Feature Listers //
	@Override
	public void mraidNativeFeatureCallTel(String url) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
		mContext.startActivity(intent);
		trackEvent(TRACKING_TYPE.INTERSTITIAL_CALL);
		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
	}

	/**
	 * Delegates parsing of the JSON event to Util, then tracks and reports it the same way as the
	 * other native actions.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
		Util.createCalendarEvent(mContext, eventJSON);
		trackEvent(TRACKING_TYPE.INTERSTITIAL_CALENDER);
		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);

	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url) {

		// The offer-list listener takes priority, then the interstitial listener; with neither,
		// the video plays here.
		if(null != mraidOfferListListener) {
			mraidOfferListListener.mraidNativeFeaturePlayVideo(url);
		}
		else if(null != mRAIDInterstitialActionListener) {
			mRAIDInterstitialActionListener.mraidNativeFeaturePlayVideo(url);
		}
		else {
			baseMraidNativeFeaturePlayVideo(url);
		}
		// Unlike the other native actions, video sends no trackEvent request; only the developer
		// notification fires, whichever branch played it.
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);

	}

	public void baseMraidNativeFeaturePlayVideo(String url) {
		try {
			// The URL is decoded before storing, so a percent-encoded link is saved in plain form;
			// setDataTracking must have set business rules, or the setter is reached on null and
			// the exception is only printed.
			mBusinessRules.setYoutubeLink(URLDecoder.decode(url, "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Chooses the YouTube player or the generic player from the link just stored in the
		// business rules.
		if (Util.isYoutubeVideo(mBusinessRules)) {
			Logger.v("TAG", "YOUTUBE" + mBusinessRules.getYoutubeLink());

			Util.showVideoPlayerYT(mContext,
					mBusinessRules);

		} else {

			Logger.v("TAG", "NON YOUTUBE" + mBusinessRules.getYoutubeLink());
			Util.showVideoPlayerNonYT(mContext,
					mBusinessRules);
		}
	}

	@Override
	public void mraidNativeFeatureOpenBrowser(String url) {
		// ACTION_VIEW lets the system pick the app that handles the URL, normally a browser for
		// http links.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mContext.startActivity(intent);
		trackEvent(TRACKING_TYPE.INTERSTITIAL_OPEN);
		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
	}

	@Override
	public void mraidNativeFeatureStorePicture(String url) {
		try {
			// If decoding fails, the picture is not stored, but tracking and notification below
			// still run.
			storePictureInGallery(URLDecoder.decode(url, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		trackEvent(TRACKING_TYPE.INTERSTITIAL_STOREPICTURE);
		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);

	}

	@Override
	public void mraidNativeFeatureSendSms(String url) {
		// ACTION_SENDTO with the given URI, for example an sms: address, opens a messaging app
		// rather than sending directly.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		mContext.startActivity(intent);
		trackEvent(TRACKING_TYPE.INTERSTITIAL_SMS);
		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
	}

	@Override
	public void onMraidViewFailed(BOOMMRAIDView mraidView) {
		ValreBexResourceManager.getInstance(mContext).mraidViewLoadingFailed(
				mraidView, mraidViewTrackerInf);
	}

	@Override
	public void handleResponse(OperationResult operationResult) {

		// Both an error and every tracking type lead to the same view re-creation; the switch has
		// only a default branch.
		if (operationResult.getOperationalCode() == OperationResult.ERROR) {
			createMRAIDView(mURL);
		} else {
			switch (operationResult.getTrackingType()) {
			default:
				createMRAIDView(mURL);
				break;

			}
		}
	}

	private void createMRAIDView(String url) {

		if (advType.equals("banner")) {
			loadBannerView(url);
		} else {
			loadInterstitialView(url);
		}
	}

	private void showAsInterstitial(final BOOMMRAIDView adView) {
		// Guards against showing before load; mraidViewLoaded sets the flag first so its own call
		// passes.
		if (!isViewLoaded) {
			Logger.w(TAG, "interstitial is not ready to show");
		} else {
			adView.showAsInterstitial();
		}
	}

	@Override
	public void mraidViewLoaded(BOOMMRAIDView mraidView) {
		// Set before showAsInterstitial, which checks this flag.
		isViewLoaded = true;

		if (mraidView.isInterstitial()) {
			showAsInterstitial(mraidView);
		}
		// The resource manager is told for both banners and interstitials.
		ValreBexResourceManager.getInstance(mContext).mraidViewLoadindFinished(
				mraidView, mraidViewTrackerInf);

		mOperationResult.setResult(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_LOADED);
		sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_LOADED);
	}

	@Override
	public void mraidViewExpand(BOOMMRAIDView mraidView, String url) {
		mraidView.expand(url);
	}


	@Override
	public void mraidViewClose(BOOMMRAIDView mraidView) {
		// Cleared so a later showAsInterstitial is refused until the view loads again.
		isViewLoaded = false;

		// Both checks run separately: with both listeners set, the offer list closes and the
		// activity finishes.
		if(mraidOfferListListener!=null){
			mraidOfferListListener.closeOfferlist();
		}
		if(mRAIDInterstitialActionListener!=null){
			mContext.finish();
		}
	}

	@Override
	public void setOrientationProperties(BOOMMRAIDView mraidView,
			String properties) {
		try {
			JSONObject jsonProperties = new JSONObject(properties);
			// getBoolean and getString throw when a key is missing or has the wrong type, so a
			// JSON object such as {"allowOrientationChange":true} without forceOrientation applies
			// nothing.
			boolean allowOrientationChange = jsonProperties
					.getBoolean("allowOrientationChange");
			String forceOrientation = jsonProperties
					.getString("forceOrientation");
			mraidView.setOrientationProperties(allowOrientationChange,
					forceOrientation);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setResizeProperties(BOOMMRAIDView mraidView,
			String properties) {

		Logger.e(TAG, "setResizeProperties :: " + properties);

		try {
			JSONObject jsonProperties = new JSONObject(
					properties);
			// The whole parsed object is passed to the view; malformed JSON only prints the stack
			// trace and leaves resize properties unchanged.
			mraidView.setResizeProperties(jsonProperties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close(BOOMMRAIDView mWebView) {
		mWebView.close();
	}

	@Override
	public void resize(BOOMMRAIDView mWebView) {
		mWebView.resize();
	}

	@Override
	public void useCustomClose(BOOMMRAIDView mWebView, String customClose) {
		mWebView.useCustomClose(customClose);
	}

	private void loadBannerView(final String url) {

		DisplayMetrics d = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(d);

		// Banner size in density-independent pixels, converted below to physical pixels for the
		// current screen.
		int width = 320;
		int height = 50;

		// applyDimension multiplies by the display density and the cast truncates: at density 1.5,
		// 320 becomes 480 and 50 becomes 75; at density 2.0, 640 by 100.
		width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				width, d);
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				height, d);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		BOOMMRAIDView mraidView = null;
		try {
			// Passes false for the interstitial flag; this manager fills two callback slots. An
			// IOException leaves the view null and is only printed.
			mraidView = new BOOMMRAIDView(mContext, url, this,
					mraidOfferListListener, this, false,mRAIDInterstitialActionListener);
			mraidView.setLayoutParams(layoutParams);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void loadInterstitialView(final String url) {
		try {
			// Same constructor as the banner with true for the interstitial flag; no layout
			// parameters are set, and the view reports back through this manager.
			new BOOMMRAIDView(mContext, url, this,
					mraidOfferListListener, this, true,mRAIDInterstitialActionListener);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handling picture to be stored to local gallery
	 * 
	 * @param url
	 *            photo asset url.
	 */
	private void storePictureInGallery(final String url) {
		ImageDownloadingTask imageDownloadingTask = new ImageDownloadingTask(
				mContext);
		// Downloading runs inside ImageDownloadingTask with the activity as context; this method
		// returns right away.
		imageDownloadingTask.execute(url);

	}

	/**
	 * Must be called before any tracked native action or base video playback, because trackEvent
	 * and baseMraidNativeFeaturePlayVideo read these business rules.
	 */
	public void setDataTracking(String GUID, BusinessRules businessRules,
			String vpid) {
		this.GUID = GUID;
		this.mBusinessRules = businessRules;
		this.mVPID = vpid;
	}

	/**
	 * Sends a tracking request for the given interstitial event.
	 * 
	 * @param trackingType
	 *            the event to track.
	 */
	private void trackEvent(TRACKING_TYPE trackingType) {
		String android_id = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		Util.getCountryCode(mContext);

		handler = new SDKAnalyticsHandler(this, trackingType);

		ArrayList<BasicNameValuePair> alBasicNameValuePair = NetworkUtils
				.getBaseNameValuePairs(mBusinessRules, mVPID);
		// Common parameters come from NetworkUtils, then session, device and callback values are
		// appended before the single event flag is added below.
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid",
				mBusinessRules.getBoomguid()));

		alBasicNameValuePair.add(new BasicNameValuePair("platform", "mobile"));
		alBasicNameValuePair.add(new BasicNameValuePair("fre", mBusinessRules
				.getFreqCapValue()));
		alBasicNameValuePair.add(new BasicNameValuePair("ID", mBusinessRules
				.getPCGUID()));

		alBasicNameValuePair
				.add(new BasicNameValuePair("ASIdentifierManagerID", android_id));
		alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));
		alBasicNameValuePair.add(new BasicNameValuePair("callback",
				String.valueOf(mBusinessRules.getCallbackfiretime())));
		alBasicNameValuePair.add(new BasicNameValuePair("type", "interstitial"));

		// Each interstitial type adds a single flag set to "Y"; types not listed keep only the
		// common parameters.
		switch (trackingType) {
		case INTERSTITIAL_CALL:
			alBasicNameValuePair.add(new BasicNameValuePair("call", "Y"));
			break;
		case INTERSTITIAL_CALENDER:
			alBasicNameValuePair.add(new BasicNameValuePair("calender", "Y"));
			break;
		case INTERSTITIAL_OPEN:
			alBasicNameValuePair.add(new BasicNameValuePair("open", "Y"));
			break;
		case INTERSTITIAL_PLAYVIDEO:
			alBasicNameValuePair.add(new BasicNameValuePair("playvideo", "Y"));
			break;
		case INTERSTITIAL_STOREPICTURE:
			alBasicNameValuePair.add(new BasicNameValuePair("storepicture", "Y"));
			break;
		case INTERSTITIAL_CLOSE:
			alBasicNameValuePair.add(new BasicNameValuePair("close", "Y"));
			break;

		case INTERSTITIAL_SMS:
			alBasicNameValuePair.add(new BasicNameValuePair("sms", "Y"));
			break;

		case INTERSTITIAL_ADREADY:
			alBasicNameValuePair.add(new BasicNameValuePair("adready", "Y"));
			break;
		case INTERSTITIAL_CLICKTHROUGH:
			alBasicNameValuePair.add(new BasicNameValuePair("clickthrough", "Y"));
			break;

		case IMPRESSION:
			// Impressions use their own, smaller parameter set.
			Log.v(TAG,"offerslist loading impression");
			// Discards the list built above; the impression request sends only these four pairs,
			// with boomguid taken from getPCGUID rather than getBoomguid.
			alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
			alBasicNameValuePair.add(new BasicNameValuePair("offerList",
					"Y".toUpperCase()));
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid",
					mBusinessRules.getPCGUID()));


			alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));
			alBasicNameValuePair
					.add(new BasicNameValuePair("ASIdentifierManagerID", android_id));

			break;

		default:

			break;

		}

		handler.setRequestParameter(alBasicNameValuePair);
		// The endpoint comes from the handler's own mapping for the tracking type, set just before
		// the request runs.
		handler.setUrl(handler.getUrl(trackingType));

		handler.execute(new Void[0]);

	}

	private void sendAnalyticsToDeveloper(OperationResult.OPERATIONAL_RESULT_MESSAGES operationalResultMessages) {
		// Sets the message on the shared result object, so the resource manager receives the
		// latest event's result and message together.
		mOperationResult.setResultMessages(operationalResultMessages);
		ValreBexResourceManager valreBexResourceManager = ValreBexResourceManager
				.getInstance(mContext);
		valreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
	}
}
