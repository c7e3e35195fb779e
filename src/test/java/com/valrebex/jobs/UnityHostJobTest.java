/*
 * Checks the calls a Unity game makes on GameActivity. Each open call must start the right screen
 * with the GUID or reward flag, including a call made from another thread. Once the mobile network
 * info is removed, a preroll call must report INTERNET_UNAVAILABLE to Unity. That report is read
 * from the log line tagged Unity, as JSON after the sendTrackEvent prefix.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.valrebex.AdServerSupport;
import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMOfferlistActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.activities.GameActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityHostJobTest extends AdServerSupport {

	@Test
	public void unityCallsOpenTheAdsAndEventsReachUnityAsJson() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		game.openOfferlist("BOOM_GUID_1");
		Intent offers = awaitStarted(game);
		assertEquals(BMOfferlistActivity.class.getName(), offers.getComponent().getClassName());
		// The offer list receives the GUID in its guid extra.
		assertEquals("BOOM_GUID_1", offers.getStringExtra("guid"));
		game.openPreroll("BOOM_GUID_1");
		assertEquals(BMYouTubePlayerViewActivity.class.getName(), awaitStarted(game).getComponent().getClassName());
		// The YouTube screen is checked before its Preroll=Y request.
		awaitRequest("Preroll=Y");
		game.openRewards_YT("BOOM_GUID_1");
		Intent reward = awaitStarted(game);
		assertEquals(BMNonYoutubePlayerActivity.class.getName(), reward.getComponent().getClassName());
		assertTrue(reward.getBooleanExtra("IS_REWARD", false));
		// A game calls from a thread of its own.
		Thread gameThread = new Thread(() -> game.openRewards_NonYT("BOOM_GUID_1"));
		gameThread.start();
		// join makes the call finish before the wait starts, so the start seen below comes from
		// the other thread's call.
		gameThread.join();
		assertTrue(awaitStarted(game).getBooleanExtra("IS_REWARD", false));

		ConnectivityManager connectivity = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the mobile network info removed, the next preroll call must find no connection.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		game.openPreroll("BOOM_GUID_1");
		// Running the main looper lets the call's result reach the Unity log before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> toUnity = ShadowLog.getLogsForTag("Unity");
		// Only the newest Unity line is checked: the JSON after the prefix must carry
		// INTERNET_UNAVAILABLE as result_message.
		String last = toUnity.get(toUnity.size() - 1).msg;
		String prefix = "UnitySendMessage Main Camera.sendTrackEvent: ";
		assertTrue(last, last.startsWith(prefix));
		assertEquals("INTERNET_UNAVAILABLE", new JSONObject(last.substring(prefix.length())).getString("result_message"));
	}
}
