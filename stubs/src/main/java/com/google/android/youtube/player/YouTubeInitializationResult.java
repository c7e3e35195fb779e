package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
 * not be made. The stand-in's initialize always succeeds; these values are for callers that handle
 * a failure.
 */
public enum YouTubeInitializationResult {
	/** The YouTube app is missing: the user can install it. */
	SERVICE_MISSING,
	/** Nothing the user can do. */
	INTERNAL_ERROR;

	public boolean isUserRecoverableError() {
		// Only SERVICE_MISSING counts here; the YouTube API's enum has more values, several of
		// them also recoverable by the user.
		return this == SERVICE_MISSING;
	}

	/**
	 * A dialog telling the user what failed. When the user can recover, its button opens the store
	 * page of the YouTube app with startActivityForResult(requestCode).
	 */
	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(
				isUserRecoverableError() ? "The YouTube app is missing." : "The video player cannot start.");
		if (isUserRecoverableError()) {
			builder.setPositiveButton("Get YouTube", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.google.android.youtube")), requestCode);
				}
			});
		}
		return builder.setNegativeButton(android.R.string.cancel, null).create();
	}
}
