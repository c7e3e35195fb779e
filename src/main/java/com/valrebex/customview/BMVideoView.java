/*
 * Video view that reports play and pause to one listener; start and pause run the platform call
 * first and then notify, so the listener sees playback already changed.
 */
package com.valrebex.customview;

import android.content.Context;
import android.widget.VideoView;

/**
 * VideoView that tells its PlayPauseListener when playback starts or pauses.
 */
public class BMVideoView extends VideoView {
	private PlayPauseListener mListener;

	public interface PlayPauseListener {
		void onPlay();

		void onVideoPause();
	}

	public BMVideoView(Context context) {
		super(context);
	}

	/** Must be set before start() or pause() is called. */
	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void start() {
		super.start();
		mListener.onPlay();
	}

	@Override
	public void pause() {
		super.pause();
		mListener.onVideoPause();
	}
}
