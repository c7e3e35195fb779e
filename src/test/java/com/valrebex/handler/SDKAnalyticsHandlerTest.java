/*
 * Drives SDKAnalyticsHandler against the stub server the way the video players do, and checks the
 * OperationResult each request hands back. send builds the handler with a callback that stores the
 * answer, turns its alternating strings into request parameters, picks the URL and waits. The test
 * then checks the URL the server received, the result code, the tracking type and the body.
 */
package com.valrebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrebex.AdServerSupport;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.SDKAnalyticsHandler.TRACKING_TYPE;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKAnalyticsHandlerTest extends AdServerSupport {

	/** Sends type to url (its own when null) as the players do, and returns what they are handed. */
	private static OperationResult send(TRACKING_TYPE type, String url, String... pairs) {
		// The callback may run after execute returns, so the answer is held in an AtomicReference
		// that await polls until it is set.
		final AtomicReference<OperationResult> answer = new AtomicReference<OperationResult>();
		SDKAnalyticsHandler handler = new SDKAnalyticsHandler(answer::set, type);
		ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
		for (int i = 0; i < pairs.length; i += 2) {
			parameters.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		}
		handler.setRequestParameter(parameters);
		// The URL must be set before execute. A null url takes the handler's own URL for the type.
		handler.setUrl(url == null ? handler.getUrl(type) : url);
		handler.execute();
		return await(answer::get, "the answer to " + type);
	}

	@Test
	public void answersCarryTheirTypeAndOnlyTheVpidUrlGivesTheVpidCode() {
		OperationResult vpid = send(TRACKING_TYPE.GENERATE_VPID, null, "boomguid", "G1");
		awaitRequest("http://content.adtrack.example/alpha/ads_game/generatevpid.php?boomguid=G1");
		// The VPID request answers with code 200 and a 36-character string of hex digits and
		// dashes, while the quartile request below answers with code 100 and the body "1".
		assertEquals(200, vpid.getOperationalCode());
		assertEquals(TRACKING_TYPE.GENERATE_VPID, vpid.getTrackingType());
		assertTrue(((String) vpid.getResult()).matches("[0-9a-f-]{36}"));

		OperationResult quartile = send(TRACKING_TYPE.WATCH_T25, null, "ID", "101", "ct", "0.15");
		awaitRequest("https://content.adtrack.example/alpha2/ads/ads_track/track_tm.php?ID=101&ct=0.15");
		assertEquals(100, quartile.getOperationalCode());
		assertEquals(TRACKING_TYPE.WATCH_T25, quartile.getTrackingType());
		assertEquals("1", quartile.getResult());

		// A VAST URL goes out as given, without the "&" the player appends.
		send(TRACKING_TYPE.WATCH_T50, "https://ads.example/vast/event.php?e=mid&");
		assertTrue(adserver.AdServer.requests().contains("https://ads.example/vast/event.php?e=mid"));

		// An unreachable server: an error with no type, which the players ignore.
		OperationResult lost = send(TRACKING_TYPE.FIRST_PLAY, "https://unknown.example/tracking.php?", "ID", "101");
		// The error result carries no tracking type, unlike the two answers above.
		assertEquals(OperationResult.ERROR, lost.getOperationalCode());
		assertNull(lost.getTrackingType());
	}
}
