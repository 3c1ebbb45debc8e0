package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the app's REST backend, which can't be had here. It serves every path of
 * Utils/SubUrls under /api/ with the methods CustomLoader uses, reads the form fields of
 * Model/PostParams, checks the bearer token that "login" hands out, keeps its data in memory
 * (seeded from seed.json beside it) and answers in the JSON shapes the app's models parse.
 * Errors are {"status":"error","msg":{"errors":[...]}} with a 4xx code.
 * Start alone: see the README; in tests: StubBackend.start(0).
 */
public class StubBackend {

    private static final String PLACEHOLDER_PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGM4pqFBEmIY1TCqYfhqAABqBhYQ0IfjAAAAAABJRU5ErkJggg==";
    private static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}";

    private final HttpServer server;
    private final String base;

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<JsonObject> restaurants = new ArrayList<>();
    private final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> wishLists = new HashMap<>();
    private final List<JsonObject> reviews = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<JsonObject> addresses = new ArrayList<>();
    private final List<Map<String, String>> tableBookings = new ArrayList<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final List<Map<String, String>> quotes = new ArrayList<>();
    private int nextUserId = 100;
    private int nextId = 1000;

    /** One order per user is "open": it is that user's cart. */
    private static class Order {
        int id;
        int userId;
        String status = "open";
        String createdAt;
        Map<String, String> address;
        final List<int[]> lines = new ArrayList<>();           // {order item id, item id, quantity}
        final List<JsonObject> statusList = new ArrayList<>();
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        seed();
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    public static void main(String[] args) throws IOException {
        StubBackend backend = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in on " + backend.baseUrl());
    }

    /** The address to give the app as its base url (ends with "/api/"). */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void seed() throws IOException {
        InputStream in = StubBackend.class.getResourceAsStream("seed.json");
        JsonObject seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement u : seed.getAsJsonArray("users")) {
            users.put(u.getAsJsonObject().get("id").getAsInt(), u.getAsJsonObject());
        }
        for (JsonElement r : seed.getAsJsonArray("restaurants")) {
            JsonObject restaurant = r.getAsJsonObject();
            restaurants.add(restaurant);
            for (JsonElement i : restaurant.getAsJsonArray("items")) {
                i.getAsJsonObject().addProperty("restaurant_id", restaurant.get("id").getAsInt());
                items.put(i.getAsJsonObject().get("id").getAsInt(), i.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class Reply extends Exception {
        final int code;
        final String body;
        final String type;

        Reply(int code, String body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private static Reply error(int code, String... messages) {
        JsonObject msg = new JsonObject();
        JsonArray errors = new JsonArray();
        for (String m : messages) errors.add(m);
        msg.add("errors", errors);
        JsonObject body = new JsonObject();
        body.addProperty("status", "error");
        body.add("msg", msg);
        return new Reply(code, body.toString(), "application/json; charset=utf-8");
    }

    private static JsonObject ok(String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "ok");
        body.addProperty("msg", msg);
        return body;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        try {
            body = route(ex).toString();
        } catch (Reply r) {
            code = r.code;
            body = r.body;
            type = r.type;
        } catch (RuntimeException e) {
            code = 400;
            body = error(400, "Bad request: " + e.getMessage()).body;
        }
        byte[] bytes = body.startsWith("png:") ? Base64.getDecoder().decode(body.substring(4))
                : body.getBytes(StandardCharsets.UTF_8);
        if (body.startsWith("png:")) type = "image/png";
        if (code == 302) {
            ex.getResponseHeaders().set("Location", body);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private Object route(HttpExchange ex) throws IOException, Reply {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        if (path.startsWith("images/")) return "png:" + PLACEHOLDER_PNG;
        // the key names the path without its numeric id: PUT order/5/checkout/cash is "PUT order/checkout/cash"
        StringBuilder words = new StringBuilder(method);
        Integer id = null;
        for (String segment : path.split("/")) {
            if (isNumber(segment) && id == null) id = Integer.parseInt(segment);
            else if (!segment.isEmpty()) words.append(words.indexOf(" ") < 0 ? " " : "/").append(segment);
        }
        String key = words.toString();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        Map<String, String> f = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));

        // paths open to all
        switch (key) {
            case "POST auth/login":
                return login(f);
            case "POST user/password/email":
                return resetPassword(f);
            case "POST auth/logout":
                // the app sends no token with this call: a token that does come is ended
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null) tokens.remove(auth.replaceFirst("^Bearer ", ""));
                return ok("Logged out");
            case "GET pay":
                throw payPage(number(id));
            case "POST pay":
                return pay(number(id), f);
            case "GET payment/return":
                throw new Reply(200, "<html><body><p>Payment " + ("success".equals(query.get("status"))
                        ? "complete" : "cancelled") + "</p></body></html>", "text/html; charset=utf-8");
            default:
                break;
        }
        if (key.equals("POST user") && !"PUT".equalsIgnoreCase(f.get("_method"))) {
            return register(f);
        }

        int userId = user(ex);
        switch (key) {
            case "POST user":
                return updateProfile(userId, f);
            case "POST mobile/home":
                return home(userId, f);
            case "POST mobile/restaurants":
                return restaurantList(nearby(f));
            case "GET mobile/restaurants":
                return restaurantDetail(userId, number(id));
            case "GET mobile/restaurants/items":
                return restaurantItems(userId, number(id));
            case "POST mobile/category":
                return foodSearch(f);
            case "GET mobile/category/search":
                return foodDetail(query);
            case "GET order":
                return cart(userId);
            case "POST order":
                return addToCart(userId, f);
            case "DELETE order":
                return deleteFromOrders(userId, number(id));
            case "PUT order/checkout/cash":
                return checkout(userId, number(id), "cash", f);
            case "PUT order/checkout/paypal":
                return checkout(userId, number(id), "paypal", f);
            case "POST order/reorder":
                return reorder(userId, number(id));
            case "GET order/viewall":
                return myOrders(userId);
            case "POST bookings/table":
                return bookTable(f);
            case "POST bookings/event":
                return caterEvent(f);
            case "POST user/wishlist":
                return addToWishList(userId, f);
            case "GET user/wishlist":
                return wishList(userId);
            case "DELETE user/wishlist":
                return deleteFromWishList(userId, number(id));
            case "GET reviews/item":
                return reviews(number(id));
            case "POST reviews/item":
                return addReview(userId, f);
            case "POST user/quote":
                return requestQuote(f);
            case "GET user/cart/count":
                return cartCount(userId);
            case "GET addressbook":
                return addressList(userId, number(id));
            case "POST addressbook":
                return saveAddress(userId, id, f);
            case "DELETE addressbook":
                return deleteAddress(userId, number(id));
            case "GET branch":
                return branch(number(id));
            default:
                throw error(404, "Not found: " + method + " /api/" + path);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static boolean isNumber(String text) {
        return text.matches("\\d+");
    }

    private static int number(Integer id) throws Reply {
        if (id == null) throw error(404, "Not found.");
        return id;
    }

    private static int number(String text) throws Reply {
        if (!isNumber(text)) throw error(422, "The id must be a number.");
        return Integer.parseInt(text);
    }

    private static String required(Map<String, String> f, String field, String label) throws Reply {
        String value = f.get(field);
        if (value == null || value.trim().isEmpty()) throw error(422, "The " + label + " field is required.");
        return value.trim();
    }

    private int user(HttpExchange ex) throws Reply {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        Integer id = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (id == null) throw error(401, "Unauthenticated.");
        return id;
    }

    // ---------------------------------------------------------------- account

    private JsonObject userJson(JsonObject u) {
        JsonObject json = new JsonObject();
        json.addProperty("id", u.get("id").getAsInt());
        json.addProperty("name", u.get("name").getAsString());
        json.addProperty("email", u.get("email").getAsString());
        json.addProperty("phone", u.get("phone").getAsString());
        json.addProperty("avatar", base + "images/avatar-" + u.get("id").getAsInt() + ".png");
        if (u.has("gcm_id")) json.add("gcm_id", u.get("gcm_id"));
        return json;
    }

    private JsonObject findUser(String email) {
        for (JsonObject u : users.values()) {
            if (u.get("email").getAsString().equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    private JsonObject login(Map<String, String> f) throws Reply {
        String email = required(f, "email", "email");
        String password = required(f, "password", "password");
        JsonObject u = findUser(email);
        if (u == null || !u.get("password").getAsString().equals(password)) {
            throw error(401, "These credentials do not match our records.");
        }
        if (f.get("gcm_id") != null && !f.get("gcm_id").isEmpty()) u.addProperty("gcm_id", f.get("gcm_id"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", userJson(u));
        JsonObject body = ok("Logged in");
        body.add("data", data);
        return body;
    }

    private void checkAccount(Map<String, String> f, Integer self) throws Reply {
        String email = required(f, "email", "email");
        required(f, "name", "name");
        required(f, "phone", "phone");
        if (!email.matches(EMAIL_PATTERN)) throw error(422, "The email must be a valid email address.");
        JsonObject other = findUser(email);
        if (other != null && !Integer.valueOf(other.get("id").getAsInt()).equals(self)) {
            throw error(422, "The email has already been taken.");
        }
    }

    private JsonObject register(Map<String, String> f) throws Reply {
        checkAccount(f, null);
        JsonObject u = new JsonObject();
        u.addProperty("id", nextUserId++);
        u.addProperty("name", f.get("name").trim());
        u.addProperty("email", f.get("email").trim());
        u.addProperty("phone", f.get("phone").trim());
        u.addProperty("password", required(f, "password", "password"));
        users.put(u.get("id").getAsInt(), u);
        return ok("Registered successfully");
    }

    private JsonObject updateProfile(int userId, Map<String, String> f) throws Reply {
        checkAccount(f, userId);
        JsonObject u = users.get(userId);
        u.addProperty("name", f.get("name").trim());
        u.addProperty("email", f.get("email").trim());
        u.addProperty("phone", f.get("phone").trim());
        if (f.get("password") != null && !f.get("password").isEmpty()) u.addProperty("password", f.get("password"));
        return ok("Profile updated");
    }

    private JsonObject resetPassword(Map<String, String> f) throws Reply {
        String email = required(f, "email", "email");
        if (findUser(email) == null) throw error(422, "We can't find a user with that email address.");
        // No mail is sent here: the call only checks that the email belongs to a known user and
        // then returns the message, whereas a backend that really emails a reset link would also
        // send that mail.
        return ok("We have emailed your password reset link!");
    }

    // ---------------------------------------------------------------- catalogue

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Restaurants within "radius" metres of "lat"/"lon"; all of them when no position is sent. */
    private List<JsonObject> nearby(Map<String, String> f) throws Reply {
        List<JsonObject> found = new ArrayList<>();
        String lat = f.get("lat"), lon = f.get("lon");
        if (lat == null || lat.isEmpty() || lon == null || lon.isEmpty()) return new ArrayList<>(restaurants);
        try {
            double radius = f.get("radius") == null || f.get("radius").isEmpty() ? 5000 : Double.parseDouble(f.get("radius"));
            for (JsonObject r : restaurants) {
                if (distance(Double.parseDouble(lat), Double.parseDouble(lon), r.get("lat").getAsDouble(),
                        r.get("lon").getAsDouble()) <= radius) found.add(r);
            }
        } catch (NumberFormatException e) {
            throw error(422, "The position must be a number.");
        }
        return found;
    }

    private JsonObject restaurant(int id) throws Reply {
        for (JsonObject r : restaurants) {
            if (r.get("id").getAsInt() == id) return r;
        }
        throw error(404, "Restaurant not found.");
    }

    private JsonObject restaurantJson(JsonObject r) {
        JsonObject json = new JsonObject();
        json.addProperty("id", r.get("id").getAsInt());
        json.addProperty("icon", base + "images/restaurant-" + r.get("id").getAsInt() + ".png");
        json.addProperty("closing_time", r.get("closing_time").getAsString());
        json.add("payment_type", r.get("payment_type"));
        JsonArray images = new JsonArray();
        for (JsonElement name : r.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("restaurant_image", base + "images/" + name.getAsString());
            images.add(image);
        }
        json.add("restaurant_images", images);
        JsonObject sub = new JsonObject();
        sub.addProperty("name", r.get("name").getAsString());
        sub.addProperty("address", r.get("address").getAsString());
        sub.addProperty("our_story", r.get("our_story").getAsString());
        JsonArray subs = new JsonArray();
        subs.add(sub);
        json.add("restaurant_sub", subs);
        return json;
    }

    private int cartQuantity(int userId, int itemId) {
        Order cart = openOrder(userId, false);
        if (cart != null) {
            for (int[] line : cart.lines) {
                if (line[1] == itemId) return line[2];
            }
        }
        return 0;
    }

    private JsonObject itemJson(int userId, JsonObject i) {
        int id = i.get("id").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        for (String field : new String[]{"price", "calories", "protein", "carbohydrates", "sodium", "cholestrol", "fat"}) {
            json.add(field, i.get(field));
        }
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("url", base + "images/item-" + id + ".png");
        images.add(image);
        json.add("item_images", images);
        JsonObject sub = new JsonObject();
        sub.addProperty("id", id);
        sub.addProperty("item_main_id", id);
        sub.addProperty("locale_id", 1);
        sub.add("name", i.get("name"));
        sub.add("details", i.get("details"));
        sub.add("nutritional_details", i.get("nutritional_details"));
        JsonArray subs = new JsonArray();
        subs.add(sub);
        json.add("item_sub", subs);
        JsonObject count = new JsonObject();
        count.addProperty("count", cartQuantity(userId, id));
        json.add("item_count", count);
        double sum = 0;
        int n = 0;
        for (JsonObject review : reviews) {
            if (review.get("item_id").getAsInt() == id) {
                sum += review.get("rating").getAsDouble();
                n++;
            }
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("rating", n == 0 ? 0 : sum / n);
        json.add("item_rating", rating);
        JsonObject wish = new JsonObject();
        wish.addProperty("item_exists", wishLists.containsKey(userId) && wishLists.get(userId).contains(id) ? 1 : 0);
        json.add("item_wishlist", wish);
        return json;
    }

    private JsonObject item(int id) throws Reply {
        JsonObject i = items.get(id);
        if (i == null) throw error(404, "Item not found.");
        return i;
    }

    private JsonArray offersJson(int userId, List<JsonObject> of) {
        JsonArray offers = new JsonArray();
        for (JsonObject r : of) {
            for (JsonElement o : r.getAsJsonArray("offers")) {
                JsonObject offer = new JsonObject();
                offer.addProperty("banner_img", base + "images/offer-" + o.getAsJsonObject().get("id").getAsInt() + ".png");
                offer.add("item", itemJson(userId, items.get(o.getAsJsonObject().get("item_id").getAsInt())));
                offers.add(offer);
            }
        }
        return offers;
    }

    private JsonObject categoryJson(JsonObject r, JsonObject c) {
        JsonObject json = new JsonObject();
        json.addProperty("id", c.get("id").getAsInt());
        json.addProperty("restaurant_id", r.get("id").getAsInt());
        json.addProperty("icon", base + "images/category-" + c.get("id").getAsInt() + ".png");
        JsonObject sub = new JsonObject();
        sub.addProperty("category_id", c.get("id").getAsInt());
        sub.add("name", c.get("name"));
        JsonArray subs = new JsonArray();
        subs.add(sub);
        json.add("category_sub", subs);
        return json;
    }

    private JsonObject home(int userId, Map<String, String> f) throws Reply {
        List<JsonObject> near = nearby(f);
        JsonObject data = new JsonObject();
        data.add("offers", offersJson(userId, near));
        JsonArray list = new JsonArray();
        JsonArray itemList = new JsonArray();
        for (JsonObject r : near) {
            list.add(restaurantJson(r));
            for (JsonElement i : r.getAsJsonArray("items")) itemList.add(itemJson(userId, i.getAsJsonObject()));
        }
        data.add("restaurants", list);
        data.add("items", itemList);
        JsonObject body = ok("Home");
        body.add("data", data);
        return body;
    }

    private JsonObject restaurantList(List<JsonObject> found) {
        JsonArray list = new JsonArray();
        for (JsonObject r : found) list.add(restaurantJson(r));
        JsonObject body = ok(found.isEmpty() ? "No restaurants found" : "Restaurants");
        body.add("data", list);
        return body;
    }

    private JsonObject restaurantDetail(int userId, int id) throws Reply {
        JsonObject r = restaurant(id);
        JsonObject data = new JsonObject();
        data.add("restaurants", restaurantJson(r));
        JsonArray categories = new JsonArray();
        for (JsonElement c : r.getAsJsonArray("categories")) categories.add(categoryJson(r, c.getAsJsonObject()));
        data.add("categories", categories);
        JsonArray itemList = new JsonArray();
        for (JsonElement i : r.getAsJsonArray("items")) itemList.add(itemJson(userId, i.getAsJsonObject()));
        data.add("items", itemList);
        List<JsonObject> one = new ArrayList<>();
        one.add(r);
        data.add("offers", offersJson(userId, one));
        JsonArray branches = new JsonArray();
        for (JsonElement b : r.getAsJsonArray("branches")) branches.add(branchJson(b.getAsJsonObject()));
        data.add("branches", branches);
        JsonObject body = ok("Restaurant");
        body.add("data", data);
        return body;
    }

    private JsonObject restaurantItems(int userId, int id) throws Reply {
        JsonObject r = restaurant(id);
        JsonArray data = new JsonArray();
        for (JsonElement c : r.getAsJsonArray("categories")) {
            JsonObject category = categoryJson(r, c.getAsJsonObject());
            JsonArray itemList = new JsonArray();
            for (JsonElement i : r.getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("category_id").getAsInt() == c.getAsJsonObject().get("id").getAsInt()) {
                    itemList.add(itemJson(userId, i.getAsJsonObject()));
                }
            }
            JsonObject entry = new JsonObject();
            entry.add("category_sub", category.get("category_sub"));
            entry.add("items", itemList);
            data.add(entry);
        }
        JsonObject body = ok("Items");
        body.add("data", data);
        return body;
    }

    private JsonObject foodSearch(Map<String, String> f) throws Reply {
        JsonArray categories = new JsonArray();
        for (JsonObject r : nearby(f)) {
            for (JsonElement c : r.getAsJsonArray("categories")) categories.add(categoryJson(r, c.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        JsonObject body = ok("Categories");
        body.add("data", data);
        return body;
    }

    private JsonObject foodDetail(Map<String, String> query) throws Reply {
        String name = required(query, "category_name", "category name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : nearby(query)) {
            for (JsonElement c : r.getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                    found.add(r);
                    break;
                }
            }
        }
        return restaurantList(found);
    }

    private JsonObject branchJson(JsonObject b) {
        JsonObject json = new JsonObject();
        json.addProperty("id", b.get("id").getAsInt());
        json.addProperty("latitude", b.get("lat").getAsString());
        json.addProperty("longitude", b.get("lon").getAsString());
        JsonObject sub = new JsonObject();
        sub.add("name", b.get("name"));
        sub.add("branch_details", b.get("details"));
        JsonArray subs = new JsonArray();
        subs.add(sub);
        json.add("branch_sub", subs);
        return json;
    }

    private JsonObject branch(int id) throws Reply {
        for (JsonObject r : restaurants) {
            for (JsonElement b : r.getAsJsonArray("branches")) {
                if (b.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject data = new JsonObject();
                    data.add("branch", branchJson(b.getAsJsonObject()));
                    JsonObject body = ok("Branch");
                    body.add("data", data);
                    return body;
                }
            }
        }
        throw error(404, "Branch not found.");
    }

    // ---------------------------------------------------------------- cart and orders

    private Order openOrder(int userId, boolean create) {
        for (Order o : orders) {
            if (o.userId == userId && o.status.equals("open")) return o;
        }
        if (!create) return null;
        Order o = new Order();
        o.id = nextId++;
        o.userId = userId;
        orders.add(o);
        return o;
    }

    private Order order(int userId, int id) throws Reply {
        for (Order o : orders) {
            if (o.id == id && o.userId == userId) return o;
        }
        throw error(404, "Order not found.");
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.3f", value);
    }

    private JsonObject orderJson(Order o) {
        JsonObject json = new JsonObject();
        json.addProperty("order_id", o.id);
        json.addProperty("created_at", o.createdAt);
        JsonArray lines = new JsonArray();
        double total = 0;
        int quantity = 0;
        double delivery = 0;
        for (int[] line : o.lines) {
            JsonObject i = items.get(line[1]);
            JsonObject json1 = new JsonObject();
            json1.addProperty("order_items_id", line[0]);
            json1.addProperty("item_id", line[1]);
            json1.addProperty("item_qty", line[2]);
            json1.addProperty("final_item_price", money(i.get("price").getAsDouble()));
            json1.add("items", itemJson(o.userId, i));
            lines.add(json1);
            total += i.get("price").getAsDouble() * line[2];
            quantity += line[2];
            for (JsonObject r : restaurants) {
                if (r.get("id").getAsInt() == i.get("restaurant_id").getAsInt()) {
                    delivery = Math.max(delivery, r.get("delivery_charge").getAsDouble());
                }
            }
        }
        json.addProperty("item_total", quantity);
        json.addProperty("delivery_charge", money(delivery));
        json.addProperty("total_amount", money(total + delivery));
        json.add("order_items", lines);
        JsonArray status = new JsonArray();
        for (JsonObject st : o.statusList) status.add(st);
        json.add("status", status);
        if (o.address != null) json.add("address", new Gson().toJsonTree(o.address));
        return json;
    }

    private JsonObject cart(int userId) {
        JsonObject body = ok("Cart");
        body.add("orders", orderJson(openOrder(userId, true)));
        return body;
    }

    private JsonObject addToCart(int userId, Map<String, String> f) throws Reply {
        int itemId = number(required(f, "item_id", "item id"));
        item(itemId);
        String qty = required(f, "item_qty", "item qty");
        if (!isNumber(qty) || Integer.parseInt(qty) < 1) throw error(422, "The item qty must be at least 1.");
        Order cart = openOrder(userId, true);
        int[] found = null;
        for (int[] line : cart.lines) {
            if (line[1] == itemId) found = line;
        }
        if (found == null) {
            found = new int[]{nextId++, itemId, 0};
            cart.lines.add(found);
        }
        found[2] = Integer.parseInt(qty);
        JsonObject orderItem = new JsonObject();
        orderItem.addProperty("order_items_id", found[0]);
        orderItem.addProperty("item_id", itemId);
        orderItem.addProperty("item_qty", found[2]);
        JsonObject details = new JsonObject();
        details.add("order_item", orderItem);
        JsonObject body = ok("Item added to cart");
        body.add("order_details", details);
        return body;
    }

    /** DELETE order/{id}: an order item of the cart, or a past order (ids never collide). */
    private JsonObject deleteFromOrders(int userId, int id) throws Reply {
        Order cart = openOrder(userId, false);
        if (cart != null) {
            for (Iterator<int[]> it = cart.lines.iterator(); it.hasNext(); ) {
                if (it.next()[0] == id) {
                    it.remove();
                    return ok("Item removed from cart");
                }
            }
        }
        Order o = order(userId, id);
        if (o.status.equals("open")) throw error(422, "The cart is not an order.");
        orders.remove(o);
        return ok("Order deleted");
    }

    private JsonObject cartCount(int userId) {
        Order cart = openOrder(userId, false);
        int count = 0;
        if (cart != null) {
            for (int[] line : cart.lines) count += line[2];
        }
        JsonObject data = new JsonObject();
        data.addProperty("cart_count", count);
        JsonObject body = ok("Cart count");
        body.add("data", data);
        return body;
    }

    private void place(Order o) {
        o.status = "placed";
        o.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        JsonObject status = new JsonObject();
        status.addProperty("order_status", 1);
        status.addProperty("status_update_timestamp", new SimpleDateFormat("hh:mm a", Locale.US).format(new Date()));
        o.statusList.add(status);
    }

    private JsonObject checkout(int userId, int id, String payment, Map<String, String> f) throws Reply {
        Order o = order(userId, id);
        if (!o.status.equals("open") || o.lines.isEmpty()) throw error(422, "The cart is empty.");
        required(f, "address_line_1", "building number");
        required(f, "city", "city");
        o.address = f;
        if (payment.equals("cash")) {
            place(o);
            return ok("Order placed");
        }
        JsonObject body = ok("Pay online to place the order");
        body.addProperty("url", base + "pay/" + o.id);
        return body;
    }

    private Reply payPage(int id) throws Reply {
        Order o = null;
        for (Order each : orders) {
            if (each.id == id) o = each;
        }
        if (o == null || !o.status.equals("open")) throw error(404, "Order not found.");
        String total = orderJson(o).get("total_amount").getAsString();
        return new Reply(200, "<html><body><h3>Order " + id + ": OMR " + total + "</h3>"
                + "<form method='post'><button name='result' value='paid'>Pay</button>"
                + "<button name='result' value='cancel'>Cancel</button></form></body></html>", "text/html; charset=utf-8");
    }

    private Object pay(int id, Map<String, String> f) throws Reply {
        for (Order o : orders) {
            if (o.id == id && o.status.equals("open")) {
                boolean paid = "paid".equals(f.get("result"));
                if (paid) {
                    place(o);
                    o.status = "paid";
                }
                throw new Reply(302, base + "payment/return?status=" + (paid ? "success" : "cancel"), "text/plain");
            }
        }
        throw error(404, "Order not found.");
    }

    private JsonObject myOrders(int userId) {
        JsonArray list = new JsonArray();
        for (Order o : orders) {
            if (o.userId == userId && !o.status.equals("open")) list.add(orderJson(o));
        }
        JsonObject body = ok("Orders");
        body.add("orders", list);
        return body;
    }

    /** Puts the items of a past order in the cart, in place of what was there. */
    private JsonObject reorder(int userId, int id) throws Reply {
        Order past = order(userId, id);
        Order cart = openOrder(userId, true);
        if (past == cart) throw error(422, "The cart is not an order.");
        cart.lines.clear();
        for (int[] line : past.lines) cart.lines.add(new int[]{nextId++, line[1], line[2]});
        return ok("Items added to cart");
    }

    // ---------------------------------------------------------------- wish list and reviews

    private JsonObject addToWishList(int userId, Map<String, String> f) throws Reply {
        int itemId = number(required(f, "item_id", "item id"));
        item(itemId);
        if (!wishLists.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(itemId)) {
            throw error(422, "The item is already in your wishlist.");
        }
        return ok("Item added to wishlist");
    }

    private JsonObject wishList(int userId) {
        JsonArray list = new JsonArray();
        for (int itemId : wishLists.getOrDefault(userId, new LinkedHashSet<>())) {
            JsonObject entry = new JsonObject();
            entry.add("item", itemJson(userId, items.get(itemId)));
            list.add(entry);
        }
        JsonObject body = ok(list.size() == 0 ? "Your wishlist is empty" : "Wishlist");
        body.add("data", list);
        return body;
    }

    private JsonObject deleteFromWishList(int userId, int itemId) throws Reply {
        if (!wishLists.getOrDefault(userId, new LinkedHashSet<>()).remove(itemId)) {
            throw error(404, "The item is not in your wishlist.");
        }
        return ok("Item removed from wishlist");
    }

    private JsonObject reviews(int itemId) throws Reply {
        item(itemId);
        JsonArray list = new JsonArray();
        for (JsonObject review : reviews) {
            if (review.get("item_id").getAsInt() == itemId) {
                JsonObject json = new JsonObject();
                json.add("review", review.get("review"));
                json.add("rating", review.get("rating"));
                json.add("user", userJson(users.get(review.get("user_id").getAsInt())));
                list.add(json);
            }
        }
        JsonObject body = ok("Reviews");
        body.add("data", list);
        return body;
    }

    private JsonObject addReview(int userId, Map<String, String> f) throws Reply {
        int itemId = number(required(f, "item_id", "item id"));
        item(itemId);
        double rating;
        try {
            rating = Double.parseDouble(required(f, "rating", "rating"));
        } catch (NumberFormatException e) {
            throw error(422, "The rating must be a number.");
        }
        if (rating < 1 || rating > 5) throw error(422, "The rating must be between 1 and 5.");
        JsonObject review = new JsonObject();
        review.addProperty("item_id", itemId);
        review.addProperty("user_id", userId);
        review.addProperty("rating", rating);
        review.addProperty("review", required(f, "review", "review"));
        reviews.add(review);
        return ok("Review added");
    }

    // ---------------------------------------------------------------- bookings, quotes, addresses

    private Map<String, String> booking(Map<String, String> f) throws Reply {
        restaurant(number(required(f, "restaurant_id", "restaurant")));
        required(f, "date", "date");
        required(f, "time", "time");
        if (!required(f, "no_of_guests", "number of guests").matches("\\d+")) {
            throw error(422, "The number of guests must be a number.");
        }
        required(f, "user_name", "name");
        if (!required(f, "user_contact_email", "email").matches(EMAIL_PATTERN)) {
            throw error(422, "The email must be a valid email address.");
        }
        required(f, "user_contact_no", "contact number");
        return f;
    }

    private JsonObject bookTable(Map<String, String> f) throws Reply {
        tableBookings.add(booking(f));
        return ok("Your table is booked");
    }

    private JsonObject caterEvent(Map<String, String> f) throws Reply {
        booking(f);
        required(f, "event_type", "event type");
        required(f, "latitude", "place");
        required(f, "longitude", "place");
        required(f, "user_postal_code", "postal code");
        events.add(f);
        return ok("Your event request is sent");
    }

    private JsonObject requestQuote(Map<String, String> f) throws Reply {
        restaurant(number(required(f, "restaurant_id", "restaurant")));
        required(f, "name", "name");
        required(f, "phone", "phone");
        required(f, "description", "description");
        quotes.add(f);
        return ok("Your quote request is sent");
    }

    private JsonObject addressList(int userId, int ownerId) throws Reply {
        if (ownerId != userId) throw error(403, "These addresses are not yours.");
        JsonArray list = new JsonArray();
        for (JsonObject a : addresses) {
            if (a.get("user_id").getAsInt() == userId) {
                JsonObject json = a.deepCopy();
                json.remove("user_id");
                list.add(json);
            }
        }
        JsonObject body = ok("Addresses");
        body.add("data", list);
        return body;
    }

    private JsonObject address(int userId, int id) throws Reply {
        for (JsonObject a : addresses) {
            if (a.get("id").getAsInt() == id && a.get("user_id").getAsInt() == userId) return a;
        }
        throw error(404, "Address not found.");
    }

    private JsonObject saveAddress(int userId, Integer id, Map<String, String> f) throws Reply {
        JsonObject a = id == null ? new JsonObject() : address(userId, id);
        String[] fields = {"address_line_1", "address_line_2", "po_box", "post_code", "city"};
        required(f, "address_line_1", "building number");
        required(f, "city", "city");
        for (String field : fields) a.addProperty(field, f.get(field) == null ? "" : f.get(field).trim());
        if (id == null) {
            a.addProperty("id", nextId++);
            a.addProperty("user_id", userId);
            addresses.add(a);
        }
        return ok(id == null ? "Address added" : "Address updated");
    }

    private JsonObject deleteAddress(int userId, int id) throws Reply {
        addresses.remove(address(userId, id));
        return ok("Address deleted");
    }
}
