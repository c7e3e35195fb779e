/*
 * Gives YouTube player activities one failure path. Subclasses supply the provider, and a failed
 * initialization reports back to onInitializationFailure. A user-fixable error opens the
 * platform's recovery dialog under RECOVERY_DIALOG_REQUEST. When that dialog's activity returns,
 * onActivityResult calls initialize again on the same provider with this activity as listener, so
 * the new outcome lands here again.
 */
package com.valrebex.activities;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base for YouTube player screens: a failed initialization shows the recovery dialog when the
 * user can fix it, else a toast; returning from the dialog initializes the player again.
 */
public abstract class YouTubeFailureRecoveryActivity extends BaseActivity implements
		YouTubePlayer.OnInitializedListener {
	/**
	 * Request code that ties the recovery dialog's result to onActivityResult; results with other
	 * codes are ignored.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			Toast.makeText(this, "Error initializing the YouTube player: " + errorReason,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// Runs for any result code, so cancelling the dialog still starts another
			// initialization.
			getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
		}
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
