/*
 * Robolectric shadow that records the real WebView each time addJavascriptInterface runs, after
 * the usual shadow behaviour.
 */
package com.valrebex.jobs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * WebView shadow that keeps the last web view given a JavaScript bridge, so a test can play the
 * page's part on a view the SDK holds no reference to until its page has loaded.
 */
@Implements(WebView.class)
public class KeptWebView extends ShadowWebView {

	/**
	 * Static, and overwritten by every bridge registration, so it holds the latest view; nothing
	 * here resets it between tests.
	 */
	static WebView sLast;

	@RealObject
	private WebView mReal;

	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		sLast = mReal;
	}
}
