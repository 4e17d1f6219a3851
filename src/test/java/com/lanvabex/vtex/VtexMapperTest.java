/*
 * Passes raw response bodies, wrapped in ConnectionReturns, to VtexMapper's static converters and
 * checks the models that come out. The bodies cover XML categories and banners, JSON product lists
 * with their items, sellers and offers, and the "resources" header that carries the product total.
 */
package com.lanvabex.vtex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvabex.vtex.Mapper.VtexMapper;
import com.lanvabex.vtex.Models.VtexBanner;
import com.lanvabex.vtex.Models.VtexCategory;
import com.lanvabex.vtex.Models.VtexOption;
import com.lanvabex.vtex.Models.VtexOptionFilter;
import com.lanvabex.vtex.Models.VtexProducts;
import com.valvoro.plataformcommunication.models.ConnectionReturns;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VtexMapperTest {

    /**
     * Gives the converters an Android context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void categoriesWithOneOrManyEntriesAndSubcategories() throws Exception {
        ArrayList<VtexCategory> one = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(
                "<MobileAppCategories><Category><Name>Moda</Name><Link>/moda</Link>"
                + "<Images><Image><Link>http://img/moda.png</Link><Width>320</Width><Height>160</Height><WideRatio>100</WideRatio></Image></Images>"
                + "<SubCategories><Category><Name>Vestidos</Name><Link>/moda/vestidos</Link></Category>"
                + "<Category><Name>Saias</Name><Link>/moda/saias</Link></Category></SubCategories></Category></MobileAppCategories>"));
        assertEquals(1, one.size());
        // A category's Link becomes its id, and the image's WideRatio becomes its aspect ratio as
        // a string.
        assertEquals("/moda", one.get(0).getId());
        assertEquals("http://img/moda.png", one.get(0).getCategoryImages().get(0).getLink());
        assertEquals("100", one.get(0).getCategoryImages().get(0).getAspectRadio());
        assertEquals("Saias", one.get(0).getVtexCategoryChildrens().get(1).getName());

        ArrayList<VtexCategory> many = VtexMapper.convertCustomCategory(activity, new ConnectionReturns(
                "<MobileAppCategories><Category><Name>A</Name></Category><Category><Name>B</Name></Category></MobileAppCategories>"));
        assertEquals(2, many.size());
        // A category without a Link gets an empty id.
        assertEquals("", many.get(1).getId());
        // A root element other than MobileAppCategories yields null, not an empty list.
        assertNull(VtexMapper.convertCustomCategory(activity, new ConnectionReturns("<Other/>")));
    }

    @Test
    public void bannersNeedImageNameAndLink() throws Exception {
        ArrayList<VtexBanner> banners = VtexMapper.convertCustomBannersToObject(activity, new ConnectionReturns(
                "<PromotionalBanners><Banner><Image>http://img/1.png</Image><Name>Verão</Name><Link>/verao</Link></Banner>"
                + "<Banner><Image>http://img/2.png</Image><Name>Sem link</Name></Banner></PromotionalBanners>"));
        // The second banner has no Link, so it is dropped.
        assertEquals(1, banners.size());
        assertEquals("http://img/1.png", banners.get(0).getImage());
        assertEquals("/verao", banners.get(0).getLink());
    }

    /**
     * Builds one item JSON with seller "1", a labelled front image at the given URL, an unlabelled
     * back image, and an offer with the given list price, price and stock.
     */
    private static String item(String id, double list, double price, int quantity, String image) {
        return "{\"itemId\":\"" + id + "\",\"name\":\"" + id + "\",\"images\":[{\"imageUrl\":\"" + image + "\",\"imageLabel\":\"frente\"},"
                + "{\"imageUrl\":\"http://img/back-" + id + ".jpg\"}],"
                + "\"sellers\":[{\"sellerId\":\"1\",\"commertialOffer\":{\"ListPrice\":" + list + ",\"Price\":" + price + ",\"AvailableQuantity\":" + quantity + "}}]}";
    }

    @Test
    public void productsTakeTheLowestInStockPriceAndTheMainImage() throws Exception {
        String body = "[{\"linkText\":\"camisa\",\"productName\":\"Camisa\",\"items\":["
                + item("P", 100, 50, 0, "http://img/p.jpg") + "," + item("M", 100, 80, 2, "http://img/m.jpg") + ","
                + item("G", 90, 90, 3, "http://img/g.jpg") + "]},"
                + "{\"linkText\":\"esgotada\",\"productName\":\"Esgotada\",\"items\":[" + item("U", 10, 10, 0, "http://img/u.jpg") + "]},"
                + "{\"linkText\":\"sem-promocao\",\"items\":[{\"itemId\":\"S\",\"sellers\":[{\"commertialOffer\":{\"ListPrice\":30,\"AvailableQuantity\":1}}]}]}]";
        ArrayList<VtexProducts> products = VtexMapper.convertLabellamafiaProductsFromResponse(new ConnectionReturns(body), activity);

        VtexProducts shirt = products.get(0);
        assertEquals("camisa", shirt.getId());
        // P costs 50 but has no stock, so it is skipped. Of M (80) and G (90), the lower price 80
        // wins, and M's list price of 100 becomes the price. The main image still comes from the
        // first item, P.
        assertEquals("100.00", shirt.getPrice());
        assertEquals("80.00", shirt.getSpecialPrice());
        assertTrue(shirt.isHasStock());
        assertEquals("http://img/p.jpg", shirt.getImages().get(0));

        VtexProducts soldOut = products.get(1);
        assertFalse(soldOut.isHasStock());
        // With nothing in stock, the price shows "0.00" and the variation has no special price.
        assertEquals("0.00", soldOut.getPrice());
        assertNull(soldOut.getOption().getVariations().get(0).getSpecialPrice());

        VtexProducts listPriceOnly = products.get(2);
        // An offer with only a ListPrice of 30 gives price "30.00" and no special price.
        assertEquals("30.00", listPriceOnly.getPrice());
        assertNull(listPriceOnly.getSpecialPrice());
    }

    @Test
    public void aSizeIsAvailableWhenAnyOfItsVariationsHasStock() throws Exception {
        // P1 and P2 share size "P" and M1 is size "M". M1's images array is empty.
        String body = "[{\"linkText\":\"saia\",\"items\":["
                + item("P1", 50, 50, 0, "http://img/p1.jpg").replace("{\"itemId", "{\"variations\":[\"Tamanho\"],\"Tamanho\":[\"P\"],\"itemId") + ","
                + item("P2", 60, 60, 2, "http://img/p2.jpg").replace("{\"itemId", "{\"variations\":[\"Tamanho\"],\"Tamanho\":[\"P\"],\"itemId") + ","
                + "{\"variations\":[\"Tamanho\"],\"Tamanho\":[\"M\"],\"itemId\":\"M1\",\"images\":[],\"sellers\":[{\"commertialOffer\":{\"ListPrice\":70,\"Price\":70,\"AvailableQuantity\":1}}]}]}]";
        VtexOption option = (VtexOption) VtexMapper.convertLabellamafiaProductsFromResponse(new ConnectionReturns(body), activity).get(0).getOption();

        // Asks for the filter structure with no filter chosen (an empty list and -1), and takes
        // the first group, the sizes.
        ArrayList<VtexOptionFilter> sizes = option.getFiltersStructWithFilter(new ArrayList<VtexOptionFilter>(), -1).get(0).getFilters();
        assertEquals(2, sizes.size());
        assertEquals("P", sizes.get(0).getVariationValue());
        // "P" is available because P2 has 2 in stock, even though P1 has none.
        assertTrue(sizes.get(0).isVariationStock());
        assertEquals("M", sizes.get(1).getVariationValue());
        // M1 has no images, so its size gets no image.
        assertNull(sizes.get(1).getVariationImage());
    }

    @Test
    public void totalOfProductsFromTheResourcesHeader() {
        // The total is the number after the slash in "0-9/134", and other headers are ignored. No
        // headers at all gives 0.
        assertEquals(134, VtexMapper.getNumberOfProducts(new Header[]{new BasicHeader("Content-Type", "application/json"), new BasicHeader("resources", "0-9/134")}));
        assertEquals(0, VtexMapper.getNumberOfProducts(new Header[0]));
    }
}
