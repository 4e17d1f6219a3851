/*
 * Runs the app from the launcher to the home screen against the stub server, using AppHarness for
 * each test. It then checks the left menu and the screens it opens. Menu entries follow the store
 * configuration held in the stub's backend JSON, so editing that JSON and restarting to the home
 * screen changes the menu. menu() opens the drawer only when it is hidden and reads the visible
 * texts.
 */
package com.norrinex.mobilecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.lanvabex.vtex.Utils.Constants;
import com.norrinex.mobilecommerce.Enums.MenusTag;
import com.norrinex.mobilecommerce.Fragments.AccountLoginFragment;
import com.norrinex.mobilecommerce.Fragments.CategoriesMenuFragment;
import com.norrinex.mobilecommerce.Fragments.MyOrdersFragment;
import com.norrinex.vtex.trintaetresetrintaequatro.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home's left menu and the screens it opens: its entries, stores, contacts, my orders and the
 * account view.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    private AppHarness app;

    @Before
    public void start() throws Exception {
        // Each test starts its own harness and stub server, and tears it down afterwards.
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The texts of the left menu, opened with the action bar's menu button. */
    private static List<String> menu(HomeActivityEnterprise home) throws Exception {
        final View left = home.findViewById(R.id.activity_home_left_view);
        // Taps "Menu" only when the drawer is hidden, so a repeated call leaves an open drawer
        // open.
        if (!left.isShown()) {
            AppHarness.tap(home.getActionBar().getCustomView(), "Menu");
            // The drawer slides as it is drawn, so the screen is drawn until it is open.
            final View screen = home.getWindow().getDecorView();
            // The canvas matches the decor view's size, so a full draw pass can move the drawer
            // animation along.
            final Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            AppHarness.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    screen.draw(canvas);
                    return left.isShown();
                }
            });
        }
        return AppHarness.texts(home.findViewById(R.id.activity_home_left_view));
    }

    @Test
    public void menuEntriesFollowTheStoreConfiguration() throws Exception {
        HomeActivityEnterprise home = app.startToHome();
        // With every social network and the contact information configured, the menu shows all
        // eight entries in this order.
        assertEquals(Arrays.asList("Explorar", "Facebook", "Instagram", "Twitter", "Vídeos", "Meus pedidos", "Lojas", "Contato"), menu(home));

        // These edits are read when the home screen is started again, which is why the second
        // check calls startToHome anew.
        JSONObject store = app.server.backend.getJSONObject("apps").getJSONObject(Constants.LANVABEX_APP_ID);
        store.getJSONObject("SocialNetworks").remove("Twitter");
        store.getJSONObject("SocialNetworks").remove("YouTube");
        store.remove("ContactInformation");
        assertEquals(Arrays.asList("Explorar", "Facebook", "Instagram", "Meus pedidos"), menu(app.startToHome()));
    }

    @Test
    public void storesAndContactsOpenFromTheMenu() throws Exception {
        HomeActivityEnterprise home = app.startToHome();
        View menu = home.findViewById(R.id.activity_home_left_view);
        menu(home);
        AppHarness.tap(menu, "Lojas");
        // The stores list shows the city and the full address in capitals, including the JSON kept
        // in the address line.
        assertTrue(menu(home).containsAll(Arrays.asList("RECIFE", "AVENIDA BOA VIAGEM, 3300, {\"TITLE\":\"LOJA BOA VIAGEM\",\"LAT\":\"-8.1198\",\"LONG\":\"-34.9041\"}\nCEP 51020-000, RECIFE - PE")));
        // Tapping "Lojas" again folds the list, so "Explorar" is back on top.
        AppHarness.tap(menu, "Lojas");
        assertEquals("Explorar", menu(home).get(0));

        // Registers an activity that answers dial intents for "tel" and email sends, so the
        // contact taps find something to start.
        ComponentName apps = new ComponentName("com.example.apps", "com.example.apps.Main");
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(apps);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(apps, dial);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(apps, IntentFilter.create(Intent.ACTION_SEND, "message/rfc822"));
        AppHarness.tap(menu, "Contato");
        // The email is shown in capitals, but the intent carries it in lower case.
        AppHarness.tap(menu, "CONTATO@33E34.TEST");
        Intent email = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("contato@33e34.test", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        AppHarness.tap(menu, "558133333434");
        Intent dialer = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:558133333434", dialer.getDataString());
    }

    @Test
    public void myOrdersReturnsToExploreAtTheStoreHome() throws Exception {
        HomeActivityEnterprise home = app.startToHome();
        menu(home);
        AppHarness.tap(home.findViewById(R.id.activity_home_left_view), "Meus pedidos");
        // Gives the orders screen 3 seconds of looper time to load its page.
        AppHarness.idleFor(3000);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof MyOrdersFragment);
        WebView orders = (WebView) home.findViewById(R.id.activity_my_orders_web_view);
        assertEquals(app.server.getBaseUrl() + "vtex/Account/Orders", shadowOf(orders).getLastLoadedUrl());

        // A page start at the store's own "vtex/" URL sends the home back to the categories
        // screen.
        shadowOf(orders).getWebViewClient().onPageStarted(orders, app.server.getBaseUrl() + "vtex/", null);
        AppHarness.idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);

        // Orders left before their WebView is set up.
        home.onMenuChoiced(MenusTag.MENU_MY_ORDERS, null);
        AppHarness.idleFor(100);
        // Explore is chosen 100 ms after My Orders, before its WebView is set up. After 2.5
        // seconds the center must still end on categories.
        home.onMenuChoiced(MenusTag.MENU_EXPLORE, null);
        AppHarness.idleFor(2500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof CategoriesMenuFragment);
    }

    @Test
    public void accountViewShowsTheStoreName() throws Exception {
        HomeActivityEnterprise home = app.startToHome();
        home.onMenuChoiced(MenusTag.MENU_ACCOUNT, null);
        AppHarness.idleFor(500);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.activity_home_center_view) instanceof AccountLoginFragment);
        List<String> texts = AppHarness.texts(home.findViewById(R.id.activity_home_center_view));
        // The login view greets with the store name in capitals on a second line.
        assertTrue(texts.toString(), texts.contains("Entre na sua conta\nTRINTA E TRÊS E TRINTA E QUATRO"));
        // The action bar's search button is hidden on the account view.
        assertFalse(home.getActionBar().getCustomView().findViewById(R.id.action_bar_right_button_search).isShown());
    }
}
