/*
 * Checks that NetworkUtils.getBaseNameValuePairs sends the video campaign id as ID when there is
 * one and falls back to the game campaign GUID when it is empty or null. vpid is added only when a
 * non-empty one is given.
 */
package com.valrebex.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.valrebex.handler.BusinessRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

	@Test
	public void basePairsNameTheVideoCampaignElseTheGameCampaignAndOnlyAKnownVpid() {
		BusinessRules rules = new Gson().fromJson("{\"VideoCampaignId\": \"101\", \"GameCampaignGUID\": \"gc-1\"}",
				BusinessRules.class);
		assertEquals("[ID=101, vpid=v-1]", NetworkUtils.getBaseNameValuePairs(rules, "v-1").toString());
		rules.setVideoCampaignId("");
		assertEquals("[ID=gc-1]", NetworkUtils.getBaseNameValuePairs(rules, "").toString());
		rules.setVideoCampaignId(null);
		assertEquals("[ID=gc-1]", NetworkUtils.getBaseNameValuePairs(rules, null).toString());
	}
}
