/*
 * Boots each sample activity against a fresh stub server for each test. It then polls the
 * Robolectric log under tag "APP" until the expected line appears or 15 seconds pass. The system
 * property set in startServer points the backend API at the stub, so it must be set before an
 * activity is built.
 */
package com.lanvabex.vtex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.norrinex.mobilecommerce.AppHarness;
import com.norrinex.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs each sample activity against the stub server until it logs what it was after, and prints
 * the requests it made and the lines it logged under "APP".
 */
@RunWith(RobolectricTestRunner.class)
public class SampleActivitiesTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // The backend base URL is the stub's address plus "v1/".
        System.setProperty("daltero.api.url", server.getBaseUrl() + "v1/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> runUntilLogged(Class<? extends Activity> activity, String expected) throws Exception {
        Robolectric.buildActivity(activity).setup();
        List<String> logged = new ArrayList<>();
        // This is a wall-clock limit. A timeout simply ends the loop, and the caller's assertion
        // reports the failure.
        long end = System.currentTimeMillis() + 15000;
        while (!logged.contains(expected) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the request threads time to post their replies between looper
            // runs.
            Thread.sleep(5);
            // getLogsForTag returns the full log each time, so the list is rebuilt rather than
            // appended.
            logged.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APP")) {
                logged.add(item.msg);
            }
        }
        System.out.println("== " + activity.getName() + " against " + server.getBaseUrl());
        // Iterates a copy of the server's request list.
        for (String request : new ArrayList<>(server.requests)) {
            System.out.println("  request " + request);
        }
        for (String line : logged) {
            System.out.println("  APP: " + line);
        }
        return logged;
    }

    @Test
    public void backendSampleLogsTheStoreName() throws Exception {
        assertTrue(runUntilLogged(com.daltero.MainActivity.class, "Loja de Exemplo").contains("Loja de Exemplo"));
    }

    @Test
    public void vtexSampleLoadsStoreCategoriesAndTheFirstPageOfProducts() throws Exception {
        assertTrue(runUntilLogged(MainActivity.class, "10 products").contains("10 products"));
        // After the "10 products" line, waits up to AppHarness's 20 seconds for the stub to have
        // received the name-ascending product search.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests.toString().contains("GET /vtex/api/catalog_system/pub/products/search/?O=OrderByNameASC");
            }
        });
    }
}
