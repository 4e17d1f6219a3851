/*
 * Exercises shopping end to end on Robolectric: each test gets a fresh harness in start and
 * releases it in stop, reaches home through startToHome, then clicks views and hands each started
 * intent to AppHarness.open to drive the next activity. Helpers find tiles by tag, wait for a
 * product column to reach an exact size, read cell names, and count Feminino searches in the
 * server's request log by their answered status. The carousel test edits the server's product
 * catalogue in place to force one failing search, then checks the retry.
 */
package com.norrinex.mobilecommerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.lanvabex.vtex.Storage.VtexStorage;
import com.norrinex.vtex.trintaetresetrintaequatro.R;
import com.valvoro.plataformmodels.Category;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Shopping as the app joins it: Explore, subcategories, the product grid, the carousel, the size
 * tables and the cart button with its checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Fresh per test; its server's request log and product catalogue are read, and in one test
     * changed, by the tests.
     */
    private AppHarness app;

    @Before
    public void start() throws Exception {
        app = new AppHarness();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Builds a wait condition for idleUntil that is true only once the LinearLayout with this id
     * exists and holds exactly count children, so a column that overshoots, say 14 instead of 13,
     * never satisfies it.
     */
    private static Callable<Boolean> childCount(final Activity activity, final int id, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout layout = (LinearLayout) activity.findViewById(id);
                return layout != null && layout.getChildCount() == count;
            }
        };
    }

    /**
     * Depth-first search for the first clickable view whose tag equals the Integer position, as
     * Explore's tiles are tagged; a view is checked before its children, and null comes back when
     * nothing matches.
     */
    private static View tileAt(View view, int position) {
        if (view.isClickable() && Integer.valueOf(position).equals(view.getTag())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = tileAt(((android.view.ViewGroup) view).getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The grid of a category, opened as Explore's tiles open it. */
    private ProductGridActivity gridOf(String id, String name) throws Exception {
        // Only id and name are set, which is what the grid is opened from here.
        Category category = new Category();
        category.setId(id);
        category.setName(name);
        Activity home = app.startToHome();
        // Uses the same transition helper as the tiles, so the started intent carries the category
        // as the app would pass it.
        com.norrinex.mobilecommerce.Utils.HelperAnimations.callProductGridTransitionRightToLeft(home, category);
        final ProductGridActivity grid = AppHarness.open(ProductGridActivity.class, AppHarness.nextStarted(home));
        // Ends when either the left column has a product or the empty-products layout shows, so
        // the helper serves full and empty categories alike.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((LinearLayout) grid.findViewById(R.id.view_products_grid_column_left)).getChildCount() > 0
                        || grid.findViewById(R.id.view_products_layout_empty_products).getVisibility() == View.VISIBLE;
            }
        });
        return grid;
    }

    /** The searches of Feminino that the server answered with the given status. */
    private int searches(String status) {
        int count = 0;
        // Scans a copy of the log, so entries added while counting do not disturb the loop; a
        // request counts when it names /search/feminino and ends with the status text, such as "
        // -> 500".
        for (String request : new ArrayList<String>(app.server.requests)) {
            count += request.contains("/search/feminino") && request.endsWith(status) ? 1 : 0;
        }
        return count;
    }

    private static String cellName(Activity grid, int index) {
        // Reads the name in the index-th cell of the left column; index must be below that
        // column's child count.
        LinearLayout cells = (LinearLayout) grid.findViewById(R.id.view_products_grid_column_left);
        return ((TextView) cells.getChildAt(index).findViewById(R.id.view_item_product_name)).getText().toString();
    }

    @Test
    public void exploreShowsBannersAndTilesThatOpenTheGridOrTheSubcategories() throws Exception {
        final HomeActivityEnterprise home = app.startToHome();
        // Waits for exactly two banners and then for the request of banner-liquidacao.png, so the
        // tiles are in place before being clicked.
        AppHarness.idleUntil(childCount(home, R.id.view_categories_headers_layout_banners, 2));
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.requests.toString().contains("GET /vtex/images/banner-liquidacao.png");
            }
        });

        // Tile 2 opens a product grid for /acessorios directly, while tile 0 opens
        // CategoryChildActivity for Feminino instead.
        tileAt(home.getWindow().getDecorView(), 2).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so after the second
        // click the next read returns that click's intent.
        Intent grid = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("/acessorios", ((Category) grid.getSerializableExtra(Category.class.toString())).getId());

        tileAt(home.getWindow().getDecorView(), 0).performClick();
        Intent subcategories = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryChildActivity.class.getName(), subcategories.getComponent().getClassName());
        assertEquals("Feminino", ((Category) subcategories.getSerializableExtra(Category.class.toString())).getName());
    }

    @Test
    public void subcategoriesShowTheHeaderAndOpenTheGrid() throws Exception {
        final HomeActivityEnterprise home = app.startToHome();
        // Tile 0 may not exist yet when startToHome returns, so the click waits for it.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tileAt(home.getWindow().getDecorView(), 0) != null;
            }
        });
        tileAt(home.getWindow().getDecorView(), 0).performClick();
        CategoryChildActivity child = AppHarness.open(CategoryChildActivity.class, AppHarness.nextStarted(home));

        // The collected texts are the failure message, showing what the screen held; the header
        // name is upper-cased.
        assertTrue(AppHarness.texts(child.getWindow().getDecorView()).toString(), AppHarness.texts(child.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("FEMININO", "VESTIDOS", "BLUSAS", "SAIAS")));
        // Waits for the header image request before tapping, so the screen has settled.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.server.requests.toString().contains("GET /vtex/images/feminino.png");
            }
        });
        AppHarness.tap(child.getWindow().getDecorView(), "BLUSAS");
        Intent grid = AppHarness.nextStarted(child);
        assertEquals("/feminino/blusas", ((Category) grid.getSerializableExtra(Category.class.toString())).getId());
    }

    @Test
    public void gridPagesAtTheBottomSortsAndSearches() throws Exception {
        final ProductGridActivity grid = gridOf("/feminino", "Feminino");
        // The first page fills the left column with exactly 10 cells.
        AppHarness.idleUntil(childCount(grid, R.id.view_products_grid_column_left, 10));
        assertEquals("REGATA BÁSICA", cellName(grid, 0));

        final ScrollView scroll = (ScrollView) grid.findViewById(R.id.view_products_grid_scroll);
        // Waits until the scroll content is over twice the viewport height, so scrolling to the
        // content's full height reaches the bottom and loads the next page, growing the column
        // from 10 to 13 cells.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scroll.getChildAt(0).getHeight() > scroll.getHeight() * 2;
            }
        });
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppHarness.idleUntil(childCount(grid, R.id.view_products_grid_column_left, 13));

        // Sorting runs in its own activity; its result is delivered back to the grid by hand with
        // receiveResult.
        grid.findViewById(R.id.view_products_grid_ordination_choice).performClick();
        Intent choice = AppHarness.nextStarted(grid);
        VtexOrdinationChoiceActivity ordination = AppHarness.open(VtexOrdinationChoiceActivity.class, choice);
        AppHarness.tap(ordination.getWindow().getDecorView(), "Maior Preço");
        shadowOf(grid).receiveResult(choice, shadowOf(ordination).getResultCode(), shadowOf(ordination).getResultIntent());
        // After sorting by highest price the first cell must be VESTIDO LONGO PRETO; the child
        // count check keeps cellName from reading a column still being filled.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LinearLayout cells = (LinearLayout) grid.findViewById(R.id.view_products_grid_column_left);
                return cells.getChildCount() >= 10 && "VESTIDO LONGO PRETO".equals(cellName(grid, 0));
            }
        });
        // The loading layout must be gone before the selected ordination label is read.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.findViewById(R.id.view_products_layout_load).getVisibility() == View.GONE;
            }
        });
        assertEquals("Maior Preço", ((TextView) grid.findViewById(R.id.view_products_grid_ordination_selected)).getText().toString());

        // Opening search with a null view, typing and pressing Enter starts a new grid whose
        // results fill 4 cells.
        grid.onSearchPressed(null);
        EditText search = (EditText) grid.findViewById(R.id.action_bar_search_edit_text);
        search.setText("camisa");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        final ProductGridActivity found = AppHarness.open(ProductGridActivity.class, AppHarness.nextStarted(grid));
        AppHarness.idleUntil(childCount(found, R.id.view_products_grid_column_left, 4));
    }

    @Test
    public void gridWithoutProductsSaysSo() throws Exception {
        ProductGridActivity grid = gridOf("/inexistente", "Inexistente");
        // gridOf already waited for either outcome; this asserts the empty one was reached.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.view_products_layout_empty_products).getVisibility());
    }

    @Test
    public void carouselPagesInformsChoosesASizeAndAddsToTheCart() throws Exception {
        ProductGridActivity grid = gridOf("/feminino", "Feminino");
        AppHarness.idleUntil(childCount(grid, R.id.view_products_grid_column_left, 10));
        ((LinearLayout) grid.findViewById(R.id.view_products_grid_column_left)).getChildAt(0).performClick();
        Intent opened = AppHarness.nextStarted(grid);
        // The carousel intent carries maxRequest 13, the same count the grid reaches when fully
        // paged.
        assertEquals(13, opened.getIntExtra("maxRequest", 0));
        final VtexProductsActivity carousel = AppHarness.open(VtexProductsActivity.class, opened);
        View screen = carousel.getWindow().getDecorView();
        assertTrue(AppHarness.texts(screen).contains("REGATA BÁSICA"));
        assertTrue(AppHarness.texts(screen).contains("Por R$ 34.90"));

        final ViewPager pager = (ViewPager) carousel.findViewById(R.id.activity_labellamafia_products_view_pager);
        // While a product without categories is in the catalogue, its searches fail.
        app.server.products.put(new JSONObject().put("productName", "Sem categorias"));
        // Moving to page 9, the last of the first 10, makes the carousel ask for the next page,
        // which fails with 500 while the extra product is present.
        pager.setCurrentItem(9);
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return searches(" -> 500") == 1;
            }
        });
        // Removing the added product restores the catalogue, so the next request for that page
        // succeeds.
        app.server.products.remove(app.server.products.length() - 1);
        // Pages near the end ask again for the page that failed, one request at a time.
        AppHarness.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Flipping between pages 8 and 9 on each poll keeps page changes coming so the
                // carousel asks again; the wait ends once the adapter holds all 13 products and at
                // least two searches have succeeded.
                pager.setCurrentItem(pager.getCurrentItem() == 9 ? 8 : 9);
                return pager.getAdapter().getCount() == 13 && searches(" -> 200") >= 2;
            }
        });
        // The grid's first page and the carousel's second, once each.
        assertEquals(1, searches(" -> 500"));
        assertEquals(2, searches(" -> 200"));
        // Index 12 is the last of 13 pages, where the right arrow must be hidden.
        pager.setCurrentItem(12);
        AppHarness.idleFor(500);
        assertEquals(View.GONE, carousel.findViewById(R.id.activity_labellamafia_right_arrow).getVisibility());
        pager.setCurrentItem(0);
        AppHarness.idleFor(500);

        // The info button shows the product description; back then closes that panel rather than
        // the activity before the cart steps.
        carousel.findViewById(R.id.activity_labellamafia_products_info_view_button).performClick();
        AppHarness.idleFor(1000);
        assertTrue(carousel.findViewById(R.id.activity_labellamafia_product_information_container).isShown());
        assertEquals("Regata Básica da coleção 33 e 34.", ((TextView) carousel.findViewById(R.id.activity_labellamafia_product_information_container_text)).getText().toString());
        carousel.onBackPressed();
        AppHarness.idleFor(1000);

        // Adding to the cart before a size is chosen shows the error toast; choosing M then lets
        // the same click succeed, set the cart to 1 and show the badge.
        carousel.findViewById(R.id.activity_labellamafia_products_cart_view_button).performClick();
        assertEquals(carousel.getString(R.string.error_products_add_cart), ShadowToast.getTextOfLatestToast());
        carousel.findViewById(R.id.activity_labellamafia_products_option_view_button).performClick();
        AppHarness.idleFor(1500);
        AppHarness.tap(carousel.findViewById(R.id.activity_labellamafia_product_option_container_layout), "M");
        AppHarness.idleFor(1000);
        assertEquals("M", ((TextView) carousel.findViewById(R.id.activity_labellamafia_products_option_icon)).getText().toString());
        carousel.findViewById(R.id.activity_labellamafia_products_cart_view_button).performClick();
        AppHarness.idleFor(500);
        assertEquals(carousel.getString(R.string.success_products_add_cart), ShadowToast.getTextOfLatestToast());
        assertEquals(1, VtexStorage.getCartQuantity(carousel));
        assertEquals(View.VISIBLE, carousel.getActionBar().getCustomView().findViewById(R.id.action_bar_right_button_badge).getVisibility());
    }

    @Test
    public void sizeTablesOpenFromTheCarouselAndClose() throws Exception {
        ProductGridActivity grid = gridOf("/feminino", "Feminino");
        AppHarness.idleUntil(childCount(grid, R.id.view_products_grid_column_left, 10));
        ((LinearLayout) grid.findViewById(R.id.view_products_grid_column_left)).getChildAt(0).performClick();
        VtexProductsActivity carousel = AppHarness.open(VtexProductsActivity.class, AppHarness.nextStarted(grid));
        // The size-tables link sits in the option panel, so that panel is opened and given time
        // first.
        carousel.findViewById(R.id.activity_labellamafia_products_option_view_button).performClick();
        AppHarness.idleFor(1000);
        carousel.findViewById(R.id.activity_labellamafia_product_information_option_table_sizes).performClick();

        TableSizesActivity tables = AppHarness.open(TableSizesActivity.class, AppHarness.nextStarted(carousel));
        ViewPager pager = (ViewPager) tables.findViewById(R.id.pager);
        // Three table pages; clicking the first page's view finishes the activity.
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(tables.isFinishing());
    }

    @Test
    public void cartButtonChecksOutInTheWebViewAndEmptiesTheCart() throws Exception {
        Activity home = app.startToHome();
        // Empties the cart first so only the product built below is stored; its variation id 102
        // and quantity 2 appear in the checkout URL as sku=102&qty=2.
        VtexStorage.saveProductsOnCart(home, new java.util.ArrayList<com.valvoro.plataformmodels.ProductCart>());
        com.lanvabex.vtex.Models.VtexVariation size = new com.lanvabex.vtex.Models.VtexVariation();
        size.setId("102");
        com.valvoro.plataformmodels.Option option = new com.valvoro.plataformmodels.Option();
        option.addVariations(size);
        com.valvoro.plataformmodels.ProductCart product = new com.valvoro.plataformmodels.ProductCart();
        product.setOption(option);
        product.setQuantity(2);
        VtexStorage.saveProductsOnCart(home, new java.util.ArrayList<>(java.util.Collections.singletonList(product)));
        // Clears the logged events so the checkout assertions see only events from this test.
        AppEventsLogger.LOGGED.clear();

        ((HomeActivityEnterprise) home).openCart(null);
        Intent checkout = AppHarness.nextStarted(home);
        String url = checkout.getStringExtra(WebViewCheckoutActivity.KEY_URL);
        assertEquals(app.server.getBaseUrl() + "vtex/checkout/cart/add?&sku=102&qty=2&seller=1&sc=1", url);
        // openCart leaves the cart at quantity 0 once it starts checkout.
        assertEquals(0, VtexStorage.getCartQuantity(home));
        assertTrue(AppEventsLogger.LOGGED.contains("fb_mobile_initiated_checkout"));

        WebViewCheckoutActivity web = AppHarness.open(WebViewCheckoutActivity.class, checkout);
        WebView view = (WebView) web.findViewById(R.id.activity_web_view_browser);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // Calls the web view client directly: a page under orderPlaced logs the purchase event,
        // and a page at the store root then finishes the activity.
        shadowOf(view).getWebViewClient().onPageStarted(view, app.server.getBaseUrl() + "vtex/checkout/orderPlaced?og=1", null);
        assertTrue(AppEventsLogger.LOGGED.contains("fb_mobile_purchase"));
        shadowOf(view).getWebViewClient().onPageStarted(view, app.server.getBaseUrl() + "vtex/", null);
        assertTrue(web.isFinishing());
    }
}
