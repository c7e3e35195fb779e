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

/**
 * Hosts one banner web view. It builds a white parent layout, asks WebLoader for a web view, and
 * attaches the result (and an optional close button) only when onWebViewLoaded is called back.
 */
class BannerAdView extends RelativeLayout implements WebViewLoadListener {
	private Context mContext;
	private RelativeLayout mRelativeLayoutParent,mRelativeLayoutView;
	private final String TAG = getClass().getName();
	private static final String IS_CLOSE = "isClose";
	/**
	 * String holding the string constant of the width of the Ad received from
	 * server
	 */
	private static final String WIDTH = "width";
	/**
	 * String holding the string constant of the height of the Ad received from
	 * server
	 */
	private static final String HEIGHT = "height";
	private static final int ZERO = 0;

	private static final int MATCH_PARENT = -1;

	private static final int ONE = 1;

	private static final int MARGIN_VALUE = 3;

	private static final float CLOSE_BUTTON_SIZE_DP = 50;
	private ImageButton mCloseButton;
	private JSONObject mProperties;

	private BoomAdView mBoomAdView;
	private WebView mWebView;
	private String url = null;

	public BannerAdView(final Context context, final BoomAdView boomAdView,final String url) {
		super(context);
		// The cast throws ClassCastException unless the context is an Activity, so callers must
		// pass one.
		mContext = (Activity) context;
		
		mBoomAdView = boomAdView;
		this.url = url;
	}

