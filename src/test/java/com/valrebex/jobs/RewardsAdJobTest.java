/*
 * Checks both reward buttons. Each must start the matching player with IS_REWARD true, and once
 * the campaign's time has played a toast must name its points. The test then replays the same
 * campaign and expects no reward and no callback request. Time passes by moving the main looper's
 * clock. The server is restarted on the default files after the test, because the test switches
 * files partway through.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.R;
import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RewardsAdJobTest extends AdServerSupport {

	@After
	public void defaultCampaigns() throws Exception {
		AdServer.start("stubs/campaigns.json", "stubs/www");
	}

	@Test
	public void bothRewardButtonsGiveTheCampaignsPoints() throws Exception {
		// stubs/campaigns.json: the first reward campaign plays outside YouTube, 50 points after 10 s.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.edtGuid)).setText("BOOM_GUID_2");
		main.findViewById(R.id.rewards_nonyt).performClick();
		awaitRequest("Reward=Y");
		Intent intent = awaitStarted(main);
		assertEquals(BMNonYoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("IS_REWARD", false));
		// The player is built from the started intent, so it runs with the campaign's rules and
		// the reward flag.
		BMNonYoutubePlayerActivity video = Robolectric.buildActivity(BMNonYoutubePlayerActivity.class, intent).setup().get();
		// onPrepared receives a 40 s media player, so the video is long enough for the 10 s reward
		// time to pass.
		video.onPrepared(media(40000));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		awaitToast("Congrats rewards gained :: 50");

		// campaigns-1.json: the first reward campaign is on YouTube, 30 points after 5 s.
		AdServer.start("src/test/resources/jobs-a/campaigns-1.json", "stubs/www");
		main.findViewById(R.id.rewards_yt).performClick();
		intent = awaitStarted(main);
		assertEquals(BMYouTubePlayerViewActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("IS_REWARD", false));
		BMYouTubePlayerViewActivity yt = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup().get();
		// Runs the tasks set-up posted before view 80 is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		yt.findViewById(80).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		awaitToast("Congrats rewards gained :: 30");

		// The same campaign again: already availed, no reward. Tracking requests go out one after
		// another, so once the valid view (15 s) is in, a callback request (5 s) would be too.
		ShadowToast.reset();
		AdServer.clearRequests();
		// The same intent rebuilds the player for the campaign that was just rewarded.
		yt = Robolectric.buildActivity(BMYouTubePlayerViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		yt.findViewById(80).performClick();
		// 15 s covers both the 5 s callback and the 15 s valid view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		awaitRequest("validview=Y");
		// A further idle lets any task queued after the valid view run before the requests are
		// scanned.
		shadowOf(Looper.getMainLooper()).idle();
		for (String url : AdServer.requests()) {
			assertFalse(url, url.contains("TPB=Y"));
		}
		assertFalse(ShadowToast.showedToast("Congrats rewards gained :: 30"));
	}

	/** A media player prepared with a video of the given length, as the VideoView hands it over. */
	static MediaPlayer media(int millis) throws Exception {
		// The duration is given in milliseconds, with no preparation delay. prepare then finishes
		// at once, and the player reports that duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(millis, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource("video");
		player.prepare();
		return player;
	}

	private static void awaitToast(final String text) {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Returns null until the toast has been shown, so the wait goes on.
				return ShadowToast.showedToast(text) ? true : null;
			}
		}, "toast " + text);
	}
}
