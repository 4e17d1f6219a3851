package com.norrinex.mobilecommerce.Fragments;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Dialogs.Dialogs;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.norrinex.mobilecommerce.Interfaces.onBackPressedListener;
import com.norrinex.mobilecommerce.Interfaces.onScrolledList;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Network.YouTube.YouTubeConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.mobilecommerce.YouTubeVideoActivity;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;

/*
* Fragmento para exibir a lista de vídeos do youtube.
* O conteúdo é carregado através do método getAllVideosFromChannelIdentifier da
* YouTubeConnection class.
* */
public class YouTubeVideosFragment extends Fragment implements onBackPressedListener, YouTubeConnection.ListVideosLoad, View.OnClickListener, ViewTreeObserver.OnScrollChangedListener {

    //Layout principal.
    private LinearLayout layoutContent;
    //Lista de vídeos que será carregada com todos os vídeo da API.
    private ArrayList<YouTubeVideoModel> videos;

    //Essa view é a base do fragmento atual.
    private View rootView;
    //Activity que recebe o controle do botão voltar e a seleção do menu.
    private HomeActivityEnterprise activity;

    //Última posição de scroll da ScrollView.
    private int positionToScroll;
    //View principal.
    private ScrollView scrollView;

    //Ouvinte que é avisado quando o layout é scrollado.
    private onScrolledList onScrolledList;

