/*
 * Robolectric test of MRAIDNetworkHandler's offers request. It checks the URL the request reaches
 * and the OperationResult handed to the callback, both for a found campaign and for the error when
 * the offer list is empty.
 */
package com.valrebex.mraid.handler;

import static org.junit.Assert.assertEquals;

import com.valrebex.AdServerSupport;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;
import com.valrebex.handler.BusinessRules;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MRAIDNetworkHandlerTest extends AdServerSupport {

	private static OperationResult request(String offerList) {
		// The callback stores its result in an AtomicReference, so the test thread sees it
		// whichever thread the handler answers on; await then waits on handed::get.
		final AtomicReference<OperationResult> handed = new AtomicReference<OperationResult>();
		MRAIDNetworkHandler handler = new MRAIDNetworkHandler(handed::set, TRACKING_TYPE.GET_OFFER);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("offerList", offerList));
		handler.setRequestParameter(params);
		handler.execute();
		return await(handed::get, "a result");
	}

	/** The offers request's first campaign, or (no campaign) the error with its tracking type. */
	@Test
	public void firstOfferOrErrorWithItsTrackingType() {
		// offerList=Y yields the first campaign, gc-yt-1, as BusinessRules, with GET_OFFER kept as
		// the tracking type.
		OperationResult result = request("Y");
		assertEquals("https://campaigns.example/MobileWS/GetCampaigns?offerList=Y", awaitRequest("GetCampaigns"));
		assertEquals(OperationResult.SUCCESS, result.getOperationalCode());
		assertEquals(TRACKING_TYPE.GET_OFFER, result.getTrackingType());
		assertEquals("gc-yt-1", ((BusinessRules) result.getResult()).getGameCampaignGUID());
		// An empty offerList comes back as ERROR with UKNOWN_ERROR and still carries the tracking
		// type it was made with.
		result = request("");
		assertEquals(OperationResult.ERROR, result.getOperationalCode());
		assertEquals(OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR, result.getResultMessages());
		assertEquals(TRACKING_TYPE.GET_OFFER, result.getTrackingType());
	}
}
