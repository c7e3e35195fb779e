/*
 * Shows one banner ad in this activity's root layout, horizontally centered, by loading a fixed
 * HTML page into an ad view and toasting when the ad opens or closes. It also takes the video
 * tracker role: it ignores track events and hands back itself as the context.
 */
package com.valrebex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrebex.framework.dto.OperationResult;
import com.valrebex.mraid.BOOMMRAIDView;
import com.valrebex.view.BoomAdListener;
import com.valrebex.view.BoomAdView;
import com.valrebex.videotracker.ValreBexTrackerInf;

public class DisplayBannerActivity extends Activity implements ValreBexTrackerInf {

	private static final String TAG = DisplayBannerActivity.class
			.getSimpleName();

	private BOOMMRAIDView mraidView;
	private RelativeLayout mRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The root view can only be found after setContentView has set the layout.
		setContentView(R.layout.activity_display_banner);

		mRelativeLayout = findViewById(R.id.root_view);

		// Must run after mRelativeLayout is assigned, because setUpView adds the ad view to it.
		setUpView();
	}

	private void setUpView() {

		// LayoutParams sizes are raw pixels, so 100 by 100 is not scaled for screen density.
		RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
				100, 100);
		adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		BoomAdView adView = new BoomAdView(this);
		// Each callback shows a short toast naming the event.
		adView.setAdListener(new BoomAdListener() {
			@Override
			public void onAdOpened() {
				Toast.makeText(DisplayBannerActivity.this, "AD_OPENED", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onAdClosed() {
				Toast.makeText(DisplayBannerActivity.this, "AD_CLOSED", Toast.LENGTH_SHORT).show();
			}
		});
		adView.loadAd("http://banner.example/alpha/offerlist/assets/mraidhtml/testiframe3.html");
		mRelativeLayout.addView(adView, adViewParams);
	}

	@Override
	public void onVideoTrackEvent(OperationResult operationResult) {

	}

	@Override
	public Activity getContext() {
		return this;
	}

}
