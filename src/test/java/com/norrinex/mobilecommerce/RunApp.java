package com.norrinex.mobilecommerce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric from LauncherActivity against the stub server until the home
 * screen shows its categories, prints what the screen shows and writes target/home.png.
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
            final View screen = home.getWindow().getDecorView();
            AppHarness.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen.findViewById(com.norrinex.vtex.trintaetresetrintaequatro.R.id.view_categories_headers_layout_banners) != null;
                }
            });
            AppHarness.idleFor(3000);
            System.out.println("== The home screen, against " + app.server.getBaseUrl());
            for (String text : AppHarness.texts(screen)) {
                System.out.println("  " + text.replace("\n", " / "));
            }
            for (String request : app.server.requests) {
                System.out.println("  request " + request);
            }
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/home.png");
            FileOutputStream output = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.close();
            System.out.println("== screenshot " + png.getAbsolutePath());
        } finally {
            app.stop();
        }
    }
}
