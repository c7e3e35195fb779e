/*
 * Drives the offer-list screen end to end through its JavaScript bridge. Each test opens the list
 * through the resource manager and finishes the page load by hand. It then calls bridge methods as
 * the page would and checks which screen or link starts, which server requests go out and which
 * tracker events arrive. Offers are written as single-quoted JSON that json turns into real JSON.
 * Survey steps depend on a canned check_survey.php reply, which the @After method clears. The
 * install test delivers package-added broadcasts to the manifest's receiver and expects the
 * offer's reward.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.MainActivity;
import com.valrebex.activities.BMNonYoutubePlayerActivity;
import com.valrebex.activities.BMOfferlistActivity;
import com.valrebex.activities.BMYouTubePlayerViewActivity;
import com.valrebex.activities.InterstitialActivity;
import com.valrebex.handler.BusinessRules;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.mraid.MRAIDJSInterface;
import com.valrebex.videotracker.ValreBexResourceManager;
import com.valrebex.videotracker.ValreBexResourceManager.VIDEO_PLAYER_TYPE;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs 10 (offer list), 11 (survey, brand lift, demographics) and 12 (app install reward). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeptWebView.class)
public class OfferListJobTest extends AdServerSupport {

	/**
	 * The canned answer for this path decides which next-page script the offer list runs after a
	 * video comes back.
	 */
	private static final String CHECK_SURVEY = "/alpha2/ads/boomsurvey/check_survey.php";

	/**
	 * Set by openOfferList, which every test must call first, because awaitScript, the result
	 * delivery and the awaited starts all read these fields.
	 */
	private BMOfferlistActivity mOffers;
	private BOOMMRAIDView mView;

	/**
	 * Removes the canned survey answer after each test, so a value one test sets never answers
	 * another test's request.
	 */
	@After
	public void noAnswer() {
		AdServer.answer(CHECK_SURVEY, null);
	}

	/** showVideoAds(OFFLIST) up to the loaded offer list page, whose bridge it returns. */
	private MRAIDJSInterface openOfferList() {
		// A set-up MainActivity gives the resource manager a context and an activity to start the
		// offer list from.
		final Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
		ValreBexResourceManager.getInstance(host).showVideoAds("BOOM_GUID_1", tracker(host), VIDEO_PLAYER_TYPE.OFFLIST);
		// The offer list is built from the very intent the host started, so it runs with the
		// extras the resource manager put in.
		mOffers = Robolectric.buildActivity(BMOfferlistActivity.class, awaitStarted(host)).setup().get();
		// Once the VPID request is seen, the offer list has begun loading its page, so the last
		// web view can be read.
		awaitRequest("generatevpid.php?boomguid=BOOM_GUID_1");
		// The web view kept through KeptWebView.sLast is taken as the offer list's page view.
		mView = (BOOMMRAIDView) KeptWebView.sLast;
		String url = shadowOf(mView).getLastLoadedUrl();
		// The page URL must point at the offer-list host and carry the GUID as boomid with a
		// further parameter after it, as in ...boomid=BOOM_GUID_1&....
		assertTrue(url, url.startsWith("https://offerlist.example/") && url.contains("boomid=BOOM_GUID_1&"));
		// onPageFinished is called by hand because the shadow web view loads nothing. After it,
		// the page view must be the first child of the content view's first child.
		shadowOf(mView).getWebViewClient().onPageFinished(mView, url);
		ViewGroup content = (ViewGroup) mOffers.findViewById(android.R.id.content);
		assertSame(mView, ((ViewGroup) content.getChildAt(0)).getChildAt(0));
		// The bridge is the object the activity registered under the JavaScript name mraidAndroid.
		return (MRAIDJSInterface) shadowOf(mView).getJavascriptInterface("mraidAndroid");
	}

	/** The page's JSON, written with single quotes. */
	private static String json(String text) {
		// For example, {'a':'b'} becomes {"a":"b"}. Every single quote is replaced, so a value
		// must not hold one.
		return text.replace('\'', '"');
	}

	/**
	 * Next-page scripts arrive as javascript: URLs passed to loadUrl, so the wait ends once the
	 * last loaded URL equals the script exactly.
	 */
	private void awaitScript(final String script) {
		await(() -> script.equals(shadowOf(mView).getLastLoadedUrl()) ? script : null, "script " + script);
	}

	@Test
	public void offerListLoadsAndEachOfferTakesItsBranch() {
		MRAIDJSInterface page = openOfferList();
		// Reporting the page as loaded must make the activity send the offerList request for this
		// GUID.
		page.offerlistLoaded("YES");
		awaitRequest("offerList=Y&boomguid=BOOM_GUID_1");
		String site = "'NonVideoCampaign_WebSiteUrl':'http://ads.example/";
		// The Install row has no GUID, so it expects no tracking request. The last row repeats
		// gc-5: its page still opens, but OFFER_AVAILED_ALREADY replaces the tracking request and
		// the points event.
		String[][] offers = {
				// offer chosen on the page; screen or page opened; tracking request; event
				{ "{'Mraid_URL':'http://ads.example/mraid/interstitial.html','GameCampaignGUID':'gc-1'}",
						InterstitialActivity.class.getName(), null, null },
				{ "{'NonVideoCampaign_Type':'Survey','YoutubeId':'ytdemo00002','GameCampaignGUID':'gc-2'}",
						BMYouTubePlayerViewActivity.class.getName(), null, null },
				{ "{'YoutubeId':'ytdemo00003','GameCampaignGUID':'gc-3'}", BMYouTubePlayerViewActivity.class.getName(), null, null },
				{ "{'YoutubeId':'NonYoutube','YoutubeLink':'http://ads.example/v/a.mp4','GameCampaignGUID':'gc-4'}",
						BMNonYoutubePlayerActivity.class.getName(), null, null },
				{ "{'NonVideoCampaign_Type':'Instagram'," + site + "ig','GameCampaignGUID':'gc-5','value':5}",
						"http://ads.example/ig", "ID=gc-5&type=Instagram", "INSTAGRAM_URL 5" },
				{ "{'NonVideoCampaign_Type':'SlideShare'," + site + "ss','GameCampaignGUID':'gc-6','value':6}",
						"http://ads.example/ss", "ID=gc-6&type=SlideShare", "SLIDESHARE_URL 6" },
				{ "{'NonVideoCampaign_Type':'Purchase'," + site + "buy','GameCampaignGUID':'gc-7'}",
						"http://ads.example/buy", "ID=gc-7&type=Purchase", "PURCHASE" },
				{ "{'NonVideoCampaign_Type':'Blog'," + site + "blog','GameCampaignGUID':'gc-8','value':8}",
						"http://ads.example/blog", "ID=gc-8&type=Blog", "BLOG_URL 8" },
				{ "{'NonVideoCampaign_Type':'Install','NonVideoCampaign_AndroidUrl':'market://details?id=com.example.game'}",
						"market://details?id=com.example.game", null, null },
				{ "{'NonVideoCampaign_Type':'Website'," + site + "site','GameCampaignGUID':'gc-10'}",
						"http://ads.example/site", "ID=gc-10&type=Website", "WEBSITE" },
				{ "{'NonVideoCampaign_Type':'Signup'," + site + "join','GameCampaignGUID':'gc-11'}",
						"http://ads.example/join", "ID=gc-11&type=Signup", "SIGNUP" },
				{ "{'NonVideoCampaign_Type':'Instagram'," + site + "ig','GameCampaignGUID':'gc-5','value':5}",
						"http://ads.example/ig", null, "OFFER_AVAILED_ALREADY" } };
		for (String[] offer : offers) {
			// Events are cleared for each offer; otherwise an earlier offer's event could satisfy
			// this offer's wait.
			events.clear();
			page.submitButton(json(offer[0]));
			Intent opened = awaitStarted(mOffers);
			// A started screen is matched by class name, and a link by its data string, because a
			// URL intent has no component.
			assertEquals(offer[1], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getDataString());
			if (offer[2] != null) {
				awaitRequest(offer[2]);
			}
			if (offer[3] != null) {
				awaitEvent(offer[3]);
			}
		}
		page.playVideo("http%3A%2F%2Fads.example%2Fv%2Fclip.mp4");
		Intent player = awaitStarted(mOffers);
		assertEquals(BMNonYoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://ads.example/v/clip.mp4",
				((BusinessRules) player.getSerializableExtra("BUSINESSRULES")).getYoutubeLink());
		page.closeOfferlist();
		assertTrue(mOffers.isFinishing());
	}

	@Test
	public void surveyBrandLiftAndDemographicAnswersAreTracked() {
		MRAIDJSInterface page = openOfferList();
		// A brand-lift offer opens the YouTube player. Its intent is kept so results can be handed
		// back to the offer list as if they came from that player.
		page.submitButton(json("{'YoutubeId':'ytdemo00004','GameCampaignGUID':'gc-bl','BrandLiftId':4,"
				+ "'BrandLiftQuestion':'Seen it?','BrandLiftAnswers':['Yes','No']}"));
		Intent player = awaitStarted(mOffers);
		// the video ends with its demographic flag: check_survey.php's answer picks the next page script
		String[][] answers = { { "surveytrue", "javascript:nextBrandlift(\"gc-bl\")" },
				{ "surveyfalse", "javascript:thankyou()" } };
		// Each round sets the canned reply and returns RESULT_OK with demographic true. It then
		// expects the check for ID gc-bl type 0 and the matching script: surveytrue gives
		// nextBrandlift("gc-bl") and surveyfalse gives thankyou().
		for (String[] answer : answers) {
			AdServer.answer(CHECK_SURVEY, answer[0]);
			shadowOf(mOffers).receiveResult(player, Activity.RESULT_OK, new Intent().putExtra("demographic", true));
			awaitRequest("check_survey.php?ID=gc-bl&type=0");
			awaitScript(answer[1]);
			// Without this, the second round's awaitRequest would already be met by the first
			// round's check request.
			AdServer.clearRequests();
		}
		// The campaign id alone sends a val=Loading request. The answer and demographics then go
		// out percent-encoded: "Very likely" becomes Very%20likely and "Age group" becomes
		// Age%20group.
		page.brandliftvideocampaignid("gc-bl");
		page.brandliftsubmit("Very likely");
		page.demographicssumbit("Age group", "25-34");
		awaitRequest("ID=gc-bl&val=Loading&type=0&boomguid=BOOM_GUID_1&pram=brand");
		awaitRequest("ID=gc-bl&val=Very%20likely&type=0&boomguid=BOOM_GUID_1&pram=brand");
		awaitRequest("val=25-34&type=0&pram=Age%20group&boomguid=BOOM_GUID_1");
		// The points and question id set here show up later: qid=3 in the answer request, and 25
		// in SURVEY_COMPLETED after terminalEnd.
		page.surveyPoints("25", "3", "gc-survey");
		// Option 11 leads to the nextSurvey("11") script. The Survey's QuestionId 4 becomes
		// nextid=4 in the answer request.
		page.submitButton(json("{'OptionId':'11','Option':'Yes please','YoutubeId':'NonYoutube',"
				+ "'YoutubeLink':'http://ads.example/v/s.mp4','GameCampaignGUID':'gc-survey','Survey':{'QuestionId':4}}"));
		assertEquals(BMNonYoutubePlayerActivity.class.getName(), awaitStarted(mOffers).getComponent().getClassName());
		// Checked without waiting: the script must already be loaded by the time the player's
		// start is seen.
		assertEquals("javascript:nextSurvey(\"11\")", shadowOf(mView).getLastLoadedUrl());
		awaitRequest("ID=gc-survey&answer=Yes%20please&qid=3&nextid=4");
		page.terminalEnd("");
		awaitEvent("SURVEY_COMPLETED 25");
		awaitRequest("ID=gc-survey&type=survey");
	}

	@Test
	public void installOfAnOfferedAppIsTrackedAndRewarded() {
		MRAIDJSInterface page = openOfferList();
		page.submitButton(json("{'NonVideoCampaign_Type':'Install','NonVideoCampaign_AndroidUrl':"
				+ "'market://details?id=com.example.game','GameCampaignGUID':'gc-app','value':30}"));
		// The market intent is taken off the queue. Clearing requests here leaves only what the
		// install brings: a new VPID request and the install tracking.
		awaitStarted(mOffers);
		AdServer.clearRequests();
		// as the system does: the receivers the manifest declares for the broadcast get it
		Context app = RuntimeEnvironment.getApplication();
		// The package that was not offered comes first. The request count of 2 below shows its
		// install adds no request.
		for (String installed : new String[] { "com.other.app", "com.example.game" }) {
			Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed));
			List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
			// Exactly one declared receiver must match. Naming it with setClassName makes the
			// broadcast explicit, so it reaches that receiver.
			assertEquals(1, receivers.size());
			app.sendBroadcast(added.setClassName(app, receivers.get(0).activityInfo.name));
		}
		awaitEvent("APP_INSTALLED 30");
		List<String> requests = AdServer.requests();
		assertEquals(requests.toString(), 2, requests.size());
		assertTrue(requests.get(0).contains("generatevpid.php?boomguid=BOOM_GUID_1"));
		// fre may be any run of digits; the rest of the tracking query must match exactly.
		assertTrue(requests.get(1), requests.get(1).matches(".*&boomguid=BOOM_GUID_1&fre=\\d+&ID=gc-app&type=Install.*"));
	}
}
