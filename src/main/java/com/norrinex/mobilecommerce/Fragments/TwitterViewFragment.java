/*
 * Shows the Twitter feed of the user set in the store config as one row per tweet. When the view
 * is created, getFeed posts a request to the main looper, and TwitterConnection answers through
 * onlistLoad or onError. onlistLoad stores the list in tweets, then setupView inflates a row for
 * each tweet into layoutContent and removes the loading screen. In each tweet that has URLs, the
 * first link is colored and opens through onClick. onError shows a toast and requests the feed
 * again after a delay.
 */
package com.norrinex.mobilecommerce.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob1first.imagedownload.ImageLoader;
import com.norrinex.mobilecommerce.Models.TweetsModel;
import com.norrinex.mobilecommerce.Models.TweetsUrls;
import com.norrinex.mobilecommerce.Network.Twitter.TwitterConnection;
import com.norrinex.mobilecommerce.Resources.StoreConfig;
import com.norrinex.mobilecommerce.Utils.HelperAnimations;
import com.norrinex.mobilecommerce.Utils.HelperFonts;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.ArrayList;
import java.util.List;

public class TwitterViewFragment extends Fragment implements TwitterConnection.ListTweetsLoad, View.OnClickListener {

    private LinearLayout layoutContent;
    private View rootView;
    /**
     * Set by onlistLoad before setupView runs, and read inside the runnable that setupView posts,
     * so it must be filled before that runnable executes.
     */
    private ArrayList<TweetsModel> tweets;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.view_twitter, container, false);

        layoutContent = (LinearLayout) rootView.findViewById(R.id.view_twitter_layout_content);

        // Every view creation asks for the feed again, for example when the fragment comes back
        // from the back stack.
        getFeed();
        return rootView;
    }

    private void getFeed() {
        //Pede o feed do usuário configurado na loja.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs on a later pass of the main loop, after onCreateView has returned the
                // root view.
                TwitterConnection.getAllTwittersFromHomeTimeLine(StoreConfig.getTwitterUser(getActivity()), TwitterViewFragment.this);
            }
        });

    }

    private void setupView() {

        // The rows are built on layoutContent's queue, so removeLoadScreen below runs before any
        // row is added. layoutContent is not cleared first, so each call appends a full set of
        // rows.
        layoutContent.post(new Runnable() {
            @Override
            public void run() {
                //Crio a view.
                for (final TweetsModel tweet : tweets) {
                    View convertView = getActivity().getLayoutInflater().inflate(R.layout.view_twitter_item, layoutContent, false);

                    ImageView imageProfile = (ImageView) convertView.findViewById(R.id.view_twitter_item_layout_image_view);

                    TextView userName = (TextView) convertView.findViewById(R.id.view_twitter_item_layout_user_text);
                    TextView userUserName = (TextView) convertView.findViewById(R.id.view_twitter_item_layout_username_text);
                    TextView textDescription = (TextView) convertView.findViewById(R.id.view_twitter_item_layout_text);

                    userName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    userUserName.setTypeface(HelperFonts.getAppTypeFace(getActivity()));
                    textDescription.setTypeface(HelperFonts.getAppTypeFace(getActivity()));


                    userUserName.setText(tweet.getUserId());
                    userName.setText(tweet.getUserName());
                    textDescription.setText(tweet.getText());

                    // Only the first URL entity is styled and made clickable. Its indices are
                    // character offsets into the tweet text, so start 10 and end 33 color
                    // characters 10 to 32.
                    if (tweet.getUrls().size() > 0) {
                        final TweetsUrls url = (TweetsUrls) tweet.getUrls().get(0);

                        Spannable wordtoSpan = new SpannableString(tweet.getText());

                        wordtoSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.TWITTER_LINK_COLOR)), url.getIndiceStart(), url.getIndiceEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        textDescription.setText(wordtoSpan);
                        // The link travels in the view's tag, and onClick reads it back as a
                        // String.
                        textDescription.setTag(url.getUrl());
                        textDescription.setOnClickListener(TwitterViewFragment.this);
                    }

                    // Each row creates its own ImageLoader to fetch the profile picture into
                    // imageProfile.
                    new ImageLoader(getActivity()).DisplayImage(tweet.getUserImage(), imageProfile);

                    layoutContent.addView(convertView);
                }
            }
        });

        //Removo o load.
        HelperAnimations.removeLoadScreen(rootView, R.id.view_twitter_layout_load);
    }


    @Override
    public void onlistLoad(ArrayList<TweetsModel> tweets) {
        // The list is kept even when the fragment is detached, but rows are built only while it is
        // added.
        this.tweets = tweets;
        // A fragment left meanwhile has no activity to build the rows with.
        if (isAdded()) {
            setupView();
        }
    }

    @Override
    public void onError(String message) {
        // On any error a toast is shown, and the feed is requested again after 4000 ms. This keeps
        // repeating for as long as the load keeps failing and the fragment is shown.
        if (!isAdded()) {
            return;
        }
        Toast.makeText(getActivity(), "Erro ao carregar o feed", Toast.LENGTH_SHORT).show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFeed();
                }
            }
        }, 4000);
    }

    @Override
    public void onClick(View v) {
        // Only description views that setupView gave a URL tag get this listener, so the tag is
        // expected to be that URL string.
        final String url = (String) v.getTag();

        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);
        // The intent is started only if some activity can handle it, because startActivity throws
        // when nothing resolves the intent.
        boolean isIntentSafe = activities.size() > 0;

        if (isIntentSafe) {
            startActivity(mapIntent);
        }
    }
}
