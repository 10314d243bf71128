// Stand-in for the shop's backend: the shop behind ShopServer. Catalog, categories, home and CMS
// blocks, postcodes, shipping rules and coupons come from shop-data.json; carts, customers,
// addresses, wishlists, saved cards, card tokens, orders and their bank slips live in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.Collator;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Shop {

    static final class Request {
        String method;
        String path;
        final Map<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String body;
    }

    static final class Reply {
        final int status;
        final JsonElement body;
        /** A plain text page sent instead of the JSON body, when set. */
        final String page;

        Reply(int status, JsonElement body) {
            this(status, body, null);
        }

        Reply(int status, JsonElement body, String page) {
            this.status = status;
            this.body = body;
            this.page = page;
        }
    }

    /** Sent as the app's error list: [{"code": ..., "message": ...}] with the status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonArray body() {
            JsonArray errors = new JsonArray();
            errors.add(obj("code", code, "message", getMessage()));
            return errors;
        }
    }

    private static final class Account {
        final JsonObject customer;
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> wishlist = new ArrayList<>();
        final List<JsonObject> cards = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();

        Account(JsonObject customer) {
            this.customer = customer;
        }
    }

    private static final class Cart {
        final String token;
        final Map<String, Integer> items = new LinkedHashMap<>();
        JsonObject coupon;
        String shippingAddressId;
        String billingAddressId;

        Cart(String token) {
            this.token = token;
        }
    }

    private static final String USER_TOKEN = "calvinia-api-user-token";
    private static final String CART_TOKEN = "calvinia-cart-token";
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    private static final Collator COLLATOR = Collator.getInstance(new Locale("pt", "BR"));
    private static final List<String> CUSTOMER_FIELDS = List.of("first_name", "last_name", "tax_identification", "gender",
            "birthday", "is_newsletter_subscribed", "password");

    private final JsonObject data;
    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, JsonObject> sizes = new HashMap<>();
    private final Map<String, JsonObject> productOfSize = new HashMap<>();
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, String> parents = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, JsonObject> vault = new HashMap<>();
    private final Map<String, String> slips = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] vaultKey = new byte[32];
    private int nextId = 1;
    private int nextOrder = 200001;

    Shop() {
        try (Reader in = new InputStreamReader(Shop.class.getResourceAsStream("shop-data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        random.nextBytes(vaultKey);
        for (JsonObject product : list(data, "products")) {
            products.put(str(product, "product_id"), product);
            for (JsonObject size : list(product, "sizes")) {
                sizes.put(str(size, "id"), size);
                productOfSize.put(str(size, "id"), product);
            }
        }
        indexCategories(list(data, "categories"), null);
        for (JsonObject seed : list(data, "customers")) {
            JsonObject customer = seed.deepCopy();
            customer.remove("addresses");
            customer.addProperty("id", String.valueOf(nextId++));
            Account account = new Account(customer);
            accounts.put(str(customer, "email"), account);
            list(seed, "addresses").forEach(a -> saveAddress(account, a.deepCopy(), null));
        }
    }

    private void indexCategories(List<JsonObject> nodes, String parent) {
        for (JsonObject node : nodes) {
            categories.put(str(node, "id"), node);
            if (parent != null) {
                parents.put(str(node, "id"), parent);
            }
            indexCategories(list(node, "children"), str(node, "id"));
        }
    }

    synchronized Reply handle(Request r) {
        try {
            String[] slip = match(r, "GET boleto/*");
            if (slip != null) {
                if (!slips.containsKey(slip[0])) {
                    throw new ApiError(404, "BOLETO_NOT_FOUND", "Boleto não encontrado.");
                }
                return new Reply(200, null, slips.get(slip[0]));
            }
            return new Reply(200, route(r));
        } catch (ApiError e) {
            return new Reply(e.status, e.body());
        } catch (RuntimeException e) {
            return new Reply(500, new ApiError(500, "API_ERROR", String.valueOf(e)).body());
        }
    }

    private JsonElement route(Request r) {
        String[] args;
        // HttpAPI
        if (match(r, "GET catalog") != null) return catalog(r, null);
        if ((args = match(r, "GET catalog/category/*")) != null) return catalog(r, category(args[0]));
        if ((args = match(r, "GET catalog/product/*")) != null) return productResult(args[0]);
        if (match(r, "GET catalog/suggestion") != null) return suggestions(r.params.getOrDefault("lookup", ""));
        if (match(r, "GET home") != null) return home(r);
        if (match(r, "GET brand") != null) return brands(r);
        if (match(r, "GET category") != null) return categoryList(list(data, "categories"), intParam(r, "max_deep", 0));
        if ((args = match(r, "GET category/node/*")) != null) return categoryJson(category(args[0]), intParam(r, "max_deep", 0));
        if ((args = match(r, "GET cms/*")) != null) return cms(args[0]);
        if ((args = match(r, "GET address/postcode/*")) != null) return postcode(args[0]);
        if (match(r, "GET wishlist") != null) return sharedWishlist(r.params.get("token"));
        if (match(r, "GET faq") != null) return data.get("faq");
        // HttpsAPI
        if (match(r, "GET cart") != null) return cartJson(cart(r));
        if (match(r, "GET cart/add") != null) return addToCart(r);
        if (match(r, "GET cart/remove") != null) return removeFromCart(r);
        if (match(r, "GET cart/quantity") != null) return changeQuantity(r);
        if (match(r, "POST customer/login") != null) return login(json(r));
        if (match(r, "POST customer/logout") != null) return logout(r);
        if (match(r, "POST customer") != null) return register(json(r));
        if (match(r, "GET customer") != null) return customerJson(account(r), r.headers.get(USER_TOKEN));
        if (match(r, "PUT customer") != null) return editCustomer(account(r), json(r), r.headers.get(USER_TOKEN));
        if (match(r, "GET customer/order") != null) return array(account(r).orders);
        if ((args = match(r, "GET customer/order/*")) != null) return find(account(r).orders, "order_number", args[0], "ORDER_NOT_FOUND", "Pedido");
        if (match(r, "GET customer/address") != null) return array(account(r).addresses);
        if (match(r, "POST customer/address") != null) return saveAddress(account(r), json(r), null);
        if ((args = match(r, "PUT customer/address/*")) != null) return saveAddress(account(r), json(r), args[0]);
        if ((args = match(r, "DELETE customer/address/*")) != null) return removeAddress(account(r), args[0]);
        if (match(r, "GET customer/wishlist") != null) return wishlist(account(r));
        if (match(r, "POST customer/wishlist") != null) return addToWishlist(account(r), r.params.get("product_id"), r.params.get("product_sku"));
        if ((args = match(r, "DELETE customer/wishlist/*")) != null) return removeFromWishlist(account(r), args[0]);
        if (match(r, "GET customer/creditcard") != null) return savedCards(account(r));
        if ((args = match(r, "DELETE customer/creditcard/*")) != null) return removeSavedCard(account(r), args[0]);
        if (match(r, "POST checkout/calculator") != null) return checkout(account(r), filledCart(r), json(r));
        // HttpsAPI, and PciApi for orders with card data (pci_url is this server too)
        if (match(r, "POST checkout/order") != null) return placeOrder(account(r), filledCart(r), json(r), r.headers.get("host"));
        throw new ApiError(404, "API_NOT_FOUND", "Recurso não encontrado: " + r.method + " " + r.path);
    }

    /** The path's wildcard parts when method and path fit the route, else null. */
    private static String[] match(Request r, String route) {
        String[] parts = route.split(" ");
        String[] want = parts[1].split("/");
        String[] got = r.path.replaceAll("^/+|/+$", "").split("/");
        if (!r.method.equals(parts[0]) || want.length != got.length) {
            return null;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                args.add(URLDecoder.decode(got[i], StandardCharsets.UTF_8));
            } else if (!want[i].equals(got[i])) {
                return null;
            }
        }
        return args.toArray(new String[0]);
    }

    // ---- catalog

    /** One page of the products matching lookup, category and filters, sorted, with the filters their scope offers. */
    private JsonObject catalog(Request r, JsonObject category) {
        String lookup = r.params.get("lookup");
        Map<String, Set<String>> filters = new LinkedHashMap<>();
        for (String group : r.params.getOrDefault("filters", "").split(",")) {
            if (group.indexOf('=') > 0) {
                filters.put(group.substring(0, group.indexOf('=')).trim(), new HashSet<>(List.of(group.substring(group.indexOf('=') + 1).split("\\|"))));
            }
        }
        List<JsonObject> scope = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if ((category == null || values(p, "category").contains(str(category, "id"))) && matches(p, lookup)) {
                scope.add(p);
                if (filters.entrySet().stream().allMatch(f -> f.getValue().stream().anyMatch(v -> f.getKey().equals("price")
                        ? inRange(price(p), v) : values(p, f.getKey()).contains(v)))) {
                    found.add(p);
                }
            }
        }
        found.sort(order(r.params.get("criteria"), r.params.get("ascdsc")));
        JsonArray list = new JsonArray();
        page(found, r, 30).forEach(p -> list.add(productJson(p, false)));
        JsonObject result = obj("products", list, "total", found.size(), "error", false);
        if (!"1".equals(r.params.get("refine"))) {
            result.add("filters", facets(scope));
        }
        result.add("campaigns", category != null && category.has("campaigns") ? category.get("campaigns") : new JsonArray());
        return result;
    }

    /** The values a product has for one filter type (category includes the ancestors). */
    private List<String> values(JsonObject p, String type) {
        List<String> values = new ArrayList<>();
        if (type.equals("size")) {
            list(p, "sizes").forEach(s -> values.add(str(s, "size")));
        } else if (type.equals("category")) {
            for (JsonElement c : p.getAsJsonArray("categories")) {
                for (String id = c.getAsString(); id != null; id = parents.get(id)) {
                    values.add(id);
                }
            }
        } else if (type.equals("price")) {
            data.getAsJsonArray("price_ranges").forEach(range -> {
                if (inRange(price(p), range.getAsString())) {
                    values.add(range.getAsString());
                }
            });
        } else if (str(p, type) != null) {
            values.add(str(p, type));
        }
        return values;
    }

    private static boolean inRange(BigDecimal price, String range) {
        String[] bounds = range.split("-");
        return bounds.length == 2 && price.compareTo(new BigDecimal(bounds[0].trim())) >= 0
                && price.compareTo(new BigDecimal(bounds[1].trim())) < 0;
    }

    private JsonArray facets(List<JsonObject> scope) {
        JsonArray filters = new JsonArray();
        for (String type : List.of("brand", "color", "size", "price", "gender", "sport")) {
            Set<String> present = new LinkedHashSet<>();
            scope.forEach(p -> present.addAll(values(p, type)));
            List<String> values = new ArrayList<>(present);
            if (type.equals("price")) {
                values.sort(Comparator.comparing(range -> new BigDecimal(range.split("-")[0])));
            } else if (!type.equals("size")) {
                values.sort(COLLATOR);
            }
            JsonArray items = new JsonArray();
            for (String value : values) {
                String label = type.equals("price") ? "R$ " + value.replace("-", " a R$ ") : value;
                items.add(obj("label", label, "value", value));
            }
            if (items.size() > 0) {
                filters.add(obj("type", type, "filter_items", items));
            }
        }
        return filters;
    }

    private Comparator<JsonObject> order(String criteria, String ascdsc) {
        Comparator<JsonObject> byName = Comparator.comparing(p -> str(p, "product_name"), COLLATOR);
        Comparator<JsonObject> order = Comparator.comparing(p -> p.get("popularity").getAsInt());
        if ("name".equals(criteria)) {
            order = byName;
        } else if ("brand".equals(criteria)) {
            order = Comparator.<JsonObject, String>comparing(p -> str(p, "brand"), COLLATOR).thenComparing(byName);
        } else if ("price".equals(criteria)) {
            order = Comparator.comparing(this::price);
        } else if ("discount".equals(criteria)) {
            order = Comparator.comparing(this::discountPercent);
        }
        return "asc".equals(ascdsc) ? order : order.reversed();
    }

    /** Every word of the lookup appears in the name, brand, description or category names (accents ignored). */
    private boolean matches(JsonObject p, String lookup) {
        StringBuilder text = new StringBuilder(str(p, "product_name") + " " + str(p, "brand") + " " + str(p, "description"));
        values(p, "category").forEach(id -> text.append(' ').append(str(categories.get(id), "name")));
        String haystack = plain(text.toString());
        for (String word : plain(lookup).split("\\s+")) {
            if (!haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private JsonObject productResult(String sku) {
        JsonObject p = products.containsKey(sku) ? products.get(sku) : productOfSize.get(sku);
        if (p == null) {
            throw new ApiError(404, "PRODUCT_NOT_FOUND", "Produto não encontrado.");
        }
        JsonArray list = new JsonArray();
        list.add(productJson(p, true));
        return obj("products", list, "total", 1, "error", false);
    }

    /** A product as the app reads it: discount and installments computed, data-only fields left out. */
    private JsonObject productJson(JsonObject p, boolean full) {
        JsonObject json = p.deepCopy();
        List.of("categories", "color", "gender", "sport", "popularity", "related", "look").forEach(json::remove);
        BigDecimal[] best = last(installments(price(p)));
        json.addProperty("url", "/catalog/product/" + str(p, "product_id"));
        json.addProperty("discount_percent", discountPercent(p));
        json.addProperty("installment_max", best[0].toPlainString());
        json.addProperty("installment_value", money(best[1]));
        json.add("zoom_images", p.get("other_images").deepCopy());
        if (full) {
            json.add("related", productList(p.getAsJsonArray("related")));
            json.add("look", productList(p.getAsJsonArray("look")));
        }
        return json;
    }

    private JsonArray productList(JsonArray ids) {
        JsonArray list = new JsonArray();
        if (ids != null) {
            ids.forEach(id -> list.add(productJson(products.get(id.getAsString()), false)));
        }
        return list;
    }

    private BigDecimal price(JsonObject p) {
        return new BigDecimal(str(p, "discount_price"));
    }

    private int discountPercent(JsonObject p) {
        BigDecimal original = new BigDecimal(str(p, "original_price"));
        return original.subtract(price(p)).multiply(HUNDRED).divide(original, 0, RoundingMode.HALF_UP).intValue();
    }

    /** Installment options [count, value] for an amount: up to the data's max, none below its minimum value. */
    private List<BigDecimal[]> installments(BigDecimal total) {
        JsonObject rule = data.getAsJsonObject("installments");
        List<BigDecimal[]> list = new ArrayList<>();
        for (int count = 1; count <= rule.get("max").getAsInt(); count++) {
            BigDecimal value = total.divide(new BigDecimal(count), 2, RoundingMode.HALF_UP);
            if (count == 1 || value.compareTo(new BigDecimal(str(rule, "min_value"))) >= 0) {
                list.add(new BigDecimal[]{new BigDecimal(count), value});
            }
        }
        return list;
    }

    /** Search terms (category and brand names) and products for what the user is typing. */
    private JsonArray suggestions(String lookup) {
        Set<String> terms = new LinkedHashSet<>();
        categories.values().forEach(c -> terms.add(str(c, "name")));
        products.values().forEach(p -> terms.add(str(p, "brand")));
        terms.removeIf(term -> !plain(term).contains(plain(lookup)));
        JsonArray termList = new JsonArray();
        terms.forEach(term -> termList.add(obj("name", term)));
        JsonArray productList = new JsonArray();
        products.values().stream().filter(p -> matches(p, lookup)).limit(6).forEach(p -> productList.add(obj(
                "name", p.get("product_name"), "product_id", p.get("product_id"), "brand", p.get("brand"),
                "product_image", p.get("product_image"), "original_price", p.get("original_price"), "discount_price", p.get("discount_price"))));
        JsonArray groups = new JsonArray();
        if (termList.size() > 0) {
            groups.add(obj("label", "Sugestões", "type", "term", "suggestions", termList));
        }
        if (productList.size() > 0) {
            groups.add(obj("label", "Produtos", "type", "product", "suggestions", productList));
        }
        return groups;
    }

    // ---- content

    /** The home tabs (with type only that tab), each with one page of its banners. */
    private JsonObject home(Request r) {
        String type = r.params.get("type");
        int perPage = intParam(r, "itemsPerPage", 15);
        JsonArray filters = new JsonArray();
        for (JsonObject tab : list(data, "home")) {
            if (type == null || type.equals(str(tab, "id"))) {
                List<JsonObject> banners = list(tab, "banners");
                filters.add(obj("id", tab.get("id"), "label", tab.get("label"), "selected", filters.size() == 0,
                        "has_more", intParam(r, "page", 1) * perPage < banners.size(), "banners", array(page(banners, r, perPage))));
            }
        }
        return obj("filters", filters);
    }

    private JsonObject brands(Request r) {
        Set<String> names = new TreeSet<>(COLLATOR);
        products.values().forEach(p -> names.add(str(p, "brand")));
        JsonArray brands = new JsonArray();
        for (String name : page(new ArrayList<>(names), r, 30)) {
            brands.add(obj("id", plain(name).replaceAll("[^a-z0-9]+", "-"), "name", name));
        }
        return obj("brands", brands);
    }

    private JsonArray categoryList(List<JsonObject> nodes, int depth) {
        JsonArray list = new JsonArray();
        nodes.forEach(node -> list.add(categoryJson(node, depth)));
        return list;
    }

    /** A category with its product count and its children down to depth levels (0: all). */
    private JsonObject categoryJson(JsonObject node, int depth) {
        String id = str(node, "id");
        long amount = products.values().stream().filter(p -> values(p, "category").contains(id)).count();
        return obj("id", id, "name", node.get("name"), "product_amount", amount,
                "children", categoryList(depth == 1 ? List.of() : list(node, "children"), depth - 1));
    }

    private JsonObject category(String id) {
        if (!categories.containsKey(id)) {
            throw new ApiError(404, "CATEGORY_NOT_FOUND", "Categoria não encontrada.");
        }
        return categories.get(id);
    }

    /** A promotion's blocks, with the product and category ids of the data file filled in. */
    private JsonArray cms(String key) {
        if (!data.getAsJsonObject("cms").has(key)) {
            throw new ApiError(404, "PROMOTION_NOT_FOUND", "Promoção não encontrada.");
        }
        JsonArray blocks = new JsonArray();
        for (JsonObject block : list(data.getAsJsonObject("cms"), key)) {
            JsonObject json = block.deepCopy();
            if (block.has("products")) {
                json.add("products", productList(block.getAsJsonArray("products")));
            }
            if (block.has("categories")) {
                List<JsonObject> nodes = new ArrayList<>();
                block.getAsJsonArray("categories").forEach(id -> nodes.add(category(id.getAsString())));
                json.add("categories", categoryList(nodes, 0));
            }
            blocks.add(json);
        }
        return blocks;
    }

    private JsonObject postcode(String postcode) {
        return find(list(data, "postcodes"), "postcode", postcode.replaceAll("\\D", ""), "POSTCODE_NOT_FOUND", "CEP").deepCopy();
    }

    // ---- cart

    /** The cart the token names, or a new one. */
    private Cart cart(Request r) {
        Cart cart = carts.get(String.valueOf(r.headers.get(CART_TOKEN)));
        if (cart == null) {
            cart = new Cart(newToken());
            carts.put(cart.token, cart);
        }
        return cart;
    }

    private JsonObject addToCart(Request r) {
        String sku = require(r.params.get("sku"), "sku");
        Cart cart = cart(r);
        checkStock(sku, cart.items.getOrDefault(sku, 0) + 1);
        cart.items.merge(sku, 1, Integer::sum);
        return cartJson(cart);
    }

    private JsonObject removeFromCart(Request r) {
        Cart cart = cart(r);
        if (cart.items.remove(require(r.params.get("sku"), "sku")) == null) {
            throw new ApiError(404, "CART_ITEM_NOT_FOUND", "Este item não está no carrinho.");
        }
        return cartJson(cart);
    }

    private JsonObject changeQuantity(Request r) {
        String sku = require(r.params.get("sku"), "sku");
        int quantity = intParam(r, "quantity", 0);
        Cart cart = cart(r);
        if (!cart.items.containsKey(sku)) {
            throw new ApiError(404, "CART_ITEM_NOT_FOUND", "Este item não está no carrinho.");
        }
        if (quantity < 1) {
            throw new ApiError(400, "API_INVALID_PARAMETER", "A quantidade deve ser de pelo menos 1.");
        }
        checkStock(sku, quantity);
        cart.items.put(sku, quantity);
        return cartJson(cart);
    }

    private void checkStock(String sku, int quantity) {
        if (!sizes.containsKey(sku)) {
            throw new ApiError(404, "PRODUCT_NOT_FOUND", "Produto não encontrado.");
        }
        int stock = stock(sku);
        if (quantity > stock) {
            throw new ApiError(400, "OUT_OF_STOCK", stock == 0 ? "Este tamanho está esgotado."
                    : "Só temos " + stock + " unidade(s) deste tamanho em estoque.");
        }
    }

    private int stock(String sku) {
        return Integer.parseInt(str(sizes.get(sku), "quantity"));
    }

    private JsonObject cartJson(Cart cart) {
        JsonArray items = new JsonArray();
        cart.items.forEach((sku, quantity) -> items.add(cartItem(sku, quantity)));
        BigDecimal subtotal = subtotal(cart);
        BigDecimal discount = discount(cart.coupon, subtotal);
        BigDecimal total = subtotal.subtract(discount).max(BigDecimal.ZERO);
        BigDecimal[] best = last(installments(total));
        return obj("token", cart.token, "items", items, "coupon", cart.coupon == null ? null : couponJson(cart.coupon, discount),
                "total", money(total), "installments", obj("max", best[0].toPlainString(), "value", money(best[1])));
    }

    private JsonObject cartItem(String sku, int quantity) {
        JsonObject item = productJson(productOfSize.get(sku), false);
        item.addProperty("SKU", sku);
        item.add("size", sizes.get(sku).get("size"));
        item.addProperty("quantity", quantity);
        item.addProperty("stock", stock(sku));
        item.addProperty("gift_wrapped", false);
        item.add("gift_wrap_price", data.get("gift_wrap_price"));
        return item;
    }

    private BigDecimal subtotal(Cart cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> item : cart.items.entrySet()) {
            total = total.add(price(productOfSize.get(item.getKey())).multiply(new BigDecimal(item.getValue())));
        }
        return total;
    }

    private static BigDecimal discount(JsonObject coupon, BigDecimal subtotal) {
        if (coupon == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal discount = coupon.has("percent")
                ? subtotal.multiply(coupon.get("percent").getAsBigDecimal()).divide(HUNDRED, 2, RoundingMode.HALF_UP)
                : new BigDecimal(str(coupon, "value"));
        return discount.min(subtotal);
    }

    private static JsonObject couponJson(JsonObject coupon, BigDecimal discount) {
        return obj("code", coupon.get("code"), "type", "coupon", "discount", money(discount));
    }

    // ---- customers

    private JsonObject register(JsonObject body) {
        List.of("email", "password", "first_name", "last_name").forEach(field -> require(str(body, field), field));
        String email = str(body, "email").trim().toLowerCase(Locale.ROOT);
        if (accounts.containsKey(email)) {
            throw new ApiError(400, "CUSTOMER_ALREADY_EXISTS", "Já existe uma conta com este e-mail.");
        }
        Account account = new Account(obj("id", String.valueOf(nextId++), "email", email));
        accounts.put(email, account);
        return editCustomer(account, body, openSession(account));
    }

    private JsonObject login(JsonObject body) {
        Account account = accounts.get(require(str(body, "login"), "login").trim().toLowerCase(Locale.ROOT));
        if (account == null || !require(str(body, "password"), "password").equals(str(account.customer, "password"))) {
            throw new ApiError(400, "CUSTOMER_LOGIN_FAILED", "E-mail ou senha inválidos.");
        }
        return customerJson(account, openSession(account));
    }

    private JsonObject logout(Request r) {
        sessions.remove(r.headers.get(USER_TOKEN));
        return new JsonObject();
    }

    /** Takes the fields the body fills (a new e-mail must be free). */
    private JsonObject editCustomer(Account account, JsonObject body, String token) {
        String email = str(body, "email") == null ? null : str(body, "email").trim().toLowerCase(Locale.ROOT);
        if (email != null && !email.equals(str(account.customer, "email"))) {
            if (accounts.containsKey(email)) {
                throw new ApiError(400, "CUSTOMER_ALREADY_EXISTS", "Já existe uma conta com este e-mail.");
            }
            accounts.remove(str(account.customer, "email"));
            accounts.put(email, account);
            account.customer.addProperty("email", email);
        }
        for (String field : CUSTOMER_FIELDS) {
            if (str(body, field) != null && !str(body, field).isEmpty()) {
                account.customer.add(field, body.get(field));
            }
        }
        // The app sends the birthday as day-month-year and reads it back as year-month-day.
        String[] birthday = str(body, "birthday") == null ? new String[0] : str(body, "birthday").split("-");
        if (birthday.length == 3 && birthday[2].length() == 4) {
            account.customer.addProperty("birthday", String.format("%s-%02d-%02d", birthday[2],
                    Integer.parseInt(birthday[1]), Integer.parseInt(birthday[0])));
        }
        return customerJson(account, token);
    }

    private String openSession(Account account) {
        String token = newToken();
        sessions.put(token, account);
        return token;
    }

    private static JsonObject customerJson(Account account, String token) {
        JsonObject json = account.customer.deepCopy();
        json.remove("password");
        json.addProperty("token", token);
        return json;
    }

    private Account account(Request r) {
        Account account = sessions.get(String.valueOf(r.headers.get(USER_TOKEN)));
        if (account == null) {
            throw new ApiError(403, "API_AUTH_ERROR", "Sua sessão expirou. Entre novamente.");
        }
        return account;
    }

    // ---- addresses

    private JsonArray saveAddress(Account account, JsonObject body, String id) {
        List.of("first_name", "last_name", "postcode", "address", "neighborhood", "city", "region").forEach(field -> require(str(body, field), field));
        if (str(body, "street_number") == null || body.get("street_number").getAsInt() <= 0) {
            require(null, "street_number");
        }
        JsonObject address = body.deepCopy();
        address.addProperty("postcode", str(body, "postcode").replaceAll("\\D", ""));
        address.addProperty("id", id != null ? id : String.valueOf(nextId++));
        if (id == null) {
            account.addresses.add(address);
        } else {
            account.addresses.set(account.addresses.indexOf(find(account.addresses, "id", id, "ADDRESS_NOT_FOUND", "Endereço")), address);
        }
        settleDefaults(account, address);
        return array(account.addresses);
    }

    private JsonArray removeAddress(Account account, String id) {
        account.addresses.remove(find(account.addresses, "id", id, "ADDRESS_NOT_FOUND", "Endereço"));
        settleDefaults(account, null);
        return array(account.addresses);
    }

    /** One default billing and one default shipping address: the one just marked, else the earlier default, else the first. */
    private static void settleDefaults(Account account, JsonObject marked) {
        for (String flag : List.of("is_default_billing", "is_default_shipping")) {
            JsonObject chosen = marked != null && "true".equals(str(marked, flag)) ? marked
                    : account.addresses.stream().filter(a -> "true".equals(str(a, flag))).findFirst()
                    .orElse(account.addresses.isEmpty() ? null : account.addresses.get(0));
            account.addresses.forEach(a -> a.addProperty(flag, a == chosen));
        }
    }

    // ---- wishlist

    private JsonArray wishlist(Account account) {
        JsonArray list = new JsonArray();
        account.wishlist.forEach(entry -> list.add(wishlistItem(entry)));
        return list;
    }

    private JsonObject wishlistItem(JsonObject entry) {
        JsonObject product = productJson(products.get(str(entry, "product_id")), false);
        if (str(entry, "sku") != null) {
            product.add("size", sizes.get(str(entry, "sku")).get("size"));
        }
        return obj("product", product, "sku", entry.get("sku"), "present_on_cart", false);
    }

    private JsonArray addToWishlist(Account account, String productId, String sku) {
        if (productId == null || productId.isEmpty()) {
            throw new ApiError(400, "PRODUCT_ID_NOT_SENT", "Informe o produto.");
        }
        if (!products.containsKey(productId) || (sku != null && productOfSize.get(sku) != products.get(productId))) {
            throw new ApiError(404, "ERROR_ADDING_ITEM_TO_WISHLIST", "Não foi possível adicionar este produto à lista de desejos.");
        }
        if (account.wishlist.stream().anyMatch(e -> productId.equals(str(e, "product_id")) && Objects.equals(sku, str(e, "sku")))) {
            throw new ApiError(400, "ITEM_ALREADY_EXISTS", "Este produto já está na sua lista de desejos.");
        }
        account.wishlist.add(obj("product_id", productId, "sku", sku));
        return wishlist(account);
    }

    /** Removes the entries with this size SKU or, failing that, product id. */
    private JsonArray removeFromWishlist(Account account, String sku) {
        if (!account.wishlist.removeIf(e -> sku.equals(str(e, "sku"))) && !account.wishlist.removeIf(e -> sku.equals(str(e, "product_id")))) {
            throw new ApiError(404, "PRODUCT_NOT_FOUND_ON_WISHLIST", "Este produto não está na sua lista de desejos.");
        }
        return wishlist(account);
    }

    /** The latest wished item of the customer whose session token is given. */
    private JsonObject sharedWishlist(String token) {
        Account account = sessions.get(String.valueOf(token));
        if (account == null || account.wishlist.isEmpty()) {
            throw new ApiError(404, "PRODUCT_NOT_FOUND_ON_WISHLIST", "Lista de desejos vazia.");
        }
        return wishlistItem(last(account.wishlist));
    }

    // ---- saved cards and tokenisation

    private static JsonArray savedCards(Account account) {
        JsonArray list = new JsonArray();
        account.cards.forEach(card -> list.add(obj("id", card.get("id"), "flag", card.get("flag"), "mask", card.get("mask"))));
        return list;
    }

    private JsonArray removeSavedCard(Account account, String id) {
        JsonObject card = find(account.cards, "id", id, "CREDITCARD_NOT_FOUND", "Cartão");
        account.cards.remove(card);
        vault.remove(str(card, "token"));
        return savedCards(account);
    }

    /** Keeps a checked card in the vault under a token; the answer holds the token, brand and printable number. */
    private JsonObject tokenize(JsonObject card) {
        String number = str(card, "cc_number").replaceAll("\\D", "");
        String flag = str(card, "cc_type") != null ? str(card, "cc_type") : brand(number);
        String token;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(vaultKey, "HmacSHA256"));
            token = HexFormat.of().formatHex(mac.doFinal((number + "|" + str(card, "cc_exp_month") + "|" + str(card, "cc_exp_year"))
                    .getBytes(StandardCharsets.UTF_8)), 0, 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        vault.put(token, obj("cc_holder", card.get("cc_holder"), "cc_number", number, "cc_type", flag,
                "cc_exp_month", card.get("cc_exp_month"), "cc_exp_year", card.get("cc_exp_year")));
        return obj("token", token, "flag", flag, "mask", "**** **** **** " + number.substring(number.length() - 4));
    }

    /** Null for a card that passes: Luhn number, holder, expiry not past, 3-4 digit code. */
    private static String cardProblem(JsonObject card) {
        String number = String.valueOf(str(card, "cc_number")).replaceAll("\\s", "");
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = (number.charAt(number.length() - 1 - i) - '0') * (i % 2 + 1);
            sum += digit > 9 ? digit - 9 : digit;
        }
        if (!number.matches("\\d{12,19}") || sum % 10 != 0) {
            return "Verifique o número do cartão.";
        }
        if (String.valueOf(str(card, "cc_holder")).trim().length() < 2) {
            return "Verifique o nome do titular.";
        }
        try {
            int year = Integer.parseInt(str(card, "cc_exp_year"));
            if (YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(str(card, "cc_exp_month"))).isBefore(YearMonth.now())) {
                return "Cartão vencido.";
            }
        } catch (RuntimeException e) {
            return "Verifique a data de validade.";
        }
        return String.valueOf(str(card, "cc_security_code")).matches("\\d{3,4}") ? null : "Verifique o código de segurança.";
    }

    private static String brand(String number) {
        return number.matches("3[47].*") ? "american_express" : number.matches("(36|38|30[0-5]).*") ? "diners"
                : number.matches("(606282|3841).*") ? "hipercard" : number.matches("(5[1-5]|2[2-7]).*") ? "mastercard"
                : number.startsWith("4") ? "visa" : "unknown";
    }

    // ---- checkout

    /** Shipping options for the chosen address, each with its totals and ways to pay, and the cart by seller. */
    private JsonObject checkout(Account account, Cart cart, JsonObject body) {
        JsonObject shipping = find(account.addresses, "id", require(str(body, "shipping_address_id"), "shipping_address_id"), "ADDRESS_NOT_FOUND", "Endereço");
        String billingId = str(body, "billing_address_id");
        cart.shippingAddressId = str(shipping, "id");
        cart.billingAddressId = billingId == null ? cart.shippingAddressId : str(find(account.addresses, "id", billingId, "ADDRESS_NOT_FOUND", "Endereço"), "id");
        cart.coupon = null;
        JsonArray coupons = body.has("coupons") && body.get("coupons").isJsonArray() ? body.getAsJsonArray("coupons") : new JsonArray();
        if (coupons.size() > 0) {
            cart.coupon = coupon(str(coupons.get(0).getAsJsonObject(), "code"), subtotal(cart));
        }
        String postcode = str(shipping, "postcode");
        JsonArray methods = new JsonArray();
        list(data, "shipping").forEach(rule -> methods.add(shippingMethod(account, cart, postcode, rule)));
        JsonArray suppliers = new JsonArray();
        suppliers(cart).forEach((seller, skus) -> {
            JsonArray items = new JsonArray();
            skus.forEach(sku -> items.add(cartItem(sku, cart.items.get(sku))));
            BigDecimal freight = freight(cart, skus, postcode, list(data, "shipping").get(0));
            suppliers.add(obj("name", seller.get("name"), "priority", seller.get("priority"), "freight", money(freight), "items", items));
        });
        return obj("shipping_methods", methods, "order_resume", obj("suppliers", suppliers));
    }

    private Cart filledCart(Request r) {
        String token = r.headers.containsKey(CART_TOKEN) ? r.headers.get(CART_TOKEN) : str(json(r), "cart_token");
        Cart cart = carts.get(String.valueOf(token));
        if (cart == null || cart.items.isEmpty()) {
            throw new ApiError(400, "CART_EMPTY", "Seu carrinho está vazio.");
        }
        return cart;
    }

    private JsonObject coupon(String code, BigDecimal subtotal) {
        for (JsonObject coupon : list(data, "coupons")) {
            if (str(coupon, "code").equalsIgnoreCase(String.valueOf(code).trim())) {
                if (coupon.has("min_total") && subtotal.compareTo(new BigDecimal(str(coupon, "min_total"))) < 0) {
                    throw new ApiError(400, "API_ADD_COUPON_ERROR", "Cupom válido para compras a partir de R$ " + str(coupon, "min_total").replace('.', ',') + ".");
                }
                return coupon;
            }
        }
        throw new ApiError(400, "API_ADD_COUPON_ERROR", "Cupom inválido ou expirado.");
    }

    /** Cart SKUs by seller (products without a supplier are the shop's own), in the sellers' priority order. */
    private Map<JsonObject, List<String>> suppliers(Cart cart) {
        Map<JsonObject, List<String>> groups = new HashMap<>();
        for (String sku : cart.items.keySet()) {
            JsonObject p = productOfSize.get(sku);
            JsonObject seller = p.has("supplier") ? p.getAsJsonObject("supplier") : obj("name", "Calvinia", "priority", 0);
            groups.computeIfAbsent(seller, s -> new ArrayList<>()).add(sku);
        }
        Map<JsonObject, List<String>> sorted = new LinkedHashMap<>();
        groups.keySet().stream().sorted(Comparator.comparing(s -> s.get("priority").getAsInt())).forEach(s -> sorted.put(s, groups.get(s)));
        return sorted;
    }

    /** A seller ships its items for the rule's base price times the region's factor plus a price per item. */
    private BigDecimal freight(Cart cart, List<String> skus, String postcode, JsonObject rule) {
        int count = skus.stream().mapToInt(cart.items::get).sum();
        return new BigDecimal(str(rule, "base")).multiply(new BigDecimal(str(region(postcode), "factor")))
                .add(new BigDecimal(str(rule, "per_item")).multiply(new BigDecimal(count))).setScale(2, RoundingMode.HALF_UP);
    }

    private JsonObject region(String postcode) {
        for (JsonObject region : list(data, "regions")) {
            if (postcode.length() == 8 && postcode.compareTo(str(region, "from")) >= 0 && postcode.compareTo(str(region, "to")) <= 0) {
                return region;
            }
        }
        throw new ApiError(400, "POSTCODE_NOT_FOUND", "Não entregamos no CEP " + postcode + ".");
    }

    private JsonObject shippingMethod(Account account, Cart cart, String postcode, JsonObject rule) {
        BigDecimal subtotal = subtotal(cart);
        BigDecimal discount = discount(cart.coupon, subtotal);
        BigDecimal freight = BigDecimal.ZERO;
        for (List<String> skus : suppliers(cart).values()) {
            freight = freight.add(freight(cart, skus, postcode, rule));
        }
        boolean free = rule.has("free_over") && subtotal.compareTo(new BigDecimal(str(rule, "free_over"))) >= 0
                || cart.coupon != null && cart.coupon.has("free_freight");
        BigDecimal charged = free ? BigDecimal.ZERO : freight;
        BigDecimal grand = subtotal.subtract(discount).add(charged).max(BigDecimal.ZERO);
        int days = region(postcode).get("days").getAsInt();
        JsonArray coupons = new JsonArray();
        if (cart.coupon != null) {
            coupons.add(couponJson(cart.coupon, discount));
        }
        JsonArray methods = new JsonArray();
        List<BigDecimal[]> installments = installments(grand);
        if (grand.signum() == 0) {
            // The app pays a zero total with its voucher, which orders with "NoPayment".
            JsonObject voucher = paymentMethod("no_payment", "Sem pagamento", null, null, List.of());
            voucher.addProperty("payment_method", "NoPayment");
            methods.add(voucher);
        } else {
            // Saved cards come first: the app puts them right after its first two rows, in list order.
            for (JsonObject card : account.cards) {
                methods.add(paymentMethod("credit_card_recurring", cardLabel(str(card, "flag")) + " " + str(card, "mask"),
                        str(card, "flag"), Integer.valueOf(str(card, "id")), installments));
            }
            for (JsonObject card : list(data, "cards")) {
                methods.add(paymentMethod("credit_card", str(card, "label"), str(card, "cc_type"), null, installments));
            }
            methods.add(paymentMethod("boleto", "Boleto bancário", null, null, installments.subList(0, 1)));
        }
        return obj("label", rule.get("label"), "freight_method", rule.get("freight_method"),
                "delivery_time", obj("min", rule.get("min").getAsInt() + days, "max", rule.get("max").getAsInt() + days),
                "freight_original", money(freight), "freight_calculated", money(charged), "items_total", money(subtotal),
                "grand_total", money(grand), "coupons", coupons, "payment_methods", methods);
    }

    private static JsonObject paymentMethod(String type, String label, String ccType, Integer recurrentId, List<BigDecimal[]> installments) {
        JsonArray list = new JsonArray();
        installments.forEach(i -> list.add(obj("count", i[0].intValue(), "value", money(i[1]))));
        return obj("type", type, "payment_method", type, "label", label, "cc_type", ccType, "card_recurrent_id", recurrentId,
                "installments", list);
    }

    private String cardLabel(String ccType) {
        return list(data, "cards").stream().filter(c -> str(c, "cc_type").equals(ccType)).map(c -> str(c, "label")).findFirst().orElse("Cartão");
    }

    // ---- orders

    /**
     * Places the cart as an order: the freight method and way to pay must be among those the checkout offers,
     * a new card must pass and is tokenised (and saved when asked), a bank slip gets its page under the host
     * the app called, stock is taken and the cart is spent.
     */
    private JsonObject placeOrder(Account account, Cart cart, JsonObject body, String host) {
        JsonObject shipping = cart.shippingAddressId != null ? find(account.addresses, "id", cart.shippingAddressId, "ADDRESS_NOT_FOUND", "Endereço")
                : defaultAddress(account, "is_default_shipping");
        JsonObject billing = cart.billingAddressId != null ? find(account.addresses, "id", cart.billingAddressId, "ADDRESS_NOT_FOUND", "Endereço")
                : defaultAddress(account, "is_default_billing");
        JsonObject method = list(data, "shipping").stream().filter(rule -> str(rule, "freight_method").equals(str(body, "freight_method")))
                .findFirst().map(rule -> shippingMethod(account, cart, str(shipping, "postcode"), rule))
                .orElseThrow(() -> new ApiError(400, "API_ORDER_FAILURE", "Escolha uma forma de entrega."));
        JsonObject offer = list(method, "payment_methods").stream().filter(m -> str(m, "payment_method").equals(str(body, "payment_method"))
                && (str(m, "card_recurrent_id") != null ? str(m, "card_recurrent_id").equals(str(body, "card_recurrent_id"))
                : str(m, "cc_type") == null || str(m, "cc_type").equals(str(body, "cc_type"))))
                .findFirst().orElseThrow(() -> new ApiError(400, "API_ORDER_FAILURE", "Forma de pagamento indisponível para este pedido."));
        int installments = str(body, "installments") != null ? body.get("installments").getAsInt() : 1;
        int offered = offer.getAsJsonArray("installments").size();
        if (installments < 1 || (offered > 0 && installments > offered)) {
            throw new ApiError(400, "API_ORDER_FAILURE", "Número de parcelas indisponível.");
        }
        cart.items.forEach(this::checkStock);
        String type = str(offer, "type");
        String label = str(offer, "label");
        String orderNumber = String.valueOf(nextOrder);
        JsonObject payment = new JsonObject();
        if (type.equals("credit_card")) {
            String problem = cardProblem(body);
            if (problem != null) {
                throw new ApiError(400, "API_ORDER_FAILURE", "Pagamento não autorizado. " + problem);
            }
            JsonObject card = tokenize(body);
            if ("true".equals(str(body, "cc_save")) && account.cards.stream().noneMatch(c -> str(c, "token").equals(str(card, "token")))) {
                card.addProperty("id", String.valueOf(nextId++));
                account.cards.add(card);
            }
            label = "Cartão de crédito " + label + " " + str(card, "mask") + " em " + installments + "x";
        } else if (type.equals("credit_card_recurring")) {
            JsonObject card = find(account.cards, "id", str(body, "card_recurrent_id"), "CREDITCARD_NOT_FOUND", "Cartão");
            if (!vault.containsKey(str(card, "token")) || !String.valueOf(str(body, "cc_security_code")).matches("\\d{3,4}")) {
                throw new ApiError(400, "API_ORDER_FAILURE", "Pagamento não autorizado. Verifique o código de segurança.");
            }
            label = "Cartão de crédito " + label + " em " + installments + "x";
        } else if (type.equals("boleto")) {
            String token = newToken();
            payment.addProperty("boleto_token", token);
            payment.addProperty("boleto_code", boletoCode(orderNumber, new BigDecimal(str(method, "grand_total"))));
            payment.addProperty("boleto_url", "http://" + host + "/boleto/" + token);
            slips.put(token, "Boleto bancário\nPedido " + orderNumber + "\nValor R$ " + str(method, "grand_total").replace('.', ',')
                    + "\nVencimento " + LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                    + "\n" + str(payment, "boleto_code") + "\n");
        }
        payment.addProperty("label", label);
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> item : cart.items.entrySet()) {
            JsonObject p = productOfSize.get(item.getKey());
            items.add(obj("product_name", p.get("product_name"), "product_brand", p.get("brand"), "product_size", sizes.get(item.getKey()).get("size"),
                    "product_image", p.get("product_image"), "paid_price", money(price(p)), "quantity", String.valueOf(item.getValue()),
                    "tracking_status", type.equals("boleto") ? "Aguardando pagamento" : "Pagamento aprovado"));
            sizes.get(item.getKey()).addProperty("quantity", String.valueOf(stock(item.getKey()) - item.getValue()));
        }
        account.orders.add(0, obj("order_number", orderNumber, "date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                "group", "Abertos", "total", method.get("items_total"), "grand_total", method.get("grand_total"),
                "items_count", cart.items.values().stream().mapToInt(Integer::intValue).sum(), "items", items,
                "payment", obj("method_label", label, "boleto_code", payment.get("boleto_code")),
                "shipping_address", withStateName(shipping), "billing_address", withStateName(billing)));
        carts.remove(cart.token);
        nextOrder++;
        return obj("order_number", orderNumber, "payment", payment, "delivery_time", method.get("delivery_time"));
    }

    private static JsonObject defaultAddress(Account account, String flag) {
        return account.addresses.stream().filter(a -> "true".equals(str(a, flag))).findFirst()
                .orElseThrow(() -> new ApiError(400, "ADDRESS_NOT_FOUND", "Cadastre um endereço de entrega."));
    }

    /** Orders show the state's name where addresses hold its id. */
    private JsonObject withStateName(JsonObject address) {
        JsonObject copy = address.deepCopy();
        JsonElement name = data.getAsJsonObject("states").get(str(address, "region"));
        if (name != null) {
            copy.add("region", name);
        }
        return copy;
    }

    /** A slip line: bank, order number and amount in cents, in fields each closed by its mod-10 digit. */
    private static String boletoCode(String orderNumber, BigDecimal amount) {
        String digits = String.format("3419%011d%010d", Long.parseLong(orderNumber), amount.movePointRight(2).longValue());
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 5) {
            String field = digits.substring(i, i + 5);
            int sum = 0;
            for (int j = 0; j < field.length(); j++) {
                int d = (field.charAt(field.length() - 1 - j) - '0') * (j % 2 == 0 ? 2 : 1);
                sum += d > 9 ? d - 9 : d;
            }
            code.append(code.length() > 0 ? " " : "").append(field).append((10 - sum % 10) % 10);
        }
        return code.toString();
    }

    // ---- helpers

    /** A JSON object from key, value pairs (strings, numbers, booleans, JSON or null). */
    static JsonObject obj(Object... pairs) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            json.add((String) pairs[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
        }
        return json;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static List<JsonObject> list(JsonObject json, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (json.has(key)) {
            json.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static <T> List<T> page(List<T> items, Request r, int perPage) {
        int size = Math.max(1, intParam(r, "itemsPerPage", perPage));
        int from = Math.max(0, (intParam(r, "page", 1) - 1) * size);
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private static JsonObject find(List<JsonObject> items, String key, String value, String code, String what) {
        return items.stream().filter(item -> Objects.equals(str(item, key), value)).findFirst()
                .orElseThrow(() -> new ApiError(404, code, what + " não encontrado."));
    }

    private static JsonObject json(Request r) {
        try {
            return JsonParser.parseString(require(r.body, "body")).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(400, "API_INVALID_PARAMETER", "JSON inválido: " + e.getMessage());
        }
    }

    private static String require(String value, String field) {
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(400, "API_MISSING_PARAMETER", "O campo " + field + " é obrigatório.");
        }
        return value;
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return r.params.containsKey(name) ? Integer.parseInt(r.params.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new ApiError(400, "API_INVALID_PARAMETER", "Valor inválido para " + name + ".");
        }
    }

    private static String str(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(String text) {
        return Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }
}
