/*
 * Routes JavaScript console output to Logger and cancels window.confirm and window.prompt, so page
 * content never shows those dialogs.
 */
package com.valrebex.mraid;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.valrebex.framework.common.Logger;

class MRAIDWebChromeClient extends WebChromeClient {

	private static final String TAG = "MRAIDWebChromeClient";

	/*
	 * Logs JS console messages, except "Uncaught ReferenceError" ones.
	 */
	public boolean onConsoleMessage(ConsoleMessage cm) {
		if (cm != null && cm.message() != null) {
			if (!cm.message().contains("Uncaught ReferenceError")) {
				// The source is appended only when non-null, avoiding a literal "null", while the
				// line number is always appended.
				Logger.i(
						TAG,
						"JS console:-> "
								+ cm.message()
								+ ((cm.sourceId() == null) ? "" : (" at " + cm
										.sourceId())) + ":" + cm.lineNumber());
			}
			// True marks the message consumed even when the filter dropped it; false is returned
			// only when there is no message text to read.
			return true;
		}
		return false;
	}

	// Disable JS window.confirm and window.prompt.
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {

		// Confirm and prompt both go through handlePopups, which cancels the result and returns
		// true so the WebView shows no default dialog.
		return handlePopups(result);
	}

	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {

		return handlePopups(result);
	}

	/**
	 * Handle popups from the ad content by stopping them.
	 * 
	 * @return always true, the popup is handled here
	 */
	private boolean handlePopups(JsResult result) {
		// Stop local pages from showing a confirm/prompt popup
		result.cancel();
		return true;
	}
	
}
