/*
 * Requests the business rules for one tracking type from a fixed campaign endpoint and returns the
 * first entry of the JSON array it gets back. The GET goes through RequestBaseHandler, whose
 * appendUrlParams adds any parameters after the URL's trailing "?". parseResponse then decodes the
 * body with Gson and puts that entry and the tracking type into the OperationResult handed to the
 * HandlerInf.
 */
package com.valrebex.framework.basehandler.handlers;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.basehandler.RequestBaseHandler;
import com.valrebex.framework.common.Logger;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BusinessRulesHandler extends RequestBaseHandler{

	private final SDKAnalyticsHandler.TRACKING_TYPE currentTrackingType;
	public BusinessRulesHandler(HandlerInf handlerInf, SDKAnalyticsHandler.TRACKING_TYPE trackingType) {

		super(handlerInf, "https://campaigns.example/MobileWS/GetCampaigns?", HTTP_METHOD.GET);
		this.currentTrackingType = trackingType;
		// A request that fails before any answer is still reported as this type.
		mOperationResult.setTrackingType(trackingType);
	}



	@Override
	protected void parseResponse(String response) {
		mOperationResult.setTrackingType(this.currentTrackingType);
		try{
			Gson gson = new Gson();
			// A null body makes Gson return null and an empty array makes get(0) throw; both end
			// in the catch below as ERROR.
			ArrayList<BusinessRules> businessRulesList = gson.fromJson(response, new TypeToken<List<BusinessRules>>(){}.getType());
			BusinessRules businessRules = businessRulesList.get(0);
			mOperationResult.setResult(businessRules);
			Logger.e(TAG, "Displayed here Alex response"+response);
		}catch(Exception exception){
			mOperationResult.setOperationalCode(OperationResult.ERROR);
			mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
		}
	}
}
