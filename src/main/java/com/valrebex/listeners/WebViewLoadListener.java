/*
 * Callback pair telling whether a WebView finished loading or failed with a BoomAdException.
 */
package com.valrebex.listeners;

import android.webkit.WebView;

import com.valrebex.framework.common.BoomAdException;

public interface WebViewLoadListener {

	void onWebViewLoaded(WebView view);

	void onWebViewFailed(BoomAdException error);

}
