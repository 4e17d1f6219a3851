/*
 * Tests the cart that VtexStorage keeps, driven through ServiceApiMapper. Products are inserted
 * and removed, and confirmCheckoutWithCart builds a checkout URL from what is stored. Listener
 * calls arrive through the main looper, so each API call is followed by deliver(). deliver() runs
 * the looper, then reads the one-slot result array that both listeners write into. Every call
 * overwrites that slot, so each assertion checks only the latest result.
 */
package com.lanvabex.vtex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lanvabex.vtex.Models.VtexOption;
import com.lanvabex.vtex.Models.VtexVariation;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.valvoro.plataformmodels.Product;
import com.valvoro.plataformmodels.ProductCart;
import com.valvoro.plataformmodels.interfaces.ConvertObjectListener;
import com.valvoro.plataformmodels.interfaces.ConvertResponseListener;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, API object and
     * result slot.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ServiceApiMapper api = ServiceApiMapper.getApi(activity);
    /**
     * Holds true on success, the error text on failure, or the object the URL listener delivers.
     */
    private final Object[] result = new Object[1];

    /**
     * The variation id is what ends up as the sku in the checkout URL, and the quantity as qty.
     */
    private ProductCart productWithSku(String sku, int quantity) {
        VtexVariation variation = new VtexVariation();
        variation.setId(sku);
        VtexOption option = new VtexOption();
        option.addVariations(variation);
        Product product = new Product();
        product.setOption(option);
        return new ProductCart(product, quantity);
    }

    private final ConvertResponseListener responseListener = new ConvertResponseListener() {
        @Override
        public void onConversionSuccess() {
            result[0] = true;
        }

        @Override
        public void onConversionError(String error) {
            result[0] = error;
        }

        @Override
        public void onConnectionError(String error) {
            result[0] = error;
        }
    };

    private final ConvertObjectListener urlListener = new ConvertObjectListener() {
        @Override
        public void onConversionSuccess(Object object) {
            result[0] = object;
        }

        @Override
        public void onConversionError(String error) {
        }

        @Override
        public void onConnectionError(String error) {
        }
    };

    private Object deliver() {
        // Runs the posted callbacks first, so the listener has written its result before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    @Test
    public void cartBecomesTheCheckoutUrlAndIsEmptied() {
        // The stored confirm URL ends in "/checkout/orderPlaced", yet the built URL starts from
        // "/checkout/". The sales channel "2" shows up as the trailing sc=2.
        VtexStorage.saveCheckoutConfirmUrl("http://loja.test/checkout/orderPlaced", activity);
        VtexStorage.saveVTEXSalesChannel(activity, "2");
        ArrayList<ProductCart> products = new ArrayList<>();
        products.add(productWithSku("101", 2));
        products.add(productWithSku("205", 1));

        api.insertProductsOnCart(products, responseListener);
        assertEquals(true, deliver());
        api.confirmCheckoutWithCart(null, urlListener);
        // Each cart entry adds "&sku=<id>&qty=<quantity>&seller=1" in insertion order, here 101×2
        // then 205×1, and "&sc=2" closes the URL.
        assertEquals("http://loja.test/checkout/cart/add?&sku=101&qty=2&seller=1&sku=205&qty=1&seller=1&sc=2", deliver());

        // Removing the entry with SKU 101 leaves only 205 in the URL.
        api.deleteProductFromCart(productWithSku("101", 2), responseListener);
        assertEquals(true, deliver());
        api.confirmCheckoutWithCart(null, urlListener);
        assertEquals("http://loja.test/checkout/cart/add?&sku=205&qty=1&seller=1&sc=2", deliver());

        // A null product empties the whole cart. The URL then drops to "/checkout?" with no items
        // and no sales channel.
        api.deleteProductFromCart(null, responseListener);
        assertEquals(true, deliver());
        api.confirmCheckoutWithCart(null, urlListener);
        assertEquals("http://loja.test/checkout?", deliver());
    }

    @Test
    public void productWithoutVariationIsRefused() {
        ArrayList<ProductCart> products = new ArrayList<>();
        products.add(new ProductCart(new Product(), 1));
        api.insertProductsOnCart(products, responseListener);
        // A product with no option or variation is refused with the text "false", and nothing is
        // saved to the cart.
        assertEquals("false", deliver());
        assertTrue(VtexStorage.getProductsIdFromCart(activity).isEmpty());
    }
}
