/*
 * Robolectric tests that drive BOOMMRAIDView through MRAID expand, resize and close, once as an
 * interstitial and once inline. Each test checks the scripts the view sends to its page and the
 * callbacks its listener gets. loadedView places the view in a 320 by 50 slot and reports the page
 * as finished, and assertFired reads the last javascript: URL the view loaded.
 */
package com.valrebex.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BOOMMRAIDViewTest {

	private static final String URL = "http://ads.example/mraid/interstitial.html";

	private final List<String> mHeard = new ArrayList<String>();

	private BOOMMRAIDView loadedView(boolean interstitial) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A dynamic proxy records each listener call by its method name and returns null, so the
		// tests can compare exact call sequences.
		MRAIDViewListener listener = (MRAIDViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MRAIDViewListener.class }, (proxy, method, args) -> {
					mHeard.add(method.getName());
					return null;
				});
		BOOMMRAIDView view = new BOOMMRAIDView(activity, URL, listener, null, null, interstitial, null);
		FrameLayout parent = new FrameLayout(activity);
		parent.addView(view, new FrameLayout.LayoutParams(320, 50));
		activity.setContentView(parent);
		// The view's own WebViewClient is told that the ad page finished; after this the listener
		// has heard mraidViewLoaded, as the first test asserts.
		shadowOf(view).getWebViewClient().onPageFinished(view, URL);
		return view;
	}

	private static void assertFired(BOOMMRAIDView view, String event, String argument) {
		String script = shadowOf(view).getLastLoadedUrl();
		// Only the latest loaded URL is checked, so each call must come right after the action it
		// verifies; the script itself is the failure message.
		assertTrue(script, script.startsWith("javascript:fireEvent('" + event + "'") && script.contains(argument));
	}

	@Test
	public void interstitialRefusesExpandAndResizeAndClosesOnceToHidden() throws Exception {
		BOOMMRAIDView view = loadedView(true);
		assertEquals(Arrays.asList("mraidViewLoaded"), mHeard);
		view.setResizeProperties(new JSONObject("{\"width\":100,\"height\":100}"));
		view.resize();
		assertFired(view, "error", "resize");
		// After expand, the last script still matches the resize error and the width is still 320,
		// so the interstitial did not grow.
		view.expand("");
		assertFired(view, "error", "resize");
		assertEquals(320, view.getLayoutParams().width);
		view.close();
		assertFired(view, "stateChange", "hidden");
		assertEquals(View.GONE, view.getVisibility());
		// A second close must not notify the listener again, so mraidViewClose appears only once.
		view.close();
		assertEquals(Arrays.asList("mraidViewLoaded", "mraidViewClose"), mHeard);
	}

	@Test
	public void inlineExpandedClosesToDefaultThenToHidden() throws Exception {
		BOOMMRAIDView view = loadedView(false);
		view.expand("");
		assertFired(view, "stateChange", "expanded");
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
		view.resize();
		assertFired(view, "error", "resize");
		// Closing an expanded inline ad returns it to default and its 50-pixel height without a
		// callback; only the next close hides it and calls mraidViewClose.
		view.close();
		assertFired(view, "stateChange", "default");
		assertEquals(50, view.getLayoutParams().height);
		assertEquals(Arrays.asList("mraidViewLoaded"), mHeard);
		view.close();
		assertFired(view, "stateChange", "hidden");
		assertEquals(Arrays.asList("mraidViewLoaded", "mraidViewClose"), mHeard);
	}
}
