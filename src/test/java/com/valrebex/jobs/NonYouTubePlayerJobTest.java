/*
 * Drives BMNonYoutubePlayerActivity through four campaigns built from rules(1): a skippable reward
 * video watched to its end, a pre-roll with an annotation, a video that never prepares, and one
 * with no video URL. The shadow VideoView never prepares by itself, so prepare plays the media
 * player's part. leaveAndReturn pauses and resumes the screen, and the test checks that the
 * loading request is not sent again when the video restarts.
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

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.framework.common.Constants;
import com.valrebex.handler.BusinessRules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NonYouTubePlayerJobTest extends PlayerJobSupport {

	/** Plays the media's part: the video is prepared, 40 s long. */
	private static VideoView prepare(BMNonYoutubePlayerActivity player) throws Exception {
		// The data source "video" is given a duration of 40000 ms, so the prepared MediaPlayer
		// reports 40 s. The screen's VideoView is the first child of the view with id 90.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(40000, 0));
		MediaPlayer media = new MediaPlayer();
		media.setDataSource("video");
		media.prepare();
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(90)).getChildAt(0);
		shadowOf(video).getOnPreparedListener().onPrepared(media);
		return video;
	}

	/** The screen is left, its video stops, and back it prepares again from the start. */
	private static void leaveAndReturn(BMNonYoutubePlayerActivity player, VideoView video) throws Exception {
		pause(player);
		video.suspend();
		resume(player);
		prepare(player);
	}

	@Test
	public void nonYouTubePlayerTracksTheViewAndTheVastUrls() throws Exception {
		// The reward campaign with its VAST block, skippable after 4 s, watched to its end.
		BusinessRules rules = rules(1);
		rules.setSkip(true);
		rules.setSkiptime(4);
		BMNonYoutubePlayerActivity player = start(BMNonYoutubePlayerActivity.class, rules, true);
		VideoView video = prepare(player);
		assertEquals("http://ads.example/v/reward.mp4", shadowOf(video).getVideoURIString());
		awaitRequest("https://ads.example/vast/impression.php?c=7");
		awaitRequest("loading.php?ID=102");
		awaitEvent(VIDEO_FIRST_PLAY);
		video.seekTo(20000);
		// Four seconds of play reach the skip time of 4, so the view with id 40 shows and TPB=Y is
		// sent.
		play(4);
		assertEquals(View.VISIBLE, player.findViewById(40).getVisibility());
		awaitRequest("TPB=Y");
		leaveAndReturn(player, video);
		play(4);
		// After the return the video starts over. Plays of 4 s and then 26 s reach 30 s, passing
		// the quarter, half and three-quarter marks of 40 s (10, 20 and 30 s).
		play(26);
		for (String event : new String[] { "q1", "mid", "q3" }) {
			awaitRequest("https://ads.example/vast/event.php?e=" + event);
		}
		awaitRequest("track_tm.php?ID=102");
		awaitRequest("validview=Y");
		// Completion is fired by hand with a null player, and it sends the VAST complete event and
		// CP=Y.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		awaitRequest("https://ads.example/vast/event.php?e=complete");
		awaitRequest("CP=Y");
		awaitEvent(VIDEO_END_PLAY);
		// The loading request went out only once, although the video was prepared twice.
		assertEquals(1, sent("loading.php?ID=102"));
		assertEquals(300, shadowOf(player).getResultCode());
		// The reward run returns 300 with demographic true; the pre-roll below returns it false.
		assertTrue(shadowOf(player).getResultIntent().getBooleanExtra("demographic", false));

		// As a pre-roll with an annotation: the annotation's link, then a tap on the video.
		rules = rules(1);
		rules.setAnnotationTitle("More");
		rules.setAnnotationLink("http://ads.example/more.html");
		rules.setAnnotationStartTime(1);
		rules.setAnnotationFinishTime(9);
		player = start(BMNonYoutubePlayerActivity.class, rules, false);
		video = prepare(player);
		// The annotation shows from 1 s to 9 s, so after 2 s its view, id 50, is visible and opens
		// the annotation link.
		play(2);
		assertEquals(View.VISIBLE, player.findViewById(50).getVisibility());
		player.findViewById(50).performClick();
		assertEquals("http://ads.example/more.html", opened(player));
		awaitEvent(ANNOTATION_CLICK);
		leaveAndReturn(player, video);
		// Tapping the video view, id 80, opens the campaign site, sends PN=Y and the VAST click
		// URL, and finishes the screen.
		player.findViewById(80).performClick();
		assertEquals("http://ads.example/site.html", opened(player));
		awaitRequest("PN=Y");
		awaitRequest("https://ads.example/vast/click.php?c=7");
		assertFalse(shadowOf(player).getResultIntent().getBooleanExtra("demographic", true));
		assertTrue(player.isFinishing());

		// A video that never prepares: the player closes after the idle time.
		player = start(BMNonYoutubePlayerActivity.class, rules(1), true);
		// prepare is never called, so playing for the idle time closes the screen with result 300.
		play(Constants.YOUTUBE_IDLE_TIME);
		assertTrue(player.isFinishing());
		assertEquals(300, shadowOf(player).getResultCode());

		// No video URL.
		rules = rules(1);
		// With an empty link, VIDEO_UNAVAILABLE is heard and the screen finishes with 300 without
		// any prepare.
		rules.setYoutubeLink("");
		player = start(BMNonYoutubePlayerActivity.class, rules, true);
		assertTrue(heard(VIDEO_UNAVAILABLE.name()) != null);
		assertEquals(300, shadowOf(player).getResultCode());
		assertTrue(player.isFinishing());
	}
}
