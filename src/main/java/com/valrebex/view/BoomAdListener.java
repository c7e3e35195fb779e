package com.valrebex.view;

/**
 * Host-app callbacks that BoomAdView passes on from its banners.
 */
public interface BoomAdListener {
	/**
	 * Called when the advertisement is created and ready to show.
	 */
	public void onAdOpened();

	/**
	 * Called when the advertisement is closed.
	 */
	public void onAdClosed();

}
