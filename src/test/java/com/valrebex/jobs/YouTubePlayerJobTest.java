/*
 * Follows the YouTube player through four runs and checks what it sends and where it exits: a
 * whole view, a tap on the playing video, a reward video never started, and a campaign with no
 * video id. Each run begins with start, so the requests and events awaited belong to that player
 * alone. Time passes through play, and leaving and returning to the player through pause and
 * resume.
 */
package com.valrebex.jobs;

import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.ANNOTATION_CLICK;
import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_END_PLAY;
import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_FIRST_PLAY;
import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.VIDEO_UNAVAILABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import adserver.AdServer;

import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.handler.BusinessRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerJobTest extends PlayerJobSupport {

	@Test
	public void youTubePlayerTracksTheViewAndItsExits() throws Exception {
		// A whole view: skip 5 s, annotation 2 s to 8 s, quartiles of the 60 s stand-in video.
		BMYouTubePlayerViewActivity player = start(BMYouTubePlayerViewActivity.class, rules(0), false);
		// LD=Y is sent once the player has loaded, before any click.
		awaitRequest("LD=Y");
		// The first click on view 80 must bring VIDEO_FIRST_PLAY and PY=Y.
		player.findViewById(80).performClick();
		awaitEvent(VIDEO_FIRST_PLAY);
		awaitRequest("PY=Y");
		play(3);
		awaitRequest("validview=Y");
		// At 3 s the valid view is sent, view 40 is hidden and view 50 is shown. Tapping view 50
		// opens the site and brings ANNOTATION_CLICK.
		assertEquals(View.INVISIBLE, player.findViewById(40).getVisibility());
		assertEquals(View.VISIBLE, player.findViewById(50).getVisibility());
		player.findViewById(50).performClick();
		assertEquals("http://ads.example/site.html", opened(player));
		awaitEvent(ANNOTATION_CLICK);
		// The link's screen comes over the player, then goes: the timeline goes on.
		pause(player);
		resume(player);
		play(3);
		// At 6 s view 40 is visible again, and TPB=Y follows.
		assertEquals(View.VISIBLE, player.findViewById(40).getVisibility());
		awaitRequest("TPB=Y");
		// 54 s more brings the clock to 60 s. By then there must be three track_tm requests for ID
		// 101, then CP=Y and VIDEO_END_PLAY.
		play(54);
		await(() -> AdServer.requests().stream().filter(url -> url.contains("track_tm.php?ID=101")).count() == 3
				? true : null, "three quartiles");
		awaitRequest("CP=Y");
		awaitEvent(VIDEO_END_PLAY);
		// The finished view returns result code 300 with demographic true.
		assertEquals(300, shadowOf(player).getResultCode());
		assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("demographic", false));

		// A tap on the playing video opens the player link.
		player = start(BMYouTubePlayerViewActivity.class, rules(0), false);
		awaitRequest("LD=Y");
		player.findViewById(80).performClick();
		// A second click while playing opens the site and sends PN=Y. The player then finishes
		// with demographic false, which was read with a default of true.
		player.findViewById(80).performClick();
		assertEquals("http://ads.example/site.html", opened(player));
		awaitRequest("PN=Y");
		assertFalse(shadowOf(player).getResultIntent().getBooleanExtra("demographic", true));
		assertTrue(player.isFinishing());

		// A reward video never played: the idle time ends it with a warning.
		BusinessRules reward = rules(0);
		reward.setReward(true);
		player = start(BMYouTubePlayerViewActivity.class, reward, true);
		awaitRequest("LD=Y");
		// 30 s with no click must close the reward player and show the warning toast.
		play(30);
		assertTrue(player.isFinishing());
		assertEquals("Reward will not be given", ShadowToast.getTextOfLatestToast());

		// No video id.
		BusinessRules none = rules(0);
		// An empty YouTube id must bring VIDEO_UNAVAILABLE.
		none.setYoutubeId("");
		start(BMYouTubePlayerViewActivity.class, none, false);
		awaitEvent(VIDEO_UNAVAILABLE);
	}
}
