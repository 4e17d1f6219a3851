/*
 * Stand-in for the YouTube player library (not served by any registry here): the player plays
 * nothing; it keeps the video it was asked to cue or load, and its settings, so that a run can see
 * them.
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
		DEFAULT, MINIMAL, CHROMELESS
	}

	private String videoId;
	private boolean playing;
	private boolean fullscreen;
	private int fullscreenControlFlags;
	private PlayerStyle playerStyle = PlayerStyle.DEFAULT;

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
		fullscreenControlFlags |= flag;
	}

	public void setPlayerStyle(PlayerStyle playerStyle) {
		this.playerStyle = playerStyle;
	}

	public void setFullscreen(boolean fullscreen) {
		this.fullscreen = fullscreen;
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
