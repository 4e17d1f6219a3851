/*
 * Drives the app from launch to its home screen inside Robolectric with native graphics, so views
 * draw into real bitmaps that can be saved as PNG files. The single test waits for the banners
 * layout, idles, dumps the home screen, then chooses four menu tags in order on the same activity
 * and dumps the center view after each. show is the one dumping routine: it prints visible texts,
 * the Facebook web view's URL when present, and a full-window screenshot. The harness is stopped
 * in a finally block, so it is released even when a wait fails.
 */
package com.norrinex.mobilecommerce;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric from LauncherActivity against the stub server until the home
 * screen shows its categories, then opens the videos, Instagram, Twitter and Facebook entries of
 * its menu; prints what each screen shows and writes target/home.png and one PNG per entry.
 * Run with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void startToTheHomeScreen() throws Exception {
        AppHarness app = new AppHarness();
        try {
            final HomeActivityEnterprise home = app.startToHome();
            // Returns only once the banners layout has been inflated; a null lookup means the
            // categories are not on screen yet.
            AppHarness.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return home.findViewById(R.id.view_categories_headers_layout_banners) != null;
                }
            });
            // Extra idling after the layout appears gives the banners' images time to arrive
            // before the screenshot.
            AppHarness.idleFor(3000);
            show(home, home.getWindow().getDecorView(), "home");
            for (String request : app.server.requests) {
                System.out.println("  request " + request);
            }
            // Each tag is chosen on the same home activity in turn, so each screen replaces the
            // previous one in the center view before it is dumped.
            for (MenusTag tag : new MenusTag[]{MenusTag.MENU_VIDEOS, MenusTag.INSTAGRAM_VIEW, MenusTag.TWITTER_VIEW, MenusTag.FACEBOOK_VIEW}) {
                home.onMenuChoiced(tag, null);
                AppHarness.idleFor(4000);
                // Texts come from the center view only, while show still screenshots the whole
                // window; the lower-cased tag name is the file name, so MENU_VIDEOS gives
                // menu_videos.png.
                show(home, home.findViewById(R.id.activity_home_center_view), tag.name().toLowerCase());
            }
        } finally {
            app.stop();
        }
    }

    private static void show(HomeActivityEnterprise home, View screen, String name) throws Exception {
        System.out.println("== " + name);
        for (String text : AppHarness.texts(screen)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
        // Only the Facebook screen holds this web view; elsewhere the lookup is null and no page
        // line is printed.
        WebView page = (WebView) screen.findViewById(R.id.view_facebook_webView);
        if (page != null) {
            System.out.println("  page " + shadowOf(page).getLastLoadedUrl());
        }
        View window = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be measured;
        // native graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        FileOutputStream output = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        output.close();
        System.out.println("  screenshot " + png.getAbsolutePath());
    }
}
