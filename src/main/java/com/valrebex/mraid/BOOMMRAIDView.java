/*
 * Moves an MRAID WebView through the states LOADING, DEFAULT, RESIZED, EXPANDED and HIDDEN. The
 * constructor reads the bridge from the classpath, registers MRAIDJSInterface under mraidAndroid
 * and loads the url. Page calls arrive through that interface and its MRAIDViewListener, while the
 * public methods here change layout, orientation and state. Every state change is pushed to the
 * page as a stateChange event. The view work in the public methods is posted to the activity's UI
 * thread.
 */
package com.valrebex.mraid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrebex.framework.common.Logger;
import com.valrebex.mraid.Utils.MRAIDConstant;
import com.valrebex.mraid.Utils.MRAIDUtils;
import com.valrebex.mraid.Utils.MRAIDUtils.AdStates;
import com.valrebex.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * WebView that shows an MRAID ad or the offer list. It loads the url, injects the MRAID bridge
 * script (old_mraid.js) once the page has finished and keeps the MRAID state that the page's
 * calls change through {@link MRAIDJSInterface} and the {@link MRAIDViewListener}.
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "ViewConstructor" })
public class BOOMMRAIDView extends WebView {

	private static final String TAG = BOOMMRAIDView.class.getSimpleName();
	private static final String MRAID_ANDROID = "mraidAndroid";
	private static final String BRIDGE_SCRIPT = "/com/valrebex/view/old_mraid.js";
	private static final String MRAID_JS = "mraid.js";
	private static final String JAVASCRIPT = "javascript:";
	private static final String TEXT_JAVASCRIPT = "text/javascript";
	private static final String UTF_8 = "UTF-8";
	private static final String READY = "ready";
	private static final String STATE_CHANGE = "stateChange";
	private static final String SIZE_CHANGE = "sizeChange";
	private static final String ERROR = "error";

	private Activity mActivity;
	private String mUrl;
	private MRAIDViewListener mListener;
	private boolean mIsInterstitial;
	private String mBridgeScript;
	// Starts as LOADING, and the first onPageFinished moves it to DEFAULT; after that, only
	// expand, resize and close change it, through setState.
	private AdStates mState = AdStates.LOADING;
	// Set by the first onPageFinished. It gates sizeChange events and keeps mraidViewLoaded to a
	// single call.
	private boolean mIsLoaded;
	// Set by a page error that comes before loading and never cleared, so every later
	// onPageFinished returns at once.
	private boolean mIsFailed;
	// True while an expand url has replaced mUrl in the view; close then reloads mUrl and clears
	// this flag.
	private boolean mIsExpandUrlLoaded;
	// Size that close restores. It is saved from the layout params only when leaving DEFAULT, so a
	// resize followed by an expand still returns to the original size.
	private int mDefaultWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	private int mDefaultHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	// Requested orientation saved by each expand and restored by close only when leaving EXPANDED.
	private int mDefaultOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private boolean mAllowOrientationChange = true;
	// Read by applyOrientation together with mAllowOrientationChange; a forced portrait or
	// landscape value wins over the allow flag.
	private int mForceOrientation = MRAIDUtils.FORCE_ORIENTATION_NONE;
	// Resize properties in dp, zero until setResizeProperties runs; resize refuses to run while
	// the width or height is not positive.
	private int mResizeWidth;
	private int mResizeHeight;
	private int mResizeOffsetX;
	private int mResizeOffsetY;
	// When false, resize clamps the offsets so the resized view stays inside its parent.
	private boolean mAllowOffscreen;

	/**
	 * Sets up the view and starts loading the url.
	 * 
	 * @throws IOException
	 *             when the bridge script cannot be read
	 */
	public BOOMMRAIDView(Activity activity, String url, MRAIDViewListener listener,
			MRAIDOfferListListener offerListListener, MRAIDNativeAdapter nativeAdapter,
			boolean isInterstitial, MRAIDInterstitialActionListener interstitialActionListener)
			throws IOException {
		super(activity);
		mActivity = activity;
		mUrl = url;
		mListener = listener;
		mIsInterstitial = isInterstitial;
		// Read before any loading, so a missing bridge throws IOException and no page starts;
		// shouldInterceptRequest and onPageFinished both serve this one copy.
		mBridgeScript = readBridgeScript();

		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebChromeClient(new MRAIDWebChromeClient());
		setWebViewClient(new MRAIDWebViewClient());
		// Registered before loadUrl, so the first page already sees the interface.
		addJavascriptInterface(new MRAIDJSInterface(activity, nativeAdapter, this, listener,
				isInterstitial, offerListListener, interstitialActionListener), MRAID_ANDROID);
		Logger.d(TAG, "loading " + url);
		loadUrl(url);
	}

