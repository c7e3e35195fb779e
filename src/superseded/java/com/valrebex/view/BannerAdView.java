/*
 * Builds one banner: buildGlispaBannerView sizes a white parent layout from optional JSON expand
 * properties and starts a WebLoader, and onWebViewLoaded then puts the WebView, with a close
 * button when asked, into that parent and adds it here. buildGlispaBannerView must run first, as
 * it creates the parent the callback fills. Util holds the shared state: mStateOfAd, url and
 * isCustomClose.
 */
package com.valrebex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valrebex.framework.common.BoomAdException;
import com.valrebex.framework.common.Config;
import com.valrebex.framework.common.Logger;
import com.valrebex.listeners.WebViewLoadListener;
import com.valrebex.util.UiUtils;
import com.valrebex.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BannerAdView extends RelativeLayout implements WebViewLoadListener {

	private final String TAG = getClass().getName();
	private BoomAdView mBoomAdView;
	private ImageButton mCloseButton;
	private JSONObject mProperties;
	private RelativeLayout mRelativeLayoutView;
	private RelativeLayout mRelativeLayoutParent;
	private Context mContext;
	private WebView mWebView;
	private static final int ZERO = 0;

	private static final int MATCH_PARENT = -1;

	private static final int ONE = 1;
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final int MARGIN_VALUE = 3;
	private static final float CLOSE_BUTTON_SIZE_DP = 50;

	private static final String IS_CLOSE = "isClose";
	/**
	 * Page the WebLoader loads; the close handler overwrites it with Util.url before building the
	 * replacement banner.
	 */
	private  String url = null;
	
	
	public BannerAdView(final Context context, BoomAdView boomAdView, String url) {
		super(context);
		mContext = (Activity) context;
		mBoomAdView = boomAdView;
		this.url =url;
	}

	public void buildGlispaBannerView(JSONObject jsonExpandProperties) {
		int width = ZERO;
		int height = ZERO;
		mProperties = jsonExpandProperties;
		LayoutParams layoutParam = null;
		if (jsonExpandProperties != null && jsonExpandProperties.length() > ZERO) {
			
			try {
				// Sizes arrive as strings; a missing key or a value like "50px" is logged and
				// leaves that size at 0, so {"width":"320"} alone gives a parent of height 0.
				width = Integer.parseInt(jsonExpandProperties.getString(WIDTH));
			} catch (NumberFormatException | JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
			
			try {
				height = Integer.parseInt(jsonExpandProperties.getString(HEIGHT));
			} catch (NumberFormatException | JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
			layoutParam = new LayoutParams(MATCH_PARENT, height);
		} else {
			layoutParam = new LayoutParams(MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// Index 0 and 1 of the returned list are read back as width and height; the new height
		// sizes mRelativeLayoutView.
		ArrayList<Integer> array_values = UiUtils.calculateAspectRatio(width, height, mContext);
		width = array_values.get(ZERO);
		height = array_values.get(ONE);
		
		mRelativeLayoutParent = new RelativeLayout(mContext);
		mRelativeLayoutView = new RelativeLayout(mContext);

		// The -1 passed here equals RelativeLayout.TRUE, which switches the centering rule on.
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, MATCH_PARENT);
		mRelativeLayoutParent.setLayoutParams(layoutParam);
		mRelativeLayoutParent.setBackgroundColor(Color.WHITE);

		LayoutParams paramsForViews = new LayoutParams(MATCH_PARENT, height);
		paramsForViews.addRule(RelativeLayout.CENTER_HORIZONTAL, MATCH_PARENT);
		mRelativeLayoutView.setLayoutParams(paramsForViews);
		
		WebLoader webLoader = new WebLoader(mContext, mBoomAdView, url);
		webLoader.setWebViewLoadListener(this);
		webLoader.createWebView(mProperties);

	}

	@Override
	public void onWebViewLoaded(WebView webView) {
		if (webView != null) {
			mWebView = webView;
			if (mProperties != null) {
				String isClose = null;
				try {
					// getString throws when the key is absent, leaving isClose null; any present
					// value, even "false", counts as a close request.
					isClose = String.valueOf(mProperties.getString(IS_CLOSE));
				} catch (JSONException e) {
					Logger.e(TAG, e.getMessage());
				}
				removeAllViews();
				if (isClose != null) {
					if (!Util.isCustomClose) {
						createCloseButton();
						if (mRelativeLayoutParent != null) {
							// The parent is cleared first, and the button is added after the
							// WebView so it is drawn on top of it.
							mRelativeLayoutParent.removeAllViews();
							mRelativeLayoutParent.addView(mWebView);
							mRelativeLayoutParent.addView(mCloseButton);
							addView(mRelativeLayoutParent);
						}
					} else {
						mRelativeLayoutParent.addView(mWebView);
						addView(mRelativeLayoutParent);
					}
				} else {
					mRelativeLayoutParent.addView(mWebView);
					addView(mRelativeLayoutParent);
				}
			} else {
				Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.DEFAULT.toString());
				mRelativeLayoutParent.addView(mWebView);
				addView(mRelativeLayoutParent);

			}
		} else {
			Logger.e(TAG, Config.EXCEPTION_NO_BANNER_FOUND);
		}
	}

	private void createCloseButton() {
		mCloseButton = new ImageButton(mContext);
		// 50 dp converted to pixels for the current screen density, used for both sides of the
		// button.
		int mButtonSize = UiUtils.dpToPixel(CLOSE_BUTTON_SIZE_DP, mContext);
		mCloseButton.setImageDrawable(UiUtils.decodeImage(mContext, UiUtils.sCloseButtonNormal));
		mCloseButton.setBackgroundDrawable(new BitmapDrawable());
		mCloseButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ev = event.getAction();
				switch (ev) {

				case MotionEvent.ACTION_DOWN:
					mCloseButton.setImageDrawable(UiUtils.decodeImage(mContext, UiUtils.sCloseButtonPressed));
					break;

				case MotionEvent.ACTION_UP:
					mCloseButton.setImageDrawable(UiUtils.decodeImage(mContext, UiUtils.sCloseButtonNormal));

					// Collapsing an expanded ad replaces it with a fresh banner of its own page
					// (Util.url)
					if (Util.AdStates.EXPANDED.toString().equalsIgnoreCase(Util.mStateOfAd.toString())) {
						Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
						url = Util.url;
						System.out.println("urls.......>"+url);
						
						// The replacement is built with null properties, so it wraps its content
						// and gets no close button in onWebViewLoaded.
						BannerAdView bw= new BannerAdView(mContext, mBoomAdView, url);
						bw.buildGlispaBannerView(null);
						
						// This clears the current banner from the host before the replacement is
						// added; onAdClosed then reaches the host's listener.
						mBoomAdView.removeAllViews();
						mBoomAdView.addView(bw);
						mBoomAdView.onAdClosed();

					} else {
						// Outside the expanded state only the shared state changes; the banner
						// stays attached.
						Util.mStateOfAd = Util.AdStates.HIDDEN.toString();
					}
					break;
					
				default:
					break;
				}
				return true;
			}
		});

		LayoutParams buttonLayout = new LayoutParams(mButtonSize, mButtonSize);
		buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLayout.rightMargin = MARGIN_VALUE;
		buttonLayout.topMargin = MARGIN_VALUE;
		mCloseButton.setLayoutParams(buttonLayout);

	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		ArrayList<String> states = new ArrayList<String>();
		// Events fire only once a WebView has loaded; the single list entry is "true" or "false"
		// for the MRAID viewableChange event.
		if (mWebView != null) {
			if (visibility == VISIBLE) {
				states.add(ZERO, String.valueOf(true));
				Util.fireMraidEvent("viewableChange", states, mWebView);
			} else {
				states.add(ZERO, String.valueOf(false));
				Util.fireMraidEvent("viewableChange", states, mWebView);
			}
		}
	}

	@Override
	public void onWebViewFailed(BoomAdException boomAdException) {
		// A failed load is only logged; no view is added and the host is not notified.
		Logger.e(TAG, boomAdException.getMessage());
	}
}
