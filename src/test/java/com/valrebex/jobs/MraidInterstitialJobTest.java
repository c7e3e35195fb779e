/*
 * Runs an MRAID interstitial campaign from showVideoAds to the close of its screen. The stub
 * campaigns make the resource manager start InterstitialActivity, whose web view KeptWebView
 * captures. The test plays the page load, then calls the MRAIDJSInterface bridge directly as the
 * page would. For each call it checks the intent started and the tracking request, which carries
 * the VPID the screen received. assertStarted pairs these checks.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.InterstitialActivity;
import com.valrebex.handler.BusinessRules;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDJSInterface;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexResourceManager.VIDEO_PLAYER_TYPE;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeptWebView.class)
public class MraidInterstitialJobTest extends AdServerSupport {

	@Test
	public void interstitialShowsActsOnPageCallsAndCloses() throws Exception {
		AdServer.start("src/test/resources/jobs/mraid-campaigns.json", "src/test/resources/jobs/www");
		final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ValreBexResourceManager.getInstance(host).showVideoAds("BOOM_GUID_1", tracker(host), VIDEO_PLAYER_TYPE.PREROLL);
		Intent started = awaitStarted(host);
		assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<InterstitialActivity> controller = Robolectric
				.buildActivity(InterstitialActivity.class, started).setup();
		InterstitialActivity activity = controller.get();
		// The bridge is registered during setup, so the last kept view is the interstitial's MRAID
		// view.
		BOOMMRAIDView view = (BOOMMRAIDView) KeptWebView.sLast;
		assertEquals("http://ads.example/mraid/interstitial.html", shadowOf(view).getLastLoadedUrl());
		// The VPID request is awaited before the page load is played.
		awaitRequest("generatevpid.php?boomguid=BOOM_GUID_1");
		shadowOf(view).getWebViewClient().onPageFinished(view, "http://ads.example/mraid/interstitial.html");
		// Once the page finishes, the view sits inside the activity's content frame at full height
		// and visible, and INTERSTITIAL_LOADED is heard.
		assertSame(activity.findViewById(android.R.id.content), ((View) view.getParent()).getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(heard("INTERSTITIAL_LOADED") != null);
		awaitRequest("adready=Y");

		// The page's calls are tracked with the VPID the screen asked for.
		Field vpid = InterstitialActivity.class.getDeclaredField("mVPID");
		vpid.setAccessible(true);
		// mVPID is filled from the VPID answer, so it is polled until set, then expected in the
		// open request.
		String answered = (String) await(() -> vpid.get(activity), "the VPID answer");
		MRAIDJSInterface page = (MRAIDJSInterface) shadowOf(view).getJavascriptInterface("mraidAndroid");
		assertTrue(page.isViewable());
		// The bridge decodes its argument. A web URL starts a view intent, tel: the dialer and
		// sms: a send-to intent, each with its own tracking flag.
		page.open("http%3A%2F%2Fads.example%2Fsite.html");
		assertStarted(activity, Intent.ACTION_VIEW, "http://ads.example/site.html", "open=Y");
		assertTrue(awaitRequest("open=Y").contains("vpid=" + answered));
		page.open("tel%3A5550100");
		assertStarted(activity, Intent.ACTION_DIAL, "tel:5550100", "call=Y");
		page.open("sms%3A5550100");
		assertStarted(activity, Intent.ACTION_SENDTO, "sms:5550100", "sms=Y");
		GregorianCalendar evening = new GregorianCalendar(2030, 4, 1, 22, 10);
		// Months are zero-based, so 4 is May. The numeric zone lets the parsed start equal the
		// calendar's milliseconds.
		String start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ").format(evening.getTime());
		page.createCalendarEvent("{\"title\":\"Launch\",\"description\":\"New range\",\"location\":\"Sydney\","
				+ "\"start\":\"" + start + "\",\"end\":\"" + start + "\"}");
		Intent edit = assertStarted(activity, Intent.ACTION_EDIT, null, "calender=Y");
		assertEquals(evening.getTimeInMillis(), edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals("Launch", edit.getStringExtra(CalendarContract.Events.TITLE));
		assertFalse(edit.hasExtra(CalendarContract.Events.ALL_DAY) || edit.hasExtra(CalendarContract.Events.RRULE));
		// The argument is URL-encoded here, and the one stored file must end in .png.
		page.storePicture("http%3A%2F%2Fads.example%2Fpicture.png");
		awaitRequest("storepicture=Y");
		final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		await(() -> {
			String[] names = pictures.list();
			return names != null && names.length == 1 && names[0].matches("[^:]*\\.png") ? names[0] : null;
		}, "the stored picture");
		// playVideo starts BMNonYoutubePlayerActivity with a BusinessRules extra whose video link
		// is the decoded URL.
		page.playVideo("http%3A%2F%2Fads.example%2Fv%2Fclip.mp4");
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(BMNonYoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://ads.example/v/clip.mp4",
				((BusinessRules) player.getSerializableExtra("BUSINESSRULES")).getYoutubeLink());
		awaitRequest("playvideo=Y");

		page.close();
		// close finishes the screen and makes the view report not viewable at once. The close=Y
		// request and the INTERSTITIAL_CLOSED event are checked only after pause and stop have
		// run.
		assertTrue(activity.isFinishing());
		assertFalse(page.isViewable());
		controller.pause().stop();
		awaitRequest("close=Y");
		assertTrue(events.get(events.size() - 1).startsWith("INTERSTITIAL_CLOSED "));
	}

	/**
	 * Takes the next started intent and checks its action and data (null for the calendar edit).
	 * It waits for the tracking request and returns the intent for further checks.
	 */
	private static Intent assertStarted(Activity activity, String action, String data, String tracked) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
		awaitRequest(tracked);
		return intent;
	}
}
