package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayer, with the members this project
 * calls. YouTubePlayerView holds the player behind it.
 */
public interface YouTubePlayer {

	/** Cues a video; the state listener then hears onLoading and onLoaded(videoId). */
	void cueVideo(String videoId);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	/** The length of the cued video, 0 while none is cued. */
	int getDurationMillis();

	/** The position in the video, 0 before play. */
	int getCurrentTimeMillis();

	/** Something that makes players: YouTubePlayerView. */
	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaybackEventListener {
		void onPlaying();

		void onPaused();

		void onStopped();

		void onBuffering(boolean isBuffering);

		void onSeekTo(int newPositionMillis);
	}

	/** Why a video cannot play: the stand-in reports NOT_PLAYABLE for an empty video id. */
	enum ErrorReason {
		/**
		 * NOT_PLAYABLE is the only reason here; the YouTube API's ErrorReason has many more, such
		 * as NETWORK_ERROR.
		 */
		NOT_PLAYABLE
	}
}
