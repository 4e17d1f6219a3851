package com.norrinex.mobilecommerce.Dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.lang.ref.WeakReference;

public class Dialogs {
    private final static int TIME_TRY_AGAIN = 15000;


    /**
     * Método que chama um dialog com vídeos do YouTube utilizando o YoutubePlayer.
     */
    public static void createVideoDialog(final Activity context, final YouTubeVideoModel video){

        // Não abrir o dialog se a activity for nula ou estiver finalizando
        final WeakReference<Activity> contextActivity = new WeakReference<>(context);
        // Stops before building a dialog on an activity that is gone or closing, since showing a
        // window there would fail.
        if(contextActivity.get() == null || contextActivity.get().isFinishing()){
            return;
        }

        // Instanciar o dialog
        final Dialog videoDialog = new Dialog(context, R.style.themeDialog);
        videoDialog.setContentView(R.layout.view_video_dialog);
        // Only the dismiss path closes the dialog, so the fragment removal in the dismiss listener
        // always runs.
        videoDialog.setCanceledOnTouchOutside(false);

        // configurar largura do player
        ViewGroup.LayoutParams params = videoDialog.findViewById(R.id.view_videos_dialog_youtube_fragment).getLayoutParams();
        // Makes the player span the full screen width in pixels, whatever width the layout
        // declares.
        params.width = context.getResources().getDisplayMetrics().widthPixels;

        // Obter referência ao fragment do youtube player
        final YouTubePlayerFragment youTubePlayerFragment = (YouTubePlayerFragment) context
                .getFragmentManager().findFragmentById(R.id.view_videos_dialog_youtube_fragment);

        // Instanciar o player
        youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // Carregar o vídeo apenas se o player não foi restaurado
                if(!wasRestored){
                    // A restored player keeps its own video and position; cueing again would reset
                    // it. Cueing loads without starting playback.
                    youTubePlayer.cueVideo(video.getVideoID());
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });

        // Tratar fechamento do dialog, removendo o fragment
        videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The fragment is removed on dismiss so the next dialog can add the same fragment
                // id again.
                context.getFragmentManager().beginTransaction().remove(youTubePlayerFragment).commit();
            }
        });

        videoDialog.show();
    }


    /**
     * Método que chama um Toast com a mensagem de falha de conexão e, após um intervalo,
     * envia uma mensagem vazia ao handler de retorno.
     */
    public static void connectionError(final Activity context, final Handler returnHandler){
        // Any exception from the toast or handler is swallowed, so a connection error never
        // crashes the caller.
        try{
            Toast.makeText(context, context.getString(R.string.connectionError), Toast.LENGTH_SHORT).show();
            // Enviar mensagem de retorno de tela
            if(returnHandler != null)
            returnHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task may run after the activity has closed, so the retry message
                    // is sent only while it is alive.
                    if(context != null && !context.isFinishing()){
                        // Message code 0 is what the return handler receives as the retry signal.
                        returnHandler.sendEmptyMessage(0);
                    }
                }
            }, TIME_TRY_AGAIN);
        }catch(Exception error){}
    }


    /**
     * Método que chama um dialog dizendo que a loja não está mais disponível.
     */
    public static void unvailableStore(final Activity context, String storeName){
        // Instanciar o builder do dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(storeName);
        builder.setMessage(R.string.unvailableStore);
        // A null listener means the button only closes the dialog.
        builder.setPositiveButton(context.getString(R.string.ok), null);
        builder.create().show();
    }
}
