/*
 * Single callback that plays a video url for an interstitial.
 */
package com.valrebex.mraid;

/**
 * Plays the video an interstitial asks for.
 */
public interface MRAIDInterstitialActionListener {

	public void mraidNativeFeaturePlayVideo(String url);
}
