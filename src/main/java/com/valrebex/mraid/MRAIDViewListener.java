/*
 * Callbacks from a BOOMMRAIDView: the first four report its own life cycle, and the rest carry
 * page requests from MRAIDJSInterface as raw strings.
 */
package com.valrebex.mraid;

/**
 * Hears the life cycle and the MRAID bridge calls of a BOOMMRAIDView.
 */
public interface MRAIDViewListener {

	public void mraidViewLoaded(BOOMMRAIDView mraidView);

	public void mraidViewExpand(BOOMMRAIDView mraidView, String url);

	/**
	 * Sent by the view after it has hidden itself; close, by contrast, is the page's request.
	 */
	public void mraidViewClose(BOOMMRAIDView mraidView);

	public void onMraidViewFailed(BOOMMRAIDView mraidView);

	public void setOrientationProperties(BOOMMRAIDView mraidView, String properties);

	public void setResizeProperties(BOOMMRAIDView mraidView, String properties);

	public void close(BOOMMRAIDView mraidView);

	public void resize(BOOMMRAIDView mraidView);

	public void useCustomClose(BOOMMRAIDView mraidView, String customClose);
}
