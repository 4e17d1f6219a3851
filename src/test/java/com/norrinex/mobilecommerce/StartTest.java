/*
 * Robolectric tests of the launch flow, each with a fresh AppHarness built in start() and released
 * in stop(). One test drives the harness to the home screen and checks the centre fragment, the
 * store name on screen and the Facebook activation event. One edits the stub backend's app record
 * so that its only platform is iOS, then expects a dialog and no next activity. One points the API
 * at a closed port, waits for the connection-error toast, then points it back at the stub server
 * and expects the launcher to go on to the home screen by itself.
 */
package com.norrinex.mobilecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.facebook.appevents.AppEventsLogger;
import com.lanvabex.vtex.Utils.Constants;
import com.norrinex.mobilecommerce.Fragments.CategoriesMenuFragment;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: from LauncherActivity to the home screen, a store that is not active, an error and
 * the try again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void startReachesTheHomeWithExplore() throws Exception {
        // LOGGED is a static list that lives for the whole process, so events left by earlier
        // tests are cleared before this launch is checked for activateApp.
        AppEventsLogger.LOGGED.clear();
        HomeActivityEnterprise home = app.startToHome();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);
        assertTrue(AppHarness.texts(home.getWindow().getDecorView()).contains("TRINTA E TRÊS E TRINTA E QUATRO"));
        assertTrue(AppEventsLogger.LOGGED.contains("activateApp"));
    }

    @Test
    public void inactiveStoreStopsWithADialog() throws Exception {
        // Leaving a single iOS entry in Platforms is what makes the store count as not active
        // here; the edit is made before the launcher is built so the launch reads it.
        app.server.backend.getJSONObject("apps").getJSONObject(Constants.LANVABEX_APP_ID)
                .put("Platforms", new JSONArray().put(new JSONObject().put("PlatformName", "iOS")));
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(launcher.getString(R.string.unvailableStore), shadowOf(dialog).getMessage().toString());
        assertEquals("Trinta e Três e Trinta e Quatro", shadowOf(dialog).getTitle().toString());
        // Idling a further second shows that the dialog stops the flow rather than delaying it: no
        // activity may have been started by then.
        AppHarness.idleFor(1000);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void connectionErrorTriesAgain() throws Exception {
        // Port 1 on the local machine normally refuses connections, so the first request fails
        // with a connection error.
        System.setProperty("daltero.api.url", "http://127.0.0.1:1/v1/");
        final LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return launcher.getString(R.string.connectionError).equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // Pointing the property back at the stub server before waiting lets the launcher's next
        // attempt succeed, which the asserts below then observe.
        System.setProperty("daltero.api.url", app.server.getBaseUrl() + "v1/");
        assertEquals(HomeActivityEnterprise.class.getName(), AppHarness.nextStarted(launcher).getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }
}
