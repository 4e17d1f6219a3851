/*
 * Drives the store layer through ServiceApiMapper and APIConnection against a stub server started
 * fresh for each test. Each job hands a Captured to the API and blocks on await() for its object,
 * list, total, response or error. Most tests first run storeChain(), the store-information job,
 * which saves the store, the VTEX API URL and other settings; the categories, product-page and
 * location jobs are run after it. The DeviceGeocoder shadow replaces Android's Geocoder, so
 * address lookup is deterministic and its thread can be checked.
 */
package com.lanvabex.vtex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.location.Geocoder;
import android.os.Looper;

import com.daltero.network.APIConnection;
import com.lanvabex.vtex.Models.VtexAddress;
import com.lanvabex.vtex.Models.VtexProducts;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.lanvabex.vtex.Utils.Constants;
import com.norrinex.stub.Captured;
import com.norrinex.stub.StubServer;
import com.valvoro.plataformmodels.Store;
import com.valvoro.plataformmodels.storage.ServiceStorageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The store layer's jobs through ServiceApiMapper and APIConnection against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreLayerTest.DeviceGeocoder.class)
public class StoreLayerTest {

    /** The device's geocoder: it knows the street of the store's address without coordinates. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so a test can reset it before geocoding and read it afterwards.
         */
        static boolean onMainThread;

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max) {
            // The "|=" keeps the flag true once any lookup has run on the main looper.
            onMainThread |= Looper.myLooper() == Looper.getMainLooper();
            // Only an address starting "Rua da Aurora, 34" resolves. Any other name gets an empty
            // list and finds no coordinates.
            if (!name.startsWith("Rua da Aurora, 34")) {
                return Collections.emptyList();
            }
            android.location.Address found = new android.location.Address(java.util.Locale.ROOT);
            found.setLatitude(-8.0597);
            found.setLongitude(-34.8803);
            return Collections.singletonList(found);
        }
    }

    private StubServer server;
    private Activity activity;
    private ServiceApiMapper api;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // Sets the backend URL property. The no-answer test later changes it after the API object
        // exists.
        System.setProperty("daltero.api.url", server.getBaseUrl() + "v1/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = ServiceApiMapper.getApi(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the store-information job and waits for the Store it delivers.
     */
    private Store storeChain() throws Exception {
        Captured captured = new Captured();
        api.getStoreInformation(captured);
        return (Store) captured.await().object;
    }

    @Test
    public void storeChainSavesStoreSettingsBannersAndRegistersThePushToken() throws Exception {
        Store store = storeChain();

        assertTrue(store.isActive());
        // The store is saved as the default store in the ServiceStorageStore under
        // ServiceApiMapper.DATABASENAME.
        assertEquals("Trinta e Três e Trinta e Quatro", ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME).getDefaultStore().getName());
        // The saved VTEX API URL is the stub's base URL plus "vtex".
        assertEquals(server.getBaseUrl() + "vtex", VtexStorage.getAPIUrl(activity));
        assertEquals("Coleção de Verão", VtexStorage.getVtexBanners(activity).get(0).getName());
        // Device-token registration reaches the server on its own, so this polls for up to 10
        // seconds instead of relying on the store job's result.
        long end = System.currentTimeMillis() + 10000;
        while (server.deviceTokens.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("Android", server.deviceTokens.get(0).get("PlatformName"));
        assertTrue(server.deviceTokens.get(0).get("DeviceToken").startsWith(activity.getPackageName()));
    }

    @Test
    public void refusedCredentialsAnAppWithoutAndroidPlatformAndNoAnswer() throws Exception {
        // Changing the secret the stub expects makes authentication fail. The job reports this as
        // "connection: CONVERTION_ERROR".
        server.backend.getJSONObject("clients").put("vtex", "another secret");
        Captured refused = new Captured();
        api.getStoreInformation(refused);
        assertEquals("connection: CONVERTION_ERROR", refused.await().error);

        server.backend.getJSONObject("clients").put("vtex", "YOUR_API_PASSWORD");
        // Restores the secret, then leaves the app with only an iOS platform, which yields an
        // inactive store.
        server.backend.getJSONObject("apps").getJSONObject(Constants.LANVABEX_APP_ID)
                .put("Platforms", new JSONArray().put(new JSONObject().put("PlatformName", "iOS")));
        assertFalse(storeChain().isActive());

        // Nothing listens on port 1 of the loopback address, so the job fails with a connection
        // error rather than a conversion error.
        System.setProperty("daltero.api.url", "http://127.0.0.1:1/v1/");
        Captured unanswered = new Captured();
        api.getStoreInformation(unanswered);
        assertTrue(unanswered.await().error, unanswered.error.startsWith("connection: ") && !unanswered.error.contains("CONVERTION_ERROR"));
    }

    @Test
    public void categoriesChainStoresTheSecondOtherAndSideLists() throws Exception {
        storeChain();
        Captured categories = new Captured();
        api.getCategories(categories);

        assertEquals(3, categories.await().list.size());
        assertEquals("Vestidos", VtexStorage.getVtexCategries(activity).get(0).getVtexCategoryChildrens().get(0).getName());
        assertEquals(2, VtexStorage.getVtexSecondCategries(activity).size());
        assertEquals("Acessórios", VtexStorage.getVtexOtherCategries(activity).get(0).getName());
        assertEquals("Liquidação", VtexStorage.getVtexSideCategries(activity).get(0).getName());
    }

    /**
     * Every page request uses a page size of 10.
     */
    private Captured page(Constants.ProductsOrderRequest order, String id, int page) throws Exception {
        Captured captured = new Captured();
        api.getProductsByCategoryIdWithOrder(order, id, captured, page, 10);
        return captured.await();
    }

    @Test
    public void productPagesInEachOrderWithTheirTotal() throws Exception {
        storeChain();
        // The first product name expected for each sort order from the stub's catalogue. Every
        // order must give a full page of 10 and a total of 13.
        Object[][] firsts = {
                {Constants.ProductsOrderRequest.OrderByNameASC, "Blusa Cropped"},
                {Constants.ProductsOrderRequest.OrderByNameDESC, "Vestido Tubinho"},
                {Constants.ProductsOrderRequest.OrderByPriceASC, "Regata Básica"},
                {Constants.ProductsOrderRequest.OrderByPriceDESC, "Vestido Longo Preto"},
                {Constants.ProductsOrderRequest.OrderByReleaseDateDESC, "Vestido Floral"},
                {Constants.ProductsOrderRequest.OrderByTopSaleDESC, "Regata Básica"},
                {Constants.ProductsOrderRequest.OrderByReviewRateDESC, "Blusa de Seda"},
                {Constants.ProductsOrderRequest.OrderByBestDiscountDESC, "Saia Midi Estampada"}};
        for (Object[] first : firsts) {
            Captured captured = page((Constants.ProductsOrderRequest) first[0], "/feminino", 1);
            assertEquals(first[0].toString(), first[1], ((VtexProducts) captured.list.get(0)).getName());
            assertEquals(10, captured.list.size());
            assertEquals(Integer.valueOf(13), captured.maxRequest);
        }

        // Page 2 holds the remaining 3 of the 13. Its last item, "Vestido Tubinho", is the first
        // item under name-descending order, and page 3 is empty.
        ArrayList<?> next = page(Constants.ProductsOrderRequest.OrderByNameASC, "/feminino", 2).list;
        assertEquals(3, next.size());
        assertEquals("Vestido Tubinho", ((VtexProducts) next.get(2)).getName());
        assertTrue(page(Constants.ProductsOrderRequest.OrderByNameASC, "/feminino", 3).list.isEmpty());
    }

    @Test
    public void searchByTerm() throws Exception {
        storeChain();
        // A search term goes where the category path goes, URL-encoded, so "camisa de" becomes
        // "/camisa+de".
        Captured found = page(Constants.ProductsOrderRequest.OrderByPriceASC, "/" + java.net.URLEncoder.encode("camisa de", "utf-8"), 1);

        assertEquals(Integer.valueOf(1), found.maxRequest);
        assertEquals("Camisa de Linho", ((VtexProducts) found.list.get(0)).getName());
    }

    @Test
    public void storeAddressesKeepTheirCoordinatesOrAreGeocoded() throws Exception {
        Store store = storeChain();
        // The flag is static and survives from earlier tests, so it is cleared before this lookup.
        DeviceGeocoder.onMainThread = false;
        Captured locations = new Captured();
        api.getStoresLocations(locations);

        ArrayList<?> addresses = locations.await().list;
        assertEquals(2, addresses.size());
        VtexAddress located = (VtexAddress) addresses.get(0);
        assertEquals("Loja Boa Viagem", located.getTitle());
        // The first address keeps its own latitude. The second has none and takes the shadow
        // geocoder's longitude.
        assertEquals(-8.1198, located.getLatitude(), 0.0001);
        VtexAddress geocoded = (VtexAddress) addresses.get(1);
        assertEquals("Loja Centro", geocoded.getTitle());
        assertEquals(-34.8803, geocoded.getLongitude(), 0.0001);
        // Geocoding must have run off the main looper.
        assertFalse(DeviceGeocoder.onMainThread);

        store.getAddresses().get(1).setAddressLine2("{\"title\":\"Loja Centro\",\"lat\":\"-8.0597\",\"long\":\"-34.8803\"}");
        ServiceStorageStore.getInstance(activity, ServiceApiMapper.DATABASENAME).saveDefaultStore(store);
        Captured stored = new Captured();
        api.getStoresLocations(stored);
        ArrayList<?> inOrder = stored.await().list;
        assertEquals(2, inOrder.size());
        assertEquals("Loja Boa Viagem", ((VtexAddress) inOrder.get(0)).getTitle());
        assertEquals("Loja Centro", ((VtexAddress) inOrder.get(1)).getTitle());
    }

    @Test
    public void pointsOfInterestOfTheApp() throws Exception {
        final Captured poi = new Captured();
        // Authenticates with the client id and password, and fetches the app's points of interest
        // only with the token that comes back. An authentication error is copied into poi.error
        // instead.
        APIConnection.getInstance().getConnectionAuthentication(Constants.LANVABEX_CLIENT_ID, "YOUR_API_PASSWORD", new com.daltero.interfaces.AuthenticationResponseListener() {
            @Override
            public void onAuthenticationSuccess(String token) {
                APIConnection.getInstance().getPoiFromApp(token, Constants.LANVABEX_APP_ID, poi);
            }

            @Override
            public void onAuthenticationError(String message) {
                poi.error = message;
            }
        });

        // The points are the "Data" array of the raw JSON response.
        JSONArray points = poi.await().response.getJSONArray("Data");
        assertEquals(2, points.length());
        assertEquals("Loja Centro", points.getJSONObject(1).getString("Name"));
    }
}
