/*
 * Reports an interstitial's load, click and close, with the close carrying a visit count.
 */
package com.valrebex.mraid;

public interface MraidStateListner {

	public void onInterstitialLoaded();
	
	public void onInterstitialClosed(int visitCount);
	
	public void onInterstitialClicked();
}
