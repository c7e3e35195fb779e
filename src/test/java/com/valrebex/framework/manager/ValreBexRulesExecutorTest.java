/*
 * Checks which activity ValreBexRulesExecutor starts from a campaign's rules and player type, and
 * what it puts in the intent. A fresh host activity per test lets getNextStartedActivity pick up
 * the single intent each run starts.
 */
package com.valrebex.framework.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMOfferlistActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.activities.InterstitialActivity;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.handler.BusinessRules;
import com.valrebex.videotracker.ValreBexResourceManager.VIDEO_PLAYER_TYPE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValreBexRulesExecutorTest {

	/**
	 * JUnit creates a new test instance for each test, so every test starts with a fresh activity
	 * and no queued intents.
	 */
	private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void videoCampaignsOpenTheirPlayerWithTheRewardFlag() {
		// A YouTube-style id chooses the YouTube player and "NonYoutube" the other player. Only
		// REWARDS sets IS_REWARD to true.
		assertPlayer(run(VIDEO_PLAYER_TYPE.PREROLL, "yt00000001", null, null), BMYouTubePlayerViewActivity.class, false);
		assertPlayer(run(VIDEO_PLAYER_TYPE.REWARDS, "yt00000001", null, null), BMYouTubePlayerViewActivity.class, true);
		assertPlayer(run(VIDEO_PLAYER_TYPE.PREROLL, "NonYoutube", null, null), BMNonYoutubePlayerActivity.class, false);
		assertPlayer(run(VIDEO_PLAYER_TYPE.REWARDS, "NonYoutube", null, null), BMNonYoutubePlayerActivity.class, true);
	}

	@Test
	public void onlyAnInterstitialWithAUrlTakesPrecedenceOverThePlayers() {
		// An "INTERSTITIAL" type with a URL wins even over a REWARDS run. The URL goes out as
		// baseUrl, alongside the guid and the rules.
		Intent intent = run(VIDEO_PLAYER_TYPE.REWARDS, "Mraid", "INTERSTITIAL", "http://ads.example/i.html");
		assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://ads.example/i.html", intent.getStringExtra("baseUrl"));
		assertEquals("G", intent.getStringExtra("guid"));
		assertEquals("G", ((BusinessRules) intent.getSerializableExtra("BUSINESSRULES")).getmBoomguid());
		// An interstitial type with an empty URL, a "Banner" type, or a URL with no type all fall
		// back to the player for the id.
		assertPlayer(run(VIDEO_PLAYER_TYPE.PREROLL, "yt00000001", "Interstitial", ""), BMYouTubePlayerViewActivity.class,
				false);
		assertPlayer(run(VIDEO_PLAYER_TYPE.PREROLL, "NonYoutube", "Banner", "http://ads.example/b.html"),
				BMNonYoutubePlayerActivity.class, false);
		assertPlayer(run(VIDEO_PLAYER_TYPE.PREROLL, "NonYoutube", null, "http://ads.example/b.html"),
				BMNonYoutubePlayerActivity.class, false);
	}

	@Test
	public void offerListOpensWithoutCampaigns() {
		// OFFLIST runs with a null result and still opens the offer list with the guid.
		new ValreBexRulesExecutor(mActivity, null, VIDEO_PLAYER_TYPE.OFFLIST, "G").executeRules();
		Intent intent = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(BMOfferlistActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("G", intent.getStringExtra("guid"));
		assertNull(intent.getSerializableExtra("BUSINESSRULES"));
	}

	/**
	 * Only the id and the two interstitial fields are set on the rules; "G" is passed as the guid
	 * for every run.
	 */
	private Intent run(VIDEO_PLAYER_TYPE type, String youtubeId, String mraidType, String mraidUrl) {
		BusinessRules rules = new BusinessRules();
		rules.setYoutubeId(youtubeId);
		rules.setMraid_Type(mraidType);
		rules.setMraid_URL(mraidUrl);
		OperationResult result = new OperationResult();
		result.setResult(rules);
		new ValreBexRulesExecutor(mActivity, result, type, "G").executeRules();
		return shadowOf(mActivity).getNextStartedActivity();
	}

	private static void assertPlayer(Intent intent, Class<?> player, boolean reward) {
		assertEquals(player.getName(), intent.getComponent().getClassName());
		// The default is the opposite of the expected value, so a missing IS_REWARD extra fails
		// instead of passing by accident.
		assertEquals(reward, intent.getBooleanExtra("IS_REWARD", !reward));
		// The rules in the intent must carry the executor's guid "G", which was never set on the
		// BusinessRules built in run.
		assertEquals("G", ((BusinessRules) intent.getSerializableExtra("BUSINESSRULES")).getmBoomguid());
	}
}
