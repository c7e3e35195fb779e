/*
 * Runs the banner sample, from the main screen's button through the MRAID bridge of its web view.
 * The KeptWebView shadow exposes the last web view that was given a bridge. load plays that view's
 * page load, and call invokes the bridge by reflection on mPage, which each step points again at
 * the bridge of the view now showing. The test walks the states default, resized, expanded and
 * back to default, then the bridge's actions (open, playVideo, calendar event, storePicture).
 * Last, it checks that closing an expansion brings back another page's banner.
 */
package com.valrebex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.CalendarContract;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import adserver.AdServer;

import com.valrebex.AdServerSupport;
import com.valrebex.DisplayBannerActivity;
import com.valrebex.MainActivity;
import com.valrebex.R;
import com.valrebex.view.BoomAdView;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeptWebView.class)
public class BannerAdJobTest extends AdServerSupport {

	/**
	 * The page that both resize and expand show; after resize, the last kept view must have loaded
	 * it.
	 */
	private static final String PAGE = "http://banner.example/alpha/offerlist/assets/mraidhtml/testiframe3.html";

	/**
	 * Bridge object of the view under test. It is set from the view's shadow after each load and
	 * read by call, which throws NullPointerException before the first set.
	 */
	private Object mPage;

	@Test
	public void bannerAttachesOnLoadAndActsOnMraidCalls() throws Exception {
		// The campaign stubs and the www folder serve the banner page.
		AdServer.start("stubs/campaigns.json", "src/test/resources/jobs/www");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnBannerAd).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		DisplayBannerActivity activity = Robolectric.buildActivity(DisplayBannerActivity.class, next).setup().get();
		BoomAdView ad = (BoomAdView) ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(0);
		WebView banner = load();
		// The banner web view sits three levels under the BoomAdView, and it is attached there
		// once its page load has been played.
		assertEquals(ad, banner.getParent().getParent().getParent());
		mPage = shadowOf(banner).getJavascriptInterface("mraidAndroid");
		assertEquals("default", call("getState"));
		assertEquals("Inline", call("getPlacementType"));
		assertEquals(true, call("isViewable"));
		// The phone gets the permission, a GSM phone type and a line number before the bridge is
		// asked whether it supports tel.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(phone).setLine1Number("5550100");
		assertEquals(true, call("supports", "tel"));

		call("setResizeProperties", "{\"width\":300,\"height\":250,\"customClosePosition\":\"top-right\"}");
		call("resize");
		// Resize posts its work to the main looper, so the state, the loaded page and the toast
		// are checked only after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, shadowOf(KeptWebView.sLast).getLastLoadedUrl());
		assertEquals("resized", call("getState"));
		// The state change reaches the page as a javascript: URL that calls fireEvent, so it shows
		// up as the banner's last loaded URL.
		assertEquals("javascript:fireEvent('stateChange','{\"eventArgOne\":\"resized\"}')",
				shadowOf(banner).getLastLoadedUrl());
		assertEquals("AD_OPENED", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		call("expand", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("expanded", call("getState"));
		assertEquals("AD_OPENED", ShadowToast.getTextOfLatestToast());
		call("close");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("default", call("getState"));
		// Close returns the ad to the default state with a single child, so whatever the expansion
		// added is gone.
		assertEquals(1, ad.getChildCount());

		// With useCustomClose false, the expansion makes a new web view, whose load is played
		// again. Its container holds an ImageButton with a positive width as its second child.
		call("setExpandProperties", "{\"useCustomClose\":false}");
		call("expand", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		WebView expanded = load();
		assertNotSame(banner, expanded);
		View closeButton = ((ViewGroup) expanded.getParent()).getChildAt(1);
		assertEquals(ImageButton.class, closeButton.getClass());
		assertTrue(closeButton.getLayoutParams().width > 0);
		// The tap is sent as raw touch events, down then up, so it goes through the button's touch
		// handling; it must toast AD_CLOSED and return to default.
		closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("AD_CLOSED", ShadowToast.getTextOfLatestToast());
		assertEquals("default", call("getState"));

		// open takes a URL-encoded string and starts an intent whose data is the decoded URL.
		call("open", "http%3A%2F%2Fads.example%2Fsite.html");
		assertEquals("http://ads.example/site.html", shadowOf(activity).getNextStartedActivity().getDataString());
		call("playVideo", "http://ads.example/v/clip.mp4");
		assertEquals("video/*", shadowOf(activity).getNextStartedActivity().getType());
		// Months are zero-based, so 4 is May. The start carries a numeric zone, so the bridge's
		// parse gives back the same instant, which is compared in milliseconds below.
		GregorianCalendar evening = new GregorianCalendar(2030, 4, 1, 22, 10);
		String start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ").format(evening.getTime());
		call("createCalendarEvent", "{\"title\":\"Launch\",\"description\":\"New range\",\"location\":\"Sydney\","
				+ "\"start\":\"" + start + "\",\"end\":\"" + start + "\"}");
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertEquals(evening.getTimeInMillis(), edit.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals("Launch", edit.getStringExtra(CalendarContract.Events.TITLE));
		// Start and end are equal, and no all-day or recurrence extra is set, so this is a single
		// timed event.
		assertFalse(edit.hasExtra(CalendarContract.Events.ALL_DAY) || edit.hasExtra(CalendarContract.Events.RRULE));
		call("storePicture", "http://ads.example/picture.png");
		final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The picture is saved in the background, so the public pictures folder is polled until it
		// holds exactly one file whose name contains "Date Format" and no colon.
		await(() -> {
			String[] names = pictures.list();
			return names != null && names.length == 1 && names[0].matches("[^:]*Date Format[^:]*") ? names[0] : null;
		}, "the stored picture");

		// A banner of another page, expanded to a second page, is its own page again once the
		// expanded view closes, by its close button or by the expanded page's script.
		String other = "http://banner.example/other.html";
		ad.loadAd(other);
		mPage = shadowOf(load()).getJavascriptInterface("mraidAndroid");
		call("expand", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		closeButton = ((ViewGroup) load().getParent()).getChildAt(1);
		closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// After the close button, the kept view has loaded the other page again.
		assertEquals(other, shadowOf(KeptWebView.sLast).getLastLoadedUrl());
		// This round closes from the expanded page's own script, so the bridge is taken from the
		// expanded view before close is called.
		mPage = shadowOf(load()).getJavascriptInterface("mraidAndroid");
		call("expand", PAGE);
		shadowOf(Looper.getMainLooper()).idle();
		mPage = shadowOf(load()).getJavascriptInterface("mraidAndroid");
		call("close");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(other, shadowOf(KeptWebView.sLast).getLastLoadedUrl());
	}

	/** Plays the page load of the last banner web view made. */
	private static WebView load() {
		// The shadow never loads pages, so onPageFinished is called with the view's last loaded
		// URL. The view is returned so callers can read its bridge or parent.
		WebView view = KeptWebView.sLast;
		shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		return view;
	}

	/** Calls a bridge method of WebJavaScriptInterface (package-private) as the page's script does. */
	private Object call(String name, Object... args) throws Exception {
		// Methods are matched by name and argument count only, and the first public match wins.
		// setAccessible is needed because the declaring class is package-private. No match throws
		// NoSuchMethodException.
		for (Method method : mPage.getClass().getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				method.setAccessible(true);
				return method.invoke(mPage, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
