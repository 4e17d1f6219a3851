/*
 * Small working replacement, on this machine, for the servers the app talks to and that can't be
 * had here: the app backend of com.daltero.network.APIConnection (token, app record, device
 * tokens, POI) and the store's VTEX side (the XML files its CustomSettings name, the catalogue
 * search, checkout, cart and account pages, product images), and, through SocialApis, the YouTube,
 * Instagram and Twitter APIs and the store's Facebook page. Tests and runs start it on a free
 * port. It answers from the data files in stubs/server/data ({{base}} there becomes its own
 * address) and computes every answer from the request: credentials, bearer tokens, filtering,
 * sorting and paging. Its data stay open (backend, products) so that a test or run can change them.
 */
package com.norrinex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {

    private static final String SEARCH = "/vtex/api/catalog_system/pub/products/search";

    private final HttpServer server;
    private final File dataDir;
    private final String baseUrl;
    private final Set<String> tokens = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final List<JSONObject> cart = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

    /** clients (id to secret), apps (id to record) and poi (app id to list), as backend.json holds them */
    public final JSONObject backend;
    /** the catalogue, in VTEX's search shape, as products.json holds it */
    public final JSONArray products;
    /** each device token registered: app id, PlatformName and DeviceToken */
    public final List<Map<String, String>> deviceTokens = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** the social APIs' data: youtube, instagram and twitter, as social.json holds them */
    public final JSONObject social;
    private final SocialApis socialApis;
    /** each request answered: "METHOD path?query -> status" */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private StubServer(File dataDir) throws Exception {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        backend = new JSONObject(data("backend.json"));
        products = new JSONArray(data("products.json"));
        social = new JSONObject(data("social.json"));
        socialApis = new SocialApis(social);
        server.start();
    }

    /** Starts a server on a free port with the data of stubs/server/data (or -Dstub.data). */
    public static StubServer start() throws Exception {
        return new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")));
    }

    /** Where it answers, ending in "/": the app backend is under v1/, the store under vtex/. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), "UTF-8").replace("{{base}}", baseUrl);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        int status;
        try {
            status = answer(exchange, exchange.getRequestMethod(), path, query == null ? "" : query);
        } catch (Exception e) {
            status = send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " -> " + status);
        exchange.close();
    }

    private int answer(HttpExchange exchange, String method, String path, String query) throws Exception {
        String[] parts = path.split("/");
        if (path.equals("/v1/oauth/token") && method.equals("POST")) {
            // Client credentials are read only from the form body here, whereas OAuth 2.0 (RFC
            // 6749) has a token endpoint also accept them through HTTP Basic authentication; a
            // client that sends an Authorization: Basic header and no client_secret field gets 401
            // invalid_client from this stub.
            Map<String, String> form = form(read(exchange.getRequestBody()));
            JSONObject clients = backend.getJSONObject("clients");
            String clientId = form.get("client_id");
            if (!"client_credentials".equals(form.get("grant_type")) || clientId == null || !clients.has(clientId)
                    || !clients.getString(clientId).equals(form.get("client_secret"))) {
                return json(exchange, 401, new JSONObject().put("error", "invalid_client"));
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            // The token is announced as lasting 3600 seconds, but it stays in tokens until the
            // server stops, so a token used past that lifetime is still accepted here, unlike an
            // OAuth 2.0 server, where expires_in is the time after which the token stops being
            // valid.
            return json(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "bearer").put("expires_in", 3600));
        }
        if (path.startsWith("/v1/apps/")) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ") || !tokens.contains(authorization.substring(7))) {
                // The 401 goes out with no WWW-Authenticate header, which HTTP (RFC 7235) and
                // bearer-token use (RFC 6750) require on a 401, so a client that reads that header
                // to learn the scheme or the error finds nothing here.
                return json(exchange, 401, new JSONObject().put("Message", "Authorization has been denied for this request."));
            }
            String appId = parts[3];
            if (!backend.getJSONObject("apps").has(appId)) {
                return json(exchange, 404, new JSONObject().put("Message", "App " + appId + " not found"));
            }
            if (parts.length == 4 && method.equals("GET")) {
                return json(exchange, 200, new JSONObject().put("Data", backend.getJSONObject("apps").getJSONObject(appId)));
            }
            if (parts.length == 5 && parts[4].equals("device_tokens") && method.equals("POST")) {
                Map<String, String> form = form(read(exchange.getRequestBody()));
                if (form.get("DeviceToken") == null || form.get("PlatformName") == null) {
                    return json(exchange, 400, new JSONObject().put("Message", "PlatformName and DeviceToken are required"));
                }
                Map<String, String> registered = new HashMap<String, String>(form);
                registered.put("AppId", appId);
                deviceTokens.add(registered);
                return json(exchange, 200, new JSONObject().put("Data", new JSONObject(registered)));
            }
            if (path.endsWith("/features/geofences/poi/") && method.equals("GET")) {
                JSONObject poi = backend.getJSONObject("poi");
                return json(exchange, 200, new JSONObject().put("Data", poi.has(appId) ? poi.getJSONArray(appId) : new JSONArray()));
            }
        }
        if (path.startsWith("/vtex/files/") && new File(dataDir, parts[3]).isFile()) {
            return send(exchange, 200, "text/xml; charset=utf-8", data(parts[3]).getBytes("UTF-8"));
        }
        if (path.startsWith(SEARCH)) {
            return search(exchange, path.substring(SEARCH.length()), form(query).get("O"));
        }
        if (path.startsWith("/vtex/images/") && path.endsWith(".png")) {
            return send(exchange, 200, "image/png", image(parts[3]));
        }
        if (path.equals("/vtex/checkout/cart/add")) {
            return addToCart(exchange, query);
        }
        if (path.equals("/vtex/checkout") || path.equals("/vtex/checkout/")) {
            return page(exchange, "Carrinho", cartLines());
        }
        if (path.equals("/vtex/checkout/orderPlaced")) {
            String order = "Pedido " + (orders.size() + 1) + ": " + cartLines();
            orders.add(order);
            cart.clear();
            return page(exchange, "Pedido realizado", order);
        }
        if (path.equals("/vtex/Account/Orders")) {
            return page(exchange, "Meus pedidos", orders.isEmpty() ? "Nenhum pedido" : String.join("<br>", orders));
        }
        if (path.equals("/vtex/")) {
            JSONObject apps = backend.getJSONObject("apps");
            for (Iterator<String> ids = apps.keys(); ids.hasNext(); ) {
                JSONObject app = apps.getJSONObject(ids.next());
                if ((baseUrl + "vtex/").equals(app.getJSONObject("CustomSettings").optString("VTEXStoreUrl"))) {
                    return page(exchange, app.getString("Title"), "Loja");
                }
            }
        }
        if (parts.length == 4 && parts[3].equals("p") && product(parts[2]) != null) {
            JSONObject product = product(parts[2]);
            return page(exchange, product.getString("productName"), product.getString("description"));
        }
        int socialStatus = socialApis.answer(exchange, method, path, form(query));
        if (socialStatus != 0) {
            return socialStatus;
        }
        return send(exchange, 404, "text/plain", ("Not found: " + path).getBytes("UTF-8"));
    }

    /**
     * VTEX's catalogue search: the path is a category ("/feminino/vestidos") when a product is in
     * it, else a full-text term; O= sorts; the "resources" header "from-to" pages and the answer
     * carries "from-to/total".
     */
    private int search(HttpExchange exchange, String path, String order) throws Exception {
        String wanted = path.replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
        List<JSONObject> inCategory = new ArrayList<JSONObject>();
        List<JSONObject> byText = new ArrayList<JSONObject>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            JSONArray categories = product.getJSONArray("categories");
            for (int c = 0; c < categories.length(); c++) {
                if (categories.getString(c).toLowerCase(Locale.ROOT).equals("/" + wanted + "/")) {
                    inCategory.add(product);
                    break;
                }
            }
            String text = (product.getString("productName") + " " + product.getString("description")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : wanted.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                byText.add(product);
            }
        }
        List<JSONObject> found = wanted.isEmpty() || inCategory.isEmpty() ? byText : inCategory;
        if (order != null) {
            Collections.sort(found, comparator(order));
        }
        String range = exchange.getRequestHeaders().getFirst("resources");
        String[] bounds = (range == null ? "0-9" : range).split("-");
        int from = Integer.parseInt(bounds[0].trim());
        int to = Integer.parseInt(bounds[1].trim());
        if (from < 0 || to < from || to - from >= 50) {
            return send(exchange, 400, "text/plain", ("Invalid resources range " + range).getBytes("UTF-8"));
        }
        JSONArray page = new JSONArray();
        for (int i = from; i <= to && i < found.size(); i++) {
            page.put(found.get(i));
        }
        exchange.getResponseHeaders().add("resources", from + "-" + to + "/" + found.size());
        return json(exchange, 200, page);
    }

    private static Comparator<JSONObject> comparator(final String order) {
        final Collator collator = Collator.getInstance(new Locale("pt", "BR"));
        return new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                try {
                    switch (order) {
                        case "OrderByPriceASC": return Double.compare(price(a), price(b));
                        case "OrderByPriceDESC": return Double.compare(price(b), price(a));
                        case "OrderByNameASC": return collator.compare(a.getString("productName"), b.getString("productName"));
                        case "OrderByNameDESC": return collator.compare(b.getString("productName"), a.getString("productName"));
                        case "OrderByReleaseDateDESC": return b.getString("releaseDate").compareTo(a.getString("releaseDate"));
                        case "OrderByTopSaleDESC": return Integer.compare(b.getInt("salesCount"), a.getInt("salesCount"));
                        case "OrderByReviewRateDESC": return Double.compare(b.getDouble("reviewRate"), a.getDouble("reviewRate"));
                        case "OrderByBestDiscountDESC": return Double.compare(discount(b), discount(a));
                        default: return 0;
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    private static List<JSONObject> offers(JSONObject product) throws Exception {
        List<JSONObject> offers = new ArrayList<JSONObject>();
        JSONArray items = product.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            offers.add(items.getJSONObject(i).getJSONArray("sellers").getJSONObject(0).getJSONObject("commertialOffer"));
        }
        return offers;
    }

    /** The lowest price of the items in stock, or of all items when none is. */
    private static double price(JSONObject product) throws Exception {
        double inStock = Double.MAX_VALUE;
        double any = Double.MAX_VALUE;
        for (JSONObject offer : offers(product)) {
            any = Math.min(any, offer.getDouble("Price"));
            if (offer.getInt("AvailableQuantity") > 0) {
                inStock = Math.min(inStock, offer.getDouble("Price"));
            }
        }
        return inStock == Double.MAX_VALUE ? any : inStock;
    }

    private static double discount(JSONObject product) throws Exception {
        double best = 0;
        for (JSONObject offer : offers(product)) {
            best = Math.max(best, 1 - offer.getDouble("Price") / offer.getDouble("ListPrice"));
        }
        return best;
    }

    private JSONObject product(String linkText) throws Exception {
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("linkText").equals(linkText)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** checkout/cart/add?sku=..&qty=..&seller=..(repeated)&sc=..: each SKU must exist. */
    private int addToCart(HttpExchange exchange, String query) throws Exception {
        String sku = null;
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue[0].equals("sku")) {
                sku = keyValue.length > 1 ? keyValue[1] : "";
            } else if (keyValue[0].equals("qty") && sku != null) {
                JSONObject line = skuLine(sku, Integer.parseInt(keyValue[1]));
                if (line == null) {
                    return page(exchange, "Carrinho", "SKU " + sku + " não encontrado");
                }
                cart.add(line);
                sku = null;
            }
        }
        return page(exchange, "Carrinho", cartLines());
    }

    private JSONObject skuLine(String sku, int quantity) throws Exception {
        for (int i = 0; i < products.length(); i++) {
            JSONArray items = products.getJSONObject(i).getJSONArray("items");
            for (int k = 0; k < items.length(); k++) {
                JSONObject item = items.getJSONObject(k);
                if (item.getString("itemId").equals(sku)) {
                    double price = item.getJSONArray("sellers").getJSONObject(0).getJSONObject("commertialOffer").getDouble("Price");
                    return new JSONObject().put("name", item.getString("nameComplete")).put("quantity", quantity).put("price", price);
                }
            }
        }
        return null;
    }

    private String cartLines() throws Exception {
        if (cart.isEmpty()) {
            return "Carrinho vazio";
        }
        StringBuilder lines = new StringBuilder();
        double total = 0;
        for (JSONObject line : cart) {
            lines.append(line.getInt("quantity")).append(" x ").append(line.getString("name")).append("<br>");
            total += line.getInt("quantity") * line.getDouble("price");
        }
        return lines.append(String.format(Locale.ROOT, "Total: R$ %.2f", total)).toString();
    }

    /** A solid PNG whose colour comes from its name, so each product shows its own. */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (!keyValue[0].isEmpty()) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return form;
    }

    static String read(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private static int page(HttpExchange exchange, String title, String body) throws IOException {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
    }

    static int json(HttpExchange exchange, int status, Object json) throws IOException {
        return send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes("UTF-8"));
    }

    static int send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
        return status;
    }
}
