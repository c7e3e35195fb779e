/*
 * Feeds one OperationResult per message to the main screen's onVideoTrackEvent and checks the
 * toast each one shows. Every result carries 7 points, so the toasts that show points end in 7.
 * VIDEO_PROGRESS also carries an integer result that picks the percentage shown, and VIDEO_ENDED
 * must show no toast at all.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;

import com.valrebex.MainActivity;
import com.valrebex.framework.dto.OperationResult;
import com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventToastsJobTest {

	/** Message, progress result (VIDEO_PROGRESS only), the toast with 7 points. */
	private static final String[][] TOASTS = {
			{ "UKNOWN_ERROR", "", "Unknown error" },
			{ "VIDEO_UNAVAILABLE", "", "Video unavailable" },
			{ "PLAYER_INITAILIZATION_ERROR", "", "PLAYER_INITAILIZATION_ERROR" },
			{ "VIDEO_FIRST_PLAY", "", "VIDEO_FIRST_PLAY" },
			{ "VIDEO_END_PLAY", "", "VIDEO_END_PLAY" },
			{ "ANNOTATION_CLICK", "", "ANNOTATION_CLICK" },
			{ "VIDEO_CALLBACK_FIRETIME_COMPLETED", "", "Congrats rewards gained :: 7" },
			{ "FACEBOOK_SHARE_COMPLETED", "", "FACEBOOK_COMPLETED" },
			{ "GOOGLE_SHARE_COMPLETED", "", "GOOGLE_SHARE_COMPLETED" },
			{ "TWITTER_SHARE_COMPLETED", "", "TWITTER_SHARE_COMPLETED" },
			{ "VIDEO_PAUSED", "", "VIDEO_PAUSED" },
			{ "INSTAGRAM_URL", "", "INSTAGRAM_SHARE_COMPLETED - 7" },
			{ "SLIDESHARE_URL", "", "SLIDESHARE_URL - 7" },
			{ "SURVEY_COMPLETED", "", "SURVEY_CLICKED - 7" },
			{ "BLOG_URL", "", "BLOG_URL- 7" },
			{ "APP_INSTALLED", "", "APP_INSTALLED- 7" },
			{ "VIDEO_PROGRESS", "40", "Progress completed 25% " },
			{ "VIDEO_PROGRESS", "50", "Progress completed 50%" },
			{ "VIDEO_PROGRESS", "60", "Progress completed 75%" },
			{ "INTERNET_UNAVAILABLE", "", "INTERNET_UNAVAILABLE" },
			{ "OFFER_AVAILED_ALREADY", "", "You have already availed the offer!" },
			{ "VIDEO_ENDED", "", null } };

	@Test
	public void eachEventShowsItsToast() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String[] toast : TOASTS) {
			// The reset runs before each event, so a message that shows nothing reads null rather
			// than the previous toast.
			ShadowToast.reset();
			OperationResult result = new OperationResult();
			// valueOf throws for a name the enum lacks, so each first column must match a constant
			// exactly, misspellings included.
			result.setResultMessages(OPERATIONAL_RESULT_MESSAGES.valueOf(toast[0]));
			result.setPoints(7);
			// An empty second column leaves the result unset; any other value is parsed to an
			// Integer. For example, "40" gives Integer 40 and the 25% toast.
			if (!toast[1].isEmpty()) {
				result.setResult(Integer.valueOf(toast[1]));
			}
			activity.onVideoTrackEvent(result);
			// The message name is the assertion's text, so a failure names the event.
			assertEquals(toast[0], toast[2], ShadowToast.getTextOfLatestToast());
		}
	}
}
