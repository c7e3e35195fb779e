/*
 * Declares native device actions an MRAID ad can request: dialing, calendar events, video
 * playback, opening a browser, storing a picture and sending SMS, each given a URL or JSON string.
 */
package com.valrebex.mraid;

public interface MRAIDNativeAdapter {

	public void mraidNativeFeatureCallTel(String url);

	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON);

	public void mraidNativeFeaturePlayVideo(String url);

	public void mraidNativeFeatureOpenBrowser(String url);

	public void mraidNativeFeatureStorePicture(String url);

	public void mraidNativeFeatureSendSms(String url);

}
