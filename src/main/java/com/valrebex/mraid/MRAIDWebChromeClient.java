package com.valrebex.mraid;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valrebex.framework.common.Logger;

/**
 * Chrome client that logs JS console messages and suppresses JS confirm and
 * prompt popups.
 *
 */
class MRAIDWebChromeClient extends WebChromeClient {
	private static final String TAG = "MRAIDWebChromeClient";

	/**
	 * Process JS messages from the MRAID ad
	 */
	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		// Returning false leaves empty messages to the WebView's default handling.
		if (cm == null || cm.message() == null) {
			// if no message return
			return false;
		}

		// Reference errors are not logged but are still reported as handled below.
		if (!cm.message().contains("Uncaught ReferenceError")) {
			Logger.i(TAG, "JS console:-> " + cm.message()
					+ ((cm.sourceId() == null) ? "" : " at " + cm.sourceId())
					+ ":" + cm.lineNumber());

		}
		// True marks the message as consumed, so the WebView does not log it again.
		return true;
	}

	/** Disable JS confirm popups for MRAID ad */
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return handlePopups(result);
	}

	/** Disable JS Prompt popups for MRAID ad */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return handlePopups(result);
	}

	/**
	 * Helper method to handle both confirm and prompt messages the same way
	 * 
	 * @param result
	 *            the popup result to cancel.
	 * @return always true
	 */
	private boolean handlePopups(JsResult result) {
		// Drop popup messages
		result.cancel();
		// Returning true tells the WebView the dialog was handled, so no native dialog appears.
		// The cancelled result gives the page a declined confirm or a null prompt.
		return true;
	}

}
