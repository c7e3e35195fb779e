/*
 * Shows a full-screen MRAID interstitial and reports its lifecycle both to ValreBexResourceManager
 * and to a tracking endpoint. onCreate reads the URL, GUID, VPID and serialized BusinessRules from
 * the intent, fires a GENERATE_VPID request, then asks the resource manager for the MRAID view.
 * Loading, clicking, native video play and finishing each set the message on one shared
 * OperationResult, call trackEvent, or both. trackEvent builds the common parameters from the
 * business rules and the current VPID, then adds one flag for the tracking type. The VPID returned
 * through handleResponse replaces the one from the intent.
 */
package com.valrebex.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDInterstitialActionListener;
import com.valrebex.mraid.MRAIDViewTrackerInf;
import com.valrebex.util.NetworkUtils;
import com.valrebex.videotracker.ValreBexResourceManager;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Full-screen MRAID interstitial. Reads its setup from intent extras, reports lifecycle events to
 * ValreBexResourceManager and sends each one as a tracking request.
 */
public class InterstitialActivity extends BaseActivity implements
		MRAIDViewTrackerInf, MRAIDInterstitialActionListener, HandlerInf {

	private static final String TAG = InterstitialActivity.class
			.getSimpleName();

	/**
	 * url comes from the baseUrl extra. mVPID starts as the vpid extra and is replaced when the
	 * GENERATE_VPID response arrives, so later tracking sends the new value.
	 */
	private String url, mVPID, GUID;

	private BOOMMRAIDView mBoomMraidView;

	private ValreBexResourceManager mValreBexResourceManager;
	private BusinessRules mBusinessRules;
	/**
	 * One result object is reused for every event, and each event overwrites its message before
	 * handing it to triggerVideoTrackEvent.
	 */
	private OperationResult mOperationResult;
	/**
	 * Reassigned on every trackEvent call, so it refers only to the latest request handler.
	 */
	private SDKAnalyticsHandler handler;
	/**
	 * Root container, white and empty until the MRAID view arrives.
	 */
	private RelativeLayout mLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		mLayout = new RelativeLayout(this);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLayout.setBackgroundColor(Color.WHITE);
		setContentView(mLayout);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("baseUrl");
		// BusinessRules arrives serialized in the BUSINESSRULES extra. trackEvent dereferences it,
		// so every tracked event needs it present.
		mBusinessRules = (BusinessRules) getIntent()
				.getSerializableExtra("BUSINESSRULES");
		GUID = bundle.getString("guid");
		mVPID = bundle.getString("vpid");
		mOperationResult = new OperationResult();

		// The VPID request carries only the GUID. Its answer comes back through handleResponse
		// with tracking type GENERATE_VPID.
		handler = new SDKAnalyticsHandler(this,
				TRACKING_TYPE.GENERATE_VPID);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid", GUID));

		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(TRACKING_TYPE.GENERATE_VPID));
		handler.execute();
		setUpView();
		 
		 Log.v(TAG, "interstitial Activity on create called ");
	
	}

	private void setUpView() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
		
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loadMraidView();
	}

	private void loadMraidView() {
		// This activity is passed both as the tracker and as the interstitial action listener, so
		// load results arrive in viewLoadingFinished or viewLoadingFailed. setDataTracking first
		// gets the VPID from the intent, and handleResponse calls it again with the generated one.
		mValreBexResourceManager = ValreBexResourceManager
				.getInstance(this);
		mValreBexResourceManager.getMRAIDView(url, this,
				"interstitial", null, this);
		mValreBexResourceManager.setDataTracking(GUID, mBusinessRules, mVPID);
		
	}

	@Override
	public Activity getContext() {
		return this;
	}

	@Override
	public void viewLoadingFinished(BOOMMRAIDView boomMraidView) {
		mOperationResult
				.setResultMessages(OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_LOADED);
		
		// Clearing first keeps only the loaded MRAID view in the layout, even if this callback
		// runs again.
		mLayout.removeAllViews();
		Log.v("Mraid...","view Loading Finished......");
		mBoomMraidView = boomMraidView;
		mLayout.addView(boomMraidView);
		
		// A load is reported twice: to the resource manager as INTERSTITIAL_LOADED and to the
		// tracking endpoint as adready.
		mValreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
		trackEvent(TRACKING_TYPE.INTERSTITIAL_ADREADY);

		// A tap is reported to the manager as INTERSTITIAL_CLICKED but tracked as playvideo.
		boomMraidView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOperationResult
						.setResultMessages(OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLICKED);
				mValreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
				trackEvent(TRACKING_TYPE.INTERSTITIAL_PLAYVIDEO);
			}
		});

	}

	@Override
	public void viewLoadingFailed(BOOMMRAIDView boomMraidView) {
		Logger.e(TAG, "loading view failed");
	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url) {
		// Tracking is sent before playback. The base method URL-decodes the link as UTF-8 into
		// mBusinessRules and launches the YouTube or non-YouTube player. If decoding throws, it
		// returns without playing.
		trackEvent(TRACKING_TYPE.INTERSTITIAL_PLAYVIDEO);
		baseMraidNativeFeaturePlayVideo(url, mBusinessRules);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void handleResponse(OperationResult operationResult) {
		// Only GENERATE_VPID responses are acted on. A null result or one without a tracking type
		// is ignored.
		if (operationResult != null && operationResult.getTrackingType() != null) {
			switch (operationResult.getTrackingType()) {

			case GENERATE_VPID:
				String vpid = (String) operationResult.getResult();
				this.mVPID = vpid;
				mValreBexResourceManager.setDataTracking(GUID, mBusinessRules, vpid);
				break;
			default:
				break;
			}
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		// isFinishing limits the close event to a real exit. Being stopped while still alive, for
		// example when another screen covers this one, sends nothing.
		if(isFinishing()){
			mOperationResult
			.setResultMessages(OPERATIONAL_RESULT_MESSAGES.INTERSTITIAL_CLOSED);
			mValreBexResourceManager.triggerVideoTrackEvent(mOperationResult);
			trackEvent(TRACKING_TYPE.INTERSTITIAL_CLOSE);
		}
	}
	
	/*
	 * Tracking events for mraid
	 */
	private void trackEvent(TRACKING_TYPE type) {
		// android_id is read from secure settings and sent under the ASIdentifierManagerID key.
		String callBackUrl = "",
				android_id = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID),
				countryCode = getResources().getConfiguration().locale
						.getCountry()
						.toUpperCase();
		handler = new SDKAnalyticsHandler(this, type);
		// Starts from the shared base pairs for the rules and current VPID, then appends the
		// fields common to every interstitial event.
		ArrayList<BasicNameValuePair> alBasicNameValuePair = NetworkUtils
				.getBaseNameValuePairs(mBusinessRules, mVPID);
		alBasicNameValuePair.add(new BasicNameValuePair("boomguid",
				mBusinessRules.getBoomguid()));
		alBasicNameValuePair.add(new BasicNameValuePair("platform", "mobile"));
		alBasicNameValuePair.add(new BasicNameValuePair("fre",
				mBusinessRules.getFreqCapValue()));

		alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID",
				android_id));

		alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));

		// A missing callback URL is sent as an empty callback value rather than left out.
		if (mBusinessRules.getCallbackurl() != null)
			callBackUrl = mBusinessRules.getCallbackurl();
		if (callBackUrl == null)
			callBackUrl = "";
		
		alBasicNameValuePair.add(new BasicNameValuePair("callback", callBackUrl));
		alBasicNameValuePair.add(new BasicNameValuePair("type", "interstitial"));
		
		// Each interstitial type adds its own flag set to Y; for example, INTERSTITIAL_CLOSE adds
		// close=Y. Other types add no flag but still send the common fields.
		switch (type) {
		case INTERSTITIAL_CALENDER:
			alBasicNameValuePair.add(new BasicNameValuePair("calender", "Y"));
			break;
		case INTERSTITIAL_OPEN:
			alBasicNameValuePair.add(new BasicNameValuePair("open", "Y"));
			break;
		case INTERSTITIAL_CLOSE:
			alBasicNameValuePair.add(new BasicNameValuePair("close", "Y"));
			break;
		case INTERSTITIAL_PLAYVIDEO:
			alBasicNameValuePair.add(new BasicNameValuePair("playvideo", "Y"));
			break;
		case INTERSTITIAL_STOREPICTURE:
			alBasicNameValuePair.add(new BasicNameValuePair("storepicture", "Y"));
			break;
		case INTERSTITIAL_ADREADY:
			alBasicNameValuePair.add(new BasicNameValuePair("adready", "Y"));
			break;

		case INTERSTITIAL_CLICKTHROUGH:
			alBasicNameValuePair.add(new BasicNameValuePair("clickthrough", "Y"));
			break;
		case INTERSTITIAL_CALL:
			alBasicNameValuePair.add(new BasicNameValuePair("call", "Y"));
			break;
		case INTERSTITIAL_SMS:
			alBasicNameValuePair.add(new BasicNameValuePair("sms", "Y"));
			break;

		default:
			break;
		}
		handler.setRequestParameter(alBasicNameValuePair);
		// The endpoint URL is also chosen by the tracking type.
		handler.setUrl(handler.getUrl(type));
		handler.execute();
	}
	
	@Override
	protected void onDestroy() {
		// mBoomMraidView is set only after a successful load, so after a failed load clearView is
		// skipped.
		if(mBoomMraidView!=null){
			mBoomMraidView.clearView();
		}
		
		super.onDestroy();
	}
}
