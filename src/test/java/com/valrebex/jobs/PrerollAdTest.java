/*
 * Checks what the preroll button starts. For each campaigns file served, the screen and the
 * campaign in BUSINESSRULES must match the first pre-roll campaign. Two quick taps must leave no
 * wait dialog showing. The server is restarted on the default files after each test, because the
 * first test switches campaign files.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.R;
import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.activities.InterstitialActivity;
import com.valrebex.handler.BusinessRules;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrerollAdTest extends AdServerSupport {

	@After
	public void defaultCampaigns() throws Exception {
		AdServer.start("stubs/campaigns.json", "stubs/www");
	}

	@Test
	public void prerollButtonOpensTheScreenTheCampaignAsksFor() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edtGuid)).setText("BOOM_GUID_1");
		// IS_REWARD is read with a default of true, so false proves the extra was set to false.
		Intent next = preroll(activity, "stubs/campaigns.json", BMYouTubePlayerViewActivity.class, "gc-yt-1");
		assertFalse(next.getBooleanExtra("IS_REWARD", true));
		next = preroll(activity, "src/test/resources/jobs-a/campaigns-1.json", BMNonYoutubePlayerActivity.class,
				"gc-a-video");
		assertFalse(next.getBooleanExtra("IS_REWARD", true));
		next = preroll(activity, "src/test/resources/jobs-a/campaigns-2.json", InterstitialActivity.class, "gc-a-mraid");
		// The interstitial receives the campaign's MRAID page in its baseUrl extra.
		assertEquals("http://ads.example/mraid/interstitial.html", next.getStringExtra("baseUrl"));
	}

	/** A second tap before the first answer: both screens open and no wait dialog stays up. */
	@Test
	public void noWaitDialogOutlivesTwoRequests() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edtGuid)).setText("BOOM_GUID_1");
		activity.findViewById(R.id.preroll).performClick();
		activity.findViewById(R.id.preroll).performClick();
		// Both taps must each start a screen, and only after that are the dialogs checked.
		awaitStarted(activity);
		awaitStarted(activity);
		// getShownDialogs lists every dialog shown so far, so none may still be showing.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog.isShowing());
		}
	}

	/** Serves the campaigns file, taps "preroll" and checks the screen started with the first pre-roll campaign. */
	private static Intent preroll(MainActivity activity, String campaigns, Class<? extends Activity> screen,
			String campaignGuid) throws Exception {
		// The server is restarted with the file before the tap, so the Preroll=Y request is
		// answered from it.
		AdServer.start(campaigns, "stubs/www");
		activity.findViewById(R.id.preroll).performClick();
		awaitRequest("Preroll=Y");
		Intent next = awaitStarted(activity);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(campaignGuid, ((BusinessRules) next.getSerializableExtra("BUSINESSRULES")).getGameCampaignGUID());
		return next;
	}
}
