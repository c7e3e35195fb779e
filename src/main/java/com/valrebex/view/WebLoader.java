/*
 * Builds and configures a WebView that shows an ad creative. The constructor records the activity,
 * ad view and url, and also copies the url into the shared Util.url. createWebView sizes the view
 * from an optional JSON description or from the shared Util.mStateOfAd state, then
 * setwebviewSettings enables JavaScript, exposes a bridge object, starts loading the url and
 * installs a client. That client serves old_mraid.js from the classpath, blocks navigation, and
 * when the page finishes it settles the ad state, fires the ready event and notifies the listener.
 */
package com.valrebex.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.valrebex.framework.common.BoomAdException;
import com.valrebex.framework.common.Logger;
import com.valrebex.listeners.WebViewLoadListener;
import com.valrebex.util.UiUtils;
import com.valrebex.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * This class is used to create WebView and set WebViewSettings and WebViewClients.
 * 
 */
class WebLoader {

	private final static String READY = "ready";
	private final static String MRAID_ANDROID = "mraidAndroid";
	private final static String WIDTH = "width";
	private final static String HEIGHT = "height";
	private final static String UTF_8 = "UTF-8";
	private final static String E_URL = "eUrl";
	private final static String MRAID_JS = "old_mraid.js";
	private final static String TEXT_JAVASCRIPT = "text/javascript";
	private final static String PAGE_FINISHED_LOADING = "Page finished loading ...";
	private Activity mContext;
	private BoomAdView mBoomAdView;

	private String mUrl = null;
	private WebView mWebView;
	private int mWebviewHeight = 80;
	private int mWebviewWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
	RelativeLayout.LayoutParams params;
	private WebViewLoadListener mWebViewLoadListener;
	private final static int ZERO = 0;
	private final String TAG = "MainActivity_2048";

	/**
	 * Stores the context, the ad view and the url to load.
	 * 
	 * @param context
	 * @param baseView
	 * @param url
	 */
	public WebLoader(Context context, BoomAdView baseView, String url) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mContext = (Activity) context;
		mBoomAdView = baseView;
		mUrl = url;
		Util.url = mUrl;
	}

	public void setWebViewLoadListener(WebViewLoadListener theWebViewLoadListener) {
		mWebViewLoadListener = theWebViewLoadListener;
	}

	/**
	 * This method used to create the WebView with Layout params which is predefined.
	 * 
	 * @param jsonObject width, height and eUrl of the second creative, or null/empty for the default size
	 */
	@SuppressWarnings("deprecation")
	public void createWebView(JSONObject jsonObject) {

		// A non-empty JSON object selects an explicit size and url; otherwise the size follows the
		// shared ad state.
		if (jsonObject != null && jsonObject.length() != 0) 
		{
			try 
			{
				// Keys are read in order and a failure stops at the failing one. For example,
				// {"height":"50","width":"abc"} leaves height 50, width at its earlier value
				// (MATCH_PARENT at first) and mUrl unchanged, and the layout is still built from
				// those values.
				mWebviewHeight = Integer.parseInt(jsonObject
						.getString(HEIGHT));
				mWebviewWidth = Integer.parseInt(jsonObject.getString(WIDTH));
				mUrl = jsonObject.getString(E_URL);
			} catch (NumberFormatException e) {
				Logger.e(TAG, e.getMessage());
			} catch (JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
			params = new RelativeLayout.LayoutParams(mWebviewWidth,
					mWebviewHeight);
		} else if (Util.mStateOfAd.toString().equalsIgnoreCase("interstital")
				|| Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
			// The interstitial state is turned into EXPANDED, and the view fills its parent in
			// both directions.
			Util.mStateOfAd = Util.AdStates.EXPANDED.toString();
			mWebviewHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
			mWebviewWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			params = new RelativeLayout.LayoutParams(mWebviewWidth, mWebviewHeight);
		} else {
			// Any other state resets to DEFAULT, giving full width and a height that wraps the
			// content.
			Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT );
		}
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mWebView = new WebView(mContext);
		mWebView.setLayoutParams(params);
		setwebviewSettings(mWebView);

	}

	/**
	 * Used to set webviewSettings and add javaScriptInterface to webview.
	 * 
	 * @param webView
	 */
	@SuppressWarnings("deprecation")
	private void setwebviewSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webView.setWebChromeClient(new WebChromeClient());
		webSettings.setJavaScriptEnabled(true);
		// Page scripts reach this bridge through the global name mraidAndroid.
		WebJavaScriptInterface mraidJavaScriptInterface = new WebJavaScriptInterface(
				mContext, webView, mBoomAdView);
		webView.addJavascriptInterface(mraidJavaScriptInterface,
				MRAID_ANDROID);
		// loading url by using webview
		webView.loadUrl(mUrl);
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * used inject the old_mraid js file into webview.
			 */
			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {

				WebResourceResponse webResponse = null;
				// Only requests whose url ends with old_mraid.js are answered locally. Returning
				// null lets the WebView fetch every other url normally. getClass() here is the
				// anonymous client, so the relative resource name resolves against its package.
				if (url != null && url.endsWith(MRAID_JS)) {

					webResponse = new WebResourceResponse(TEXT_JAVASCRIPT,
							UTF_8, getClass().getResourceAsStream(MRAID_JS));
					UiUtils.setHardwareAcceleration(mContext, webView);
				}
				return webResponse;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels every navigation the page attempts, so the view stays on
				// the loaded creative.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Logger.d(TAG, PAGE_FINISHED_LOADING);
				if (url == null) {
					BoomAdException boomAdException =new BoomAdException("Url not found");
					mWebViewLoadListener.onWebViewFailed(boomAdException);
				}
				// An expanded ad keeps its state; any other state becomes DEFAULT before ready
				// fires.
				if (!Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.EXPANDED.toString())) {
					Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
				}
				ArrayList<String> states = new ArrayList<String>();
				// The ready event always carries a single empty string as its argument list.
				states.add(ZERO, "");
				Util.fireMraidEvent(READY, states, webView);
				// There is no null check on the listener, so setWebViewLoadListener must be called
				// before the page finishes loading.
				mWebViewLoadListener.onWebViewLoaded(webView);
			}

		});

	}

	/**
	 * True on API level 16 (Jelly Bean) and above.
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

}
