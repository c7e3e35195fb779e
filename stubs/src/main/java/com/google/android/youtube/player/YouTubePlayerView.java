package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: a black view that is its own
 * player's screen. No video is fetched: every cued video is VIDEO_LENGTH_MILLIS long.
 * <ul>
 * <li>initialize(key, listener) reports success on the main looper.</li>
 * <li>cueVideo(id) reports onLoading, then onLoaded(id), on the main looper.</li>
 * <li>A tap on the view while a video is cued and not yet started plays it: onVideoStarted,
 * onPlaying, and onVideoEnded VIDEO_LENGTH_MILLIS later. Later taps go to the click listener.</li>
 * <li>getCurrentTimeMillis counts SystemClock.uptimeMillis from play.</li>
 * </ul>
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	/** The length of every video, in milliseconds. */
	public static final int VIDEO_LENGTH_MILLIS = 60000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Player mPlayer = new Player();

	public YouTubePlayerView(Context context) {
		// Any Context works here, while the YouTube API's view requires its context to be a
		// YouTubeBaseActivity.
		super(context);
		setBackgroundColor(Color.BLACK);
		setClickable(true);
	}

	@Override
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		// The developer key is ignored and success is always reported. The YouTube API checks the
		// key and the YouTube app and can call onInitializationFailure.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationSuccess(YouTubePlayerView.this, mPlayer, false);
			}
		});
	}

	@Override
	public boolean performClick() {
		if (mPlayer.mVideoId != null && mPlayer.mStartedAt < 0) {
			mPlayer.play();
			return true;
		}
		return super.performClick();
	}

	/** A player taken off the screen stops. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacksAndMessages(null);
		if (mPlayer.mStartedAt >= 0 && !mPlayer.mEnded && mPlayer.mPlaybackListener != null) {
			mPlayer.mPlaybackListener.onStopped();
		}
	}

	private final class Player implements YouTubePlayer, Runnable {
		private PlayerStateChangeListener mStateListener;
		private PlaybackEventListener mPlaybackListener;
		private String mVideoId;
		private long mStartedAt = -1;
		private boolean mEnded;

		@Override
		public void cueVideo(final String videoId) {
			mHandler.removeCallbacks(this);
			mVideoId = null;
			mStartedAt = -1;
			mEnded = false;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (TextUtils.isEmpty(videoId)) {
						if (mStateListener != null) {
							mStateListener.onError(ErrorReason.NOT_PLAYABLE);
						}
						return;
					}
					mVideoId = videoId;
					if (mStateListener != null) {
						mStateListener.onLoading();
						mStateListener.onLoaded(videoId);
					}
				}
			});
		}

		void play() {
			mStartedAt = SystemClock.uptimeMillis();
			if (mStateListener != null) {
				mStateListener.onVideoStarted();
			}
			if (mPlaybackListener != null) {
				mPlaybackListener.onPlaying();
			}
			mHandler.postDelayed(this, VIDEO_LENGTH_MILLIS);
		}

		/** The end of the video. */
		@Override
		public void run() {
			mEnded = true;
			if (mStateListener != null) {
				mStateListener.onVideoEnded();
			}
		}

		@Override
		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			mStateListener = listener;
		}

		@Override
		public void setPlaybackEventListener(PlaybackEventListener listener) {
			mPlaybackListener = listener;
		}

		@Override
		public int getDurationMillis() {
			return mVideoId == null ? 0 : VIDEO_LENGTH_MILLIS;
		}

		@Override
		public int getCurrentTimeMillis() {
			if (mStartedAt < 0) {
				return 0;
			}
			return (int) Math.min(SystemClock.uptimeMillis() - mStartedAt, VIDEO_LENGTH_MILLIS);
		}
	}
}
