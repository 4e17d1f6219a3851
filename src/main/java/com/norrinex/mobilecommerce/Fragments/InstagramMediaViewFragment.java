package com.norrinex.mobilecommerce.Fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Models.InstagramMediaModel;
import com.norrinex.mobilecommerce.Network.Instagram.InstagramConnection;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

/**
 * Loads one Instagram feed, user or tag, builds one item view per media and plays a video inline
 * over its image when tapped.
 */
public class InstagramMediaViewFragment extends Fragment implements InstagramConnection.ListMidiasLoad, View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener{

	private View rootView;
	private LinearLayout layoutContent;
	private ArrayList<InstagramMediaModel> medias;
	private String search;
	private int type;
	public static final int TYPE_PROFILE = 0;
	public static final int TYPE_TAG = 1;
	private VideoView videoView;
	private FrameLayout layoutBase;
	private ImageView imageVideoControl;
	private int currentPosition;
	private boolean isFinnishMovie;
	
	/**
	 * Used by the system when it recreates the fragment; search and type come back from the
	 * arguments.
	 */
	public InstagramMediaViewFragment() {
	}

	public InstagramMediaViewFragment(String search, int type) {
		Bundle arguments = new Bundle();
		arguments.putString("search", search);
		arguments.putInt("type", type);
		setArguments(arguments);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.view_instagram_media_layout, container, false);
		search = getArguments().getString("search");
		type = getArguments().getInt("type");
		
		layoutContent = (LinearLayout)rootView.findViewById(R.id.view_instagram_media_layout_content);
		
		getFeed();
		
