/*
 * Fetches business rules by HTTP GET from a fixed endpoint and parses the JSON array answer. Only
 * the first array element becomes the operation result, tagged with the tracking type given at
 * construction; any parse failure turns the result into an error instead.
 */
package com.valrebex.mraid.handler;

import com.valrebex.framework.basehandler.HandlerInf;
import com.valrebex.framework.basehandler.RequestBaseHandler;
import com.valrebex.framework.common.Constants;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for MRAIDJavascript
 */
public class MRAIDNetworkHandler extends RequestBaseHandler
{

    private SDKAnalyticsHandler.TRACKING_TYPE currentTrackingType;

    public MRAIDNetworkHandler(HandlerInf inHandlerClient, SDKAnalyticsHandler.TRACKING_TYPE inCurrentTrackingType)
    {
        super(inHandlerClient, Constants.BOOM_VIDEO_URL, HTTP_METHOD.GET);
        this.currentTrackingType = inCurrentTrackingType;
        // A request that fails before any answer is still reported as this type.
        mOperationResult.setTrackingType(inCurrentTrackingType);
    }

    @Override
    protected void parseResponse(String inResponse)
    {
        // Set before parsing so both the success and the error path report the same tracking type.
        mOperationResult.setTrackingType(currentTrackingType);
        BusinessRules businessRules = null;
        try
        {
            Gson gson = new Gson();
            ArrayList<BusinessRules> businessRulesList = gson.fromJson(inResponse, new TypeToken<List<BusinessRules>>(){}.getType());
            // Any fault lands in the catch below: an empty array "[]" makes get(0) throw, and an
            // empty body makes Gson return null and the get call fail. Either way the result
            // becomes ERROR with an unknown-error message.
            businessRules = businessRulesList.get(0);
            mOperationResult.setResult(businessRules);
        }

        catch (Exception e)
        {
            mOperationResult.setOperationalCode(OperationResult.ERROR);
            mOperationResult.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR);
        }
    }
}