    /**
     * When savedInstanceState is not null, the fragment is being restored after a configuration
     * change. The activity is told to select MENU_VIDEOS again and is passed the saved state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        //Se o savedInstanceState não for nulo é porque o device foi rotacionado ou alguma outra configuração foi alterada.
        if (savedInstanceState != null) {
            //Avisa a activity para alterar a seleção do menu.
            final HomeActivityEnterprise activity = (HomeActivityEnterprise) getActivity();
            activity.onMenuChoiced(MenusTag.MENU_VIDEOS, savedInstanceState);
        }

    }


    // Aqui disponho os objetos das view para interação e inicio o carregamento dos vídeos.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Infla a view principal.
        rootView = inflater.inflate(R.layout.view_videos, container, false);

        //Listener para o botão voltar. Objeto que gerencia o back screen.
        activity = (HomeActivityEnterprise) getActivity();
        // The host must be a HomeActivityEnterprise, or this cast throws ClassCastException. The
        // activity is also registered as the scroll listener below; onDetach clears that listener.
        activity.setOnBackPressedListener(this);

        //Scrollview principal do layout!
        scrollView = (ScrollView) rootView.findViewById(R.id.view_videos_scroll);

        //Definindo o ouvinte para o scroll do scrollView.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        //Um objeto que anexa um objeto que escutara as ações dos scrolls do scrollView.
        setOnScrolledList(activity);

        //Layout principal que será recheado com a view de cada vídeo na função setupView.
        layoutContent = (LinearLayout) rootView.findViewById(R.id.view_videos_layout_content);

        //Handler para disparar o método getAllVideosFromChannelIdentifier() que por sua vez repassa o conteúdo para onlistLoad();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            // The request is posted to run after the view is returned. The result is delivered to
            // onlistLoad or onError on this fragment.
            @Override
            public void run() {
                YouTubeConnection.getAllVideosFromChannelIdentifier(StoreConfig.getYouTubePlayListID(getActivity()), YouTubeVideosFragment.this);
            }
        });

        //Finalizo o onCreate retornando a view do próprio fragmento.
        return rootView;

    }

    //Está função serve para redenhar a view da listagem quando a lista populada.
    private void setupView() {

        //A view é montada na fila da própria view de conteúdo.
        layoutContent.post(new Runnable() {
            @Override
            public void run() {
                //Crio a view dos vídeos para cada item da lista.
                for (final YouTubeVideoModel video : videos) {
                    //Inflação da view_video_item.xml.
                    View convertView = getActivity().getLayoutInflater().inflate(R.layout.view_video_item, layoutContent, false);

                    //ImageView para o thumbnail do vídeo.
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.view_video_item_video_image);

                    //TextViews da view_video_item.xml.
                    TextView videoName = (TextView) convertView.findViewById(R.id.view_video_item_name);
                    // Every field is looked up in the newly inflated row, not in rootView, so each
                    // row keeps its own views.
                    TextView videoAuthor = (TextView) convertView.findViewById(R.id.view_video_item_author);
                    TextView videoViews = (TextView) convertView.findViewById(R.id.view_video_item_views);
                    TextView videoDuration = (TextView) convertView.findViewById(R.id.view_video_item_video_duration);
                    TextView videoDescription = (TextView) convertView.findViewById(R.id.view_video_item_description);

                    //Setando as fontes do app.
                    videoName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    videoAuthor.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    videoViews.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    videoDuration.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    videoDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));


                    //Seto o thumbnail do vídeo.
                    new ImageLoader(getActivity()).DisplayImage(video.getThumb(), imageView);
                    //Nome do vídeo.
                    videoName.setText(video.getName());
                    //Nome do usuário do yotube.
                    videoAuthor.setText(video.getAuthor());
                    //Setando o número de views que o vídeo tem.
                    videoViews.setText(new StringBuilder(String.valueOf(video.getViewCount())).append(" views").toString());
                    //Tempo de duração do vídeo.
                    videoDuration.setText(video.getDuration());

                    //A descrição do vídeo pode vir nula.
                    if (video.getDescription() != null) {
                        // When the description is null, the row keeps whatever text the layout
                        // sets.
                        videoDescription.setText(video.getDescription());
                    }

                    //Seto o objeto original do vídeo para puxar informação para a actibvity do vídeo.
                    convertView.setTag(video);
                    //Listener para o click do item do vídeo.
                    convertView.setOnClickListener(YouTubeVideosFragment.this);

                    //add a view do vídeo atual.
                    layoutContent.addView(convertView);
                }
            }
        });

        //Remove a tela de load....
        HelperAnimations.removeLoadScreen(rootView, R.id.view_videos_layout_load, new Animator.AnimatorListener() {
            // Only onAnimationEnd is used. The other callbacks are empty because AnimatorListener
            // requires all four methods.
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Restoring the scroll waits until the load screen is gone and then 500 ms more, so
            // the rows added by the posted runnable are laid out and have height. positionToScroll
            // is the last value recorded by onScrollChanged, or 0 if the list was never scrolled.
            @Override
            public void onAnimationEnd(Animator animation) {
                //Quando a animação finalizar, volta para a última posição de scroll após um delay.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Scrolla até a última posição registrada.
                        scrollView.smoothScrollTo(0, positionToScroll);
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    //Função que gerencia o botão de voltar...
    @Override
    public void doBack() {
        //Layout do menu, vamos voltar para a seleção do menu "MENU_EXPLORE"
        activity.onMenuChoiced(MenusTag.MENU_EXPLORE, null);
    }

    //Vídeos retornados da API do youtube...
    @Override
    public void onlistLoad(ArrayList<YouTubeVideoModel> videos) {
        //Populando a lista com os vídeos da API....
        this.videos = videos;
        //Função que re-desenha a view de vídeos, se o fragment ainda está na tela.
        if (isAdded()) {
            setupView();
        }
    }

    //Erro de conexão.
    @Override
    public void onError() {
        //Se não está attachedView não exibo o erro...
        if (isAdded()) {
            // The dialog's handler requests the list again when the user chooses to retry. A
            // successful retry calls setupView again, and that appends another full set of rows.
            try {
                //Exibe o diálogo de erro de conexão.
                Dialogs.connectionError(getActivity(), new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        //Vou tentar trazer a lista novamente.
                        YouTubeConnection.getAllVideosFromChannelIdentifier(StoreConfig.getYouTubePlayListID(getActivity()), YouTubeVideosFragment.this);
                        // The reload runs before super.handleMessage, so the new request is
                        // already started when the base handler processes the message.
                        super.handleMessage(msg);
                    }
                });
            } catch (Exception e) {
            }
        }
    }


    //Click para abrir um vídeo...
    @Override
    public void onClick(View v) {
        //Um vídeo da lista foi clicado...
        //Iniciando a activitie para view o vídeo...
        Intent intent = new Intent(getActivity(), YouTubeVideoActivity.class);
        //Passa por parâmetro para a nova activitie o objeto do vídeo.
        //Valor está armazenado na tag da view de cada item no método setupView()....
        Bundle extras = new Bundle();
        // The key is the class's toString(), for example "class com.norrinex...YouTubeVideoModel".
        // YouTubeVideoActivity must read the video with the same key.
        extras.putSerializable(YouTubeVideoModel.class.toString(), (YouTubeVideoModel) v.getTag());
        intent.putExtras(extras);
        //Inicio a activity da view do próprio video do youtube...
        startActivity(intent);
        //Substitui a animação padrão de transição por fadeIn/out.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }


    //Método vindo do ViewTreeObserver.onScrollChangedListener()
    @Override
    public void onScrollChanged() {
        //Se o layout da lista for scrollado, vou informar para o ouvinte...
        //Serve para que outros layout saibam que o youtubeVideos está sendo scrollado.
        positionToScroll = scrollView.getScrollY();
        // The listener is null after onDetach, but the ViewTreeObserver can still deliver scroll
        // events. This check prevents a NullPointerException.
        if (onScrolledList != null) {
            // The second argument is always false here.
            onScrolledList.onScrolled(scrollView.getScrollY(), false);
        }

    }

    //ouvinte do scroll para que outro layout obtenham informação de onScrollChanged
    public void setOnScrolledList(onScrolledList onScrolledList) {
        this.onScrolledList = onScrolledList;
    }

    @Override
    public void onDestroyView() {
        // The scroll listener is taken off the window's observer while the view is still attached.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        //Limpa a referência do listener onScrolledList quando o fragment é desanexado...
        setOnScrolledList(null);
        // Clearing the listener drops the reference to the activity.
        super.onDetach();
    }
}
