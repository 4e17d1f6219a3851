/*
 * Stand-in for the YouTube player library's fragment (not served by any registry here): it shows
 * the id of the video its player holds and answers initialize() at once with that player.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

	private final YouTubePlayer player = new YouTubePlayer() {
		@Override
		public void cueVideo(String videoId) {
			super.cueVideo(videoId);
			showVideo();
		}

		@Override
		public void loadVideo(String videoId) {
			super.loadVideo(videoId);
			showVideo();
		}
	};
	private TextView view;

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// This answers at once, whatever the key, while the library answers asynchronously once
		// its service is ready.
		listener.onInitializationSuccess(this, player, false);
	}

	/** The player handed to initialize()'s listener. */
	public YouTubePlayer getPlayer() {
		return player;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new TextView(inflater.getContext());
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(0xFF000000);
		view.setTextColor(0xFFFFFFFF);
		showVideo();
		return view;
	}

	private void showVideo() {
		if (view != null) {
			view.setText("YouTube " + (player.getVideoId() == null ? "" : player.getVideoId()));
		}
	}
}
