/*
 * Checks the home menu's social screens on Robolectric: start builds a harness and opens home, and
 * each test picks a menu tag with onMenuChoiced, then waits on the texts of the center view until
 * the screen has loaded. views collects every view with an id under a root and count counts
 * repeated texts. The Twitter tests swap the first consumer key in the server's social JSON so the
 * token request is refused, and one test puts it back. The last test checks duration formatting
 * without the app.
 */
package com.norrinex.mobilecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerFragment;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Fragments.CategoriesMenuFragment;
import com.norrinex.mobilecommerce.Models.YouTubeVideoModel;
import com.norrinex.mobilecommerce.Utils.HelperText;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The home menu's videos, Instagram, Twitter and Facebook page against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private AppHarness app;
    /**
     * Opened once per test in start and shared by every helper that reads the center view.
     */
    private HomeActivityEnterprise home;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
        home = app.startToHome();
    }

    @After
    public void stop() {
        app.stop();
    }

    private View center() {
        return home.findViewById(R.id.activity_home_center_view);
    }

    /**
     * Chooses the tag, then waits until some text in the center view equals the given string
     * exactly, since contains on a List compares whole entries.
     */
    private void showWhen(MenusTag tag, final String text) throws Exception {
        home.onMenuChoiced(tag, null);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHarness.texts(center()).contains(text);
            }
        });
    }

    private static int count(List<String> texts, String text) {
        return Collections.frequency(texts, text);
    }

    @Test
    public void videosListTheChannelOpenThePlayerAndGoBackToExplore() throws Exception {
        showWhen(MenusTag.MENU_VIDEOS, "Coleção de Verão 2027");
        List<String> texts = AppHarness.texts(center());
        // The collected texts are the failure message; durations and view counts are checked as
        // the screen formats them.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Loja 33 e 34", "04:13", "2 mil views", "01:02:05", "1 millions views", "00:45", "830 views")));

        // Tapping a title starts the player for that video; the intent is then built into the
        // player activity to check its fragment.
        AppHarness.tap(center(), "Como escolher o tamanho");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("vid33e34b", ((YouTubeVideoModel) opened.getSerializableExtra(YouTubeVideoModel.class.toString())).getVideoID());
        YouTubeVideoActivity player = Robolectric.buildActivity(YouTubeVideoActivity.class, opened).setup().get();
        AppHarness.idleFor(1000);
        YouTubePlayerFragment fragment = (YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.youtube_fragment);
        assertEquals("vid33e34b", fragment.getPlayer().getVideoId());
        assertTrue(fragment.getPlayer().isPlaying());

        // Back on home returns the center view to the Explore categories fragment.
        home.onBackPressed();
        AppHarness.idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);
    }

    @Test
    public void instagramShowsTheProfileAndTheTagAndPlaysAVideo() throws Exception {
        home.onMenuChoiced(MenusTag.INSTAGRAM_VIEW, null);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> texts = AppHarness.texts(center());
                // The profile handle must appear exactly 4 times; containsAll alone would accept a
                // single one.
                return texts.containsAll(java.util.Arrays.asList("@cliente.feliz", "@TRINTAETRESETRINTAEQUATRO", "#LOOK33E34", "42 Likes", "1 Like", "Meu look de hoje #look33e34"))
                        && count(texts, "@trintaetresetrintaequatro") == 4;
            }
        });

        // Counts media items whose video marker is visible; exactly one must be a video, and that
        // one is kept for the click.
        FrameLayout video = null;
        int markers = 0;
        for (View media : views(center(), R.id.view_instagram_media_item_layout_media)) {
            if (media.findViewById(R.id.view_instagram_media_item_image_video_marker).getVisibility() == View.VISIBLE) {
                markers++;
                video = (FrameLayout) media;
            }
        }
        assertEquals(1, markers);
        // Clicking it adds a VideoView as the frame's second child and swaps the marker to the
        // pause icon.
        video.performClick();
        assertTrue(video.getChildAt(1) instanceof VideoView);
        assertEquals(R.drawable.ic_action_pause, shadowOf(((ImageView) video.findViewById(R.id.view_instagram_media_item_image_video_marker)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Collects, depth first, the view itself and every descendant whose id matches; an empty list
     * comes back when none do.
     */
    private static List<View> views(View view, int id) {
        List<View> found = new java.util.ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    @Test
    public void twitterShowsTheTimelineWithItsFirstLink() throws Exception {
        String text = "Coleção de verão no ar: https://t.co/ver4o e frete grátis https://t.co/fr3te";
        showWhen(MenusTag.TWITTER_VIEW, text);
        assertTrue(AppHarness.texts(center()).containsAll(java.util.Arrays.asList("Loja 33 e 34", "@loja33e34", "Bom dia! A loja do centro abre às 9h.")));

        TextView tweet = null;
        // Picks the tweet whose whole text matches; its first colour span must cover only the
        // first URL, from its start up to the space before " e frete".
        for (View view : views(center(), R.id.view_twitter_item_layout_text)) {
            if (text.equals(((TextView) view).getText().toString())) {
                tweet = (TextView) view;
            }
        }
        Spanned spanned = (Spanned) tweet.getText();
        ForegroundColorSpan link = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals(text.indexOf("https://t.co/ver4o"), spanned.getSpanStart(link));
        assertEquals(text.indexOf(" e frete"), spanned.getSpanEnd(link));

        // Registers an activity for http view intents so the click's ACTION_VIEW intent resolves;
        // the opened address is the server's vestidos page, not the shortened link in the text.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(browser, web);
        tweet.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(app.server.getBaseUrl() + "vtex/feminino/vestidos", opened.getDataString());
    }

    @Test
    public void twitterRefusedTokenShowsTheErrorAndTriesAgain() throws Exception {
        // Saves the first consumer key and replaces it so the token request is answered 403, then
        // restores it; the feed then loads with no new menu choice, so the screen asks again by
        // itself.
        JSONArray keys = app.server.social.getJSONObject("twitter").getJSONArray("consumerKeys");
        final String key = keys.getString(0);
        keys.put(0, "another key");
        home.onMenuChoiced(MenusTag.TWITTER_VIEW, null);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Erro ao carregar o feed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.requests.toString().contains("POST /twitter/oauth2/token -> 403");
            }
        });

        keys.put(0, key);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHarness.texts(center()).contains("Bom dia! A loja do centro abre às 9h.");
            }
        });
    }

    @Test
    public void twitterLeftWhileRefusedStopsTrying() throws Exception {
        app.server.social.getJSONObject("twitter").getJSONArray("consumerKeys").put(0, "another key");
        home.onMenuChoiced(MenusTag.TWITTER_VIEW, null);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.requests.toString().contains("POST /twitter/oauth2/token -> 403");
            }
        });
        // Leaves for Explore while the token is still refused.
        home.onMenuChoiced(MenusTag.MENU_EXPLORE, null);
        // Past the 4 s after which a shown feed asks again.
        AppHarness.idleFor(5000);
        // After idling past the retry delay the center still holds the categories fragment, so no
        // retry brought the Twitter screen back.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);
    }

    @Test
    public void facebookPageLoadsInTheWebView() throws Exception {
        home.onMenuChoiced(MenusTag.FACEBOOK_VIEW, null);
        // The fixed idle gives the fragment time to load its page before the URL is read.
        AppHarness.idleFor(2500);
        WebView page = (WebView) center().findViewById(R.id.view_facebook_webView);
        assertEquals(app.server.getBaseUrl() + "facebook/trintaetresetrintaequatro", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void durationsFromIso8601() {
        // Minutes and seconds come out as two-digit fields, so PT4M13S gives 04:13; hours add a
        // third field, as PT2H gives 02:00:00, and a missing part is padded with 00.
        assertEquals("04:13", HelperText.convertTimeDuration("PT4M13S"));
        assertEquals("02:00:00", HelperText.convertTimeDuration("PT2H"));
        assertEquals("05:00", HelperText.convertTimeDuration("PT5M"));
        assertEquals("00:07", HelperText.convertTimeDuration("PT7S"));
    }
}