	/**
	 * A missing or non-numeric "width" or "height" is logged and left at 0. With null or empty
	 * properties both stay 0 and the parent wraps its content height.
	 */
	public void buildGlispaBannerView(JSONObject jsonExpandProperties) {
		int mHeight = 0;
		int mWidth = 0;
		mProperties = jsonExpandProperties;
		LayoutParams parentLayoutParams;
		if (jsonExpandProperties != null && jsonExpandProperties.length() > 0) {
			try {
				mWidth = Integer.parseInt(jsonExpandProperties
						.getString(WIDTH));
			} catch (final NumberFormatException | JSONException e) {
				Logger.e(TAG, e.getMessage());
			}

			try {
				mHeight = Integer.parseInt(jsonExpandProperties
						.getString(HEIGHT));

			} catch (final NumberFormatException | JSONException e) {
				Logger.e(TAG, e.getMessage());
			}

			// The parent uses the height exactly as parsed, before scaling; only the inner view
			// below gets the height returned by calculateAspectRatio.
			parentLayoutParams = new LayoutParams(MATCH_PARENT, mHeight);

		} else {
			parentLayoutParams = new LayoutParams(MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		}

		final ArrayList<Integer> sizes = UiUtils.calculateAspectRatio(
				mWidth, mHeight, mContext);
		// calculateAspectRatio returns width at index 0 and height at index 1.
		mWidth = sizes.get(ZERO);
		mHeight = sizes.get(ONE);
		mRelativeLayoutParent = new RelativeLayout(mContext);
		mRelativeLayoutView = new RelativeLayout(mContext);
		
		parentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mRelativeLayoutParent
				.setLayoutParams(parentLayoutParams);
		mRelativeLayoutParent.setBackgroundColor(Color.WHITE);
		LayoutParams paramsForViews = new LayoutParams(MATCH_PARENT, mHeight);
		paramsForViews.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		mRelativeLayoutView.setLayoutParams(paramsForViews);
		WebLoader webLoader = new WebLoader(
				mContext,mBoomAdView,url);
		webLoader.setWebViewLoadListener(this);
		// The web view arrives later through onWebViewLoaded or onWebViewFailed. The parent layout
		// must already exist by then, because the callback adds into it.
		webLoader.createWebView(mProperties);
	}

	/**
	 * This is a callback method implemented in the interface
	 * {@link WebViewLoadListener}. This callback is obtained once a web view is
	 * created. In this method, we invoke, creating close button and addition of
	 * various views to the relative layout.
	 * 
	 * @param webView
	 *            - the webview loaded which holds the url (HTML) to be loaded.
	 */
	@Override
	public void onWebViewLoaded(final WebView webView) {
		if (webView != null) {
			mWebView = webView;
			if (mProperties != null) {
				String isClose = null;
				try {
					isClose = String
							.valueOf(mProperties
									.getString(IS_CLOSE));
				} catch (final JSONException e) {
					Logger.e(TAG, e.getMessage());
				}
				// Clears earlier content so a repeated callback does not stack banners inside this
				// view.
				removeAllViews();
				if (isClose != null) {
					// A close button is drawn only when the properties contain an "isClose" key
					// (any value) and isCustomClose is false.
					if (!Util.isCustomClose) {
						createCloseButton();
						if (mRelativeLayoutParent != null) {
							mRelativeLayoutParent.removeAllViews();
							mRelativeLayoutParent.addView(mWebView);
							// Added after the web view so the button is drawn on top of it.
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
			}else {
				if(Util.mStateOfAd.equalsIgnoreCase(Util.AdStates.DEFAULT
		                .toString())){
				
				}
				mRelativeLayoutParent.addView(mWebView);
				addView(mRelativeLayoutParent);
			}
		} else {
			Logger.e(TAG, Config.EXCEPTION_NO_BANNER_FOUND);
		}
	}

	/**
	 * This method creates the close button and its layout parameters.
	 */
	private void createCloseButton() {
		mCloseButton = new ImageButton(mContext);
		final int mButtonSize = UiUtils.dpToPixel(CLOSE_BUTTON_SIZE_DP,mContext);
		mCloseButton.setImageDrawable(UiUtils.decodeImage(mContext,
				UiUtils.sCloseButtonNormal));
		// An empty drawable replaces the default button background, so only the close image shows.
		mCloseButton.setBackgroundDrawable(new BitmapDrawable());
		/**
		 * Set onTouchListener for the close button to perform action like
		 * onclick. Low level onTouchEvents are handled here.
		 */
		mCloseButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int ev = event.getAction();
				switch (ev) {
				case MotionEvent.ACTION_DOWN:
					mCloseButton.setImageDrawable(UiUtils.decodeImage(
							mContext, UiUtils.sCloseButtonPressed));
					break;
				case MotionEvent.ACTION_UP:
					mCloseButton.setImageDrawable(UiUtils.decodeImage(
							mContext, UiUtils.sCloseButtonNormal));
					// Closing an expanded ad resets the state to default and replaces all of
					// BoomAdView's content with a new banner of its own page (Util.url).
					// That banner is built with null properties, so it wraps its height and gets no
					// close button. Any other state is only marked hidden.
					if(Util.AdStates.EXPANDED.toString().equalsIgnoreCase(Util.mStateOfAd.toString())){
						Util.mStateOfAd = Util.AdStates.DEFAULT.toString();
						url=Util.url;
						System.out.println("urls.......>"+url);
						BannerAdView adView=new BannerAdView(mContext, mBoomAdView,url);
						adView.buildGlispaBannerView(null);
						mBoomAdView.removeAllViews();
						mBoomAdView.addView(adView);
						mBoomAdView.onAdClosed();
					}else{
						Util.mStateOfAd = Util.AdStates.HIDDEN.toString();
					}
					
					
					break;
				default:
					break;
				}
				// Every touch event is consumed, so no click listener on the button would run.
				return true;
			}
		});
		final LayoutParams buttonLayout = new LayoutParams(mButtonSize,
				mButtonSize);
		buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// These margins are raw pixels, not dp.
		buttonLayout.rightMargin = MARGIN_VALUE;
		buttonLayout.topMargin = MARGIN_VALUE;
		mCloseButton.setLayoutParams(buttonLayout);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Only VISIBLE reports "true"; INVISIBLE and GONE both report "false". Nothing is sent
		// until a web view has loaded.
		final ArrayList<String> states = new ArrayList<String>();
		if (mWebView != null) {
			if (visibility == View.VISIBLE) {
				states.add(ZERO, String.valueOf(true));
				Util.fireMraidEvent("viewableChange", states, mWebView);
			}else {
				states.add(ZERO, String.valueOf(false));
				Util.fireMraidEvent("viewableChange", states, mWebView);
			}
		}

	}
	
	

	
	@Override
	public void onWebViewFailed(BoomAdException boomAdException) {
		// A failure is only logged, and the banner stays empty.
		Logger.e(TAG, boomAdException.getMessage());
	}

}
