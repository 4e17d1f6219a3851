package com.norrinex.mobilecommerce;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

/**
 * Plays one YouTube video full screen, with the video id taken from the intent model.
 */
public class YouTubeVideoActivity extends Activity {

	//model to get the VideoID
	private YouTubeVideoModel 						currentVideo;

	//the youtube API componentes(fragment and player)
	private YouTubePlayerFragment 					youTubePlayerFragment;
	/**
	 * Set only after the player initializes successfully.
	 */
	private YouTubePlayer 							youTubePlayer;

	//dellay for full loading this views
	private int										DELAY_TIME = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_you_tube_video);

		//get the youtubeID and prepare view
		currentVideo = (YouTubeVideoModel) getIntent().getExtras().getSerializable(YouTubeVideoModel.class.toString());

		//handler for full speed 
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {

				// A screen already left is not set up.
				if (!isFinishing()) {
					setupVideo();
				}
			}
		}, DELAY_TIME);
	}
	
	/**
	 * Setup the full video necessary for display and position data
	 */
	private void setupVideo() {

		//setup the YouTube fragment from the layout
		youTubePlayerFragment = (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtube_fragment);

		//init the youtube video loading
		youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

			//on success listener
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

				// A restored player keeps its earlier state, so the video is loaded and styled
				// only on a fresh start.
				youTubePlayer = player;

				if (!wasRestored) {
					//Load the video
					youTubePlayer.loadVideo(currentVideo.getVideoID());
					//call the youtube fullscreen
					youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
					youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
					youTubePlayer.setFullscreen(true);
				}
			}
			//on video errors
			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Zero means no enter animation for the screen shown next; only this screen fades out.
		overridePendingTransition(0, R.anim.fade_out);
	}
}