		return rootView;
	}

	/**
	 * Pega o feed do instagram.
	 * <p>
	 * Dependendo do tipo de busca será feito um uma requisição para a API do Instagram
	 * */
	private void getFeed() {
		
		// The request is posted to the main looper rather than made directly, so it starts after
		// the current view creation finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			
			@Override
			public void run() {
				/*Decide qual tipo de requisicao ira fazer
				 * */
				switch (type) {
				/*Requisicao de feed do usuario
				 * */	
				case TYPE_PROFILE:
					InstagramConnection.getAllMediaFromUser(search,InstagramMediaViewFragment.this);
					break;
				/*Rquisicao de midias by Tag
				 * */
				case TYPE_TAG:
					InstagramConnection.getAllMediasFromTag(search,InstagramMediaViewFragment.this);
					break;
				}
			}
		});
	}

	/**
	 * Efetivamente cria as view que irao ficar por cima da nossa tabela.
	 * */
	private void setupView() {
		
		/*Pega a midia e começa a postar as views dos Medias*/
		layoutContent.post(new Runnable() {
			
			@Override
			public void run() {
				
				// A fragment left meanwhile has no activity to build the views with.
				if (!isAdded()) {
					return;
				}
				/*Cria uma view para cada midia
				 * */
				for(InstagramMediaModel media : medias){
					
					/*Pega a view item que sera adicionado ao nosso layou de views
					 * */
					View convertView = getActivity().getLayoutInflater().inflate(R.layout.view_instagram_media_item,layoutContent, false);
					ImageView imageMedia = (ImageView)convertView.findViewById(R.id.view_instagram_media_item_image);
					FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) imageMedia.getLayoutParams();
					// Height is set to the screen width so every image is a square as wide as the
					// display.
					layoutParams.height = getResources().getDisplayMetrics().widthPixels;
					layoutParams.width = getResources().getDisplayMetrics().widthPixels;
					imageMedia.setLayoutParams(layoutParams);
					
					
					ImageView imageProfile = (ImageView)convertView.findViewById(R.id.view_instagram_media_item_profile_image);
					TextView textProfile = (TextView)convertView.findViewById(R.id.view_instagram_media_item_profile_name);
					TextView textLikes = (TextView)convertView.findViewById(R.id.view_instagram_media_item_likes);
					TextView textDescription = (TextView)convertView.findViewById(R.id.view_instagram_media_item_desciption);
					
					/*Define a Fonte da nossas views
					 * */
					textProfile.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
					textLikes.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
					textDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
					
					/*Verifica se é imagem*/
					if (media.getType() == InstagramMediaModel.InstagramMediaType.MIDIA_IMAGE){
						/*define seus icones*/
						convertView.findViewById(R.id.view_instagram_media_item_image_video_marker).setVisibility(View.GONE);
					/*Se for video ...*/
					} else {
						
						/*Verifica se tem video Url*/
						if (media.getUrlVideo() != null){
							/*adiciona um Tag na view q tem o objeto video*/
							View v = convertView.findViewById(R.id.view_instagram_media_item_layout_media);
							// The media is stored as the view's tag so the click handler can read
							// its video URL; only videos with a URL become clickable.
							v.setTag(media);
							/*Define o onClick da nossa view*/
							v.setOnClickListener(InstagramMediaViewFragment.this);
						}
					}
					
					/*Define o nome do from*/
					textProfile.setText("@"+media.getUrlOwnerName());
					
					/*Define os likes*/
					if (media.getLikeCount() != 0){
						// Zero likes leaves the text empty; 1 gives "1 Like", 2 gives "2 Likes".
						if (media.getLikeCount() == 1){
							textLikes.setText(media.getLikeCount()+" Like");
						} else {
							textLikes.setText(media.getLikeCount()+" Likes");
						}
					}
					
					/*Define a descricao*/
					if (media.getDescription() != null){
						textDescription.setText(media.getDescription());
					} else {
						// INVISIBLE keeps the description's space, so item heights stay aligned.
						textDescription.setVisibility(View.INVISIBLE);
					}
					
					
					new ImageLoader(getActivity()).DisplayImage(media.getUrlImage(), imageMedia);
					new ImageLoader(getActivity()).DisplayImage(media.getUrlOwnerImage(), imageProfile);
					
					/*Adiciona a nossa view*/
					layoutContent.addView(convertView);
				}
			}
		});
		
		/*Remove o layout de loading*/
		HelperAnimations.removeLoadScreen(rootView, R.id.view_instagram_media_layout_load);
	}
	
	
	
	@Override
	public void onlistLoad(ArrayList<InstagramMediaModel> list) {
		// The list is read later inside a posted runnable; an empty list adds no items but still
		// removes the loading screen.
		this.medias = list;
		setupView();
	}
	
	@Override
	public void onError(String error) {
		
		/*Vai revalidar o feed a cada 10 segundos até requerer
		 * */
		if (isAdded()){
			try{
				Toast.makeText(getActivity(),"Erro ao carregar o feed", Toast.LENGTH_SHORT).show();
				
				/*Espera 10 Segundos até carregar denovo
				 * */
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					
					@Override
					public void run() {
						getFeed();
					}
				}, 10000);
				
			} catch(Exception e){
				
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		// Any tap other than on the frame already holding the video starts a new video there; a
		// tap on the same frame toggles playback.
		if (layoutBase != v){
			insertVideoViewOnFrame(v);
		} else {
			controlVideoView();
		}
	}
	
	//Video
	
	/**
	 * Controla o Video (PAUSE, RUN)
	 * */
	private void controlVideoView() {
		
		// After completion a tap restarts the video from the beginning, as playing.
		if (isFinnishMovie){
			isFinnishMovie = false;
			imageVideoControl.setImageResource(R.drawable.ic_action_pause);
			videoView.start();
		} else if (videoView.isPlaying()){
			// Position is saved on pause and seeked to on resume.
			currentPosition = videoView.getCurrentPosition();
			imageVideoControl.setImageResource(R.drawable.ic_action_video);
			videoView.pause();
		} else {
			imageVideoControl.setImageResource(R.drawable.ic_action_pause);
			videoView.seekTo(currentPosition);
			videoView.start();
		}
		
	}

	/**
	 * Remove a view
	 * */
	private void removeView() {
		
		// Listeners are cleared before stopping so no completion callback reaches a view being
		// discarded.
		videoView.setOnPreparedListener(null);
		videoView.setOnCompletionListener(null);
		videoView.suspend();
		videoView.stopPlayback();
		layoutBase.removeView(videoView);
		imageVideoControl.setImageResource(R.drawable.ic_action_video);
		// Nulling these fields makes the next tap on any frame go through insertVideoViewOnFrame.
		layoutBase = null;
		videoView = null;
		imageVideoControl = null;
		
	}
	/**
	 * Insere a view sobre a imagem principal para que seja exibido o video
	 * 
	 * @param View v
	 * 
	 * @return void
	 * */
	private void insertVideoViewOnFrame(View v) {
		
		// Only one video plays at a time; any previous one is torn down first.
		if (videoView != null){
			removeView();
		}
		
		InstagramMediaModel media = (InstagramMediaModel) v.getTag();
		
		videoView = new VideoView(getActivity());
		videoView.setVideoURI(Uri.parse(media.getUrlVideo()));
		videoView.setDrawingCacheEnabled(true);
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.start();
		
		layoutBase = (FrameLayout) v;
		// Index 1 places the video above the image at index 0 and below later children such as the
		// play marker.
		layoutBase.addView(videoView,1);
		
		imageVideoControl = (ImageView)v.findViewById(R.id.view_instagram_media_item_image_video_marker);
		imageVideoControl.setImageResource(R.drawable.ic_action_pause);
		isFinnishMovie = false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		isFinnishMovie = true;
		
		if (imageVideoControl != null){
			imageVideoControl.setImageResource(R.drawable.ic_action_video);
		}
	}

	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
}
