/*
 * Checks the share buttons of both players. One tap opens the share row, and each of the f, t and
 * g+ buttons must open its page with the video link encoded. Each share must send its request and
 * tracker event. Without a Facebook app its web share page opens. Once a package and a text/plain
 * ACTION_SEND handler are registered, Facebook sharing goes through a send intent to that package.
 */
package com.valrebex.jobs;

import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.FACEBOOK_SHARE_COMPLETED;
import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.GOOGLE_SHARE_COMPLETED;
import static com.valrebex.framework.dto.OperationResult.OPERATIONAL_RESULT_MESSAGES.TWITTER_SHARE_COMPLETED;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SocialShareJobTest extends PlayerJobSupport {

	/** Opens the share buttons, taps f, t and g+, and returns the Facebook intent. */
	private Intent share(Activity player, String link) {
		// Tapping view 60 must make view 100 visible before it can be tapped.
		player.findViewById(60).performClick();
		assertEquals(View.VISIBLE, player.findViewById(100).getVisibility());
		player.findViewById(100).performClick();
		// Read before the other taps, because started intents come off the queue oldest first.
		Intent facebook = shadowOf(player).getNextStartedActivity();
		player.findViewById(20).performClick();
		assertEquals("http://twitter.com/intent/tweet?text=" + Uri.encode(link), opened(player));
		player.findViewById(30).performClick();
		assertEquals("https://plus.google.com/share?url=" + Uri.encode(link), opened(player));
		// Requests and events are waited on after all three taps, so their order among themselves
		// does not matter.
		awaitRequest("FB=Y");
		awaitRequest("TW=Y");
		awaitRequest("GP=Y");
		awaitEvent(FACEBOOK_SHARE_COMPLETED);
		awaitEvent(TWITTER_SHARE_COMPLETED);
		awaitEvent(GOOGLE_SHARE_COMPLETED);
		return facebook;
	}

	@Test
	public void shareButtonsOfBothPlayersShareTheVideoLink() throws Exception {
		// No Facebook app: its share page opens.
		Activity player = start(BMNonYoutubePlayerActivity.class, rules(1), true);
		String link = "http://ads.example/v/reward.mp4";
		assertEquals("http://m.facebook.com/sharer.php?u=" + Uri.encode(link), share(player, link).getDataString());

		// With the Facebook app, the link goes to it in a share intent.
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo app = new PackageInfo();
		app.packageName = "com.facebook.katana";
		packages.installPackage(app);
		ResolveInfo sender = new ResolveInfo();
		sender.activityInfo = new ActivityInfo();
		sender.activityInfo.packageName = app.packageName;
		sender.activityInfo.name = "com.facebook.composer.shareintent.ImplicitShareIntentHandler";
		packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sender);
		player = start(BMYouTubePlayerViewActivity.class, rules(0), false);
		link = "http://ads.example/v/ytdemo00001";
		// The intent that was started wraps the send intent in EXTRA_INTENT.
		Intent chosen = share(player, link).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, chosen.getAction());
		assertEquals(app.packageName, chosen.getPackage());
		// Even when sent to the app, the text is the same sharer URL as in the web case.
		assertEquals("http://m.facebook.com/sharer.php?u=" + Uri.encode(link), chosen.getStringExtra(Intent.EXTRA_TEXT));
	}
}
