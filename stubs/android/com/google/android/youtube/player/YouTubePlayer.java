/*
 * Stand-in for the YouTube player library (not served by any registry here): the player plays
 * nothing; it keeps the video it was asked to cue or load, so that a run can see it, and logs the
 * settings it is given.
 */
package com.google.android.youtube.player;

import android.util.Log;

public class YouTubePlayer {

	public static final int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;

	public interface Provider {
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	public enum PlayerStyle {
		MINIMAL
	}

	private String videoId;
	private boolean playing;

	public void cueVideo(String videoId) {
		Log.i("YouTubePlayer", "cueVideo " + videoId);
		this.videoId = videoId;
		this.playing = false;
	}

	public void loadVideo(String videoId) {
		Log.i("YouTubePlayer", "loadVideo " + videoId);
		this.videoId = videoId;
		this.playing = true;
	}

	public void addFullscreenControlFlag(int flag) {
		Log.i("YouTubePlayer", "addFullscreenControlFlag " + flag);
	}

	public void setPlayerStyle(PlayerStyle playerStyle) {
		Log.i("YouTubePlayer", "setPlayerStyle " + playerStyle);
	}

	/**
	 * These settings are only logged, while the library's player changes its style and fullscreen
	 * state.
	 */
	public void setFullscreen(boolean fullscreen) {
		Log.i("YouTubePlayer", "setFullscreen " + fullscreen);
	}

	/** The video cued or loaded last, for a run to see. */
	public String getVideoId() {
		return videoId;
	}

	/** Whether the last video was loaded (to play) rather than cued. */
	public boolean isPlaying() {
		return playing;
	}
}