	/** True when the view shows an interstitial (or the offer list), false for a banner. */
	public boolean isInterstitial() {
		return mIsInterstitial;
	}

	/**
	 * Lets the view fill its parent.
	 */
	public void showAsInterstitial() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Changes only layout and visibility; mState is left as it is.
				setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Fills the parent, loading the url when one is given (two-part creative). Interstitials
	 * are not expanded.
	 */
	public void expand(final String url) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Interstitials, and the states LOADING, EXPANDED and HIDDEN, are ignored without
				// sending the page an error event, unlike in resize.
				if (mIsInterstitial || (mState != AdStates.DEFAULT && mState != AdStates.RESIZED)) {
					Logger.w(TAG, "expand ignored in state " + mState);
					return;
				}
				// From RESIZED the layout params hold the resized size, so the default saved
				// before the resize is kept.
				if (mState == AdStates.DEFAULT) {
					saveDefaultSize();
				}
				mDefaultOrientation = mActivity.getRequestedOrientation();
				// Clears any offsets a resize set, so the full-size view is not shifted.
				setTranslationX(0);
				setTranslationY(0);
				setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				applyOrientation();
				// A null or empty url means a one-part expand: the current page simply grows to
				// full size.
				if (!TextUtils.isEmpty(url)) {
					mIsExpandUrlLoaded = true;
					loadUrl(url);
				}
				setState(AdStates.EXPANDED);
			}
		});
	}

	/**
	 * Resizes the view to the resize properties, moved by their offsets from its default place.
	 */
	public void resize() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Interstitials and expanded ads get an error event; LOADING and HIDDEN are
				// dropped silently by the check below.
				if (mIsInterstitial || mState == AdStates.EXPANDED) {
					fireError("resize", "cannot resize in state " + mState);
					return;
				}
				if (mState != AdStates.DEFAULT && mState != AdStates.RESIZED) {
					return;
				}
				if (mResizeWidth <= 0 || mResizeHeight <= 0) {
					fireError("resize", "resize properties are not set");
					return;
				}
				if (mState == AdStates.DEFAULT) {
					saveDefaultSize();
				}
				// Converts dp to px: at density 3, a width of 200 dp becomes 600 px.
				int width = toPixel(mResizeWidth);
				int height = toPixel(mResizeHeight);
				int x = toPixel(mResizeOffsetX);
				int y = toPixel(mResizeOffsetY);
				View parent = (View) getParent();
				if (!mAllowOffscreen && parent != null) {
					// keeps the resized view inside its parent
					x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getLeft() - width));
					y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getTop() - height));
				}
				setSize(width, height);
				setTranslationX(x);
				setTranslationY(y);
				setState(AdStates.RESIZED);
			}
		});
	}

	/**
	 * An expanded or resized ad goes back to default; a default ad or an interstitial is hidden
	 * and the listener told.
	 */
	public void close() {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Only a non-interstitial in EXPANDED or RESIZED goes back to DEFAULT; every other
				// state except HIDDEN is hidden by the else branch.
				if (!mIsInterstitial
						&& (mState == AdStates.EXPANDED || mState == AdStates.RESIZED)) {
					// Only expand changes the orientation, so a resized ad skips the restore.
					if (mState == AdStates.EXPANDED) {
						mActivity.setRequestedOrientation(mDefaultOrientation);
					}
					setTranslationX(0);
					setTranslationY(0);
					setSize(mDefaultWidth, mDefaultHeight);
					// Reloading mUrl runs onPageFinished again, which re-injects the bridge and
					// re-announces the state. mIsLoaded is already set, so mraidViewLoaded is not
					// called a second time.
					if (mIsExpandUrlLoaded) {
						mIsExpandUrlLoaded = false;
						loadUrl(mUrl);
					}
					setState(AdStates.DEFAULT);
				} else if (mState != AdStates.HIDDEN) {
					setVisibility(View.GONE);
					setState(AdStates.HIDDEN);
					mListener.mraidViewClose(BOOMMRAIDView.this);
				}
			}
		});
	}

	/**
	 * Stores the orientation properties; an interstitial or expanded ad takes them at once.
	 */
	public void setOrientationProperties(final boolean allowOrientationChange,
			final String forceOrientation) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				mAllowOrientationChange = allowOrientationChange;
				mForceOrientation = MRAIDUtils.forceOrientationFromString(forceOrientation);
				// A banner in DEFAULT or RESIZED only stores the values, and the next expand
				// applies them.
				if (mIsInterstitial || mState == AdStates.EXPANDED) {
					applyOrientation();
				}
			}
		});
	}

	/**
	 * Stores the resize properties (sizes and offsets in dp) for {@link #resize()}.
	 */
	public void setResizeProperties(final JSONObject properties) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// Posted to the UI thread like resize, so a set followed by a resize is applied in
				// the order the calls were made.
				mResizeWidth = MRAIDUtils.getMraidIntProperties(properties,
						MRAIDConstant.MRAID_RESIZE_PROPERTY.WIDTH);
				mResizeHeight = MRAIDUtils.getMraidIntProperties(properties,
						MRAIDConstant.MRAID_RESIZE_PROPERTY.HEIGHT);
				mResizeOffsetX = MRAIDUtils.getMraidIntProperties(properties,
						MRAIDConstant.MRAID_RESIZE_PROPERTY.OFFSET_X);
				mResizeOffsetY = MRAIDUtils.getMraidIntProperties(properties,
						MRAIDConstant.MRAID_RESIZE_PROPERTY.OFFSET_Y);
				mAllowOffscreen = MRAIDUtils.getMraidBooleanResizeProperties(properties);
			}
		});
	}

	/** Records whether the ad draws its own close control ("true" / "false"). */
	public void useCustomClose(String useCustomClose) {
		// Written to a static in MRAIDUtils, so it is shared by every view, and it runs on the
		// caller's thread because no view is touched. parseBoolean gives true only for "true" in
		// any case, and false for null or any other value.
		MRAIDUtils.isCustomClose = Boolean.parseBoolean(useCustomClose);
		Logger.d(TAG, "useCustomClose " + MRAIDUtils.isCustomClose);
	}

	/**
	 * Runs the script in the page; a leading "javascript:" is optional.
	 */
	public void injectJavaScript(final String script) {
		runOnUi(new Runnable() {
			@Override
			public void run() {
				// A script "foo()" is loaded as "javascript:foo()", while a script that already
				// has the prefix is loaded unchanged.
				loadUrl(script.startsWith(JAVASCRIPT) ? script : JAVASCRIPT + script);
			}
		});
	}

	/** Tells the page each new size (in dp) once it has loaded. */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Before the first load the page has no bridge to receive the event. Pixels are sent as
		// dp: 1080 × 1920 at density 3 goes out as 360 and 640.
		if (mIsLoaded) {
			MRAIDUtils.fireMraidEvent(SIZE_CHANGE, args(String.valueOf(toDp(width)),
					String.valueOf(toDp(height))), this);
		}
	}

	// Records a state and tells the page in one step; onPageFinished fires the event itself for
	// the move from LOADING to DEFAULT.
	private void setState(AdStates state) {
		mState = state;
		Logger.d(TAG, "state " + state);
		MRAIDUtils.fireMraidEvent(STATE_CHANGE, args(state.toString()), this);
	}

	// Sends the page an error event whose two arguments are the action name and the message.
	private void fireError(String action, String message) {
		Logger.w(TAG, action + ": " + message);
		MRAIDUtils.fireMraidEvent(ERROR, args(action, message), this);
	}

	private void applyOrientation() {
		// Order of precedence: forced portrait or landscape first, then free rotation when it is
		// allowed, else a lock to the current configuration. For example, allow false and force
		// none on a landscape screen locks the view in landscape.
		int orientation;
		if (mForceOrientation == MRAIDUtils.FORCE_ORIENTATION_PORTRAIT) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if (mForceOrientation == MRAIDUtils.FORCE_ORIENTATION_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if (mAllowOrientationChange) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		mActivity.setRequestedOrientation(orientation);
	}

	private void saveDefaultSize() {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Without layout params the previous default stays, which is initially MATCH_PARENT by
		// WRAP_CONTENT.
		if (params != null) {
			mDefaultWidth = params.width;
			mDefaultHeight = params.height;
		}
	}

	/** Changes the size in the parent's own layout params, so the parent can still read them. */
	private void setSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		// Null params are replaced by plain LayoutParams of the requested size.
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	private int toPixel(int dp) {
		// Rounds to the nearest pixel: 100 dp at density 2.625 is 262.5, which gives 263.
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	private int toDp(int pixel) {
		// Inverse of toPixel with rounding: 263 px at density 2.625 is about 100.19, which gives
		// 100.
		return Math.round(pixel / getResources().getDisplayMetrics().density);
	}

	private static ArrayList<String> args(String... values) {
		// Wraps the values in a new ArrayList to pass as event arguments to fireMraidEvent.
		return new ArrayList<String>(Arrays.asList(values));
	}

	/** JS-bridge calls come on a background thread: view work goes to the UI thread. */
	private void runOnUi(Runnable runnable) {
		// Activity.runOnUiThread runs the task at once when already on the UI thread and queues it
		// otherwise, so calls made from onPageFinished happen immediately.
		mActivity.runOnUiThread(runnable);
	}

	private String readBridgeScript() throws IOException {
		// The leading slash makes the path absolute on the classpath, so the package of this class
		// does not matter.
		InputStream in = BOOMMRAIDView.class.getResourceAsStream(BRIDGE_SCRIPT);
		if (in == null) {
			throw new FileNotFoundException(BRIDGE_SCRIPT);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Decoded only after all bytes are read, so a multi-byte character split across
			// 4096-byte reads stays whole.
			return out.toString(UTF_8);
		} finally {
			in.close();
		}
	}

	/**
	 * Serves the bridge to pages that ask for mraid.js, injects it when a page has finished and
	 * reports the first load or failure to the listener.
	 */
	private class MRAIDWebViewClient extends WebViewClient {

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Any request whose url ends in mraid.js, such as .../ad/mraid.js, is served the
			// bridge from memory. A url with a query, such as mraid.js?v=2, does not match and
			// goes to the network. Returning null lets the WebView load normally.
			if (url != null && url.endsWith(MRAID_JS)) {
				try {
					return new WebResourceResponse(TEXT_JAVASCRIPT, UTF_8,
							new ByteArrayInputStream(mBridgeScript.getBytes(UTF_8)));
				} catch (IOException e) {
					Logger.e(TAG, e.getMessage());
				}
			}
			return null;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// After a failed first load every later page is ignored, including expand urls.
			if (mIsFailed) {
				return;
			}
			Logger.d(TAG, "page finished " + url);
			// Injected before the events below, so the page's bridge exists when they fire; this
			// callback runs on the UI thread, so runOnUi executes the injection at once.
			injectJavaScript(mBridgeScript);
			Util.setSupportedServices(Util.canAppSupportedNativeFeature, mActivity,
					BOOMMRAIDView.this);
			// Only the first finish moves LOADING to DEFAULT. Later finishes, such as an expand
			// url or the reload in close, re-announce the current state.
			if (mState == AdStates.LOADING) {
				mState = AdStates.DEFAULT;
			}
			MRAIDUtils.fireMraidEvent(STATE_CHANGE, args(mState.toString()), view);
			MRAIDUtils.fireReadyEvent(READY, args(""), view);
			if (!mIsLoaded) {
				mIsLoaded = true;
				mListener.mraidViewLoaded(BOOMMRAIDView.this);
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			Logger.e(TAG, "page error " + errorCode + " " + description + " at " + failingUrl);
			// Only an error before the first load counts, and only once; later errors are just
			// logged.
			if (!mIsLoaded && !mIsFailed) {
				mIsFailed = true;
				mListener.onMraidViewFailed(BOOMMRAIDView.this);
			}
		}
	}
}
