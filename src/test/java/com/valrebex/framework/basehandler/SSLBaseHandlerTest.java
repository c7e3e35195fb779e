/*
 * Checks SSLBaseHandler against the server's https side. A GET with two parameters returns the
 * canned body with a success code, and a host mismatch or a malformed URL returns an error result
 * with no body.
 */
package com.valrebex.framework.basehandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.framework.basehandler.RequestBaseHandler.HTTP_METHOD;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSLBaseHandlerTest extends AdServerSupport {

	private static OperationResult get(String url) {
		final AtomicReference<OperationResult> handed = new AtomicReference<OperationResult>();
		// The handler hands its result to the AtomicReference setter. await polls the reference
		// until it is non-null, and that covers both success and error results.
		SSLBaseHandler handler = new SSLBaseHandler(handed::set, HTTP_METHOD.GET);
		handler.setUrl(url);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("ID", "gc-1"));
		params.add(new BasicNameValuePair("type", "0"));
		// The parameters are appended as a query string to the given URL, which ends in "?",
		// giving "?ID=gc-1&type=0".
		handler.setRequestParameter(params);
		handler.execute();
		return await(handed::get, "a result");
	}

	/** The https server's body comes back whole; a request that fails: error code and message. */
	@Test
	public void bodyOfTheHttpsAnswerOrErrorCode() {
		// Registers a canned body for this path on the server. The finally block clears it again,
		// because the server is shared by every test in the JVM.
		AdServer.answer("/alpha2/ads/boomsurvey/check_survey.php", "surveytrue");
		try {
			OperationResult result = get("https://c.adsurvey.example/alpha2/ads/boomsurvey/check_survey.php?");
			// Confirms that the handler built the full URL from the base and the parameters, in
			// the order they were added.
			assertEquals("https://c.adsurvey.example/alpha2/ads/boomsurvey/check_survey.php?ID=gc-1&type=0",
					awaitRequest("check_survey.php"));
			assertEquals(OperationResult.SUCCESS, result.getOperationalCode());
			assertEquals("surveytrue", result.getResult());
		} finally {
			AdServer.answer("/alpha2/ads/boomsurvey/check_survey.php", null);
		}
		// a host its certificate does not name, a URL no request can be made of (a space)
		for (String url : new String[] { "https://localhost/alpha2/ads/ads_track/tracking.php?",
				"https://c.adsurvey.example/alpha2/ads/ads track/tracking.php?" }) {
			OperationResult result = get(url);
			// Neither failure throws. Both come back through the callback as an ERROR result with
			// UKNOWN_ERROR.
			assertEquals(OperationResult.ERROR, result.getOperationalCode());
			assertEquals(OPERATIONAL_RESULT_MESSAGES.UKNOWN_ERROR, result.getResultMessages());
			assertNull(result.getResult());
		}
	}
}
