/*
 * Shows banner ads: loadAd saves the URL in Util.url and adds a BannerAdView built for it, whose
 * open and close callbacks go on to the listener from setAdListener.
 */
package com.valrebex.view;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.valrebex.util.Util;

public class BoomAdView extends RelativeLayout implements Notifylistener {

     private BoomAdListener mBoomAdListener;


	private Activity mContext;

	public BoomAdView(Context context) {
		super(context);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mContext = (Activity) context;
	}

	public void loadAd(String url) {
		if (mContext == null)
			return;
		Util.url = url;
		BannerAdView banner_view = new BannerAdView(mContext, this, url);
		banner_view.buildGlispaBannerView(null);
		addView(banner_view);
	}


	@Override
	public void onAdOpened() {
	    mBoomAdListener.onAdOpened();	
	}

	@Override
	public void onAdClosed() {
		mBoomAdListener.onAdClosed();
		
	}
	
	public void setAdListener(BoomAdListener adListener) {
		mBoomAdListener = adListener;
	}
	
}
