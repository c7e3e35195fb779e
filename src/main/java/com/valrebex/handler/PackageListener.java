/*
 * Reacts to a package broadcast by starting a two-step request chain when the package named in the
 * intent appears in a saved preference string. It first requests a VPID using the boomguid from
 * the saved business rules. handleResponse stores that VPID and sends an install request carrying
 * it with the device ID and campaign fields. When the install result arrives, it sends an
 * APP_INSTALLED event to ValreBexResourceManager. The rules and VPID live in fields so these later
 * callbacks can reuse them.
 */
package com.valrebex.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.util.NetworkUtils;
import com.valrebex.util.Util;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class PackageListener extends BroadcastReceiver implements HandlerInf {
	/**
	 * Set in onReceive and read later for the device ID and the resource manager.
	 */
	private Context mContext;
	private String mVPID;
	private BusinessRules mBusinessRules;
	private SDKAnalyticsHandler handler;
	

	@Override
	public void onReceive(Context ctx, Intent intent) {
		mContext = ctx;
		Uri data = intent.getData(); 
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		String valueSaved = prefs.getString("package", "");
		String appPackage = "";
		// A null data URI throws before assignment, so appPackage stays empty and nothing is
		// requested.
		try{
		 // The data URI has the form "package:<name>"
		 appPackage = data.toString();
		 
		 String[] tokens = appPackage.split(":");
		 appPackage = tokens[1];
		} catch(Exception e){
			
		}
		
		// The match is a substring test, so a saved value listing several packages matches any one
		// of them.
		if(!TextUtils.isEmpty(valueSaved) && !TextUtils.isEmpty(appPackage) && valueSaved.contains(appPackage)) {
			String serializedBusinessRule = prefs.getString("BUSINESSRULES", "");
			mBusinessRules = new Gson().fromJson(serializedBusinessRule, BusinessRules.class);
			handler = new SDKAnalyticsHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID);
			ArrayList<BasicNameValuePair> alBasicNameValuePair = new ArrayList<BasicNameValuePair>();
			alBasicNameValuePair.add(new BasicNameValuePair("boomguid", mBusinessRules.getmBoomguid()));
			handler.setRequestParameter(alBasicNameValuePair);
			handler.setUrl(handler.getUrl(SDKAnalyticsHandler.TRACKING_TYPE.GENERATE_VPID));
			handler.execute();
		}
	}

	@Override
	public void handleResponse(OperationResult operationResult) {
		if (operationResult != null && operationResult.getTrackingType() != null) {
			switch (operationResult.getTrackingType()) {

			case GENERATE_VPID:
				// Kept in a field because trackAppInstallEvent reads it when building the install
				// request.
				mVPID = (String) operationResult.getResult();
				trackAppInstallEvent();
				break;
			case INSTALL:
				//Trigger APP INSTALLED event
			OperationResult result = new OperationResult();
			result.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.APP_INSTALLED);
			result.setResult(mBusinessRules);
			ValreBexResourceManager.getInstance(mContext).triggerVideoTrackEvent(result, OperationResult.OPERATIONAL_RESULT_MESSAGES.APP_INSTALLED, mBusinessRules.getValue());
				break;
			default:
				break;
			}
		}
	}
	
	private void trackAppInstallEvent() {
		handler = new SDKAnalyticsHandler(this, SDKAnalyticsHandler.TRACKING_TYPE.INSTALL);
		ArrayList<BasicNameValuePair> alBasicNameValuePair = NetworkUtils.getOfferListBaseNameValuePairs(mBusinessRules.getmBoomguid(), mVPID, mBusinessRules);
		String gameCampaignGUID = mBusinessRules.getGameCampaignGUID();
		String android_id = Util.getDeviceID(mContext);
		String callbackUrl = mBusinessRules.getCallbackurl();
		// A missing callback becomes an empty string, so the "callback" parameter is always sent.
		if(callbackUrl == null) {
			callbackUrl = "";
		}
		
		// Unlike the other parameters, ID is added only when the campaign GUID is non-empty.
		if(!TextUtils.isEmpty(gameCampaignGUID)) {
			alBasicNameValuePair.add(new BasicNameValuePair("ID", gameCampaignGUID));
		}
		String campaignType = mBusinessRules.getNonVideoCampaign_Type();
		alBasicNameValuePair.add(new BasicNameValuePair("type", campaignType));
		alBasicNameValuePair.add(new BasicNameValuePair("callback", callbackUrl));
		alBasicNameValuePair.add(new BasicNameValuePair("platform", "mobile"));
		alBasicNameValuePair.add(new BasicNameValuePair("msdk", "Y"));
		alBasicNameValuePair.add(new BasicNameValuePair("ASIdentifierManagerID", android_id));
		handler.setRequestParameter(alBasicNameValuePair);
		handler.setUrl(handler.getUrl(SDKAnalyticsHandler.TRACKING_TYPE.INSTALL));
		handler.execute();
	}

}
