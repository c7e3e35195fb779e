/*
 * Checks BusinessRulesHandler. With the Reward flag the campaigns request returns a BusinessRules
 * result tagged GET_OFFER. Each kind of failure still comes back tagged GET_OFFER, with an error
 * code and no result.
 */
package com.valrebex.framework.basehandler.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrebex.AdServerSupport;
import com.valrebex.framework.basehandler.RequestBaseHandler;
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
public class BusinessRulesHandlerTest extends AdServerSupport {

	/** Sends the campaigns request (to url, when given) with the flag Y and waits for the result handed back. */
	static OperationResult request(String url, String flag) {
		final AtomicReference<OperationResult> handed = new AtomicReference<OperationResult>();
		RequestBaseHandler handler = new BusinessRulesHandler(handed::set, TRACKING_TYPE.GET_OFFER);
		// With a null url the handler keeps its own endpoint, which the first assertion shows is
		// the https GetCampaigns URL.
		if (url != null) {
			handler.setUrl(url);
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("publisherGUID", "BOOM_GUID_1"));
		// The flag is sent as a parameter name whose value is always "Y", such as Reward=Y.
		params.add(new BasicNameValuePair(flag, "Y"));
		handler.setRequestParameter(params);
		handler.execute();
		return await(handed::get, "a result");
	}

	@Test
	public void firstCampaignOrErrorCodeWithItsTrackingType() {
		OperationResult result = request(null, "Reward");
		assertEquals("https://campaigns.example/MobileWS/GetCampaigns?publisherGUID=BOOM_GUID_1&Reward=Y",
				awaitRequest("GetCampaigns"));
		// Success is code 0 here, and the result carries the campaign chosen from the campaigns
		// stub for the Reward flag.
		assertEquals(0, result.getOperationalCode());
		assertEquals(TRACKING_TYPE.GET_OFFER, result.getTrackingType());
		assertEquals("gc-video-2", ((BusinessRules) result.getResult()).getGameCampaignGUID());
		// no campaign for the flag, no JSON array, no answer: the error goes out as a GET_OFFER result
		String[][] failures = { { null, "Nothing" }, { "http://campaigns.example/alpha/ads/tracking.php?", "Reward" },
				{ "https://localhost/MobileWS/GetCampaigns?", "Reward" } };
		for (String[] failure : failures) {
			// Each row is a URL (null for the default) and a flag. Every row must produce the same
			// error shape.
			result = request(failure[0], failure[1]);
			assertEquals(OperationResult.ERROR, result.getOperationalCode());
			assertEquals(OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR, result.getResultMessages());
			assertNull(result.getResult());
			// The tracking type given to the constructor stays on the result even when the request
			// fails.
			assertEquals(TRACKING_TYPE.GET_OFFER, result.getTrackingType());
		}
	}
}
