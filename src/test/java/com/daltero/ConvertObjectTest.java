/*
 * Checks under Robolectric how ConvertObject maps backend answers: an app JSON to a Store, token
 * answers to the access token, and status checks that turn refused answers into null or false.
 * answer() wraps a status and body into a ConnectionReturns without headers, and app() builds a
 * full app JSON around a given Platforms array.
 */
package com.daltero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltero.mapper.ConvertObject;
import com.valvoro.plataformcommunication.models.ConnectionReturns;
import com.valvoro.plataformmodels.Store;

import org.apache.http.Header;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertObjectTest {

    private static ConnectionReturns answer(int code, String body) {
        return new ConnectionReturns(body, code, new Header[0]);
    }

    /**
     * Only the Platforms array varies, so every expected value below follows from this fixed body.
     */
    private static String app(String platforms) {
        return "{\"Data\":{\"Id\":\"4077\",\"Title\":\"Loja\",\"Color\":\"ff00aa\",\"IsActive\":true,\"BuildVersion\":\"Business\","
                + "\"Platforms\":" + platforms + ",\"CustomSettings\":{\"VTEXAPI\":\"http://x\"},"
                + "\"SocialNetworks\":{\"Instagram\":\"loja\",\"Twitter\":null},"
                + "\"ContactInformation\":{\"Addresses\":[{\"AddressLine1\":\"Rua A\",\"Number\":\"10\",\"City\":\"Recife\"}],"
                + "\"Phones\":[{\"Title\":\"SAC\",\"CountryCode\":\"55\",\"AreaCode\":\"81\",\"Number\":\"3333-4444\"}],"
                + "\"Emails\":[{\"Title\":\"Contato\",\"Email\":\"contato@loja.test\"}]}}}";
    }

    @Test
    public void storeFromTheBackendJson() throws Exception {
        Store store = ConvertObject.convertToLocalStore(answer(200, app("[{\"PlatformName\":\"iOS\"},{\"PlatformName\":\"Android\",\"Debug\":true}]")));

        assertEquals("Loja", store.getName());
        // "ff00aa" is expected back with a '#' prefix in upper case.
        assertEquals("#FF00AA", store.getColor());
        assertTrue(store.isActive());
        // Debug comes from the Android entry; the iOS entry before it does not count.
        assertTrue(store.isDebug());
        assertEquals("loja", store.getInstagram());
        // A JSON null must give a Java null, not the text "null".
        assertNull(store.getTwitter());
        assertEquals("Rua A", store.getAddresses().get(0).getAddressLine1());
        // "55", "81" and "3333-4444" keep only digits, which gives 558133334444.
        assertEquals("558133334444", store.getPhones().get(0).getFullNumber());
        assertEquals("contato@loja.test", store.getEmails().get(0).getEmail());
        // CustomSettings comes back as its own JSONObject.
        assertEquals("http://x", ConvertObject.convertReponseAPIToJSONObject(answer(200, app("[]"))).getString("VTEXAPI"));
    }

    @Test
    public void storeWithoutAndroidPlatformIsInactiveAndWithoutPlatformsIsNone() throws Exception {
        assertFalse(ConvertObject.convertToLocalStore(answer(200, app("[{\"PlatformName\":\"iOS\"}]"))).isActive());
        // Without Platforms no store is built at all, unlike the inactive case above.
        assertNull(ConvertObject.convertToLocalStore(answer(200, "{\"Data\":{\"Id\":\"1\"}}")));
    }

    @Test
    public void tokenAndRefusedAnswers() throws Exception {
        assertEquals("abc", ConvertObject.convertReponseAPIToToken(answer(200, "{\"access_token\":\"abc\"}")));
        // A 401 gives null even with a token in the body, and so does a 200 body holding only an
        // error.
        assertNull(ConvertObject.convertReponseAPIToToken(answer(401, "{\"access_token\":\"abc\"}")));
        assertNull(ConvertObject.convertReponseAPIToToken(answer(200, "{\"error\":\"invalid_client\"}")));
        assertNull(ConvertObject.convertReponseAPIToJSONObject(answer(404, app("[]"))));
        assertTrue(ConvertObject.isSuccessToRegister(answer(200, "{}")));
        // Only 200 counts as a successful registration; 201 does not.
        assertFalse(ConvertObject.isSuccessToRegister(answer(201, "{}")));
    }
}
